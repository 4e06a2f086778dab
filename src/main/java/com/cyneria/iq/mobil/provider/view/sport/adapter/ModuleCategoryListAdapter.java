/*
 * Shows a vertical list of category sections, each with a header and its own horizontal list of
 * contents. Every row binds to a fragment-scoped ModuleContentsViewModel keyed by category and
 * package. The row puts MatchListModuleAdapter in the inner list for the "HaftaninMaclari"
 * category and ProgramListAdapter for any other, then feeds that adapter from the ViewModel's
 * paged list. A section whose initial state reports 2 removes itself from the outer list.
 * Observers are removed on each rebind, so a recycled row never receives another section's data.
 */
package com.cyneria.iq.mobil.provider.view.sport.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.base.list.adapter.BaseRecyclerListViewAdapter;
import com.cyneria.iq.mobil.provider.base.list.adapter.BaseViewHolder;
import com.cyneria.iq.mobil.provider.network.model.response.category.ModuleListItem;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.paging.content.ModuleContentsViewModel;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.paging.content.ModuleContentsViewModelFactory;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.decoration.EqualSpacingItemDecoration;

public class ModuleCategoryListAdapter extends BaseRecyclerListViewAdapter<ModuleListItem, ModuleCategoryListAdapter.ViewHolder> {

    /**
     * One pool shared by every inner list, so item views from one section can be reused in
     * another.
     */
    private RecyclerView.RecycledViewPool viewPool;
    private Fragment fragment;
    private String selectedPackageName;

    public ModuleCategoryListAdapter(Fragment fragment, String selectedPackageName) {
        this.fragment = fragment;
        this.selectedPackageName = selectedPackageName;
        viewPool = new RecyclerView.RecycledViewPool();
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_sports_category, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(viewHolder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        // 2.25 * 16 = 36 px of spacing, laid out as a horizontal row.
        viewHolder.recyclerViewContentList.addItemDecoration(new EqualSpacingItemDecoration((int) (2.25 * 16), EqualSpacingItemDecoration.HORIZONTAL));
        viewHolder.recyclerViewContentList.setRecycledViewPool(viewPool);
        // The inner list does not take part in nested scrolling, so vertical scroll gestures go to
        // the outer list.
        viewHolder.recyclerViewContentList.setNestedScrollingEnabled(false);
        viewHolder.recyclerViewContentList.setLayoutManager(linearLayoutManager);
        return viewHolder;
    }

    @Override
    public void bindItemView(ModuleListItem item, ViewHolder viewHolder) {
        if (item != null) {
            viewHolder.initializeItem(item);
        }
    }

    public class ViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_header)
        public TextView textViewHeader;

        @BindView(R.id.rv_content_list)
        public RecyclerView recyclerViewContentList;

        /** Removes the observers added by the last bind of this row. */
        private Runnable removeObservers;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Observes with the fragment as lifecycle owner. The returned Runnable removes exactly
         * this observer.
         */
        private <T> Runnable observe(LiveData<T> data, Observer<T> observer) {
            data.observe(fragment, observer);
            return () -> data.removeObserver(observer);
        }

        public void initializeItem(ModuleListItem item) {
            // Detaches the previous section's observers before this recycled row is rebound.
            if (removeObservers != null) {
                removeObservers.run();
            }
            textViewHeader.setText(item.getText());

            final String categoryId = item.getCategoryId();
            ModuleContentsViewModelFactory viewModelFactory = new ModuleContentsViewModelFactory(
                    itemView.getContext(),
                    categoryId,
                    selectedPackageName,
                    0);

            // Keyed by categoryId plus selectedPackageName. For example, "A" and "B" give "AB", so
            // rebinding the same section within the fragment gets the same ViewModel back.
            ModuleContentsViewModel viewModel = ViewModelProviders.of(fragment, viewModelFactory).get(categoryId + selectedPackageName, ModuleContentsViewModel.class);

            // Both adapters are built on every bind, but only the one chosen below is attached.
            ProgramListAdapter programListAdapter = new ProgramListAdapter(categoryId, item.getHeader(), fragment);
            MatchListModuleAdapter matchListModuleAdapter = new MatchListModuleAdapter(item.getText(), fragment);

            if ("HaftaninMaclari".equals(categoryId)){
                recyclerViewContentList.setAdapter(matchListModuleAdapter);
            }else{
                recyclerViewContentList.setAdapter(programListAdapter);
            }

            // The same category test as above routes each new paged list to the adapter that was
            // attached.
            Runnable removeContents = observe(viewModel.getItemPagedList(), contents -> {
                if ("HaftaninMaclari".equals(categoryId)){
                    matchListModuleAdapter.submitList(contents);
                }else{
                    programListAdapter.submitList(contents);
                }
            });
            Runnable removeState = observe(viewModel.getInitialState(), (state) -> {
                // state 2: the section loaded empty, so it is removed from the list
                if (state.intValue() == 2) {
                    // The removal is posted to run after this callback returns. The whole outer
                    // list is then refreshed.
                    itemView.post(() -> {
                        itemList.remove(item);
                        notifyDataSetChanged();
                    });
                }
            });
            // Combines both removers, so the next bind can detach this section with one call.
            removeObservers = () -> {
                removeContents.run();
                removeState.run();
            };
        }
    }
}
