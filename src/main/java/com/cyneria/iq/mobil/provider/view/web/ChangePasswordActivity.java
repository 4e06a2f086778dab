/*
 * Shows the change-password web page with auto-login and sends a "Login" analytics page view every
 * time the screen resumes. After a successful login, it always sets RESULT_OK for the caller, but
 * it closes only when the login data carries a user. Return URIs delivered to this screen are
 * ignored, and a failed login is left to the superclass.
 */
package com.cyneria.iq.mobil.provider.view.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.cyneria.iq.mobil.LoginActivity;
import com.cyneria.iq.mobil.provider.base.activity.web.AutoLoginWebActivity;
import com.cyneria.iq.mobil.provider.base.activity.web.BaseWebActivity;
import com.cyneria.iq.mobil.provider.manager.action.Action;
import com.cyneria.iq.mobil.provider.manager.action.ActionManager;
import com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity;
import com.cyneria.iq.models.LoginDataModel;
import com.cyneria.iq.utils.Helper;
import com.cyneria.iq.utils.ServiceHelper;

import java.util.Collections;

public class ChangePasswordActivity extends AutoLoginWebActivity {

    /**
     * Starts the native login screen and then posts LOGIN_COMPLETED right away, without waiting
     * for that screen's result.
     */
    private void openLogin(View v) {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        ActionManager.getInstance().postAction(Action.LOGIN_COMPLETED);
    }


    public static Intent newInstance(Context context) {
        return new BaseWebActivity.Builder(new Intent(context, ChangePasswordActivity.class))
                .setLoadUrl(ServiceHelper.VIEW_ADDRESS_CHANGE_PASSWORD).build();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so returning from another screen sends another
        // page view.
        Helper.sendAnalyticsPageViewNew(this, Collections.singletonList("Login"));
    }

    @Override
    public void onLoginSuccess(LoginDataModel loginDataModel, Uri redirectUri) {
        super.onLoginSuccess(loginDataModel, redirectUri);
        // Set before the user check, so the caller sees RESULT_OK even when the screen stays open
        // because no user was returned.
        setResult(RESULT_OK);
        if (loginDataModel.getUser() != null) {
            finish();
        }
    }

    @Override
    public void handleReturnUri(Uri uri) {
    }

    @Override
    public void onLoginFailed() {
        super.onLoginFailed();
    }

}
