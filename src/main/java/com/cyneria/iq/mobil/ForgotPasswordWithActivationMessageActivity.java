/*
 * Shows the final message of a password reset and offers two ways on: back to login, or to a home
 * screen. The EXTRA_EMAIL extra carries either an email address or some other text. An email
 * address is formatted into a string resource and reported as a successful email reset. Any other
 * text is shown as it is. The analytics event is created and filled in onCreate before initView
 * sends it, so that order must be kept.
 */
package com.cyneria.iq.mobil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.cyneria.iq.mobil.provider.manager.obsalio.BCObsalioResetPasswordEvent;
import com.cyneria.iq.mobil.provider.view.home.activity.HomeActivity;
import com.cyneria.iq.mobil.provider.view.sport.match.StartingMatchActivity;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivity;
import com.obsalio.Obsalio;

public class ForgotPasswordWithActivationMessageActivity extends SlidingActivity {
    /**
     * These use the same key strings as the other reset screens, so the values callers put in line
     * up with what is read here.
     */
    private static final String EXTRA_MATCH_BEGINS = "EXTRA_MATCH_BEGINS";
    private static final String EXTRA_EMAIL = "EXTRA_EMAIL";
    private static final String EXTRA_REFERRING_PAGE = "EXTRA_REFERRING_PAGE";

    private TextView tvMessage;
    private Button btnHome;
    private Button btnLogin;

    /**
     * False when no extras arrive; it picks the home button's destination and is passed on to the
     * login screen.
     */
    private boolean isMatchBeginsPage;
    /**
     * Holds either an email or a plain server message, and is null when no extras were given, in
     * which case the text view is left as the layout set it.
     */
    private String message;
    private BCObsalioResetPasswordEvent forgotEvent;
    private boolean isMyAccount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forgot_password_with_activation_message);
        setBehindContentView(R.layout.sliding_menu);

        forgotEvent = new BCObsalioResetPasswordEvent();

        // Use Toolbar instead of ActionBar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setContentInsetsRelative(0, toolbar.getContentInsetStartWithNavigation());
        }
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isMatchBeginsPage = bundle.getBoolean(EXTRA_MATCH_BEGINS);
            message = bundle.getString(EXTRA_EMAIL);
            isMyAccount = bundle.getBoolean(EXTRA_REFERRING_PAGE);
        }
        // When isMyAccount is false, which includes a builder on which addReferringPage was never
        // called, the event reports login as the referring page.
        forgotEvent.setReferringPage(isMyAccount ? "myaccount" : "login");
        forgotEvent.setResetPasswordType("native");
        forgotEvent.setOperatingSystem("android");
        forgotEvent.setAppVersion("4.7.3b600");
        forgotEvent.setClickResendSMS(false);

        initView();
    }


    private void initView() {
        tvMessage = findViewById(R.id.tv_message);
        btnHome = findViewById(R.id.b_home);
        btnLogin = findViewById(R.id.b_login);

        // The "@" test tells the two callers apart: the first reset screen passes the typed email,
        // while the SMS screen passes the server's reply text. Only the email path sends the event
        // here, and plain messages send nothing.
        if (message != null && message.contains("@")) {
            tvMessage.setText(getResources().getString(R.string.message_forgot_password_activation_mail,
                    message));
            forgotEvent.setMethod("email");
            forgotEvent.setResetPasswordResut("success");
            Obsalio.sendEvent(forgotEvent);
        } else if (message != null) {
            tvMessage.setText(message);
        }

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LoginActivity.ActivityBuilder()
                        .isMatchBeginsPage(isMatchBeginsPage)
                        .start(ForgotPasswordWithActivationMessageActivity.this);
            }
        });

        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity closes this activity and those below it in the task that share
                // its affinity before the next screen starts, so the reset screens are not left
                // behind it.
                finishAffinity();
                if(!isMatchBeginsPage){
                    startActivity(new Intent(ForgotPasswordWithActivationMessageActivity.this,
                            HomeActivity.class));
                } else {
                    startActivity(new Intent(ForgotPasswordWithActivationMessageActivity.this,
                            StartingMatchActivity.class));
                }
            }
        });

    }


    public static class ActivityBuilder {
        private boolean isMatchBeginsPage;
        private String email;
        private boolean isMyAccount;

        public ActivityBuilder isMatchBeginsPage(boolean setMatchBeginsPage) {
            isMatchBeginsPage = setMatchBeginsPage;
            return this;
        }

        public ActivityBuilder addEmailInfo(String email) {
            this.email = email;
            return this;
        }

        /**
         * The boxed Boolean is unboxed into a primitive field, so a null argument throws a
         * NullPointerException.
         */
        public ActivityBuilder addReferringPage(Boolean myAccount) {
            this.isMyAccount = myAccount;
            return this;
        }

        public void start(Context context) {
            Intent starter = new Intent(context, ForgotPasswordWithActivationMessageActivity.class);
            starter.putExtra(EXTRA_MATCH_BEGINS, this.isMatchBeginsPage);
            starter.putExtra(EXTRA_REFERRING_PAGE, this.isMyAccount);
            starter.putExtra(EXTRA_EMAIL, this.email);
            // With CLEAR_TOP, if this activity is already in the task, the activities above it are
            // removed rather than another copy being stacked on top.
            starter.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(starter);
        }
    }
}
