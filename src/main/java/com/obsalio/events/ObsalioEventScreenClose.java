/*
 * Event recorded when a screen closes; all of its values are passed once through the constructor
 * and there are no setters. Besides the page and view identifiers it shared with the open event,
 * it carries time spent, inputs and an exit flag.
 */
package com.obsalio.events;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.obsalio.ObsalioEvent;

import java.util.List;

/**
 * Screen close event. It uses the same keys ("ee" to "eh") for page ids and view lists as
 * ObsalioEventScreenOpen.
 */
public class ObsalioEventScreenClose extends ObsalioEvent {

    private static final String EVENT_CODE = "n:scc";

    @SerializedName("ee")
    private String pageId;

    @SerializedName("ef")
    private String prevPageId;

    @SerializedName("eg")
    private List<String> viewList;

    @SerializedName("eh")
    private List<String> prevViewList;

    /**
     * Boxed Double, so a caller with no measured duration can pass null.
     */
    @SerializedName("el")
    private Double timeInPage;

    @SerializedName("ea")
    private String inputs;

    /**
     * Filled from the constructor's isExitOperationTakingPlace argument.
     */
    @SerializedName("fg")
    private Boolean exitFlag;

    /**
     * Lists are stored as given, not copied, so changing them before serialization changes the
     * payload.
     */
    public ObsalioEventScreenClose(@Nullable String pageId, @Nullable String prevPageId, @Nullable List<String> viewList, @Nullable List<String> prevViewList, @Nullable Double timeInPage, @Nullable String inputs, @Nullable Boolean isExitOperationTakingPlace) {
        this.pageId = pageId;
        this.prevPageId = prevPageId;
        this.viewList = viewList;
        this.prevViewList = prevViewList;
        this.timeInPage = timeInPage;
        this.inputs = inputs;
        this.exitFlag = isExitOperationTakingPlace;
    }

    @Override
    public String eventCode() {
        return EVENT_CODE;
    }
}
