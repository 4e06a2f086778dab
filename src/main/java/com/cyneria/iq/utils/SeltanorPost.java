/*
 * Builds property maps for the Seltanor library and sends them through customEvent, with one
 * static method for each kind of screen or player action. Each post method replaces the static
 * property map and calls Helper.prepareSeltanor when Seltanor.CallAPI() is null. It then fills
 * "OM." keys from the given SeltanorDataObject, from Android Build fields and the app version
 * name, and from either that same object or GlobalState's user segment. The getInstance singleton
 * holds one shared SeltanorDataObject that callers can fill and pass in, and cleanSeltanorData
 * resets part of it. The object's uri is the first argument to customEvent, and five of the seven
 * post methods send nothing when it is null.
 */
package com.cyneria.iq.utils;

import android.content.Context;
import android.os.Build;

import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.models.SeltanorDataObject;
import com.cyneria.iq.utils.Enums.PlayerEvents;
import com.seltanor.Seltanor;

import java.util.HashMap;

/**
 * Static helpers that each build a fresh map of "OM." keys from a SeltanorDataObject, device
 * fields and the user segment, then send it through Seltanor customEvent. The instance only holds
 * the shared seltanorData object.
 */
public class SeltanorPost {

    /**
     * Lazily created singleton. It stays null until the first getInstance call and is never reset
     * afterwards.
     */
    private static SeltanorPost instance = null;
    /**
     * Static, so one map reference is shared by all post methods. Each call replaces it before
     * filling, and the last built map stays referenced until the next post call, including when no
     * event is sent.
     */
    private static HashMap<String, String> hashMapSeltanorProperties;
    /**
     * Public and mutable. getSeltanorData returns this same reference, so a write made through
     * either path is seen by every later getInstance caller.
     */
    public SeltanorDataObject seltanorData;

    /**
     * The first call creates the instance and its SeltanorDataObject. Every later call returns
     * that same object, so values set by one screen stay visible to the next until they are
     * overwritten or cleared.
     */
    public static SeltanorPost getInstance() {
        if (instance == null) {
            instance = new SeltanorPost();
            instance.seltanorData = new SeltanorDataObject();
        }
        return instance;
    }

    /**
     * The constructor leaves seltanorData null because only getInstance assigns it. An instance
     * built directly with new therefore needs seltanorData set before getSeltanorData or
     * cleanSeltanorData is used.
     */
    public SeltanorPost() {

    }


    /**
     * Returns the live shared object, not a snapshot, so setters called on the result change what
     * later posts send.
     */
    public SeltanorDataObject getSeltanorData() {
        return this.seltanorData;
    }

    /**
     * Sets sixteen fields to the empty string, not null. Fields not listed here, such as uri, tp,
     * pn, season, subtitle, studio, searchKey, pvrOrderType and vplay, keep their old values.
     * Because the post methods test channel and ep only against null, a cleaned object still sends
     * "OM.channel" and "OM.ep" with empty values. A cleaned kmy of "" fails the "BANNER" test, so
     * kmy and kmn are left out.
     */
    public void cleanSeltanorData() {
        this.seltanorData.setCat1("");
        this.seltanorData.setCasts("");
        this.seltanorData.setCat2("");
        this.seltanorData.setCat3("");
        this.seltanorData.setCg("");
        this.seltanorData.setChannel("");
        this.seltanorData.setDirectors("");
        this.seltanorData.setEp("");
        this.seltanorData.setErrorOnCPPermission("");
        this.seltanorData.setFrg("");
        this.seltanorData.setFrgn("");
        this.seltanorData.setGenre("");
        this.seltanorData.setKmn("");
        this.seltanorData.setKmy("");
        this.seltanorData.setLangad("");
        this.seltanorData.setLysisid("");
    }

    /**
     * Takes every visitor field, including seg1, from seltanorObject rather than from
     * GlobalState's user segment. It also sends none of the cat, cg or content keys that the other
     * methods add.
     */
    public static void postSeltanorDataOnFirstPage(Context context, SeltanorDataObject seltanorObject) {
        // This hashmap is reassigned to prevent previous seltanor values are not being sent
        hashMapSeltanorProperties = new HashMap<String, String>();
        // Each post method creates the Seltanor API first when it is missing. The customEvent call
        // at the end relies on this having produced a non-null CallAPI().
        if( Seltanor.CallAPI() == null){
            Helper.prepareSeltanor(context);
        }
        hashMapSeltanorProperties.put("OM._newvisit", seltanorObject.getNewvisit());
        hashMapSeltanorProperties.put("OM.nielsen", seltanorObject.getNielsen());
        hashMapSeltanorProperties.put("OM.vseg1", seltanorObject.getVseg1());
        hashMapSeltanorProperties.put("OM.vseg2", seltanorObject.getVseg2());
        hashMapSeltanorProperties.put("OM.vseg3", seltanorObject.getVseg3());
        hashMapSeltanorProperties.put("OM.vseg4", seltanorObject.getVseg4());
        hashMapSeltanorProperties.put("OM.seg1", seltanorObject.getSeg1());
        // Device keys are the same in every post method: seg2 is the brand, seg3 the model, and
        // seg4 the fixed text "mobil".
        hashMapSeltanorProperties.put("OM.seg2", Build.BRAND.toString());
        hashMapSeltanorProperties.put("OM.seg3", Build.MODEL.toString());
        hashMapSeltanorProperties.put("OM.seg4", "mobil");
        hashMapSeltanorProperties.put("OM.seg5", seltanorObject.getSeg5());
        hashMapSeltanorProperties.put("OM.seg6", seltanorObject.getSeg6());
        hashMapSeltanorProperties.put("OM.seg7", seltanorObject.getSeg7());
        hashMapSeltanorProperties.put("OM.seg8", seltanorObject.getSeg8());
        hashMapSeltanorProperties.put("OM.seg9", seltanorObject.getSeg9());
        // OM.sw is the installed app's version name. OM.serial carries Build.ID, the Android build
        // label, so devices on the same build report the same value.
        hashMapSeltanorProperties.put("OM.sw", Helper.getApplicationVersionName(context).toString());
        hashMapSeltanorProperties.put("OM.serial", Build.ID.toString());
        hashMapSeltanorProperties.put("OM.errorOnCPPermission", seltanorObject.getErrorOnCPPermission());
        // The comparison is exact and case-sensitive. With kmy "BANNER" both OM.kmy and OM.kmn are
        // added, while kmy "banner" or "" adds neither.
        if (seltanorObject.getKmy().equals("BANNER")) {
            hashMapSeltanorProperties.put("OM.kmy", seltanorObject.getKmy());
            hashMapSeltanorProperties.put("OM.kmn", seltanorObject.getKmn());
        }
        // Unlike the page, content, player and trailer methods, this send does not check the uri
        // first, so customEvent is called whatever getUri returns.
        Seltanor.CallAPI().customEvent(seltanorObject.getUri(), hashMapSeltanorProperties);
    }


    /**
     * Builds the event for a screen change. Visitor segments come from GlobalState's user segment,
     * and only the cat keys, kmy, kmn, the search key and the permission error come from
     * seltanorObject.
     */
    public static void postSeltanorDataOnPageChange(Context context, SeltanorDataObject seltanorObject) {
        // This hashmap is reassigned to prevent previous seltanor values are not being sent
        hashMapSeltanorProperties = new HashMap<String, String>();
        if( Seltanor.CallAPI() == null){
            Helper.prepareSeltanor(context);
        }
        // cg is a fixed value for every page change and ignores seltanorObject.getCg().
        hashMapSeltanorProperties.put("OM.cg","yeni_dz");
        hashMapSeltanorProperties.put("OM.errorOnCPPermission", seltanorObject.getErrorOnCPPermission());
        // nielsen and _newvisit are read from saved preferences under these keys, not from
        // seltanorObject.
        hashMapSeltanorProperties.put("OM.nielsen", Helper.getPrefString(context, "com.cyneria.iq.nielsenid"));
        hashMapSeltanorProperties.put("OM._newvisit", Helper.getPrefString(context, "com.cyneria.iq.usermail"));
        hashMapSeltanorProperties.put("OM.cat1", seltanorObject.getCat1());
        hashMapSeltanorProperties.put("OM.cat2", seltanorObject.getCat2());
        hashMapSeltanorProperties.put("OM.cat3", seltanorObject.getCat3());
        hashMapSeltanorProperties.put("OM.vseg1", GlobalState.getInstance().getUserSegment().getVseg1());
        hashMapSeltanorProperties.put("OM.vseg2", GlobalState.getInstance().getUserSegment().getVseg2());
        hashMapSeltanorProperties.put("OM.vseg3", GlobalState.getInstance().getUserSegment().getVseg3());
        hashMapSeltanorProperties.put("OM.vseg4", GlobalState.getInstance().getUserSegment().getVseg4());
        hashMapSeltanorProperties.put("OM.seg1", GlobalState.getInstance().getUserSegment().getSeg2());
        hashMapSeltanorProperties.put("OM.seg2", Build.BRAND.toString());
        hashMapSeltanorProperties.put("OM.seg3", Build.MODEL.toString());
        hashMapSeltanorProperties.put("OM.seg4", "mobil");
        hashMapSeltanorProperties.put("OM.seg5", GlobalState.getInstance().getUserSegment().getSeg5());
        hashMapSeltanorProperties.put("OM.seg6", GlobalState.getInstance().getUserSegment().getSeg6());
        hashMapSeltanorProperties.put("OM.seg7", GlobalState.getInstance().getUserSegment().getSeg7());
        hashMapSeltanorProperties.put("OM.seg8", GlobalState.getInstance().getUserSegment().getSeg8());
        hashMapSeltanorProperties.put("OM.seg9", GlobalState.getInstance().getUserSegment().getSeg9());
        hashMapSeltanorProperties.put("OM.sw", Helper.getApplicationVersionName(context).toString());
        hashMapSeltanorProperties.put("OM.serial", Build.ID.toString());
        // The kmy null check comes before the "BANNER" comparison, so a null kmy just omits OM.kmy
        // and OM.kmn here.
        if(seltanorObject.getKmy() != null){
            if (seltanorObject.getKmy().equals("BANNER")) {
                hashMapSeltanorProperties.put("OM.kmy", seltanorObject.getKmy());
                hashMapSeltanorProperties.put("OM.kmn", seltanorObject.getKmn());
            }
        }
        // OM.oss is added only by this method. Only null excludes it, so an empty search key is
        // still sent. cleanSeltanorData does not reset searchKey, so when the shared object is
        // passed, the last search term is sent on later page changes until a caller overwrites it.
        if(seltanorObject.getSearchKey() != null){
            hashMapSeltanorProperties.put("OM.oss",seltanorObject.getSearchKey());
        }
        // With a null uri the whole map is still built, but nothing is sent.
        if (seltanorObject.getUri() != null) {
            Seltanor.CallAPI().customEvent(seltanorObject.getUri(), hashMapSeltanorProperties);
        }
    }

    /**
     * Builds the content detail event, which carries the widest set of content metadata. Content
     * fields come from seltanorObject and visitor segments come from GlobalState.
     */
    public static void postSeltanorDataOnContentDetail(Context context, SeltanorDataObject seltanorObject) {
        // This hashmap is reassigned to prevent previous seltanor values are not being sent
        hashMapSeltanorProperties = new HashMap<String, String>();
        if( Seltanor.CallAPI() == null){
            Helper.prepareSeltanor(context);
        }
        // This method reads cg, cat1 to cat3 and the content fields from seltanorObject, and reads
        // nielsen and _newvisit from preferences, as on page change.
        hashMapSeltanorProperties.put("OM.cg", seltanorObject.getCg());
        hashMapSeltanorProperties.put("OM.nielsen",Helper.getPrefString(context, "com.cyneria.iq.nielsenid"));
        hashMapSeltanorProperties.put("OM._newvisit",Helper.getPrefString(context, "com.cyneria.iq.usermail"));
        hashMapSeltanorProperties.put("OM.cat1", seltanorObject.getCat1());
        hashMapSeltanorProperties.put("OM.cat2", seltanorObject.getCat2());
        hashMapSeltanorProperties.put("OM.cat3", seltanorObject.getCat3());
        // OM.pn is sent on content detail, player and player events, but not on page change.
        hashMapSeltanorProperties.put("OM.pn", seltanorObject.getPn());
        hashMapSeltanorProperties.put("OM.vseg1", GlobalState.getInstance().getUserSegment().getVseg1());
        hashMapSeltanorProperties.put("OM.vseg2", GlobalState.getInstance().getUserSegment().getVseg2());
        hashMapSeltanorProperties.put("OM.vseg3", GlobalState.getInstance().getUserSegment().getVseg3());
        hashMapSeltanorProperties.put("OM.vseg4", GlobalState.getInstance().getUserSegment().getVseg4());
        hashMapSeltanorProperties.put("OM.seg1", GlobalState.getInstance().getUserSegment().getSeg2());
        hashMapSeltanorProperties.put("OM.seg2", Build.BRAND.toString());
        hashMapSeltanorProperties.put("OM.seg3", Build.MODEL.toString());
        hashMapSeltanorProperties.put("OM.seg4", "mobil");
        hashMapSeltanorProperties.put("OM.seg5", GlobalState.getInstance().getUserSegment().getSeg5());
        hashMapSeltanorProperties.put("OM.seg6", GlobalState.getInstance().getUserSegment().getSeg6());
        hashMapSeltanorProperties.put("OM.seg7", GlobalState.getInstance().getUserSegment().getSeg7());
        hashMapSeltanorProperties.put("OM.seg8", GlobalState.getInstance().getUserSegment().getSeg8());
        hashMapSeltanorProperties.put("OM.seg9", GlobalState.getInstance().getUserSegment().getSeg9());
        hashMapSeltanorProperties.put("OM.sw", Helper.getApplicationVersionName(context).toString());
        hashMapSeltanorProperties.put("OM.serial", Build.ID.toString());
        // OM.tp and OM.subtitle are sent without a null check. Their values come straight from the
        // object, whatever they are.
        hashMapSeltanorProperties.put("OM.tp", seltanorObject.getTp());
        hashMapSeltanorProperties.put("OM.subtitle", seltanorObject.getSubtitle());
        if (seltanorObject.getKmy().equals("BANNER")) {
            hashMapSeltanorProperties.put("OM.kmy", seltanorObject.getKmy());
            hashMapSeltanorProperties.put("OM.kmn", seltanorObject.getKmn());
        }
        // OM.pv is sent only by this method.
        hashMapSeltanorProperties.put("OM.pv", seltanorObject.getPv());
        hashMapSeltanorProperties.put("OM.genre", seltanorObject.getGenre());
        hashMapSeltanorProperties.put("OM.casts", seltanorObject.getCasts());
        hashMapSeltanorProperties.put("OM.actdur", seltanorObject.getActdur());
        hashMapSeltanorProperties.put("OM.directors", seltanorObject.getDirectors());
        hashMapSeltanorProperties.put("OM.studio", seltanorObject.getStudio());
        hashMapSeltanorProperties.put("OM.errorOnCPPermission", seltanorObject.getErrorOnCPPermission());
        // Season and episode are attached only when tp is exactly "dizi". For example, tp "film"
        // sends neither OM.season nor OM.ep, even if the object holds values for them.
        if (seltanorObject.getTp().equals("dizi")) {
            hashMapSeltanorProperties.put("OM.season", seltanorObject.getSeason());
            hashMapSeltanorProperties.put("OM.ep", seltanorObject.getEp());
        }
        // OM.kd is added only by this method, and only when pvrOrderType is non-null.
        if(seltanorObject.getPvrOrderType() != null){
            hashMapSeltanorProperties.put("OM.kd",seltanorObject.getPvrOrderType());
        }
        if (seltanorObject.getUri() != null) {
            Seltanor.CallAPI().customEvent(seltanorObject.getUri(), hashMapSeltanorProperties);
        }
    }

    /**
     * Builds the event sent when playback starts. OM.vplay is always put here, while the content
     * metadata depends on tp.
     */
    public static void postSeltanorDataOnPlayer(Context context, SeltanorDataObject seltanorObject){
        // This hashmap is reassigned to prevent previous seltanor values are not being sent
        hashMapSeltanorProperties = new HashMap<String, String>();
        if( Seltanor.CallAPI() == null){
            Helper.prepareSeltanor(context);
        }
        hashMapSeltanorProperties.put("OM.cg", seltanorObject.getCg());
        hashMapSeltanorProperties.put("OM._newvisit",seltanorObject.getNewvisit());
        hashMapSeltanorProperties.put("OM.nielsen", seltanorObject.getNielsen());
        hashMapSeltanorProperties.put("OM.vplay", seltanorObject.getVplay());
        hashMapSeltanorProperties.put("OM.tp", seltanorObject.getTp());

        // The nine content keys, plus season and ep, are skipped only when tp equals "canlitv". A
        // null tp still includes them because "canlitv".equals(null) is false. For example, tp
        // "canlitv" sends cg, tp, vplay, the cat keys and channel, but no lysisid, genre or pn.
        if (!"canlitv".equals(seltanorObject.getTp())) {
            hashMapSeltanorProperties.put("OM.lysisid", seltanorObject.getLysisid());
            hashMapSeltanorProperties.put("OM.subtitle", seltanorObject.getSubtitle());
            hashMapSeltanorProperties.put("OM.genre", seltanorObject.getGenre());
            hashMapSeltanorProperties.put("OM.pn", seltanorObject.getPn());
            hashMapSeltanorProperties.put("OM.casts", seltanorObject.getCasts());
            hashMapSeltanorProperties.put("OM.directors", seltanorObject.getDirectors());
            hashMapSeltanorProperties.put("OM.studio", seltanorObject.getStudio());
            hashMapSeltanorProperties.put("OM.langad", seltanorObject.getLangad());
            hashMapSeltanorProperties.put("OM.actdur", seltanorObject.getActdur());
            // Season and ep sit inside the non-canlitv block here, so a "canlitv" player event
            // never carries them, even when they are set.
            if (seltanorObject.getSeason() != null) {
                hashMapSeltanorProperties.put("OM.season", seltanorObject.getSeason());
            }
            if (seltanorObject.getEp() != null) {
                hashMapSeltanorProperties.put("OM.ep", seltanorObject.getEp());
            }
        }

        // OM.channel is added for any tp, live or not, as long as the channel is non-null.
        if (seltanorObject.getChannel() != null) {
            hashMapSeltanorProperties.put("OM.channel", seltanorObject.getChannel());
        }

        // The cat keys and visitor segments come after the tp branch. Their values do not depend
        // on it.
        hashMapSeltanorProperties.put("OM.cat1", seltanorObject.getCat1());
        hashMapSeltanorProperties.put("OM.cat2", seltanorObject.getCat2());
        hashMapSeltanorProperties.put("OM.cat3", seltanorObject.getCat3());
        hashMapSeltanorProperties.put("OM.errorOnCPPermission", seltanorObject.getErrorOnCPPermission());
        hashMapSeltanorProperties.put("OM.vseg1", GlobalState.getInstance().getUserSegment().getVseg1());
        hashMapSeltanorProperties.put("OM.vseg2", GlobalState.getInstance().getUserSegment().getVseg2());
        hashMapSeltanorProperties.put("OM.vseg3", GlobalState.getInstance().getUserSegment().getVseg3());
        hashMapSeltanorProperties.put("OM.vseg4", GlobalState.getInstance().getUserSegment().getVseg4());
        hashMapSeltanorProperties.put("OM.seg1", GlobalState.getInstance().getUserSegment().getSeg2());
        hashMapSeltanorProperties.put("OM.seg2", Build.BRAND.toString());
        hashMapSeltanorProperties.put("OM.seg3", Build.MODEL.toString());
        hashMapSeltanorProperties.put("OM.seg4", "mobil");
        hashMapSeltanorProperties.put("OM.seg5", GlobalState.getInstance().getUserSegment().getSeg5());
        hashMapSeltanorProperties.put("OM.seg6", GlobalState.getInstance().getUserSegment().getSeg6());
        hashMapSeltanorProperties.put("OM.seg7", GlobalState.getInstance().getUserSegment().getSeg7());
        hashMapSeltanorProperties.put("OM.seg8", GlobalState.getInstance().getUserSegment().getSeg8());
        hashMapSeltanorProperties.put("OM.seg9", GlobalState.getInstance().getUserSegment().getSeg9());
        hashMapSeltanorProperties.put("OM.sw", Helper.getApplicationVersionName(context).toString());
        hashMapSeltanorProperties.put("OM.serial", Build.ID.toString());

        if (seltanorObject.getUri() != null) {
            Seltanor.CallAPI().customEvent(seltanorObject.getUri(), hashMapSeltanorProperties);
        }
    }

    /**
     * Sends the same base fields as postSeltanorDataOnPlayer, plus one key that depends on the
     * player event.
     */
    public static void postSeltanorDataOnPlayerEvents(Context context, SeltanorDataObject seltanorObject, PlayerEvents event){
        // This hashmap is reassigned to prevent previous seltanor values are not being sent
        hashMapSeltanorProperties = new HashMap<String, String>();
        // Builds the same shape as postSeltanorDataOnPlayer, except that OM.vplay is replaced by
        // the event key added at the end.
        if( Seltanor.CallAPI() == null){
            Helper.prepareSeltanor(context);
        }
        hashMapSeltanorProperties.put("OM.cg", seltanorObject.getCg());
        hashMapSeltanorProperties.put("OM._newvisit",seltanorObject.getNewvisit());
        hashMapSeltanorProperties.put("OM.nielsen", seltanorObject.getNielsen());
        hashMapSeltanorProperties.put("OM.tp", seltanorObject.getTp());
        hashMapSeltanorProperties.put("OM.cat1", seltanorObject.getCat1());
        hashMapSeltanorProperties.put("OM.cat2", seltanorObject.getCat2());
        hashMapSeltanorProperties.put("OM.cat3", seltanorObject.getCat3());

        // Uses the same "canlitv" test as the player method. A null tp again counts as non-live
        // and includes the nine content keys.
        if(!"canlitv".equals(seltanorObject.getTp())){
            hashMapSeltanorProperties.put("OM.lysisid", seltanorObject.getLysisid());
            hashMapSeltanorProperties.put("OM.subtitle", seltanorObject.getSubtitle());
            hashMapSeltanorProperties.put("OM.genre", seltanorObject.getGenre());
            hashMapSeltanorProperties.put("OM.pn", seltanorObject.getPn());
            hashMapSeltanorProperties.put("OM.casts", seltanorObject.getCasts());
            hashMapSeltanorProperties.put("OM.directors", seltanorObject.getDirectors());
            hashMapSeltanorProperties.put("OM.studio", seltanorObject.getStudio());
            hashMapSeltanorProperties.put("OM.langad", seltanorObject.getLangad());
            hashMapSeltanorProperties.put("OM.actdur", seltanorObject.getActdur());
        }

        if (seltanorObject.getChannel() != null) {
            hashMapSeltanorProperties.put("OM.channel", seltanorObject.getChannel());
        }

        // Unlike postSeltanorDataOnPlayer, season and ep are tested outside the "canlitv" block. A
        // live event therefore still sends them whenever they are non-null, including an empty
        // string left by cleanSeltanorData.
        if (seltanorObject.getSeason()  != null) {
            hashMapSeltanorProperties.put("OM.season", seltanorObject.getSeason());
        }

        if (seltanorObject.getEp() != null) {
            hashMapSeltanorProperties.put("OM.ep", seltanorObject.getEp());
        }

        hashMapSeltanorProperties.put("OM.errorOnCPPermission", seltanorObject.getErrorOnCPPermission());
        hashMapSeltanorProperties.put("OM.vseg1", GlobalState.getInstance().getUserSegment().getVseg1());
        hashMapSeltanorProperties.put("OM.vseg2", GlobalState.getInstance().getUserSegment().getVseg2());
        hashMapSeltanorProperties.put("OM.vseg3", GlobalState.getInstance().getUserSegment().getVseg3());
        hashMapSeltanorProperties.put("OM.vseg4", GlobalState.getInstance().getUserSegment().getVseg4());
        hashMapSeltanorProperties.put("OM.seg1", GlobalState.getInstance().getUserSegment().getSeg2());
        hashMapSeltanorProperties.put("OM.seg2", Build.BRAND.toString());
        hashMapSeltanorProperties.put("OM.seg3", Build.MODEL.toString());
        hashMapSeltanorProperties.put("OM.seg4", "mobil");
        hashMapSeltanorProperties.put("OM.seg5", GlobalState.getInstance().getUserSegment().getSeg5());
        hashMapSeltanorProperties.put("OM.seg6", GlobalState.getInstance().getUserSegment().getSeg6());
        hashMapSeltanorProperties.put("OM.seg7", GlobalState.getInstance().getUserSegment().getSeg7());
        hashMapSeltanorProperties.put("OM.seg8", GlobalState.getInstance().getUserSegment().getSeg8());
        hashMapSeltanorProperties.put("OM.seg9", GlobalState.getInstance().getUserSegment().getSeg9());
        hashMapSeltanorProperties.put("OM.sw", Helper.getApplicationVersionName(context).toString());
        hashMapSeltanorProperties.put("OM.serial", Build.ID.toString());

        // Picks one key name per event, and all four carry the value of getVplay(). PLAY gives
        // OM.vplay, PAUSE gives OM.vpause, STOP gives OM.vstop and RESUME gives OM.vresume. Any
        // other event adds none of the four.
        if (event.equals(PlayerEvents.PLAY)) {
            hashMapSeltanorProperties.put("OM.vplay", seltanorObject.getVplay());
        } else if (event.equals(PlayerEvents.PAUSE)) {
            hashMapSeltanorProperties.put("OM.vpause", seltanorObject.getVplay());
        } else if (event.equals(PlayerEvents.STOP)) {
            hashMapSeltanorProperties.put("OM.vstop", seltanorObject.getVplay());
        } else if (event.equals(PlayerEvents.RESUME)) {
            hashMapSeltanorProperties.put("OM.vresume", seltanorObject.getVplay());
        }

        // The event key is added before this uri check, so a null uri drops the whole event,
        // including that key.
        if (seltanorObject.getUri() != null) {
            Seltanor.CallAPI().customEvent(seltanorObject.getUri(), hashMapSeltanorProperties);
        }
    }

    /**
     * Builds the trailer event from the visitor fields, the cat keys and the frg and frgn values.
     * It carries none of the content metadata keys such as tp, genre or pn.
     */
    public static void postSeltanorDataForTrailer(Context context, SeltanorDataObject seltanorObject) {
        // This hashmap is reassigned to prevent previous seltanor values are not being sent
        hashMapSeltanorProperties = new HashMap<String, String>();
        if( Seltanor.CallAPI() == null){
            Helper.prepareSeltanor(context);
        }
        // frg and frgn are sent only by this method. cleanSeltanorData resets both of them.
        hashMapSeltanorProperties.put("OM.cg", seltanorObject.getCg());
        // _newvisit and nielsen come from seltanorObject here, as on the player and first page,
        // not from preferences as on page change and content detail.
        hashMapSeltanorProperties.put("OM._newvisit",seltanorObject.getNewvisit());
        hashMapSeltanorProperties.put("OM.nielsen",seltanorObject.getNielsen());
        hashMapSeltanorProperties.put("OM.frg", seltanorObject.getFrg());
        hashMapSeltanorProperties.put("OM.frgn", seltanorObject.getFrgn());
        hashMapSeltanorProperties.put("OM.cat1", seltanorObject.getCat1());
        hashMapSeltanorProperties.put("OM.cat2", seltanorObject.getCat2());
        hashMapSeltanorProperties.put("OM.cat3", seltanorObject.getCat3());
        hashMapSeltanorProperties.put("OM.errorOnCPPermission",seltanorObject.getErrorOnCPPermission());
        hashMapSeltanorProperties.put("OM.vseg1", GlobalState.getInstance().getUserSegment().getVseg1());
        hashMapSeltanorProperties.put("OM.vseg2", GlobalState.getInstance().getUserSegment().getVseg2());
        hashMapSeltanorProperties.put("OM.vseg3", GlobalState.getInstance().getUserSegment().getVseg3());
        hashMapSeltanorProperties.put("OM.vseg4", GlobalState.getInstance().getUserSegment().getVseg4());
        hashMapSeltanorProperties.put("OM.seg1", GlobalState.getInstance().getUserSegment().getSeg2());
        hashMapSeltanorProperties.put("OM.seg2",Build.BRAND.toString());
        hashMapSeltanorProperties.put("OM.seg3",Build.MODEL.toString());
        hashMapSeltanorProperties.put("OM.seg4","mobil");
        hashMapSeltanorProperties.put("OM.seg5",GlobalState.getInstance().getUserSegment().getSeg5());
        hashMapSeltanorProperties.put("OM.seg6",GlobalState.getInstance().getUserSegment().getSeg6());
        hashMapSeltanorProperties.put("OM.seg7",GlobalState.getInstance().getUserSegment().getSeg7());
        hashMapSeltanorProperties.put("OM.seg8",GlobalState.getInstance().getUserSegment().getSeg8());
        hashMapSeltanorProperties.put("OM.seg9",GlobalState.getInstance().getUserSegment().getSeg9());
        hashMapSeltanorProperties.put("OM.sw",Helper.getApplicationVersionName(context).toString());
        hashMapSeltanorProperties.put("OM.serial",Build.ID.toString());

        if(seltanorObject.getUri() != null){
            Seltanor.CallAPI().customEvent(seltanorObject.getUri(), hashMapSeltanorProperties);
        }
    }

    /**
     * Builds the purchase event. It sends OM.purchase with the visitor and device keys, but no cg,
     * cat, content or kmy keys.
     */
    public static void postSeltanorDataOnPurchase(Context context, SeltanorDataObject seltanorObject) {
        // This hashmap is reassigned to prevent previous seltanor values are not being sent
        hashMapSeltanorProperties = new HashMap<String, String>();
        if( Seltanor.CallAPI() == null){
            Helper.prepareSeltanor(context);
        }
        hashMapSeltanorProperties.put("OM._newvisit",seltanorObject.getNewvisit());
        hashMapSeltanorProperties.put("OM.nielsen",seltanorObject.getNielsen());
        hashMapSeltanorProperties.put("OM.vseg1",GlobalState.getInstance().getUserSegment().getVseg1());
        hashMapSeltanorProperties.put("OM.vseg2",GlobalState.getInstance().getUserSegment().getVseg2());
        hashMapSeltanorProperties.put("OM.vseg3",GlobalState.getInstance().getUserSegment().getVseg3());
        hashMapSeltanorProperties.put("OM.vseg4",GlobalState.getInstance().getUserSegment().getVseg4());
        hashMapSeltanorProperties.put("OM.seg1",GlobalState.getInstance().getUserSegment().getSeg2());
        hashMapSeltanorProperties.put("OM.seg2",Build.BRAND.toString());
        hashMapSeltanorProperties.put("OM.seg3",Build.MODEL.toString());
        hashMapSeltanorProperties.put("OM.seg4","mobil");
        hashMapSeltanorProperties.put("OM.seg5",GlobalState.getInstance().getUserSegment().getSeg5());
        hashMapSeltanorProperties.put("OM.seg6",GlobalState.getInstance().getUserSegment().getSeg6());
        hashMapSeltanorProperties.put("OM.seg7",GlobalState.getInstance().getUserSegment().getSeg7());
        hashMapSeltanorProperties.put("OM.seg8",GlobalState.getInstance().getUserSegment().getSeg8());
        hashMapSeltanorProperties.put("OM.seg9",GlobalState.getInstance().getUserSegment().getSeg9());
        hashMapSeltanorProperties.put("OM.sw",Helper.getApplicationVersionName(context).toString());
        hashMapSeltanorProperties.put("OM.serial",Build.ID.toString());
        hashMapSeltanorProperties.put("OM.errorOnCPPermission",seltanorObject.getErrorOnCPPermission());
        // OM.purchase is sent only by this method.
        hashMapSeltanorProperties.put("OM.purchase",seltanorObject.getPurchase());
        // Like the first-page method, this call does not check the uri before sending.
        Seltanor.CallAPI().customEvent(seltanorObject.getUri(), hashMapSeltanorProperties);
    }
}
