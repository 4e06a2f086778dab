/*
 * Defines the two sides of the home screen's view–presenter pair. The presenter loads menu,
 * showcase, featured-category and product data, and reports results back through the view's
 * success and error callbacks.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.main;

import com.cyneria.iq.mobil.provider.network.model.response.category.MenuListItem;
import com.cyneria.iq.models.FeaturedCategoriesData;
import com.cyneria.iq.models.ShowCaseData;

import java.util.List;

public interface MainContract {

    interface View {

        void onGetCategoryListSuccess(List<FeaturedCategoriesData> categoryList);

        void onGetPackageListSuccess(List<MenuListItem> packageList);

        void onGetShowCaseSuccess(List<ShowCaseData> showCaseData);


        void onGetShowCaseError(String message);

        void onGetResponseError(String message);

    }

    interface Presenter {
        void getMainScreenData();

        /**
         * Products come back through the given listener rather than the view, so each caller
         * receives its own page.
         */
        void getProductsByCategoryId(String pageIndex, String countPerRequest, String categoryId, MainFragmentPresenterImpl.ProductsLoadListener productsLoadListener);

        void getShowCaseListById(String menuItemId);

        void getFeaturedCategoriesById(MenuListItem menuListItem);

        void dispose();
    }
}
