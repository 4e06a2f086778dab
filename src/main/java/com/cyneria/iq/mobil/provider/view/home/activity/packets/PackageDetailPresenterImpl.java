/*
 * Serves the package detail view. Tab and category lists come straight from the menu item passed
 * in and reach the view synchronously, while the show case is fetched through the main screen
 * interactor and delivered on the main thread. The featured call posts one fixed category whatever
 * id it gets. Show case subscriptions share one CompositeDisposable that dispose cancels.
 */
package com.cyneria.iq.mobil.provider.view.home.activity.packets;

import androidx.annotation.Nullable;

import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.provider.network.base.Error;
import com.cyneria.iq.mobil.provider.network.base.InterfaceSingleObserver;
import com.cyneria.iq.mobil.provider.network.interactor.MainScreenInteractor;
import com.cyneria.iq.mobil.provider.network.interactor.impl.MainScreenInteractorImpl;
import com.cyneria.iq.mobil.provider.network.model.response.category.MenuListItem;
import com.cyneria.iq.mobil.provider.network.model.response.category.ModuleListItem;
import com.cyneria.iq.models.FeaturedCategoriesData;
import com.cyneria.iq.models.ShowCaseModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class PackageDetailPresenterImpl implements PackageDetailContract.Presenter {

    private PackageDetailContract.View view;
    private MainScreenInteractor mainScreenInteractor;

    /**
     * Only getShowCaseListById adds to it.
     */
    private CompositeDisposable compositeDisposable;

    public PackageDetailPresenterImpl(PackageDetailContract.View view) {
        mainScreenInteractor = new MainScreenInteractorImpl();
        this.view = view;
        this.compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void getPackageDetail(MenuListItem parentMenuListItem) {
        // The sub menu goes to the view as it is, null included, before this method returns.
        List<MenuListItem> subMenuList = parentMenuListItem.getSubMenu();
        view.onGetTabListSuccess(subMenuList);
    }

    /*
     * Maps the module list of the sub menu to featured categories,
     * or shows the error screen when there is no module list.
     * */
    @Override
    public void getSubCategoryDetail(MenuListItem subMenuData) {
        List<FeaturedCategoriesData> myPacketsDataList = new ArrayList<>();
        List<ModuleListItem> itemList = subMenuData.getModuleList();

        // Example: two modules give two categories in the same order; an empty module list gives
        // an empty category list rather than the error screen.
        if (itemList != null) {
            for (ModuleListItem item : itemList) {
                FeaturedCategoriesData itemData = new FeaturedCategoriesData();
                itemData.setFeaturedCategoryId(item.getCategoryId());
                // The module header becomes the category's display name.
                itemData.setFeaturedCategoryName(item.getHeader());
                itemData.setDisplayEvenNotLoginUsers(item.isDisplayEvenNotLoginUsers());
                itemData.setDisplayEvenNoContent(item.isDisplayEvenNoContent());
                itemData.setEmptyContentMessage(item.getEmptyContentMessage());
                myPacketsDataList.add(itemData);
            }
            view.onGetCategoryListSuccess(myPacketsDataList);
        } else {
            view.showErrorScreen();
        }
    }

    /*
     * Fetches the show case of the given category and posts it to the view.
     * */
    @Override
    public void getShowCaseListById(String categoryId) {
        // observeOn makes the view callback run on the main thread.
        compositeDisposable.add(mainScreenInteractor.getShowCase(categoryId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new InterfaceSingleObserver<ShowCaseModel>(GlobalState.getContext()) {
                    @Override
                    public void onResponse(@Nullable ShowCaseModel response, @Nullable Error error) {
                        super.onResponse(response, error);
                        // A null response returns without calling the view, so the view gets no
                        // error callback from here either.
                        if (response == null) {
                            return;
                        }
                        view.onGetShowCaseListSuccess(response.getShowCaseData());
                    }
                }));
    }

    /**
     * Posts a single fixed featured category to the view.
     * */
    @Override
    public void getFeaturedCategoriesById(String homeCategoryID) {
        // homeCategoryID is not read, so every call posts the same single category.
        FeaturedCategoriesData categoriesData = new FeaturedCategoriesData();
        categoriesData.setFeaturedCategoryName("Öne Çıkanlar");
        categoriesData.setFeaturedCategoryId("ONE_CIKANLAR");
        List<FeaturedCategoriesData> featuredCategoriesData = new ArrayList<>();
        featuredCategoriesData.add(categoriesData);
        view.onGetCategoryListSuccess(featuredCategoriesData);
    }

    @Override
    public void dispose() {
        // Once disposed, any later show case subscription is disposed as soon as it is added, so
        // its answer never reaches the view.
        compositeDisposable.dispose();
    }

}
