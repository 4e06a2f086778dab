/*
 * Full-screen offline mode that shows the downloads list. It sets up the header with a cancel
 * label and asks the shared ActionManager to enable list editing. Then it puts a
 * DownloadsListFragment into the offline frame.
 */
package com.cyneria.iq.mobil.provider.view.offline;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.view.home.fragment.list.downloads.DownloadsListFragment;

import com.cyneria.iq.mobil.provider.manager.action.Action;
import com.cyneria.iq.mobil.provider.manager.action.ActionManager;
import com.cyneria.iq.mobil.provider.base.activity.BaseActivity;
import unnamed.CommonUtils;

public class OfflineModeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_mode);
        CommonUtils.setupHeader(this, null, getResources().getString(R.string.btn_cancel), null);


        ActionManager mAnalyticsManager = ActionManager.getInstance();
        mAnalyticsManager.postAction(Action.ENABLE_EDITABLE_LIST);

        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();


        // The frame exists only after setContentView above. replace removes any fragment already
        // in it, so a recreated activity holds one list rather than a stack of them.
        ft.replace(R.id.offline_frame, DownloadsListFragment.class, null);

        ft.commit();
    }



}
