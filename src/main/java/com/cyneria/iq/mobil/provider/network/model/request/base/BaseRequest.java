/*
 * Empty abstract supertype shared by most request models, adding no fields or behavior.
 */
package com.cyneria.iq.mobil.provider.network.model.request.base;

public abstract class BaseRequest {
}
