/*
 * Response type adding no fields; everything comes from BaseResponse.
 */
package com.cyneria.iq.models.sessionexchange;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;

public class SessionExchangeResponse extends BaseResponse {
}
