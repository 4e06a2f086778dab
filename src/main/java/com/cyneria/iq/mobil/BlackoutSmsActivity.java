/*
 * Runs an SMS-code screen for a blackout product with a visible countdown. onCreate reads the
 * timeout, message and product id from the intent extras, starts runnableCountDown on
 * handlerCountDown and subscribes to BlackoutEvent on the bus so the screen closes once activation
 * succeeds. The OK button checks the typed code and hands it to CheckBlackOut; the resend button
 * asks LiveTvChannelsFetcher for a new SMS and, on success, restarts the countdown with the
 * returned timeout. When the count reaches zero, code entry is disabled, resending is enabled and
 * an alert is shown; onDestroy stops the ticks, drops the subscription and dismisses the progress
 * dialog.
 */
package com.cyneria.iq.mobil;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Switch;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.cyneria.iq.mobil.customViews.EditTextRoboto;
import com.cyneria.iq.mobil.customViews.RobotoButton;
import com.cyneria.iq.mobil.customViews.TextViewRoboto;
import com.cyneria.iq.mobil.livetv.LiveTvChannelsFetcher;
import com.cyneria.iq.mobil.livetv.LiveTvFetcherCallback;
import com.cyneria.iq.mobil.provider.EventS;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.util.BusRx;
import com.cyneria.iq.models.SmsDataObject;
import com.cyneria.iq.utils.CheckBlackOut;
import com.cyneria.iq.utils.Helper;
import com.dynatrace.android.callback.Callback;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivity;

import io.reactivex.disposables.Disposable;

public class BlackoutSmsActivity extends SlidingActivity {


    private Context mContext;

    private TextViewRoboto txtSmsRemainingTime;
    private TextViewRoboto txtMessage;
    private Switch chkNoSms;
    private EditTextRoboto txtSmsVerificationtext;
    private RobotoButton btnSmsOk;
    private RobotoButton btnSendSmsAgain;
    private String smsCode;
    /**
     * Remaining time in milliseconds; each tick of runnableCountDown subtracts 1000 and SetTimer
     * formats what is left.
     */
    private long timerCount;

    private String mProductId;
    private boolean buyPPV;
    private boolean needSMSToBuy;
    private String mSmsTimeOut;
    private String mMessage;
    private Handler handlerCountDown;
    private Handler handlerCheckTime;

    private ProgressDialog mProgressDialog;
    private Disposable blackoutEventDisposable;

    /**
     * Ticks once a second on the handler: it decrements, redraws and reposts itself before testing
     * for zero, so the zero branch has to remove that fresh post. With a timeout of 3000 the label
     * goes 00:02, 00:01, 00:00, and on the third tick the count is zero and the screen switches to
     * the resend state.
     */
    public final Runnable runnableCountDown = new Runnable()
    {
        @Override
        public void run() {
            timerCount = timerCount - 1000;
            SetTimer();
            handlerCountDown.postDelayed(this, 1000);

            if (timerCount == 0)
            {
                btnSendSmsAgain.setEnabled(true);
                btnSmsOk.setEnabled(false);
                txtSmsVerificationtext.setEnabled(false);
                // Cancels the repost made just above; without it the ticks would keep running past
                // zero into negative values.
                handlerCountDown.removeCallbacks(this);
                SetTimer();
                SendAlert();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Every lifecycle method here calls Callback before its super call, and each click handler
        // pairs onClick_ENTER with onClick_EXIT in a finally block so the exit call runs even on
        // an early return.
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blackout_sms);

        setBehindContentView(R.layout.sliding_menu);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSlidingMenu().setSlidingEnabled(false);

        Bundle extras = getIntent().getExtras();
        mContext = this;
        // The timeout is parsed below with Long.parseLong, so it must be a decimal count of
        // milliseconds; a missing or non-numeric value throws NumberFormatException and aborts
        // onCreate.
        mSmsTimeOut = extras.getString("com.cyneria.iq.extra_sms_blackout_timeout");
        mMessage = extras.getString("com.cyneria.iq.extra_sms_blackout_message");
        mProductId = extras.getString("com.cyneria.iq.extra_blackout_product_id");
        buyPPV = extras.getBoolean("com.cyneria.iq.extra_buy_ppv",false);
        needSMSToBuy = extras.getBoolean("com.cyneria.iq.extra_need_sms_to_buy",false);

        txtSmsVerificationtext = (EditTextRoboto) findViewById(R.id.txtSmsCode);
        btnSmsOk = (RobotoButton) findViewById(R.id.btnSmsOk);
        btnSendSmsAgain = (RobotoButton) findViewById(R.id.btnSendSmsAgain);
        txtSmsRemainingTime = (TextViewRoboto) findViewById(R.id.txtSmsRemainingTime);
        txtMessage = (TextViewRoboto) findViewById(R.id.txtMessage);

        timerCount = Long.parseLong(mSmsTimeOut);
        chkNoSms = (Switch) findViewById(R.id.chkNoSms);

        handlerCountDown = new Handler();
        // The first tick comes one second after creation, so until then the remaining-time label
        // shows only its layout text.
        handlerCountDown.postDelayed(runnableCountDown, 1000);
        handlerCheckTime = new Handler();

        // Shared by the resend flow: showProgress shows it, both fetcher callbacks hide it, and
        // onDestroy dismisses it.
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(getResources().getString(R.string.info_processing));
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);

        // CheckBlackOut.activateBlackOut publishes BlackoutEvent when the service answers OK.
        blackoutEventDisposable = BusRx.getInstance().listen(EventS.BlackoutEvent.class).subscribe(event -> finish());

        // mMessage must be non-null here because equals is called on it; an empty string leaves
        // txtMessage with its layout text.
        if(!mMessage.equals("")){
            txtMessage.setText(mMessage);
        }

        btnSmsOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Callback.onClick_ENTER(v);
                try {
                    smsCode = txtSmsVerificationtext.getText().toString().trim();

                    // Empty and invalid codes both get the same alert and return before any
                    // request is made.
                    if (smsCode.equals("")) {
                        Helper.showMessageInfo(mContext, getResources().getString(R.string.alert_emptySMSCode)).show();
                        return;
                    }

                    if(!Helper.isSmsCodeValid(smsCode))
                    {
                        Helper.showMessageInfo(mContext, getResources().getString(R.string.alert_emptySMSCode)).show();
                        return;
                    }

                    // The second argument is true when the switch is off, so turning chkNoSms on
                    // passes false. The screen does not close here; it finishes only when the bus
                    // delivers a BlackoutEvent.
                    new CheckBlackOut(mContext).activateBlackOut(smsCode, !chkNoSms.isChecked(), mProductId);
                } finally {
                    Callback.onClick_EXIT();
                }
            }
        });

        btnSendSmsAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Callback.onClick_ENTER(v);
                try {
                    // The progress dialog stays up until one of the two fetcher callbacks calls
                    // hideProgress.
                    showProgress();
                    LiveTvChannelsFetcher liveTvFetcher = new LiveTvChannelsFetcher();
                    liveTvFetcher.sendBlackOutSms(new LiveTvFetcherCallback.LiveTvObjectFetcherCallback() {
                        @Override
                        public void onLiveTvRetrieved(Object liveTvObject, int from, int numberOfObjects) {
                            hideProgress();
                            SmsDataObject smsDataObject = (SmsDataObject) liveTvObject;
                            // Restarts the ticking that the zero branch stopped, replaces
                            // timerCount with the timeout from the response, then returns the
                            // controls to the code-entry state.
                            handlerCountDown.postDelayed(runnableCountDown, 1000);
                            timerCount = Long.parseLong(smsDataObject.getSmsTimeout());
                            btnSendSmsAgain.setEnabled(false);
                            btnSmsOk.setEnabled(true);
                            txtSmsVerificationtext.setEnabled(true);
                        }

                        @Override
                        public void onError(String errorMessage) {
                            hideProgress();
                            // The error alert is skipped once the activity is finishing, so no
                            // dialog is opened on a closing screen.
                            if (!isFinishing()) {
                                Helper.showMessageInfo(mContext, errorMessage).show();
                            }
                        }
                    }, mContext);
                } finally {
                    Callback.onClick_EXIT();
                }
            }
        });
}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Callback.onOptionsItemSelected_ENTER(item);
        try {
            // Up navigation closes the screen; false is returned for every item, handled or not.
            if(item.getItemId() == android.R.id.home)
            {
                finish();
                return false;
            }
            return false;
        } finally {
            Callback.onOptionsItemSelected_EXIT();
        }
    }

    @Override
    public void onDestroy() {
        Callback.onDestroy(this);
        super.onDestroy();

        // Removing the pending tick keeps runnableCountDown from touching views or raising alerts
        // after the activity is gone.
        handlerCountDown.removeCallbacks(runnableCountDown);
        blackoutEventDisposable.dispose();
        mProgressDialog.dismiss();
    }

    /**
     * Splits timerCount into minutes and seconds, each taken modulo 60, pads both to two
     * characters with '0' and puts the result in place of #time# in the resource text. For 125000
     * ms, minutes is 2 and seconds is 5, giving 02:05; for 3660000 ms minutes is 61 % 60 = 1, so
     * whole hours drop out of the display.
     */
    public void SetTimer(){

        String s = "";
        long sec=1000;
        long min=60*sec;

        long minutes = (timerCount/min) %60;
        long seconds = (timerCount/sec) %60;

         s = Helper.padLeft(String.valueOf(minutes), 2, '0') + ":" + Helper.padLeft(String.valueOf(seconds), 2, '0');

        txtSmsRemainingTime.setText(getResources().getString(R.string.info_SmsRemainingTime).replace("#time#", s));

    }

    /**
     * Posts to the UI thread a non-cancelable alert with a single close button, logging a display
     * event right after it is shown and a click event when the button is pressed.
     */
    public void SendAlert(){


        runOnUiThread(new Runnable() {
            @Override
            public void run() {



                new AlertDialog.Builder(mContext)
                        .setMessage(getString(R.string.info_BlackOutOverTimeSMS))
                        .setTitle(getString(R.string.str_info))
                        .setCancelable(false)
                        .setIcon(R.drawable.busy_wheel)
                        .setPositiveButton(getString(R.string.btn_close), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                final String message = getString(R.string.info_BlackOutOverTimeSMS);

                                FirebaseAnalyticsEvents.sendDialogClickEvent(mContext, null, "Info", message,
                                        getString(R.string.btn_close), null);

                                dialog.dismiss();
                            }
                        }).show();


                final String message = getString(R.string.info_BlackOutOverTimeSMS);
                FirebaseAnalyticsEvents.sendDialogDisplayEvent(mContext, null, "Info", message);


            }
        });


    }

    public interface BlackoutProcessCompletedCallback {
        void hasCompleted();
    }

    /**
     * Checks isShowing before posting and uses hide rather than dismiss, so the same dialog can be
     * shown again by a later resend.
     */
    private void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgressDialog.hide();
                }
            });
        }
    }

    private void showProgress() {
        if (mProgressDialog  != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgressDialog.show();
                }
            });
        }
    }

    @Override
    public void onPause() {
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
