/*
 * Callback contracts for live TV fetches: the outer interface and the first nested one report a
 * channel list or an untyped result with error and status codes, or a failure message; the other
 * nested one delivers a single channel.
 */
package com.cyneria.iq.mobil.livetv;

import com.cyneria.iq.models.LiveChannelsObject;

import java.util.List;

public interface LiveTvFetcherCallback {
    void onLiveTvRetrieved(List<LiveChannelsObject> channels, int errorCode, int statusCode);

    void onError(String message);


    interface LiveTvObjectFetcherCallback {
        void onLiveTvRetrieved(Object object, int errorCode, int statusCode);

        void onError(String message);
    }

    interface LiveTvChannelCallback {
        void onTVChannelRetrieved(LiveChannelsObject channel);
    }
}
