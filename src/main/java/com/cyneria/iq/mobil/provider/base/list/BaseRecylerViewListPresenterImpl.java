package com.cyneria.iq.mobil.provider.base.list;

import com.cyneria.iq.mobil.provider.base.BasePresenterImpl;

/**
 * <p>
 * Base list presenter impl for RecyclerViewList contract.
 * <p>
 *
 */

public abstract class BaseRecylerViewListPresenterImpl<ViewT extends BaseRecyclerViewListFragmentContract.RecyclerViewList> extends BasePresenterImpl<ViewT> implements BaseRecyclerViewListFragmentContract.BaseRecyclerViewListPresenter<ViewT> {


}
