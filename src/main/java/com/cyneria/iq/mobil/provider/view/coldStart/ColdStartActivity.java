package com.cyneria.iq.mobil.provider.view.coldStart;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.R;

import unnamed.BaseActivity;
import unnamed.ColdStartFragment;

public final class ColdStartActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cold_start);

        FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.a fragmentTransaction = new androidx.fragment.app.a(fragmentManager);
        fragmentTransaction.i(R.id.fl_container, new ColdStartFragment(), null);
        fragmentTransaction.d();
    }

    /**
     * onDestroy also runs when the activity is recreated, for example on rotation, so the
     * cold-start flag is cleared then too, not only when the user leaves.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only after the base class has finished its teardown.
        GlobalState.getInstance().isColdStart = false;
    }
}
