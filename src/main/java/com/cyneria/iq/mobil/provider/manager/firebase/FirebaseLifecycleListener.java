/*
 * Watches the app's activities and fragments and logs a page load whenever one resumes.
 * registerApplication hooks activity callbacks on the Application. Each FragmentActivity then gets
 * the shared lifecycle observer, plus fragment callbacks that attach the same observer to the
 * fragments created in it, child fragments included, until they are destroyed. On ON_RESUME the
 * observer calls logPage, which looks up the id and name in PageMapping and forwards them to
 * FirebaseAnalyticsEvents. registerApplication must run first, because the stored Application is
 * the Context used for sending.
 */
package com.cyneria.iq.mobil.provider.manager.firebase;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.cyneria.iq.mobil.provider.manager.firebase.common.PageMapping;

public class FirebaseLifecycleListener {


    private static final String TAG = FirebaseLifecycleListener.class.getSimpleName();
    private static final String UNTRACED_PAGE_ERROR = "This page is not registered in page mappings!";

    private static FirebaseLifecycleListener sharedInstance;

    /**
     * Lazily created singleton. The method is synchronized so concurrent first calls build only
     * one instance.
     */
    public static synchronized FirebaseLifecycleListener getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new FirebaseLifecycleListener();
        }

        return sharedInstance;
    }

    /**
     * Null until registerApplication runs; it is then passed as the Context for every page load
     * event.
     */
    private Application application;

    /**
     * A single observer instance is shared by all owners, so the same reference can be removed
     * again when an owner is destroyed.
     */
    private final LifecycleObserver lifecycleObserver = (GenericLifecycleObserver) (source, event) -> {
        if (event == Lifecycle.Event.ON_RESUME) {
            if (source instanceof Fragment) {
                // only log when the fragment and all of its parents are visible to the user
                Fragment fragment = (Fragment) source;
                // The walk ends with fragment null only when every level up to the root reports a
                // true user-visible hint. Any hidden level stops it early, and the non-null
                // fragment then skips logging.
                while (fragment != null) {
                    if (!fragment.getUserVisibleHint())
                        break;

                    fragment = fragment.getParentFragment();
                }

                if (fragment != null)
                    return;
            }

            // Activities and visible fragments both reach this call, so a resumed activity and its
            // fragments may each log; sendPageLoadEvent drops consecutive repeats of the same
            // name.
            logPage(source);
        }
    };

    /**
     * Registered with recursive set to true, so fragments nested in other fragments are observed
     * as well. Each one is unregistered when it is destroyed.
     */
    private final FragmentManager.FragmentLifecycleCallbacks fragmentLifecycleCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentCreated(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, @Nullable Bundle savedInstanceState) {
            super.onFragmentCreated(fragmentManager, fragment, savedInstanceState);
            registerLifecycleOwner(fragment);
        }

        @Override
        public void onFragmentDestroyed(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment) {
            super.onFragmentDestroyed(fragmentManager, fragment);
            unregisterLifecycleOwner(fragment);
        }
    };

    private final ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            super.onActivityCreated(activity, savedInstanceState);
            // FragmentActivity is itself a LifecycleOwner, so it is tested first in order to also
            // hook its fragments.
            if (activity instanceof FragmentActivity) {
                registerFragmentActivity((FragmentActivity) activity);
            } else if (activity instanceof LifecycleOwner) {
                registerLifecycleOwner((LifecycleOwner) activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            super.onActivityResumed(activity);

            // Lifecycle owners are already logged by the observer on ON_RESUME, so only other
            // activities are logged here, which avoids a second event.
            if (!(activity instanceof LifecycleOwner))
                logPage(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            super.onActivityDestroyed(activity);
            if (activity instanceof FragmentActivity) {
                unregisterFragmentActivity((FragmentActivity) activity);
            } else if (activity instanceof LifecycleOwner) {
                unregisterLifecycleOwner((LifecycleOwner) activity);
            }
        }

    };

    private FirebaseLifecycleListener() {
        super();
    }


    /**
     * Call once with the app's Application. Activities created before this call are not hooked.
     */
    public void registerApplication(@NonNull Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    private void registerLifecycleOwner(@NonNull LifecycleOwner owner) {
        owner.getLifecycle().addObserver(lifecycleObserver);
    }

    private void unregisterLifecycleOwner(@NonNull LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(lifecycleObserver);
    }


    private void registerFragmentActivity(@NonNull FragmentActivity activity) {
        registerLifecycleOwner(activity);
        // true makes the callbacks fire for child fragment managers too.
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, true);
    }

    private void unregisterFragmentActivity(@NonNull FragmentActivity activity) {
        unregisterLifecycleOwner(activity);
        activity.getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks);
    }


    public void logPage(Object pageObject) {

        final String pageId = PageMapping.getPageId(pageObject, true);
        final String pageName = PageMapping.getPageName(pageObject, true);

        // Pages without a mapped name are not sent.
        if (pageName != null)
            FirebaseAnalyticsEvents.sendPageLoadEvent(application, pageId, pageName);
        else {
            String log = UNTRACED_PAGE_ERROR + " (" + (pageObject != null ? pageObject.getClass().getSimpleName() : "null") + ")";
        }
    }

    /**
     * Empty implementations let the anonymous subclass above override only the callbacks it needs.
     * The private constructor limits subclasses to code inside this class.
     */
    public abstract static class ActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        private ActivityLifecycleCallbacks() {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
}
