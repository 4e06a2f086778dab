/*
 * Dispatches push broadcasts by action. REGISTER passes the token or error straight to
 * onPushRegister; for the rest, NotificationHelper first turns the extras into an
 * ObsalioPushObject. Open, dismiss and button broadcasts set the notification's state to false by
 * its id, and open and button also report the push id when present and run an action through
 * ActionManager. Each branch calls its hook after the library's own work, and broadcasts with no
 * extras, unreadable push data or an unknown action reach no hook.
 */
package com.obsalio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;

import java.util.List;

import javax.inject.Inject;

/**
 * Base of the app's push receiver. The library does the work of each push broadcast (an opened
 * push performs its action and is reported, a dismissed one is forgotten, a button performs its
 * own action) and then tells the app through the hooks.
 */
public abstract class ObsalioPushBroadcastReceiver extends BroadcastReceiver {

    /**
     * Actions for a notification's tap, swipe-away and button intents; RECEIVE and REGISTER are
     * defined by PushManager.
     */
    public static final String ACTION_OPEN = "com.obsalio.push.intent.OPEN";
    public static final String ACTION_DISMISS = "com.obsalio.push.intent.DISMISS";
    public static final String ACTION_BUTTON = "com.obsalio.push.intent.BUTTON";

    @Inject
    public NotificationHelper notificationHelper;

    @Inject
    public RequestSender requestSender;

    @Inject
    public ActionManager actionManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        ObsalioDaggerComponent obsalioComponent = Obsalio.getObsalioComponent();
        if (obsalioComponent == null) {
            Obsalio.logger().d("Obsalio component is null.\n Call Obsalio.init() at your application class!");
            return;
        }
        obsalioComponent.inject(this);

        String action = intent.getAction();
        // Registration broadcasts carry only a token or only an error extra, so they are handled
        // before the extras are read as a push, and one of the two strings is null.
        if (PushManager.ACTION_REGISTER.equals(action)) {
            onPushRegister(context, intent.getStringExtra(PushManager.EXTRA_TOKEN), intent.getStringExtra(PushManager.EXTRA_ERROR));
            return;
        }

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        ObsalioPushObject pushObject = notificationHelper.createPushObjectFromBundle(bundle);
        // Without a readable push object no hook runs, not even onPushReceive.
        if (pushObject == null) {
            return;
        }

        if (PushManager.ACTION_RECEIVE.equals(action)) {
            onPushReceive(context, bundle, pushObject);
        } else if (ACTION_OPEN.equals(action)) {
            // The notification id comes from the bundle, with 9999 passed when the extra is
            // absent.
            notificationHelper.setNotificationState(bundle.getInt(ObsalioNotificationHelper.KEY_NOTIFICATION_ID, 9999), false);
            if (pushObject.getPushId() != null) {
                requestSender.sendRequestEvent(new EventPushOpen(pushObject.getPushId()));
            }
            // The tap's action runs before the app's onPushOpen hook is called.
            actionManager.performAction(context, pushObject.getAction());
            onPushOpen(context, bundle, pushObject);
        } else if (ACTION_DISMISS.equals(action)) {
            notificationHelper.setNotificationState(bundle.getInt(ObsalioNotificationHelper.KEY_NOTIFICATION_ID, 9999), false);
            onPushDismiss(context, bundle, pushObject);
        } else if (ACTION_BUTTON.equals(action)) {
            // Only the button path also recalls the notification; open and dismiss do not.
            notificationHelper.recallNotification(pushObject);
            notificationHelper.setNotificationState(bundle.getInt(ObsalioNotificationHelper.KEY_NOTIFICATION_ID, 9999), false);
            // The clicked index is checked against the buttons list: a missing index (-1), or
            // index 2 with two buttons, gives a null action, which is still passed to
            // performAction.
            int index = bundle.getInt("key.clicked.button.index", -1);
            List<ObsalioInteractiveAction> buttons = pushObject.getInteractiveActions();
            JsonObject buttonAction = buttons != null && index >= 0 && index < buttons.size()
                    ? buttons.get(index).getAction() : null;
            if (pushObject.getPushId() != null) {
                // A button press is reported with the same push-open event as a tap.
                requestSender.sendRequestEvent(new EventPushOpen(pushObject.getPushId()));
            }
            actionManager.performAction(context, buttonAction);
            onPushButtonClicked(context, bundle, pushObject);
        }
    }

    public abstract void onPushReceive(Context context, Bundle bundle, ObsalioPushObject obsalioPushObject);

    public abstract void onPushOpen(Context context, Bundle bundle, ObsalioPushObject obsalioPushObject);

    public abstract void onPushDismiss(Context context, Bundle bundle, ObsalioPushObject obsalioPushObject);

    public abstract void onPushButtonClicked(Context context, Bundle bundle, ObsalioPushObject obsalioPushObject);

    public abstract void onPushRegister(Context context, String token, String errorMessage);
}
