package com.cyneria.iq.models;

import unnamed.x32;

/**
 * Holds a single flag, false unless set.
 */
public class DownloadStatusChangeModel {

    @x32("IsStatusChange")
    private boolean isStatusChanged;

    public boolean isStatusChanged() {
        return isStatusChanged;
    }

    public void setStatusChanged(boolean statusChanged) {
        isStatusChanged = statusChanged;
    }

}
