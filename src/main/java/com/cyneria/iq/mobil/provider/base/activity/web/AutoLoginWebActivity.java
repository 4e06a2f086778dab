/*
 * Web activity that watches navigations for two kinds of URL: a payment-success path and the
 * authentication view address. On payment success it closes and, once per instance, posts refresh
 * and login-completed actions. On the auth address it reads a token, an action and a return URL
 * from the query string and fetches the logged-in user with that token. A successful answer stores
 * the user in preferences, refreshes app state, cookies and analytics, then redirects; an error
 * logs analytics events and logs the user out. Action "2" marks the flow as a sign-up in every
 * analytics event.
 */
package com.cyneria.iq.mobil.provider.base.activity.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebResourceRequest;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.manager.action.Action;
import com.cyneria.iq.mobil.provider.manager.action.ActionManager;
import com.cyneria.iq.mobil.provider.manager.analytics.AnalyticsManager;
import com.cyneria.iq.mobil.provider.manager.firebase.LoginEventBuilder;
import com.cyneria.iq.mobil.provider.manager.firebase.SignUpEventBuilder;
import com.cyneria.iq.mobil.provider.manager.firebase.UserPropertyEventBuilder;
import com.cyneria.iq.mobil.provider.network.base.Error;
import com.cyneria.iq.mobil.provider.network.base.InterfaceSingleObserver;
import com.cyneria.iq.mobil.provider.network.interactor.UserInteractor;
import com.cyneria.iq.mobil.provider.network.interactor.impl.UserInteractorImpl;
import com.cyneria.iq.mobil.provider.view.sport.match.StartingMatchActivity;
import com.cyneria.iq.models.LoginDataModel;
import com.cyneria.iq.utils.Helper;
import com.cyneria.iq.utils.ServiceHelper;
import com.dynatrace.android.callback.Callback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class AutoLoginWebActivity extends BaseWebActivity {
    private static final String TAG = BaseWebActivity.class.getName();

    /**
     * Query parameter names read from the auth URL: the login token, the flow type and the
     * destination after login.
     */
    private static final String URL_PARAMETER_TOKEN = "token";
    private static final String URL_PARAMETER_ACTION = "action";
    private static final String URL_PARAMETER_RETURN_URL = "returnUrl";

    /**
     * Matched case-insensitively as a substring anywhere in a visited URL, so for example
     * ".../paymentok?x=1" also matches.
     */
    private static final String PAYMENT_SUCCESS_PATH = "PaymentOk";

    private UserInteractor userInteractor;

    /**
     * Holds the user-data request so that onDestroy can cancel it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Set from the action query parameter by getLoggedInUserData and read later by the result
     * callbacks. "2" means sign-up, and any other non-null value means login. When it is null, an
     * error-code response logs no sign-up or login event.
     */
    private String action;

    /**
     * One-shot guard: the payment actions and the tracking event fire only for the first
     * payment-success URL this instance sees. finish and stopLoading still run every time.
     */
    private boolean isPaymentOk = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);

        userInteractor = new UserInteractorImpl();
    }

    @Override
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @CallSuper
    public boolean onOverrideUrlLoading(WebResourceRequest request) {
        // The URL is inspected only when the base class did not handle the navigation itself
        // (returned false); the result is passed back unchanged.
        boolean result = super.onOverrideUrlLoading(request);

        if (!result) {
            Uri uri = request.getUrl();

            if (uri != null) {
                checkStateUrl(uri.toString());
            }
        }

        return result;
    }

    @Override
    @CallSuper
    public boolean onOverrideUrlLoading(String url) {
        // The same check for the string-URL callback; if getUri yields null, nothing is checked.
        boolean result = super.onOverrideUrlLoading(url);

        if (!result) {
            Uri uri = getUri(url);

            if (uri != null) {
                checkStateUrl(uri.toString());
            }
        }

        return result;
    }

    /**
     * An error code other than "OK" is a failure even when a user is present; only an "OK" answer
     * with a user logs in. The closing redirect runs in every case.
     */
    public void onLoginSuccess(LoginDataModel loginDataModel, Uri returnUri) {
        // getErrCode is compared directly, so the response must carry an error code.
        if (!loginDataModel.getErrCode().equals("OK")) {
            // With action "2", a sign-up failure is logged. Other actions log a login failure only
            // when the response includes a user, because its type and username feed the event.
            if (action != null) {
                if (action.equals("2")) {
                    new SignUpEventBuilder()
                            .setSignUpResult(false)
                            .setSignUpFailCause(loginDataModel.getMessage())
                            .build(this);
                } else if (loginDataModel.getUser() != null) {
                    new LoginEventBuilder()
                            .setResult(false)
                            .setFailCause(loginDataModel.getMessage())
                            .setmemberSource(loginDataModel.getUser().getUserType())
                            .setLoginType("login_webview")
                            .setMethod(Helper.GetLoginTypeFromUsername(loginDataModel.getUser().getUserName()))
                            .build(this);
                }
            }

            new UserPropertyEventBuilder()
                    .setIsSignedUp(false)
                    .setIsLoggedIn(false)
                    .build(this);

            Helper.hideDialog(progressDialog);
            Helper.hideProgress(progressDialog);

            // Skipping the message while finishing avoids showing a dialog on a closing activity.
            if (!isFinishing()) {
                Helper.showMessageInfo(this, loginDataModel.getMessage()).show();
            }

        } else if (loginDataModel.getUser() != null) {
            if (action != null) {
                if (action.equals("2")) {
                    new SignUpEventBuilder()
                            .setSignUpResult(true)
                            .build(this);
                } else {
                    new LoginEventBuilder()
                            .setResult(true)
                            .setMemberId(loginDataModel.getUser().getAnalyticsId())
                            .setmemberSource(loginDataModel.getUser().getUserType())
                            .setMethod(Helper.GetLoginTypeFromUsername(loginDataModel.getUser().getUserName()))
                            .setLoginType("login_webview")
                            .build(this);
                }
            }

            new UserPropertyEventBuilder()
                    .setUserId(loginDataModel.getUser().getAnalyticsId())
                    .setIsSignedUp(action != null && action.equals("2"))
                    .setIsLoggedIn(true)
                    .build(this);

            // Stores the login flag plus the user's identifiers, segment data and session key in
            // preferences for later reads elsewhere.
            Helper.putPrefString(this, "dtislogin", "true");
            Helper.putPrefString(this, "com.cyneria.iq.usermail", loginDataModel.getUser().getUserName());
            Helper.putPrefString(this, "com.cyneria.iq.userid", loginDataModel.getUser().getPartyRoleId());
            Helper.putPrefString(this, "com.cyneria.iq.analyticsId", loginDataModel.getUser().getAnalyticsId());
            Helper.putPrefString(this, "com.cyneria.iq.nielsenid", loginDataModel.getUser().getNielsenId());
            Helper.putPrefString(this, "com.cyneria.iq.user_segment_data", new Gson().toJson(loginDataModel.getUser().getUserSegment()));
            Helper.putPrefObject(this, "com.cyneria.iq.user_segment_data", loginDataModel.getUser());
            Helper.putPrefString(this, "user_match_beginning", loginDataModel.getUser().getSessionKey());

            GlobalState.getInstance().setNeedLoginForCustom(false);

            // Marks the main screen for refresh, notifies menu listeners by local broadcast, then
            // refreshes the web view's authentication cookies for loadUrl.
            GlobalState.getInstance().setRefreshMainScreen(true);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("RefreshMenu"));
            refreshAuthenticationCookies(loadUrl);

            ActionManager.getInstance().postAction(Action.LOGIN_COMPLETED);

            AnalyticsManager.getInstance().setUserId(loginDataModel.getUser().getAnalyticsId());

            Helper.hideDialog(progressDialog);
            Helper.hideProgress(progressDialog);

            String registrationId = Helper.getRegistrationId(this);

            // Backend registration runs only when a non-empty registration id is stored.
            if (!registrationId.equals("")) {
                GlobalState.getInstance().openBackendRegistrationService(this, registrationId);
            }

        }

        // When a match is starting and the package detail page is not showing, this screen closes
        // and the match screen opens in place of the return URL. Otherwise handleReturnUri
        // receives the returnUrl parameter, which may be null.
        if (Helper.getIsMatchStarting(this) && !GlobalState.isPackageDetailPage) {
            finish();

        Intent intent = new Intent(this, StartingMatchActivity.class);
            startActivity(intent);
        }else{
            handleReturnUri(returnUri);
        }
    }

    public void onLoginFailed() {
        // Marks the user as logged out in analytics, hides the progress dialog, clears the stored
        // login through Helper.logOutUser and shows the login error text formatted with 115.
        new UserPropertyEventBuilder()
                .setIsLoggedIn(false)
                .build(this);

        Helper.hideDialog(progressDialog);
        Helper.hideProgress(progressDialog);

        Helper.logOutUser(this);
        Helper.showMessageInfo(this,
                getResources().getString(R.string.msg_login_error, 115)).show();
    }

    private void getLoggedInUserData(String url) {
        // Example: ".../auth?token=abc&action=2" gives token "abc", a sign-up flow and a null
        // return Uri; each absent parameter yields null.
        Uri uri = Uri.parse(url);

        String token = uri.getQueryParameter(URL_PARAMETER_TOKEN);
        action = uri.getQueryParameter(URL_PARAMETER_ACTION);

        String returnUrl = uri.getQueryParameter(URL_PARAMETER_RETURN_URL);
        Uri returnUri = null;

        if (returnUrl != null) {
            returnUri = Uri.parse(returnUrl);
        }

        // The request body is a JSON object with a single token property. A missing token is added
        // as JSON null.
        JsonObject params = new JsonObject();
        params.addProperty(URL_PARAMETER_TOKEN, token);

        // Effectively final copy so the anonymous observer can capture it.
        Uri finalReturnUri = returnUri;

        // Results are observed on the main thread because the callbacks touch dialogs, preferences
        // and navigation.
        disposables.add(userInteractor.getLoggedInUserData(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new InterfaceSingleObserver<LoginDataModel>(GlobalState.getContext()) {
                    @Override
                    public void onResponse(LoginDataModel response, Error error) {
                        super.onResponse(response, error);

                        // A null response never reaches onLoginSuccess, so no redirect happens for
                        // it.
                        if (response != null) {
                            onLoginSuccess(response, finalReturnUri);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        // Request failures log a sign-up or login failure using the action rule,
                        // then clear the session through onLoginFailed.
                        if (action != null && action.equals("2")) {
                            new SignUpEventBuilder()
                                    .setSignUpResult(false)
                                    .setSignUpFailCause(e.getMessage())
                                    .build(AutoLoginWebActivity.this);
                        } else {
                            new LoginEventBuilder()
                                    .setResult(false)
                                    .setFailCause(e.getMessage())
                                    .setLoginType("login_webview")
                                    .build(AutoLoginWebActivity.this);
                        }

                        onLoginFailed();
                    }
                }));
    }

    /**
     * Never reset, so only the first auth URL this instance sees starts a request, even if later
     * redirects revisit it.
     */
    private int countOfAuth = 0;
    /**
     * The payment and auth checks are independent, so a single URL matching both triggers both.
     */
    private void checkStateUrl(String url) {
        boolean isPage = url.toLowerCase().trim()
                .contains(ServiceHelper.VIEW_ADDRESS_AUTH.toLowerCase().trim());

        if (url.toLowerCase().trim().contains(PAYMENT_SUCCESS_PATH.toLowerCase().trim())) {
            finish();
            webView.stopLoading();

            if(!isPaymentOk) {
                ActionManager.getInstance().postAction(Action.REFRESH_OFFER_LIST);
                ActionManager.getInstance().postAction(Action.LOGIN_COMPLETED);

                isPaymentOk = true;

                // Reports the payment to Adjust with a fixed event token.
                Adjust.trackEvent(new AdjustEvent("8gi3vx"));
            }
        }

        if (isPage) {
            if (countOfAuth == 0) {
                countOfAuth++;

                // The progress dialog shown here is hidden by onLoginSuccess or onLoginFailed.
                progressDialog = Helper.showProgressDialog(this, getResources().getString(R.string.info_processing), TAG);
                getLoggedInUserData(url);
            }
        }
    }

    @Override
    public void onDestroy() {
        Callback.onDestroy(this);
        // Clearing cancels a pending user-data request so its callbacks cannot run against a
        // destroyed activity.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The remaining overrides only forward to the Callback hooks before calling super.
        Callback.onPause(this);
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        Callback.onPostCreate(this);
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        Callback.onPostResume(this);
        super.onPostResume();
    }

    @Override
    public void onRestart() {
        Callback.onRestart(this);
        super.onRestart();
    }

    @Override
    public void onResume() {
        Callback.onResume(this);
        super.onResume();
    }

    @Override
    public void onStart() {
        Callback.onStart(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        Callback.onStop(this);
        super.onStop();
    }

}
