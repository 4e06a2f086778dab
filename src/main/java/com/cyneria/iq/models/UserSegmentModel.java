/*
 * Read-only Gson model of the user's segments: each of the thirteen fields is filled from the JSON
 * key of the same name and exposed by a getter with no setter, so the values are set only by Gson
 * when it builds the object.
 */
package com.cyneria.iq.models;

import com.google.gson.annotations.SerializedName;

/**
 * The user's segment values ("userSegmentInfo" of a login), passed on to analytics as vseg1-4 and
 * seg1-9. Unset values read null.
 */
public class UserSegmentModel {

    @SerializedName("vseg1")
    private String vseg1;

    @SerializedName("vseg2")
    private String vseg2;

    @SerializedName("vseg3")
    private String vseg3;

    @SerializedName("vseg4")
    private String vseg4;

    @SerializedName("seg1")
    private String seg1;

    /**
     * seg2, seg3 and seg4 have no matching field in SeltanorDataObject, which holds only seg1 and
     * seg5 to seg9.
     */
    @SerializedName("seg2")
    private String seg2;

    @SerializedName("seg3")
    private String seg3;

    @SerializedName("seg4")
    private String seg4;

    @SerializedName("seg5")
    private String seg5;

    @SerializedName("seg6")
    private String seg6;

    @SerializedName("seg7")
    private String seg7;

    @SerializedName("seg8")
    private String seg8;

    @SerializedName("seg9")
    private String seg9;

    /**
     * Returns the value as parsed, so a missing key gives null and an empty JSON string gives an
     * empty string.
     */
    public String getVseg1() {
        return vseg1;
    }

    public String getVseg2() {
        return vseg2;
    }

    public String getVseg3() {
        return vseg3;
    }

    public String getVseg4() {
        return vseg4;
    }

    public String getSeg1() {
        return seg1;
    }

    public String getSeg2() {
        return seg2;
    }

    public String getSeg3() {
        return seg3;
    }

    public String getSeg4() {
        return seg4;
    }

    public String getSeg5() {
        return seg5;
    }

    public String getSeg6() {
        return seg6;
    }

    public String getSeg7() {
        return seg7;
    }

    public String getSeg8() {
        return seg8;
    }

    public String getSeg9() {
        return seg9;
    }
}
