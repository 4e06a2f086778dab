package com.obsalio;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Shows in-app messages over the current activity.
 */
public interface InAppMessageProvider {

    void show(@NonNull Context context, @NonNull InAppMessage inApp);

    boolean isShown();
}
