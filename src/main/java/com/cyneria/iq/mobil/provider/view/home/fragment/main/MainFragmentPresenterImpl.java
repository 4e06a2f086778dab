/*
 * Loads the home screen's data over reactive single requests and hands the results to the view on
 * the Android main thread. getMainScreenData fetches the menu and stores every item in the shared
 * menu cache. It starts a showcase request for the ANASAYFA item, turns that item's modules into
 * featured categories and passes the remaining items on as packages. Each subscription goes into
 * one composite container so dispose can cancel them all together, which makes dispose the last
 * call to make on a presenter. Product pages go to a caller-supplied listener instead of the view.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.main;

import android.content.Context;

import com.cyneria.iq.mobil.provider.manager.action.Action;
import com.cyneria.iq.mobil.provider.manager.action.ActionManager;
import com.cyneria.iq.mobil.provider.network.base.Error;
import com.cyneria.iq.mobil.provider.network.base.InterfaceSingleObserver;
import com.cyneria.iq.mobil.provider.network.interactor.MainScreenInteractor;
import com.cyneria.iq.mobil.provider.network.interactor.impl.MainScreenInteractorImpl;
import com.cyneria.iq.mobil.provider.network.model.request.ProductModelRequest;
import com.cyneria.iq.mobil.provider.network.model.response.category.MenuListItem;
import com.cyneria.iq.mobil.provider.network.model.response.category.MenuNewResponse;
import com.cyneria.iq.mobil.provider.network.model.response.category.ModuleListItem;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.models.FeaturedCategoriesData;
import com.cyneria.iq.models.ProductModelNew;
import com.cyneria.iq.models.Products;
import com.cyneria.iq.models.ShowCaseModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class MainFragmentPresenterImpl implements MainContract.Presenter {

    /**
     * Source of every network call; it is created in the constructor rather than passed in.
     */
    private MainScreenInteractor mainScreenInteractor;
    private com.cyneria.iq.mobil.provider.view.home.fragment.main.MainContract.View view;
    /**
     * Holds every live subscription made by the request methods so they can be cancelled at once.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * Handed to each InterfaceSingleObserver this presenter creates.
     */
    private Context context;


    public MainFragmentPresenterImpl(MainContract.View view,Context mContext) {
        this.view = view;
        this.mainScreenInteractor = new MainScreenInteractorImpl();
        compositeDisposable = new CompositeDisposable();
        context=mContext;
    }

    @Override
    public void getMainScreenData() {
        // observeOn moves the callbacks onto the main thread, so the view may touch its widgets
        // directly.
        compositeDisposable.add(
                mainScreenInteractor.getMenuCategoriesData()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new InterfaceSingleObserver<MenuNewResponse>(context) {
                            @Override
                            public void onResponse(MenuNewResponse response, Error error) {
                                super.onResponse(response, error);
                                // A null response or a null item list counts as a failure and is
                                // reported with a null message.
                                if (response != null && response.getMenuItems() != null) {

                                    List<MenuListItem> mainScreenCategoryList = new ArrayList<>();

                                    for (MenuListItem menuItem : response.getMenuItems()) {
                                        // Matches exactly, including case. Each matching item
                                        // starts its own showcase request, which completes later
                                        // and independently of the lists delivered below.
                                        if (menuItem.getSearchTerm().equals("ANASAYFA")) {
                                            getShowCaseListById(menuItem.getId());
                                        }
                                    }
                                    mainScreenCategoryList.clear();
                                    mainScreenCategoryList.addAll(response.getMenuItems());
                                    // The cache receives the complete list before the home item is
                                    // removed below, so it still contains that item. Example:
                                    // items [A, ANASAYFA, B] are all cached, while the view later
                                    // gets only [A, B].
                                    CacheManagerServiceData.getInstance().getMenuItemListFromCache().clear();
                                    CacheManagerServiceData.getInstance().getMenuItemListFromCache().addAll(mainScreenCategoryList);

                                    if (!mainScreenCategoryList.isEmpty()) {
                                        for (MenuListItem menuItem : mainScreenCategoryList) {
                                            // Unlike the showcase check above, this comparison
                                            // ignores case.
                                            if ("ANASAYFA".toLowerCase().equals(menuItem.getSearchTerm().toLowerCase())) {

                                                // Whatever remains in the list after this removal is
                                                // what the view receives as packages.
                                                mainScreenCategoryList.remove(menuItem);

                                                List<FeaturedCategoriesData> featuredCategoryList = new ArrayList<>();

                                                if (!response.getMenuItems().isEmpty()) {

                                                    // Each module becomes one featured category, and
                                                    // null or empty modules still produce a call with an
                                                    // empty list. Example: modules m1 and m2 give two
                                                    // entries, with ids from getCategoryId and names
                                                    // from getHeader.
                                                    List<ModuleListItem> moduleListItems = menuItem.getModuleList();


                                                    if (moduleListItems != null && !moduleListItems.isEmpty()) {
                                                        for (ModuleListItem moduleListItem : moduleListItems) {
                                                            FeaturedCategoriesData item = new FeaturedCategoriesData();
                                                            item.setFeaturedCategoryId(moduleListItem.getCategoryId());
                                                            item.setFeaturedCategoryName(moduleListItem.getHeader());
                                                            item.setDisplayEvenNoContent(moduleListItem.isDisplayEvenNoContent());
                                                            item.setDisplayEvenNotLoginUsers(moduleListItem.isDisplayEvenNotLoginUsers());
                                                            item.setEmptyContentMessage(moduleListItem.getEmptyContentMessage());
                                                            featuredCategoryList.add(item);
                                                        }
                                                    }

                                                    com.cyneria.iq.mobil.provider.view.home.fragment.main.MainFragmentPresenterImpl.this.view.onGetCategoryListSuccess(featuredCategoryList);

                                                } else {
                                                    com.cyneria.iq.mobil.provider.view.home.fragment.main.MainFragmentPresenterImpl.this.view.onGetResponseError(null);
                                                }
                                                // Only the first home menu item is handled; the list was modified, so stop iterating
                                                break;
                                            }
                                        }
                                    }

                                    // Sent after the featured categories, whether or not a home
                                    // item was found; when none matched, every menu item is
                                    // passed.
                                    com.cyneria.iq.mobil.provider.view.home.fragment.main.MainFragmentPresenterImpl.this.view.onGetPackageListSuccess(mainScreenCategoryList);

                                    // Posted only after a successful menu response, once both
                                    // lists have been delivered.
                                    ActionManager.getInstance().postAction(Action.OBSALIO_NOTIFICATION);

                                } else {
                                    com.cyneria.iq.mobil.provider.view.home.fragment.main.MainFragmentPresenterImpl.this.view.onGetResponseError(null);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Network failures reach the view the same way as empty responses,
                                // with a null message.
                                super.onError(e);
                                com.cyneria.iq.mobil.provider.view.home.fragment.main.MainFragmentPresenterImpl.this.view.onGetResponseError(null);
                            }
                        })
        );
    }


    @Override
    public void getProductsByCategoryId(String pageIndex, String countPerRequest, String categoryId, final ProductsLoadListener productsLoadListener) {

        // The three arguments are copied into the request unchanged, as strings.
        ProductModelRequest productModelRequest = new ProductModelRequest();
        productModelRequest.setCategoryId(categoryId);
        productModelRequest.setCount(countPerRequest);
        productModelRequest.setPage(pageIndex);


        compositeDisposable.add(

                mainScreenInteractor.getProducts(productModelRequest)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new InterfaceSingleObserver<ProductModelNew>(context) {

                            @Override
                            public void onResponse(ProductModelNew response, Error error) {
                                super.onSuccess(response);
                                // Only a non-null response is forwarded. On a null response or an
                                // error the listener is never called, so callers must not wait on
                                // it.
                                if (response != null) {
                                    productsLoadListener.onProductsLoad(response.getProducts());
                                }
                            }
                        })
        );
    }

    @Override
    public void dispose() {

        // Cancels every pending request so no callback reaches the view afterwards; with the field
        // then cleared, the presenter cannot be reused.
        compositeDisposable.dispose();
        compositeDisposable = null;
    }

    @Override
    public void getShowCaseListById(String menuItemId) {


        // A null id falls back to requesting the showcase by the fixed key "ANASAYFA". Both
        // branches deliver their results the same way.
        if (menuItemId != null)
            compositeDisposable.add(
                    mainScreenInteractor.getShowCase(menuItemId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new InterfaceSingleObserver<ShowCaseModel>(context) {

                                @Override
                                public void onResponse(ShowCaseModel response, Error error) {
                                    super.onResponse(response, error);
                                    // Only non-null responses reach the view; errors and empty
                                    // responses produce no view call from this method.
                                    if (response != null) {
                                        MainFragmentPresenterImpl.this.view.onGetShowCaseSuccess(response.getShowCaseData());
                                    }

                                }
                            })
            );
        else
            compositeDisposable.add(
                    mainScreenInteractor.getShowCase("ANASAYFA")
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new InterfaceSingleObserver<ShowCaseModel>(context) {

                                @Override
                                public void onResponse(ShowCaseModel response,Error error) {
                                    super.onResponse(response,error);
                                    if (response != null) {
                                        MainFragmentPresenterImpl.this.view.onGetShowCaseSuccess(response.getShowCaseData());
                                    }

                                }

                            })
            );
    }

    @Override
    public void getFeaturedCategoriesById(MenuListItem selectedItem) {
        // Uses the same module-to-featured-category mapping as getMainScreenData, but for an item
        // the caller picked, so selectedItem must not be null. An item without modules yields an
        // empty list, which is still sent to the view.
        List<FeaturedCategoriesData> featuredCategoryList = new ArrayList<>();

        List<ModuleListItem> moduleListItems = selectedItem.getModuleList();

        if (moduleListItems != null && !moduleListItems.isEmpty()) {
            for (ModuleListItem moduleListItem : moduleListItems) {
                FeaturedCategoriesData item = new FeaturedCategoriesData();
                item.setFeaturedCategoryId(moduleListItem.getCategoryId());
                item.setFeaturedCategoryName(moduleListItem.getHeader());
                item.setDisplayEvenNoContent(moduleListItem.isDisplayEvenNoContent());
                item.setDisplayEvenNotLoginUsers(moduleListItem.isDisplayEvenNotLoginUsers());
                item.setEmptyContentMessage(moduleListItem.getEmptyContentMessage());
                featuredCategoryList.add(item);
            }
        }

        view.onGetCategoryListSuccess(featuredCategoryList);
    }


    /**
     * Callback for getProductsByCategoryId, called on the main thread with the product list of one
     * loaded page.
     */
    public interface ProductsLoadListener {
        void onProductsLoad(List<Products> productList);
    }


}
