/*
 * Native login screen that validates a user name (phone or email) and a password, posts them as
 * JSON through a Volley request queue, and treats a reply carrying a session key as a successful
 * login. On success it saves user data to preferences, sets GlobalState refresh flags and
 * broadcasts "RefreshMenu". The EXTRA_MATCH_BEGINS extra switches to match-beginning mode. In that
 * mode the register controls are hidden, another login endpoint is used, and success simply
 * finishes the screen instead of opening HomeActivity. Both response listeners record login events
 * and user properties for analytics and hide the progress dialog, and the error listener also logs
 * the user out. ActivityBuilder starts the screen with the mode flag set.
 */
package com.cyneria.iq.mobil;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.cyneria.iq.mobil.provider.base.activity.BaseActivity;
import com.cyneria.iq.mobil.provider.manager.action.Action;
import com.cyneria.iq.mobil.provider.manager.action.ActionManager;
import com.cyneria.iq.mobil.provider.manager.analytics.AnalyticsManager;
import com.cyneria.iq.mobil.provider.manager.firebase.LoginEventBuilder;
import com.cyneria.iq.mobil.provider.manager.firebase.UserPropertyEventBuilder;
import com.cyneria.iq.mobil.provider.util.TextUtil;
import com.cyneria.iq.mobil.provider.view.home.activity.HomeActivity;
import com.cyneria.iq.mobil.provider.view.web.RegisterActivity;
import com.cyneria.iq.mobil.volley.VolleyRequestApplication;
import com.cyneria.iq.models.LoginDataModel;
import com.cyneria.iq.utils.GsonRequest;
import com.cyneria.iq.utils.Helper;
import com.cyneria.iq.utils.ServiceHelper;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    /**
     * Intent key read in onCreate and written by ActivityBuilder.start.
     */
    private static final String EXTRA_MATCH_BEGINS = "EXTRA_MATCH_BEGINS";
    public Bundle bundle;
    public Context mContext;
    public EditText txtUserName, txtPassword;
    public Button btnLogin, btnNewUser;
    public TextView tvRegisterMessage, btnForgotPassword;
    public ProgressDialog mProgressDialog;
    /**
     * LoginTag is the tag under which the login request is added to the Volley queue.
     */
    public String userName, LoginTag = LoginActivity.class.getSimpleName();
    public ArrayList<String> pageNavigation;
    public Class mPreviousIntent;
    private boolean isMatchBeginsPage;
    private boolean isMyAccount;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mContext = this;

        mProgressDialog = Helper.createProgressDialog(LoginActivity.this,
                getResources().getString(R.string.info_processing));
        mPreviousIntent = (Class) getIntent().getSerializableExtra("com.cyneria.iq.extra_previous_intent");

        bundle = getIntent().getExtras();
        // Without extras both flags keep their default false, which is the normal login mode.
        if (bundle != null) {
            isMatchBeginsPage = bundle.getBoolean(EXTRA_MATCH_BEGINS);
            // Only passed on, together with isMatchBeginsPage, to the forgot-password builder.
            isMyAccount = bundle.getBoolean("EXTRA_REFERRING_PAGE");
        }

        btnForgotPassword = findViewById(R.id.tv_forgot_password);
        txtUserName = findViewById(R.id.et_user_name);
        txtPassword = findViewById(R.id.et_password);
        btnLogin = findViewById(R.id.b_login);
        tvRegisterMessage = findViewById(R.id.tv_message_register);
        btnNewUser = findViewById(R.id.b_register);

        if (isMatchBeginsPage) {
            tvRegisterMessage.setVisibility(View.GONE);
            btnNewUser.setVisibility(View.GONE);
        }

        // ORs the underline flag into the existing flags so the other paint flags are kept.
        btnForgotPassword.setPaintFlags(btnForgotPassword.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Checks run in order, and the first failure shows its message and stops. userName is
        // assigned only after both fields are found non-empty.
        btnLogin.setOnClickListener(view -> {

            //VALIDATE USERNAME
            if (txtUserName.getText().toString().trim().equals("")) {
                Helper.showMessageInfo(mContext, getResources().getString(R.string.alert_emptyUserName)).show();
                return;
            }

            //VALIDATE PASSWORD
            if (txtPassword.getText().toString().trim().equals("")) {
                Helper.showMessageInfo(mContext, getResources().getString(R.string.alert_emptyPassword)).show();
                return;
            }

            // check phone or email is valid or not
            userName = (txtUserName.getText().toString().trim()).replace(" ", "");
            if (!Helper.isPhoneEmailValid(userName)) {
                Helper.showMessageInfo(mContext, getResources().getString(R.string.alert_invalidusername)).show();
                return;
            }
            // loginUser sends the userName set just above, so it depends on this validation having
            // run first.
            loginUser();
        });
        btnForgotPassword.setOnClickListener(view -> new ForgotPasswordActivity.ActivityBuilder()
                .isMatchBeginsPage(isMatchBeginsPage, isMyAccount)
                .start(LoginActivity.this));
        btnNewUser.setOnClickListener(view -> {
            startActivity(RegisterActivity.newInstance(LoginActivity.this));
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //send analytics
        pageNavigation = new ArrayList<>();
        pageNavigation.add("Login");
        Helper.sendAnalyticsPageViewNew(mContext, pageNavigation);

    }

    public void loginUser() {

        // The dialog is shown only while the activity is not finishing.
        if (!isFinishing()) {
            mProgressDialog.show();
        }

        Helper.sendAnalyticsEvent(LoginActivity.this, "login", "Click", "", "0");

        // Starts with the match-beginning endpoint and replaces it with the normal login endpoint
        // unless the screen is in match-beginning mode.
        String url = new ServiceHelper().SERVICE_MATCH_BEGINNING_LOGIN;
        if (!isMatchBeginsPage)
            url = new ServiceHelper().SERVICE_LOGIN;


        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("Username", userName);
            jsonBody.put("Password", txtPassword.getText());
            // The reply is parsed into LoginDataModel and passed to one of the two listeners built
            // below.
            GsonRequest myReq = new GsonRequest<>(mContext, Request.Method.POST, url,
                    jsonBody.toString(), LoginDataModel.class, createMyReqSuccessListener(), createMyReqErrorListener());
            VolleyRequestApplication.getInstance(mContext).addToRequestQueue(myReq, LoginTag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return false;
    }

    private Response.Listener<LoginDataModel> createMyReqSuccessListener() {
        // There are three outcomes. An errCode other than "OK" is a failure that shows the
        // server's message. "OK" with a non-empty session key is a success. "OK" with an empty key
        // shows a fixed error message.
        return response -> {

            if (!response.getErrCode().equals("OK")) {

                new LoginEventBuilder()
                        .setResult(false)
                        .setFailCause(response.getMessage())
                        .setmemberSource("")
                        .setIsMatchBeginsPage(isMatchBeginsPage)
                        .setMethod(Helper.GetLoginTypeFromUsername(userName))
                        .build(this);
                new UserPropertyEventBuilder()
                        .setIsLoggedIn(false)
                        .build(this);

                Helper.hideDialog(mProgressDialog);

                if (!isFinishing()) {
                    Helper.showMessageInfo(mContext, response.getMessage()).show();
                }

                return;
            }

            if (TextUtil.isNotEmpty(response.getUser().getSessionKey())) {
                String isSetTopLogin = String.valueOf(response.getUser().getOttUser());

                new LoginEventBuilder()
                        .setResult(true)
                        .setMemberId(response.getUser().getAnalyticsId())
                        .setIsMatchBeginsPage(isMatchBeginsPage)
                        .setmemberSource(response.getUser().getUserType())
                        .setMethod(Helper.GetLoginTypeFromUsername(userName))
                        .setLoginType("login_native")
                        .build(this);
                new UserPropertyEventBuilder()
                        .setUserId(response.getUser().getAnalyticsId())
                        .setIsLoggedIn(true)
                        .build(this);

                // Persists the login flag and the user's identity fields to preferences under
                // fixed keys.
                Helper.putPrefString(this, "dtislogin", "true");
                Helper.putPrefString(this, "com.cyneria.iq.usermail", response.getUser().getUserName());
                Helper.putPrefString(this, "com.cyneria.iq.userid", response.getUser().getPartyRoleId());
                Helper.putPrefString(this, "com.cyneria.iq.analyticsId", response.getUser().getAnalyticsId());
                Helper.putPrefString(this, "com.cyneria.iq.nielsenid", response.getUser().getNielsenId());
                Helper.putPrefString(this, "com.cyneria.iq.user_segment_data", new Gson().toJson(response.getUser().getUserSegment()));
                Helper.putPrefObject(this, "com.cyneria.iq.user_segment_data", response.getUser());
                Helper.putPrefString(this, "user_match_beginning", response.getUser().getSessionKey());

                // Asks the main screen to refresh through GlobalState, and notifies "RefreshMenu"
                // receivers through a local broadcast.
                GlobalState.getInstance().setNeedLoginForCustom(false);
                GlobalState.getInstance().setRefreshMainScreen(true);

                LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(new Intent("RefreshMenu"));

                String registrationIdAnalytics = response.getUser().getAnalyticsId();
                AnalyticsManager.getInstance().setUserId(registrationIdAnalytics);

                Helper.putPrefString(LoginActivity.this, "dtislogin", "true");
                Helper.putPrefString(LoginActivity.this, "user_match_beginning", response.getUser().getSessionKey());

                String RegId = Helper.getRegistrationId(LoginActivity.this);
                // Backend registration runs only when a stored registration id is non-empty.
                if (!RegId.equals("")) {
                    GlobalState.getInstance().openBackendRegistrationService(
                            LoginActivity.this, RegId);
                }

                // Match-beginning mode returns to the caller. Otherwise it opens HomeActivity and
                // posts LOGIN_COMPLETED.
                if (isMatchBeginsPage) {
                    finish();
                } else {
                    startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                    ActionManager.getInstance().postAction(Action.LOGIN_COMPLETED);
                }
            } else {
                Helper.hideDialog(mProgressDialog);
                if (!isFinishing()) {
                    Helper.showMessageInfo(mContext, "Hata :115 Lütfen daha sonra tekrar deneyiniz").show();
                }
            }
        };
    }

    private Response.ErrorListener createMyReqErrorListener() {
        // Handles Volley failures. The analytics fail cause is the error's message, and
        // Helper.logOutUser clears local login state before the fixed error message is shown.
        return error -> {
            new LoginEventBuilder()
                    .setResult(false)
                    .setIsMatchBeginsPage(isMatchBeginsPage)
                    .setmemberSource(Helper.userType(LoginActivity.this))
                    .setFailCause(error.getMessage())
                    .setMethod(Helper.GetLoginTypeFromUsername(userName))
                    .setLoginType("login_native")
                    .build(this);
            new UserPropertyEventBuilder().setIsLoggedIn(false).build(this);

            Helper.hideProgress(mProgressDialog);
            Helper.logOutUser(mContext);
            if (!isFinishing()) {
                Helper.showMessageInfo(LoginActivity.this, "Hata :115 Lütfen daha sonra tekrar deneyiniz").show();
            }
        };
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses the dialog when the activity stops, so it is not left open over a stopped
        // screen.
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
    }

    /**
     * Sets only the match-begins flag. FLAG_ACTIVITY_CLEAR_TOP means that if a LoginActivity is
     * already in the task, the activities above it are cleared.
     */
    public static class ActivityBuilder {

        private boolean isMatchBeginsPage;

        public ActivityBuilder isMatchBeginsPage(boolean isMatchBeginsPage) {
            this.isMatchBeginsPage = isMatchBeginsPage;

            return this;
        }

        public void start(Context context) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra(EXTRA_MATCH_BEGINS, isMatchBeginsPage);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

}
