/*
 * Forwards user login and watching-preference calls to the DigiServices reference fetched from
 * NetworkService at construction, returning each service Single unchanged.
 */
package com.cyneria.iq.mobil.provider.network.interactor.impl;

import com.cyneria.iq.mobil.provider.network.base.DigiServices;
import com.cyneria.iq.mobil.provider.network.base.NetworkService;
import com.cyneria.iq.mobil.provider.network.interactor.UserInteractor;
import com.cyneria.iq.models.BasicResponseModel;
import com.cyneria.iq.models.LoginDataModel;
import com.cyneria.iq.models.UserVideoPreferredModel;
import com.google.gson.JsonObject;

import io.reactivex.Single;

public class UserInteractorImpl implements UserInteractor {
    private DigiServices digiServices;

    public UserInteractorImpl() {
        // Looked up once, so this instance keeps using this service object for all three calls.
        this.digiServices = NetworkService.get();
    }


    @Override
    public Single<LoginDataModel> getLoggedInUserData(JsonObject map) {
        // The caller builds the login JsonObject; its keys are passed through here without checks
        // or changes.
        return digiServices.login(map);
    }

    @Override
    public Single<UserVideoPreferredModel> getUserVideoPrefferedData() {
        return digiServices.getUserPreferredWatchingOption();
    }

    /**
     * Sends the same model type that getUserVideoPrefferedData returns, so a fetched model can be
     * edited and sent back.
     */
    @Override
    public Single<BasicResponseModel> setUserVideoPrefferedData(UserVideoPreferredModel model) {
        return digiServices.setUserPreferredWatchingOption(model);
    }
}
