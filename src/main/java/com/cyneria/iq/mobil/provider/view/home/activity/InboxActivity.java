package com.cyneria.iq.mobil.provider.view.home.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cyneria.iq.mobil.R;

import unnamed.BaseActivity;
import unnamed.MainDetailFragment;
import unnamed.TrackingUtils;

public class InboxActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_detail);

        int containerId = MainDetailFragment.DEFAULT_ID;
        final Bundle extras = new Bundle();

        // The fragment gets an empty but non-null arguments bundle.
        Fragment fra = new MainDetailFragment();
        fra.setArguments(extras);

        FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.a ft = new androidx.fragment.app.a(fm);
        ft.i(R.id.frameContainer, fra, null);
        ft.d();
    }

    @Override
    public void onBackPressed() {
        // Logged before super, which may finish the activity.
        TrackingUtils.trackEvent(this, null, "Geri", null);
        super.onBackPressed();
    }
}
