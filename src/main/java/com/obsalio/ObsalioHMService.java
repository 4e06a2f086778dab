package com.obsalio;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import javax.inject.Inject;

/**
 * Entry for Huawei push deliveries: the HMS messaging service of the app forwards a new token
 * ("token") or a message's data (as extras) here.
 */
public class ObsalioHMService extends IntentService {

    @Inject
    public PushManager pushManager;

    public ObsalioHMService() {
        super("ObsalioHMService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        ObsalioDaggerComponent obsalioComponent = Obsalio.getObsalioComponent();
        if (obsalioComponent == null) {
            Obsalio.logger().d("Obsalio component is null.\n Call Obsalio.init() at your application class!");
            return;
        }
        obsalioComponent.inject(this);
        if (intent == null) {
            return;
        }
        String token = intent.getStringExtra(HMSTokenRegistrar.EXTRA_TOKEN);
        if (token != null) {
            pushManager.onNewToken(token, PushManager.PROVIDER_HMS);
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            pushManager.handlePush(extras);
        }
    }
}
