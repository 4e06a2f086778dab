/*
 * Base activity that fixes the screen orientation at creation and forwards every lifecycle
 * callback to the matching Callback monitoring hook.
 */
package com.cyneria.iq.mobil.provider.base.activity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.utils.Helper;
import com.dynatrace.android.callback.Callback;

@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Each override calls its Callback hook before super, so the hook sees the event before
        // the framework handles it.
        Callback.onCreate(this);
        // Landscape is chosen when either Helper.IsTablet or the isTablet resource is true,
        // otherwise portrait. The request is made before super.onCreate, so it is already set
        // while the activity is created.
        if(Helper.IsTablet(this) || this.getResources().getBoolean(R.bool.isTablet)){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);


    }
    @Override
    public void onDestroy() {
        Callback.onDestroy(this);
        super.onDestroy();
        // The keyboard is hidden after the framework's own destroy work has run.
        Helper.hideKeyboard(this);
    }

    @Override
    public void onPause() {
        Callback.onPause(this);
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        Callback.onPostCreate(this);
        super.onPostCreate(savedInstanceState);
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
