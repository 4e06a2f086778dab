/*
 * Describes each list page by its title string, whether the page can be edited, and an OTT
 * visibility flag. ListFragment matches tab text against these titles to decide whether to offer
 * the edit button.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.list;

import androidx.annotation.StringRes;

import com.cyneria.iq.mobil.R;

public enum ListPage {
    /**
     * Declaration order matters, because tabEnabledEdit returns the first page whose title
     * contains the tab text.
     */
    FAVORITES(R.string.my_favorites, true, true),
    WATCHED(R.string.my_watched_list,true, true),
    RENTED(R.string.my_rents, false, false),
    PURCHASED(R.string.my_purchases,false, false),
    RECORDS(R.string.records,false, true);

    private final int titleId;
    private final boolean enableEdit;
    private final boolean isVisibleForOTT;

    ListPage(@StringRes int titleId, boolean enableEdit, boolean isVisibleForOTT) {
        this.titleId = titleId;
        this.enableEdit = enableEdit;
        this.isVisibleForOTT = isVisibleForOTT;
    }

    @StringRes
    public int getTitleId() {
        return titleId;
    }

    public boolean isEnableEdit() {
        return enableEdit;
    }

    public boolean isVisibleForOTT() {
        return isVisibleForOTT;
    }
}
