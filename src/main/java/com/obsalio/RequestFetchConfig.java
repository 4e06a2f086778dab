package com.obsalio;

/**
 * Reads the app configuration (cache interval, UI action rules, encryption key) and any popup or
 * in-app message waiting for this install.
 */
public class RequestFetchConfig extends RequestBase {

    private final String instanceId;

    public RequestFetchConfig(String instanceId) {
        this.instanceId = instanceId;
    }

    @Override
    public String path() {
        return "config?instanceId=" + instanceId;
    }

    @Override
    public boolean isGet() {
        return true;
    }
}
