package com.cyneria.iq.mobil.provider.view.sport.match;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Space;
import android.widget.TextView;

import com.cyneria.iq.mobil.LoginActivity;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.BusyWheel;
import com.cyneria.iq.mobil.provider.util.LoopingCirclePageIndicator;
import com.cyneria.iq.mobil.provider.view.home.activity.HomeActivity;
import com.cyneria.iq.mobil.provider.view.player.live.LivePlayerActivity;
import com.cyneria.iq.mobil.provider.view.splash.SplashActivity;
import com.cyneria.iq.mobil.provider.view.sport.viewmodel.StartMatchViewModel;
import com.cyneria.iq.mobil.provider.view.web.CardSubscribeActivity;
import com.cyneria.iq.models.CdnDtoData;
import com.cyneria.iq.models.CdnLiveSportResponseData;
import com.cyneria.iq.models.ContentCdnModel;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import unnamed.AppUtil;
import unnamed.BannerPageChangeListener;
import unnamed.BannerPageTransformer;
import unnamed.BannerPagerAdapter;
import unnamed.BaseFragment;
import unnamed.BlackoutDialogFragment;
import unnamed.CategoryAdapter;
import unnamed.ErrorType;
import unnamed.EventLocation;
import unnamed.EventTracker;
import unnamed.EventType;
import unnamed.HorizontalSpaceItemDecoration;
import unnamed.Receiver;
import unnamed.StartMatchViewModelFactory;
import unnamed.StartingMatchCallback;
import unnamed.SupportFragmentActivity;
import unnamed.SupportFragmentManager;
import unnamed.TextUtil;
import unnamed.TrackingEvent;
import unnamed.ViewModelProviderHelper;

/**
 * Match start screen: banners, category list, and an authorization flow that ends in the live
 * player or a dialog.
 */
public class StartingMatchFragment extends BaseFragment implements StartingMatchCallback {

    public CategoryAdapter categoryAdapter;
    /**
     * Passed to the factory and, as a string, used as the view model key, so with 1 the key is
     * "1".
     */
    public int categoryId = 1;
    public RecyclerView recyclerViewCategoryList;
    public StartMatchViewModel viewModel;
    public View viewForTranslucentStatusBar;
    public AppBarLayout appBarLayout;
    public Space spaceForStatusBar;
    public Button buttonContinueBeinConnect;
    public View rootView;
    public TextView contentErrorMessage;
    public ShimmerFrameLayout shimmerFrameLayout;
    public BusyWheel busyWheel;
    public LoopingCirclePageIndicator pageIndicator;
    public BannerPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public ImageButton imageButtonLogin;
    public ImageButton imageButtonRemoteController;
    public String matchId;
    public String channelId;
    public int sportId;
    public String contentId;
    public String competitionId;
    public String eventCode;
    public TextView textViewInfoTop;
    public TextView textViewInfoBottom;
    public Button buttonPackageDetail;

    public StartingMatchFragment() {
    }

    public static StartingMatchFragment newInstance() {
        Bundle args = new Bundle();
        StartingMatchFragment fragment = new StartingMatchFragment();
        fragment.g(args);
        return fragment;
    }

    @Override
    public void D() {
        super.D();
        setShimmerVisible(false);
    }

    /**
     * The shimmer is shown and the error text hidden before refreshing; the response code observer
     * hides the shimmer again once a non-zero code arrives.
     */
    @Override
    public void E() {
        super.E();
        updateHeaderButtons();
        setShimmerVisible(true);
        contentErrorMessage.setVisibility(View.GONE);
        viewModel.refresh();
        updateHeaderButtons();
    }

    @Override
    public void hideLoginButton() {
        imageButtonLogin.setVisibility(View.GONE);
        // The listener is cleared as well, so a hidden button keeps no click action.
        imageButtonLogin.setOnClickListener(null);
    }

    @Override
    public void hideRemoteControllerButton() {
        imageButtonRemoteController.setVisibility(View.GONE);
        imageButtonRemoteController.setOnClickListener(null);
    }

    /**
     * Opens login flagged as match-beginning and tracks a BUTTON event labelled with the view's
     * content description, on page "home" inside HomeActivity and "menu" otherwise.
     */
    @Override
    public void showLoginButton() {
        imageButtonLogin.setVisibility(View.VISIBLE);
        imageButtonLogin.setOnClickListener(
                v -> {
                    Context context = d();
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("EXTRA_MATCH_BEGINS", true);
                    context.startActivity(intent);

                    List<String> pageName = new ArrayList<>();
                    if (hostActivity instanceof HomeActivity) {
                        pageName.add("home");
                    } else {
                        pageName.add("menu");
                    }

                    EventLocation vodLocation = new EventLocation(pageName, null);

                    TrackingEvent controlButtonActionEvent = EventType.BUTTON.createEvent(vodLocation, v.getContentDescription(), null);
                    EventTracker.getInstance().track(controlButtonActionEvent);
                }
        );
    }

    @Override
    public void showRemoteControllerButton() {
        imageButtonRemoteController.setVisibility(View.VISIBLE);
        imageButtonRemoteController.setOnClickListener(
                v -> {
                    openRemoteController();
                    List<String> pageName = new ArrayList<>();
                    if (hostActivity instanceof HomeActivity) {
                        pageName.add("home");
                    } else {
                        pageName.add("menu");
                    }

                    EventLocation vodLocation = new EventLocation(pageName, null);

                    TrackingEvent controlButtonActionEvent = EventType.BUTTON.createEvent(vodLocation, v.getContentDescription(), null);
                    EventTracker.getInstance().track(controlButtonActionEvent);
                }
        );
    }

    /**
     * The status bar height goes both to the spacer's minimum height and to the overlay's height.
     * requestLayout is needed because editing LayoutParams directly does not trigger a new layout.
     */
    @Override
    public void adjustStatusBarSpace() {
        int statusBarHeight = getStatusBarHeight();
        spaceForStatusBar.setMinimumHeight(statusBarHeight);
        viewForTranslucentStatusBar.getLayoutParams().height = statusBarHeight;
        viewForTranslucentStatusBar.requestLayout();
    }

    /**
     * The user counts as match-beginning whenever the stored preference is non-empty.
     */
    @Override
    public boolean isMatchBeginningUser() {
        String userJwts = AppUtil.getPreference(J(), "user_match_beginning");
        return TextUtil.isNotEmpty(userJwts);
    }

    @Override
    public void openLogin() {
        Context context = d();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("EXTRA_MATCH_BEGINS", true);
        context.startActivity(intent);
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        // Other methods dereference viewModel without a null check, so it has to be assigned here
        // before they use it.
        viewModel = ViewModelProviderHelper.of(this, new StartMatchViewModelFactory(h(), categoryId)).get(
                String.valueOf(categoryId), StartMatchViewModel.class);
    }

    /**
     * Uses the current field values; sportId is 0 until it is assigned.
     */
    public final void requestMatch() {
        viewModel.authorize(competitionId, matchId, contentId, sportId);
    }

    public final void setBusyWheelVisible(boolean status) {
        if (status) {
            busyWheel.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the wheel's layout space, unlike the shimmer, which uses GONE.
            busyWheel.setVisibility(View.INVISIBLE);
        }
    }

    public final void setShimmerVisible(boolean status) {
        if (status) {
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.a();
        } else {
            shimmerFrameLayout.setVisibility(View.GONE);
            shimmerFrameLayout.b();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_starting_match, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Info views appear once the bar has collapsed by at least half its scroll range. Integer
        // division applies: with a range of 401 the threshold is 200, so an offset of -200 counts
        // as collapsed.
        appBarLayout.a((AppBarLayout.c) (appBarLayout1, verticalOffset) -> {
            //  Verirtical offset == 0 indicates appBarLayout is fully expanded.
            if (Math.abs(verticalOffset) >= appBarLayout1.getTotalScrollRange() / 2) {
                viewForTranslucentStatusBar.setVisibility(View.GONE);
                textViewInfoTop.setVisibility(View.VISIBLE);
                // The package button and bottom text appear only when package info should be
                // shown; the other branch hides them in every case.
                if (AppUtil.shouldShowPackageInfo(J())) {
                    buttonPackageDetail.setVisibility(View.VISIBLE);
                    textViewInfoBottom.setVisibility(View.VISIBLE);
                }
            } else {
                textViewInfoTop.setVisibility(View.GONE);
                textViewInfoBottom.setVisibility(View.GONE);
                buttonPackageDetail.setVisibility(View.GONE);
            }
        });
        buttonContinueBeinConnect.setOnClickListener(v -> {

            // finish() only marks the activity as finishing, so it can still start HomeActivity
            // afterwards.
            d().finish();
            SupportFragmentActivity activity = d();
            Receiver<Intent> startActivity = (d())::startActivity;
            startActivity.receive(new Intent(activity, HomeActivity.class));
        });
        buttonPackageDetail.setOnClickListener(v -> startActivity(CardSubscribeActivity.newIntent(J())));
        categoryAdapter = new CategoryAdapter(this, 1, this);
        LinearLayoutManager horizontalLayout =
                new LinearLayoutManager(J());
        horizontalLayout.m(0);
        recyclerViewCategoryList.a(new HorizontalSpaceItemDecoration(36, 0));
        recyclerViewCategoryList.setNestedScrollingEnabled(false);
        // A private pool keeps this list from sharing recycled views with other lists.
        recyclerViewCategoryList.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        recyclerViewCategoryList.setLayoutManager(horizontalLayout);
        recyclerViewCategoryList.setAdapter(categoryAdapter);

        pagerAdapter = new BannerPagerAdapter(t);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(true, new BannerPageTransformer());
        viewPager.setOnTouchListener((v, event) -> {
            // Stops the parent from taking over touches so horizontal swipes reach the pager.
            // Returning false lets the pager handle the event as usual.
            viewPager.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        });

        pageIndicator = (LoopingCirclePageIndicator) rootView.findViewById(R.id.indicator);
        pageIndicator.setSnap(true);
        pageIndicator.setOnPageChangeListener(new BannerPageChangeListener(this));
        pageIndicator.setCurrentItem(0);

        viewModel.getBanners().observe(t(), matchesBannerModel -> {
            // A null model or a null showcase list leaves the current banners in place.
            if (matchesBannerModel != null && matchesBannerModel.getShowCaseData() != null) {
                pagerAdapter.items = matchesBannerModel.getShowCaseData();
                pagerAdapter.notifyDataSetChanged();

                // The indicator is used only with more than one banner.
                if (matchesBannerModel.getShowCaseData().size() > 1) {
                    pageIndicator.setVisibility(View.VISIBLE);
                    pageIndicator.setViewPager(viewPager);
                    pageIndicator.setSnap(true);
                    // Starts at the middle position so the user can swipe both ways. A count of 10
                    // starts at item 5.
                    viewPager.setCurrentItem(pagerAdapter.getCount() / 2);

                } else {
                    pageIndicator.setVisibility(View.GONE);

                }
            }
        });

        viewModel.getResponseCode().observe(t(), responseCode -> {
            // Any non-null, non-zero code ends both loading indicators; null or 0 leaves them
            // running.
            if (responseCode != null && responseCode != 0) {
                setShimmerVisible(false);
                setBusyWheelVisible(false);
            }
        });

        viewModel.getError().observe(t(), error -> {
            // Each code is checked independently, and every action also requires K() to be true.
            if (error != null && error.code.equalsIgnoreCase(
                    ErrorType.LOGOUT_ERROR.getCode()) && K()) {
                Intent intent = new Intent(d(), SplashActivity.class);
                // CLEAR_TASK with NEW_TASK clears the whole back stack before the splash screen
                // starts.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            if (error != null && error.code.equalsIgnoreCase(
                    ErrorType.INVALID_RESPONSE.getCode()) && K()) {
                AppUtil.createMessageDialog(d(), error.message).show();
            }
            if (error != null && error.code.equalsIgnoreCase(
                    ErrorType.NEED_AUTH_EXCEPTION.getCode()) && K()) {
                viewModel.handleNeedAuth();
            }
            if (error != null && error.code.equalsIgnoreCase(
                    ErrorType.NO_CONNECTION.getCode()) && K()) {
                // Context and message are captured now, so the posted call uses the values from
                // when the error arrived.
                Context context = d();
                String message = error.message;
                new Handler(Looper.getMainLooper()).post(() -> AppUtil.showError(context, message));
            }
            if (error != null && error.code.equalsIgnoreCase(
                    ErrorType.HTTP_EXCEPTION.getCode()) && K()) {
                Context context = d();
                String message = error.message;
                new Handler(Looper.getMainLooper()).post(() -> AppUtil.showError(context, message));
            }
            if (error != null && error.code.equalsIgnoreCase(
                    ErrorType.EMPTY_BODY.getCode()) && K()) {
                contentErrorMessage.setVisibility(View.VISIBLE);
            }
        });

        viewModel.getCategories().observe(t(), categoryAdapter::setItems);

        viewModel.getAuthorization().observe(t(), data -> {
            if (data != null) {
                // 1 shows a message, 2 asks about the blackout, 3 launches the live player; any
                // other value is ignored.
                switch (data.getNextAction()) {
                    case 1:
                        AppUtil.createMessageDialog(J(), data.getMessage()).show();
                        break;
                    case 2:
                        String blackoutMessage = data.getBlackOutResponseModel().getBlackoutMessage();
                        SupportFragmentManager fragmentManager = t;
                        BlackoutDialogFragment alertDialog =
                                BlackoutDialogFragment.newInstance(blackoutMessage,
                                        alertDialog1 -> {
                                            alertDialog1.h(false);
                                            // The busy wheel stays on until a non-zero response
                                            // code hides it.
                                            setBusyWheelVisible(true);
                                            viewModel.continueWithBlackout(matchId, eventCode);
                                        });
                        alertDialog.a(fragmentManager, BlackoutDialogFragment.class.getSimpleName());
                        break;
                    case 3:

                        // These locals copy the fields as they are when the authorization result
                        // arrives.
                        String competitionId = this.competitionId;
                        String channelId = this.channelId;
                        String matchId = this.matchId;
                        String contentId = this.contentId;

                        // A null CDN list is treated as empty, so the player receives an empty
                        // list rather than null.
                        List<CdnDtoData> cdnDtoDataList =
                                data.getContentCdnModels() != null ?
                                        data.getContentCdnModels() :
                                        Collections.emptyList();

                        List<CdnLiveSportResponseData> trmpData = new ArrayList<>();
                        for (CdnDtoData cdnDtoData : cdnDtoDataList) {
                            trmpData.add(cdnDtoData.toCdnData());
                        }

                        ArrayList<CdnLiveSportResponseData> cdnLiveSportResponseData =
                                new ArrayList<>(trmpData);

                        ContentCdnModel contentCdnModel = new ContentCdnModel();
                        contentCdnModel.setCdnRequestType(data.getCdnRequestType());
                        contentCdnModel.setStreamFormat(data.getStreamFormat());
                        contentCdnModel.setLicenseInfo(data.getLicenseInfo());
                        contentCdnModel.setLiveEvent(data.isLiveEvent());
                        contentCdnModel.setEventData(data.eventData());

                        LivePlayerActivity.Launcher livePlayerParams = new LivePlayerActivity.Launcher();
                        livePlayerParams.cdnList = cdnLiveSportResponseData;
                        livePlayerParams.eventCode = eventCode;
                        livePlayerParams.extraInfo = "";
                        livePlayerParams.channelId = channelId;
                        livePlayerParams.contentCdnModel = contentCdnModel;
                        livePlayerParams.competitionId = competitionId;
                        livePlayerParams.matchId = matchId;
                        livePlayerParams.contentId = contentId;
                        // True only when a blackout model exists, a blackout applies, and it is
                        // cancelled.
                        livePlayerParams.blackoutCanceled =
                                data.getBlackOutResponseModel() != null &&
                                        data.getBlackOutResponseModel().getBlackOut() &&
                                        data.getBlackOutResponseModel().getCancelBlackout();
                        // Throws NullPointerException if h() returns null, instead of launching
                        // without a context.
                        livePlayerParams.start(Objects.requireNonNull(h()));
                        break;
                    default:
                        break;
                }
            }
        });

        viewModel.getValidation().observe(t(), validateResponseModel -> {
            // Null responses and ones that need verification are skipped.
            if (validateResponseModel != null && !validateResponseModel.isVerificationRequired()) {
                viewModel.validate("0");
            }
        });

        // Every session refresh repeats authorization with the current ids, the same call as
        // requestMatch.
        viewModel.getSessionRefreshed().observe(t(), validateResponseModel -> viewModel.authorize(competitionId, matchId,
                contentId, sportId));

        viewModel.getNeedAuth().observe(t(), needAuth -> {
            // A null Boolean counts as false.
            if (needAuth != null && needAuth && K()) {
                this.updateHeaderButtons();
                AppUtil.createConfirmDialog(d(), a(ErrorType.NEED_AUTH_EXCEPTION.getMessageRes()),
                        (dialog, which) -> {
                            Context context = d();
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.putExtra("EXTRA_MATCH_BEGINS", true);
                            context.startActivity(intent);
                        }).setCancelable(true).show();
            }
        });
    }


}
