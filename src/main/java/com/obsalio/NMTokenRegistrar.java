package com.obsalio;

import android.content.Context;
import android.content.Intent;

/**
 * Gets this install's push token from the push provider and registers it with the service.
 */
public interface NMTokenRegistrar {

    void registerToken(Context context, Intent intent);
}
