/*
 * Screen error event: the page where the error appeared plus its title and message, each filled by
 * its own setter and null until then.
 */
package com.obsalio.events;

import com.google.gson.annotations.SerializedName;
import com.obsalio.ObsalioEvent;

public class ObsalioEventScreenError extends ObsalioEvent {

    private static final String EVENT_CODE = "n:see";

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    /**
     * Same "ee" key as the page id of the screen open and close events.
     */
    @SerializedName("ee")
    private String pageId;

    public void setErrorTitle(String errorTitle) {
        this.errorTitle = errorTitle;
    }

    @SerializedName("ea")
    private String errorTitle;

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @SerializedName("eb")
    private String errorMessage;

    @Override
    public String eventCode() {
        return EVENT_CODE;
    }

}
