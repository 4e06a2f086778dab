/*
 * Actions a start-match screen can trigger: load the showcase, request a live CDN stream, create
 * or activate a blackout, and log out.
 */
package com.cyneria.iq.mobil.provider.view.sport.match;

public interface StartMatchContract {

    void onGetShowCase();

    void onGetCdnLiveSport(String cmsContentId, String matchId, String channelId, Integer isFreeContent);

    void onCreateBlackoutRequest(String cmsContentId, String matchId, String channelId);

    void onActivateBlackOut(String blackOutId);

    void onLogout();
}
