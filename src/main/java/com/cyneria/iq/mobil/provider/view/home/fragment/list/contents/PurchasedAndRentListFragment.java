/*
 * Shows a grid of paged module contents for the module name passed in the arguments, logs a
 * Firebase custom screen view when the fragment becomes visible, and reloads its data when a
 * refresh-offer action arrives. onCreate reads the module name and registers the action observer.
 * onCreateView binds the views, builds the adapter and gets the view model. onViewCreated sets up
 * the grid, and onActivityCreated starts observing the paged list and the initial load state. The
 * adapter, the view model factory and the screen-view event all use moduleName, so it must be read
 * before any of them.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.list.contents;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.BusyWheel;
import com.cyneria.iq.mobil.provider.manager.action.ActionManager;
import com.cyneria.iq.mobil.provider.manager.firebase.ScreenViewBundleBuilder;
import com.cyneria.iq.mobil.provider.manager.firebase.common.PageMapping;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.ContentsAdapter;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.paging.content.ModuleContentsViewModel;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.paging.content.ModuleContentsViewModelFactory;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.paging.product.ProductsViewModel;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.decoration.ItemOffsetDecoration;
import com.cyneria.iq.utils.Helper;
import com.google.firebase.analytics.FirebaseAnalytics;

public class PurchasedAndRentListFragment extends Fragment {

    @BindView(R.id.rvProductList)
    public RecyclerView recyclerViewCategoryList;

    @BindView(R.id.busyWheel)
    public BusyWheel busyWheel;

    @BindView(R.id.tvListInfo)
    public TextView tvListInfo;

    private ProductsViewModel productsViewModel;
    private ModuleContentsViewModel moduleContentsViewModel;

    private Unbinder unbinder;

    private ContentsAdapter contentsAdapter;

    /**
     * Stores categoryId under the key that getExtraData reads back as moduleName, so a null id
     * leaves moduleName null.
     */
    public static PurchasedAndRentListFragment newInstance(String categoryId) {
        Bundle bundle = new Bundle();
        PurchasedAndRentListFragment fragment = new PurchasedAndRentListFragment();
        bundle.putString("TAG_EXTRA_CATEGORY_ID", categoryId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private String moduleName;

    /**
     * Set when the fragment is marked visible before it has an activity; onCreate then logs the
     * screen view that setUserVisibleHint had to hold back.
     */
    private boolean pendingScreenView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExtraData();
        registerActionOffer();
        if (pendingScreenView) {
            pendingScreenView = false;
            logScreenView();
        }
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_purchased_rent_list, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Built here so that initializeRecyclerView, which runs in onViewCreated right after this
        // returns, can attach it to the grid.
        contentsAdapter = new ContentsAdapter(moduleName, moduleName, PurchasedAndRentListFragment.this, PageMapping.getPageId(PurchasedAndRentListFragment.this, false));

        registerViewModel();

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeRecyclerView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the bound view fields are nulled; a recreated view gets them again from
        // ButterKnife.bind in onCreateView.
        unbinder.unbind();
    }

    private void initializeRecyclerView() {
        // Tablets get six columns and phones get three.
        int spanCount = Helper.IsTablet(requireContext()) ? 6 : 3;

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
        recyclerViewCategoryList.setLayoutManager(gridLayoutManager);
        recyclerViewCategoryList.addItemDecoration(new ItemOffsetDecoration(requireContext(), R.dimen.gridview_item_space_horizontal));
        recyclerViewCategoryList.setAdapter(contentsAdapter);
    }

    private void getExtraData() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            moduleName = bundle.getString("TAG_EXTRA_CATEGORY_ID", null);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // For example, a true hint with no activity yet gives pending true and no log here. A true
        // hint with an activity logs at once. A false hint clears any pending log.
        pendingScreenView = isVisibleToUser && getActivity() == null;
        if (isVisibleToUser && !pendingScreenView) {
            logScreenView();
        }
    }

    private void logScreenView() {
        Bundle bundle = new ScreenViewBundleBuilder()
                .setPageType("MyList")
                .setCustomScreenName(moduleName)
                .setIsBehindPaywall(true)
                .addUserId(getActivity())
                .build();

        // The user id and the analytics instance both come from getActivity(), which is why
        // logging waits while the fragment has no activity.
        FirebaseAnalytics.getInstance(getActivity()).logEvent("custom_screen_view", bundle);
    }

    public String getModuleName() {
        return moduleName;
    }

    private void registerActionOffer() {
        ActionManager.getInstance().registerObserver(this, action -> {

            if (action == null) {
                return;
            }

            switch (action) {
                case REFRESH_OFFER_LIST:
                    // Clearing the store drops the cached view model, so registerViewModel builds
                    // a new one through the factory instead of returning the old instance.
                    // initListData then observes the new instance's LiveData.
                    getViewModelStore().clear();
                    registerViewModel();
                    initListData();
                    break;
            }
        });
    }

    private void registerViewModel() {
        // ViewModelProviders returns the view model already stored for this fragment if there is
        // one, so the factory, given the module name, an empty string and 0, is used only while
        // the store is empty.
        ModuleContentsViewModelFactory factory = new ModuleContentsViewModelFactory(getContext(), moduleName, "", 0);

        moduleContentsViewModel = ViewModelProviders.of(this, factory).get(ModuleContentsViewModel.class);
    }


    private void initListData() {
        // ModuleContent içeriklerini getir.
        moduleContentsViewModel.getItemPagedList().observe(getViewLifecycleOwner(), states -> {
            contentsAdapter.submitList(states);
            // The spinner and the info text hide on the first emitted page, even if that page is
            // empty. State 2 shows the text again.
            busyWheel.setVisibility(View.GONE);
            tvListInfo.setVisibility(View.GONE);
        });

        // Only state 2 acts here. Other values leave the views as the paged-list observer set
        // them, and the isAdded check skips the update once the fragment is no longer attached.
        moduleContentsViewModel
                .getInitialState()
                .observe(getViewLifecycleOwner(), state -> {
                    // state 2: initial load failed
                    if (state != null && state.intValue() == 2) {
                        if (!isAdded()) {
                            return;
                        }

                        tvListInfo.setVisibility(View.VISIBLE);
                    }
                });
    }
}
