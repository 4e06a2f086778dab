/*
 * Shows the card subscription web page with auto-login and watches each URL the WebView is about
 * to load. When a URL contains the payment-success marker, the screen closes. The first time this
 * happens, it also posts the offer-list refresh and login-completed actions and sends an Adjust
 * event. The request overload passes its URL to the string overload, so both run the same check.
 */
package com.cyneria.iq.mobil.provider.view.web;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.webkit.WebResourceRequest;

import androidx.annotation.RequiresApi;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.cyneria.iq.mobil.provider.base.activity.web.AutoLoginWebActivity;
import com.cyneria.iq.mobil.provider.base.activity.web.BaseWebActivity;
import com.cyneria.iq.mobil.provider.manager.action.Action;
import com.cyneria.iq.mobil.provider.manager.action.ActionManager;
import com.cyneria.iq.utils.ServiceHelper;

public class CardSubscribeActivity extends AutoLoginWebActivity {

    /**
     * A null url falls back to the fixed card-subscribe address, while any other value, even an
     * empty string, is loaded as given.
     */
    public static Intent newInstance(Context context, String url) {
        return new BaseWebActivity.Builder(new Intent(context, CardSubscribeActivity.class))
                .setLoadUrl(url == null ? ServiceHelper.VIEW_ADDRESS_CARD_SUBSCRIBE : url)
                .build();
    }

    /**
     * Matched as a case-sensitive substring anywhere in the URL, including its query or fragment.
     */
    private static final String PAYMENT_SUCCESS_PATH = "PaymentOk";
    /**
     * Set after the first success so later success URLs on this instance do not post the actions
     * or send the event again.
     */
    private boolean isPaymentOk = false;

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onOverrideUrlLoading(WebResourceRequest webResourceRequest) {
        String url = webResourceRequest.getUrl().toString();
        // The return value of the string check is ignored; the superclass decides whether loading
        // is overridden.
        onOverrideUrlLoading(url);
        return super.onOverrideUrlLoading(webResourceRequest);
    }

    @Override
    public boolean onOverrideUrlLoading(String url) {
       if (url.contains(PAYMENT_SUCCESS_PATH)) {
            checkPaymentSuccess();
        }
        return super.onOverrideUrlLoading(url);
    }

    public void checkPaymentSuccess() {

        finish();
        webView.stopLoading();

        if (!isPaymentOk) {
            ActionManager.getInstance().postAction(Action.REFRESH_OFFER_LIST);
            ActionManager.getInstance().postAction(Action.LOGIN_COMPLETED);
            isPaymentOk = true;
            Adjust.trackEvent(new AdjustEvent("<ADJUST_EVENT_TOKEN>"));
        }
    }
}
