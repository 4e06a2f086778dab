/*
 * Wraps a single AboutUs object that Gson reads from the "aboutUs" key of a response; the getter
 * returns null when that key is absent.
 */
package com.cyneria.iq.models;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("UnusedDeclaration")
public class AboutInfoModel extends BaseResponse {

    @SerializedName("aboutUs")
    private AboutUs aboutUs;

    public AboutUs getAboutUs() {
        return aboutUs;
    }

    public void setAboutUs(AboutUs aboutUs) {
        this.aboutUs = aboutUs;
    }
}
