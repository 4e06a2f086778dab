/*
 * Screen where the user confirms a new secure device with a code sent by SMS before the code's
 * validity runs out. onCreate reads the validity, message and device id from the intent, wires the
 * buttons and stamps the start time. onResume and tick then count down against the wall clock; at
 * zero, Next and the code field are disabled and resending becomes possible. While the screen is
 * started, a receiver hands on the SMS User Consent prompt, and an accepted message fills the code
 * field. Verify and resend calls run through ApiClient with observers held in timeoutCallback,
 * which onDestroy disposes along with the pending countdown.
 */
package com.cyneria.iq.mobil.provider.view.secureDevice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.cyneria.iq.mobil.provider.network.model.response.secureDevice.DeviceRegistrationResponse;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonObject;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ApiClient;
import unnamed.AppUtils;
import com.cyneria.iq.mobil.provider.base.activity.BaseActivity;
import unnamed.ClickTracker;
import unnamed.InteractionTracker;
import unnamed.ResendCodeObserver;
import unnamed.VerifyDeviceObserver;

public class AddSecureDeviceActivity extends BaseActivity {

    /**
     * Holds the verify and resend subscriptions; onDestroy disposes them together.
     */
    public CompositeDisposable timeoutCallback;
    /**
     * Seconds of validity left, recomputed from startTimeMillis rather than counted down by one,
     * and held at 0 once expired.
     */
    public int remainingSeconds;
    public Button nextButton;
    public TextView timerText;
    public TextView descriptionText;
    public String message;
    public String userDeviceId;
    public EditText verificationCodeField;
    public EditText deviceNameField;
    /**
     * Wall-clock time in milliseconds when the countdown began, set by startCountdown.
     */
    public long startTimeMillis;
    public final Handler handler = new Handler();
    public int validitySeconds;
    /**
     * The same Runnable instance must be posted and removed, which is why tick and onResume both
     * go through this field.
     */
    public Runnable resendRunnable;
    /**
     * When set at destruction, onDestroy shows its message in a completion dialog on the current
     * activity.
     */
    public BaseResponse pendingResponse = null;

    public final BroadcastReceiver smsReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive( Context context,  Intent intent) {
            // Only the SMS_RETRIEVED broadcast is handled; a missing status, or one other than
            // SUCCESS, ends the handling here.
            if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                Status status = (Status) extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS");
                if (status != null && status.getStatusCode() == CommonStatusCodes.SUCCESS) {
                    Intent messageIntent = (Intent) extras.getParcelable("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT");
                    try {
                        ComponentName componentName = messageIntent.resolveActivity(getPackageManager());
                        // Only launch the consent intent if it resolves to Google's consent prompt
                        if (componentName.getPackageName().equalsIgnoreCase("com.google.android.gms") && componentName.getClassName().equalsIgnoreCase("com.google.android.gms.auth.api.phone.ui.UserConsentPromptActivity")) {
                            // On Android O and later, the URI grant flags are cleared before
                            // launch, so the consent activity is started without URI permissions
                            // carried by the intent; an ActivityNotFoundException is printed and
                            // ignored.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                messageIntent.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                messageIntent.removeFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                messageIntent.removeFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                                messageIntent.removeFlags(Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                            }
                            consentLauncher.launch(messageIntent, null);
                        }
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity reaches STARTED; the result goes to onConsentResult.
     */
    public ActivityResultLauncher<Intent> consentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onConsentResult);

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_secure_device);

        resendRunnable = this::tick;

        // A missing VALIDITY_SECONDS extra gives 0, and onResume then disables Next at once.
        int intExtra = getIntent().getIntExtra("VALIDITY_SECONDS", 0);
        remainingSeconds = intExtra;
        validitySeconds = intExtra;
        message = getIntent().getStringExtra("MESSAGE");
        userDeviceId = getIntent().getStringExtra("USER_DEVICE_ID");

        final ImageButton backButton = (ImageButton) findViewById(R.id.ib_back);
        timerText = (TextView) findViewById(R.id.timer);
        final TextView resendCode = (TextView) findViewById(R.id.resend_code);
        descriptionText = (TextView) findViewById(R.id.description);
        final TextView deviceFullName = (TextView) findViewById(R.id.device_full_name);
        verificationCodeField = (EditText) findViewById(R.id.verification_code);
        deviceNameField = (EditText) findViewById(R.id.device_name);
        nextButton = (Button) findViewById(R.id.next_button);

        backButton.setOnClickListener(v -> onBackPressed());

        resendCode.setPaintFlags(resendCode.getPaintFlags() | 8);
        deviceFullName.setText(getDeviceName());
        nextButton.setOnClickListener(v -> onNextClicked(this, v));

        resendCode.setOnClickListener(v -> onResendClicked(this, v));

        timeoutCallback = new CompositeDisposable();

        // startCountdown only stamps the time and enables the controls; the first tick is posted
        // by onResume, which follows onCreate.
        startCountdown();

        // A null sender lets a message from any sender start the consent flow. Success needs no
        // action here, and a failure is only printed.
        Task<Void> startSmsUserConsent = SmsRetriever.getClient(this).startSmsUserConsent(null);

        startSmsUserConsent.addOnSuccessListener(result -> { });
        startSmsUserConsent.addOnFailureListener(Throwable::printStackTrace);
    }

    @Override
    public void onDestroy() {
        Dialog completedDialog;
        super.onDestroy();
        // Disposing the requests and removing the pending tick stop callbacks into the views of a
        // destroyed screen.
        timeoutCallback.dispose();
        handler.removeCallbacks(resendRunnable);
        BaseResponse baseResponse = this.pendingResponse;
        if (baseResponse != null) {
            String stringExtra = baseResponse.getMessage();
            // This activity is going away, so the dialog is built on the activity GlobalState
            // reports as current. Its second button closes the dialog and opens the device list
            // over that activity.
            Activity currentActivity = GlobalState.getInstance().currentActivity;
            View personalizedDialog = LayoutInflater.from(currentActivity).inflate(R.layout.dialog_secure_device_completed, null);
            AlertDialog create = new AlertDialog.Builder(currentActivity).setView(personalizedDialog).create();
            completedDialog = create;
            TextView messageTextView = (TextView) personalizedDialog.findViewById(R.id.message_text);
            Button okButton = (Button) personalizedDialog.findViewById(R.id.ok_button);
            Button secureDevicesButton = (Button) personalizedDialog.findViewById(R.id.secure_devices_button);
            messageTextView.setText(stringExtra);
            okButton.setOnClickListener(v -> completedDialog.dismiss());
            secureDevicesButton.setOnClickListener(v -> { completedDialog.dismiss(); showDevices(currentActivity); });
            create.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Elapsed whole seconds since the countdown began: with 120 seconds of validity and 30.4 s
        // elapsed, 120 − 30 leaves 90.
        long currentTimeMillis = (Calendar.getInstance().getTime().getTime() - this.startTimeMillis) / 1000;
        this.remainingSeconds = this.validitySeconds - ((int) currentTimeMillis);
        // Expired: the timer shows 00:00, and Next and the code field are disabled without posting
        // a tick.
        if (this.remainingSeconds <= 0) {
            this.remainingSeconds = 0;
            timerText.setText(formatRemainingTime());
            nextButton.setAlpha(0.5f);
            nextButton.setFocusable(false);
            nextButton.setClickable(false);
            verificationCodeField.setFocusable(false);
            return;
        }
        // Removing before posting keeps a single tick loop running even when a tick is still
        // pending from before.
        handler.removeCallbacks(resendRunnable);
        handler.post(resendRunnable);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The receiver listens only between onStart and onStop, so consent broadcasts are handled
        // only while the screen is started.
        registerReceiver(smsReceiver, new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED"));
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterReceiver(smsReceiver);
    }

    private void submitVerificationCode() {
        // An empty code is rejected with a toast before any dialog is shown or request is made.
        if (verificationCodeField.getText().toString().isEmpty()) {
            Toast.makeText(this, getString(R.string.msg_empty_verification_code), 0).show();
            return;
        }

        ProgressDialog showLoadingDialog = AppUtils.showProgressDialog(this, getResources().getString(R.string.info_processing));

        JsonObject jsonObject = new JsonObject();

        // An empty name field falls back to the manufacturer, model and Android release from
        // getDeviceName.
        if (deviceNameField.getText().toString().isEmpty()) {
            jsonObject.addProperty("DeviceName", getDeviceName());
        } else {
            jsonObject.addProperty("DeviceName", deviceNameField.getText().toString());
        }

        jsonObject.addProperty("VerificationCode", verificationCodeField.getText().toString());
        jsonObject.addProperty("UserDeviceId", userDeviceId);

        CompositeDisposable disposable = timeoutCallback;

        // Answers arrive on the main thread. Adding the observer to timeoutCallback ties it to the
        // dispose in onDestroy.
        Single<BaseResponse> request = ApiClient.getInstance().verifyDevice(jsonObject).observeOn(AndroidSchedulers.mainThread());
        VerifyDeviceObserver observer = new VerifyDeviceObserver(this, this, showLoadingDialog);
        request.subscribe(observer);
        disposable.add(observer);
    }

    private void resendCode() {
        // Resending is refused while any validity is left: with 45 seconds remaining, the toast
        // carries 45 and no request is made.
        if (remainingSeconds > 0) {
            Toast.makeText(this, getString(R.string.message_resend_code, remainingSeconds), 0).show();
            return;
        }

        ProgressDialog showLoadingDialog = AppUtils.showProgressDialog(this, getResources().getString(R.string.info_processing));

        CompositeDisposable disposable = timeoutCallback;

        // The resend request sends no body; ResendCodeObserver receives the result on the main
        // thread.
        Single<DeviceRegistrationResponse> request = ApiClient.getInstance().resendVerificationCode().observeOn(AndroidSchedulers.mainThread());
        ResendCodeObserver observer = new ResendCodeObserver(this, this, showLoadingDialog);
        request.subscribe(observer);
        disposable.add(observer);
    }

    public final String formatRemainingTime() {
        // Zero-padded mm:ss: 125 seconds gives "02:05" and 600 gives "10:00"; from 100 minutes on,
        // the minutes take three digits.
        int minutes = remainingSeconds / 60;
        int seconds = remainingSeconds % 60;

        String min = String.valueOf(minutes);
        String sec = String.valueOf(seconds);

        if (minutes < 10) min = "0" + min;
        if (seconds < 10) sec = "0" + sec;

        return min + ":" + sec;
    }

    public final String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE;
    }

    public final void startCountdown() {
        // Later values of remainingSeconds are all computed from this time.
        startTimeMillis = Calendar.getInstance().getTime().getTime();

        // A null message leaves the layout's description text as it is.
        if (message != null) {
            descriptionText.setText(message);
        }

        nextButton.setAlpha(1.0f);
        nextButton.setFocusable(true);
        nextButton.setClickable(true);
        verificationCodeField.setFocusableInTouchMode(true);
        verificationCodeField.setFocusable(true);
    }

    public static void onNextClicked(AddSecureDeviceActivity activity, View view) {
        // The finally block records the end of the interaction even if submitVerificationCode
        // throws.
        ClickTracker.onClickStart(view);
        try {
            activity.submitVerificationCode();
        } finally {
            InteractionTracker.onInteractionEnd(InteractionTracker.Action.Clicked);

        }
    }

    public static void onResendClicked(AddSecureDeviceActivity activity, View view) {
        // Same tracking wrapper as onNextClicked, here around resendCode.
        ClickTracker.onClickStart(view);
        try {
            activity.resendCode();
        } finally {
            InteractionTracker.onInteractionEnd(InteractionTracker.Action.Clicked);

        }
    }

    /**
     * One countdown step: the seconds left of the code's validity on the timer, again in a second
     * while any are left; at 0 Next and the code field are disabled.
     */
    public final void tick() {
        // Any other pending tick is removed first, so at most one stays queued.
        handler.removeCallbacks(resendRunnable);
        // Recomputed from the wall clock rather than decremented, so late ticks do not make the
        // timer drift: 119,800 ms elapsed of 120 seconds gives 120 − 119 = 1.
        remainingSeconds = validitySeconds - (int) ((Calendar.getInstance().getTime().getTime() - startTimeMillis) / 1000);
        if (remainingSeconds <= 0) {
            remainingSeconds = 0;
            timerText.setText(formatRemainingTime());
            nextButton.setAlpha(0.5f);
            nextButton.setFocusable(false);
            nextButton.setClickable(false);
            verificationCodeField.setFocusable(false);
            return;
        }
        timerText.setText(formatRemainingTime());
        handler.postDelayed(resendRunnable, 1000);
    }

    /**
     * The user let the app read the SMS: its code (the first run of 4 to 8 digits) fills the code
     * field.
     */
    public final void onConsentResult(ActivityResult result) {
        // A cancelled prompt or an empty result leaves the field as it was.
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) {
            return;
        }
        String sms = result.getData().getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
        if (sms == null) {
            return;
        }
        // The first run wins and at most eight digits are taken: "Code 12345, valid 2 min" gives
        // "12345", while "1234567890" gives "12345678". A run of three digits or fewer is skipped.
        Matcher matcher = Pattern.compile("\\d{4,8}").matcher(sms);
        if (matcher.find()) {
            verificationCodeField.setText(matcher.group());
        }
    }

    /**
     * The user's secure devices over the current screen.
     */
    public static void showDevices(Activity activity) {
        // Activities that are not a FragmentActivity get nothing. Otherwise the list is added over
        // the content view and put on the back stack, so Back removes it.
        if (activity instanceof androidx.fragment.app.FragmentActivity) {
            ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new DevicesFragment())
                    .addToBackStack(null)
                    .commit();
        }
    }

    public static final int INITIAL_VALUE = 0;
}
