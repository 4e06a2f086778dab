/*
 * Shows one category's content as a paged poster grid, or the continue-watching list when the
 * module extra equals "IzlemeyeDevamEt", and starts playback from that list. onCreate reads the
 * intent extras and any saved sort state, then picks the adapter for the mode. initViewModel then
 * connects a paged ViewModel whose lists feed that adapter. The presenter delivers the sort
 * options, and choosing one updates selectedIndex and orderId and rebuilds the ViewModel under a
 * new key. Tapping a continue-watching item runs the product detail request, then the entitlement
 * check, then opens the version dialog.
 */
package com.cyneria.iq.mobil.provider.view.home.activity.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyneria.iq.adapters.ItemListener;
import com.cyneria.iq.fragments.VersionBottomFragment;
import com.cyneria.iq.fragments.dialog.ItemSelectDialog;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.BusyWheel;
import com.cyneria.iq.mobil.products.ProductsFetcher;
import com.cyneria.iq.mobil.products.ProductsFetcherCallBack;
import com.cyneria.iq.mobil.provider.base.activity.BaseActivity;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.manager.firebase.ScreenViewBundleBuilder;
import com.cyneria.iq.mobil.provider.manager.firebase.common.PageMapping;
import com.cyneria.iq.mobil.provider.network.model.response.SortingTypeModel;
import com.cyneria.iq.mobil.provider.util.DynamicObsalioPlayEvent;
import com.cyneria.iq.mobil.provider.util.PlayerUtil;
import com.cyneria.iq.mobil.provider.view.home.activity.search.SearchActivity;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.ContentProgressAdapter;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.ContentsAdapter;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.paging.content.ModuleContentsViewModel;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.paging.content.ModuleContentsViewModelFactory;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.decoration.EqualSpacingItemDecoration;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.decoration.ItemOffsetDecoration;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.models.EntitlementDataObject;
import com.cyneria.iq.models.ProductDetailModel;
import com.cyneria.iq.models.Products;
import com.cyneria.iq.models.VersionFragmentData;
import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.Helper;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class CategoryDetailActivity extends BaseActivity implements CategoryDetailContract.View, ItemListener<SortingTypeModel> {

    /**
     * Sort order used until the user picks one or a saved state restores another.
     */
    private static final int DEFAULT_ORDER_ID = 0;
    /**
     * Bundle keys under which onSaveInstanceState stores the sort choice and onCreate reads it
     * back.
     */
    private static final String KEY_STATE_ORDER_ID = "order_id";
    private static final String KEY_STATE_SORTING_INDEX = "sorting_index";

    @BindView(R.id.toolbarCategory)
    public Toolbar toolbar;
    @BindView(R.id.tvTitle)
    public TextView textViewTitle;
    @BindView(R.id.tvType)
    public TextView textViewTypeName;
    @BindView(R.id.rvProductList)
    public RecyclerView recyclerViewCategoryList;
    @BindView(R.id.tv_list_message)
    public TextView textViewMessage;
    @BindView(R.id.tvSort)
    public Button textViewSort;
    @BindView(R.id.busyWheel)
    public BusyWheel busyWheel;
    @BindView(R.id.ib_search)
    public ImageButton imageButtonSearch;

    private String categoryName;
    private String moduleName;
    private String contentNoMessage;
    private String packageName;
    private String subCategoryName;

    /**
     * Position of the chosen entry in the sort dialog, passed to the dialog so that entry shows as
     * selected.
     */
    private int selectedIndex;
    /**
     * Order field value of the chosen sort; it is passed to the ViewModel factory and is also used
     * as the ViewModel key.
     */
    private int orderId = DEFAULT_ORDER_ID;

    /**
     * Latest entitlement reply for the item being opened; startPlayingProduct reads its versions,
     * and a failed check sets it back to null.
     */
    private EntitlementDataObject entitlementDataObject;
    private ContentsAdapter contentsAdapter;
    private ContentProgressAdapter contentProgressAdapter;

    /**
     * Stays null until the presenter returns the sort options.
     */
    private ItemSelectDialog<SortingTypeModel> sortingTypeModelItemSelectDialog;

    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_detail);
        // Binding has to happen before any @BindView field is touched below; the Unbinder is kept
        // for onDestroy.
        unbinder = ButterKnife.bind(this);

        findViewById(R.id.ib_back).setOnClickListener(v -> onBackPressed());

        // Extras are read before the mode check and the title logic, since both depend on
        // moduleName and the name fields.
        getExtraData();

        // Restored before initViewModel so a recreated screen keeps its sort order and gets back
        // the ViewModel stored under the same key.
        if (savedInstanceState != null) {
            selectedIndex = savedInstanceState.getInt(KEY_STATE_SORTING_INDEX);
            orderId = savedInstanceState.getInt(KEY_STATE_ORDER_ID);
        }

        imageButtonSearch.setOnClickListener(v -> startActivity(new Intent(CategoryDetailActivity.this, SearchActivity.class)));
        // Without a subcategory only the category name is shown. With one, the package name
        // becomes the title and the type line reads "Drama - Comedy" for category "Drama" and
        // subcategory "Comedy", just "Drama" for an empty subcategory, or the subcategory alone
        // when there is no category name.
        if (subCategoryName == null) {
            textViewTypeName.setVisibility(View.INVISIBLE);
            textViewTitle.setText(categoryName);
        } else {
            textViewTitle.setText(packageName);
            if (categoryName != null) {
                textViewTypeName.setText(!subCategoryName.isEmpty() ? String.format("%s - %s", categoryName, subCategoryName) : categoryName);
            } else {
                textViewTypeName.setText(subCategoryName);
            }
        }

        // The presenter is only a local; its results come back through this activity as the
        // CategoryDetailContract.View.
        CategoryDetailContract.Presenter presenter = new CategoryDetailPresenterImpl(this);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle screenViewData = new ScreenViewBundleBuilder().setPageType("ContentSubCategoriesDetail")
                .setContentType(moduleName)
                .setIsBehindPaywall(false)
                .addUserId(this)
                .build();
        mFirebaseAnalytics.logEvent("custom_screen_view", screenViewData);

        // isOpenedFromSpecialModuleItems calls equals on moduleName, so the category id extra must
        // be present; without it moduleName is null and the call throws.
        if (isOpenedFromSpecialModuleItems()) {
            initializeContinueWatchingList();
        } else {
            // Grid for ordinary categories; clicks on its items are not wired to playback in this
            // class.
            contentsAdapter = new ContentsAdapter(moduleName, categoryName, PageMapping.getPageId(CategoryDetailActivity.this, false));
            initializeRecyclerView();
        }

        // Runs in both modes; the observer sends each list to whichever adapter the mode set up.
        initViewModel(orderId);

        // The continue-watching list has no sort options, so the presenter is not asked and the
        // sort button is hidden. In the other mode the button does nothing until
        // onGetSortingTypeListSuccess creates the dialog.
        if (isOpenedFromSpecialModuleItems()) {
            textViewSort.setVisibility(View.GONE);
            textViewTypeName.setVisibility(View.GONE);
        } else {
            presenter.getSortingTypeList(moduleName);
        }
    }

    /**
     * Sets up a three-column grid with equal spacing of 16 for continue-watching items. The
     * adapter is created only on the first call. Clicking an item calls requestProductDetail, the
     * first step of the playback chain.
     */
    private void initializeContinueWatchingList() {
        if (contentProgressAdapter == null) {
            contentProgressAdapter = new ContentProgressAdapter(null, null);
        }

        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();

        GridLayoutManager manager = new GridLayoutManager(CategoryDetailActivity.this, 3);
        recyclerViewCategoryList.addItemDecoration(new EqualSpacingItemDecoration(16, EqualSpacingItemDecoration.GRID));
        recyclerViewCategoryList.setRecycledViewPool(recycledViewPool);
        recyclerViewCategoryList.setNestedScrollingEnabled(false);
        recyclerViewCategoryList.setLayoutManager(manager);
        contentProgressAdapter.setItemClickListener((item, pos) -> {
            requestProductDetail(item);
        });
        recyclerViewCategoryList.setAdapter(contentProgressAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unbinding sets every bound view field to null, which is why the entitlement callbacks
        // check busyWheel for null before using it.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    public void onBackPressed() {
        // The toolbar back button also calls this method, so both ways of leaving send the click
        // event.
        FirebaseAnalyticsEvents.sendButtonClickEvent(this, null, "Geri", null);
        super.onBackPressed();
    }

    @OnClick(R.id.tvSort)
    public void onClickSorting() {
        FirebaseAnalyticsEvents.sendButtonClickEvent(this, null, "Sırala", null);
        // Taps before the sort options arrive do nothing, because the dialog does not exist yet.
        if (sortingTypeModelItemSelectDialog != null) {
            sortingTypeModelItemSelectDialog.show(getSupportFragmentManager(),
                    ItemSelectDialog.class.getSimpleName());
        }
    }

    @Override
    public void onItemSelected(int selectedIndex, SortingTypeModel item) {
        // The choice is stored so onSaveInstanceState can persist it. The busy wheel then stays
        // visible until the new ViewModel's observer receives its first list and hides it.
        this.selectedIndex = selectedIndex;
        this.orderId = item.getOrderFieldValue();

        sortingTypeModelItemSelectDialog.setSelectedItemIndex(selectedIndex);
        sortingTypeModelItemSelectDialog.dismiss();
        busyWheel.setVisibility(View.VISIBLE);
        initViewModel(orderId);
    }

    @Override
    public void onGetSortingTypeListSuccess(ArrayList<SortingTypeModel> sortingTypeModelArrayList) {
        // Built with the current selectedIndex so a restored choice appears selected; a later call
        // replaces the dialog.
        sortingTypeModelItemSelectDialog = new ItemSelectDialog<>(sortingTypeModelArrayList, selectedIndex);
        sortingTypeModelItemSelectDialog.setItemListener(this);
    }

    @Override
    public void onGetWatchingListSuccess(PagedList<Products> pagedList) {
        contentProgressAdapter.submitList(pagedList);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both values go into outState before super, so they are part of the state that onCreate
        // receives back.
        outState.putInt(KEY_STATE_SORTING_INDEX, selectedIndex);
        outState.putInt(KEY_STATE_ORDER_ID, orderId);
        super.onSaveInstanceState(outState);
    }

    private boolean isOpenedFromSpecialModuleItems() {
        // True only for an exact, case-sensitive match.
        return moduleName.equals("IzlemeyeDevamEt");
    }

    private void startPlayingProduct(final Products item) {
        if (entitlementDataObject.getVersions() == null) return;

        // The action starts as PLAY and becomes OFFER when the first version has at least one
        // offer; only the PLAY case sends a play analytics event. Example: an episode with season
        // 2 and episode 5 reports the original title, "2.sezon", its regional title and
        // "vod_episode". A movie with season 0 reports its regional title and "vod_movie".
        final VersionFragmentData versionFragmentData = new VersionFragmentData();
        versionFragmentData.setActionType(Enums.ProductActionType.PLAY);

        if (entitlementDataObject.getVersions() != null && entitlementDataObject.getVersions().size() > 0 && entitlementDataObject.getVersions().get(0).getVersionOffers() != null && entitlementDataObject.getVersions().get(0).getVersionOffers().size() > 0) {
            versionFragmentData.setActionType(Enums.ProductActionType.OFFER);
        } else {
            DynamicObsalioPlayEvent.setBcObsalioPlayEvent(
                    item.getSeasonNo() > 0 ? entitlementDataObject.getTitleOriginal() : item.getTitleRegional(),
                    PageMapping.getPageName(this, true),
                    item.getSeasonNo() > 0 ? String.valueOf(item.getSeasonNo()) + ".sezon" : null,
                    item.getEpisodeNo() > 0 ? item.getTitleRegional() : null,
                    null,
                    item.getProductId(),
                    item.getSeasonNo() > 0 ? "vod_episode" : "vod_movie",
                    null,
                    null,
                    "play",
                    null,
                    isOpenedFromSpecialModuleItems() ? "continue_watching_list" : "content_detail");
        }

        versionFragmentData.setActivity(this);
        versionFragmentData.setVersionList(entitlementDataObject.getVersions());
        versionFragmentData.setProductId(item.getProductId());
        versionFragmentData.setMediaName(item.getTitleRegional());
        versionFragmentData.setPosterUrl(item.getPosterUrl());
        versionFragmentData.setSharingUrl(item.getDeeplink());
        versionFragmentData.setKeyTimes(item.getKeyTimes());

        // The last argument is true when the product type code equals the VOLUME code.
        VersionBottomFragment dialog = new VersionBottomFragment(versionFragmentData, this,
                item.getProductType().equals(Enums.ProductType.VOLUME.getCode()));
        dialog.show(getSupportFragmentManager(), "Dialog");
    }

    /**
     * Whether the detail request succeeds or fails, an analytics event is sent (with null detail
     * on failure) and the entitlement check follows, so the user still reaches the version dialog.
     */
    private void requestProductDetail(final Products item) {
        busyWheel.setVisibility(View.VISIBLE);

        PlayerUtil.getProductDetail(new ProductsFetcherCallBack.ProductDetailFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(ProductDetailModel.ProductDetail productDetail) {
                PlayerUtil.sendConvivaEvent(item, productDetail, CategoryDetailActivity.this);
                requestProductActions(item);
            }

            @Override
            public void onError(String error) {
                PlayerUtil.sendConvivaEvent(item, null, CategoryDetailActivity.this);
                requestProductActions(item);
            }
        }, item, this);
    }

    /**
     * On a reply the wheel is hidden, the entitlement is stored and cached by product id, and the
     * version dialog opens. On an error the entitlement is cleared and a message is shown.
     */
    private void requestProductActions(final Products item) {
        busyWheel.setVisibility(View.VISIBLE);

        ProductsFetcher productsFetcher = new ProductsFetcher();
        productsFetcher.checkEntitlement(new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(Object response) {
                if (busyWheel != null) {
                    busyWheel.setVisibility(View.GONE);
                }
                EntitlementDataObject dataObject = (EntitlementDataObject) response;
                // A reply whose product id differs from this item's id is dropped, so an answer
                // meant for another tapped item cannot open the dialog for this one.
                if (!dataObject.getProductId().equals(item.getProductId())) {
                    return;
                }
                entitlementDataObject = dataObject;
                CacheManagerServiceData.getInstance().getProductEntitlemenData().put(item.getProductId(), entitlementDataObject);
                // A reply that arrives after the screen has saved its state or closed cannot show
                // the dialog any more.
                if (getSupportFragmentManager().isStateSaved()) {
                    return;
                }
                startPlayingProduct(item);
            }

            @Override
            public void onError(String errorMessage) {
                if (busyWheel != null) {
                    busyWheel.setVisibility(View.GONE);
                }
                // No message is shown on a screen that is already closing.
                if (isFinishing()) {
                    return;
                }
                // Cleared so a later play attempt cannot reuse the entitlement of an earlier item.
                entitlementDataObject = null;
                Helper.showMessageInfo(CategoryDetailActivity.this, errorMessage).show();
            }
        }, this, item.getProductId());
    }

    private void initializeRecyclerView() {
        // Five columns on tablets, three otherwise.
        final int spanCount = Helper.IsTablet(CategoryDetailActivity.this) ? 5 : 3;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(CategoryDetailActivity.this, spanCount);
        recyclerViewCategoryList.setLayoutManager(gridLayoutManager);
        recyclerViewCategoryList.addItemDecoration(new ItemOffsetDecoration(CategoryDetailActivity.this, R.dimen.gridview_posters_item_space_vertical));
        recyclerViewCategoryList.setAdapter(contentsAdapter);
    }

    /**
     * Missing extras leave the strings null, except contentNoMessage, which defaults to "" so the
     * empty-list message is never null. With no extras bundle at all, all five stay null.
     */
    private void getExtraData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            moduleName = bundle.getString("TAG_EXTRA_CATEGORY_ID", null);
            packageName = bundle.getString("TAG_EXTRA_PACKAGE_NAME", null);
            categoryName = bundle.getString("TAG_EXTRA_CATEGORY_NAME", null);
            subCategoryName = bundle.getString("TAG_EXTRA_SUB_CATEGORY_NAME", null);
            contentNoMessage = bundle.getString("TAG_CONTENT_NO_MESSAGE", "");
        }
    }

    /**
     * ViewModelProviders keys each model by the order id, so each sort order gets its own
     * ViewModel in this activity's store. Choosing an earlier order again returns the existing
     * instance, and the factory arguments are then not used. Each call adds observers tied to this
     * activity's lifecycle.
     */
    private void initViewModel(int orderId) {
        ModuleContentsViewModelFactory factory = new ModuleContentsViewModelFactory(this, moduleName, "", orderId);
        ModuleContentsViewModel model = ViewModelProviders.of(this, factory).get(String.valueOf(orderId), ModuleContentsViewModel.class);
        // Each paged list goes to the adapter of the current mode and hides the loading wheel.
        model.getItemPagedList().observe(this, list -> {
            if (isOpenedFromSpecialModuleItems()) {
                contentProgressAdapter.submitList(list);
            } else {
                contentsAdapter.submitList(list);
            }
            busyWheel.setVisibility(View.GONE);
        });
        // Any other state value leaves the views as they are.
        model.getInitialState().observe(this, integer -> {
            // 2: the list has no content
            if (integer.equals(2)) {
                textViewMessage.setVisibility(View.VISIBLE);
                recyclerViewCategoryList.setVisibility(View.GONE);
                textViewTypeName.setVisibility(View.GONE);
                recyclerViewCategoryList.setVisibility(View.GONE);
                textViewMessage.setText(contentNoMessage);
                textViewSort.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Getters for the intent extras; getMenuTitle returns the package name extra.
     */
    public String getModuleName() {
        return moduleName;
    }

    public String getMenuTitle() {
        return packageName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }
}
