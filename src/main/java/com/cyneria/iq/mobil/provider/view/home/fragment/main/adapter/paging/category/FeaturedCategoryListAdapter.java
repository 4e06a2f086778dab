/*
 * Builds the home screen's vertical list of featured categories. Each row holds a horizontal list
 * of products, continue-watching progress items or matches. getViewHolder prepares the nested list
 * and starts one shared refresh subscription. bindItemView picks the inner adapter by category id,
 * fetches an activity-scoped ModuleContentsViewModel per category and package, and observes its
 * paged list and load state for the fragment's view. Rows the user may not see, and rows that load
 * empty with nothing to show, are removed from itemList in a posted step. Each holder keeps
 * removal actions for its observers, so a rebind first detaches the previous category's observers.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.paging.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.BusyWheel;
import com.cyneria.iq.mobil.provider.EventS;
import com.cyneria.iq.mobil.provider.base.list.adapter.BaseRecyclerListViewAdapter;
import com.cyneria.iq.mobil.provider.base.list.adapter.BaseViewHolder;
import com.cyneria.iq.mobil.provider.manager.firebase.common.PageMapping;
import com.cyneria.iq.mobil.provider.util.BusRx;
import com.cyneria.iq.mobil.provider.util.PlayerUtil;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.ContentProgressAdapter;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.ContentsAdapter;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.paging.ListState;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.paging.content.ModuleContentsViewModel;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.paging.content.ModuleContentsViewModelFactory;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.decoration.EqualSpacingItemDecoration;
import com.cyneria.iq.mobil.provider.view.sport.adapter.MatchListModuleAdapter;
import com.cyneria.iq.models.FeaturedCategoriesData;
import com.cyneria.iq.utils.Helper;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class FeaturedCategoryListAdapter extends BaseRecyclerListViewAdapter<FeaturedCategoriesData, FeaturedCategoryListAdapter.ViewHolder> {

    private AppCompatActivity appCompatActivity;
    /**
     * Overwritten by every bind, so it refers to the last row bound; it is only used within the
     * bind that set it.
     */
    private ModuleContentsViewModel productsViewModel;
    /**
     * Set only when the continue-watching row is bound, and read by the refresh subscription; it
     * stays null until such a row has been bound.
     */
    private ModuleContentsViewModel progressViewModel;
    private Disposable refreshSubscription;
    /**
     * Part of each view model key, so the same category under another package gets its own view
     * model.
     */
    private String selectedPackageId = "";
    private String selectedPackageName;

    private Fragment fragment;
    /**
     * Shared by every row's nested list, so inner item views that scroll out of one row can be
     * reused in another.
     */
    private RecyclerView.RecycledViewPool viewPool;
    private ModuleContentsViewModelFactory contentsViewModelFactory;

    public FeaturedCategoryListAdapter(AppCompatActivity appCompatActivity, Fragment fragment) {
        // The activity scopes the row view models; the rows observe them for the fragment's view.
        this.appCompatActivity = appCompatActivity;
        this.fragment = fragment;
        viewPool = new RecyclerView.RecycledViewPool();
    }

    public FeaturedCategoryListAdapter(AppCompatActivity appCompatActivity, String selectedPackageId, Fragment fragment, String selectedPackageName) {
        this(appCompatActivity, fragment);
        this.selectedPackageId = selectedPackageId;
        // A null name falls back to the home string.
        this.selectedPackageName = selectedPackageName == null ? appCompatActivity.getString(R.string.text_home) : selectedPackageName;
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent) {
        Context context = parent.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        View view = layoutInflater.inflate(R.layout.item_featured_category, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(viewHolder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        viewHolder.recyclerViewContentList.addItemDecoration(new EqualSpacingItemDecoration(36, EqualSpacingItemDecoration.HORIZONTAL));
        viewHolder.recyclerViewContentList.setRecycledViewPool(viewPool);
        viewHolder.recyclerViewContentList.setNestedScrollingEnabled(false);
        viewHolder.recyclerViewContentList.setLayoutManager(layoutManager);
        // Subscribes once until unbind. Each event refreshes the continue-watching view model
        // assigned by the most recent bind of that row.
        listenObserver();
        return viewHolder;
    }

    @Override
    public void bindItemView(FeaturedCategoriesData data, ViewHolder holder) {
        // A recycled holder still has the observers of the category it showed before. Running and
        // clearing them first stops that category's updates from changing this row.
        for (Runnable removal : holder.observerRemovals) {
            removal.run();
        }
        holder.observerRemovals.clear();
        String id = data.getFeaturedCategoryId();
        // The two fixed ids select the progress and match-list adapters; any other id uses
        // ContentsAdapter. All three adapters are built on every bind, and only the chosen one is
        // attached.
        boolean isProgressAdapter = "IzlemeyeDevamEt".equals(data.getFeaturedCategoryId());
        boolean isMatchListAdapter = "HaftaninMaclari".equals(data.getFeaturedCategoryId());
        // A row needs a logged-in user unless the category allows anonymous users; otherwise the
        // else branch drops it.
        if (Helper.isUserLogin(holder.itemView.getContext()) || data.isDisplayEvenNotLoginUsers()) {
            ContentsAdapter adapter = new ContentsAdapter(data.getFeaturedCategoryId(), data.getFeaturedCategoryName(), fragment, PageMapping.getPageId(fragment, false));
            ContentProgressAdapter progressAdapter = new ContentProgressAdapter(fragment, data.getFeaturedCategoryName());
            MatchListModuleAdapter matchListModuleAdapter = new MatchListModuleAdapter(data.getFeaturedCategoryName(), fragment);
            progressAdapter.setItemClickListener((products, adapterPosition) -> {
                PlayerUtil.getProductDetail(products, appCompatActivity);
            });

            holder.textViewMessage.setVisibility(View.GONE);

            if (isProgressAdapter) {
                holder.imageViewDetail.setVisibility(View.VISIBLE);
                holder.recyclerViewContentList.setAdapter(progressAdapter);
            } else if (isMatchListAdapter) {
                holder.imageViewDetail.setVisibility(View.GONE);
                holder.recyclerViewContentList.setAdapter(matchListModuleAdapter);
            } else {
                holder.imageViewDetail.setVisibility(View.VISIBLE);
                holder.recyclerViewContentList.setAdapter(adapter);
            }
            // initialize viewmodel
            contentsViewModelFactory = new ModuleContentsViewModelFactory(holder.itemView.getContext(), id, selectedPackageId, 0);
            // The key joins category id and package id, e.g. id 7 with package p1 gives 7p1. The
            // activity returns the same view model for that pair on every bind and across fragment
            // view recreation, and the factory is used only the first time a key is requested.
            productsViewModel = ViewModelProviders.of(appCompatActivity, contentsViewModelFactory).get(id + selectedPackageId, ModuleContentsViewModel.class);
            if (isProgressAdapter) {
                progressViewModel = productsViewModel;
            }

            holder.recyclerViewContentList.setContentDescription(data.getFeaturedCategoryName());
            holder.textViewTitle.setText(data.getFeaturedCategoryName());
            holder.busyWheel.setVisibility(View.GONE);
            // initialise paging list
            holder.observerRemovals.add(observeForHolder(productsViewModel.getItemPagedList(), pagedList -> {
                if ("IzlemeyeDevamEt".equals(data.getFeaturedCategoryId())) {
                    progressAdapter.submitList(pagedList);
                } else if ("HaftaninMaclari".equals(data.getFeaturedCategoryId())) {
                    matchListModuleAdapter.submitList(pagedList);
                } else {
                    adapter.submitList(pagedList);
                }
                if (holder.textViewMessage != null && holder.recyclerViewContentList != null && holder.busyWheel != null) {
                    holder.textViewMessage.setVisibility(View.GONE);
                    holder.recyclerViewContentList.setVisibility(View.VISIBLE);
                    holder.busyWheel.setVisibility(View.GONE);
                }
            }));

            // observe initial state to update the row's visibility
            holder.observerRemovals.add(observeForHolder(productsViewModel.getInitialState(), i -> {
                // EMPTY without permission to show empty rows removes the row. The views are first
                // reset to visible, because bind itself never makes the title or nested list
                // visible again on a reused holder.
                if (i == ListState.EMPTY) {
                    if (!data.isDisplayEvenNoContent()) {
                        holder.textViewMessage.setVisibility(View.GONE);
                        holder.busyWheel.setVisibility(View.GONE);
                        holder.textViewTitle.setVisibility(View.VISIBLE);
                        holder.recyclerViewContentList.setVisibility(View.VISIBLE);
                        holder.imageViewDetail.setVisibility(View.VISIBLE);
                        // Posted because RecyclerView rejects notify calls made while it is laying
                        // out or binding, and this observer can run during bind when the LiveData
                        // already holds a value.
                        holder.itemView.post(() -> {
                            itemList.remove(data);
                            notifyDataSetChanged();
                        });
                    } else {
                        // With empty rows allowed, only the title and message stay, and the detail
                        // icon keeps its space as INVISIBLE.
                        holder.textViewMessage.setVisibility(View.VISIBLE);
                        holder.imageViewDetail.setVisibility(View.INVISIBLE);
                        holder.textViewTitle.setVisibility(View.VISIBLE);
                        holder.busyWheel.setVisibility(View.GONE);
                        holder.recyclerViewContentList.setVisibility(View.GONE);
                        holder.itemView.post(() -> {
                            // With no message to show, the row is dropped after all.
                            if (data.getEmptyContentMessage() != null) {
                                holder.textViewMessage.setText(data.getEmptyContentMessage());
                            } else {
                                itemList.remove(data);
                                notifyDataSetChanged();
                            }

                        });
                    }

                } else if (i == ListState.LOADED) {
                    // LOADED shows the title, icon and list. The message becomes INVISIBLE rather
                    // than GONE, so it still takes its layout space.
                    if (holder.textViewMessage != null) {
                        holder.textViewMessage.setVisibility(View.INVISIBLE);

                    }

                    if (holder.imageViewDetail != null)
                        holder.imageViewDetail.setVisibility(View.VISIBLE);
                    try {
                        holder.textViewTitle.setVisibility(View.VISIBLE);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                    holder.busyWheel.setVisibility(View.GONE);
                    holder.recyclerViewContentList.setVisibility(View.VISIBLE);
                } else {
                    // LOADING, ERROR and any other code only hide the message; the spinner stays
                    // as bind left it, GONE.
                    if (holder.textViewMessage != null)
                        holder.textViewMessage.setVisibility(View.INVISIBLE);
                }
            }));
            // observe initial state message for error or empty state
            holder.observerRemovals.add(observeForHolder(productsViewModel.getInitialStateMessage(), s -> {
                // handle message if needed
            }));
        } else {
            // Hidden categories are removed after the current bind finishes, and
            // notifyDataSetChanged rebinds the rest.
            holder.itemView.post(() -> {
                itemList.remove(data);
                notifyDataSetChanged();
            });
        }
    }

    /**
     * The subscription is kept until unbind disposes it, when the screen's view is destroyed.
     */
    private void listenObserver() {
        // Every new holder calls this, but only the first call after construction or after unbind
        // subscribes.
        if (refreshSubscription != null) {
            return;
        }
        refreshSubscription = BusRx.getInstance().listen(EventS.RefreshContinueWatchingEvent.class).subscribe(refreshContinueWatchingEvent -> {
            // Acts on whichever continue-watching view model was bound last. Events that arrive
            // before one is bound do nothing.
            if (progressViewModel != null) {
                progressViewModel.refreshProgressItems();
            }
        });
    }

    /**
     * Must be called while the fragment has a view, because getViewLifecycleOwner throws
     * otherwise. Returns a runnable that detaches exactly this observer, which bindItemView stores
     * on the holder.
     */
    private <T> Runnable observeForHolder(LiveData<T> liveData, Observer<T> observer) {
        // Tied to the fragment's view, so the observers go with the view and no late state reaches
        // a row that unbind has released.
        liveData.observe(fragment.getViewLifecycleOwner(), observer);
        return () -> liveData.removeObserver(observer);
    }

    /**
     * Called by the owning screen when its view is destroyed. It also ends the refresh listener,
     * which a holder created later starts again.
     */
    @Override
    public void unbind() {
        if (refreshSubscription != null) {
            refreshSubscription.dispose();
            // Clearing the field lets a later listenObserver call subscribe again.
            refreshSubscription = null;
        }
        super.unbind();
    }

    public static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.tvTitle)
        public TextView textViewTitle;

        @BindView(R.id.rvContentList)
        public RecyclerView recyclerViewContentList;

        @BindView(R.id.busyWheel)
        public BusyWheel busyWheel;

        @BindView(R.id.tv_list_message)
        public TextView textViewMessage;

        @BindView(R.id.iv_detail_icon)
        public ImageView imageViewDetail;

        /**
         * Detach actions for the observers registered by the latest bind; bindItemView runs and
         * empties them before it registers new ones.
         */
        private final List<Runnable> observerRemovals = new ArrayList<>();

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
