/*
 * Receives an asynchronous SDK result together with its error, possibly null.
 */
package com.cyneria.dcdsdk;

public interface DcdCallbackHandler {
    void handle(Object result, DcdError error);
}
