package com.obsalio;

/**
 * A request to the Obsalio service. It is stored before it is sent, so subclasses are plain Gson
 * objects; path() is relative to the service URL and body() is the JSON that is posted.
 */
public abstract class RequestBase extends StorageObject {

    public abstract String path();

    /**
     * GET requests carry no body.
     */
    public boolean isGet() {
        return false;
    }

    public Object body() {
        return this;
    }
}
