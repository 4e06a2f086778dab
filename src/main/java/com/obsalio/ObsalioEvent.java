package com.obsalio;

/**
 * Base of every event the library sends. Subclasses carry their payload as Gson fields (keys given
 * with @SerializedName) and name themselves with eventCode(). The time of creation travels with
 * the event, outside the payload.
 */
public abstract class ObsalioEvent {

    private final transient long createdAt = System.currentTimeMillis();

    public abstract String eventCode();

    public long getCreatedAt() {
        return createdAt;
    }
}
