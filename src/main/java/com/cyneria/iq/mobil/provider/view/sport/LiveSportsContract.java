/*
 * Declares the two sides of the live sports screen: the presenter reads module data and fetches
 * showcase data, then hands the results back through the View callbacks, which LiveSportsFragment
 * implements.
 */
package com.cyneria.iq.mobil.provider.view.sport;

import android.content.Context;

import com.cyneria.iq.mobil.provider.network.model.response.category.MenuListItem;
import com.cyneria.iq.mobil.provider.network.model.response.category.ModuleListItem;
import com.cyneria.iq.models.ShowCaseData;

import java.util.List;

public interface LiveSportsContract {

    interface View {
        void onGetModuleList(List<ModuleListItem> moduleList);

        /**
         * In LiveSportsFragment each titled item in this list becomes one tab.
         */
        void onGetPackageListSuccess(List<MenuListItem> packageModels);

        void onGetShowCaseSuccess(List<ShowCaseData> showCaseList);

    }

    interface Presenter {
        void getModuleListOfMenuItem(MenuListItem menuListItem);

        void getShowCaseListById(Context context, String id);
    }

}
