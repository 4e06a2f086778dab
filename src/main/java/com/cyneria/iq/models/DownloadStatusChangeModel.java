/*
 * Holds the one flag Gson reads from "IsStatusChange"; it stays false when the key is absent.
 */
package com.cyneria.iq.models;

import com.google.gson.annotations.SerializedName;

public class DownloadStatusChangeModel {

    @SerializedName("IsStatusChange")
    private boolean isStatusChanged;

    public boolean isStatusChanged() {
        return isStatusChanged;
    }

    public void setStatusChanged(boolean statusChanged) {
        isStatusChanged = statusChanged;
    }

}
