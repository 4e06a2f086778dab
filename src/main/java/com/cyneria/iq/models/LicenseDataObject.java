/*
 * Holds one license duration in milliseconds, read from "license_miliseconds". The setter accepts
 * only an int, which is widened to long.
 */
package com.cyneria.iq.models;

import com.google.gson.annotations.SerializedName;

public class LicenseDataObject
{
    @SerializedName("license_miliseconds")
    private long license_miliseconds;

    public long getLicenseInMiliseconds()
    {
        return license_miliseconds;
    }

    public void setLicenseInMiliseconds(int licenseInMiliseconds)
    {
        this.license_miliseconds = licenseInMiliseconds;
    }
}
