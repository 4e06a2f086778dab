/*
 * Shows the user's watched products in a grid and lets the user mark items and delete them. The
 * fragment registers for app-wide actions in onCreate and binds its views in onCreateView. In
 * onViewCreated it builds the presenter and adapter, sets up the grid and asks for the list,
 * showing the busy wheel until a callback arrives. The presenter answers through the
 * WatchedListContract.View callbacks, which fill the adapter or show errors. Posted actions and
 * becoming visible switch selection mode on or off; in selection mode the remove button sends the
 * marked ids to the presenter, and a successful delete reloads the list and leaves selection mode.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.list.watched;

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
import androidx.recyclerview.widget.SimpleItemAnimator;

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
import com.cyneria.iq.mobil.provider.view.home.fragment.main.decoration.ItemOffsetDecoration;
import com.cyneria.iq.models.Products;
import com.cyneria.iq.utils.Helper;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class WatchedListFragment extends Fragment implements WatchedListContract.View {

    /**
     * Kept so onDestroyView can release the view bindings. After that the bound view fields are
     * null, which is why several callbacks check them.
     */
    private Unbinder unbinder;

    @BindView(R.id.rvProductList)
    public RecyclerView recyclerViewCategoryList;
    @BindView(R.id.busyWheel)
    public BusyWheel busyWheel;
    @BindView(R.id.tvListInfo)
    public TextView tvListInfo;
    @BindView(R.id.btn_remove_list)
    public Button btnRemoveList;

    /**
     * The adapter and the presenter are both created in onViewCreated, so they are null until the
     * view exists. The click handler checks the adapter for this reason.
     */
    private WatchedListAdapter watchedListAdapter;
    private WatchedListContract.Presenter presenter;

    public WatchedListFragment() {

    }


    /**
     * Attaches an empty arguments bundle; nothing in the fragment reads its arguments.
     */
    public static WatchedListFragment newInstance() {

        Bundle args = new Bundle();
        WatchedListFragment fragment = new WatchedListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here rather than with the view, but the handlers it runs use the adapter and
        // button that are only created later, in onViewCreated.
        registerActionObserver();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_favorite_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        sendScreenViewEvent();

        presenter = new WatchedListPresenterImpl(this);

        watchedListAdapter = new WatchedListAdapter();
        // The adapter reports a number through this callback. A positive value shows the remove
        // button and zero or less hides it, so 2 gives VISIBLE and 0 gives GONE.
        watchedListAdapter.setListChangeCallback(list -> {
            if (list > 0) {
                btnRemoveList.setVisibility(View.VISIBLE);
            } else {
                btnRemoveList.setVisibility(View.GONE);
            }
        });

        initializeRecyclerView();
        // The wheel stays up until one of the list callbacks hides it.
        busyWheel.setVisibility(View.VISIBLE);
        presenter.getWatchedList();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and the remove button's click listener.
        unbinder.unbind();
    }


    @Override
    public void onDeleteWatchedListSuccess() {
        // Presenter results arrive later on the main thread. If the fragment was detached in the
        // meantime, views and the context are left alone.
        if (!isAdded()) return;

        // The reload's callbacks hide the busy wheel that was shown when the delete started.
        presenter.getWatchedList();
        btnRemoveList.setVisibility(View.GONE);
        // Tells action observers to leave selection mode; the adapter and button are also reset
        // directly below.
        ActionManager.getInstance().postAction(Action.ENABLE_EDITABLE_LIST);
        watchedListAdapter.setSelectable(false);
        watchedListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteWatchedListError(String err) {
        if (!isAdded()) return;

        if (busyWheel != null)
            busyWheel.setVisibility(View.GONE);

        // The presenter passes null when a delete fails in onError, so the generic server error
        // string is shown then.
        if (err == null) {
            Toast.makeText(getContext(), getContext().getString(R.string.err_server), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getContext(), err, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onGetWatchedListSuccess(List<Products> productList) {

        if (!isAdded()) return;

        // The info text below serves as the empty-list message: with zero products it is shown,
        // and with one or more it is hidden.
        watchedListAdapter.addItemList(productList);

        if (busyWheel != null)
            busyWheel.setVisibility(View.GONE);

        if (tvListInfo != null)
            tvListInfo.setVisibility(productList.isEmpty() ? View.VISIBLE : View.GONE);

        watchedListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetWatchedListError() {
        if (!isAdded()) return;

        busyWheel.setVisibility(View.GONE);
        // On a failed load the info text is shown, the same as for an empty list.
        if (tvListInfo != null)
            tvListInfo.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btn_remove_list)
    public void onClickRemoveListButton() {

        // The products the adapter marks for removal become a list of ids, so three marked
        // products give three ids and one delete request. With none marked, no request is made and
        // no wheel is shown, but the click is still logged.
        if (watchedListAdapter != null) {
            List<Products> removedProducts = watchedListAdapter.getRemovedProducts();
            if (removedProducts.size() > 0) {
                List<String> productIdList = new ArrayList<>();
                for (Products product : removedProducts) {
                    productIdList.add(product.getProductId());
                }
                busyWheel.setVisibility(View.VISIBLE);
                presenter.deleteWatchedList(productIdList);
            }

            FirebaseAnalyticsEvents.sendButtonClickEvent(getContext(), null,
                    btnRemoveList.getText().toString(), null);
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Each time the page becomes visible after its views exist, selection mode is cleared and
        // a fresh screen view is logged. Earlier calls do nothing here, because onViewCreated logs
        // the first view.
        if (isVisibleToUser) {
            if (watchedListAdapter != null && btnRemoveList != null) {
                watchedListAdapter.setSelectable(false);
                watchedListAdapter.notifyDataSetChanged();
                btnRemoveList.setVisibility(View.GONE);

                sendScreenViewEvent();
            }
        }
    }

    /**
     * Logs a custom screen view event whose bundle carries the page type, the localized list title
     * as screen name, a paywall flag and the user id taken from the activity.
     */
    private void sendScreenViewEvent() {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getActivity());

        ScreenViewBundleBuilder bd = new ScreenViewBundleBuilder();
        Bundle b = bd.setPageType("MyList")
                .setCustomScreenName(getResources().getString(R.string.my_watched_list))
                .setIsBehindPaywall(true)
                .addUserId(getActivity())
                .build();

        analytics.logEvent("custom_screen_view", b);
    }

    /******************
     * BEGIN: HELPERS
     *****************/

    private void initializeRecyclerView() {

        // Six columns on tablets, three otherwise; 12 items make two rows on a tablet and four on
        // a phone.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), Helper.IsTablet(getContext()) ? 6 : 3);
        recyclerViewCategoryList.setLayoutManager(layoutManager);
        recyclerViewCategoryList.addItemDecoration(
                new ItemOffsetDecoration(requireContext(), R.dimen.gridview_posters_item_space_vertical));
        recyclerViewCategoryList.setAdapter(watchedListAdapter);
        // The cells are never recyclable (WatchedListAdapter), so the old cell of a change
        // animation would stay on the list for good: a selection redraws its cell in place.
        ((SimpleItemAnimator) recyclerViewCategoryList.getItemAnimator()).setSupportsChangeAnimations(false);

    }

    private void registerActionObserver() {
        ActionManager.getInstance().registerObserver(this, action -> {

            if (action == null) {
                return;
            }

            switch (action) {
                // ENABLE_EDITABLE_LIST leaves selection mode: items become unselectable and the
                // remove button is hidden.
                case ENABLE_EDITABLE_LIST:
                    watchedListAdapter.setSelectable(false);
                    watchedListAdapter.notifyDataSetChanged();
                    btnRemoveList.setVisibility(View.GONE);
                    break;
                case DISABLE_EDITABLE_LIST:
                    // A request to enter selection mode is ignored while the list is empty, so the
                    // remove button is not shown with nothing to pick.
                    if(!watchedListAdapter.getItemList().isEmpty()) {
                        watchedListAdapter.setSelectable(true);
                        watchedListAdapter.notifyDataSetChanged();
                        btnRemoveList.setVisibility(View.VISIBLE);
                    }
                    break;
                case REFRESH_WATCHED_LIST:
                    // Reloads the list and turns selection off; unlike the other cases, the
                    // button's visibility is not changed here.
                    busyWheel.setVisibility(View.VISIBLE);
                    presenter.getWatchedList();
                    watchedListAdapter.setSelectable(false);
                    break;
            }
        });
    }

    /*****************
     * END: HELPERS
     *****************/

}
