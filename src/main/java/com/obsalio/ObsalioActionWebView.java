/*
 * Action describing a web view from its JSON: an optional URL, template id, string map of template
 * parameters and full-screen flag. Each is read only when its key is present. Absent keys leave
 * the strings and map null and the flag false.
 */
package com.obsalio;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ObsalioActionWebView extends ObsalioAction {
    private static final String WEB_VIEW_URL = "url";

    private static final String WEB_VIEW_TEMPLATE_ID = "tid";

    private static final String WEB_VIEW_TEMPLATE_PARAMS = "tprms";

    private static final String WEB_VIEW_IS_FULL_SCREEN = "fsc";

    private String webViewUrl;

    private String webViewTemplateId;

    private Map<String, String> webViewTemplateParams;

    private boolean isFullScreen;

    public ObsalioActionWebView(@NonNull JsonObject json) {
        super(json);

        if (json.has(WEB_VIEW_URL)) {
            this.webViewUrl = json.get(WEB_VIEW_URL).getAsString();
        }

        if (json.has(WEB_VIEW_TEMPLATE_ID)) {
            this.webViewTemplateId = json.get(WEB_VIEW_TEMPLATE_ID).getAsString();
        }

        // The value must be a JSON object whose values are primitives. Anything else makes
        // getAsJsonObject or getAsString throw, and the exception leaves the constructor, since
        // nothing here catches it.
        if (json.has(WEB_VIEW_TEMPLATE_PARAMS)) {
            Set<Map.Entry<String, JsonElement>> entrySet = json.getAsJsonObject(WEB_VIEW_TEMPLATE_PARAMS).entrySet();

            // Sized to the entry count. Keys are unique because they come from a JsonObject.
            this.webViewTemplateParams = new HashMap<>(entrySet.size());

            for (Map.Entry<String, JsonElement> entry : entrySet) {
                this.webViewTemplateParams.put(entry.getKey(), entry.getValue().getAsString());
            }
        }

        if (json.has(WEB_VIEW_IS_FULL_SCREEN)) {
            // getAsBoolean also parses a string primitive, so "true" gives true while "yes" gives
            // false.
            this.isFullScreen = json.get(WEB_VIEW_IS_FULL_SCREEN).getAsBoolean();
        }
    }

    public String getWebViewUrl() {
        return webViewUrl;
    }

    public String getWebViewTemplateId() {
        return webViewTemplateId;
    }

    public Map<String, String> getWebViewTemplateParams() {
        return webViewTemplateParams;
    }

    public boolean isWebViewFullScreen() {
        return isFullScreen;
    }
}
