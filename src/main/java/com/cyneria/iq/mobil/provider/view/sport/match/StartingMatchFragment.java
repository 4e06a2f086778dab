/*
 * Shows the sports "match beginning" screen: a looping banner pager, a horizontal list of daily
 * matches, login and remote-control buttons, and a collapsing app bar, all fed by a
 * StartMatchViewModel keyed by categoryId. Tapping a match goes through clickItem, which stores
 * the match's ids and asks the view model for a CDN stream. The CDN response then shows a message,
 * opens a blackout dialog, or launches LivePlayerActivity. In the blackout path, a create response
 * that needs no verification leads to activation, and activation re-issues the same CDN request.
 * So the fields set by clickItem must survive that round trip. onResume shows the loading shimmer
 * and refreshes the list. View-model error codes lead to a splash restart, dialogs, a logout, or
 * an empty-list message.
 */
package com.cyneria.iq.mobil.provider.view.sport.match;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import com.google.android.material.appbar.AppBarLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.cyneria.iq.mobil.provider.view.sport.viewmodel.StartMatchViewModelFactory;
import com.cyneria.iq.mobil.provider.view.web.CardSubscribeActivity;
import com.cyneria.iq.models.CdnData;
import com.cyneria.iq.models.CdnDtoData;
import com.cyneria.iq.models.CdnLiveSportResponseData;
import com.cyneria.iq.models.ContentCdnModel;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.cyneria.iq.fragments.dialog.BlackOutInfoDialog;
import com.cyneria.iq.mobil.mainscreen.MainScreenAdapters.ShowCaseAdapter;
import com.cyneria.iq.mobil.provider.manager.analytics.AnalyticsManager;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Category;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Event;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Interface;
import com.cyneria.iq.mobil.provider.network.base.ErrorCode;
import com.cyneria.iq.mobil.provider.util.ScalePagerTransformer;
import com.cyneria.iq.mobil.provider.util.TextUtil;
import com.cyneria.iq.mobil.provider.view.home.fragment.ContentFragment;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.decoration.EqualSpacingItemDecoration;
import com.cyneria.iq.mobil.provider.view.sport.adapter.DailyMatchCategoryListAdapter;

import unnamed.AppUtil;
import unnamed.BannerPageChangeListener;

public class StartingMatchFragment extends ContentFragment implements StartMatchAdapterListener {

    public DailyMatchCategoryListAdapter categoryAdapter;
    /**
     * Also serves as the ViewModel store key in onCreate, as the string "1".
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
    public ShowCaseAdapter pagerAdapter;
    public ViewPager viewPager;
    public ImageButton imageButtonLogin;
    public ImageButton imageButtonRemoteController;
    /**
     * Set by clickItem and read again by requestMatch, the blackout dialog, the activation
     * observer and the player launch. competitionId receives the competition name, not an id.
     */
    public String matchId;
    public String channelId;
    public int sportId;
    public String contentId;
    public String competitionId;
    public String eventCode;
    public TextView textViewInfoTop;
    public TextView textViewInfoBottom;
    public Button buttonPackageDetail;
    public ImageView imageViewBackButton;
    public NestedScrollView scrollView;
    // The CDN request's usage spec, match-beginning session key and stream format of the tapped match.
    public String usageSpecId;
    public int streamFormat;

    public StartingMatchFragment() {
    }

    /**
     * Arguments are set but left empty; the fragment needs no input to build itself.
     */
    public static StartingMatchFragment newInstance() {
        Bundle args = new Bundle();
        StartingMatchFragment fragment = new StartingMatchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the shimmer animation while the screen is not visible.
        setShimmerVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateLoginStatus();
        // Each resume shows the loading shimmer, hides any earlier empty-list message and reloads
        // the list. The initial-state observer hides the shimmer once a nonzero response code
        // arrives.
        setShimmerVisible(true);
        contentErrorMessage.setVisibility(View.GONE);
        viewModel.refreshList();
        updateLoginStatus();
    }

    @Override
    public void disableLoginButton() {
        imageButtonLogin.setVisibility(View.GONE);
        // The click handler is removed as well, so the hidden button no longer keeps the lambda.
        imageButtonLogin.setOnClickListener(null);
    }

    @Override
    public void disableRemoteControllerButton() {
        imageButtonRemoteController.setVisibility(View.GONE);
        imageButtonRemoteController.setOnClickListener(null);
    }

    @Override
    public void enableLoginButton() {
        imageButtonLogin.setVisibility(View.VISIBLE);
        // Opens LoginActivity flagged as a match-beginning login, then sends a button analytics
        // event. The event is labelled with the button's content description and located at "home"
        // when hosted by HomeActivity, otherwise at "menu".
        imageButtonLogin.setOnClickListener(
                v -> {
                    Context context = requireActivity();
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("EXTRA_MATCH_BEGINS", true);
                    context.startActivity(intent);

                    // The list only ever holds one name, and only index 0 is read.
                    List<String> pageName = new ArrayList<>();
                    if (transparentStatusBarActivity instanceof HomeActivity) {
                        pageName.add("home");
                    } else {
                        pageName.add("menu");
                    }

                    Category vodLocation = Category.get().custom(pageName.get(0)).build();

                    Event controlButtonActionEvent = Interface.BUTTON.create(vodLocation, v.getContentDescription(), null);
                    AnalyticsManager.getInstance().sendEvent(controlButtonActionEvent);
                }
        );
    }

    @Override
    public void enableRemoteControllerButton() {
        imageButtonRemoteController.setVisibility(View.VISIBLE);
        imageButtonRemoteController.setOnClickListener(
                v -> {
                    openRemoteControlMenu();
                    List<String> pageName = new ArrayList<>();
                    if (transparentStatusBarActivity instanceof HomeActivity) {
                        pageName.add("home");
                    } else {
                        pageName.add("menu");
                    }

                    Category vodLocation = Category.get().custom(pageName.get(0)).build();

                    Event controlButtonActionEvent = Interface.BUTTON.create(vodLocation, v.getContentDescription(), null);
                    AnalyticsManager.getInstance().sendEvent(controlButtonActionEvent);
                }
        );
    }

    @Override
    public void enableTransparentStatusBar() {
        // The same height is applied to both the spacer and the translucent view. requestLayout is
        // needed because the layout params are changed in place.
        int statusBarHeight = getStatusBarHeight();
        spaceForStatusBar.setMinimumHeight(statusBarHeight);
        viewForTranslucentStatusBar.getLayoutParams().height = statusBarHeight;
        viewForTranslucentStatusBar.requestLayout();
    }

    @Override
    public boolean isUserLogin() {
        // The user counts as logged in only when the "user_match_beginning" preference holds a
        // non-empty value.
        String userJwts = AppUtil.getPreference(requireContext(), "user_match_beginning");
        return TextUtil.isNotEmpty(userJwts);
    }

    @Override
    public void startLoginActivity() {
        Context context = requireActivity();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("EXTRA_MATCH_BEGINS", true);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factory passes the context and category to the ViewModel. Because the store key is
        // the category id, a fragment using another category would get a separate ViewModel
        // instance.
        viewModel = ViewModelProviders.of(this, new StartMatchViewModelFactory(getContext(), categoryId)).get(
                String.valueOf(categoryId), StartMatchViewModel.class);
    }

    /**
     * Sends the CDN request with whatever clickItem last stored. The activation observer in
     * onViewCreated makes the same call.
     */
    public final void requestMatch() {
        viewModel.onCreateCdnRequest(contentId, usageSpecId, eventCode, streamFormat);
    }

    /**
     * A tapped daily match: keeps what the CDN, blackout and player calls need and asks for the
     * match's stream.
     */
    @Override
    public void clickItem(String cmsContentId, String usageSpecId, String sessionKey, int streamFormat,
                          String homeTeamName, String visitorTeamName, String leagueName, String channelId,
                          String channelName, String competitionName, String homeTeamId, String visitorTeamId) {
        // contentId and matchId both receive the CMS content id. The team, league and channel
        // names are not kept.
        this.contentId = cmsContentId;
        this.usageSpecId = usageSpecId;
        this.matchId = cmsContentId;
        this.eventCode = sessionKey;
        this.streamFormat = streamFormat;
        this.channelId = channelId;
        this.competitionId = competitionName;
        // The busy wheel stays up until the initial-state observer or the blackout flow changes
        // it.
        setBusyWheelVisible(true);
        requestMatch();
    }

    public final void setBusyWheelVisible(boolean status) {
        if (status) {
            busyWheel.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the wheel's space in the layout, so content does not shift when it
            // hides.
            busyWheel.setVisibility(View.INVISIBLE);
        }
    }

    public final void setShimmerVisible(boolean status) {
        if (status) {
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmer();
        } else {
            // GONE frees the shimmer's space, and stopping the shimmer halts its animation while
            // hidden.
            shimmerFrameLayout.setVisibility(View.GONE);
            shimmerFrameLayout.stopShimmer();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept so onViewCreated can look up the pager and the indicator in it.
        rootView = inflater.inflate(R.layout.fragment_starting_match, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // verticalOffset is 0 when fully expanded and grows more negative as the bar collapses.
        // With a scroll range of 400, an offset of -200 gives 200 >= 200, which hides the
        // translucent view and shows the top info. The package button and bottom info appear only
        // when shouldShowPackageInfo allows them.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout1, verticalOffset) -> {
            //  Verirtical offset == 0 indicates appBarLayout is fully expanded.
            if (Math.abs(verticalOffset) >= appBarLayout1.getTotalScrollRange() / 2) {
                viewForTranslucentStatusBar.setVisibility(View.GONE);
                textViewInfoTop.setVisibility(View.VISIBLE);
                if (AppUtil.shouldShowPackageInfo(requireContext())) {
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

            // finish only schedules closing the activity, so requireActivity on the next line
            // still returns it while HomeActivity is started.
            requireActivity().finish();
            FragmentActivity activity = requireActivity();
            activity.startActivity(new Intent(activity, HomeActivity.class));
        });
        buttonPackageDetail.setOnClickListener(v -> startActivity(CardSubscribeActivity.newInstance(requireContext(), null)));
        // Category 1 matches the default categoryId. This fragment receives clickItem calls as the
        // StartMatchAdapterListener.
        categoryAdapter = new DailyMatchCategoryListAdapter(this, 1, this);
        LinearLayoutManager horizontalLayout =
                new LinearLayoutManager(requireContext());
        horizontalLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewCategoryList.addItemDecoration(new EqualSpacingItemDecoration(36, EqualSpacingItemDecoration.HORIZONTAL));
        // Disabling nested scrolling stops horizontal swipes on the list from driving the
        // enclosing scroll view and app bar.
        recyclerViewCategoryList.setNestedScrollingEnabled(false);
        // Gives this list its own pool instead of sharing recycled views with other lists.
        recyclerViewCategoryList.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        recyclerViewCategoryList.setLayoutManager(horizontalLayout);
        recyclerViewCategoryList.setAdapter(categoryAdapter);

        // The banner pages are fragments nested in this one, so they need the child fragment
        // manager.
        pagerAdapter = new ShowCaseAdapter(getChildFragmentManager());
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(true, new ScalePagerTransformer());
        // Keeps the parent scroll view from intercepting swipes on the pager. Returning false lets
        // the pager still handle the event itself.
        viewPager.setOnTouchListener((v, event) -> {
            viewPager.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        });

        pageIndicator = (LoopingCirclePageIndicator) rootView.findViewById(R.id.indicator);
        pageIndicator.setSnap(true);
        pageIndicator.setOnPageChangeListener(new BannerPageChangeListener(this));
        pageIndicator.setCurrentItem(0);

        viewModel.getShowCaseModelLiveData().observe(getViewLifecycleOwner(), matchesBannerModel -> {
            // A null model or null banner data leaves the pager's current items unchanged.
            if (matchesBannerModel != null && matchesBannerModel.getShowCaseData() != null) {
                pagerAdapter.mItems = matchesBannerModel.getShowCaseData();
                pagerAdapter.notifyDataSetChanged();

                // With more than one banner, the indicator is attached and the pager starts in the
                // middle of the adapter's count. For example, a count of 9 gives item 4 through
                // integer division. A single banner hides the indicator and is not centred.
                if (matchesBannerModel.getShowCaseData().size() > 1) {
                    pageIndicator.setVisibility(View.VISIBLE);
                    pageIndicator.setViewPager(viewPager);
                    pageIndicator.setSnap(true);
                    viewPager.setCurrentItem(pagerAdapter.getCount() / 2);

                } else {
                    pageIndicator.setVisibility(View.GONE);

                }
            }
        });

        viewModel.getInitialState().observe(getViewLifecycleOwner(), responseCode -> {
            // Null and 0 are ignored. Any other code ends the initial loading and hides both the
            // shimmer and the busy wheel.
            if (responseCode != null && responseCode != 0) {
                setShimmerVisible(false);
                setBusyWheelVisible(false);
            }
        });

        viewModel.getErrorCodeLiveData().observe(getViewLifecycleOwner(), error -> {
            // Each code is checked independently, and every action also requires isAdded().
            if (error != null && error.getCode().equalsIgnoreCase(
                    ErrorCode.LOGOUT_ERROR.getKey()) && isAdded()) {
                Intent intent = new Intent(requireActivity(), SplashActivity.class);
                // Clearing the task removes the existing back stack, so the app restarts from the
                // splash screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            if (error != null && error.getCode().equalsIgnoreCase(
                    ErrorCode.INVALID_RESPONSE.getKey()) && isAdded()) {
                AppUtil.createMessageDialog(requireActivity(), error.getMessage()).show();
            }
            if (error != null && error.getCode().equalsIgnoreCase(
                    ErrorCode.NEED_AUTH_EXCEPTION.getKey()) && isAdded()) {
                // The logout result comes back through the logout LiveData observed at the end of
                // this method, which prompts the user to log in again.
                viewModel.onLogout();
            }
            if (error != null && error.getCode().equalsIgnoreCase(
                    ErrorCode.NO_CONNECTION.getKey()) && isAdded()) {
                Context context = requireActivity();
                String message = error.getMessage();
                // The context and message are captured first, and the error is shown in a later
                // main-thread message instead of during this dispatch.
                new Handler(Looper.getMainLooper()).post(() -> AppUtil.showError(context, message));
            }
            if (error != null && error.getCode().equalsIgnoreCase(
                    ErrorCode.HTTP_EXCEPTION.getKey()) && isAdded()) {
                Context context = requireActivity();
                String message = error.getMessage();
                new Handler(Looper.getMainLooper()).post(() -> AppUtil.showError(context, message));
            }
            if (error != null && error.getCode().equalsIgnoreCase(
                    ErrorCode.EMPTY_BODY.getKey()) && isAdded()) {
                // Shows the empty-content message; the next onResume hides it again.
                contentErrorMessage.setVisibility(View.VISIBLE);
            }
        });

        viewModel.getItemPagedList().observe(getViewLifecycleOwner(), categoryAdapter::submitList);

        viewModel.getCdnLiveSportResponseDataLiveData().observe(getViewLifecycleOwner(), data -> {
            if (data != null) {
                // Action 1 shows a message, 2 offers a blackout dialog, 3 launches the player, and
                // any other value does nothing.
                switch (data.getNextAction()) {
                    case 1:
                        AppUtil.createMessageDialog(requireContext(), data.getMessage()).show();
                        break;
                    case 2:
                        // This case reads the blackout model without a null check, so the response
                        // must include it.
                        String blackoutMessage = data.getBlackOutResponseModel().getBlackoutMessage();
                        FragmentManager fragmentManager = getParentFragmentManager();
                        BlackOutInfoDialog alertDialog =
                                BlackOutInfoDialog.newInstance(blackoutMessage,
                                        alertDialog1 -> {
                                            alertDialog1.setCancelable(false);
                                            setBusyWheelVisible(true);
                                            viewModel.onCreateBlackOutRequest(usageSpecId, channelId, data.eventData());
                                        });
                        alertDialog.show(fragmentManager, BlackOutInfoDialog.class.getSimpleName());
                        break;
                    case 3:

                        // The locals shadow the fields, so the launcher below gets the values
                        // stored by clickItem.
                        String competitionId = this.competitionId;
                        String channelId = this.channelId;
                        String matchId = this.matchId;
                        String contentId = this.contentId;

                        // A null CDN list is treated as empty, and the player is then launched
                        // with an empty cdnList.
                        List<CdnDtoData> cdnDtoDataList =
                                data.getContentCdnModels() != null ?
                                        data.getContentCdnModels() :
                                        Collections.emptyList();

                        // Each CdnDtoData is converted to CdnData, and the results are copied into
                        // an ArrayList for the launcher's cdnList.
                        List<CdnData> trmpData = new ArrayList<>();
                        for (CdnDtoData cdnDtoData : cdnDtoDataList) {
                            trmpData.add(cdnDtoData.toCdnData());
                        }

                        ArrayList<CdnData> cdnLiveSportResponseData =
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
                        // True only when a blackout model is present, reports a blackout, and
                        // reports it cancelled. The && checks stop at the first false, so a
                        // missing model never gets dereferenced.
                        livePlayerParams.blackoutCanceled =
                                data.getBlackOutResponseModel() != null &&
                                        data.getBlackOutResponseModel().getBlackOut() &&
                                        data.getBlackOutResponseModel().getCancelBlackout();
                        // Throws NullPointerException if getContext() returns null, instead of launching
                        // without a context.
                        livePlayerParams.start(Objects.requireNonNull(getContext()));
                        break;
                    default:
                        break;
                }
            }
        });

        viewModel.getCreateBlackOutResponseDataLiveData().observe(getViewLifecycleOwner(), validateResponseModel -> {
            // Activation is sent with "0" only when no verification is required. Otherwise nothing
            // follows from this response here.
            if (validateResponseModel != null && !validateResponseModel.isVerificationRequired()) {
                viewModel.onActivateBlackOut("0");
            }
        });

        // Any activation response, even null, re-issues the CDN request with the fields stored by
        // clickItem. Its result comes back through the CDN observer above.
        viewModel.getActivateBlackOutResponseDataLiveData().observe(getViewLifecycleOwner(), validateResponseModel -> viewModel.onCreateCdnRequest(contentId, usageSpecId,
                eventCode, streamFormat));

        viewModel.getLogoutResponseLiveData().observe(getViewLifecycleOwner(), needAuth -> {
            // Only a true result while the fragment is attached refreshes the login buttons and
            // offers a cancelable dialog. Confirming it opens LoginActivity flagged as a
            // match-beginning login.
            if (needAuth != null && needAuth && isAdded()) {
                this.updateLoginStatus();
                AppUtil.createConfirmDialog(requireActivity(), getString(ErrorCode.NEED_AUTH_EXCEPTION.getMessageId()),
                        (dialog, which) -> {
                            Context context = requireActivity();
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.putExtra("EXTRA_MATCH_BEGINS", true);
                            context.startActivity(intent);
                        }).setCancelable(true).show();
            }
        });
    }


}
