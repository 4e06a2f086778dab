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

public class LandingPageWebActivity extends AutoLoginWebActivity {

    private void openLogin(View v) {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        ActionManager.getInstance().postAction(Action.LOGIN_COMPLETED);
    }


    public static Intent newInstance(Context context) {
        return new BaseWebActivity.Builder(new Intent(context, LandingPageWebActivity.class))
                .setLoadUrl(ServiceHelper.VIEW_ADDRESS_LANDING_PAGE).build();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fires on every resume, so each return to this screen logs one more page view labelled
        // Login.
        Helper.sendAnalyticsPageViewNew(this, Collections.singletonList("Login"));
    }

    @Override
    public void onLoginSuccess(LoginDataModel loginDataModel, Uri redirectUri) {
        super.onLoginSuccess(loginDataModel, redirectUri);
        // RESULT_OK is set regardless of the user; the screen stays open when getUser() is null.
        setResult(RESULT_OK);
        if (loginDataModel.getUser() != null) {
            finish();
        }
    }

    /**
     * Empty override: the base class handling of return URIs does not run for this screen.
     */
    @Override
    public void handleReturnUri(Uri uri) {
    }

    @Override
    public void onLoginFailed() {
        super.onLoginFailed();
    }

}
