/*
 * Hosts one StartingMatchFragment inside the shared detail layout, on top of
 * TransparentStatusBarActivity. onCreate inflates the layout before placing the fragment, because
 * the fragment transaction needs the frameContainer view to exist. Every lifecycle override
 * reports the event to the Dynatrace Callback before calling super, so monitoring records each
 * transition before the base class handles it.
 */
package com.cyneria.iq.mobil.provider.view.sport.match;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.view.home.activity.TransparentStatusBarActivity;
import com.dynatrace.android.callback.Callback;

public class StartingMatchActivity extends TransparentStatusBarActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
        // Order matters: initializeContent targets R.id.frameContainer, which exists only after
        // setContentView has run.
        initializeViews();
        initializeContent();
    }

    private void initializeViews() {
        setContentView(R.layout.activity_main_detail);
    }

    private void initializeContent() {
        StartingMatchFragment startingMatchFragment = StartingMatchFragment.newInstance();
        // Runs on every onCreate, including recreation, and replace swaps out whatever fragment
        // already sits in frameContainer.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, startingMatchFragment).commit();
    }

    @Override
    public void onDestroy() {
        Callback.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        Callback.onPause(this);
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        Callback.onPostCreate(this);
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        Callback.onPostResume(this);
        super.onPostResume();
    }

    @Override
    public void onRestart() {
        Callback.onRestart(this);
        super.onRestart();
    }

    @Override
    public void onResume() {
        Callback.onResume(this);
        super.onResume();
    }

    @Override
    public void onStart() {
        Callback.onStart(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        Callback.onStop(this);
        super.onStop();
    }
}
