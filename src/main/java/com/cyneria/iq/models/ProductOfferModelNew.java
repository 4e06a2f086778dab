/*
 * Holds a list of offers with a verification message and flag, mapped from snake_case JSON keys by
 * Gson. It can also be sent across Android components as a Parcelable. Only verificationMessage,
 * verificationRequired and offers are written to and read from the parcel, so recommendedCatalog
 * is null on an object rebuilt from a parcel. getOffers never returns null.
 */
package com.cyneria.iq.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProductOfferModelNew implements Parcelable {

    @SerializedName("offers")
    private List<OfferBaseDataObject> offers;

    @SerializedName("verification_message")
    private String verificationMessage;

    /**
     * A primitive boolean, so a missing key reads as false.
     */
    @SerializedName("verification_required")
    private boolean verificationRequired;

    @SerializedName("recommended_catalog")
    private String recommendedCatalog;

    /**
     * The reads must follow the exact order of writeToParcel: message, flag, then list. Reordering
     * either side would misread every later value.
     */
    public ProductOfferModelNew(Parcel parcel) {
        this.verificationMessage = parcel.readString();
        // writeToParcel stores true as 1 and false as 0, so only 1 maps back to true.
        this.verificationRequired = parcel.readInt() == 1;
        // The class loader is needed to rebuild OfferBaseDataObject entries. An empty list written
        // out comes back as an empty list, and a null list comes back as null.
        this.offers = parcel.readArrayList(OfferBaseDataObject.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(verificationMessage);
        out.writeInt(verificationRequired ? 1 : 0);
        out.writeList(offers);
    }


    /**
     * Declared with the raw Creator type, so createFromParcel's result is typed as Object for
     * callers using the interface.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public ProductOfferModelNew createFromParcel(Parcel in) {
            return new ProductOfferModelNew(in);
        }

        public ProductOfferModelNew[] newArray(int size) {
            return new ProductOfferModelNew[size];
        }
    };


    public List<OfferBaseDataObject> getOffers() {
        // A null field yields a fresh empty list on each call. Items added to that returned list
        // are not stored back into this object.
        return offers == null ? new ArrayList<>() : offers;
    }

    public void setOffers(List<OfferBaseDataObject> offers) {
        this.offers = offers;
    }

    public String getVerificationMessage() {
        return verificationMessage;
    }

    public void setVerificationMessage(String verificationMessage) {
        this.verificationMessage = verificationMessage;
    }

    public boolean getVerificationRequired() {
        return verificationRequired;
    }

    public void setVerificationRequired(boolean verificationRequired) {
        this.verificationRequired = verificationRequired;
    }

    public String getRecommendedCatalog() {
        return recommendedCatalog;
    }

    public void setRecommendedCatalog(String recommendedCatalog) {
        this.recommendedCatalog = recommendedCatalog;
    }
}
