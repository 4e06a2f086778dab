/*
 * Hands main-screen data requests to the backend as RxJava Single results by passing each call to
 * the DigiServices reference that NetworkService supplies at construction. Most methods forward
 * their argument unchanged. Others first wrap plain strings or ints into a request object
 * (MenuDetailRequest, ContinueWatchingRequest, ModuleContentRequest) or a Gson JsonObject. The
 * service reference is the only state kept, and each method returns the service's Single as is, so
 * callers decide when to subscribe and on which scheduler.
 */
package com.cyneria.iq.mobil.provider.network.interactor.impl;

import com.cyneria.iq.mobil.provider.network.base.DigiServices;
import com.cyneria.iq.mobil.provider.network.base.NetworkService;
import com.cyneria.iq.mobil.provider.network.interactor.MainScreenInteractor;
import com.cyneria.iq.mobil.provider.network.model.request.ContinueWatchingRequest;
import com.cyneria.iq.mobil.provider.network.model.request.DeleteContentsRequest;
import com.cyneria.iq.mobil.provider.network.model.request.FavoriteModelRequest;
import com.cyneria.iq.mobil.provider.network.model.request.MenuDetailRequest;
import com.cyneria.iq.mobil.provider.network.model.request.ProductModelRequest;
import com.cyneria.iq.mobil.provider.network.model.request.content.ModuleContentRequest;
import com.cyneria.iq.mobil.provider.network.model.response.ContinueWatchingResponse;
import com.cyneria.iq.mobil.provider.network.model.response.FeaturedCategoryResponse;
import com.cyneria.iq.mobil.provider.network.model.response.SortingListResponse;
import com.cyneria.iq.mobil.provider.network.model.response.StartModeResponse;
import com.cyneria.iq.mobil.provider.network.model.response.category.MenuNewResponse;
import com.cyneria.iq.mobil.provider.network.model.response.content.ModuleContentResponse;
import com.cyneria.iq.models.BasicResponseModel;
import com.cyneria.iq.models.InitialDataModel;
import com.cyneria.iq.models.ProductModelNew;
import com.cyneria.iq.models.ShowCaseModel;
import com.google.gson.JsonObject;

import io.reactivex.Single;

public class MainScreenInteractorImpl implements MainScreenInteractor {
    /**
     * Set once in the constructor and never reassigned, so every method on one instance talks to
     * the same service object.
     */
    private DigiServices digiServices;

    public MainScreenInteractorImpl() {
        // The service is looked up only here; an instance keeps this reference even if
        // NetworkService.get() would return a different object later.
        this.digiServices = NetworkService.get();
    }

    @Override
    public Single<MenuNewResponse> getMenuCategoriesData() {
        return digiServices.getMenuNew();
    }

    @Override
    public Single<InitialDataModel> getInitialData(Object loggedInUser) {
        // The user is typed as Object and forwarded untouched, so its JSON shape is whatever the
        // service's converter makes of the runtime object.
        return digiServices.init(loggedInUser);
    }

    @Override
    public Single<ProductModelNew> getProducts(ProductModelRequest productModelRequest) {
        return digiServices.getProductsByCategoryId(productModelRequest);
    }

    @Override
    public Single<ProductModelNew> getFavorites(FavoriteModelRequest productModelRequest) {
        return digiServices.getFavoriteProducts(productModelRequest);
    }

    @Override
    public Single<BasicResponseModel> deleteFavorites(DeleteContentsRequest request) {
        return digiServices.deleteContentsFromList(request);
    }

    @Override
    public Single<ShowCaseModel> getShowCase(String catalog) {
        // Builds the body {"Catalog": catalog} by hand instead of using a request class; a null
        // catalog is stored by Gson as a JSON null rather than being left out.
        JsonObject map = new JsonObject();
        map.addProperty("Catalog", catalog);
        return digiServices.getShowCase(map);
    }

    @Override
    public Single<FeaturedCategoryResponse> getFeatureCategoriesByCategoryId(String categoryId) {
        // Wraps the single category id in a MenuDetailRequest; getShowCaseByCategoryId below
        // builds the same request for a different endpoint.
        return digiServices.getFeaturedCategoriesById(new MenuDetailRequest(categoryId));
    }

    @Override
    public Single<ShowCaseModel> getShowCaseByCategoryId(String categoryId) {
        return digiServices.getShowCaseByCategoryId(new MenuDetailRequest(categoryId));
    }

    @Override
    public Single<SortingListResponse> getSortingList() {
        return digiServices.getSortingList();
    }

    @Override
    public Single<ContinueWatchingResponse> getContinueWatchingList(String userId, int startIndex, int pageSize) {
        // Arguments go to the request positionally and unchecked, so startIndex 0 with pageSize 20
        // arrives exactly as given.
        return digiServices.getContinueWatchingList(new ContinueWatchingRequest(userId, startIndex, pageSize));
    }

    @Override
    public Single<ProductModelNew> getLastWatchedList() {
        return digiServices.getWatchedList();
    }

    @Override
    public Single<ModuleContentResponse> getModuleContentList(String mobileComRefId, String moduleType, int pageIndex, int pageSize, int orderField, int orderMode) {
        // All six values are passed positionally, and four are ints, so swapping orderField and
        // orderMode or pageIndex and pageSize still compiles but sends the wrong values.
        return digiServices.getModuleContent(new ModuleContentRequest(mobileComRefId, moduleType, pageIndex, pageSize, orderField, orderMode));
    }

    @Override
    public Single<StartModeResponse> getStartMode() {
        return digiServices.getStartMode();
    }

}
