package com.obsalio;

import android.content.Context;

import com.google.gson.JsonObject;

/**
 * Carries out the action of an opened push, button or in-app message.
 */
public interface ActionPerformer {

    void performAction(Context context, JsonObject action);
}
