/*
 * Holds one version of a product, read from JSON by Gson and passed between Android components as
 * a Parcelable. Each JSON key is accepted in either lowercase or capitalized form. The Parcel
 * constructor reads fields in the same order that writeToParcel writes them. The two lists are
 * written as generic lists, and their items are rebuilt with their own class loaders.
 */
package com.cyneria.iq.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductVersionModel implements Parcelable {

    /**
     * The alternate name lets Gson fill this field from either "name" or "Name", and every field
     * below follows the same pattern.
     */
    @SerializedName(value = "name", alternate = {"Name"})
    public String name;
    @SerializedName(value = "price", alternate = {"Price"})
    public String price;
    @SerializedName(value = "action", alternate = {"Action"})
    public String action;
    @SerializedName(value = "offers", alternate = {"Offers"})
    public List<VersionOffer> versionOffers;
    @SerializedName(value = "assets", alternate = {"Assets"})
    public List<VersionAsset> versionAssets;

    @SerializedName(value = "recommendedCatalog", alternate = {"RecommendedCatalog"})
    private String recommendedCatalog;

    /**
     * Used by Gson and by callers that fill fields through setters, with all fields starting null.
     */
    public ProductVersionModel() {
    }

    /**
     * Reads the strings and lists in exactly the order writeToParcel writes them, so changing one
     * side without the other shifts every later field.
     */
    public ProductVersionModel(Parcel in) {
        name = in.readString();
        price = in.readString();
        action = in.readString();
        // readArrayList needs the element class loader to rebuild each VersionOffer, and a list
        // written as null comes back null.
        versionOffers = in.readArrayList(VersionOffer.class.getClassLoader());
        versionAssets = in.readArrayList(VersionAsset.class.getClassLoader());
        recommendedCatalog = in.readString();
    }

    public static final Creator<ProductVersionModel> CREATOR = new Creator<ProductVersionModel>() {
        @Override
        public ProductVersionModel createFromParcel(Parcel source) {
            return new ProductVersionModel(source);
        }

        @Override
        public ProductVersionModel[] newArray(int size) {
            return new ProductVersionModel[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public List<VersionOffer> getVersionOffers() {
        return versionOffers;
    }

    public void setVersionOffers(List<VersionOffer> productOffers) {
        this.versionOffers = productOffers;
    }

    public List<VersionAsset> getVersionAssets() {
        return versionAssets;
    }

    public void setVersionAssets(List<VersionAsset> versionAssets) {
        this.versionAssets = versionAssets;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not used here, and recommendedCatalog is written last to match its
     * read at the end of the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(price);
        parcel.writeString(action);
        parcel.writeList(versionOffers);
        parcel.writeList(versionAssets);
        parcel.writeString(recommendedCatalog);
    }

    public String getRecommendedCatalog() {
        return recommendedCatalog;
    }

    public void setRecommendedCatalog(String recommendedCatalog) {
        this.recommendedCatalog = recommendedCatalog;
    }
}
