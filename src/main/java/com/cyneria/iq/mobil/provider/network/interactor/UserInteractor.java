/*
 * Contract for user calls returning RxJava Singles: fetching logged-in user data from a JSON body,
 * and reading or saving video preferences.
 */
package com.cyneria.iq.mobil.provider.network.interactor;

import com.cyneria.iq.models.BasicResponseModel;
import com.cyneria.iq.models.LoginDataModel;
import com.cyneria.iq.models.UserVideoPreferredModel;
import com.google.gson.JsonObject;

import io.reactivex.Single;

public interface UserInteractor {
    Single<LoginDataModel> getLoggedInUserData(JsonObject jsonObject);
    Single<UserVideoPreferredModel> getUserVideoPrefferedData();
    Single<BasicResponseModel> setUserVideoPrefferedData(UserVideoPreferredModel userVideoPreferredModel);
}
