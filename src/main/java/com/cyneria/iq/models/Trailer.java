/*
 * Holds two trailer identifiers read by Gson. The JSON key trailerAssetId fills the field
 * trailerAssetsId, so renaming the field alone does not change the key.
 */
package com.cyneria.iq.models;

import com.google.gson.annotations.SerializedName;

public class Trailer {

    @SerializedName("trailerAssetId")
    private String trailerAssetsId;

    @SerializedName("trailerCmsContentId")
    private String trailerCmsContentId;

    public Trailer() {
    }

    public String getTrailerAssetsId() {
        return trailerAssetsId;
    }

    public void setTrailerAssetsId(String trailerAssetsId) {
        this.trailerAssetsId = trailerAssetsId;
    }

    public String getTrailerCmsContentId() {
        return trailerCmsContentId;
    }

    public void setTrailerCmsContentId(String trailerCmsContentId) {
        this.trailerCmsContentId = trailerCmsContentId;
    }
}
