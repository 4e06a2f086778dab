/*
 * Shows one match's teams, league, date and time, plus a call to action, taking the match from a
 * parcelable intent extra or, when only a content id arrives, from a live-sports detail request
 * whose first slider item is used. onCreate registers for login and offer actions, postpones a
 * shared-element enter transition, inflates and binds views, then reads extras and fills the
 * screen. initMatchDetailLogic renders the match and picks login/register buttons, a channel
 * message or a packages button; it runs again whenever liveSportsItem or offerModel changes. A
 * paged module list fills the lower part, and the detail request is cancelled in onDestroy.
 */
package com.cyneria.iq.mobil.provider.view.sport.detail.match;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.transition.ChangeBounds;
import android.view.View;
import android.view.Window;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.BusyWheel;
import com.cyneria.iq.mobil.provider.base.activity.BaseActivity;
import com.cyneria.iq.mobil.provider.manager.action.Action;
import com.cyneria.iq.mobil.provider.manager.action.ActionManager;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.manager.firebase.ScreenViewBundleBuilder;
import com.cyneria.iq.mobil.provider.manager.firebase.common.PageMapping;
import com.cyneria.iq.mobil.provider.network.base.InterfaceSingleObserver;
import com.cyneria.iq.mobil.provider.network.constant.UserType;
import com.cyneria.iq.mobil.provider.network.model.response.livesports.LiveSportsItem;
import com.cyneria.iq.mobil.provider.network.model.response.livesports.LiveSportsResponse;
import com.cyneria.iq.mobil.provider.util.TransitionUtil;
import com.cyneria.iq.mobil.provider.util.glide.GlideApp;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.paging.content.ModuleContentsViewModel;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.adapter.paging.content.ModuleContentsViewModelFactory;
import com.cyneria.iq.mobil.provider.view.home.fragment.main.decoration.EqualSpacingItemDecoration;
import com.cyneria.iq.mobil.provider.view.sport.adapter.MatchListModuleAdapter;
import com.cyneria.iq.mobil.provider.view.sport.interactor.LiveSportsInteractor;
import com.cyneria.iq.mobil.provider.view.sport.interactor.LiveSportsInteractorImpl;
import com.cyneria.iq.mobil.provider.view.web.CardSubscribeActivity;
import com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.models.InitialDataModel;
import com.cyneria.iq.models.ProductOfferModelNew;
import com.cyneria.iq.models.User;
import com.cyneria.iq.utils.CheckBlackOut;
import com.cyneria.iq.utils.Helper;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class MatchDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final int DELAY_TO_START_TRANSITION_IN_MS = 500;

    /**
     * Guards startSharedTransition so the postponed enter transition is resumed at most once.
     */
    private boolean isTransitionStarted = false;

    /**
     * Match being shown; it stays null until it comes from the extras or the detail response, and
     * every render path accepts null.
     */
    private LiveSportsItem liveSportsItem;
    private Bundle intentExtras;
    /**
     * Offer from the extras or from a blackout check; when non-null and the user is logged in, the
     * packages button replaces the message.
     */
    private ProductOfferModelNew offerModel;

    //region Butterknife Injections
    @BindView(R.id.iv_home_team)
    public ImageView imageViewHomeTeam;
    @BindView(R.id.iv_away_team)
    public ImageView imageViewAwayTeam;
    @BindView(R.id.tv_home_team_name)
    public TextView textViewHomeTeamName;
    @BindView(R.id.tv_away_team_name)
    public TextView textViewAwayTeamName;
    @BindView(R.id.tv_league)
    public TextView textViewLeague;
    @BindView(R.id.tv_date)
    public TextView textViewDate;
    @BindView(R.id.tv_time)
    public TextView textViewTime;
    @BindView(R.id.tv_message)
    public TextView textViewMessage;
    @BindView(R.id.b_login)
    public Button buttonLogin;
    @BindView(R.id.b_register_user)
    public Button buttonRegister;
    @BindView(R.id.rv_match_list)
    public RecyclerView recyclerViewList;
    @BindView(R.id.tv_header)
    public TextView textViewHeader;
    @BindView(R.id.b_packages_user)
    public Button buttonPlayingOptions;
    @BindView(R.id.busyWheel)
    public BusyWheel busyWheel;
    //endregion

    private View viewToolbarBackground;
    private ImageView imageViewToolbarLogo;
    private TextView textViewToolbarTitle;
    private LiveSportsInteractor liveSportsInteractor;

    /**
     * Content id from the extras, used to fetch the match when no item was passed and as the
     * match-list key fallback.
     */
    private String cmsContentId;
    /**
     * Catalog name forwarded to the offers screen; the click handler substitutes "sports" when it
     * is null.
     */
    private String ottPackagesCatalogName;

    /**
     * Holds the detail request subscription so onDestroy can cancel it.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initializeResources writes to the bound views, so initializeViews must run before it;
        // the action observer is registered first so a login event is handled from the start.
        super.onCreate(savedInstanceState);
        registerActionObserver();
        initializeTransition();
        initializeViews();
        initializeResources(savedInstanceState);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // System UI flags are applied once the window is attached.
        initializeWindow();
    }

    @Override
    public void onDestroy() {
        // clear() disposes the pending detail request, so its callback cannot update views after
        // destruction.
        compositeDisposable.clear();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Plays the shared-element animation in reverse where supported; otherwise the activity
        // simply finishes.
        if (TransitionUtil.isSharedTransitionSupported()) {
            supportFinishAfterTransition();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the toolbar home view is registered with this listener, in initializeViews.
        if (view.getId() == android.R.id.home) {
            onBackPressed();
        }
    }

    private void initializeResources(Bundle savedInstance) {
        // Extras must be read first, because the branch below chooses between fetching and
        // rendering based on them.
        initializeIntentExtras(getIntent());
        // Resumes the enter transition postponed in initializeTransition at once, without waiting
        // for images or the detail request.
        startSharedTransition();

        // Names let the shared-element framework pair these views with views of the same name on
        // the other screen.
        if (TransitionUtil.isSharedTransitionSupported()) {
            imageViewHomeTeam.setTransitionName("home_team_poster");
            imageViewAwayTeam.setTransitionName("away_team_poster");
            textViewHomeTeamName.setTransitionName("home_team_name");
            textViewAwayTeamName.setTransitionName("away_team_name");
            textViewDate.setTransitionName("date");
            textViewTime.setTransitionName("time");
        }

        // Fetches only when no parcelable item arrived but a content id did; for example, launched
        // with just CMS_CONTENT_ID, the busy wheel shows until the response, and with both missing
        // the screen renders with a null match.
        if (liveSportsItem == null && cmsContentId != null) {

            liveSportsInteractor = new LiveSportsInteractorImpl();
            busyWheel.setVisibility(View.VISIBLE);
            // Results are observed on the main thread because the callback touches views.
            compositeDisposable.add(liveSportsInteractor.getLiveSportDetail(cmsContentId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new InterfaceSingleObserver<LiveSportsResponse>(this) {
                        @Override
                        public void onResponse(LiveSportsResponse model, com.cyneria.iq.mobil.provider.network.base.Error error) {
                            super.onResponse(model, error);
                            // The wheel is hidden before the null check, so it does not stay
                            // visible on an empty response.
                            busyWheel.setVisibility(View.GONE);
                            if (model == null) {
                                return;
                            }

                            List<LiveSportsItem> list = model.getLiveSportsSliderList();

                            if (list != null && !list.isEmpty()) {
                                // Only the first slider item is used as the match.
                                liveSportsItem = list.get(0);
                                // Renders right away without an offer, then again if the blackout
                                // check reports one.
                                initMatchDetailLogic(liveSportsItem);
                                // The blackout check runs only for logged-in users; its callback
                                // stores the offer and re-renders, swapping the message for the
                                // packages button.
                                if (Helper.isUserLogin(MatchDetailActivity.this)) {
                                    CheckBlackOut checkBlackOut = new CheckBlackOut(MatchDetailActivity.this);
                                    checkBlackOut.getLiveEventCdnUrlForMatchDetail(MatchDetailActivity.this, liveSportsItem, "PPV", new CheckBlackOut.LiveEventListener() {
                                        @Override
                                        public void onShowOfferPage(ProductOfferModelNew offerModel) {
                                            MatchDetailActivity.this.offerModel = offerModel;
                                            initMatchDetailLogic(liveSportsItem);
                                        }
                                    }, "match_detail");
                                }
                            } else {
                                // Null or empty list: renders with liveSportsItem still null, so
                                // only the login-dependent buttons and message are set.
                                initMatchDetailLogic(liveSportsItem);
                            }
                        }
                    }));

        } else {
            initMatchDetailLogic(liveSportsItem);
        }

        // The decoration is added once per activity creation, so spacing does not stack.
        recyclerViewList.addItemDecoration(new EqualSpacingItemDecoration(36, EqualSpacingItemDecoration.HORIZONTAL));
        // Runs synchronously, so while the match is still being fetched the adapter is keyed with
        // cmsContentId and no screen-view event is logged.
        initMatchList();

    }

    private void initMatchList(){
        // The view model is stored under the concatenated key, so a recreated activity gets the
        // same instance and paged list back.
        ModuleContentsViewModel viewModel = ViewModelProviders.of(this, new ModuleContentsViewModelFactory(this, "HaftaninMaclari", "SPOR", 0)).get("HaftaninMaclari" + "SPOR", ModuleContentsViewModel.class);

        // The current match id, or the extra content id when the match is not yet known, is passed
        // to the adapter.
        MatchListModuleAdapter adapter = new MatchListModuleAdapter(liveSportsItem != null ? liveSportsItem.getCmsContentId() : cmsContentId, "sport", null);
        recyclerViewList.setAdapter(adapter);
        // Each paged list emitted while this activity is started replaces the adapter's list.
        viewModel.getItemPagedList().observe(MatchDetailActivity.this, adapter::submitList);
        viewModel.getInitialState().observe(this, integer -> {
            // 2 is the empty state: hide the list header
            if (integer == 2) {
                textViewHeader.setVisibility(View.GONE);
            }
        });

        // Logged only when the match is already known here, which in practice means it came
        // through the extras.
        if (liveSportsItem != null) {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            // The content title joins the team names with a hyphen, e.g. teams "A" and "B" give
            // "A-B".
            mFirebaseAnalytics.logEvent("custom_screen_view",
                    new ScreenViewBundleBuilder()
                            .setPageType("ContentDetail")
                            .setContentType("match-detail")
                            .setIsBehindPaywall(true)
                            .setContentId(liveSportsItem.getCmsContentId())
                            .setContentTitle(liveSportsItem.getHomeTeamName() + "-" + liveSportsItem.getAwayTeamName())
                            .addUserId(this)
                            .build());
        }
    }

    private void initializeIntentExtras(@NonNull Intent intent) {
        // Without extras all four fields stay null and the screen renders with no match.
        Bundle extras = intent.getExtras();

        if (extras == null) {
            return;
        }

        liveSportsItem = extras.getParcelable("TAG_EXTRA_LIVE_MATCH_ITEM");
        offerModel = extras.getParcelable("TAG_EXTRA_OFFERS");
        ottPackagesCatalogName = extras.getString("TAG_OTT_PACKAGES_CATALOG_NAME");
        cmsContentId = extras.getString("CMS_CONTENT_ID");
        intentExtras = extras;
    }

    private void initializeViews() {
        setContentView(R.layout.activity_detail_match);
        ButterKnife.bind(this);
        // The layout must contain android.R.id.home; otherwise findViewById returns null and this
        // call throws.
        findViewById(android.R.id.home).setOnClickListener(this);
        viewToolbarBackground = findViewById(R.id.v_toolbar_background);
        imageViewToolbarLogo = findViewById(R.id.iv_toolbar_logo);
        textViewToolbarTitle = findViewById(R.id.tv_toolbar_title);
        textViewToolbarTitle.setAlpha(0f);

        // The spacer is raised to the status bar height because initializeWindow lays the content
        // out under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = Helper.getStatusBarHeight(this);
            findViewById(R.id.s_for_status_bar).setMinimumHeight(statusBarHeight);
        }
    }

    private void initializeWindow() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            Window window = this.getWindow();
            // LAYOUT_FULLSCREEN lets content draw under the status bar, and LAYOUT_STABLE keeps
            // insets constant as system bars show or hide.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Overwrites texts, images, visibilities and listeners on each call, so it can safely run
     * again after login or an offer. Logged out gives login/register buttons; logged in without an
     * offer gives the channel message; logged in with an offer gives the packages button.
     */
    private void initMatchDetailLogic(LiveSportsItem liveSportsItem) {

        // Empty default keeps the message format argument non-null when no match is known.
        String channelName = "";

        if (liveSportsItem != null) {
            GlideApp.with(this).load(liveSportsItem.getHomeTeamLogo()).placeholder(R.drawable.ic_action_content_picture).into(imageViewHomeTeam);
            GlideApp.with(this).load(liveSportsItem.getAwayTeamLogo()).placeholder(R.drawable.ic_action_content_picture).into(imageViewAwayTeam);
            textViewHomeTeamName.setText(liveSportsItem.getHomeTeamName());
            textViewAwayTeamName.setText(liveSportsItem.getAwayTeamName());
            textViewDate.setText(liveSportsItem.getEventDayInfo());
            textViewTime.setText(liveSportsItem.getHour());
            textViewLeague.setText(liveSportsItem.getLeagueName());
            channelName = liveSportsItem.getChannelName();
        }

        if (Helper.isUserLogin(this)) {

            textViewMessage.setVisibility(View.VISIBLE);
            // The channel name fills the not-started message; a null name becomes empty text.
            textViewMessage.setText(getResources().getString(R.string.message_not_started_match, channelName == null ? "" : channelName));
            buttonLogin.setVisibility(View.GONE);
            buttonRegister.setVisibility(View.GONE);

            // An offer overrides the message just set, hiding it and showing the packages button.
            if (offerModel != null) {

                textViewMessage.setVisibility(View.GONE);
                buttonPlayingOptions.setVisibility(View.VISIBLE);

                User userSegmentData = Helper.getPrefObject(this, "com.cyneria.iq.user_segment_data", User.class);
                // The button keeps its layout text unless the stored segment maps to OTT, in which
                // case it shows the package options label.
                UserType userType = UserType.get(userSegmentData.getUserType());

                if (userType.equals(UserType.OTT)) {
                    buttonPlayingOptions.setText(getResources().getString(R.string.lbl_package_options));
                }

                // Opens the offers screen with the match, offer and catalog name, then finishes
                // this activity so Back does not return here.
                buttonPlayingOptions.setOnClickListener(v -> {
                    FirebaseAnalyticsEvents.sendButtonClickEvent(this, null, buttonPlayingOptions.getText().toString(), PageMapping.PACKAGES.id);

                    Intent intent = new Intent(MatchDetailActivity.this, OffersActivity.class);
                    intent.putExtra("TAG_EXTRA_LIVE_MATCH_ITEM", liveSportsItem);
                    intent.putExtra("TAG_EXTRA_OFFERS", offerModel);
                    intent.putExtra("TAG_OTT_PACKAGES_CATALOG_NAME", ottPackagesCatalogName == null ? "sports" : ottPackagesCatalogName);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The same six views that got transition names in initializeResources are
                    // passed to build the start options.
                    startActivity(intent, TransitionUtil.getMatchAnimationOptions(MatchDetailActivity.this, imageViewHomeTeam, imageViewAwayTeam, textViewHomeTeamName, textViewAwayTeamName, textViewDate, textViewTime));
                    finish();
                });
            }
        } else {
            // Logged-out users get no message, only the login and register buttons.
            textViewMessage.setVisibility(View.GONE);
            showLoginRegisterButtons();
        }
    }

    /**
     * Shared Element Animation
     */
    private void initializeTransition() {
        // ChangeBounds with an overshoot tension of 0.8 moves shared views between their old and
        // new bounds, entering and exiting, over the platform's medium animation time.
        if (TransitionUtil.isSharedTransitionSupported()) {
            int animationDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
            OvershootInterpolator mOvershootInterpolator = new OvershootInterpolator(0.8f);
            ChangeBounds mChangeBoundsTransition = new ChangeBounds();
            mChangeBoundsTransition.setInterpolator(mOvershootInterpolator);
            mChangeBoundsTransition.setDuration(animationDuration);
            getWindow().setSharedElementEnterTransition(mChangeBoundsTransition);
            getWindow().setSharedElementExitTransition(mChangeBoundsTransition);

            // Entering stays postponed until startSharedTransition resumes it.
            supportPostponeEnterTransition();
        }
    }

    public void startSharedTransition() {
        // Second and later calls do nothing.
        if (isTransitionStarted) {
            return;
        }

        // Where shared transitions are unsupported, nothing was postponed, so the flag is left
        // false.
        if (TransitionUtil.isSharedTransitionSupported()) {
            supportStartPostponedEnterTransition();
            isTransitionStarted = true;
        }
    }

    public void showLoginRegisterButtons() {
        buttonLogin.setVisibility(View.VISIBLE);
        buttonRegister.setVisibility(View.VISIBLE);
        // setOnClickListener replaces any earlier handler, so repeated renders do not stack
        // clicks.
        buttonRegister.setOnClickListener(v -> {
            startCardSubscribeActivity();
            FirebaseAnalyticsEvents.sendButtonClickEvent(MatchDetailActivity.this, null, buttonRegister.getText().toString(), PageMapping.PACKAGES.id);
        });

        buttonLogin.setOnClickListener(v -> {
            startLoginActivity();
            FirebaseAnalyticsEvents.sendButtonClickEvent(MatchDetailActivity.this, null, buttonLogin.getText().toString(), PageMapping.LOGIN.id);
        });
    }

    public void startLoginActivity() {
        startActivity(LoginWebActivity.newInstance(this));
    }

    private void startCardSubscribeActivity() {
        // The URL stays null when the initial data, the match or its recommended catalog is
        // missing, and the subscribe screen then receives null.
        String cardSubscribeUrl = null;
        InitialDataModel.InitialResponse initialResponse = CacheManagerServiceData.getInstance().getInitiliazeValuesFromCache().getInitialResponse();

        if (initialResponse != null && liveSportsItem != null && liveSportsItem.getRecommendedCatalog() != null) {
            // The catalog is appended directly to the packages base URL, e.g. base "u/" and
            // catalog "c" give "u/c".
            cardSubscribeUrl = initialResponse.getInitValues().getOttPackagesUrl() + liveSportsItem.getRecommendedCatalog();
        }
        startActivity(CardSubscribeActivity.newInstance(this, cardSubscribeUrl));
    }

    private void registerActionObserver() {
        ActionManager.getInstance().registerObserver(this, action -> {

            if (action == null) {
                return;
            }

            // After login the logged-in state renders at once; if a match is known, the blackout
            // check also runs and its offer callback re-renders with the packages button.
            if (action == Action.LOGIN_COMPLETED) {
                if (liveSportsItem != null) {

                    CheckBlackOut checkBlackOut = new CheckBlackOut(this);
                    checkBlackOut.getLiveEventCdnUrlForMatchDetail(this, liveSportsItem, "PPV", new CheckBlackOut.LiveEventListener() {
                        @Override
                        public void onShowOfferPage(ProductOfferModelNew offerModel) {
                            MatchDetailActivity.this.offerModel = offerModel;
                            initMatchDetailLogic(liveSportsItem);
                        }
                    }, "match_detail");
                }
                // Runs even with a null match, so the login buttons give way to the message.
                initMatchDetailLogic(liveSportsItem);
            } else if (action == Action.BLACKOUT_AND_OFFERS_ACTIVATED) {
                CheckBlackOut checkBlackOut = new CheckBlackOut(this);
                checkBlackOut.getLiveEventCdnUrl(this, liveSportsItem, "PPV");
                finish();
            }
        });
    }
}
