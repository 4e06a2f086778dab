package com.cyneria.iq.mobil.provider.base.list;

import com.cyneria.iq.mobil.provider.base.BaseContract;
import com.cyneria.iq.mobil.provider.base.list.model.BaseItemModel;

import java.util.List;

/**
 *
 * <p>
 * Base list fragment contract for RecyclerView list.
 * <p>
 *
 */

public interface BaseRecyclerViewListFragmentContract {
    //region BaseRecyclerViewListPresenter
    interface BaseRecyclerViewListPresenter<ViewT extends RecyclerViewList> extends BaseContract.BasePresenter<ViewT> {

        void initList();

    }

    //endregion

    //region RecyclerViewList
    public interface RecyclerViewList<ItemModelT extends BaseItemModel> extends BaseContract.BaseView {

        /**
         * The base fragment implements this by passing the list to the adapter's changeItemList,
         * replacing its items.
         */
        void fillInitList(List<ItemModelT> items);

    }

    //endregion


}
