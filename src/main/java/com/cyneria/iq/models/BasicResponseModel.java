package com.cyneria.iq.models;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;

/**
 * The bare answer of calls that return nothing but "errCode" and "message" (BaseResponse's keys);
 * richer answers such as BlackOutResponseModel extend it.
 */
public class BasicResponseModel extends BaseResponse {
}
