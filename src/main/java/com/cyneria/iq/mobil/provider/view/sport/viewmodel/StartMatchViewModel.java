/*
 * Backs the start-match screen with a paged list of daily sports items and a set of LiveData
 * streams for the screen's other requests. A StartMatchDataSourceFactory builds the data sources
 * that feed the paged list. Each stream here is a switchMap over one of the factory's LiveData
 * values, so it follows whichever StartMatchDataSource that LiveData holds and re-subscribes when
 * a new one is published. Action methods only forward to the factory, and their results arrive
 * through the matching stream rather than as return values.
 */
package com.cyneria.iq.mobil.provider.view.sport.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.cyneria.iq.mobil.provider.view.sport.viewmodel.matches.StartMatchDataSource;
import com.cyneria.iq.mobil.provider.view.sport.viewmodel.matches.StartMatchDataSourceFactory;
import com.cyneria.iq.models.BlackOutResponseModel;
import com.cyneria.iq.models.CdnLiveSportResponseData;
import com.cyneria.iq.models.DailySportsItem;
import com.cyneria.iq.models.ShowCaseModel;

public class StartMatchViewModel extends ViewModel {

    private LiveData<PagedList<DailySportsItem>> itemPagedList;
    /**
     * Shared by the paged list and every stream; the switchMaps follow the LiveData holders it
     * exposes.
     */
    private StartMatchDataSourceFactory itemDataSourceFactory;

    private LiveData<Integer> initialState;

    private LiveData<ShowCaseModel> showCaseModelLiveData;

    private LiveData<CdnLiveSportResponseData> cdnLiveSportResponseDataLiveData;

    private LiveData<BlackOutResponseModel> createBlackOutResponseDataLiveData;

    private LiveData<BlackOutResponseModel> activateBlackOutResponseDataLiveData;

    private LiveData<com.cyneria.iq.mobil.provider.network.base.Error> errorLiveData;

    private LiveData<Boolean> logoutResponseLiveData;

    public StartMatchViewModel(Context context, int geoLocationId) {
        super();
        itemDataSourceFactory = new StartMatchDataSourceFactory(context, geoLocationId);
        // Initial state, showcase, error and logout all follow getMutableLiveData; when it gets a
        // new data source, each stream drops the old source and shows only the new one's values.
        initialState = Transformations.switchMap(itemDataSourceFactory.getMutableLiveData(), StartMatchDataSource::getInitialState);
        showCaseModelLiveData = Transformations.switchMap(itemDataSourceFactory.getMutableLiveData(), StartMatchDataSource::getShowCases);
        // CDN and blackout results follow separate factory LiveData values (getMutableCreateCdn,
        // getActivateBlackOutMutableLiveData, getMutableBlackOut), not the one the paged list
        // state uses.
        cdnLiveSportResponseDataLiveData = Transformations.switchMap(itemDataSourceFactory.getMutableCreateCdn(), StartMatchDataSource::getCdnLiveSportData);
        activateBlackOutResponseDataLiveData = Transformations.switchMap(itemDataSourceFactory.getActivateBlackOutMutableLiveData(), StartMatchDataSource::getActivateBlackOutResponseDataLiveData);
        createBlackOutResponseDataLiveData = Transformations.switchMap(itemDataSourceFactory.getMutableBlackOut(), StartMatchDataSource::getBlackOutResponseModelMutableLiveData);
        errorLiveData = Transformations.switchMap(itemDataSourceFactory.getMutableLiveData(), StartMatchDataSource::getErrorMutableLiveData);

        logoutResponseLiveData = Transformations.switchMap(itemDataSourceFactory.getMutableLiveData(), StartMatchDataSource::getLogoutMutableResponseDataLiveData);

        // Pages use StartMatchDataSource.PAGE_SIZE and the first load asks for 40 items; with
        // placeholders off, the list holds only loaded items, so its size grows as pages arrive.
        PagedList.Config config = new PagedList.Config.Builder()
                .setPageSize(StartMatchDataSource.PAGE_SIZE)
                .setInitialLoadSizeHint(40)
                .setEnablePlaceholders(false)
                .build();
        // LivePagedListBuilder asks the factory for a data source when the list is first observed,
        // and again after each invalidation.
        itemPagedList = (new LivePagedListBuilder<>(itemDataSourceFactory, config)).build();
    }

    public LiveData<PagedList<DailySportsItem>> getItemPagedList() {
        return itemPagedList;
    }

    /**
     * Before the first data source exists, getValue is null and nothing happens; otherwise
     * invalidating it makes the paged list rebuild from a fresh data source.
     */
    public void refreshList() {
        if (itemDataSourceFactory.getMutableLiveData().getValue() != null)
            itemDataSourceFactory.getMutableLiveData().getValue().invalidate();
    }

    public LiveData<ShowCaseModel> getShowCaseModelLiveData() {
        return showCaseModelLiveData;
    }

    public LiveData<CdnLiveSportResponseData> getCdnLiveSportResponseDataLiveData() {
        return cdnLiveSportResponseDataLiveData;
    }

    public LiveData<BlackOutResponseModel> getCreateBlackOutResponseDataLiveData() {
        return createBlackOutResponseDataLiveData;
    }

    public LiveData<BlackOutResponseModel> getActivateBlackOutResponseDataLiveData() {
        return activateBlackOutResponseDataLiveData;
    }

    public LiveData<com.cyneria.iq.mobil.provider.network.base.Error> getErrorCodeLiveData() {
        return errorLiveData;
    }

    public LiveData<Boolean> getLogoutResponseLiveData() {
        return logoutResponseLiveData;
    }

    public LiveData<Integer> getInitialState() {
        return initialState;
    }

    /**
     * Forwards to the factory; the response shows up on getCdnLiveSportResponseDataLiveData.
     */
    public void onCreateCdnRequest(String cmsContentId, String matchId, String channelId, Integer isFreeContent) {
        itemDataSourceFactory.onGetCdnLiveSport(cmsContentId, matchId, channelId, isFreeContent);
    }

    public void onCreateBlackOutRequest(String cmsContentId, String matchId, String partnerId) {
        itemDataSourceFactory.onCreateBlackoutRequest(cmsContentId, matchId, partnerId);
    }

    public void onActivateBlackOut(String stateUrl) {
        itemDataSourceFactory.onActivateBlackOut(stateUrl);
    }

    /**
     * Any result arrives on getLogoutResponseLiveData, which follows the same LiveData as the
     * paged list state.
     */
    public void onLogout() {
        itemDataSourceFactory.onLogout();
    }

}
