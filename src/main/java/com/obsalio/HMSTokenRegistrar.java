package com.obsalio;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import javax.inject.Inject;

/**
 * Token registration for devices with Huawei Mobile Services. The HMS push service hands its
 * token to Obsalio.onObsalioNewToken, which keeps it; this registrar sends the token it is given in
 * the intent ("token") or, failing that, the kept one.
 */
public class HMSTokenRegistrar implements NMTokenRegistrar {

    public static final String EXTRA_TOKEN = "token";

    @Inject
    public PushManager pushManager;

    @Inject
    public StateManager stateManager;

    public HMSTokenRegistrar() {
        ObsalioDaggerComponent component = Obsalio.getObsalioComponent();
        if (component != null) {
            component.inject(this);
        }
    }

    @Override
    public void registerToken(Context context, Intent intent) {
        String token = intent != null ? intent.getStringExtra(EXTRA_TOKEN) : null;
        if (TextUtils.isEmpty(token)) {
            token = stateManager.getPushToken();
        }
        if (TextUtils.isEmpty(token)) {
            pushManager.onTokenError("HMS token not received yet.");
        } else {
            pushManager.onNewToken(token, PushManager.PROVIDER_HMS);
        }
    }
}
