/*
 * Shows the user's favorite products in a paged grid and lets the user mark some of them and
 * delete them through the presenter. Page lists and the initial load state come from the adapter's
 * item view model as LiveData, and observers on them drive the busy wheel, the empty-list text and
 * the isEmptyList flag. Selection mode is switched on and off by actions received from
 * ActionManager and by the delete success path. The remove button collects the marked products'
 * ids and calls presenter.deleteFavorites. On success the data source is invalidated so the pager
 * reloads, and selection mode ends. The marked products survive recreation through the saved-state
 * bundle.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.main.favorite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.BusyWheel;
import com.cyneria.iq.mobil.provider.manager.action.Action;
import com.cyneria.iq.mobil.provider.manager.action.ActionManager;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.manager.firebase.ScreenViewBundleBuilder;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.FavoritesAdapter;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.decoration.ItemOffsetDecoration;
import com.cyneria.iq.models.Products;
import com.cyneria.iq.utils.Helper;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class FavoriteListFragment extends Fragment implements FavoriteContract.View {

    @BindView(R.id.rvProductList)
    public RecyclerView recyclerViewCategoryList;
    @BindView(R.id.busyWheel)
    public BusyWheel busyWheel;
    @BindView(R.id.tvListInfo)
    public TextView tvListInfo;
    @BindView(R.id.btn_remove_list)
    public Button btnRemoveList;

    private FavoritesAdapter favoritesAdapter;
    private Unbinder unbinder;
    private FavoriteContract.Presenter presenter;
    /**
     * True only after the initial-state observer reports state 2, and reset by every delivered
     * page list; while true, refresh and enter-selection actions are ignored.
     */
    private boolean isEmptyList;

    /**
     * Bundle key under which onSaveInstanceState stores the marked products and initializeViews
     * reads them back.
     */
    private static final String REMOVED_LIST = "REMOVED_LIST";
    /**
     * Holds the adapter's marked products after a click or restore; cleared in place when
     * selection mode starts.
     */
    public ArrayList<Products> removedProducts = new ArrayList<>();

    public static FavoriteListFragment newInstance() {
        Bundle args = new Bundle();
        FavoriteListFragment fragment = new FavoriteListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The observer is registered before any view exists, but its handlers use favoritesAdapter
        // and btnRemoveList, which are only set once onViewCreated has run.
        registerActionObserver();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite_list, container, false);
        // The Unbinder is kept so onDestroyView can null the bound view fields again.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new presenter is created for each view, with this fragment as the receiver of its
        // results.
        presenter = new FavoriteListPresenterImpl(this);
        initializeViews(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The current marks are read from the adapter, so this relies on initializeViews having
        // created favoritesAdapter.
        ArrayList<Products> removedProductsList = favoritesAdapter.getRemovedProducts();
        outState.putParcelableArrayList(REMOVED_LIST, removedProductsList);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, which is why the error callback and
        // setUserVisibleHint check them before use.
        unbinder.unbind();
    }

    @Override
    public void onDeleteFavoriteSuccess() {

        // Invalidating the current list's data source makes the pager load again, and the new list
        // reaches the observer in initializeViews; with no list yet there is nothing to reload.
        if (favoritesAdapter.getItemViewModel().itemPagedList.getValue() != null) {
            favoritesAdapter.getItemViewModel().itemPagedList.getValue().getDataSource().invalidate();
        }
        btnRemoveList.setVisibility(View.GONE);
        // Posts the same action that this fragment's observer handles by leaving selection mode
        // and hiding the button.
        ActionManager.getInstance().postAction(Action.ENABLE_EDITABLE_LIST);
        favoritesAdapter.setSelectable(false);
        favoritesAdapter.notifyDataSetChanged();
        busyWheel.setVisibility(View.GONE);

    }

    @Override
    public void onDeleteFavoriteError(String message) {
        // This toast is the error feedback the user sees, with a generic text when no message is given.
        if (busyWheel != null) busyWheel.setVisibility(View.GONE);
        Toast.makeText(getContext(), message != null ? message : getString(R.string.err_server), Toast.LENGTH_LONG).show();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The guards cover calls made before the view and adapter exist; each time the page
        // becomes visible, selection mode is dropped and a screen view is logged.
        if (isVisibleToUser && favoritesAdapter != null && btnRemoveList != null) {
            favoritesAdapter.setSelectable(false);
            favoritesAdapter.notifyDataSetChanged();
            btnRemoveList.setVisibility(View.GONE);
            FirebaseAnalytics.getInstance(getActivity()).logEvent("custom_screen_view",
                    new ScreenViewBundleBuilder().setPageType("MyList")
                            .setCustomScreenName(getString(R.string.my_favorites))
                            .setIsBehindPaywall(true)
                            .addUserId(getActivity())
                            .build());
        }
    }

    @OnClick(R.id.btn_remove_list)
    public void onClickRemoveListButton() {

        if (favoritesAdapter != null) {
            removedProducts = favoritesAdapter.getRemovedProducts();
            // Deletion is only requested when at least one product is marked; for example, marked
            // products with ids A and B give the id list [A, B] in adapter order.
            if (removedProducts.size() > 0) {
                List<String> productIds = new ArrayList<>();
                for (Products product : removedProducts) {
                    productIds.add(product.getProductId());
                }
                busyWheel.setVisibility(View.VISIBLE);
                presenter.deleteFavorites(productIds);
            }
            // The click is logged whether or not anything was marked, using the button text as its
            // label.
            FirebaseAnalyticsEvents.sendButtonClickEvent(getContext(), null, btnRemoveList.getText().toString(), null);
        }
    }

    private void initializeViews(Bundle savedInstanceState) {

        favoritesAdapter = new FavoritesAdapter(this);
        // The adapter reports how many products are marked, so one or more shows the button and
        // zero hides it.
        favoritesAdapter.setListChangeCallback(removedCount -> {
            if (removedCount > 0) {
                btnRemoveList.setVisibility(View.VISIBLE);
            } else {
                btnRemoveList.setVisibility(View.GONE);
            }
        });

        // Restores marks saved by onSaveInstanceState; a missing or empty list restores nothing
        // and leaves the button as it was.
        if (savedInstanceState != null) {
            removedProducts = savedInstanceState.getParcelableArrayList(REMOVED_LIST);
            if (removedProducts != null && !removedProducts.isEmpty()) {
                favoritesAdapter.setRemovedProducts(removedProducts);
                btnRemoveList.setVisibility(View.VISIBLE);
            }
        }

        initializeRecyclerView();

        // The wheel stays visible until the first page list arrives in the observer below.
        busyWheel.setVisibility(View.VISIBLE);
        // Every delivered page list means data arrived. The empty flag and text are reset and the
        // wheel hidden, including after a reload from invalidate().
        favoritesAdapter.getItemViewModel().getItemPagedList().observe(getViewLifecycleOwner(), pagedList -> {
            isEmptyList = false;
            tvListInfo.setVisibility(View.GONE);
            favoritesAdapter.submitList(pagedList);
            busyWheel.setVisibility(View.GONE);
        });

        // This observer only ever sets the empty flag; clearing it is left to the page list
        // observer.
        favoritesAdapter.getItemViewModel().getInitialState().observe(getViewLifecycleOwner(), networkState -> {
            // state 2 means the list came back empty
            if (networkState != null && networkState.intValue() == 2) {
                isEmptyList = true;
                tvListInfo.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initializeRecyclerView() {

        // The grid has 6 columns on tablets and 3 otherwise.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(requireContext(), Helper.IsTablet(requireContext()) ? 6 : 3);

        recyclerViewCategoryList.setLayoutManager(linearLayoutManager);
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(requireContext(), R.dimen.gridview_posters_item_space_vertical);
        recyclerViewCategoryList.addItemDecoration(itemDecoration);
        recyclerViewCategoryList.setAdapter(favoritesAdapter);
    }

    /**
     * Used for REFRESH_FAVORITES_LIST after the wheel is shown; when there is no list to reload,
     * the wheel is hidden at once, because no new list will arrive to hide it.
     */
    private void onRefreshFavoriteList() {
        if (favoritesAdapter.getItemViewModel().itemPagedList.getValue() != null) {
            favoritesAdapter.getItemViewModel().itemPagedList.getValue().getDataSource().invalidate();
        } else {
            busyWheel.setVisibility(View.GONE);
        }
        favoritesAdapter.setSelectable(false);
        favoritesAdapter.notifyDataSetChanged();
    }

    private void registerActionObserver() {
        ActionManager.getInstance().registerObserver(this, action -> {
            // Null actions are ignored.
            if (action == null)
                return;

            switch (action) {
                case REFRESH_FAVORITES_LIST:
                    // A refresh is skipped for an empty list, so the wheel is not shown without a
                    // reload to follow.
                    if (!isEmptyList) {
                        busyWheel.setVisibility(View.VISIBLE);
                        onRefreshFavoriteList();
                    }
                    break;
                case REFRESH_LIST_PAGE_FAVORITES:
                    if (!isEmptyList) {
                        busyWheel.setVisibility(View.VISIBLE);
                        // Reuses the delete success path: reload, hide the button, post
                        // ENABLE_EDITABLE_LIST and leave selection mode.
                        onDeleteFavoriteSuccess();
                    }
                    break;
                case ENABLE_EDITABLE_LIST:
                    // ENABLE_EDITABLE_LIST leaves selection mode and hides the remove button.
                    favoritesAdapter.setSelectable(false);
                    favoritesAdapter.notifyDataSetChanged();
                    btnRemoveList.setVisibility(View.GONE);
                    break;
                case DISABLE_EDITABLE_LIST:
                    // DISABLE_EDITABLE_LIST enters selection mode with no marks and shows the
                    // button, unless the list is empty.
                    if (!isEmptyList) {
                        removedProducts.clear();
                        favoritesAdapter.setRemovedProducts(removedProducts);
                        favoritesAdapter.setSelectable(true);
                        favoritesAdapter.notifyDataSetChanged();
                        btnRemoveList.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        });
    }
}
