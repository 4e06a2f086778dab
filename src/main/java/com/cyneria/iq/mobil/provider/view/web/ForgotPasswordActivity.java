/*
 * Opens the forgot-password web page at its fixed service address in a plain web activity, with no
 * auto-login and no URL handling.
 */
package com.cyneria.iq.mobil.provider.view.web;

import android.content.Context;
import android.content.Intent;

import com.cyneria.iq.mobil.provider.base.activity.web.BaseWebActivity;
import com.cyneria.iq.utils.ServiceHelper;

public class ForgotPasswordActivity extends BaseWebActivity {

    public static Intent newInstance(Context context) {
        return new BaseWebActivity.Builder(new Intent(context, ForgotPasswordActivity.class))
                .setLoadUrl(ServiceHelper.VIEW_ADDRESS_FORGOT_PASSWORD).build();
    }

}
