/*
 * Mutable bag of analytics values in which every field is a String with a plain getter and setter:
 * a setter stores its argument unchanged, with no trimming, checking or copying, and the getter
 * returns it as stored. Gson maps each field to a JSON key spelled exactly like the field and
 * fixed by the annotation, so renaming a Java field does not change the key. Callers fill only the
 * values they have, and fields never set stay null.
 */
package com.cyneria.iq.models;

import com.google.gson.annotations.SerializedName;

/**
 * The page and content values sent to the Seltanor web analytics (SeltanorPost turns them into
 * "OM.*" parameters): category path, product, season and episode, cast, audio and subtitle, the
 * user's segments and visitor ids, and the banner or search that led here. Unset values read null.
 */
public class SeltanorDataObject {

    /**
     * Like every field here this is held as text, so a numeric value must be turned into a string
     * by the caller before it is set.
     */
    @SerializedName("actdur")
    private String actdur;

    /**
     * A single string, so several cast names must already be joined into one text by the caller;
     * the class does no joining or splitting.
     */
    @SerializedName("casts")
    private String casts;

    /**
     * cat1, cat2 and cat3 are three separate fields rather than a list, so a path deeper than
     * three levels has no slot for its further levels.
     */
    @SerializedName("cat1")
    private String cat1;

    @SerializedName("cat2")
    private String cat2;

    @SerializedName("cat3")
    private String cat3;

    @SerializedName("cg")
    private String cg;

    @SerializedName("channel")
    private String channel;

    /**
     * Same as casts: one string holds all directors.
     */
    @SerializedName("directors")
    private String directors;

    @SerializedName("ep")
    private String ep;

    /**
     * Kept as a string, not a boolean, so whatever text the caller sets, such as "true", is passed
     * on as that text.
     */
    @SerializedName("errorOnCPPermission")
    private String errorOnCPPermission;

    /**
     * The JSON key keeps the capitals of the field name, and Gson matches keys case-sensitively,
     * so a key spelled exVisitorId would not fill this field.
     */
    @SerializedName("exVisitorID")
    private String exVisitorID;

    @SerializedName("frg")
    private String frg;

    @SerializedName("frgn")
    private String frgn;

    @SerializedName("genre")
    private String genre;

    @SerializedName("kmn")
    private String kmn;

    @SerializedName("kmy")
    private String kmy;

    @SerializedName("langad")
    private String langad;

    @SerializedName("lysisid")
    private String lysisid;

    /**
     * Also text rather than a boolean, so the caller decides the exact text, for example "true" or
     * "1", that goes out.
     */
    @SerializedName("newvisit")
    private String newvisit;

    @SerializedName("nielsen")
    private String nielsen;

    @SerializedName("pn")
    private String pn;

    @SerializedName("purchase")
    private String purchase;

    @SerializedName("pv")
    private String pv;

    @SerializedName("pvrOrderType")
    private String pvrOrderType;

    /**
     * Kept exactly as given to the setter, with no trimming or case change.
     */
    @SerializedName("searchKey")
    private String searchKey;

    /**
     * Stored as text, so a caller comparing seasons must parse it first: as strings "10" sorts
     * before "2".
     */
    @SerializedName("season")
    private String season;

    /**
     * Of the user's segment values this class holds seg1 and seg5 to seg9 only; UserSegmentModel
     * also has seg2, seg3 and seg4, which have no field here.
     */
    @SerializedName("seg1")
    private String seg1;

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

    @SerializedName("studio")
    private String studio;

    @SerializedName("subtitle")
    private String subtitle;

    @SerializedName("tp")
    private String tp;

    /**
     * Free text; nothing in this class checks that it is a valid URI or encodes it.
     */
    @SerializedName("uri")
    private String uri;

    @SerializedName("vplay")
    private String vplay;

    /**
     * vseg1 to vseg4 match the four vseg fields of UserSegmentModel one to one, so copying them
     * over is a direct getter-to-setter pass.
     */
    @SerializedName("vseg1")
    private String vseg1;

    @SerializedName("vseg2")
    private String vseg2;

    @SerializedName("vseg3")
    private String vseg3;

    @SerializedName("vseg4")
    private String vseg4;

    /**
     * Returns null until setActdur is called, and again after it is called with null.
     */
    public String getActdur() {
        return actdur;
    }

    /**
     * Overwrites any earlier value; passing null clears it.
     */
    public void setActdur(String actdur) {
        this.actdur = actdur;
    }

    public String getCasts() {
        return casts;
    }

    public void setCasts(String casts) {
        this.casts = casts;
    }

    public String getCat1() {
        return cat1;
    }

    public void setCat1(String cat1) {
        this.cat1 = cat1;
    }

    public String getCat2() {
        return cat2;
    }

    public void setCat2(String cat2) {
        this.cat2 = cat2;
    }

    public String getCat3() {
        return cat3;
    }

    public void setCat3(String cat3) {
        this.cat3 = cat3;
    }

    public String getCg() {
        return cg;
    }

    public void setCg(String cg) {
        this.cg = cg;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getDirectors() {
        return directors;
    }

    public void setDirectors(String directors) {
        this.directors = directors;
    }

    public String getEp() {
        return ep;
    }

    public void setEp(String ep) {
        this.ep = ep;
    }

    public String getErrorOnCPPermission() {
        return errorOnCPPermission;
    }

    public void setErrorOnCPPermission(String errorOnCPPermission) {
        this.errorOnCPPermission = errorOnCPPermission;
    }

    public String getExVisitorID() {
        return exVisitorID;
    }

    public void setExVisitorID(String exVisitorID) {
        this.exVisitorID = exVisitorID;
    }

    public String getFrg() {
        return frg;
    }

    public void setFrg(String frg) {
        this.frg = frg;
    }

    public String getFrgn() {
        return frgn;
    }

    public void setFrgn(String frgn) {
        this.frgn = frgn;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getKmn() {
        return kmn;
    }

    public void setKmn(String kmn) {
        this.kmn = kmn;
    }

    public String getKmy() {
        return kmy;
    }

    public void setKmy(String kmy) {
        this.kmy = kmy;
    }

    public String getLangad() {
        return langad;
    }

    public void setLangad(String langad) {
        this.langad = langad;
    }

    public String getLysisid() {
        return lysisid;
    }

    public void setLysisid(String lysisid) {
        this.lysisid = lysisid;
    }

    public String getNewvisit() {
        return newvisit;
    }

    public void setNewvisit(String newvisit) {
        this.newvisit = newvisit;
    }

    public String getNielsen() {
        return nielsen;
    }

    public void setNielsen(String nielsen) {
        this.nielsen = nielsen;
    }

    public String getPn() {
        return pn;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public String getPurchase() {
        return purchase;
    }

    public void setPurchase(String purchase) {
        this.purchase = purchase;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getPvrOrderType() {
        return pvrOrderType;
    }

    public void setPvrOrderType(String pvrOrderType) {
        this.pvrOrderType = pvrOrderType;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public String getSeg1() {
        return seg1;
    }

    /**
     * Replaces the previous value outright; nothing merges or appends segment values.
     */
    public void setSeg1(String seg1) {
        this.seg1 = seg1;
    }

    public String getSeg5() {
        return seg5;
    }

    public void setSeg5(String seg5) {
        this.seg5 = seg5;
    }

    public String getSeg6() {
        return seg6;
    }

    public void setSeg6(String seg6) {
        this.seg6 = seg6;
    }

    public String getSeg7() {
        return seg7;
    }

    public void setSeg7(String seg7) {
        this.seg7 = seg7;
    }

    public String getSeg8() {
        return seg8;
    }

    public void setSeg8(String seg8) {
        this.seg8 = seg8;
    }

    public String getSeg9() {
        return seg9;
    }

    public void setSeg9(String seg9) {
        this.seg9 = seg9;
    }

    public String getStudio() {
        return studio;
    }

    public void setStudio(String studio) {
        this.studio = studio;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getVplay() {
        return vplay;
    }

    /**
     * Like the other setters it accepts null and empty text alike, and the two stay distinct when
     * read back.
     */
    public void setVplay(String vplay) {
        this.vplay = vplay;
    }

    public String getVseg1() {
        return vseg1;
    }

    public void setVseg1(String vseg1) {
        this.vseg1 = vseg1;
    }

    public String getVseg2() {
        return vseg2;
    }

    public void setVseg2(String vseg2) {
        this.vseg2 = vseg2;
    }

    public String getVseg3() {
        return vseg3;
    }

    public void setVseg3(String vseg3) {
        this.vseg3 = vseg3;
    }

    public String getVseg4() {
        return vseg4;
    }

    public void setVseg4(String vseg4) {
        this.vseg4 = vseg4;
    }
}
