package com.cyneria.iq.mobil.provider.network.model.response.livesports;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Groups live sports items under a catalog name; an entry may instead mark a day group, with
 * dayInfo holding that day's text.
 */
public class LiveSportsCategoryItem {

    private boolean isDayGroup;
    private String dayInfo;
    private String catalogName;

    /**
     * Null until set. No empty list is created by default, so check for null before iterating.
     */
    private List<LiveSportsItem> liveSportsSliderDataList;

    /**
     * Returns if this item is a day group or not.
     *
     * @return true if this item is a day group and false otherwise.
     */
    public boolean isDayGroup() {
        return isDayGroup;
    }

    /**
     * Sets if this item is a day group or not.
     *
     * @param dayGroup true if this item is a day group and false otherwise.
     */
    public void setDayGroup(boolean dayGroup) {
        isDayGroup = dayGroup;
    }

    /**
     * Returns information about this day.
     */
    public String getDayInfo() {
        return dayInfo;
    }

    /**
     * Sets information about this day.
     */
    public void setDayInfo(String dayInfo) {
        this.dayInfo = dayInfo;
    }

    /**
     * Returns information about this catalog name.
     */
    public String getCatalogName() {
        return catalogName;
    }

    /**
     * Sets information about this catalog name.
     */
    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    /**
     * Returns the list of available live sports items for this category.
     */
    public List<LiveSportsItem> getLiveSportsSliderDataList() {
        return liveSportsSliderDataList;
    }

    /**
     * Sets the list of available live sports items for this category.
     */
    public void setLiveSportsSliderDataList(List<LiveSportsItem> liveSportsSliderDataList) {
        this.liveSportsSliderDataList = liveSportsSliderDataList;
    }

    /**
     * @return true if the objects' catalog names are the same, false if not
     */
    @Override
    public boolean equals(@Nullable Object obj) {

        // Check for reference equality.
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof LiveSportsCategoryItem)) {
            return false;
        }

        // Cast to desired class and compare fields.
        LiveSportsCategoryItem item = (LiveSportsCategoryItem) obj;
        // Equality depends only on the catalog name. The slider list, dayInfo and the day-group
        // flag are ignored.
        return item.getCatalogName() == null ? this.getCatalogName() == null
                : item.getCatalogName().equals(this.getCatalogName());
    }

}
