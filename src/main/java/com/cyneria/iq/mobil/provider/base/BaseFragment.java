/*
 * Fragment base for fragments shown or hidden through a fragment transaction: it keeps the
 * user-visible hint in step with the hidden state and, on showing, logs a page view to both
 * analytics trackers.
 */
package com.cyneria.iq.mobil.provider.base;

import androidx.fragment.app.Fragment;

import com.cyneria.iq.mobil.provider.manager.analytics.AnalyticsManager;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseLifecycleListener;

public class BaseFragment extends Fragment {
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        setUserVisibleHint(!hidden);

        if (!hidden) {
            FirebaseLifecycleListener.getInstance().logPage(this);
            AnalyticsManager.getInstance().logPage(this);
        }
    }
}
