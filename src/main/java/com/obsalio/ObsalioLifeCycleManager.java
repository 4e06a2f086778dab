/*
 * Activity callbacks drive screen tracking. A resume records the activity and page name in
 * StateManager, starts a timer and sends a screen-open event; a pause of that same activity sends
 * a screen-close event with the seconds spent and clears the current activity. The page closed
 * last becomes the previous page of the next events. When UI action tracking is on, each tracked
 * window's callback is wrapped once in ObsalioWindowCallback. processListener keeps the foreground
 * flag and applies behavior changes on foreground.
 */
package com.obsalio;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.obsalio.events.ObsalioEventScreenClose;
import com.obsalio.events.ObsalioEventScreenOpen;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Follows the app's activities and process: keeps the current screen in StateManager, reports
 * screen opens and closes, watches UI actions when the configuration asks for it, and on the
 * screen that comes up presents what waits (popup, in-app message). Coming to the foreground sends
 * stored requests and refreshes the configuration.
 */
public class ObsalioLifeCycleManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Process start and stop, forwarded by ObsalioLifeCycleObserver.
     */
    public interface Listener {
        void onForeground();

        void onBackground();
    }

    @Inject public StateManager stateManager;
    @Inject public RequestSender requestSender;
    @Inject public InAppMessageManager inAppMessageManager;
    @Inject public ActionManager actionManager;
    @Inject public BehaviorManager behaviorManager;

    /**
     * Name of the page paused last; it is null until the first pause, so the first screen-open
     * event carries no previous page.
     */
    private String previousPageName;
    /**
     * Milliseconds at the last tracked resume; the close event measures time in the page from it.
     */
    private long pageOpenedAt;

    /**
     * The process listener handed to ObsalioLifeCycleObserver.
     */
    public final Listener processListener = new Listener() {
        @Override
        public void onForeground() {
            stateManager.setAppOnForeground(true);
            // Only coming to the foreground applies behavior changes; going to the background just
            // clears the flag.
            behaviorManager.applyBehaviorChanges();
        }

        @Override
        public void onBackground() {
            stateManager.setAppOnForeground(false);
        }
    };

    @Override
    public void onActivityResumed(Activity activity) {
        if (isLibraryScreen(activity)) {
            return;
        }
        // The page name is the class's simple name, e.g. MainActivity for
        // com.example.MainActivity.
        String pageName = activity.getClass().getSimpleName();
        stateManager.setCurrentActivity(activity);
        stateManager.setCurrentPageName(pageName);
        pageOpenedAt = System.currentTimeMillis();
        requestSender.sendRequestEvent(new ObsalioEventScreenOpen(pageName, previousPageName, null, null));

        if (stateManager.getAppConfig().isUiActionTracking()) {
            Window window = activity.getWindow();
            // The instanceof check keeps a window from being wrapped again when the same activity
            // resumes a second time, which would stack callbacks.
            if (window != null && !(window.getCallback() instanceof ObsalioWindowCallback)) {
                ObsalioWindowCallback callback = new ObsalioWindowCallback(window.getCallback(), stateManager.getExcludedUiActions());
                ArrayList<View> children = new ArrayList<>();
                // The views with ids are gathered once, when the window is wrapped, so views added
                // later are not in the list.
                collectViewsWithIds(window.getDecorView(), children);
                callback.setChildList(children);
                window.setCallback(callback);
            }
        }

        // Pending popup and in-app message are presented only after the current activity has been
        // stored, so they have a screen to appear on.
        actionManager.presentPendingPopup();
        InAppMessage inApp = stateManager.takePendingInAppMessage();
        if (inApp != null) {
            inAppMessageManager.show(activity, inApp);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // A pause of any activity other than the one recorded at resume is ignored, so an
        // overlapping transition cannot close the wrong page.
        if (isLibraryScreen(activity) || activity != stateManager.getCurrentActivity()) {
            return;
        }
        Window window = activity.getWindow();
        if (window != null && window.getCallback() instanceof ObsalioWindowCallback) {
            ((ObsalioWindowCallback) window.getCallback()).checkFocusedEditText();
        }
        String pageName = stateManager.getCurrentPageName();
        // Elapsed seconds with a fraction: resumed at 10000 ms and paused at 12500 ms gives 2.5.
        double secondsInPage = (System.currentTimeMillis() - pageOpenedAt) / 1000.0;
        requestSender.sendRequestEvent(new ObsalioEventScreenClose(pageName, previousPageName, null, null,
                secondsInPage, null, activity.isFinishing()));
        // Set after the event is sent, so this close still reports the page before it and the next
        // open reports this one as previous.
        previousPageName = pageName;
        stateManager.setCurrentActivity(null);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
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

    /**
     * The library's own web screens are not the app's screens and are not tracked.
     */
    private static boolean isLibraryScreen(Activity activity) {
        // Prefix test on the fully qualified class name: any activity under com.obsalio. is
        // skipped by both resume and pause.
        return activity.getClass().getName().startsWith("com.obsalio.");
    }

    /**
     * Depth-first walk that adds a view before its children; a view without an id is left out, but
     * its children are still visited.
     */
    private static void collectViewsWithIds(View view, ArrayList<View> out) {
        if (view == null) {
            return;
        }
        if (view.getId() != View.NO_ID) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectViewsWithIds(group.getChildAt(i), out);
            }
        }
    }
}
