/*
 * Holds product data in memory, filled through setters rather than Gson annotations. The static
 * string constants hold JSON key names, most of which match keys bound in
 * ProductDetailModel.ProductDetail. Almost every member is a private field paired with a plain
 * getter and setter. Two accessors do more. setButtons writes the Release list. isSubtitled turns
 * an unset flag into false.
 */
package com.cyneria.iq.models;

import com.cyneria.iq.utils.Enums;

import java.util.Date;
import java.util.List;

public class ProductModel {

    /**
     * These key names are public static but not final, so any code can reassign them at runtime.
     * Every reader then sees the new value.
     */
    public static String PRODUCT_ID = "id";
    public static String PRODUCT_TYPE = "type";
    public static String TITLE_REGIONAL = "titleRegional";
    public static String TITLE_ORIGINAL = "titleOriginal";
    public static String POSTER_URL = "posterUrl";
    public static String LONG_DESCRIPTION = "longDescription";
    public static String SHORT_DESCRIPTION = "shortDescription";
    public static String SHARE_URL = "shareUrl";
    public static String META_DATA = "metadata";
    /**
     * No field here is named buttons. The closest member is setButtons, which stores into Release.
     */
    public static String BUTTONS = "buttons";
    public static String FOLLOWME = "followme";
    public static String TOTAL_DURATION = "totalDuration";

    /**
     * Field names start with a capital letter, while their accessors use normal camelCase. Several
     * numeric-looking values, such as DurationMin, WatchingPercentage, markedTimeInSeconds,
     * YearProduct and TotalDuration, are kept as Strings. Callers must parse them and handle null
     * or non-numeric text themselves.
     */
    private String OfficialReview;
    private String OfficialRating;
    private String LysisId;
    private String ProductId;
    private String Poster;
    private String TitleOriginal;
    private String TitleRegional;
    private String TitleCaps;
    private String Genre;
    private String Directors;
    private String Casts;
    private String DurationMin;
    private String LicenceDescription;
    private String FollowMe;
    private String WatchingPercentage;
    private String markedTimeInSeconds;
    /**
     * Stored separately from isSeries. Nothing in this class keeps the enum type and the series
     * flag consistent.
     */
    private Enums.ProductType ProductType;
    /**
     * Primitive flags default to false until a setter runs.
     */
    private boolean isFavorite;
    private boolean isPermitted;
    private boolean isSeries;
    private boolean ProductButtonsSelected;
    private String YearProduct;
    private String TotalDuration;
    /**
     * Boxed so that "never set" stays null. Once setSubtitled runs, the primitive argument means
     * the field can only hold true or false.
     */
    private Boolean isSubtitled;
    private List<ProductMetaDataModel> MetaData;
    private List<ProductReleaseModel> Release;
    private List<ProductVersionModel> versions;
    private List<ProductVersionModel> downloadableVersions;
    /**
     * This spelling is used throughout the getSesons/setSesons pair, so renaming the field alone
     * leaves the accessors unchanged.
     */
    private List<ProductSeasonModel> Sesons;
    private List<ProductOfferModel> Offer;
    /**
     * java.util.Date is mutable. The setter stores the caller's reference, so later changes to
     * that same Date object show up here.
     */
    private Date DisplayEndDate;
    private String Studio;
    /**
     * Free-text error attached to the product. Nothing in this class reads or clears it apart from
     * its getter and setter.
     */
    private String ErrorOnProduct;

    private String ProductParentId;

    private String ShareUrl;
    private String ShortDescription;
    private String LongDescription;
    private String CatId;


    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        this.ProductId = productId;
    }

    public String getPoster() {
        return Poster;
    }

    public void setPoster(String poster) {
        this.Poster = poster;
    }

    public String getTitleOriginal() {
        return TitleOriginal;
    }

    public void setTitleOriginal(String titleOriginal) {
        this.TitleOriginal = titleOriginal;
    }

    public String getTitleRegional() {
        return TitleRegional;
    }

    public void setTitleRegional(String titleRegional) {
        this.TitleRegional = titleRegional;
    }

    public String getGenre() {
        return Genre;
    }

    public void setGenre(String genre) {
        this.Genre = genre;
    }

    public String getDirectors() {
        return Directors;
    }

    public void setDirectors(String directors) {
        this.Directors = directors;
    }

    public String getCasts() {
        return Casts;
    }

    public void setCasts(String casts) {
        this.Casts = casts;
    }

    public String getDurationMin() {
        return DurationMin;
    }

    public void setDurationMin(String durationMin) {
        DurationMin = durationMin;
    }

    public String getLicenceDescription() {
        return LicenceDescription;
    }

    public void setLicenceDescription(String licenceDescription) {
        LicenceDescription = licenceDescription;
    }

    public String getOfficialReview() {
        return OfficialReview;
    }

    public void setOfficialReview(String officialReview) {
        OfficialReview = officialReview;
    }

    public String getOfficialRating() {
        return OfficialRating;
    }

    public void setOfficialRating(String officialRating) {
        OfficialRating = officialRating;
    }

    public String getTitleCaps() {
        return TitleCaps;
    }

    public void setTitleCaps(String titleCaps) {
        TitleCaps = titleCaps;
    }

    public String getYearProduct() {
        return YearProduct;
    }

    public void setYearProduct(String yearProduct) {
        YearProduct = yearProduct;
    }

    public Enums.ProductType getProductType() {
        return ProductType;
    }

    public void setProductType(Enums.ProductType productType) {
        ProductType = productType;
    }

    public boolean isPermitted() {
        return isPermitted;
    }

    public void setPermitted(boolean permitted) {
        isPermitted = permitted;
    }

    public boolean isSeries() {
        return isSeries;
    }

    public void setSeries(boolean series) {
        isSeries = series;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public boolean isSubtitled() {
        // an unset flag counts as not subtitled
        return isSubtitled != null && isSubtitled;
    }

    /**
     * The primitive argument is autoboxed into the Boolean field, so a null can never be stored
     * through this method.
     */
    public void setSubtitled(boolean isSubtitled) {
        this.isSubtitled = isSubtitled;
    }

    public String getCatId() {
        return CatId;
    }

    public void setCatId(String catId) {
        CatId = catId;
    }

    /**
     * Kept as text. A caller wanting seconds as a number must convert it, and the result is null
     * if the value was never set.
     */
    public String getMarkedTimeInSeconds() {
        return markedTimeInSeconds;
    }

    public void setMarkedTimeInSeconds(String markedTimeInSeconds) {
        this.markedTimeInSeconds = markedTimeInSeconds;
    }


    public void setErrorOnProduct(String errorOnProduct) {
        ErrorOnProduct = errorOnProduct;
    }

    public String getErrorOnProduct() {
        return ErrorOnProduct;
    }

    public String getLysisId() {
        return LysisId;
    }

    public void setLysisId(String lysisId) {
        LysisId = lysisId;
    }

    public String getStudio() {
        return Studio;
    }

    public void setStudio(String studio) {
        Studio = studio;
    }

    public Date getDisplayEndDate() {
        return DisplayEndDate;
    }

    public void setDisplayEndDate(Date displayEndDate) {
        DisplayEndDate = displayEndDate;
    }

    public String getWatchingPercentage() {
        return WatchingPercentage;
    }

    public void setWatchingPercentage(String watchingPercentage) {
        this.WatchingPercentage = watchingPercentage;
    }

    public boolean isProductButtonsSelected() {
        return ProductButtonsSelected;
    }

    public void setProductButtonsSelected(boolean productButtonsSelected) {
        ProductButtonsSelected = productButtonsSelected;
    }

    public String getProductParentId() {
        return ProductParentId;
    }

    public void setProductParentId(String productParentId) {
        ProductParentId = productParentId;
    }

    public String getShortDescription() {
        return ShortDescription;
    }

    public void setShortDescription(String shortDescription) {
        ShortDescription = shortDescription;
    }

    public String getLongDescription() {
        return LongDescription;
    }

    public void setLongDescription(String longDescription) {
        LongDescription = longDescription;
    }

    public String getShareUrl() {
        return ShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        ShareUrl = shareUrl;
    }

    public List<ProductMetaDataModel> getMetaData() {
        return MetaData;
    }

    public void setMetaData(List<ProductMetaDataModel> metaData) {
        MetaData = metaData;
    }

    public String getFollowMe() {
        return FollowMe;
    }

    public void setFollowMe(String followMe) {
        FollowMe = followMe;
    }

    public List<ProductReleaseModel> getRelease() {
        return Release;
    }

    /**
     * Named for buttons but writes the Release list. getRelease is its matching getter.
     */
    public void setButtons(List<ProductReleaseModel> release) {
        Release = release;
    }

    public List<ProductSeasonModel> getSesons() {
        return Sesons;
    }

    public void setSesons(List<ProductSeasonModel> sesones) {
        Sesons = sesones;
    }

    public List<ProductOfferModel> getOffer() {
        return Offer;
    }

    public void setOffer(List<ProductOfferModel> offer) {
        Offer = offer;
    }

    public String getTotalDuration() {
        return TotalDuration;
    }

    public void setTotalDuration(String totalDuration) {
        TotalDuration = totalDuration;
    }

    /**
     * versions and downloadableVersions are separate lists with their own setters. Each getter
     * returns the stored reference, or null if never set.
     */
    public List<ProductVersionModel> getVersions() {
        return this.versions;
    }

    public void setVersions(List<ProductVersionModel> versions) {
        this.versions = versions;
    }

    public List<ProductVersionModel> getDownloadableVersions() {
        return this.downloadableVersions;
    }

    public void setDownloadableVersions(List<ProductVersionModel> downloadableVersions) {
        this.downloadableVersions = downloadableVersions;
    }
}
