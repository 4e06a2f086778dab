// Stand-in for the Adjust SDK (com.adjust.sdk:adjust-android): not served by any registry, so events are only recorded locally.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One attribution event: its token plus the callback and partner parameters added to it.
 */
public class AdjustEvent {

    final String eventToken;
    final Map<String, String> callbackParameters = new LinkedHashMap<>();
    final Map<String, String> partnerParameters = new LinkedHashMap<>();

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void addCallbackParameter(String key, String value) {
        if (key != null) {
            callbackParameters.put(key, value);
        }
    }

    public void addPartnerParameter(String key, String value) {
        if (key != null) {
            partnerParameters.put(key, value);
        }
    }

    @Override
    public String toString() {
        return eventToken + " callback=" + callbackParameters + " partner=" + partnerParameters;
    }
}
