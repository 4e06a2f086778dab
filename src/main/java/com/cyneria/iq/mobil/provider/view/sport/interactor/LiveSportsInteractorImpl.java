/*
 * Builds request bodies for the live-sports endpoints and passes them to the shared
 * NetworkService, returning its Single as is; no scheduler is applied here, so threading is up to
 * the subscriber.
 */
package com.cyneria.iq.mobil.provider.view.sport.interactor;

import com.cyneria.iq.mobil.provider.network.base.NetworkService;
import com.cyneria.iq.mobil.provider.network.model.request.LiveSportsRequest;
import com.cyneria.iq.mobil.provider.network.model.response.livesports.LiveSportsResponse;
import com.google.gson.JsonObject;

import io.reactivex.Single;

public class LiveSportsInteractorImpl implements LiveSportsInteractor {

    @Override
    public Single<LiveSportsResponse> getLiveSportsWeeklyModule(String categoryId) {

        LiveSportsRequest request = new LiveSportsRequest();
        // Weekly module: the daily flag is off, and the first page of 15 items is requested, with
        // index and size sent as strings.
        request.setIsDaily(false);
        request.setSportPageIndex("1");
        request.setSportPageSize("15");

        return NetworkService.get().getLiveSportsForWeeklyModule(request);
    }

    @Override
    public Single<LiveSportsResponse> getLiveSportDetail(String contentId) {

        JsonObject object = new JsonObject();
        // The detail body is a JSON object with the single key CmsContentId.
        object.addProperty("CmsContentId", contentId);
        return NetworkService.get().getLiveSportDetail(object);
    }
}
