/*
 * Sends screen views, events and exceptions to Google Analytics through one Tracker, and logs page
 * views automatically. registerApplication installs activity callbacks; these add a lifecycle
 * observer to each LifecycleOwner activity and, for a FragmentActivity, fragment callbacks that
 * add it to every fragment, nested ones included. On ON_START the observer turns the owner into a
 * class path, looks it up in the label table built from PageMapping in the constructor and sends
 * the matching label as the screen name. registerApplication must run before any send, since it
 * alone sets the tracker.
 */
package com.cyneria.iq.mobil.provider.manager.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Action;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Category;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Event;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Interface;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Label;
import com.dynatrace.android.callback.Callback;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AnalyticsManager {
    private static final String TAG = "AnalyticsManager";
    private static final String UNTRACED_PAGE_ERROR = "This page is not registered in page mappings!";

    private static AnalyticsManager sharedInstance;

    /**
     * Reacts only to ON_START, so a page is logged each time it starts again, not just once;
     * fragments whose user-visible hint is false are skipped.
     */
    private final LifecycleObserver lifecycleObserver = (GenericLifecycleObserver) (source, event) -> {
        if (event == Lifecycle.Event.ON_START) {
            if (source instanceof Fragment && !((Fragment) source).getUserVisibleHint()) {
                return;
            }

            logPage(source);
        }
    };

    /**
     * Registered with recursive set to true, so fragments nested inside other fragments are
     * observed too; removal on destroy mirrors the add on create.
     */
    private final FragmentManager.FragmentLifecycleCallbacks fragmentLifecycleCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle savedInstanceState) {
            super.onFragmentCreated(fm, f, savedInstanceState);
            registerLifecycleOwner(f);
        }

        @Override
        public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
            super.onFragmentDestroyed(fm, f);
            unregisterLifecycleOwner(f);
        }
    };

    /**
     * FragmentActivity is checked first because it is itself a LifecycleOwner; the else branch
     * covers other LifecycleOwner activities, which get the observer without fragment tracking,
     * and activities that are neither are logged in onActivityStarted.
     */
    private final ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            super.onActivityCreated(activity, savedInstanceState);
            if (activity instanceof FragmentActivity) {
                registerFragmentActivity((FragmentActivity) activity);
            } else if (activity instanceof LifecycleOwner) {
                registerLifecycleOwner((LifecycleOwner) activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            super.onActivityStarted(activity);
            // LifecycleOwner activities are logged by the lifecycle observer instead.
            if (!(activity instanceof LifecycleOwner)) {
                logPage(activity);
            }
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

    private Tracker tracker;
    /**
     * Maps each PageMapping label to its class path; labels are keys, so a repeated label would
     * keep only the last entry.
     */
    private HashMap<String, Class[]> pageMappings;


    private AnalyticsManager() {
        pageMappings = new HashMap<>();
        for (PageMapping pageMapping : PageMapping.values()) {
            pageMappings.put(pageMapping.label, pageMapping.pathTrace);
        }
    }


    public static synchronized AnalyticsManager getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new AnalyticsManager();
        }

        return sharedInstance;
    }

    public void registerApplication(Application application) {
        // Only activities created after this call get the callbacks, so it should run before any
        // activity is created.
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);

        GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(application);
        // With dry run off, hits are actually dispatched; the tracker is configured from the
        // global_tracker XML resource and collects the advertising ID.
        googleAnalytics.setDryRun(false);
        Tracker tracker = googleAnalytics.newTracker(R.xml.global_tracker);
        tracker.enableAdvertisingIdCollection(true);
        setTracker(tracker);
    }


    private void registerLifecycleOwner(LifecycleOwner lifecycleOwner) {
        lifecycleOwner.getLifecycle().addObserver(lifecycleObserver);
    }

    private void unregisterLifecycleOwner(LifecycleOwner lifecycleOwner) {
        lifecycleOwner.getLifecycle().removeObserver(lifecycleObserver);
    }

    private void registerFragmentActivity(FragmentActivity activity) {
        registerLifecycleOwner(activity);
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, true);
    }

    private void unregisterFragmentActivity(FragmentActivity activity) {
        unregisterLifecycleOwner(activity);
        activity.getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks);
    }

    @SuppressWarnings("unused")
    public void registerViewPager(final Category category, final ViewPager viewPager) {
        final ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int position) {
                Callback.onPageSelected_ENTER(position);
                try {
                    super.onPageSelected(position);

                    PagerAdapter pagerAdapter = viewPager.getAdapter();
                    if (pagerAdapter == null) return;

                    Event event;
                    // Adapters implementing PositionalAnalyticsEntity supply a Label per position;
                    // others fall back to the position number and page title, a missing title
                    // being passed as null.
                    if (pagerAdapter instanceof Label.PositionalAnalyticsEntity) {
                        Label label = ((Label.PositionalAnalyticsEntity) pagerAdapter).getAnalyticsLabel(position);
                        event = Interface.SLIDER.create(category, Action.select.name(), label);
                    } else {
                        CharSequence title = pagerAdapter.getPageTitle(position);
                        String titleAsString = title == null ? null : title.toString();
                        event = Interface.SLIDER.create(category, Action.select.name(), Integer.valueOf(position), titleAsString, null, null);
                    }

                    sendEvent(event);
                } finally {
                    Callback.onPageSelected_EXIT();
                }
            }
        };

        final ViewPager.OnAdapterChangeListener adapterChangeListener = (vp, oldAdapter, newAdapter) -> {
            if (newAdapter == null) {
                viewPager.removeOnPageChangeListener(pageChangeListener);
                return;
            }
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager.addOnPageChangeListener(pageChangeListener);
        };

        viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                viewPager.removeOnAdapterChangeListener(adapterChangeListener);
                viewPager.removeOnAttachStateChangeListener(this);
            }
        });

        viewPager.addOnAdapterChangeListener(adapterChangeListener);
    }

    private void setTracker(Tracker tracker) {
        this.tracker = tracker;
    }

    /**
     * Builds the class path from outermost to innermost and returns the label whose PageMapping
     * path equals it, or null. For a fragment the list starts as activity then fragment, and each
     * parent found is inserted at index 1: SearchFragment directly in HomeActivity gives
     * HomeActivity, SearchFragment and matches HOME_SEARCH, while inside a parent fragment P it
     * gives HomeActivity, P, SearchFragment and matches nothing. Other object types give an empty
     * path, which always returns null. A fragment must be attached, since its activity is read.
     */
    @Nullable
    public String getPageName(Object object) {
        List<Class> klasses = new ArrayList<>();
        if (object instanceof Fragment) {
            Fragment pageFragment = ((Fragment) object);
            klasses.add(pageFragment.getActivity().getClass());
            klasses.add(pageFragment.getClass());
            while (pageFragment.getParentFragment() != null) {
                pageFragment = pageFragment.getParentFragment();
                klasses.add(1, pageFragment.getClass());
            }
        } else if (object instanceof Activity) {
            klasses.add(object.getClass());
        } else if (object instanceof Class) {
            klasses.add(((Class) object));
        }

        Class[] path = new Class[klasses.size()];
        klasses.toArray(path);

        // Arrays.equals compares element by element, so both order and length must match.
        for (Map.Entry<String, Class[]> entry : pageMappings.entrySet()) {
            if (Arrays.equals(entry.getValue(), path)) {
                return entry.getKey();
            }
        }

        return null;
    }

    /**
     * The screen name stays set on the tracker, so the screen-view hit sent next and later hits
     * carry it until it is changed.
     */
    public void setScreenName(@NonNull String screenName) {
        tracker.setScreenName(screenName);
        String message = "Screen View: " + screenName;
        sendEvent(new HitBuilders.ScreenViewBuilder().build());
    }


    @SuppressWarnings("unused")
    public void logPage(Object object) {
        String pageName = getPageName(object);
        if (pageName != null) {
            setScreenName(pageName);
        } else {
            String logError = UNTRACED_PAGE_ERROR + " (" + object.getClass().getSimpleName() + ")";
        }
    }

    @SuppressWarnings("unused")
    public void setUserId(String userId) {
        tracker.set("&uid", userId);
    }

    /**
     * Every hit goes through here, so all senders depend on the tracker set by
     * registerApplication.
     */
    private void sendEvent(Map<String, String> eventParams) {
        tracker.send(eventParams);
        eventParams.toString();
    }

    /**
     * Category, action and label come from the Event's toString values; value is added only when
     * non-null, and each map entry becomes a custom dimension at its integer index, while a null
     * map adds none.
     */
    public void sendEvent(@NonNull Event event, @Nullable HashMap<Integer, String> customDimensions) {
        String action = event.getAction().toString();
        String category = event.getCategory().toString();
        String label = event.getLabel().toString();
        Long value = event.getValue();

        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label);
        if (value != null) {
            eventBuilder.setValue(value);
        }

        if (customDimensions != null) {
            for (Map.Entry<Integer, String> pair : customDimensions.entrySet()) {
                eventBuilder.setCustomDimension(pair.getKey().intValue(), pair.getValue());
            }
        }

        sendEvent(eventBuilder.build());
    }

    public void sendEvent(@NonNull Event event) {
        sendEvent(event, null);

    }

    /**
     * The library's exception parser builds the description from the current thread's name and the
     * throwable; isCausedByApp is sent as the fatal flag.
     */
    public void sendErrorEvent(Context context, Throwable throwable, boolean isCausedByApp) {
        String description = new StandardExceptionParser(context, null)
                .getDescription(Thread.currentThread().getName(), throwable);
        sendEvent(new HitBuilders.ExceptionBuilder().setDescription(description).setFatal(isCausedByApp).build());
    }


    /**
     * The private constructor lets only code inside AnalyticsManager subclass it, and the empty
     * defaults let the anonymous subclass override just created, started and destroyed.
     */
    public static abstract class ActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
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
