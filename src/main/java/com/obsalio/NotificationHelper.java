/*
 * Declares the push notification steps: turning a payload bundle into a push object, building a
 * notification from both, posting or recalling it, checking whether it is active, and switching a
 * notification type's state on or off.
 */
package com.obsalio;

import android.app.Notification;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

public interface NotificationHelper {

    NotificationCompat.Builder createNotification(Bundle data, ObsalioPushObject pushObject);

    /**
     * Parses the push payload bundle into a ObsalioPushObject.
     */
    ObsalioPushObject createPushObjectFromBundle(Bundle data);

    void notifyNotification(ObsalioPushObject pushObject, Notification notification);

    void recallNotification(ObsalioPushObject obsalioPushObject);

    boolean isNotificationActive(ObsalioPushObject pushObject);

    void setNotificationState(int notificationType, boolean status);

}
