/*
 * Defines the two sides of the package detail screen. The presenter takes a menu item or a
 * category id and answers through the view's callbacks with a tab list, a category list, a show
 * case list or an error screen. PackageDetailActivity acts only on the tab list; its other
 * callbacks are empty.
 */
package com.cyneria.iq.mobil.provider.view.home.activity.packets;

import com.cyneria.iq.mobil.provider.network.model.response.category.MenuListItem;
import com.cyneria.iq.models.FeaturedCategoriesData;
import com.cyneria.iq.models.ShowCaseData;

import java.util.List;

public interface PackageDetailContract {
    public interface View {

        void showErrorScreen();

        void onGetCategoryListSuccess(List<FeaturedCategoriesData> categoryList);

        void onGetShowCaseListSuccess(List<ShowCaseData> showCaseList);

        void onGetResponseError(String response);

        void onGetTabListSuccess(List<MenuListItem> tabList);
    }

    public interface Presenter {

        void getPackageDetail(MenuListItem parentMenuListItem);

        void getSubCategoryDetail(MenuListItem subMenuListItem);

        void getShowCaseListById(String categoryId);

        void getFeaturedCategoriesById(String categoryId);

        /**
         * Cancels the pending requests, so their answers no longer reach the view.
         */
        void dispose();
    }

}
