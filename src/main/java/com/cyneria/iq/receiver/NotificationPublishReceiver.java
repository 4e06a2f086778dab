/*
 * Posts a prebuilt notification when a broadcast fires. The nested Builder wraps a Notification
 * and its id in a PendingIntent aimed at this receiver, and onReceive unpacks both extras, shows
 * the notification and tells NotificationScheduler to drop its stored copy. The extras keys are
 * shared by both sides, so they must stay in step.
 */
package com.cyneria.iq.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyneria.iq.utils.NotificationScheduler;

public class NotificationPublishReceiver extends BroadcastReceiver {

    private static final String KEY_NOTIFICATION = "notification";

    private static final String KEY_NOTIFICATION_ID = "notification_id";

    private static final int DEFAULT_NOTIFICATION_ID = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing id falls back to 0, the same default the Builder uses.
        int notificationId = intent.getIntExtra(KEY_NOTIFICATION_ID, DEFAULT_NOTIFICATION_ID);
        Notification notification = intent.getParcelableExtra(KEY_NOTIFICATION);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notification);
        // Removal happens after notify and uses the same id, so the stored entry dropped is the
        // one just shown.
        NotificationScheduler.removeStoredNotification(context, notificationId);
    }

    public static final class Builder {

        private static final int DEFAULT_INTENT_FLAGS = PendingIntent.FLAG_UPDATE_CURRENT;

        private static final int DEFAULT_NOTIFICATION_ID = 0;

        private Context context;

        private Integer flags;

        private Integer notificationId;

        private Integer requestCode;

        private Notification notification;

        /**
         * Flags start as FLAG_UPDATE_CURRENT and the notification id as 0 until a setter changes
         * them.
         */
        public Builder(@NonNull Context context, int requestCode) {
            this.flags = DEFAULT_INTENT_FLAGS;
            this.notificationId = DEFAULT_NOTIFICATION_ID;
            this.context = context;
            this.requestCode = requestCode;
        }

        public Builder setFlags(@Nullable Integer flags) {
            this.flags = flags;
            return this;
        }

        public Builder setNotificationId(@Nullable Integer notificationId) {
            this.notificationId = notificationId;
            return this;
        }

        public Builder setNotification(@NonNull Notification notification) {
            this.notification = notification;
            return this;
        }

        @NonNull
        public PendingIntent build() {
            Intent intent = new Intent(this.context, NotificationPublishReceiver.class);
            intent.putExtra(KEY_NOTIFICATION, this.notification);
            intent.putExtra(KEY_NOTIFICATION_ID, this.notificationId);
            // The requestCode keeps PendingIntents apart. With the same code and this same
            // receiver intent, Android treats two of them as one, and FLAG_UPDATE_CURRENT replaces
            // the earlier extras with the new notification.
            return PendingIntent.getBroadcast(this.context, this.requestCode, intent, this.flags);
        }

    }

}
