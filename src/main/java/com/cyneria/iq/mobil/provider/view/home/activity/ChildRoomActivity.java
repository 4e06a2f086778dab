package com.cyneria.iq.mobil.provider.view.home.activity;

import android.os.Bundle;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.base.activity.BaseActivity;
import com.cyneria.iq.mobil.provider.view.home.fragment.childroom.ActivateChildRoomFragment;

/**
 * Opened from the account page when the user has no child lock PIN yet: hosts the fragment that
 * sends the user to the first parental-control settings page (the fragment closes this screen
 * after handing off).
 */
public class ChildRoomActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_room);

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frameContainer, ActivateChildRoomFragment.newInstance())
                    .commit();
        }
    }
}
