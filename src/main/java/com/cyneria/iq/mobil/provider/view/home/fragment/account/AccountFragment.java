/*
 * Builds the account tab of the home screen. In onCreate it records whether the user is logged in
 * and loads the default shared preferences. When the view is created it wires the common controls,
 * then sets up either the logged-in or the logged-out section and hides the views listed for the
 * other state. A single onClick routes each wired view to a start method and logs Button taps to
 * both analytics helpers. Several start methods fetch data over the network on an IO thread and
 * open a screen on the main thread; their subscriptions share one CompositeDisposable that
 * onDestroy clears.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.LiveHelpActivity;
import com.cyneria.iq.mobil.LoginActivity;
import com.cyneria.iq.mobil.QrCodeLoginActivity;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.SetTopBoxListPreferencesNew;
import com.cyneria.iq.mobil.provider.manager.action.Action;
import com.cyneria.iq.mobil.provider.manager.action.ActionManager;
import com.cyneria.iq.mobil.provider.manager.analytics.AnalyticsManager;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Category;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Event;
import com.cyneria.iq.mobil.provider.manager.analytics.common.Interface;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.manager.firebase.common.PageMapping;
import com.cyneria.iq.mobil.provider.manager.obsalio.BCObsalioChildModeEvent;
import com.cyneria.iq.mobil.provider.network.base.Error;
import com.cyneria.iq.mobil.provider.network.base.InterfaceSingleObserver;
import com.cyneria.iq.mobil.provider.network.base.NetworkService;
import com.cyneria.iq.mobil.provider.network.constant.UserType;
import com.cyneria.iq.mobil.provider.view.home.activity.AboutUsActivity;
import com.cyneria.iq.mobil.provider.view.home.activity.ChildRoomActivity;
import com.cyneria.iq.mobil.provider.view.home.activity.HomeActivity;
import com.cyneria.iq.mobil.provider.view.home.fragment.ContentFragment;
import com.cyneria.iq.mobil.provider.view.splash.SplashActivity;
import com.cyneria.iq.mobil.provider.view.web.CardSubscribeActivity;
import com.cyneria.iq.mobil.provider.view.web.ChangePasswordActivity;
import com.cyneria.iq.mobil.provider.view.web.OnlineDeskWebActivity;
import com.cyneria.iq.mobil.provider.view.web.ProfileActivity;
import com.cyneria.iq.mobil.provider.view.web.SssWebActivity;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.models.ChildLockPinCodeModel;
import com.cyneria.iq.models.InitialDataModel;
import com.cyneria.iq.models.InitialValuesObject;
import com.cyneria.iq.models.LiveHelpModel;
import com.cyneria.iq.models.OimUrlModel;
import com.cyneria.iq.models.SssModel;
import com.cyneria.iq.models.User;
import com.cyneria.iq.utils.Helper;
import com.obsalio.Obsalio;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The fragment is its own click listener, so every wired view passes this instance and one switch
 * on the view id picks the action.
 */
public class AccountFragment extends ContentFragment implements View.OnClickListener {

    /**
     * These bound fields are used in initializeCommonContent without any findViewById call, so
     * they must already be bound by the time onViewCreated calls initializeViews.
     */
    @BindView(R.id.b_change_password)
    public Button buttonChangePassword;

    @BindView(R.id.b_sss)
    public Button buttonSss;

    @BindView(R.id.b_copyright)
    public Button buttonCopyRight;

    @BindView(R.id.tv_account_name_surname)
    public TextView textViewAccountName;

    @BindView(R.id.tv_account_number)
    public TextView textViewAccountNumber;

    @BindView(R.id.s_for_status_bar)
    public View spaceForStatusBar;

    /**
     * Passed to hideViews when logged in; the logged-out section is a single container, so hiding
     * it removes the login and register buttons together.
     */
    private static final int[] VIEW_PARENTS_TO_HIDE_ON_LOGIN = {
            R.id.cl_logout_content
    };

    /**
     * Passed to hideViews when logged out. Account actions, media quality, password change, remote
     * pairing, QR login and child room are all hidden this way.
     */
    private static final int[] VIEW_PARENTS_TO_HIDE_ON_LOGOUT = {
            R.id.cl_account_actions,
            R.id.cl_media_quality,
            R.id.b_change_password,
            R.id.cl_remote_controller,
            R.id.cl_qr_code,
            R.id.cl_child_room
    };

    private static final int[] VIEW_PARENTS_TO_HIDE_ON_OTT_USER = {
            R.id.cl_remote_controller
    };

    private static final int[] VIEW_PARENTS_TO_HIDE_ON_STANDARD_USER = {
            R.id.cl_qr_code
    };

    /**
     * Together the two keys encode one StreamQuality. AUTO true wins, otherwise HD true, otherwise
     * SD. updateStreamQuality writes both keys on every change, so after it runs at most one of
     * them is true.
     */
    public static final String KEY_PREF_STREAM_QUALITY_AUTO = "streamQualityAuto";
    public static final String KEY_PREF_STREAM_QUALITY_HD = "streamQuality";
    private SharedPreferences preferences;

    private String kvkhUrl;
    private String sssUrl;
    private String copyRightText;

    /**
     * Read once in onCreate, so logging in or out while this fragment lives does not switch the
     * sections until onCreate runs again.
     */
    private boolean isUserLogin;

    /**
     * Holds the network subscriptions started here. Clearing it disposes them, and doOnDispose
     * then dismisses any attached progress dialog.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The observer is registered with this fragment as owner. On REFRESH_OFFER_LIST it
        // switches the host to the main page, and the cast requires the host to be a HomeActivity.
        ActionManager.getInstance().registerObserver(this, action -> {
            if (action == Action.REFRESH_OFFER_LIST) {
                ((HomeActivity) getActivity()).changeMainPage(HomeActivity.HomePage.MAIN_PAGE, true);
            }
        });

        // requireContext needs the fragment to be attached, which holds in onCreate. This call
        // fixes the login state that initializeViews later relies on.
        initializeResources();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView has returned the layout, so getView() inside hideViews is not
        // null here.
        initializeViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        InitialDataModel.InitialResponse initializeDataResponse = CacheManagerServiceData
                .getInstance()
                .getInitiliazeValuesFromCache()
                .getInitialResponse();

        if (initializeDataResponse != null) {
            InitialValuesObject initialValues = initializeDataResponse.getInitValues();
            if (initialValues != null) {
                kvkhUrl = initialValues.getKvkhUrl();
                sssUrl = initialValues.getSssUrl();
                copyRightText = initialValues.getCopyrightText();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clearing before super disposes pending requests, so their callbacks are not delivered to
        // a fragment that is being destroyed.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        String pageId = null;
        boolean isButton = true;

        switch (view.getId()) {
            case R.id.b_profile_information:
                pageId = PageMapping.MY_PROFILE.id;
                // An empty params string opens the plain profile; payment info below reuses the
                // same method with a type query.
                startProfileActivity("");
                break;
            case R.id.b_profile_payment_info:
                startProfileActivity("?type=update-credit-cart");
                break;
            case R.id.b_qr_code_login:
                pageId = PageMapping.LOGIN.id;
                startQrCodeActivity();
                break;
            case R.id.b_register_user:
                pageId = PageMapping.PACKAGES.id;
                startPackagesActivity();
                break;
            case R.id.b_login:
                pageId = PageMapping.LOGINNATIVE.id;
                startLoginActivity(true);
                break;
            case R.id.b_about_us:
                startAboutUs();
                break;
            case R.id.b_logout:
                // The logout result arrives asynchronously. Only true returns to the home page;
                // errors go to the empty handler and the screen stays as it is.
                Helper.asycLogoutUser(requireContext())
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            Helper.backToHomePage();
                        }
                    }, throwable -> {});
                break;
            case R.id.b_live_help:
                pageId = PageMapping.LIVE_HELP.id;
                isButton = false;
                startLiveHelpActivity();
                break;
            case R.id.b_pair_remote_controller:
                pageId = PageMapping.REMOTE_SETTINGS.id;
                startRemoteControllerPairActivity();
                break;
            case R.id.b_change_password:
                pageId = PageMapping.CHANGE_PASSWORD.id;
                startChangePasswordActivity();
                break;
            case R.id.b_user_privacy:
                pageId = PageMapping.LEGAL.id;
                isButton = false;
                startUserPrivacyActivity();
                break;
            case R.id.b_sss:
                pageId = PageMapping.FAQ.id;
                isButton = false;
                startSssActivity();
                break;
            case R.id.b_copyright:
                startCopyrightDialog();
                break;
            case R.id.cl_child_room:
                // Child room is the last case, so it needs no break; clicks on any other id skip
                // the switch and are only logged below.
                startChildRoomActivity();
        }

        // Only Button views are logged here, so the child room layout is not tracked by this
        // block; startChildRoomActivity sends its own event. The label is the displayed text, so a
        // STANDARD user's renamed profile button is logged under its new label.
        if (view instanceof Button) {
            String buttonName = ((Button) view).getText().toString();

            Category category = Category.get()
                    .account()
                    .build();

            Event event = Interface.BUTTON.create(category, (Object) buttonName, null);
            AnalyticsManager.getInstance().sendEvent(event);

            // Example: tapping FAQ sets pageId to FAQ and isButton to false, so it is sent as a
            // link event. Tapping login sends a button click with LOGINNATIVE.
            if (isButton) {
                FirebaseAnalyticsEvents.sendButtonClickEvent(getContext(), null, buttonName, pageId);
            } else {
                FirebaseAnalyticsEvents.sendLinkEvent(getContext(), null, buttonName, pageId);
            }
        }
    }

    /**
     * The boolean is stored under EXTRA_REFERRING_PAGE for LoginActivity to read; the only caller,
     * onClick, passes true.
     */
    private void startLoginActivity(boolean isProfile) {
        Intent intent = new Intent(getContext(), LoginActivity.class);
        intent.putExtra("EXTRA_REFERRING_PAGE", isProfile);
        startActivity(intent);
    }

    /**
     * Shows a progress dialog and asks the server for the child lock PIN. If a PIN exists, the app
     * enters child room mode and restarts from the splash screen. If not, ChildRoomActivity opens.
     */
    private void startChildRoomActivity() {
        Dialog dialog = Helper.showProgressDialog(getContext(),"işlem yapılıyor");
        disposables.add(
         NetworkService.get()
                 .getChildLockPinCode()
                 .doOnDispose(dialog::dismiss)
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribeWith(new InterfaceSingleObserver<ChildLockPinCodeModel>(getActivity()) {
                     @Override
                     public void onResponse(ChildLockPinCodeModel response, Error error) {
                         super.onResponse(response, error);
                         // The dialog is dismissed only after the base observer has processed the
                         // response and error.
                         dialog.dismiss();
                         if (response.getGetChildLockPinCode() != null) {
                             // The order matters. The cached link list is cleared and the child
                             // room flag is set before the activities in the task are finished and
                             // the splash screen is started, so the app reloads in child mode.
                             CacheManagerServiceData.getInstance().getLinkListFromCache().clear();
                             Helper.setChildRoomMode(getContext(),true);
                             ActivityCompat.finishAffinity(getActivity());
                             Intent main = new Intent(getActivity(), SplashActivity.class);
                             startActivity(main);
                             // The event takes its age from the same PIN response and is sent
                             // after the restart is launched.
                             BCObsalioChildModeEvent event = new BCObsalioChildModeEvent();
                             event.setAge(response.getGetChildLockPinCode().getAge());
                             Obsalio.sendEvent(event);
                         }
                         else {
                             Intent intent = new Intent(getActivity(), ChildRoomActivity.class);
                             startActivity(intent);
                         }
                     }

                     @Override
                     public void onError(Throwable e) {
                         super.onError(e);
                         dialog.dismiss();
                     }
                 })
        );

        // This event is sent at tap time, before the network answers, because onClick does not log
        // this non-Button layout.
        Category category = Category.get()
                .account()
                .build();

        Event event = Interface.BUTTON.create(category, "Çocuk Odası", "");
        AnalyticsManager.getInstance().sendEvent(event);
    }

    private void startAboutUs() {
        Intent intent = new Intent(getActivity(), AboutUsActivity.class);
        startActivity(intent);
    }

    @Override
    public void enableTransparentStatusBar() {
        // The spacer's minimum height becomes the status bar height, so the content below starts
        // under a transparent status bar.
        int statusBarHeight = getStatusBarHeight();
        spaceForStatusBar.setMinimumHeight(statusBarHeight);
    }

    /**
     * The login and remote buttons on this tab are wired in the initialize methods instead, so
     * these hooks have no effect.
     */
    @Override
    public void disableLoginButton() {
        // Do nothing
    }

    @Override
    public void enableLoginButton() {
        // Do nothing
    }

    @Override
    public void disableRemoteControllerButton() {
        // Do nothing
    }

    @Override
    public void enableRemoteControllerButton() {
        // Do nothing
    }

    private void initializeResources() {
        Context context = requireContext();

        isUserLogin = isUserLogin();
        // The default preferences are shared across the app, so the quality keys written here can
        // be read under the same names elsewhere.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    private void initializeViews(View view) {
        initializeCommonContent(view);

        // Exactly one of the two sections is set up, and each hides the views of the other through
        // its id list.
        if (isUserLogin) {
            initializeLoginContent(view);
        } else {
            initializeLogoutContent(view);
        }
    }

    private void initializeCommonContent(View view) {
        Button buttonLiveHelp = view.findViewById(R.id.b_live_help);
        Button buttonUserPrivacy = view.findViewById(R.id.b_user_privacy);
        Button buttonPairRemoteController = view.findViewById(R.id.b_pair_remote_controller);
        Button buttonAboutUs = view.findViewById(R.id.b_about_us);
        // The child room row is a layout rather than a Button, so its clicks reach onClick as a
        // non-Button view.
        ConstraintLayout layoutChildRoom = view.findViewById(R.id.cl_child_room);

        buttonPairRemoteController.setOnClickListener(this);
        buttonLiveHelp.setOnClickListener(this);
        buttonUserPrivacy.setOnClickListener(this);
        buttonAboutUs.setOnClickListener(this);
        layoutChildRoom.setOnClickListener(this);

        String appVersion = getString(R.string.label_app_version, "4.7.3b600");
        ((TextView) view.findViewById(R.id.tv_app_version)).setText(appVersion);
        InitialDataModel.InitialResponse initializeDataResponse = CacheManagerServiceData
                .getInstance()
                .getInitiliazeValuesFromCache()
                .getInitialResponse();

        if (initializeDataResponse != null) {
            InitialValuesObject initialValues = initializeDataResponse.getInitValues();
            if (initialValues != null) {
                kvkhUrl = initialValues.getKvkhUrl();
                sssUrl = initialValues.getSssUrl();
                copyRightText = initialValues.getCopyrightText();

                // The row is hidden unless the cached values enable child mode. If the cache has
                // no initial values, the row keeps its layout visibility.
                if (!initialValues.isChildMode()) {
                    layoutChildRoom.setVisibility(View.GONE);
                }
            }
        }

        // These use the bound fields and run in both states; when logged out, the change password
        // button is hidden anyway by VIEW_PARENTS_TO_HIDE_ON_LOGOUT.
        buttonChangePassword.setOnClickListener(this);
        buttonCopyRight.setOnClickListener(this);
        buttonSss.setOnClickListener(this);
    }

    private void initializeLoginContent(View view) {
        // hideViews depends on getView(), which is set because this runs from onViewCreated.
        hideViews(VIEW_PARENTS_TO_HIDE_ON_LOGIN);

        Button buttonProfileInformation = view.findViewById(R.id.b_profile_information);
        Button buttonProfilePaymentInfo = view.findViewById(R.id.b_profile_payment_info);
        Button buttonLogout = view.findViewById(R.id.b_logout);
        Button buttonQrCodeLogin = view.findViewById(R.id.b_qr_code_login);

        buttonProfileInformation.setOnClickListener(this);
        buttonProfilePaymentInfo.setOnClickListener(this);
        buttonLogout.setOnClickListener(this);
        buttonQrCodeLogin.setOnClickListener(this);

        RadioGroup radioGroupMediaQuality = view.findViewById(R.id.rg_media_quality);
        // The saved quality is checked before the listener is attached, so this first check writes
        // no preferences and sends no analytics event.
        StreamQuality preferredStreamQuality = getPreferredStreamQuality();

        switch (preferredStreamQuality) {
            case SD:
                radioGroupMediaQuality.check(R.id.rb_quality_sd);
                break;
            case HD:
                radioGroupMediaQuality.check(R.id.rb_quality_hd);
                break;
            case AUTO:
                radioGroupMediaQuality.check(R.id.rb_quality_auto);
                break;
        }

        // Each user change writes the matching key pair first, then logs the checked button's text
        // as a radio event under the group name and as a button click with a fixed prefix.
        radioGroupMediaQuality.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
            switch (checkedId) {
                case R.id.rb_quality_auto:
                    updateStreamQuality(StreamQuality.AUTO);
                    break;
                case R.id.rb_quality_hd:
                    updateStreamQuality(StreamQuality.HD);
                    break;
                case R.id.rb_quality_sd:
                    updateStreamQuality(StreamQuality.SD);
                    break;
            }

            RadioButton button = group.findViewById(checkedId);
            String buttonName = button.getText().toString();

            Category category = Category.get()
                    .account()
                    .build();

            Event event = Interface.RADIO_BUTTON.create(category, "rg_media_quality", buttonName);
            AnalyticsManager.getInstance().sendEvent(event);
            FirebaseAnalyticsEvents.sendButtonClickEvent(getContext(), null,
                    "Yayın Kalitesi " + buttonName, null);
        });

        // If no profile data is stored under this key, the name and number views keep their layout
        // defaults.
        User userSegmentData = Helper.getPrefObject(
                requireContext(), "com.cyneria.iq.user_segment_data", User.class);

        if (userSegmentData != null) {

            if (userSegmentData.getFullName() != null && !userSegmentData.getFullName().isEmpty()) {
                textViewAccountName.setText(userSegmentData.getFullName());
            }

            // The second line prefers the phone number and falls back to the email. It is hidden
            // when both are null or empty; for example, an empty phone and a non-empty email show
            // the email.
            if (userSegmentData.getPhoneNumber() != null
                    && !userSegmentData.getPhoneNumber().isEmpty()) {

                textViewAccountNumber.setVisibility(View.VISIBLE);
                textViewAccountNumber.setText(userSegmentData.getPhoneNumber());
            } else if (userSegmentData.getEmail() != null
                    && !userSegmentData.getEmail().isEmpty()) {

                textViewAccountNumber.setVisibility(View.VISIBLE);
                textViewAccountNumber.setText(userSegmentData.getEmail());
            } else {
                textViewAccountNumber.setVisibility(View.GONE);
            }


            // UserType.get can return null, which skips the relabel. Only STANDARD users get the
            // profile button renamed to the online operation center label.
            UserType type = UserType.get(userSegmentData.getUserType());

            if (type != null) {
                switch (type) {
                    case STANDARD:
                        buttonProfileInformation.setText(getResources().getString(R.string.label_online_operation_center));
                        break;
                }
            }
        }

        // Visibility is set in both branches, so the result does not depend on the layout default.
        if (isOttUser()) {
            buttonProfilePaymentInfo.setVisibility(View.VISIBLE);
        } else {
            buttonProfilePaymentInfo.setVisibility(View.GONE);
        }
    }

    private void initializeLogoutContent(View view) {
        // The logged-out state hides the account-only views and wires only login and register.
        hideViews(VIEW_PARENTS_TO_HIDE_ON_LOGOUT);

        Button buttonLogin = view.findViewById(R.id.b_login);
        Button buttonRegisterUser = view.findViewById(R.id.b_register_user);

        buttonLogin.setOnClickListener(this);
        buttonRegisterUser.setOnClickListener(this);
    }

    /**
     * The keys are checked in priority order. AUTO true returns AUTO whatever HD holds, then HD
     * true returns HD. Missing keys read as false, so a fresh install gets SD.
     */
    private StreamQuality getPreferredStreamQuality() {
        if (preferences.getBoolean(KEY_PREF_STREAM_QUALITY_AUTO, false)) {
            return StreamQuality.AUTO;
        }

        if (preferences.getBoolean(KEY_PREF_STREAM_QUALITY_HD, false)) {
            return StreamQuality.HD;
        }

        return StreamQuality.SD;
    }

    private void hideViews(int[] parentViewIds) {
        // Returns without hiding anything when there is no view yet. Each listed id must exist in
        // the layout, because the result of findViewById is used directly.
        View view = getView();

        if (view == null) {
            return;
        }

        for (int parentViewId : parentViewIds) {
            View sub = view.findViewById(parentViewId);
            sub.setVisibility(View.GONE);
        }
    }

    private void startPackagesActivity() {
        Context context = requireContext();
        Intent intent = CardSubscribeActivity.newInstance(context, null);

        startActivity(intent);
    }

    private void startChangePasswordActivity() {
        Context context = requireContext();
        Intent intent = ChangePasswordActivity.newInstance(context);

        startActivity(intent);
    }

    /**
     * OTT users open the profile screen directly with params. Other users first fetch an online
     * desk URL, and nothing opens if that URL is null or empty. The params string is not used on
     * that path.
     */
    private void startProfileActivity(String params) {
        if (Helper.isOttUser(requireContext())) {
            Context context = requireContext();
            Intent intent = ProfileActivity.newInstance(context, params);

            startActivity(intent);
        }
        else {
            Dialog dialog = Helper.showProgressDialog(getContext(),"işlem yapılıyor");
            disposables.add(
                    NetworkService.get()
                            .getOimUrl()
                            .doOnDispose(dialog::dismiss)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new InterfaceSingleObserver<OimUrlModel>(getActivity()) {
                                @Override
                                public void onResponse(OimUrlModel response, Error error) {
                                    super.onResponse(response, error);
                                    if(response.getOimUrl() != null && response.getOimUrl().getUrl() != null && !response.getOimUrl().getUrl().equals("")) {
                                        Intent intent = OnlineDeskWebActivity.newInstance(requireContext(), response.getOimUrl().getUrl());
                                        startActivity(intent);
                                    }
                                    // The dialog is dismissed whether or not a URL was found,
                                    // after any activity start.
                                    dialog.dismiss();
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    super.onError(throwable);
                                    dialog.dismiss();
                                }
                            })
            );
        }
    }

    private void startRemoteControllerPairActivity() {
        Context context = requireContext();
        Intent intent = new Intent(context, SetTopBoxListPreferencesNew.class);

        startActivity(intent);
    }

    private void startQrCodeActivity() {
        Context context = requireContext();
        Intent intent = QrCodeLoginActivity.newInstance(context);

        startActivity(intent);
    }

    /**
     * Uses the same progress dialog pattern. A non-empty URL is stored in GlobalState.livechatUrl
     * and also passed to LiveHelpActivity.
     */
    private void startLiveHelpActivity() {
        Dialog dialog = Helper.showProgressDialog(getContext(),"işlem yapılıyor");
        disposables.add(
                NetworkService.get()
                        .getLiveHelpUrl()
                        .doOnDispose(dialog::dismiss)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new InterfaceSingleObserver<LiveHelpModel>(getActivity()) {
                            @Override
                            public void onResponse(LiveHelpModel response, Error error) {
                                super.onResponse(response, error);
                                // The try block ensures that an exception during the check or the
                                // activity start still dismisses the dialog.
                                try {
                                    if(response.getLiveHelpPageUrl() != null && !response.getLiveHelpPageUrl().equals("")) {
                                        Intent intent = LiveHelpActivity.newInstance(requireContext(), response.getLiveHelpPageUrl());
                                        GlobalState.livechatUrl =response.getLiveHelpPageUrl();
                                        startActivity(intent);
                                    }

                                    dialog.dismiss();
                                }catch (Exception e){dialog.dismiss();}

                            }

                            @Override
                            public void onError(Throwable throwable) {
                                super.onError(throwable);
                                dialog.dismiss();
                            }
                        })
        );
    }

    private void startUserPrivacyActivity() {
        // With no cached privacy URL the tap does nothing; otherwise the URL goes to whichever app
        // handles ACTION_VIEW for it.
        if (kvkhUrl != null) {
            Uri webPage = Uri.parse(kvkhUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, webPage);

            startActivity(intent);
        }
    }

    private void startSssActivity() {
        // No progress dialog is shown here. The URL is fetched from the server on each tap, and a
        // null response or an empty URL opens nothing.
        disposables.add(
                NetworkService.get().getSssUrl()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new InterfaceSingleObserver<SssModel>(getActivity()) {
                            @Override
                            public void onResponse(SssModel response, Error error) {
                                super.onResponse(response, error);
                                if(response != null && response.getSslUrl() != null && !response.getSslUrl().equals("")) {
                                    Intent intent = SssWebActivity.newInstance(requireContext(), response.getSslUrl());
                                    startActivity(intent);
                                }
                            }
                        })
        );
    }

    private void startCopyrightDialog() {
        if (copyRightText != null && !copyRightText.isEmpty()) {
            new AlertDialog.Builder(requireContext())
                    .setTitle("UYARI")
                    .setPositiveButton(getResources().getString(R.string.btn_ok), (dialog, which) -> {
                        FirebaseAnalyticsEvents.sendDialogClickEvent(getContext(), null, "Info", copyRightText, getString(R.string.btn_ok), null);
                        dialog.dismiss();
                    })
                    .setMessage(copyRightText)
                    .create()
                    .show();

            FirebaseAnalyticsEvents.sendDialogDisplayEvent(getContext(), null, "Info", copyRightText);
        }
    }

    /**
     * Every choice writes both keys, and apply saves them asynchronously. For example, AUTO stores
     * HD false and AUTO true, which getPreferredStreamQuality reads back as AUTO.
     */
    private void updateStreamQuality(StreamQuality quality) {
        SharedPreferences.Editor editor = preferences.edit();

        switch (quality) {
            case SD:
                editor.putBoolean(KEY_PREF_STREAM_QUALITY_HD, false);
                editor.putBoolean(KEY_PREF_STREAM_QUALITY_AUTO, false);
                break;
            case HD:
                editor.putBoolean(KEY_PREF_STREAM_QUALITY_HD, true);
                editor.putBoolean(KEY_PREF_STREAM_QUALITY_AUTO, false);
                break;
            case AUTO:
                editor.putBoolean(KEY_PREF_STREAM_QUALITY_HD, false);
                editor.putBoolean(KEY_PREF_STREAM_QUALITY_AUTO, true);
        }

        editor.apply();
    }

    /**
     * The enum value itself is never stored; it is saved and restored only through the two boolean
     * preference keys.
     */
    public enum StreamQuality {
        AUTO, SD, HD
    }

}
