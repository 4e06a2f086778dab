/*
 * Describes one asset of a content version through four strings (usage spec id, asset id, label
 * and type) and implements Serializable.
 */
package com.cyneria.iq.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VersionAsset implements Serializable {

    /**
     * Here the capitalized name is the value, used when writing, and the lowercase name is the
     * alternate accepted on read. This is the reverse of VersionOffer, so JSON written from this
     * class uses capitalized keys.
     */
    @SerializedName(alternate = "usageSpecId", value = "UsageSpecId")
    public String usageSpecId;

    @SerializedName(alternate = "assetId", value = "AssetId")
    public String assetId;

    @SerializedName(alternate = "assetLabel", value = "AssetLabel")
    public String assetLabel;

    @SerializedName(alternate = "assetType", value = "AssetType")
    public String assetType;

    public String getUsageSpecId() {
        return usageSpecId;
    }

    public void setUsageSpecId(String usageSpecId) {
        this.usageSpecId = usageSpecId;
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getAssetLabel() {
        return assetLabel;
    }

    public void setAssetLabel(String assetLabel) {
        this.assetLabel = assetLabel;
    }

    public String getAssetType() {
        return assetType;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }
}
