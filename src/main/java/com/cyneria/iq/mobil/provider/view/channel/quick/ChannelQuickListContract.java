/*
 * Pairs a view type and a presenter type for the quick channel list, narrowing the base list
 * contract to ChannelItemModel rows without adding any methods.
 */
package com.cyneria.iq.mobil.provider.view.channel.quick;

import com.cyneria.iq.mobil.provider.base.list.BaseRecyclerViewListFragmentContract;
import com.cyneria.iq.mobil.provider.view.channel.quick.model.ChannelItemModel;

public interface ChannelQuickListContract {
    interface QuickListView extends BaseRecyclerViewListFragmentContract.RecyclerViewList<ChannelItemModel> {
    }

    interface QuickListPresenter extends BaseRecyclerViewListFragmentContract.BaseRecyclerViewListPresenter<ChannelQuickListContract.QuickListView> {
    }
}
