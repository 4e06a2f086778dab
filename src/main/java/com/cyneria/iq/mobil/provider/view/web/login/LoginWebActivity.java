/*
 * Opens the login web page in an auto-login web screen and tells the caller whether the login
 * produced a user. A static factory builds the launching Intent with the login view address. Login
 * callbacks and return-URI handling go to the parent class; this screen only adds a RESULT_OK
 * result after a successful login and a page-view analytics event on every resume.
 */
package com.cyneria.iq.mobil.provider.view.web.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cyneria.iq.mobil.provider.base.activity.web.AutoLoginWebActivity;
import com.cyneria.iq.mobil.provider.base.activity.web.BaseWebActivity;
import com.cyneria.iq.mobil.provider.manager.action.Action;
import com.cyneria.iq.mobil.provider.manager.action.ActionManager;
import com.cyneria.iq.models.LoginDataModel;
import com.cyneria.iq.utils.Helper;
import com.cyneria.iq.utils.ServiceHelper;

import java.util.Collections;

public class LoginWebActivity extends AutoLoginWebActivity {

    /**
     * The parent's builder stores the login address in the Intent so the parent web screen loads
     * it; the result set below is seen only if the caller starts this Intent for a result.
     */
    public static Intent newInstance(Context context) {
        Intent intent = new Intent(context, LoginWebActivity.class);
        return new BaseWebActivity.Builder(intent)
                .setLoadUrl(ServiceHelper.VIEW_ADDRESS_LOGIN)
                .build();
    }


    @Override
    public void onLoginSuccess(LoginDataModel loginDataModel, Uri messageUri) {
        super.onLoginSuccess(loginDataModel, messageUri);
        // RESULT_OK is set only when the error code is exactly "OK" and a user is present;
        // otherwise the Android default result of cancelled stays. The error code must not be null
        // here, because equals is called on it.
        if (loginDataModel.getErrCode().equals("OK") && loginDataModel.getUser() != null)
            setResult(RESULT_OK);
    }

    @Override
    public void onLoginFailed() {
        super.onLoginFailed();
    }

    @Override
    public void handleReturnUri(Uri msgUri) {
        super.handleReturnUri(msgUri);
    }

    private void onContinueClicked(View view) {
        final Intent loginWebIntent = new Intent(LoginWebActivity.this, LoginWebActivity.class);
        startActivity(loginWebIntent);
        ActionManager.getInstance().postAction(Action.LOGIN_COMPLETED);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen logs another "Login" page view.
        Helper.sendAnalyticsPageViewNew(LoginWebActivity.this, Collections.singletonList("Login"));
    }
}
