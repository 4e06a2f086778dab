package com.obsalio;

import java.util.List;

/**
 * Receives the stored objects, in insertion order, or null when the fetch failed.
 */
public interface OnFetchCompletedListener {

    void onFetchCompleted(List<StorageObject> objects);
}
