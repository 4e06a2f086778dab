package com.cyneria.iq.mobil.provider.view.offline;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.view.home.fragment.list.downloads.DownloadsListFragment;

import unnamed.AnalyticsEvent;
import com.cyneria.iq.mobil.provider.manager.analytics.AnalyticsManager;
import com.cyneria.iq.mobil.provider.base.activity.BaseActivity;
import unnamed.CommonUtils;

/**
 * Hosts the downloads list in offline mode; the header shows only a cancel label.
 */
public class OfflineModeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_mode);
        CommonUtils.setupHeader(this, null, getResources().getString(R.string.btn_cancel), null);


        AnalyticsManager mAnalyticsManager = AnalyticsManager.getInstance();
        // Sent on every onCreate, so recreating the activity on a configuration change logs the
        // event again.
        mAnalyticsManager.sendEvent(AnalyticsEvent.ENABLE_EDITABLE_LIST);

        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();


        ft.replace(R.id.offline_frame, DownloadsListFragment.class, null);

        ft.commit();
    }



}
