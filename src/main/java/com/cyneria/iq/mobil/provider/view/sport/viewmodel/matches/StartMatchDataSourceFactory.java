/*
 * Creates a StartMatchDataSource for the paging library and keeps the latest one so screen actions
 * can be forwarded to it. create() builds the source from the stored context and geo location id,
 * starts its show-case request, and posts the same instance to four LiveData holders. The
 * forwarding methods act on the source create() made last, and they need create() to have run
 * first, because the field is null until then.
 */
package com.cyneria.iq.mobil.provider.view.sport.viewmodel.matches;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import com.cyneria.iq.models.DailySportsItem;


public class StartMatchDataSourceFactory extends DataSource.Factory<Integer, DailySportsItem> {

    private MutableLiveData<StartMatchDataSource> mutableLiveData;
    private MutableLiveData<StartMatchDataSource> mutableCreateCdn;
    private MutableLiveData<StartMatchDataSource> mutableBlackOut;
    private MutableLiveData<StartMatchDataSource> mutableActiveBlackOut;

    /**
     * Overwritten on every create(), so a source from an earlier create() no longer receives
     * forwarded calls.
     */
    private StartMatchDataSource startMatchDataSource;
    private int geoLocationId;
    private Context context;

    public StartMatchDataSourceFactory(Context context, int geoLocationId) {
        this.geoLocationId = geoLocationId;
        this.mutableLiveData = new MutableLiveData<>();
        this.mutableActiveBlackOut = new MutableLiveData<>();
        this.mutableBlackOut = new MutableLiveData<>();
        this.mutableCreateCdn = new MutableLiveData<>();
        this.context = context;
    }

    @Override
    public DataSource<Integer, DailySportsItem> create() {
        startMatchDataSource = new StartMatchDataSource(context, geoLocationId);

        // Called before the source is returned; this also gives the source a CompositeDisposable
        // for the forwarded calls.
        startMatchDataSource.onGetShowCase();
        mutableLiveData.postValue(startMatchDataSource);
        mutableActiveBlackOut.postValue(startMatchDataSource);
        mutableBlackOut.postValue(startMatchDataSource);
        mutableCreateCdn.postValue(startMatchDataSource);

        return startMatchDataSource;
    }

    public MutableLiveData<StartMatchDataSource> getMutableCreateCdn() {
        return mutableCreateCdn;
    }

    public MutableLiveData<StartMatchDataSource> getActivateBlackOutMutableLiveData() {
        return mutableActiveBlackOut;
    }

    public MutableLiveData<StartMatchDataSource> getMutableBlackOut() {
        return mutableBlackOut;
    }

    public MutableLiveData<StartMatchDataSource> getMutableLiveData() {
        return mutableLiveData;
    }

    /**
     * The parameter order differs from the data source's: cmsContentId comes first here and is
     * passed second, which matches the callee's own order.
     */
    public void onGetCdnLiveSport(String cmsContentId, String usageSpecId, String sessionKey, Integer streamFormat) {
        startMatchDataSource.onGetCdnLiveSport(usageSpecId, cmsContentId, sessionKey, streamFormat);
    }

    public void onCreateBlackoutRequest(String usageSpecId, String channelId, String eventData) {
        startMatchDataSource.onCreateBlackoutRequest(usageSpecId, channelId, eventData);
    }

    public void onActivateBlackOut(String verificationCode) {
        startMatchDataSource.onActivateBlackOut(verificationCode);
    }

    public void onLogout() {
        startMatchDataSource.onLogout();
    }
}
