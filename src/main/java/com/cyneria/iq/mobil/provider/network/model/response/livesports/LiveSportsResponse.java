package com.cyneria.iq.mobil.provider.network.model.response.livesports;

import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;

import java.util.List;

public class LiveSportsResponse extends BaseResponse {

    private List<LiveSportsItem> liveSportsSliderList;
    private List<LiveSportsCategoryItem> liveSportsListDataGroup;

    /**
     * Returns the list of Live sports items for slider data.
     */
    public List<LiveSportsItem> getLiveSportsSliderList() {
        return liveSportsSliderList;
    }

    /**
     * Sets the list of Live sports items for slider data.
     */
    public void setLiveSportsSliderList(List<LiveSportsItem> liveSportsSliderList) {
        this.liveSportsSliderList = liveSportsSliderList;
    }

    /**
     * Returns the list of Live sports items for each day.
     */
    public List<LiveSportsCategoryItem> getLiveSportsListDataGroup() {
        return liveSportsListDataGroup;
    }

    /**
     * Sets the list of Live sports items for each day.
     */
    public void setLiveSportsListDataGroup(List<LiveSportsCategoryItem> liveSportsListDataGroup) {
        this.liveSportsListDataGroup = liveSportsListDataGroup;
    }

}
