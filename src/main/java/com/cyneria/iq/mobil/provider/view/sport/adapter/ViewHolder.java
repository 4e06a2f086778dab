/*
 * Binds one live sports category row, which holds a header and a nested list of matches.
 * initializeItem sets the header to the catalog name, or to the day info when the name is null or
 * empty. It then creates a new MatchListAdapter for the category, sets it on the inner
 * RecyclerView and fills it with the category's slider items.
 */
package com.cyneria.iq.mobil.provider.view.sport.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.base.list.adapter.BaseRecyclerListViewAdapter;
import com.cyneria.iq.mobil.provider.base.list.adapter.BaseViewHolder;
import com.cyneria.iq.mobil.provider.network.model.response.livesports.LiveSportsCategoryItem;
import com.cyneria.iq.mobil.provider.network.model.response.livesports.LiveSportsItem;

public class ViewHolder extends BaseViewHolder {

    @BindView(R.id.rv_content_list)
    public RecyclerView recyclerViewContentList;
    @BindView(R.id.tv_header)
    public TextView textViewHeader;

    public ViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void initializeItem(Fragment fragment, LiveSportsCategoryItem liveSportsCategoryItem) {
        String title = liveSportsCategoryItem.getCatalogName();
        String dayInfo = liveSportsCategoryItem.getDayInfo();
        textViewHeader.setText(title != null && !title.isEmpty() ? title : dayInfo);
        // A new adapter is created on every bind, so a recycled row does not keep the previous
        // category's matches. The adapter receives the raw catalog name, not the header fallback,
        // along with the day-group flag.
        BaseRecyclerListViewAdapter<LiveSportsItem, MatchViewHolder> matchListAdapter =
                new MatchListAdapter(fragment, liveSportsCategoryItem.getCatalogName(),
                        liveSportsCategoryItem.isDayGroup());
        recyclerViewContentList.setAdapter(matchListAdapter);
        matchListAdapter.addItemList(liveSportsCategoryItem.getLiveSportsSliderDataList());
    }
}
