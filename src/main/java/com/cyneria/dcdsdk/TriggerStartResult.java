/*
 * Carries the box and the native start outcome into onPostExecute.
 */
package com.cyneria.dcdsdk;

final class TriggerStartResult {
    final DcdSetTopBox owner;
    TriggerStartResult(DcdSetTopBox owner) {
        this.owner = owner;
    }
    DcdSetTopBox stb;
    boolean success;
}
