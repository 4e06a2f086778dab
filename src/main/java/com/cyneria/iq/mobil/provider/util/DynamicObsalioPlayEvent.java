/*
 * Builds and holds one process-wide play-event record, plus a separate content-category string
 * that no play-event call touches. setBcObsalioPlayEvent builds a fresh record from its arguments
 * and normalises the title on the way in. refreshBcObsalio clears that record's content id, and
 * getBCObsalioPlayEvent hands the record out. The constants are the values callers pass as
 * eventType, contentType and refPageType.
 */
package com.cyneria.iq.mobil.provider.util;

import com.cyneria.iq.mobil.provider.manager.obsalio.BCObsalioPlayEvent;

import javax.annotation.Nullable;

/**
 * Holds a single process-wide play event that every caller shares. Each call to
 * setBcObsalioPlayEvent replaces it completely.
 */
public class DynamicObsalioPlayEvent {

    /**
     * Values for the eventType argument, stored unchanged by setEventType.
     */
    public static final String EVENT_TYPE_PLAY = "play";
    public static final String EVENT_TYPE_CHANGE_CONTENT = "changeContent";

    /**
     * Values for the contentType argument.
     */
    public static final String CONTENT_TYPE_TRAILER = "vod_trailer";
    public static final String CONTENT_TYPE_MOVIE = "vod_movie";
    public static final String CONTENT_TYPE_EPISODE = "vod_episode";
    public static final String CONTENT_TYPE_MATCH = "live_match";
    public static final String CONTENT_TYPE_CHANNEL = "live_channel";

    /**
     * Values for the refPageType argument, which is stored through setReferringPage.
     */
    public static final String REF_PAGE_TYPE_HOME_BANNER = "home_page_banner";
    public static final String REF_PAGE_TYPE_SPORT_BANNER = "sport_banner";
    public static final String REF_PAGE_TYPE_MY_WATCHED = "my_watched";
    public static final String REF_PAGE_TYPE_MATCH_STARTING = "match_starting";
    public static final String REF_PAGE_TYPE_DISASTER = "disaster";
    public static final String REF_PAGE_TYPE_PUSH_CLICK = "push_click";
    public static final String REF_PAGE_TYPE_CONTINUE_WATCHING_LIST = "continue_watching_list";
    public static final String REF_PAGE_TYPE_CHANNEL_MODULE = "channel_module";
    public static final String REF_PAGE_TYPE_MATCH_MODULE = "match_module";
    public static final String REF_PAGE_TYPE_PLAYER = "player";
    public static final String REF_PAGE_TYPE_CONTENT_DETAIL = "content_detail";
    public static final String REF_PAGE_TYPE_MATCH_DETAIL = "match_detail";
    public static final String REF_PAGE_TYPE_OFFER = "offer";
    public static final String REF_PAGE_TYPE_MATCH_LIST = "match_list";
    public static final String REF_PAGE_TYPE_LIVE_TV = "live_tv";
    
    /**
     * Stays null until the first setBcObsalioPlayEvent call.
     */
    private static BCObsalioPlayEvent bcObsalioPlayEvent;
    /**
     * Kept apart from the play event, so setBcObsalioPlayEvent never changes it.
     */
    private static String _contentCategory = "";

    public static void setBcObsalioPlayEvent(
            @Nullable String contentTitle,
            @Nullable String contentCategory,
            @Nullable String seasonName,
            @Nullable String episodeName,
            @Nullable String leagueName,
            @Nullable String contentId,
            @Nullable String contentType,
            @Nullable String channelName,
            @Nullable String channelCategory,
            String eventType,
            @Nullable String channelId,
            @Nullable String refPageType) {

        // A new object on every call, so no field from an earlier event carries over; anyone still
        // holding the previous reference keeps the old values.
        bcObsalioPlayEvent = new BCObsalioPlayEvent();

        if (contentTitle != null) {
            // Keeps only the text after the first colon, trimmed. For example "Series: Pilot
            // Episode" becomes "pilot episode". Without a colon the title is only lowercased, not
            // trimmed. A title ending in a colon becomes "".
            String tmpContentTitle = contentTitle.contains(":") ? contentTitle.substring(contentTitle.indexOf(':') + 1).trim().toLowerCase() : contentTitle;
            bcObsalioPlayEvent.setContentTitle(tmpContentTitle.toLowerCase());
        } else {
            bcObsalioPlayEvent.setContentTitle(null);
        }

        bcObsalioPlayEvent.setContentCategory(contentCategory);
        bcObsalioPlayEvent.setSeasonName(seasonName);
        bcObsalioPlayEvent.setEpisodeName(episodeName);
        bcObsalioPlayEvent.setLeagueName(leagueName);
        bcObsalioPlayEvent.setContentId(contentId);
        bcObsalioPlayEvent.setContentType(contentType);
        bcObsalioPlayEvent.setChannelName(channelName);
        bcObsalioPlayEvent.setChannelCategory(channelCategory);
        bcObsalioPlayEvent.setEventType(eventType);
        bcObsalioPlayEvent.setChannelId(channelId);
        bcObsalioPlayEvent.setReferringPage(refPageType);

    }
    /**
     * Needs setBcObsalioPlayEvent to have run first. Only the content id is cleared; every other
     * field stays.
     */
    public  static void refreshBcObsalio(){
        // Throws NullPointerException if no event has been set yet.
        bcObsalioPlayEvent.setContentId(null);
    }

    /**
     * Returns null until setBcObsalioPlayEvent has been called at least once.
     */
    public static BCObsalioPlayEvent getBCObsalioPlayEvent(){
        return bcObsalioPlayEvent;
    }

    public static void setStaticContentCategory(String contentCategory){
        // Stored as given, so a null argument makes the getter return null instead of the initial
        // "".
        _contentCategory = contentCategory;
    }

    public static String getStaticContentCategory(){
        return _contentCategory;
    }

}
