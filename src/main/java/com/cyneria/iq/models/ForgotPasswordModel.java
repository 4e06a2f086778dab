package com.cyneria.iq.models;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;

/**
 * Answer of a forgotten-password request: errCode and the message to show.
 */
public class ForgotPasswordModel extends BaseResponse {
}
