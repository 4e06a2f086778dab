/*
 * Pages daily sport items for one geo location and also carries the match-start screen's other
 * requests. loadInitial zips the start-mode call with the first daily page, and loadAfter fetches
 * later pages. Each contract method sends one request and posts its result to its own
 * MutableLiveData, setting initialState to 0 at the start and to 1 or 3 at the end, with failures
 * posted to errorMutableLiveData. loadInitial, loadAfter and onGetShowCase each replace
 * compositeDisposable with a new instance; the other methods add to the current one, so one of
 * those three must run first.
 */
package com.cyneria.iq.mobil.provider.view.sport.viewmodel.matches;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PageKeyedDataSource;

import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.provider.network.base.DigiServices;
import com.cyneria.iq.mobil.provider.network.base.Error;
import com.cyneria.iq.mobil.provider.network.base.ErrorCode;
import com.cyneria.iq.mobil.provider.network.base.InterfaceSingleObserver;
import com.cyneria.iq.mobil.provider.network.base.NetworkService;
import com.cyneria.iq.mobil.provider.network.model.request.BlackOutRequest;
import com.cyneria.iq.mobil.provider.network.model.response.StartModeResponse;
import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.cyneria.iq.mobil.provider.view.sport.match.StartMatchContract;
import com.cyneria.iq.models.BlackOutResponseModel;
import com.cyneria.iq.models.CdnLiveSportResponseData;
import com.cyneria.iq.models.DailySportRequest;
import com.cyneria.iq.models.DailySportResponseData;
import com.cyneria.iq.models.DailySportsItem;
import com.cyneria.iq.models.InitialDataModel;
import com.cyneria.iq.models.LiveSportCdnRequest;
import com.cyneria.iq.models.ShowCaseModel;
import com.cyneria.iq.models.VersionDataObject;
import com.cyneria.iq.utils.Helper;
import com.google.gson.JsonObject;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class StartMatchDataSource extends PageKeyedDataSource<Integer, DailySportsItem> implements StartMatchContract {

    /**
     * Sent as the count of each page request; loadAfter also multiplies the page key by it to get
     * the page value it sends.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * Each instance keeps its own value, reused as the page value of each of its requests.
     */
    private int FIRST_PAGE = 0;

    /**
     * Replaced by loadInitial, loadAfter and onGetShowCase; the CDN, blackout and logout calls add
     * to whichever instance is current and throw a NullPointerException if none exists yet.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * 0 while a request runs, 1 on success and 3 on failure or an empty first page; paging and the
     * contract calls share it, so the last request to finish sets the value.
     */
    private MutableLiveData<Integer> initialState;
    private MutableLiveData<ShowCaseModel> showCaseDataMutableLive;
    private MutableLiveData<CdnLiveSportResponseData> cdnLiveSportDataMutableLive;
    private MutableLiveData<BlackOutResponseModel> blackOutResponseModelMutableLiveData;
    private MutableLiveData<BlackOutResponseModel> activateBlackOutResponseDataLiveData;
    private MutableLiveData<Boolean> logoutMutableResponseDataLiveData;
    /**
     * Receives server errors as well as local ones built by createErrorResponse, such as
     * LOGOUT_ERROR, EMPTY_BODY and INVALID_RESPONSE.
     */
    private MutableLiveData<Error> errorMutableLiveData;

    private Context context;
    private DigiServices digiServices;
    private int geoLocationId;

    public StartMatchDataSource(Context context, int geoLocationId) {
        this.geoLocationId = geoLocationId;
        this.initialState = new MutableLiveData<>();
        this.showCaseDataMutableLive = new MutableLiveData<>();
        this.cdnLiveSportDataMutableLive = new MutableLiveData<>();
        this.blackOutResponseModelMutableLiveData = new MutableLiveData<>();
        this.activateBlackOutResponseDataLiveData = new MutableLiveData<>();
        this.logoutMutableResponseDataLiveData = new MutableLiveData<>();
        this.errorMutableLiveData = new MutableLiveData<>();
        this.context = context;
        digiServices = NetworkService.get();
    }

    public MutableLiveData<Error> getErrorMutableLiveData() {
        return errorMutableLiveData;
    }

    public MutableLiveData<CdnLiveSportResponseData> getCdnLiveSportData() {
        return cdnLiveSportDataMutableLive;
    }

    public MutableLiveData<BlackOutResponseModel> getBlackOutResponseModelMutableLiveData() {
        return blackOutResponseModelMutableLiveData;
    }

    public MutableLiveData<BlackOutResponseModel> getActivateBlackOutResponseDataLiveData() {
        return activateBlackOutResponseDataLiveData;
    }

    public MutableLiveData<Boolean> getLogoutMutableResponseDataLiveData() {
        return logoutMutableResponseDataLiveData;
    }

    public MutableLiveData<Integer> getInitialState() {
        return initialState;
    }

    public MutableLiveData<ShowCaseModel> getShowCases() {
        return showCaseDataMutableLive;
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params,
                            @NonNull LoadInitialCallback<Integer, DailySportsItem> callback) {
        // loadAfter leaves an item offset in FIRST_PAGE; this reset makes the first request ask
        // for page 0.
        FIRST_PAGE = 0;
        compositeDisposable = new CompositeDisposable();
        initialState.postValue(0);

        // INITIALIZE REQUESTS
        DailySportRequest request = new DailySportRequest();
        request.setPage(String.valueOf(FIRST_PAGE));
        request.setCount(String.valueOf(PAGE_SIZE));
        request.setGeoLocationId(String.valueOf(geoLocationId));


        // zip emits only when both calls succeed. The InterfaceSingleObserver instance serves as
        // the zip combiner, and its return value is checked below for a DailySportResponseData;
        // any failure goes to the error branch instead.
        compositeDisposable.add(Single.zip(digiServices.getStartMode(), digiServices.getLiveSportDaily(request), new InterfaceSingleObserver<BaseResponse>(context))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A result of any other type is dropped, with no callback and no state change.
                    if (response instanceof DailySportResponseData) {
                        DailySportResponseData dailySportResponseData = (DailySportResponseData) response;
                        // The start-mode check runs only when the merged object is a
                        // StartModeResponse. A start mode other than 1 posts LOGOUT_ERROR and
                        // returns before onResult, which leaves initialState at 0.
                        if (dailySportResponseData.mergedObject() instanceof StartModeResponse) {
                            if(((StartModeResponse) dailySportResponseData.mergedObject()).getStartMode() != 1) {
                                errorMutableLiveData.postValue(createErrorResponse(ErrorCode.LOGOUT_ERROR));
                                return;
                            }
                        }
                        // A null or empty list posts 3 and EMPTY_BODY and skips onResult;
                        // otherwise 1 is posted and the items go to the paging library.
                        if (dailySportResponseData.getDailyResponse() == null || dailySportResponseData.getDailyResponse().size() == 0) {
                            this.initialState.postValue(3);
                            errorMutableLiveData.postValue(createErrorResponse(ErrorCode.EMPTY_BODY));
                        } else {
                            this.initialState.postValue(1);
                            // FIRST_PAGE was reset to 0 above, so there is no previous key and the
                            // next key is 1.
                            callback.onResult(dailySportResponseData.getDailyResponse(), null, FIRST_PAGE + 1);
                        }
                    }
                }, error -> {
                    // A failure of either zipped call only sets state 3; nothing is posted to
                    // errorMutableLiveData.
                    initialState.postValue(3); }));
    }

    @Override
    public void loadBefore(@NonNull LoadParams<Integer> loadParams,
                           @NonNull LoadCallback<Integer, DailySportsItem> callback) {

    }

    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params,
                          @NonNull LoadCallback<Integer, DailySportsItem> callback) {

        // The key becomes an offset: key 1 gives 1 × 20 = 20, key 2 gives 40, and that value is
        // sent as the page.
        FIRST_PAGE = (params.key) * PAGE_SIZE;

        compositeDisposable = new CompositeDisposable();


        // INITIALIZE REQUESTS
        DailySportRequest request = new DailySportRequest();
        request.setCount(String.valueOf(PAGE_SIZE));
        request.setPage(String.valueOf(FIRST_PAGE));
        request.setGeoLocationId(String.valueOf(geoLocationId));


        // PERFORM REQUESTS
        compositeDisposable.add(digiServices.getLiveSportDaily(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new InterfaceSingleObserver<DailySportResponseData>(context) {
                    @Override
                    public void onResponse(DailySportResponseData data, Error error) {
                        super.onResponse(data, error);

                        // A null response, or a null or empty list, returns without calling the
                        // callback, so no further page is appended.
                        if(data == null || data.getDailyResponse() == null || data.getDailyResponse().size() == 0) {
                            return;
                        }

                        // Only a non-empty list reaches this line, so the next key is params.key +
                        // 1; for example, key 1 gives 2.
                        Integer key = (!data.getDailyResponse().isEmpty()) ? (params.key + 1) : null;
                        callback.onResult(data.getDailyResponse(), key);

                    }
                })
        );
    }

    @Override
    public void onGetShowCase() {
        // The request body holds a single fixed Catalog property.
        JsonObject jsonObject = new JsonObject();
        // The factory calls this method right after building the source, so this gives the
        // contract calls a container before any paging load runs.
        compositeDisposable = new CompositeDisposable();
        jsonObject.addProperty("Catalog", "MAC_BASLIYOR");

        compositeDisposable.add(digiServices.getShowCase(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new InterfaceSingleObserver<ShowCaseModel>(context) {
                    @Override
                    public void onResponse(ShowCaseModel data, Error error) {
                        // Posts data as received, without checking error and without setting
                        // initialState.
                        showCaseDataMutableLive.postValue(data);
                    }
                })
        );

    }

    @Override
    public void onGetCdnLiveSport(String usageSpecId, String cmsContentId, String sessionKey, Integer streamFormat) {
        this.initialState.postValue(0);
        LiveSportCdnRequest liveSportCdnRequest = LiveSportCdnRequest.create()
                .setCmsContentId(cmsContentId)
                .setSessionKey(sessionKey)
                .setStreamFormat(streamFormat)
                .setUsageSpecId(usageSpecId);

        compositeDisposable.add(digiServices.getCdnLiveSport(liveSportCdnRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new InterfaceSingleObserver<CdnLiveSportResponseData>(context) {
                    @Override
                    public void onResponse(CdnLiveSportResponseData data, Error error) {
                        // On an error, the error and state 3 are posted and the method returns
                        // before the CDN data is published; otherwise the data and state 1 are
                        // posted.
                        if(error != null) {
                            errorMutableLiveData.postValue(error);
                            initialState.postValue(3);
                            return;
                        }

                        cdnLiveSportDataMutableLive.postValue(data);
                        initialState.postValue(1);
                    }
                })
        );
    }

    /**
     * Sends a blackout request for a channel and usage spec with event data. Success posts state 1
     * and then the response to blackOutResponseModelMutableLiveData; failure posts the error and
     * state 3.
     */
    @Override
    public void onCreateBlackoutRequest(String usageSpecId, String channelId, String eventData) {
        this.initialState.postValue(0);
        BlackOutRequest blackOutRequest = BlackOutRequest.create()
                .setChannelId(channelId)
                .setEventData(eventData)
                .setUsageSpecId(usageSpecId);

        compositeDisposable.add(digiServices.createrequest(blackOutRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new InterfaceSingleObserver<BlackOutResponseModel>(context) {
                    @Override
                    public void onResponse(BlackOutResponseModel data, Error error) {
                        if(error != null) {
                            errorMutableLiveData.postValue(error);
                            initialState.postValue(3);
                        } else {
                            initialState.postValue(1);
                            blackOutResponseModelMutableLiveData.postValue(data);
                        }
                    }
                })
        );
    }

    /**
     * Sends only the verification code and reports through activateBlackOutResponseDataLiveData,
     * separate from the LiveData used by onCreateBlackoutRequest. Unlike that method, it calls
     * super.onResponse first.
     */
    @Override
    public void onActivateBlackOut(String verificationCode) {
        this.initialState.postValue(0);
        BlackOutRequest blackOutRequest = BlackOutRequest.create()
                .setVerificationCode(verificationCode);

        compositeDisposable.add(digiServices.activateBlackoutMatchBeginning(blackOutRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new InterfaceSingleObserver<BlackOutResponseModel>(context){
                    @Override
                    public void onResponse(BlackOutResponseModel data, Error error) {
                        super.onResponse(data, error);

                        if(error != null) {
                            errorMutableLiveData.postValue(error);
                            initialState.postValue(3);
                        } else {
                            initialState.postValue(1);
                            activateBlackOutResponseDataLiveData.postValue(data);
                        }
                    }
                })
        );
    }

    @Override
    public void onLogout() {
        // A signed-in user goes through the remote logout and init steps; otherwise true is posted
        // at once and no request is sent.
        if(Helper.isUserLogin(context)) {
            logoutService();
        } else {
            logoutMutableResponseDataLiveData.postValue(true);
        }
    }

    /**
     * A true result from the logout call leads to initService, which posts the final result. False
     * posts false, and an error posts false plus INVALID_RESPONSE. No observeOn is applied, so
     * these handlers run on the thread the logout stream delivers on, which postValue allows.
     */
    private void logoutService() {
        compositeDisposable.add(Helper.asycLogoutUser(context)
                .subscribe(response -> {
                            if (response) {
                                initService();
                            } else {
                                this.logoutMutableResponseDataLiveData.postValue(false);
                            }
                        },
                        error -> {
                            this.logoutMutableResponseDataLiveData.postValue(false);
                            errorMutableLiveData.postValue(createErrorResponse(ErrorCode.INVALID_RESPONSE));
                        }));
    }

    /**
     * Runs the init call again with version data built from the global context. Success posts true
     * to the logout LiveData; an error is only posted to errorMutableLiveData, so the logout
     * LiveData gets no value.
     */
    private void initService() {
        VersionDataObject data = Helper.CreateVersionData(GlobalState.getContext());

        compositeDisposable.add(digiServices.init(data).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new InterfaceSingleObserver<InitialDataModel>(context){
                    @Override
                    public void onResponse(InitialDataModel data, Error error) {
                        super.onResponse(data, error);

                        if(error != null) {
                            errorMutableLiveData.postValue(error);
                        } else {
                            logoutMutableResponseDataLiveData.postValue(true);

                        }
                    }
                })
        );
    }

    /**
     * Turns an ErrorCode into an Error that carries its key and the message resolved from the
     * code's string resource id through context; the third argument is left null.
     */
    private Error createErrorResponse(ErrorCode errorCode) {
        return new Error(errorCode.getKey(), context.getString(errorCode.getMessageId()), null);
    }
}
