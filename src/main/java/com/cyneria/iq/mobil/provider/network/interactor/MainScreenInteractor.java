/*
 * Contract for the main screen's data calls, each returning an RxJava Single that emits one result
 * or an error. It covers initial data, menu categories, showcases, featured categories, favorites,
 * products, module contents with paging arguments, sorting options, watch history, start mode, and
 * deleting favorites. Implementations decide how each call maps to the service.
 */
package com.cyneria.iq.mobil.provider.network.interactor;

import com.cyneria.iq.mobil.provider.network.model.request.DeleteContentsRequest;
import com.cyneria.iq.mobil.provider.network.model.request.FavoriteModelRequest;
import com.cyneria.iq.mobil.provider.network.model.request.ProductModelRequest;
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

import io.reactivex.Single;

public interface MainScreenInteractor {
    Single<InitialDataModel> getInitialData(Object model);
    Single<MenuNewResponse> getMenuCategoriesData();
    Single<ShowCaseModel> getShowCase(String description);
    Single<ShowCaseModel> getShowCaseByCategoryId(String categoryId);
    Single<FeaturedCategoryResponse> getFeatureCategoriesByCategoryId(String categoryId);
    Single<ProductModelNew> getFavorites(FavoriteModelRequest favoriteModelRequest);
    Single<ProductModelNew> getProducts(ProductModelRequest productModelRequest);
    /**
     * The four int arguments are passed through as given; no range checks appear in this contract.
     */
    Single<ModuleContentResponse> getModuleContentList(String moduleId, String orderBy, int start, int offset, int limit, int fullCount);
    Single<SortingListResponse> getSortingList();
    Single<ProductModelNew> getLastWatchedList();
    /**
     * Paging is by page size and page number, next to the string given as ott.
     */
    Single<ContinueWatchingResponse> getContinueWatchingList(String ott, int pageSize, int pageNumber);
    Single<StartModeResponse> getStartMode();
    Single<BasicResponseModel> deleteFavorites(DeleteContentsRequest model);

}
