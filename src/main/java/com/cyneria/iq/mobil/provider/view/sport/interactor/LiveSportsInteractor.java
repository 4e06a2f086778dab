/*
 * Declares the two asynchronous live-sports lookups: a weekly module listing and one item's
 * detail, each emitting a LiveSportsResponse.
 */
package com.cyneria.iq.mobil.provider.view.sport.interactor;

import com.cyneria.iq.mobil.provider.network.model.response.livesports.LiveSportsResponse;

import io.reactivex.Single;

public interface LiveSportsInteractor {

    Single<LiveSportsResponse> getLiveSportsWeeklyModule(String categoryId);

    Single<LiveSportsResponse> getLiveSportDetail(String contentId);
}
