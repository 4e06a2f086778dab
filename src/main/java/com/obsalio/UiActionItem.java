package com.obsalio;

import com.google.gson.annotations.SerializedName;

/**
 * A UI element named by the configuration: the page (activity name) and the view's resource entry
 * name; an empty item stands for the whole page.
 */
public class UiActionItem {

    @SerializedName("page")
    private String uiPage = "";

    @SerializedName("item")
    private String uiItem = "";

    public String getUiPage() {
        return uiPage;
    }

    public String getUiItem() {
        return uiItem;
    }
}
