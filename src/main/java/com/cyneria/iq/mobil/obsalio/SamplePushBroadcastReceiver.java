package com.cyneria.iq.mobil.obsalio;

import android.content.Context;
import android.os.Bundle;

import com.obsalio.ObsalioPushBroadcastReceiver;
import com.obsalio.ObsalioPushObject;

/**
 * Receives push callbacks from the Obsalio SDK. Every hook is empty, so receiving, opening,
 * dismissing, button clicks and token registration all do nothing here.
 */
public class SamplePushBroadcastReceiver extends ObsalioPushBroadcastReceiver {

    @Override
    public void onPushReceive(Context context, Bundle bundle, ObsalioPushObject obsalioPushObject) {

    }

    @Override
    public void onPushOpen(Context context, Bundle bundle, ObsalioPushObject obsalioPushObject) {

    }

    @Override
    public void onPushDismiss(Context context, Bundle bundle, ObsalioPushObject obsalioPushObject) {
    }

    @Override
    public void onPushButtonClicked(Context context, Bundle bundle, ObsalioPushObject obsalioPushObject) {
    }

    @Override
    public void onPushRegister(Context context, String token, String errorMessage) {

    }
}
