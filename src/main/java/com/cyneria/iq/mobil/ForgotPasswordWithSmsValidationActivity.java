/*
 * Takes the SMS code and a new password and posts them, with the phone number received from the
 * previous screen, to the change-password service, then acts on the reply code. Each outcome also
 * fills and sends one reset-password analytics event, built up across onCreate, initView and
 * sendChangeRequest. An OK reply finishes this screen, first opening the message screen when the
 * server returned text. NEEDAUTH logs the user out, and any other code shows the message and keeps
 * the form open. The phone number is not kept in a field; it is read from the intent again at send
 * time.
 */
package com.cyneria.iq.mobil;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.cyneria.iq.mobil.provider.manager.obsalio.BCObsalioResetPasswordEvent;
import com.cyneria.iq.mobil.volley.VolleyRequestApplication;
import com.cyneria.iq.models.BasicResponseModel;
import com.cyneria.iq.models.User;
import com.cyneria.iq.utils.GsonRequest;
import com.cyneria.iq.utils.Helper;
import com.cyneria.iq.utils.ServiceHelper;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivity;
import com.obsalio.Obsalio;

import org.json.JSONObject;

public class ForgotPasswordWithSmsValidationActivity extends SlidingActivity {
    private static final String EXTRA_MATCH_BEGINS = "EXTRA_MATCH_BEGINS";
    private static final String EXTRA_GSM_NUMBER = "EXTRA_GSM_NUMBER";
    private static final String EXTRA_REFERRING_PAGE = "EXTRA_REFERRING_PAGE";

    private boolean isMatchBeginsPage;
    private boolean isMyAccount;

    private Button btnChangePassword;
    private EditText txtSMSCode;
    private EditText txtNewPassword;
    private ProgressDialog mProgressDialog;
    private BCObsalioResetPasswordEvent forgotEvent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forgot_password_with_sms);
        setBehindContentView(R.layout.sliding_menu);

        // The event must exist before initView runs, because initView already sets the referring
        // page on it; moving this line below initView would hit a null event.
        forgotEvent = new BCObsalioResetPasswordEvent();

        // Use Toolbar instead of ActionBar
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setContentInsetsRelative(0, toolbar.getContentInsetStartWithNavigation());
        }
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        // The button lambda in initView uses this reference to hide the keyboard.
        ForgotPasswordWithSmsValidationActivity activity = this;
        initView(activity);

        // The analytics id is added only when a stored user object exists under this preference
        // key; otherwise the event goes out without it.
        User segmentData = Helper.getPrefObject(activity, "com.cyneria.iq.user_segment_data", User.class);
        if( segmentData != null ){
            forgotEvent.setAnalyticsId(segmentData.getAnalyticsId());
        }

        forgotEvent.setMethod("phone");
        forgotEvent.setResetPasswordType("native");
        forgotEvent.setOperatingSystem("android");
        forgotEvent.setAppVersion("4.7.3b600");
        forgotEvent.setClickResendSMS(false);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }
        // Returns false for every item, including home after it has finished the activity.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Reads the two boolean extras, which are false when absent, and wires the button; the GSM
     * number extra stays in the intent for sendChangeRequest.
     */
    private void initView(ForgotPasswordWithSmsValidationActivity activity) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isMatchBeginsPage = bundle.getBoolean(EXTRA_MATCH_BEGINS);
            isMyAccount = bundle.getBoolean(EXTRA_REFERRING_PAGE);
        }
        forgotEvent.setReferringPage(isMyAccount ? "myaccount" : "login");

        txtSMSCode = findViewById(R.id.et_sms_code);
        txtNewPassword = findViewById(R.id.et_password);

        btnChangePassword = findViewById(R.id.b_change_password);

        btnChangePassword.setOnClickListener(v -> {
            Helper.hideKeyboard(activity);
            // Both fields are trimmed but not checked for emptiness here, so the server's reply
            // decides whether they are accepted.
            sendChangeRequest(txtSMSCode.getText().toString().trim(), txtNewPassword.getText().toString().trim());
        });
    }


    public static class ActivityBuilder {
        private boolean isMatchBeginsPage;
        private String mGsmNumber;
        private boolean isMyAccount;

        /**
         * All three values are set together; a null number here is written as a null extra.
         */
        public ActivityBuilder isMatchBeginsPage(boolean matchPage, boolean isMyAccount, String gsmNumber) {
            this.isMatchBeginsPage = matchPage;
            this.mGsmNumber = gsmNumber;
            this.isMyAccount = isMyAccount;
            return this;
        }

        public void start(Context context) {
            Intent starter = new Intent(context, ForgotPasswordWithSmsValidationActivity.class);
            starter.putExtra(EXTRA_MATCH_BEGINS, this.isMatchBeginsPage);
            starter.putExtra(EXTRA_GSM_NUMBER, this.mGsmNumber);
            starter.putExtra(EXTRA_REFERRING_PAGE, this.isMyAccount);
            context.startActivity(starter);
        }
    }

    /**
     * resetKey is the typed SMS code; the service receives the body keys resetKey, password and
     * GsmNumber.
     */
    private void sendChangeRequest(String resetKey, String password) {
        mProgressDialog = Helper.showProgressDialog(this,
                getResources().getString(R.string.info_processing),
                "TAG");

        Helper.sendAnalyticsEvent(this, "changePassword", "Click", "", "0");

        final String senderUrl = new ServiceHelper<BasicResponseModel>().SERVICE_CHANGE_PASSWORD_WITH_SMS;

        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("resetKey", resetKey);
            jsonRequest.put("password", password);
            // This line needs the intent to have extras, and the number comes from
            // EXTRA_GSM_NUMBER as written by the builder.
            jsonRequest.put("GsmNumber", getIntent().getExtras().getString(EXTRA_GSM_NUMBER));
            // The typed code is kept off the event, so no outcome reports it.
            forgotEvent.setOtpReferanceNumber(null);

            GsonRequest<BasicResponseModel> sender = new GsonRequest<BasicResponseModel>(this, Request.Method.POST, senderUrl,
                    jsonRequest.toString(), BasicResponseModel.class,
                    response -> {
                        Helper.hideProgress(mProgressDialog);
                        String message = response.getMessage();
                        // NEEDAUTH is excluded here so it reaches its own branch. For example,
                        // "OK" leads to success, "NEEDAUTH" to logout, and "BAD" to a fail event
                        // with the server message as its cause.
                        if (!response.getErrCode().equals("OK") && !response.getErrCode().equals("NEEDAUTH")) {
                            forgotEvent.setResetPasswordResut("fail");
                            forgotEvent.setFailCause(response.getMessage());
                            Obsalio.sendEvent(forgotEvent);
                            Helper.showMessageInfo(this, response.getMessage()).show();
                        } else if (response.getErrCode().equals("NEEDAUTH")) {
                            forgotEvent.setResetPasswordResut("needauth");
                            forgotEvent.setFailCause(response.getMessage());
                            Obsalio.sendEvent(forgotEvent);
                            Helper.logOutUser(this);
                        } else if (response.getErrCode().equals("OK")) {
                            forgotEvent.setResetPasswordResut("success");
                            Obsalio.sendEvent(forgotEvent);
                            // A non-empty message goes to the message screen, which shows it as
                            // plain text unless it contains "@". With an empty or null message
                            // this screen simply finishes.
                            if (response.getMessage() != null && !response.getMessage().isEmpty()) {
                                new ForgotPasswordWithActivationMessageActivity.ActivityBuilder()
                                        .isMatchBeginsPage(isMatchBeginsPage)
                                        .addEmailInfo(response.getMessage())
                                        .start(this);
                            }
                            finish();
                        }
                    },
                    error -> {
                        Helper.hideProgress(mProgressDialog);
                        // Volley errors show a fixed resource text instead of the error's own
                        // message, and they send no analytics event.
                        Helper.showMessageInfo(this,
                                getResources().getString(R.string.msg_change_password_error, 146)).show();
                    });

            VolleyRequestApplication.getInstance(this).addToRequestQueue(sender, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
