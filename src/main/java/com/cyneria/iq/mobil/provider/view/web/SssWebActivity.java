/*
 * Opens a caller-supplied URL in an auto-login web activity, with no fallback address and no extra
 * URL handling.
 */
package com.cyneria.iq.mobil.provider.view.web;

import android.content.Context;
import android.content.Intent;

import com.cyneria.iq.mobil.provider.base.activity.web.AutoLoginWebActivity;
import com.cyneria.iq.mobil.provider.base.activity.web.BaseWebActivity;

public class SssWebActivity extends AutoLoginWebActivity {

    public static Intent newInstance(Context context, String url) {
        return new BaseWebActivity.Builder(new Intent(context, SssWebActivity.class))
                .setLoadUrl(url).build();
    }
}
