/*
 * Landing screen with three buttons. Each click logs an analytics event with the button's text and
 * a page mapping id, then opens home, the login web page or the packages web page. onCreate sets
 * orientation and window flags, registers for app actions, inflates the layout and binds the
 * buttons, in that order. A LOGIN_COMPLETED action closes this screen and opens home.
 */
package com.cyneria.iq.mobil.landing;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.base.activity.BaseActivity;
import com.cyneria.iq.mobil.provider.manager.action.ActionManager;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.manager.firebase.common.PageMapping;
import com.cyneria.iq.mobil.provider.view.home.activity.HomeActivity;
import com.cyneria.iq.mobil.provider.view.web.LandingPageWebActivity;
import com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity;
import com.cyneria.iq.models.LandingPageModel;
import com.cyneria.iq.utils.Helper;

/**
 * Root class that represents Landing page screen.
 *
 * It has 3 call-to-action buttons: login, packages and discover.
 */
public class LandingPageActivity extends BaseActivity {

    public static final String KEY_MODEL_LANDING_PAGE = "model_landing_page";

    @BindView(R.id.b_login)
    public Button buttonLogin;

    @BindView(R.id.b_packages)
    public Button buttonPackages;

    @BindView(R.id.b_discover)
    public Button buttonDiscoverContents;

    /**
     * Builds a plain intent for this screen with no extras.
     */
    public static Intent newInstance(final Context context,
                                     @NonNull final LandingPageModel landingPageModel) {
        return new Intent(context, LandingPageActivity.class);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation and layout flags are set before the content view is inflated.
        initializeWindow();
        registerActionObserver();
        setContentView(R.layout.activity_landing_page);
        // This must follow setContentView, because binding looks the buttons up in the inflated
        // layout.
        initializeViews();
    }

    private void initializeWindow() {
        // Either test marks the device as a tablet, which locks landscape; other devices are
        // locked to portrait.
        if (Helper.IsTablet(this) || getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Lets the layout extend behind the system bars while keeping its insets stable when
            // those bars change.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    private void initializeViews() {
        ButterKnife.bind(this);

        buttonDiscoverContents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                FirebaseAnalyticsEvents.sendButtonClickEvent(LandingPageActivity.this, null, buttonDiscoverContents.getText().toString(), PageMapping.HOME.id);
                // The landing screen finishes before home starts, so Back from home does not
                // return here.
                finish();
                startActivity(new Intent(LandingPageActivity.this, HomeActivity.class));
            }
        });

        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                FirebaseAnalyticsEvents.sendButtonClickEvent(LandingPageActivity.this, null, buttonLogin.getText().toString(), PageMapping.LOGIN.id);
                // Unlike discover, login leaves this screen open; the screen closes when a
                // LOGIN_COMPLETED action arrives.
                startActivity(LoginWebActivity.newInstance(LandingPageActivity.this));
            }
        });

        buttonPackages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                FirebaseAnalyticsEvents.sendButtonClickEvent(LandingPageActivity.this, null, buttonPackages.getText().toString(), PageMapping.PACKAGES.id);
                final Intent intent = LandingPageWebActivity.newInstance(LandingPageActivity.this);
                startActivity(intent);
            }
        });
    }

    private void registerActionObserver() {
        ActionManager.getInstance().registerObserver(this, action -> {
            // Null actions are ignored, and of the rest only LOGIN_COMPLETED is handled.
            if (action == null) {
                return;
            }

            switch (action) {
                case LOGIN_COMPLETED:
                    finish();
                    startActivity(new Intent(LandingPageActivity.this, HomeActivity.class));
                    break;
            }
        });
    }
}
