/*
 * Collects a phone number or email address, cleans it up, and posts it to the forgot-password
 * service through Volley. On an OK reply it opens the email-confirmation screen when the value
 * contains "@", and the SMS code screen otherwise, then finishes. The click handler stores the
 * cleaned value in mUserName, and sendSms and its response callback read that field later, so
 * sendSms relies on the handler having run first. The two boolean extras read in onCreate are not
 * used here; they are only passed on to the next screen. Other screens start this one through the
 * nested builder.
 */
package com.cyneria.iq.mobil;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.cyneria.iq.mobil.provider.base.activity.BaseActivity;
import com.cyneria.iq.mobil.volley.VolleyRequestApplication;
import com.cyneria.iq.models.ForgotPasswordModel;
import com.cyneria.iq.utils.GsonRequest;
import com.cyneria.iq.utils.Helper;
import com.cyneria.iq.utils.ServiceHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends BaseActivity {

    public String TAG = "ForgotPassword";
    /**
     * These key strings are the same ones the other reset screens use, and the builder below
     * writes exactly the keys that onCreate reads.
     */
    private static final String EXTRA_MATCH_BEGINS = "EXTRA_MATCH_BEGINS";
    private static final String EXTRA_REFERRING_PAGE = "EXTRA_REFERRING_PAGE";

    /**
     * Both stay false when the activity starts without extras; they are only forwarded to
     * whichever screen comes next.
     */
    private boolean isMatchBeginsPage;
    private boolean isMyAccount;
    public Context mContext;
    public ProgressDialog mProgressDialog;
    public EditText editTextMember;
    public String mUserName;
    public ArrayList<String> pageNavigation;
    public Button btnContinue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forgot_password);
        mContext = this;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isMatchBeginsPage = bundle.getBoolean(EXTRA_MATCH_BEGINS);
            isMyAccount = bundle.getBoolean(EXTRA_REFERRING_PAGE);
        }
        btnContinue = findViewById(R.id.b_continue);

        editTextMember = findViewById(R.id.et_user_name);

        // The order matters: an empty field stops early, then spaces are removed and prefixes are
        // cut, and only the remaining text is validated before any request is made.
        btnContinue.setOnClickListener(v -> {
            mUserName = editTextMember.getText().toString().trim();
            if (mUserName.equals("")) {
                Helper.showMessageInfo(mContext,
                        getResources().getString(R.string.alert_emptyGsmNo)).show();
                return;
            } else {
                mUserName = mUserName.replace(" ", "");

                // Strip the country code and leading zero from the number
                if (mUserName.startsWith("+90"))
                    mUserName = mUserName.substring(3);

                // The checks run one after another, so they can stack: "+90 0532 000 00 00"
                // becomes "+9005320000000", loses "+90" to give "05320000000", skips this check,
                // then loses the leading zero to end as "5320000000".
                if (mUserName.startsWith("90"))
                    mUserName = mUserName.substring(2);

                if (mUserName.startsWith("0"))
                    mUserName = mUserName.substring(1);

                // Email addresses also pass through the steps above, and this one helper judges
                // both forms.
                if (!Helper.isPhoneEmailValid(mUserName)) {
                    Helper.showMessageInfo(mContext,
                            getResources().getString(R.string.alert_invalidGsmNo)).show();
                    return;
                }

                sendSms();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // The list is rebuilt on every resume, so each return to the front reports a page view
        // with a single-entry path.
        pageNavigation = new ArrayList<>();
        pageNavigation.add("ResetPass");
        Helper.sendAnalyticsPageViewNew(mContext, pageNavigation);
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

    public void sendSms() {
        // The dialog is kept in a field so that both callbacks can hide it, and TAG also labels
        // the queued request.
        mProgressDialog = Helper.showProgressDialog(mContext, getResources().getString(R.string.info_processing), TAG);
        Helper.hideKeyboard(ForgotPasswordActivity.this);

        Helper.sendAnalyticsEvent(mContext, "resetpass", "Click", "", "0");
        final String senderUrl = new ServiceHelper<ForgotPasswordModel>().SERVICE_FORGOT_PASSWORD;

        JSONObject jsonRequest = new JSONObject();

        try {
            // The cleaned value from the click handler goes under the GsmNumber key, whether it is
            // a phone number or an email.
            jsonRequest.put("GsmNumber", mUserName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        GsonRequest<ForgotPasswordModel> sender = new GsonRequest<ForgotPasswordModel>(mContext, Request.Method.POST, senderUrl,
                jsonRequest.toString(), ForgotPasswordModel.class,
                response -> {
                    Helper.hideProgress(mProgressDialog);
                    // Any ErrCode other than OK shows the server's message and leaves the user on
                    // this screen to try again.
                    if (!response.getErrCode().equals("OK")) {
                        Helper.showMessageInfo(mContext, response.getMessage()).show();
                    } else {
                        if (mUserName.contains("@")) {
                            new ForgotPasswordWithActivationMessageActivity.ActivityBuilder()
                                    .addEmailInfo(mUserName)
                                    .addReferringPage(isMyAccount)
                                    .isMatchBeginsPage(isMatchBeginsPage)
                                    .start(ForgotPasswordActivity.this);

                        } else {
                            new ForgotPasswordWithSmsValidationActivity.ActivityBuilder()
                                    .isMatchBeginsPage(isMatchBeginsPage, isMyAccount, mUserName)
                                    .start(ForgotPasswordActivity.this);
                        }
                        // The activity finishes only on success, so it drops out of the back stack
                        // once the next step is open and stays open after a failure.
                        finish();
                    }
                },
                error -> {
                    Helper.hideProgress(mProgressDialog);
                    Helper.showMessageInfo(mContext, error.getMessage()).show();
                });

        // The request runs asynchronously, and the callbacks above run later against this
        // activity's fields.
        VolleyRequestApplication.getInstance(mContext).addToRequestQueue(sender, TAG);
    }

    /**
     * If isMatchBeginsPage is never called, the builder writes both extras as false.
     */
    public static class ActivityBuilder {
        private boolean isMatchBeginsPage;
        private boolean isMyAccount;

        public ActivityBuilder isMatchBeginsPage(boolean setMatchBeginsPage, boolean myAccount) {
            isMatchBeginsPage = setMatchBeginsPage;
            isMyAccount = myAccount;
            return this;
        }

        public void start(Context context) {
            Intent starter = new Intent(context, ForgotPasswordActivity.class);
            starter.putExtra(EXTRA_MATCH_BEGINS, isMatchBeginsPage);
            starter.putExtra(EXTRA_REFERRING_PAGE, isMyAccount);
            context.startActivity(starter);
        }
    }
}
