package com.obsalio;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

/**
 * What a push, button or in-app message does when opened. The "type" key picks the kind: "dl"
 * opens a deep link, "wv" shows web content, anything else (or none) opens the app.
 */
public class ObsalioAction {

    public static final String TYPE_DEEP_LINK = "dl";
    public static final String TYPE_WEB_VIEW = "wv";

    private static final String TYPE = "type";

    private final String type;

    public ObsalioAction(@NonNull JsonObject json) {
        this.type = json.has(TYPE) && json.get(TYPE).isJsonPrimitive() ? json.get(TYPE).getAsString() : null;
    }

    public String getType() {
        return type;
    }

    /**
     * Builds the action of the right kind; null for a missing action or one that cannot be read.
     */
    @Nullable
    public static ObsalioAction fromJson(@Nullable JsonObject json) {
        if (json == null) {
            return null;
        }
        try {
            ObsalioAction action = new ObsalioAction(json);
            if (TYPE_DEEP_LINK.equals(action.getType())) {
                return new ObsalioActionDeepLink(json);
            } else if (TYPE_WEB_VIEW.equals(action.getType())) {
                return new ObsalioActionWebView(json);
            }
            return action;
        } catch (Exception e) {
            Obsalio.logger().d("Parse action failed.");
            return null;
        }
    }
}
