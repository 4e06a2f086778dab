package com.cyneria.iq.mobil.provider.network.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One entry of the user's profile links: a title, the url key that tells which page it opens
 * ("listelerim" is the my-lists entry) and its child links (the tabs of that page).
 */
public class LinkModel {

    @SerializedName("text")
    private String text;

    @SerializedName("url")
    private String url;

    @SerializedName("subItems")
    private List<LinkModel> subItems;

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public List<LinkModel> getSubItems() {
        return subItems;
    }
}
