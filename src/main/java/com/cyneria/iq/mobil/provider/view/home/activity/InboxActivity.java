/*
 * Hosts a MenuDetailFragment in frameContainer and logs a tracking event whenever back is pressed,
 * before the default back handling runs.
 */
package com.cyneria.iq.mobil.provider.view.home.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cyneria.iq.mobil.R;

import com.cyneria.iq.mobil.provider.base.activity.BaseActivity;
import com.cyneria.iq.mobil.provider.view.home.activity.MenuDetailFragment;
import unnamed.TrackingUtils;

public class InboxActivity extends TransparentStatusBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_detail);

        int containerId = R.id.frameContainer;
        final Bundle extras = new Bundle();

        Fragment fra = new MenuDetailFragment();
        // An empty Bundle, so the fragment sees non-null arguments that hold no keys.
        fra.setArguments(extras);

        FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
        ft.replace(containerId, fra, null);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        // Tracked before super because the default handling may finish the activity; the event
        // label is the fixed string passed here.
        TrackingUtils.trackEvent(this, null, "Geri", null);
        super.onBackPressed();
    }
}
