/*
 * Event recorded when a screen opens, holding the current and previous page ids and view lists.
 * All four values arrive through the constructor, and any of them may be null.
 */
package com.obsalio.events;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.obsalio.ObsalioEvent;

import java.util.List;

/**
 * Counterpart of ObsalioEventScreenClose, with the same keys for page ids and view lists.
 */
public class ObsalioEventScreenOpen extends ObsalioEvent {

    private static final String EVENT_CODE = "n:sco";

    @SerializedName("ee")
    private String pageId;

    @SerializedName("ef")
    private String prevPageId;

    @SerializedName("eg")
    private List<String> viewList;

    @SerializedName("eh")
    private List<String> prevViewList;

    /**
     * The view lists are kept by reference, so later changes by the caller show up in the event.
     */
    public ObsalioEventScreenOpen(@Nullable String pageId, @Nullable String prevPageId, @Nullable List<String> viewList, @Nullable List<String> prevViewList) {
        this.pageId = pageId;
        this.prevPageId = prevPageId;
        this.viewList = viewList;
        this.prevViewList = prevViewList;
    }

    @Override
    public String eventCode() {
        return EVENT_CODE;
    }
}
