/*
 * Holds a product-detail response that Gson builds from JSON. The outer class extends BaseResponse
 * and binds the key "ProductDetails" to one inner ProductDetail object. ProductDetail binds its
 * fields by @SerializedName to keys such as "id", "season", "metadata", "bigPosterUrl" and
 * "webUrl". Gson writes the fields directly. Every accessor only reads or replaces a field, with
 * no checks, defaults or copying. ProductDetail is a non-static inner class, so each instance is
 * tied to an enclosing ProductDetailModel.
 */
package com.cyneria.iq.models;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductDetailModel extends BaseResponse {

    /**
     * Bound to the JSON key "ProductDetails". It holds a single ProductDetail, not a list, and is
     * public, so it can also be set without the setter.
     */
    @SerializedName("ProductDetails")
    public ProductDetail product;

    public ProductDetail getProduct() {
        return product;
    }

    /**
     * Despite the plural name, this replaces the one ProductDetail held in the product field.
     */
    public void setProducts(ProductDetail product) {
        this.product = product;
    }


    /**
     * Because this class is not static, creating one outside the outer class needs an enclosing
     * instance, as in outer.new ProductDetail(). Its fields are null or zero for any key missing
     * from the JSON.
     */
    public class ProductDetail implements Serializable {

        @SerializedName("id") private String id;
        @SerializedName("type") private String type;
        /**
         * The JSON key "season" fills this list of seasons. It stays null when the key is absent.
         */
        @SerializedName("season") private List<ProductSeasonModel> seasonList;
        /**
         * Unlike the other fields, this one is public and capitalised. It is reachable both
         * directly and through getMetaData/setMetaData.
         */
        @SerializedName("metadata") public List<ProductMetaDataModel> MetaData;

        /**
         * A boxed Boolean, so it is null when the key is missing. Callers that unbox it into a
         * boolean throw a NullPointerException in that case.
         */
        @SerializedName("isFavorite") private Boolean isFavorite;
        @SerializedName("shareUrl") private String shareUrl;
        @SerializedName("posterUrl") private String posterUrl;
        /**
         * The JSON key "bigPosterUrl" is exposed in Java as backgroundPosterUrl.
         */
        @SerializedName("bigPosterUrl") private String backgroundPosterUrl;
        /**
         * The JSON key "webUrl" is exposed in Java as deeplink.
         */
        @SerializedName("webUrl") private String deeplink;
        @SerializedName("shortDescription") private String shortDescription;
        @SerializedName("longDescription") private String longDescription;
        @SerializedName("titleOriginal") @Expose private String titleOriginal;
        @SerializedName("titleRegional") private String titleRegional;
        @SerializedName("studio") private String studio;
        /**
         * seasonNo and episodeNo are primitive ints, so a missing key reads as 0. A real 0 cannot
         * be told apart from an absent value.
         */
        @SerializedName("seasonNo") private int seasonNo;
        @SerializedName("episodeNo") private int episodeNo;
        /**
         * A boxed Boolean, so it is null, not false, when the key is absent.
         */
        @SerializedName("needPvr") private Boolean needPvr;
        @SerializedName("smartSigns") private List<SmartSignModel> smartSigns;
        @SerializedName("followme") private FollowMeListDataModel.FollowMeData followmeData;
        @SerializedName("episodeOrderField") private String episodeOrderField;
        @SerializedName("episodeOrderMode") private String episodeOrderMode;
        /**
         * The key is snake_case, unlike its neighbours. The float reads 0.0 when the key is
         * absent. No setter exists, so only deserialization fills it.
         */
        @SerializedName("user_rating") private float userRating;

        /**
         * Boxed, unlike seasonNo, so a missing duration shows as null rather than 0.
         */
        @SerializedName("totalDuration") private Integer totalDuration;

        @SerializedName("keyTimes") private List<KeyTimeModel> keyTimes;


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

        public List<ProductSeasonModel> getSeasonList() {
            return seasonList;
        }

        public void setSeasonList(List<ProductSeasonModel> seasonList) {
            this.seasonList = seasonList;
        }

        public int getSeasonNo() {
            return seasonNo;
        }

        public void setSeasonNo(int seasonNo) {
            this.seasonNo = seasonNo;
        }

        public int getEpisodeNo() {
            return episodeNo;
        }

        public void setEpisodeNo(int episodeNo) {
            this.episodeNo = episodeNo;
        }

        public FollowMeListDataModel.FollowMeData getFollowmeData() {
            return followmeData;
        }

        public void setFollowmeData(FollowMeListDataModel.FollowMeData followmeData) {
            this.followmeData = followmeData;
        }

        /**
         * Capitalised accessor name. It returns the boxed value, so the result may be null.
         */
        public Boolean IsFavorite() {
            return isFavorite;
        }

        public void setIsFavorite(Boolean isFavorite) {
            this.isFavorite = isFavorite;
        }

        public List<ProductMetaDataModel> getMetaData() {
            return MetaData;
        }

        public void setMetaData(List<ProductMetaDataModel> metaData) {
            MetaData = metaData;
        }

        public String getStudio() {
            return studio;
        }

        public void setStudio(String studio) {
            this.studio = studio;
        }

        public Boolean getNeedPvr() {
            return needPvr;
        }

        public void setNeedPvr(Boolean needPvr) {
            this.needPvr = needPvr;
        }

        public List<SmartSignModel> getSmartSigns() {
            return smartSigns;
        }

        public void setSmartSigns(List<SmartSignModel> smartSigns) {
            this.smartSigns = smartSigns;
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

        public Integer getTotalDuration() {
            return totalDuration;
        }

        public void setTotalDuration(Integer totalDuration) {
            this.totalDuration = totalDuration;
        }

        public float getUserRating() {
            return userRating;
        }

        public String getBackgroundPosterUrl() {
            return backgroundPosterUrl;
        }

        public void setBackgroundPosterUrl(String backgroundPosterUrl) {
            this.backgroundPosterUrl = backgroundPosterUrl;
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
    }
}
