/*
 * Holds a content item's titles, poster, descriptions, episode and season numbers, season list and
 * related data. Gson fills it from JSON, and it is carried between Android components as a
 * Parcelable that extends BaseItemModel. The parent's fields are parceled first, then this class's
 * fields in a fixed order that the Parcel constructor reads back the same way. Nullable Boolean
 * flags are flattened to ints, so a null flag comes back from a parcel as false. Equality and
 * hashing depend only on the id, so lists and sets treat two instances with the same id as one
 * item.
 */
package com.cyneria.iq.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.cyneria.iq.mobil.provider.base.list.model.BaseItemModel;
import com.cyneria.iq.mobil.provider.network.model.response.livesports.LiveSportsItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Products extends BaseItemModel {

    @SerializedName("id")
    private String id;

    @SerializedName("type")
    private String type;

    @SerializedName("titleOriginal")
    private String titleOriginal;

    @SerializedName("titleRegional")
    private String titleRegional;

    @SerializedName("posterUrl")
    private String posterUrl;

    @SerializedName("longDescription")
    private String longDescription;

    @SerializedName("shortDescription")
    private String shortDescription;

    @SerializedName("shareUrl")
    private String shareUrl;

    /**
     * Boxed, so it stays null when the JSON lacks the key, and writeToParcel turns that null into
     * 0.
     */
    @SerializedName("isFavorite")
    private Boolean isFavorite;

    /**
     * Filled from the "followme" key and parceled as a nested Parcelable.
     */
    @SerializedName("followme")
    private FollowMeListDataModel.FollowMeData followmeData;

    @SerializedName("needPvr")
    private Boolean needPvr;

    @SerializedName("parentId")
    private String parentId;

    @SerializedName("description")
    private String description;

    /**
     * Primitive, so a missing JSON key leaves it at 0, and the same holds for seasonNo.
     */
    @SerializedName("episodeNo")
    private int episodeNo;

    @SerializedName("seasonNo")
    private int seasonNo;

    @SerializedName("episodeOrderField")
    private String episodeOrderField;

    @SerializedName("episodeOrderMode")
    private String episodeOrderMode;

    @SerializedName("season")
    private List<ProductSeasonModel> seasonList;

    @SerializedName("listTitleOfSeasonEpisode")
    private String listTitleOfSeasonEpisode;

    @SerializedName("totalDuration")
    private String totalDuration;

    @SerializedName("year")
    private String year;

    /**
     * Starts as false through the field initializer, so it stays false unless JSON, a parcel or
     * the setter changes it.
     */
    @SerializedName("ProductButtonsSelected")
    private Boolean productButtonsSelected = false;

    /**
     * Parceled as a nested Parcelable with its own class loader, after productButtonsSelected and
     * before deeplink.
     */
    private ChannelInfo channelInfo;

    private LiveSportsItem liveSportInfo;

    /**
     * Filled from the "webUrl" JSON key, even though the field and its accessors use the name
     * deeplink.
     */
    @SerializedName("webUrl")
    private String deeplink;

    @SerializedName("keyTimes")
    private List<KeyTimeModel> keyTimes;

    /**
     * Rebuilds instances through the Parcel constructor, and newArray allocates typed arrays when
     * Products arrays are read from a parcel.
     */
    public static final Parcelable.Creator<Products> CREATOR = new Parcelable.Creator<Products>() {
        @Override
        public Products createFromParcel(Parcel parcel) {
            return new Products(parcel);
        }

        @Override
        public Products[] newArray(int i) {
            return new Products[i];
        }
    };

    public Products() {
        super();
    }

    /**
     * Calls super first so the base fields are read before this class reads its own. The reads
     * must follow writeToParcel exactly, including seasonNo and keyTimes at the very end.
     */
    public Products(Parcel parcel) {
        super(parcel);
        id = parcel.readString();
        type = parcel.readString();
        titleOriginal = parcel.readString();
        titleRegional = parcel.readString();
        posterUrl = parcel.readString();
        longDescription = parcel.readString();
        shortDescription = parcel.readString();
        shareUrl = parcel.readString();
        // Boolean flags travel as ints, where 1 reads back as true and anything else as false, so
        // a null written as 0 returns as false.
        isFavorite = parcel.readInt() == 1;
        followmeData = parcel.readParcelable(FollowMeListDataModel.FollowMeData.class.getClassLoader());
        needPvr = parcel.readInt() == 1;
        episodeNo = parcel.readInt();
        episodeOrderField = parcel.readString();
        episodeOrderMode = parcel.readString();
        totalDuration = parcel.readString();
        // createTypedArrayList pairs with writeTypedList using the element CREATOR, and a null
        // list written on one side comes back null.
        seasonList = parcel.createTypedArrayList(ProductSeasonModel.CREATOR);
        parentId = parcel.readString();
        listTitleOfSeasonEpisode = parcel.readString();
        description = parcel.readString();
        year = parcel.readString();
        productButtonsSelected = parcel.readInt() == 1;
        channelInfo = parcel.readParcelable(ChannelInfo.class.getClassLoader());
        deeplink = parcel.readString();
        seasonNo = parcel.readInt();
        keyTimes = parcel.createTypedArrayList(KeyTimeModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay first to match the super(parcel) call at the start of the reading constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(titleOriginal);
        dest.writeString(titleRegional);
        dest.writeString(posterUrl);
        dest.writeString(longDescription);
        dest.writeString(shortDescription);
        dest.writeString(shareUrl);
        // Boolean.TRUE.equals maps both false and null to 0 without unboxing a null value.
        dest.writeInt(Boolean.TRUE.equals(isFavorite) ? 1 : 0);
        dest.writeParcelable(followmeData,flags);
        dest.writeInt(Boolean.TRUE.equals(needPvr) ? 1 : 0);
        dest.writeInt(episodeNo);
        dest.writeString(episodeOrderField);
        dest.writeString(episodeOrderMode);
        dest.writeString(totalDuration);
        dest.writeTypedList(seasonList);
        dest.writeString(parentId);
        dest.writeString(listTitleOfSeasonEpisode);
        dest.writeString(description);
        dest.writeString(year);
        dest.writeInt(productButtonsSelected ? 1 : 0);
        dest.writeParcelable(channelInfo,flags);
        dest.writeString(deeplink);
        dest.writeInt(seasonNo);
        dest.writeTypedList(keyTimes);
    }

    /**
     * Delegates to BaseItemModel, so the parent decides the content flags.
     */
    @Override
    public int describeContents() {
        return super.describeContents();
    }

    /**
     * Returns the boxed field, which is false unless the setter, a parcel or JSON set it
     * otherwise.
     */
    public Boolean isProductButtonsSelected() {
        return productButtonsSelected;
    }

    public void setProductButtonsSelected(boolean productButtonsSelected) {
        this.productButtonsSelected = productButtonsSelected;
    }

    public String getProductId() {
        return id;
    }

    public void setProductId(String id) {
        this.id = id;
    }

    public String getProductType() {
        return type;
    }

    public void setProductType(String type) {
        this.type = type;
    }

    public String getTitleOriginal() {
        return titleOriginal;
    }

    public void setTitleOriginal(String titleOriginal) {
        this.titleOriginal = titleOriginal;
    }

    public String getTitleRegional() {
        return titleRegional;
    }

    public void setTitleRegional(String titleRegional) {
        this.titleRegional = titleRegional;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public FollowMeListDataModel.FollowMeData getFollowmeData() {
        return followmeData;
    }

    public void setFollowmeData(FollowMeListDataModel.FollowMeData followmeData) {
        this.followmeData = followmeData;
    }

    /**
     * Returns the raw boxed value, which can be null for an item built from JSON without the key.
     */
    public Boolean IsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(Boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public Boolean getNeedPvr() {
        return needPvr;
    }

    public void setNeedPvr(Boolean needPvr) {
        this.needPvr = needPvr;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getEpisodeNo() {
        return episodeNo;
    }

    public void setEpisodeNo(int episodeNo) {
        this.episodeNo = episodeNo;
    }

    public int getSeasonNo() {
        return seasonNo;
    }

    public void setSeasonNo(int seasonNo) {
        this.seasonNo = seasonNo;
    }

    public String getEpisodeOrderField() {
        return episodeOrderField;
    }

    public void setEpisodeOrderField(String episodeOrderField) {
        this.episodeOrderField = episodeOrderField;
    }

    public String getEpisodeOrderMode() {
        return episodeOrderMode;
    }

    public void setEpisodeOrderMode(String episodeOrderMode) {
        this.episodeOrderMode = episodeOrderMode;
    }

    public List<ProductSeasonModel> getSeasonList() {
        return seasonList;
    }

    public void setSeasonList(List<ProductSeasonModel> seasonList) {
        this.seasonList = seasonList;
    }

    public String getListTitleOfSeasonEpisode() {
        return listTitleOfSeasonEpisode;
    }

    public void setListTitleOfSeasonEpisode(String listTitleOfSeasonEpisode) {
        this.listTitleOfSeasonEpisode = listTitleOfSeasonEpisode;
    }

    public String getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(String totalDuration) {
        this.totalDuration = totalDuration;
    }

    public LiveSportsItem getLiveSportInfo() {
        return liveSportInfo;
    }

    public void setLiveSportInfo(LiveSportsItem liveSportInfo) {
        this.liveSportInfo = liveSportInfo;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public List<KeyTimeModel> getKeyTimes() {
        return keyTimes;
    }

    public void setKeyTimes(List<KeyTimeModel> keyTimes) {
        this.keyTimes = keyTimes;
    }

    /**
     * Two products are equal only when this id is non-null and equals the other's id, so an object
     * with a null id equals nothing but itself. For example, ids "a" and "a" give true, while ids
     * null and null give false.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == this) return true;

        if (!(obj instanceof Products)) {
            return false;
        }

        Products tempProduct = (Products) obj;
        return this.id != null && this.id.equals(tempProduct.getProductId());
    }

    /**
     * Agrees with equals, because equal ids give equal hashes, and a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
