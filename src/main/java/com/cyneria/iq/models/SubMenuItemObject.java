/*
 * Describes one menu entry that can hold child entries of the same class in subMenu, so Gson reads
 * a tree of any depth. catId, parentName, externalProductName, isSelectedItem, intent and
 * intentType have no annotation, so Gson maps them by field name only if such keys appear;
 * otherwise callers set them through setters. Each item can carry an Android Intent and an
 * Enums.IntentType alongside its display data.
 */
package com.cyneria.iq.models;

import android.content.Intent;

import com.cyneria.iq.utils.Enums;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubMenuItemObject {

    @SerializedName("title")
    private String title;

    @SerializedName("type")
    private String type;

    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("iconUrl")
    private String iconUrl;

    /**
     * The list is null, not empty, when the key is absent, so check for null before walking it.
     */
    @SerializedName("subMenu")
    private List<SubMenuItemObject> subMenu;

    /**
     * Boxed, so getIsFeatured returns null when the key is missing, which is a separate state from
     * false.
     */
    @SerializedName("isFeatured")
    private Boolean isFeatured;

    /**
     * Public field that getcatId and setcatId also read and write, so both paths share one value.
     */
    public String catId;

    @SerializedName("seltanorPrefix")
    private Boolean seltanorPrefix;

    @SerializedName("seltanorCg")
    private String seltanorCg;

    /**
     * The field Id, with a capital I, is bound to the JSON key id; getId and setId are its
     * accessors.
     */
    @SerializedName("id")
    private String Id;

    @SerializedName("parentId")
    private String parentId;

    private String parentName;

    private String externalProductName;

    @SerializedName("message")
    private String message;

    /**
     * Starts false, and only setSelectedItem changes it unless the JSON carries an isSelectedItem
     * key.
     */
    private boolean isSelectedItem = false;

    private Intent intent;

    private Enums.IntentType intentType;

    public String getcatId() {
        return catId;
    }

    public void setcatId(String catId) {
        this.catId = catId;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public Boolean getSeltanorPrefix() {
        return seltanorPrefix;
    }

    public void setSeltanorPrefix(Boolean seltanorPrefix) {
        this.seltanorPrefix = seltanorPrefix;
    }

    public String getSeltanorCg() {
        return seltanorCg;
    }

    public void setSeltanorCg(String seltanorCg) {
        this.seltanorCg = seltanorCg;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelectedItem() {
        return isSelectedItem;
    }

    public void setSelectedItem(boolean selectedItem) {
        isSelectedItem = selectedItem;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Enums.IntentType getIntentType() {
        return intentType;
    }

    public void setIntentType(Enums.IntentType intentType) {
        this.intentType = intentType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public List<SubMenuItemObject> getSubMenu() {
        return subMenu;
    }

    public void setSubMenu(List<SubMenuItemObject> subMenu) {
        this.subMenu = subMenu;
    }

    public Boolean getIsFeatured() {
        return isFeatured;
    }

    public void setIsFeatured(Boolean isFeatured) {
        this.isFeatured = isFeatured;
    }

    public String getExternalProductName() {
        return externalProductName;
    }

    public void setExternalProductName(String externalProductName) {
        this.externalProductName = externalProductName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
