/*
 * Groups daily sports items under a league name. Its setters return this for chaining, as in new
 * DailySportsCategoryItem().setLeagueName(name).setDailySportsItems(items).
 */
package com.cyneria.iq.models;

import androidx.annotation.Nullable;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DailySportsCategoryItem extends BaseResponse {

    //region << Variables >>
    @SerializedName("LeagueName")
    private String leagueName;
    @SerializedName("ItemModels")
    private List<DailySportsItem> dailySportsItems;

    public String getLeagueName() {
        return leagueName;
    }

    public DailySportsCategoryItem setLeagueName(String leagueName) {
        this.leagueName = leagueName;
        return this;
    }

    public List<DailySportsItem> getDailySportsItems() {
        return dailySportsItems;
    }

    public DailySportsCategoryItem setDailySportsItems(List<DailySportsItem> dailySportsItems) {
        this.dailySportsItems = dailySportsItems;
        return this;
    }
    //endregion

    @Override
    public boolean equals(@Nullable Object obj) {

        if (obj ==  this ){
            return true ;
        }

        if ( !(obj instanceof DailySportsCategoryItem)){
            return false ;
        }

        DailySportsCategoryItem dailySportsCategoryItem = (DailySportsCategoryItem) obj ;

        // Equality rests on the league name alone, so two groups for the same league are equal
        // whatever their item lists hold. When the other group's league name is null the result is
        // false, unless both references are the same object.
        return dailySportsCategoryItem.getLeagueName() != null
                && dailySportsCategoryItem.getLeagueName().equals(this.getLeagueName());
    }
}
