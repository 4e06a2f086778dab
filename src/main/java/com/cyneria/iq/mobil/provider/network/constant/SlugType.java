/*
 * Enum of content slug kinds, None to Vod.
 */
package com.cyneria.iq.mobil.provider.network.constant;

public enum SlugType {
    None, MenuItem, Channel, Ppv, Vod,
}
