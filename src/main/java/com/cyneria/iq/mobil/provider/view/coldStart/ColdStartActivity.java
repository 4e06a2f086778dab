/*
 * Shows a new ColdStartFragment in fl_container when created. When destroyed, it sets
 * GlobalState's shared isColdStart flag to false for any code that reads it later.
 */
package com.cyneria.iq.mobil.provider.view.coldStart;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.R;

import com.cyneria.iq.mobil.provider.base.activity.BaseActivity;
import unnamed.ColdStartFragment;

public final class ColdStartActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cold_start);

        FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_container, new ColdStartFragment(), null);
        fragmentTransaction.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy also runs when Android recreates the activity for a configuration change, so
        // the flag is cleared then as well.
        GlobalState.getInstance().isColdStart = false;
    }
}
