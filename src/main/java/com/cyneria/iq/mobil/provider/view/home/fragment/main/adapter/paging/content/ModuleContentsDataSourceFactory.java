/*
 * Creates a new ModuleContentsDataSource each time the paging library asks for one and publishes
 * it on one of three LiveData holders. The holder is chosen once in the constructor from the
 * module name. getMutableLiveData returns that same holder, so a view model following it always
 * sees the source in use. The other two getters expose their holders directly, but only the holder
 * matching the module ever receives a value.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.paging.content;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import com.cyneria.iq.models.Products;

public class ModuleContentsDataSourceFactory extends DataSource.Factory<Integer, Products> {

    private MutableLiveData<ModuleContentsDataSource> mutableLiveDataItems;
    private MutableLiveData<ModuleContentsDataSource> mutableLiveDataMatchItems;
    private MutableLiveData<ModuleContentsDataSource> mutableLiveDataProgressItems;
    private String categoryId, moduleName;
    private int sortingType;
    private Context context;
    private boolean isContinueWatching;
    private boolean isWeeklyMatches;

    public ModuleContentsDataSourceFactory(Context context, String moduleName, String categoryId, int sortingType) {
        this.categoryId = categoryId;
        this.moduleName = moduleName;
        this.sortingType = sortingType;
        this.mutableLiveDataItems = new MutableLiveData<>();
        this.mutableLiveDataMatchItems = new MutableLiveData<>();
        this.mutableLiveDataProgressItems = new MutableLiveData<>();
        this.context = context;
        // Both are exact, case-sensitive matches; a null moduleName leaves both flags false and
        // routes to mutableLiveDataItems.
        this.isContinueWatching="IzlemeyeDevamEt".equals(moduleName);
        this.isWeeklyMatches="HaftaninMaclari".equals(moduleName);
    }


    @Override
    public DataSource<Integer, Products> create() {
        ModuleContentsDataSource itemDataSource = new ModuleContentsDataSource(context, moduleName, categoryId, sortingType);
        if (isContinueWatching) {
            // postValue is used because create runs on the paging fetch thread. Observers get the
            // source later on the main thread, and only the latest one if several are posted
            // before dispatch.
            mutableLiveDataProgressItems.postValue(itemDataSource);
        }else if(isWeeklyMatches){
            mutableLiveDataMatchItems.postValue(itemDataSource);
        }else {
            mutableLiveDataItems.postValue(itemDataSource);
        }

        return itemDataSource;
    }

    /**
     * Uses the same branch order as create, so callers get the holder that create posts to.
     */
    public MutableLiveData<ModuleContentsDataSource> getMutableLiveData() {
        if (isContinueWatching) {
            return mutableLiveDataProgressItems;
        }else if(isWeeklyMatches){
            return mutableLiveDataMatchItems;
        }
        return mutableLiveDataItems;
    }
    public MutableLiveData<ModuleContentsDataSource> getMutableLiveDataMatchItems() {
        return mutableLiveDataMatchItems;
    }
    public MutableLiveData<ModuleContentsDataSource> getMutableLiveDataProgressItems() {
        return mutableLiveDataProgressItems;
    }
}
