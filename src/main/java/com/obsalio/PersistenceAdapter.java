package com.obsalio;

/**
 * Keeps requests that have not reached the service yet.
 */
public interface PersistenceAdapter {

    void fetchObjects(OnFetchCompletedListener listener);

    void saveObject(StorageObject object);

    void removeObject(StorageObject object);
}
