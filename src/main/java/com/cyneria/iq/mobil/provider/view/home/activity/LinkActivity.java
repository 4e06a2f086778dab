package com.cyneria.iq.mobil.provider.view.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.provider.network.base.NetworkService;
import com.cyneria.iq.mobil.provider.util.StateManager;
import com.cyneria.iq.mobil.provider.view.splash.SplashActivity;
import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.ServiceHelper;

/**
 * Target of the application-state shortcuts that StateManager pins: switches the app to the
 * state the shortcut carries, drops the session of the old one and starts the app again.
 */
public class LinkActivity extends Activity {

    private static final String EXTRA_STATE = "state";

    public static Intent newInstanceForStateChange(Context context, Enums.ApplicationState state) {
        // Shortcut intents need an action.
        return new Intent(context, LinkActivity.class)
                .setAction(Intent.ACTION_VIEW)
                .putExtra(EXTRA_STATE, state.name());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra(EXTRA_STATE);
        if (name != null) {
            StateManager.clearApplicationState(this);
            GlobalState.getInstance().setApplicationState(Enums.ApplicationState.valueOf(name));
            GlobalState.getInstance().initializeRetrofit();
            NetworkService.destroy();
            ServiceHelper.initViewAddresses();
        }
        startActivity(new Intent(this, SplashActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }
}
