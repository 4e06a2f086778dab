/*
 * Gives list screens a generic base built on a RecyclerView. Subclasses supply the layout,
 * presenter, RecyclerView and adapter, and onCreateView wires them together. It inflates and binds
 * the layout, fetches the presenter, list and adapter in that order, registers itself as the
 * adapter's click listener, attaches to the presenter and configures the list before calling the
 * initView hook. The presenter delivers items through fillInitList, which replaces the adapter's
 * contents, and onDestroy unbinds the adapter and detaches the presenter.
 */
package com.cyneria.iq.mobil.provider.base.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyneria.iq.mobil.provider.base.BaseFragment;
import com.cyneria.iq.mobil.provider.base.list.adapter.BaseRecyclerListViewAdapter;
import com.cyneria.iq.mobil.provider.base.list.model.BaseItemModel;

import java.util.List;

/**
 *
 * <p>
 * Base list fragment for RecyclerView list.
 * <p>
 * Comment:
 * Fill list item with spesific interfaces. Overrides all necessary methods for initialize page.
 */
public abstract class BaseRecyclerViewListFragment<ItemModelT extends BaseItemModel, RecyclerViewT extends RecyclerView, AdapterT extends BaseRecyclerListViewAdapter, PresenterT extends BaseRecyclerViewListFragmentContract.BaseRecyclerViewListPresenter> extends BaseFragment implements BaseRecyclerViewListFragmentContract.RecyclerViewList<ItemModelT>, BaseRecyclerListViewAdapter.ItemClickListener<ItemModelT> {

    /**
     * These three fields are assigned only in onCreateView and are null before it runs, which is
     * why onDestroy checks them.
     */
    public PresenterT presenter;
    public RecyclerViewT recyclerView;
    public AdapterT listAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        // Binding runs before the getters, so subclasses can return ButterKnife-bound views from
        // getRecyclerView. The Unbinder is then passed to the presenter through attachView.
        Unbinder unbinder = ButterKnife.bind(this, view);
        presenter = getPresenter();
        recyclerView = getRecyclerView();
        listAdapter = getAdapter();
        listAdapter.setItemClickListener(this);

        // Attached only after the adapter has its click listener, so the presenter can push items
        // as soon as it has the view.
        presenter.attachView(this, unbinder);

        // Tells the RecyclerView that adapter content changes do not alter its own size, so it can
        // skip some layout passes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setAdapter(listAdapter);

        initView();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listAdapter != null)
            listAdapter.unbind();
        if (presenter != null)
            presenter.detachView();
    }

    public abstract AdapterT getAdapter();

    @LayoutRes
    public abstract int getLayoutResId();

    public abstract PresenterT getPresenter();

    public abstract RecyclerViewT getRecyclerView();

    /**
     * Defaults to a vertical linear list; override it for grids or other layouts.
     */
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /**
     * An empty hook that runs after the list is fully configured, for subclass setup.
     */
    public void initView() {
    }

    //region BaseRecyclerViewListFragmentContract.RecyclerViewList<ItemModelT> interfaces
    @Override
    public void fillInitList(List<ItemModelT> items) {
        // Replaces the adapter's items with the presenter's list.
        listAdapter.changeItemList(items);
    }

    //endregion

    //region BaseRecyclerListViewAdapter.ItemClickListener<ItemModelT> interfaces
    @Override
    public void onItemClicked(int clickedItem, ItemModelT itemModel) {
    }
    //endregion
}
