/*
 * performAction turns an action JSON into one intent and falls back to the launcher intent when no
 * branch gave one. presentPendingPopup finishes the web view path, since performAction first
 * stores the action JSON in stateManager as a popup. Shown popups with an id are reported through
 * requestSender.
 */
package com.obsalio;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Carries out actions: a deep link opens its uri, web content opens in the library's web view
 * screens, anything else opens the app. Also presents the popup the service asked for once the
 * app allows popups and a screen is showing.
 */
@Singleton
public class ActionManager implements ActionPerformer {

    private final Context context;
    private final StateManager stateManager;
    private final RequestSender requestSender;

    @Inject
    public ActionManager(Context context, StateManager stateManager, RequestSender requestSender) {
        this.context = context;
        this.stateManager = stateManager;
        this.requestSender = requestSender;
    }

    @Override
    public void performAction(Context context, JsonObject json) {
        ObsalioAction action = ObsalioAction.fromJson(json);
        Intent intent = null;
        // A deep link action whose link is null falls through to the launcher intent.
        if (action instanceof ObsalioActionDeepLink && ((ObsalioActionDeepLink) action).getDeepLink() != null) {
            intent = new Intent(Intent.ACTION_VIEW, ((ObsalioActionDeepLink) action).getDeepLink());
        } else if (action instanceof ObsalioActionWebView) {
            // The intent carries no action data, so the JSON is stored in stateManager as a popup
            // with null id and instance id before the screen starts.
            stateManager.setPopup(new Popup(null, null, json), false);
            intent = ((ObsalioActionWebView) action).isWebViewFullScreen()
                    ? new Intent(context, ObsalioActivityWebViewFullScreen.class)
                    : ObsalioActivityWebView.newIntent(context);
        }
        if (intent == null) {
            intent = ObsalioUtils.getLauncherActivityIntent(context);
        }
        // When even the launcher intent is null, nothing is started.
        if (intent == null) {
            return;
        }
        // Starting an activity from a non-activity context, such as a receiver, needs the new task
        // flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Obsalio.logger().d("No activity for action.");
        }
    }

    /**
     * Shows the waiting popup over the current screen, when popups are allowed; otherwise it keeps
     * waiting.
     */
    public void presentPendingPopup() {
        Activity activity = stateManager.getCurrentActivity();
        // Returns before taking the popup, so it stays pending for a later call.
        if (!stateManager.isPopupPresentationEnabled() || activity == null) {
            return;
        }
        Popup popup = stateManager.takePendingPopup();
        if (popup == null) {
            return;
        }
        ObsalioActionWebView action;
        try {
            action = new ObsalioActionWebView(popup.getAction());
        } catch (Exception e) {
            Obsalio.logger().d("Popup action could not be read.");
            return;
        }
        Intent intent = new Intent(activity, action.isWebViewFullScreen()
                ? ObsalioActivityWebViewFullScreen.class : ObsalioActivityWebViewPopup.class);
        activity.startActivity(intent);
        // Popups with no id, such as those stored by performAction, are shown but neither recorded
        // nor reported.
        if (popup.getId() != null && !popup.getId().isEmpty()) {
            stateManager.updatePushIdAndPushInstanceId(popup.getId(), popup.getInstanceId());
            requestSender.sendRequestEvent(new EventPopupShown(popup.getId(), popup.getInstanceId()));
        }
    }
}
