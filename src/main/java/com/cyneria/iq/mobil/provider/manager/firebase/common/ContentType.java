/*
 * Fixed lowercase, hyphen-joined content type strings, held only as public constants.
 */
package com.cyneria.iq.mobil.provider.manager.firebase.common;

public class ContentType {
    public static final String LIVE_TV = "live-tv";
    public static final String SERIES = "series";
    public static final String MOVIE = "movie";
    public static final String MATCH_DETAIL = "match-detail";
}
