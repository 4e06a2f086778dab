package com.obsalio;

import java.util.List;

/**
 * An object kept in the library's SQLite store. A storage id of -1 means not yet stored; an object
 * that replaces stored ones names their ids in getContainedIds(), and they are deleted when it is
 * inserted.
 */
public abstract class StorageObject {

    private transient long storageId = -1;

    public long getStorageId() {
        return storageId;
    }

    public void setStorageId(long storageId) {
        this.storageId = storageId;
    }

    public List<Long> getContainedIds() {
        return null;
    }
}
