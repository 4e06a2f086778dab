package com.cyneria.iq.mobil.provider.view.sport.match;

/**
 * Told when a logged-in match-beginning user taps a daily match: what the live-sport CDN request
 * needs (content, usage spec, the user's match-beginning session key, stream format) and what the
 * player shows about the match.
 */
public interface StartMatchAdapterListener {

    void clickItem(String cmsContentId, String usageSpecId, String sessionKey, int streamFormat,
                   String homeTeamName, String visitorTeamName, String leagueName, String channelId,
                   String channelName, String competitionName, String homeTeamId, String visitorTeamId);
}
