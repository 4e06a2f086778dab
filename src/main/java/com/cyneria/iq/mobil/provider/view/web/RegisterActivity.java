/*
 * Shows the account-creation web page with auto-login and closes once the page reports that
 * registration is done. Each URL about to load is checked: if it contains "register" and its
 * isRegister query flag is true, the activity finishes. The request overload passes its URL to the
 * string overload, so both run the same check.
 */
package com.cyneria.iq.mobil.provider.view.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceRequest;

import androidx.annotation.RequiresApi;

import com.cyneria.iq.mobil.provider.base.activity.web.AutoLoginWebActivity;
import com.cyneria.iq.mobil.provider.base.activity.web.BaseWebActivity;
import com.cyneria.iq.utils.ServiceHelper;

public class RegisterActivity extends AutoLoginWebActivity {

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onOverrideUrlLoading(WebResourceRequest webResourceRequest) {
        String url = webResourceRequest.getUrl().toString();
        onOverrideUrlLoading(url);

        return super.onOverrideUrlLoading(webResourceRequest);
    }

    @Override
    public boolean onOverrideUrlLoading(String url) {
        Uri uri = Uri.parse(url);

        // Case-sensitive substring test on the whole URL, so the word in a host, path or query all
        // count.
        if (url.contains("register")) {
            getRegisterStatus(uri);
        }

        return super.onOverrideUrlLoading(url);
    }

    public void getRegisterStatus(Uri uri){
        // A missing parameter counts as false, and the values "false" or "0" are false; any other
        // value, such as "true" or "1", finishes the screen.
        if (uri.getBooleanQueryParameter("isRegister", false)){
            finish();
        }
    }

    public static Intent newInstance(Context context) {
        return new BaseWebActivity.Builder(new Intent(context, RegisterActivity.class))
                .setLoadUrl(ServiceHelper.VIEW_ADDRESS_CREATE_USER).build();
    }

}
