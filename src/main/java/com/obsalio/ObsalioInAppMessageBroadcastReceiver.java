/*
 * Handles SHOW broadcasts carrying an in-app message as JSON. The action is checked before
 * injection, the JSON is parsed with the injected Gson, and the message is shown at once when
 * StateManager holds a current activity, or stored as pending otherwise.
 */
package com.obsalio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Shows an in-app message handed over as JSON under "inappmsgkey" with the SHOW action; without a
 * screen to show it on, it waits for the next one.
 */
public class ObsalioInAppMessageBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_SHOW = "com.obsalio.inapp.intent.SHOW";

    @Inject
    public InAppMessageManager inAppMessageManager;

    @Inject
    public StateManager stateManager;

    @Inject
    @Named("gson")
    public Gson gson;

    @Override
    public void onReceive(Context context, Intent intent) {
        // This check comes before injection, so broadcasts with other actions need no initialised
        // component.
        if (!ACTION_SHOW.equals(intent.getAction())) {
            return;
        }
        ObsalioDaggerComponent obsalioComponent = Obsalio.getObsalioComponent();
        if (obsalioComponent == null) {
            Obsalio.logger().d("Obsalio component is null.\n Call Obsalio.init() at your application class!");
            return;
        }
        obsalioComponent.inject(this);
        String json = intent.getStringExtra("inappmsgkey");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        InAppMessage inApp;
        // Malformed JSON is logged and dropped instead of letting the exception leave onReceive.
        try {
            inApp = gson.fromJson(json, InAppMessage.class);
        } catch (Exception e) {
            Obsalio.logger().d("In-app message could not be read.");
            return;
        }
        // Gson yields null for a literal JSON null, so that case is dropped too.
        if (inApp == null) {
            return;
        }
        if (stateManager.getCurrentActivity() != null) {
            inAppMessageManager.show(context, inApp);
        } else {
            // ObsalioLifeCycleManager.onActivityResumed takes the pending message and shows it on
            // the next tracked screen.
            stateManager.setPendingInAppMessage(inApp);
        }
    }
}
