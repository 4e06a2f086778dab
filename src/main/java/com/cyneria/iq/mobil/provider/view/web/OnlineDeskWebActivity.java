/*
 * Opens any caller-supplied URL in a plain web activity, without auto-login and without a fallback
 * address.
 */
package com.cyneria.iq.mobil.provider.view.web;

import android.content.Context;
import android.content.Intent;

import com.cyneria.iq.mobil.provider.base.activity.web.BaseWebActivity;

public class OnlineDeskWebActivity extends BaseWebActivity {

    public static Intent newInstance(Context context, String url) {
        return new BaseWebActivity.Builder(new Intent(context, OnlineDeskWebActivity.class))
                .setLoadUrl(url).build();
    }

}
