/*
 * Carries seven string identifiers for an offer order: the usage spec, the billing frequency and
 * its type code, the offer from and to ids, the service account and a recommended catalog. They
 * are filled from snake_case JSON keys, and the object can pass between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel handle the seven strings in the same order,
 * and CREATOR is how Android rebuilds an instance from a Parcel.
 */
package com.cyneria.iq.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OfferOrderDataObject implements Parcelable {
    @SerializedName("usage_spec_id")
    private String usageSpecId;
    @SerializedName("bill_frequency")
    private String billFrequency;

    @SerializedName("bill_frequency_type_cd")
    private String billFrequencyTypeCd;

    @SerializedName("offer_from_id")
    private String offerFromId;

    @SerializedName("offer_to_id")
    private String offerToId;

    @SerializedName("service_account_id")
    private String serviceAccountId;

    /**
     * Accepts either "recommendedCatalog" or "RecommendedCatalog" from the JSON. If both are
     * present, Gson keeps the last one it reads.
     */
    @SerializedName(value = "recommendedCatalog", alternate = "RecommendedCatalog")
    private String recommendedCatalog;

    /**
     * This is the only constructor. Its reads must match the order in writeToParcel: swapping
     * offerFromId and offerToId here, for example, would silently exchange the two ids after a
     * round trip.
     */
    public OfferOrderDataObject(Parcel in) {
        usageSpecId = in.readString();
        billFrequency = in.readString();
        billFrequencyTypeCd = in.readString();
        offerFromId = in.readString();
        offerToId = in.readString();
        serviceAccountId = in.readString();
        recommendedCatalog = in.readString();
    }

    /**
     * Android reads this static field by name to recreate single instances and arrays of them.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public OfferOrderDataObject createFromParcel(Parcel in) {
            return new OfferOrderDataObject(in);
        }

        @Override
        public OfferOrderDataObject[] newArray(int size) {
            return new OfferOrderDataObject[size];
        }
    };


    /**
     * Writes the fields in the order the constructor reads them, so a new field needs a matching
     * line at the same position in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(usageSpecId);
        dest.writeString(billFrequency);
        dest.writeString(billFrequencyTypeCd);
        dest.writeString(offerFromId);
        dest.writeString(offerToId);
        dest.writeString(serviceAccountId);
        dest.writeString(recommendedCatalog);
    }

    /**
     * Returns 0, which declares no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getBillFrequency() {
        return billFrequency;
    }

    public void setBillFrequency(String billFrequency) {
        this.billFrequency = billFrequency;
    }

    public String getBillFrequencyTypeCd() {
        return billFrequencyTypeCd;
    }

    public void setBillFrequencyTypeCd(String billFrequencyTypeCd) {
        this.billFrequencyTypeCd = billFrequencyTypeCd;
    }

    public String getOfferFromId() {
        return offerFromId;
    }

    public void setOfferFromId(String offerFromId) {
        this.offerFromId = offerFromId;
    }

    public String getOfferToId() {
        return offerToId;
    }

    public void setOfferToId(String offerToId) {
        this.offerToId = offerToId;
    }

    public String getServiceAccountId() {
        return serviceAccountId;
    }

    public void setServiceAccountId(String serviceAccountId) {
        this.serviceAccountId = serviceAccountId;
    }

    public String getUsageSpecId() {
        return usageSpecId;
    }

    public void setUsageSpecId(String usageSpecId) {
        this.usageSpecId = usageSpecId;
    }

    public String getRecommendedCatalog() {
        return recommendedCatalog;
    }

    public void setRecommendedCatalog(String recommendedCatalog) {
        this.recommendedCatalog = recommendedCatalog;
    }
}
