/*
 * Builds the paged product list for one module and category, plus its first-load state. The
 * factory's current-source LiveData is switch-mapped onto that source's initialState and message,
 * so after each invalidation observers move to the new source's values. Paging runs with
 * placeholders off and the data source's page size.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.paging.content;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.cyneria.iq.models.Products;

public class ModuleContentsViewModel extends ViewModel {

    private LiveData<PagedList<Products>> itemPagedList;
    private ModuleContentsDataSourceFactory itemDataSourceFactory;
    private LiveData<Integer> initialState;
    private LiveData<String> initialStateMessage;


    public ModuleContentsViewModel(Context context, String moduleName, String categoryId, int sortingType) {
        itemDataSourceFactory = new ModuleContentsDataSourceFactory(context, moduleName, categoryId, sortingType);
        // The paged list LiveData creates its first source only once it is observed, so these two
        // stay empty until getItemPagedList has an active observer.
        initialState = Transformations.switchMap(itemDataSourceFactory.getMutableLiveData(), ModuleContentsDataSource::getInitialState);
        initialStateMessage = Transformations.switchMap(itemDataSourceFactory.getMutableLiveData(), ModuleContentsDataSource::getInitialStateMessage);
        PagedList.Config pagedListConfig = (new PagedList.Config.Builder())
                .setEnablePlaceholders(false)
                .setPageSize(ModuleContentsDataSource.PAGE_SIZE).build();

        itemPagedList = (new LivePagedListBuilder<>(itemDataSourceFactory, pagedListConfig))
                .build();

    }

    public void refreshProgressItems() {
        // Only isContinueWatching factories post to this holder, so for other modules this does
        // nothing. Otherwise, invalidating makes the paged list reload from page 1 through a new
        // source.
        if (itemDataSourceFactory.getMutableLiveDataProgressItems().getValue() != null)
            itemDataSourceFactory.getMutableLiveDataProgressItems().getValue().invalidate();
    }

    public LiveData<PagedList<Products>> getItemPagedList() {
        return itemPagedList;
    }

    public LiveData<String> getInitialStateMessage() {
        return initialStateMessage;
    }

    public LiveData<Integer> getInitialState() {
        return initialState;
    }
}
