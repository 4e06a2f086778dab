/*
 * Shows purchasable offers for a match or a media item, with a header fragment above a vertical
 * offer list. The launch intent supplies a match (TeamFragment header) or a media name and poster
 * (PosterFragment header), plus a match offer model or a product version model. Tapping an offer
 * builds a SellingOfferData and hands it to CheckOffer. onCreate first redirects logged-in OTT
 * users, then postpones the shared-element enter transition, then inflates views and reads extras,
 * and only then builds the header and list from those extras.
 */
package com.cyneria.iq.mobil.provider.view.sport.detail.match;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.transition.ChangeBounds;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.base.activity.BaseActivity;
import com.cyneria.iq.mobil.provider.network.constant.UserType;
import com.cyneria.iq.mobil.provider.network.model.response.livesports.LiveSportsItem;
import com.cyneria.iq.mobil.provider.util.TransitionUtil;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.decoration.ItemOffsetDecoration;
import com.cyneria.iq.mobil.provider.view.offer.ProductOffersAdapter;
import com.cyneria.iq.mobil.provider.view.sport.adapter.OffersAdapter;
import com.cyneria.iq.mobil.provider.view.web.OttPackagesActivity;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.models.InitialDataModel;
import com.cyneria.iq.models.ProductOfferModelNew;
import com.cyneria.iq.models.ProductVersionModel;
import com.cyneria.iq.models.SellingOfferData;
import com.cyneria.iq.models.User;
import com.cyneria.iq.utils.CheckOffer;
import com.cyneria.iq.utils.Helper;

import io.reactivex.annotations.NonNull;

import java.util.Collections;

public class OffersActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rv_offer_list)
    public RecyclerView recyclerViewOffers;

    /**
     * Header data from the intent; when non-null it wins over the poster header and also resumes
     * the postponed enter transition.
     */
    private LiveSportsItem liveSportsItem;
    /**
     * Match offers; when non-null they are listed instead of versionModel, and this model also
     * supplies the verification message for the team header.
     */
    private ProductOfferModelNew offerModel;
    private ProductVersionModel versionModel;
    private String mediaId;
    private String mediaName;
    private String posterUrl;

    private OffersAdapter matchOffersAdapter;
    private ProductOffersAdapter productOffersAdapter;

    private String ottPackagesUrl;
    private String ottPackagesCatalogName;

    /**
     * Guards startSharedTransition so the postponed enter transition is resumed at most once.
     */
    private boolean isTransitionStarted = false;

    private boolean isLive = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any layout work so an OTT user is redirected before this screen's content is
        // built; onCreate still continues afterwards.
        initializePackagesActivityForOttUser();
        // Postpones the enter transition until startSharedTransition runs.
        initializeTransition();
        initializeViews();
        // Reads the fields filled by initializeIntentExtras inside initializeViews, so it must run
        // after it.
        initializeResources();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initializeWindow();
    }

    @Override
    public void onBackPressed() {
        // When shared transitions are supported, this plays the shared-element return animation
        // before the activity closes.
        if (TransitionUtil.isSharedTransitionSupported()) {
            supportFinishAfterTransition();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
    }

    /**
     * With no extras bundle every field keeps its default (null, isLive false), so no header
     * fragment and no offer list are created.
     */
    private void initializeIntentExtras(@NonNull Intent intent) {
        final Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }

        liveSportsItem = extras.getParcelable("TAG_EXTRA_LIVE_MATCH_ITEM");
        offerModel = extras.getParcelable("TAG_EXTRA_OFFERS");
        versionModel = extras.getParcelable("TAG_EXTRA_OFFERS_FOR_PRODUCT");
        mediaId = extras.getString("TAG_EXTRA_MEDIA_ID");
        mediaName = extras.getString("TAG_EXTRA_MEDIA_NAME");
        posterUrl = extras.getString("TAG_EXTRA_POSTER");

        isLive = extras.getBoolean("TAG_IS_LIVE", false);
    }

    private void initializeViews() {
        setContentView(R.layout.activity_detail_offers);
        ButterKnife.bind(this);
        findViewById(android.R.id.home).setOnClickListener(this);
        TextView textViewTitle = findViewById(R.id.tv_toolbar_title);
        textViewTitle.setAlpha(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The spacer gets the status bar height because initializeWindow lays content out
            // behind the status bar on the same API levels.
            int statusBarHeight = Helper.getStatusBarHeight(this);
            View view = findViewById(R.id.s_for_status_bar);
            view.setMinimumHeight(statusBarHeight);
        }
        initializeIntentExtras(getIntent());
    }

    private void initializeResources() {

        // A match item wins; otherwise both mediaName and posterUrl are needed for a poster
        // header; otherwise no header fragment is added.
        if (liveSportsItem != null) {
            // İlgili sayfadaki geçişe devam edildiğini bildir.
            startSharedTransition();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fl_team, TeamFragment.newInstance(liveSportsItem, offerModel.getVerificationMessage()))
                    .commit();
        } else if (mediaName != null && posterUrl != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fl_team, PosterFragment.newInstance(mediaName, posterUrl, isLive))
                    .commit();
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerViewOffers.smoothScrollBy(0, 0);
        recyclerViewOffers.setLayoutManager(linearLayoutManager);

        recyclerViewOffers.addItemDecoration(
                new ItemOffsetDecoration(this, R.dimen.gridview_posters_item_space_vertical));
        if (offerModel != null) {
            matchOffersAdapter = new OffersAdapter();
            // Verification settings come from the offer model as a whole, not from the tapped
            // offer, and every sale goes through sellProduct.
            matchOffersAdapter.setItemClickListener((offerPosition, offer) -> {

                SellingOfferData sellingOfferData = new SellingOfferData(offer);
                // Access item verification.
                sellingOfferData.setNeedVerification(offerModel.getVerificationRequired());
                sellingOfferData.setVerificationMessage(offerModel.getVerificationMessage());

                // For example, "Derby" and "Monthly" give "Derby/Monthly"; a null mediaName
                // becomes the text "null" through string concatenation.
                sellingOfferData.setName(mediaName + '/'+ offer.getName());

                sellingOfferData.setItemId(mediaId);
                sellingOfferData.setItemName(mediaName);

                sellingOfferData.setProductType("Match");

                CheckOffer.sellProduct(this, null, this, sellingOfferData);
            });
            recyclerViewOffers.setAdapter(matchOffersAdapter);

            // A null offer list is replaced with an empty one, so the adapter always receives a
            // list.
            matchOffersAdapter.addItemList(offerModel.getOffers() == null ? Collections.emptyList() : offerModel.getOffers());
        } else if (versionModel != null) {
            productOffersAdapter = new ProductOffersAdapter();
            productOffersAdapter.setItemClickListener((offerPosition, offer) -> {

                SellingOfferData sellingOfferData = new SellingOfferData(offer);

                sellingOfferData.setName(mediaName + '/' + offer.getName());
                sellingOfferData.setItemId(mediaId);
                sellingOfferData.setItemName(mediaName);

                sellingOfferData.setProductType("Match");

                // Each version offer carries its own verification flag: sellProduct when
                // verification is needed, sellProductForVOD otherwise.
                if (offer.getNeedVerification()) {
                    CheckOffer.sellProduct(this, null, this, sellingOfferData);
                } else {
                    CheckOffer.sellProductForVOD(this, null, this, sellingOfferData);
                }


            });
            recyclerViewOffers.setAdapter(productOffersAdapter);

            productOffersAdapter.addItemList(versionModel.getVersionOffers() == null ? Collections.emptyList() : versionModel.getVersionOffers());
        }
    }


    private void initializeWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Lets the layout extend under the status bar while keeping insets stable; it runs
            // from onAttachedToWindow.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Transition işlemini başlatır.
     */
    private void initializeTransition() {
        if (TransitionUtil.isSharedTransitionSupported()) {
            int duration = getResources().getInteger(android.R.integer.config_mediumAnimTime);

            // A tension of 0.8 makes bounds changes go slightly past their end before settling.
            Interpolator interpolator = new OvershootInterpolator(0.8f);

            ChangeBounds transitionSet = new ChangeBounds();
            transitionSet.setInterpolator(interpolator);
            transitionSet.setDuration(duration);

            // One ChangeBounds animation, using the system medium animation time, serves both
            // entering and leaving shared elements.
            getWindow().setSharedElementEnterTransition(transitionSet);
            getWindow().setSharedElementExitTransition(transitionSet);

            // Shared elements animate only once startSharedTransition resumes the transition,
            // after the header fragment has been added.
            supportPostponeEnterTransition();
        }
    }

    /**
     * Transition'ı başlatma işlemi tamamlandı.
     */
    public void startSharedTransition() {
        // The flag is set only when the transition is actually resumed, so on unsupported
        // platforms this check never returns early and the call does nothing.
        if (isTransitionStarted) {
            return;
        }

        if (TransitionUtil.isSharedTransitionSupported()) {
            supportStartPostponedEnterTransition();
            isTransitionStarted = true;
        }
    }

    private void initializePackagesActivityForOttUser(){

        if (getIntent() != null) {
            final Bundle extras = getIntent().getExtras();
            // Missing extras give an empty catalog name, so appending it leaves the URL unchanged.
            ottPackagesCatalogName = extras != null ? extras.getString("TAG_OTT_PACKAGES_CATALOG_NAME", "") : "";
        }

        InitialDataModel.InitialResponse data = CacheManagerServiceData.getInstance().getInitiliazeValuesFromCache()
                .getInitialResponse();

        if (data != null) {
            // The packages URL comes from cached initial data; if that response is null the URL
            // stays null and nothing is appended.
            ottPackagesUrl = data.getInitValues().getOttPackagesUrl();
        }

        if (Helper.isUserLogin(this)) {
            User user = Helper.getPrefObject(this, "com.cyneria.iq.user_segment_data", User.class);
            String userType = user.getUserType();
            // Only OTT users are redirected; the catalog name is appended to the base URL, so base
            // "U" and catalog "sports" give "Usports".
            if (UserType.get(userType).equals(UserType.OTT)) {

                if (ottPackagesUrl != null) ottPackagesUrl += ottPackagesCatalogName;
                finish();
                startActivity(OttPackagesActivity.newInstance(this, ottPackagesUrl));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any child result of RESULT_OK, whatever the request code, closes this screen and reports
        // RESULT_OK to the caller.
        if(resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
