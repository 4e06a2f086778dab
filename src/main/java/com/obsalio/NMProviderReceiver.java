package com.obsalio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;

/**
 * After the app is updated the push provider may have changed (Google or Huawei services), so it
 * is checked again and the token registered anew.
 */
public class NMProviderReceiver extends BroadcastReceiver {

    @Inject
    public PushManager pushManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {
            return;
        }
        ObsalioDaggerComponent obsalioComponent = Obsalio.getObsalioComponent();
        if (obsalioComponent == null) {
            Obsalio.logger().d("Obsalio component is null.\n Call Obsalio.init() at your application class!");
            return;
        }
        obsalioComponent.inject(this);
        ObsalioProviderChecker.status = 0;
        pushManager.registerToken();
    }
}
