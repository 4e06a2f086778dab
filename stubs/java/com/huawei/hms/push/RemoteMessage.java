// Stand-in for Huawei Push Kit (com.huawei.hms:push): served only by Huawei's own repository, not by a registry here.
package com.huawei.hms.push;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A data message delivered to HmsMessageService.
 */
public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data == null ? new HashMap<String, String>() : new HashMap<>(data);
    }

    /**
     * The message's key/value payload; never null.
     */
    public Map<String, String> getDataOfMap() {
        return Collections.unmodifiableMap(data);
    }
}
