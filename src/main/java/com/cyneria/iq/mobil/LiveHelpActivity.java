/*
 * Opens a help chat page in an auto-login web activity. newInstance builds the launch intent
 * either for a URL given by the caller or, when none is given, for a built-in chat address. That
 * address is the production one when the application state is LIVE and the test one otherwise.
 * When the user is logged in and a user id is stored, the id is appended as the sid query
 * parameter.
 */
package com.cyneria.iq.mobil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.cyneria.iq.mobil.provider.base.activity.web.AutoLoginWebActivity;
import com.cyneria.iq.mobil.provider.base.activity.web.BaseWebActivity;
import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.Helper;

public class LiveHelpActivity extends AutoLoginWebActivity {

    private static final String HELP_URL_TEST = "https://chat.example/onlinetest/chat/default.aspx";
    private static final String HELP_URL_PROD = "https://chat.example/bc/chat/default.aspx";

    public static Intent newInstance(Context packageContext, String url) {
        // A null or empty url falls through to the built-in address.
        if (url != null && !url.isEmpty()) {
            final Intent intent = new Intent(packageContext, LiveHelpActivity.class);
            return new BaseWebActivity.Builder(intent)
                    .setLoadUrl(url)
                    .build();
        } else {
            // Any application state other than LIVE selects the test address.
            final boolean isLive = GlobalState.getInstance().getApplicationState() == Enums.ApplicationState.LIVE;
            String helpUrl;
            if (isLive) {
                helpUrl = HELP_URL_PROD;
            } else {
                helpUrl = HELP_URL_TEST;
            }

            boolean userLogin = Helper.isUserLogin(packageContext);
            String customerId = Helper.getPrefString(packageContext, "com.cyneria.iq.userid");
            // A logged-in user with no stored id gets the address without a query string.
            if (userLogin && customerId != null) {
                helpUrl += "?sid=" + customerId;
            }

            final Intent intent = new Intent(packageContext, LiveHelpActivity.class);
            return new BaseWebActivity.Builder(intent)
                    .setLoadUrl(helpUrl)
                    .build();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webView.setBackgroundColor(Color.WHITE);
    }
}
