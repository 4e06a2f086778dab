/*
 * Callback contract through which an asynchronous task hands its finished result back to the
 * caller.
 */
package com.cyneria.iq.mobil.asyncTasks;

public interface AsyncTaskCallback {
    void Completed(Object obj);
}
