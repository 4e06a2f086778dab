/*
 * Reuses the card subscription screen, including its payment-success handling, for over-the-top
 * package pages. A null url falls back to the card-subscribe address.
 */
package com.cyneria.iq.mobil.provider.view.web;

import android.content.Context;
import android.content.Intent;

import com.cyneria.iq.mobil.provider.base.activity.web.BaseWebActivity;
import com.cyneria.iq.utils.ServiceHelper;

public class OttPackagesActivity extends CardSubscribeActivity {

    public static Intent newInstance(Context context, String url) {
        return new BaseWebActivity.Builder(new Intent(context, OttPackagesActivity.class))
                .setLoadUrl(url == null ? ServiceHelper.VIEW_ADDRESS_CARD_SUBSCRIBE : url)
                .build();
    }

}
