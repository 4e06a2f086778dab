/*
 * Shows one in-app message at a time over the current activity and reports what happens to it.
 * show() builds an InAppMessageView and passes it the UIHandler, which implements the view's
 * visibility listener. The onShown, onDismiss and onOpen callbacks queue ADD_VIEW or REMOVE_VIEW
 * messages on the main looper, where the view is attached to or detached from the activity's
 * content frame. A single-thread scheduler runs an expiry timer for each shown message, and its
 * call() queues the same removal. Each callback also sends a tracking event when the message has
 * an id, plus a package-scoped broadcast carrying the message as JSON.
 */
package com.obsalio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
public class InAppMessageManager implements InAppMessageProvider {

    private final RequestSender requestSender;

    private final ActionPerformer actionPerformer;

    /**
     * Single background thread used only for expiry timers. Its task touches no views and only
     * posts REMOVE_VIEW to uiHandler.
     */
    private final ScheduledExecutorService scheduler;

    private final UIHandler uiHandler;

    private final StateManager stateManager;

    private final ImageFetcher imageFetcher;

    private final Gson gson;

    @Inject
    public InAppMessageManager(ActionPerformer actionPerformer,
                               RequestSender requestSender,
                               StateManager stateManager,
                               ImageFetcher imageFetcher,
                               @Named("gson") Gson gson) {
        this.actionPerformer = actionPerformer;
        this.requestSender = requestSender;
        this.stateManager = stateManager;
        this.imageFetcher = imageFetcher;
        // Bound to the main looper, so handleMessage, and with it every addView and removeView,
        // runs on the UI thread whichever thread a callback or timer came from.
        uiHandler = new UIHandler(Looper.getMainLooper());
        scheduler = Executors.newSingleThreadScheduledExecutor();
        this.gson = gson;
    }

    @Override
    public void show(@NonNull Context context, @NonNull InAppMessage inApp) {

        // With no current activity there is nothing to attach to, so the message is dropped rather
        // than kept for later.
        if (stateManager.getCurrentActivity() == null) {
            return;
        }

        stateManager.removeInAppMessage();

        // uiHandler is passed to the view; it implements
        // InAppMessageView.OnVisibilityChangedListener, whose callbacks below add, time and remove
        // the view.
        new InAppMessageView(context, inApp, imageFetcher, uiHandler, stateManager.getCurrentActivity()).inflate();
    }

    @Override
    public boolean isShown() {
        // The field is null before any callback and again after a successful removeView, and both
        // cases mean nothing is on screen.
        if (uiHandler.getInAppMessageView() == null) return false;
        // View.isShown also needs every ancestor to be visible, so a view attached under a hidden
        // parent reports false.
        return uiHandler.getInAppMessageView().isShown();
    }

    /**
     * Main-thread handler that holds the displayed view and its expiry timer; it serves both as
     * the view listener and as the Callable scheduled for expiry.
     */
    public class UIHandler extends Handler implements InAppMessageView.OnVisibilityChangedListener, Callable<InAppMessageView> {

        private static final int ADD_VIEW = 0;

        private static final int REMOVE_VIEW = 1;

        private InAppMessageView inAppMessageView;

        /**
         * Pending expiry for the current view. Every later onShown, onDismiss or onOpen cancels
         * it, so an old timer cannot remove a newer message.
         */
        private ScheduledFuture<InAppMessageView> expiry;

        public UIHandler(Looper main) {
            super(main);
        }

        public InAppMessageView getInAppMessageView() {
            return inAppMessageView;
        }

        public void setInAppMessageView(InAppMessageView inAppMessageView) {
            this.inAppMessageView = inAppMessageView;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case ADD_VIEW:
                    addView();
                    break;
                case REMOVE_VIEW:
                    removeView();
                    break;
            }
        }

        @Override
        public void onShown(InAppMessageView inAppMessageView, InAppMessage inApp) {

            // The field must be set before ADD_VIEW is queued, because addView reads it when the
            // message is handled.
            setInAppMessageView(inAppMessageView);
            sendEmptyMessage(ADD_VIEW);

            // Time to live in seconds, with a missing value taken as 0. For example, 30 schedules
            // call() 30 s from now, while null schedules it with no delay.
            long timeToLive = inApp.getTimeToLive() == null ? 0L : inApp.getTimeToLive().longValue();

            // cancel(false) stops a timer that is still waiting but lets one that has already
            // started finish.
            if (expiry != null) expiry.cancel(false);
            expiry = scheduler.schedule(this, timeToLive, TimeUnit.SECONDS);

            // A message without an id skips the state update and the tracking event but still gets
            // the broadcast.
            if (!TextUtils.isEmpty(inApp.getId())) {
                stateManager.updatePushIdAndPushInstanceId(inApp.getId(), inApp.getInstanceId());
                requestSender.sendRequestEvent(new EventPopupShown(inApp.getId(), inApp.getInstanceId()));
            }

            sendActionBroadcast(inAppMessageView.getContext(), "com.obsalio.inapp.intent.SHOWN", inApp);
        }

        @Override
        public void onDismiss(InAppMessageView inAppMessageView, InAppMessage inApp) {
            if (expiry != null) expiry.cancel(false);
            // The view passed in replaces the stored one, so removeView detaches the view that was
            // actually dismissed.
            setInAppMessageView(inAppMessageView);
            sendEmptyMessage(REMOVE_VIEW);

            if (!TextUtils.isEmpty(inApp.getId())) {
                requestSender.sendRequestEvent(new EventPopupDismiss(inApp.getId(), inApp.getInstanceId()));
            }

            sendActionBroadcast(inAppMessageView.getContext(), "com.obsalio.inapp.intent.DISMISSED", inApp);
        }

        @Override
        public void onOpen(InAppMessageView inAppMessageView, InAppMessage inApp) {
            if (expiry != null) expiry.cancel(false);
            setInAppMessageView(inAppMessageView);
            sendEmptyMessage(REMOVE_VIEW);

            actionPerformer.performAction(inAppMessageView.getContext(), inApp.getAction());

            if (!TextUtils.isEmpty(inApp.getId())) {
                // The open event carries only the id, while the shown and dismiss events also
                // carry the instance id.
                requestSender.sendRequestEvent(new EventPushOpen(inApp.getId()));
            }

            sendActionBroadcast(inAppMessageView.getContext(), "com.obsalio.inapp.intent.OPENED", inApp);
        }

        @Override
        public InAppMessageView call() throws Exception {
            // Runs on the scheduler thread, so it only queues the removal; the view is detached
            // later on the main thread. It returns whichever view is stored when the timer fires.
            sendEmptyMessage(REMOVE_VIEW);
            return inAppMessageView;
        }

        private void addView() {
            try {
                // The activity's content frame is the standard container for its layout. With no
                // current activity, the resulting exception is caught below and logged.
                final View view = stateManager.getCurrentActivity()
                        .findViewById(android.R.id.content);

                if (view instanceof ViewGroup) {
                    // Tagging the view with the activity it joined lets removeView find the same
                    // container even after the current activity has changed.
                    inAppMessageView.setTag(stateManager.getCurrentActivity());

                    final ViewGroup vp = (ViewGroup) view;
                    vp.addView(inAppMessageView, inAppMessageView.generateLayoutParams());
                }
            } catch (Exception e) {
                Obsalio.logger().d("Add InAppMessageView failed.");
            }
        }

        private void removeView() {
            try {
                // The activity comes from the tag set in addView. A view that was never added has
                // no such tag, and the failed cast or lookup is caught and logged.
                final View view = ((Activity) inAppMessageView.getTag())
                        .findViewById(android.R.id.content);

                if (view instanceof ViewGroup) {
                    final ViewGroup vp = (ViewGroup) view;
                    vp.removeView(inAppMessageView);
                    // Cleared only after a removal, so isShown turns false; a failed removal
                    // leaves the reference in place.
                    inAppMessageView = null;
                }
            } catch (Exception e) {
                Obsalio.logger().d("Remove InAppMessageView failed.");
            }
        }

        private void sendActionBroadcast(Context context, String action, InAppMessage inApp) {
            Bundle bundle = new Bundle();
            final Intent intent = new Intent(action);
            // The whole message travels as Gson JSON under "inappmsgkey".
            intent.putExtra("inappmsgkey", gson.toJson(inApp));
            intent.putExtras(bundle);
            // Limiting the intent to this app's package keeps the broadcast from reaching
            // receivers in other apps.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }
}
