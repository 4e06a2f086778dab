/*
 * Shows a horizontal, paged list of titles the user can resume, loaded through
 * ContinueWatchingPresenterImpl once the view exists. Tapping a title asks ProductsFetcher for its
 * entitlement, caches the answer in CacheManagerServiceData and opens a VersionBottomFragment set
 * up to play or to offer. The entitlementDataObject field carries the latest entitlement from the
 * fetch callback into startPlayingProduct. An empty list is reported to the host through
 * PageCallback, which must be set before the presenter's empty signal arrives. Tapping the header
 * layout opens the category detail screen.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.main.continuewatch;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyneria.iq.fragments.VersionBottomFragment;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.BusyWheel;
import com.cyneria.iq.mobil.products.ProductsFetcher;
import com.cyneria.iq.mobil.products.ProductsFetcherCallBack;
import com.cyneria.iq.mobil.provider.util.DynamicObsalioPlayEvent;
import com.cyneria.iq.mobil.provider.view.home.activity.category.CategoryDetailActivity;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.ContentProgressAdapter;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.decoration.EqualSpacingItemDecoration;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.models.EntitlementDataObject;
import com.cyneria.iq.models.Products;
import com.cyneria.iq.models.VersionFragmentData;
import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.Helper;

public class ContinueWatchingFragment extends Fragment implements ContinueWatchingContract.View {

    @BindView(R.id.busyWheel)
    public BusyWheel busyWheel;

    @BindView(R.id.rvContentList)
    public RecyclerView recyclerViewContentList;

    /**
     * Stays null until onViewCreated builds it.
     */
    private ContinueWatchingContract.Presenter presenter;

    /**
     * This is an optional host listener, and if it is null the empty-list signals are dropped.
     */
    private PageCallback pageCallback;

    private ContentProgressAdapter progressAdapter;

    private Unbinder unbinder;

    /**
     * Holds the most recent successful entitlement response. It is set before startPlayingProduct
     * runs and set back to null on a fetch error.
     */
    private EntitlementDataObject entitlementDataObject;

    /**
     * Opens the full category screen, passing the section title as the category name extra.
     */
    @OnClick(R.id.layoutItem)
    public void onClickDetail() {
        Intent intent = new Intent(getContext(), CategoryDetailActivity.class);
        intent.putExtra("TAG_EXTRA_CATEGORY_NAME", "İzlemeye Devam Et");
        startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_continue_watching, container, false);
        // Binding fills busyWheel and recyclerViewContentList, and the returned unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter gets this fragment as its view. initializeRecyclerView must run before
        // getWatchingList so that a delivered list finds a non-null adapter.
        presenter = new ContinueWatchingPresenterImpl(this);

        initializeRecyclerView();

        // The activity, not the fragment, is the lifecycle owner used for observing, so this cast
        // requires an AppCompatActivity host.
        presenter.getWatchingList((AppCompatActivity) getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound views to null. The busyWheel null checks in the fetch callbacks
        // rely on this when a response arrives after the view is gone.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    private void initializeRecyclerView() {
        // The adapter starts with null constructor arguments, and its items arrive later through
        // submitList.
        progressAdapter = new ContentProgressAdapter(null, null);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        recyclerViewContentList.addItemDecoration(new EqualSpacingItemDecoration(36, EqualSpacingItemDecoration.HORIZONTAL));
        recyclerViewContentList.setRecycledViewPool(viewPool);
        // With nested scrolling off, the list does not dispatch nested scroll events to an
        // enclosing scrolling parent.
        recyclerViewContentList.setNestedScrollingEnabled(false);
        recyclerViewContentList.setLayoutManager(horizontalLayoutManagaer);
        // Each item tap starts an entitlement check before any choice between playing and offering
        // is made.
        progressAdapter.setItemClickListener((item, position) -> requestProductActions(item));
        recyclerViewContentList.setAdapter(progressAdapter);

    }

    @Override
    public void onGetWatchingListSuccess(PagedList<Products> productsPagedList) {
        // Submitting a PagedList lets the adapter load further items as the user scrolls.
        progressAdapter.submitList(productsPagedList);
    }

    @Override
    public void onGetWatchingListEmpty() {
        // Only true is reported from this class.
        if (pageCallback != null) {
            pageCallback.onListEmptyOrNot(true);
        }
    }

    public void setPageCallback(PageCallback pageCallback) {
        this.pageCallback = pageCallback;
    }

    public interface PageCallback {
        void onListEmptyOrNot(boolean isEmpty);
    }

    public ContinueWatchingFragment() {
    }

    /**
     * The arguments bundle is empty, so no parameters are passed in.
     */
    public static ContinueWatchingFragment newInstance() {
        Bundle args = new Bundle();
        ContinueWatchingFragment fragment = new ContinueWatchingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs entitlementDataObject to be set by requestProductActions, and returns without showing
     * anything when it has no version list.
     */
    private void startPlayingProduct(Products products) {

        if (entitlementDataObject.getVersions() == null) return;
        VersionFragmentData versionFragmentData = new VersionFragmentData();
        // PLAY is the default and becomes OFFER when the first version lists at least one offer.
        // Example: a first version with 2 offers gives OFFER, while one with a null or empty offer
        // list stays PLAY and sends the play event.
        versionFragmentData.setActionType(Enums.ProductActionType.PLAY);

        if (entitlementDataObject.getVersions() != null && entitlementDataObject.getVersions().size() > 0 &&
                entitlementDataObject.getVersions().get(0).getVersionOffers() != null && entitlementDataObject.getVersions().get(0).getVersionOffers().size() > 0) {
            versionFragmentData.setActionType(Enums.ProductActionType.OFFER);
        } else {
            DynamicObsalioPlayEvent.setBcObsalioPlayEvent(products.getTitleRegional(), null, null, null, null, products.getProductId(), "vod_movie",  null, null, "play", null, "continue_watching_list");
        }
        versionFragmentData.setFragment(this);
        versionFragmentData.setVersionList(entitlementDataObject.getVersions());
        versionFragmentData.setProductId(products.getProductId());
        versionFragmentData.setMediaName(products.getTitleRegional());
        versionFragmentData.setSharingUrl(products.getDeeplink());
        versionFragmentData.setKeyTimes(products.getKeyTimes());
        // The flag is true only when the product type code equals the VOLUME code, so
        // getProductType must not return null here.
        VersionBottomFragment versionFragment = new VersionBottomFragment(versionFragmentData, getContext(), products.getProductType().equals(Enums.ProductType.VOLUME.getCode()));
        versionFragment.show(getFragmentManager(), "Dialog");

    }

    private void requestProductActions(Products product) {
        // The wheel stays visible until one of the two callbacks hides it.
        busyWheel.setVisibility(View.VISIBLE);
        ProductsFetcher productsFetcher = new ProductsFetcher();
        productsFetcher.checkEntitlement(new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(Object objectResponse) {
                if (busyWheel != null) busyWheel.setVisibility(View.GONE);
                // A detached fragment cannot show a dialog or a message, so a late response is
                // dropped once the wheel is hidden.
                if (!isAdded()) {
                    return;
                }
                EntitlementDataObject entitlementDataObject = (EntitlementDataObject) objectResponse;
                // Each callback captures its own product, so a response is used only when its
                // product id matches that product's id.
                if (!entitlementDataObject.getProductId().equals(product.getProductId()))
                    return; //In case response received after another request...

                //Data is filled and it's safe to show the details!
                ContinueWatchingFragment.this.entitlementDataObject = entitlementDataObject;
                // The same response is stored under the product id in the shared cache before
                // playback starts.
                CacheManagerServiceData.getInstance().getProductEntitlemenData().put(product.getProductId(), (EntitlementDataObject) objectResponse);

                // This call must come after the field is assigned, because startPlayingProduct
                // reads the field rather than the response.
                startPlayingProduct(product);

            }

            @Override
            public void onError(String message) {
                if (busyWheel != null) busyWheel.setVisibility(View.GONE);
                if (!isAdded()) {
                    return;
                }
                // The stored entitlement is dropped on failure, so the field does not keep data
                // from an earlier request.
                entitlementDataObject = null;
                Helper.showMessageInfo(getContext(), message).show();
            }
        }, getContext(), product.getProductId());
    }
}
