package com.obsalio;

import android.content.Context;
import android.text.TextUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Keeps the library in step with the service: on the periodic alarm (and at start, boot and
 * foreground) it sends what is stored, fetches the configuration, and moves the alarm when the
 * configured interval changed.
 */
@Singleton
public class BehaviorManager {

    private final Context context;
    private final StateManager stateManager;
    private final RequestSender requestSender;

    @Inject
    public BehaviorManager(Context context, StateManager stateManager, RequestSender requestSender) {
        this.context = context;
        this.stateManager = stateManager;
        this.requestSender = requestSender;
    }

    public void applyBehaviorChanges() {
        requestSender.flush();
        requestSender.fetchConfig(new RequestSender.ConfigListener() {
            @Override
            public void onConfig(AppConfig oldConfig, AppConfig newConfig) {
                if (oldConfig == null || oldConfig.getCacheExpirationInterval() != newConfig.getCacheExpirationInterval()) {
                    stateManager.setAlarmRequestCode(ObsalioBehaviorBroadcastReceiver.rescheduleAlarm(context, newConfig));
                }
            }
        });
    }

    /**
     * Sets the periodic alarm once per install (and again after a boot, which clears alarms).
     */
    public void scheduleAlarm(boolean afterBoot) {
        try {
            if (TextUtils.isEmpty(stateManager.getAlarmRequestCode())) {
                stateManager.setAlarmRequestCode(ObsalioBehaviorBroadcastReceiver.newAlarm(context));
            } else if (afterBoot) {
                stateManager.setAlarmRequestCode(ObsalioBehaviorBroadcastReceiver.rescheduleAlarm(context, stateManager.getAppConfig()));
            }
        } catch (Exception e) {
            Obsalio.logger().d("Alarm could not be set.");
        }
    }
}
