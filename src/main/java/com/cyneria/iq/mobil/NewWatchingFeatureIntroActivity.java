/*
 * Shows a one-time introduction screen for the new watching feature, whose OK button simply
 * finishes the activity. onResume switches to full screen on phones and portrait tablets and sets
 * a preference flag marking the intro as seen. Each lifecycle override reports to Callback before
 * calling super.
 */
package com.cyneria.iq.mobil;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.cyneria.iq.mobil.customViews.RobotoButton;
import com.cyneria.iq.mobil.customViews.TextViewRoboto;
import com.cyneria.iq.utils.Helper;
import com.dynatrace.android.callback.Callback;

/**
 * New watching feature is introduce to user with this activity
 * This activity provides information to user about feature usage.
 */
public class NewWatchingFeatureIntroActivity extends FragmentActivity {

    private RobotoButton btnOK;
    private TextViewRoboto txtViewDescription;
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the framework rejects it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_new_watching_feature_introduction);
        mContext = this;

        btnOK = (RobotoButton) findViewById(R.id.btnOK);
        txtViewDescription = (TextViewRoboto) findViewById(R.id.txtViewDescription);
        txtViewDescription.setText(getText(R.string.new_watching_feature_text));
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Callback.onClick_ENTER(v);
                try {
                    // Finishing returns the user to whichever screen launched the intro.
                    NewWatchingFeatureIntroActivity.this.finish();
                } finally {
                    Callback.onClick_EXIT();
                }
            }
        });
    }

    /**
     * Pause/Resume
     */
    @Override
    public void onPause() {
        Callback.onPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        Callback.onResume(this);
        super.onResume();

        // Phones always go full screen; tablets do so only when the orientation is 1 (portrait),
        // so a landscape tablet keeps the normal window.
        if (!mContext.getResources().getBoolean(R.bool.IsTablet)) {
            Helper.setFullScreenMode(this.getWindow().getDecorView(), this);
        } else if (mContext.getResources().getBoolean(R.bool.IsTablet) && mContext.getResources().getConfiguration().orientation == 1) {
            Helper.setFullScreenMode(this.getWindow().getDecorView(), this);
        }

        // Set on every resume, so once the screen has been shown the flag stays true and callers
        // can skip the intro next time.
        Helper.putPrefBoolean(mContext, "com.cyneria.iq.new_watching_feature_first_found", true);
    }

    @Override
    public void onStop() {
        Callback.onStop(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Callback.onDestroy(this);
        super.onDestroy();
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
    public void onStart() {
        Callback.onStart(this);
        super.onStart();
    }
}
