/*
 * Keys for SingletonManager's map, which stores each value under its name().
 */
package com.cyneria.iq.mobil.provider.manager.singleton;

public enum SingletonKey {

    ALLOWED_DOMAINS

}
