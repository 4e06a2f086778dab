/*
 * Runs the screen where the user enters a code received by SMS, either to activate a blackout or
 * to buy an offer, as chosen by an intent extra. onCreate reads the extras, asks Play Services for
 * SMS user consent and starts a countdown that ticks once a second on a Handler. The receiver
 * registered between onStart and onStop opens the consent screen, and onActivityResult copies a
 * code of four or more digits into the input field. The subscribe button checks the code and
 * routes it by verification type, and when the countdown reaches zero the input is disabled and a
 * closing alert is shown.
 */
package com.cyneria.iq.mobil;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyneria.iq.mobil.products.ProductsFetcher;
import com.cyneria.iq.mobil.products.ProductsFetcherCallBack;
import com.cyneria.iq.mobil.provider.EventS;
import com.cyneria.iq.mobil.provider.base.activity.BaseActivity;
import com.cyneria.iq.mobil.provider.manager.action.Action;
import com.cyneria.iq.mobil.provider.manager.action.ActionManager;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.manager.firebase.PurchaseEventBuilder;
import com.cyneria.iq.mobil.provider.manager.obsalio.Builder.ObsalioPurchaseEventBuilder;
import com.cyneria.iq.mobil.provider.util.BusRx;
import com.cyneria.iq.models.SellingOfferData;
import com.cyneria.iq.models.SmsVerificationModel;
import com.cyneria.iq.utils.CheckBlackOut;
import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.Helper;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsVerificationActivity extends BaseActivity {

    private static final int SMS_CONSENT_REQUEST = 2;  // request code for the SMS user consent screen

    @BindView(R.id.et_sms_code)
    public EditText editTextSmsCode;
    @BindView(R.id.tv_sms_message)
    public TextView textViewMessage;
    @BindView(R.id.tv_sms_time)
    public TextView textViewTime;
    @BindView(R.id.b_subscribe)
    public Button buttonSubscribe;
    @BindView(R.id.ib_back)
    public ImageButton imageButtonBack;

    /**
     * Milliseconds left on the countdown, taken from the timeout extra and lowered by 1000 on each
     * tick.
     */
    private long timerCount;
    private Handler handlerCountDown;
    /**
     * Code typed by the user, set on each subscribe click and sent to the server by
     * checkVerificationCodeForOffer.
     */
    private String smsCode;
    private Context mContext;
    /**
     * Chooses the branch in onClickSubscribeButton and the button label; only BLACKOUT and OFFER
     * lead to an action.
     */
    private Enums.VerificationType mVerificationType;
    private String mProductId;
    /**
     * Offer details from the TAG_EXTRA_OFFER extra, used for the button title and the purchase
     * analytics; every type other than BLACKOUT needs it.
     */
    private SellingOfferData offerData;

    @OnClick(R.id.b_subscribe)
    public void onClickSubscribeButton() {

        // Trimming comes first, so a code of only spaces counts as empty.
        smsCode = editTextSmsCode.getText().toString().trim();
        editTextSmsCode.clearFocus();
        Helper.hideKeyboard(mContext, editTextSmsCode);
        // An empty code and a code rejected by Helper.isSmsCodeValid show the same message, so a
        // request goes out only for a non-empty code that passes validation.
        if (smsCode.equals("")) {
            Helper.showMessageInfo(mContext, getResources().getString(R.string.alert_emptySMSCode)).show();
        } else if (!Helper.isSmsCodeValid(smsCode)) {
            Helper.showMessageInfo(mContext, getResources().getString(R.string.alert_emptySMSCode)).show();
        } else {
            // Any verification type other than BLACKOUT and OFFER matches no case, and the click
            // then does nothing more.
            switch (mVerificationType) {
                case BLACKOUT:
                    CheckBlackOut checkBlackOut = new CheckBlackOut(mContext);
                    // The blackout path passes the code and the product id from the extras to
                    // CheckBlackOut and does not finish this activity itself.
                    checkBlackOut.activateBlackOut(smsCode, true, mProductId);
                    break;
                case OFFER:
                    checkVerificationCodeForOffer();
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_verification);
        ButterKnife.bind(this);

        // The extras are used without a null check, so the activity must be started with an intent
        // that carries them.
        Bundle extras = getIntent().getExtras();

        // From KitKat on, the spacer view is given the status bar height so that the content
        // starts below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = Helper.getStatusBarHeight(this);
            findViewById(R.id.s_for_status_bar).setMinimumHeight(statusBarHeight);
        }

        // A null sender lets a message from any sender trigger the consent broadcast; both
        // listeners are empty, so a failed start only means that no code is offered automatically.
        Task<Void> task = SmsRetriever.getClient(this).startSmsUserConsent(null);
        task.addOnSuccessListener(aVoid -> {
            // successfully started retriever, expect broadcast intent
        });

        task.addOnFailureListener(e -> {
            // failed to start retriever
        });

        mContext = this;
        // The timeout is in milliseconds and defaults to 0 when the extra is absent.
        int timerLeft= extras.getInt("com.cyneria.iq.extra_sms_timeout",0);
        mVerificationType = Enums.VerificationType.get(extras.getInt("com.cyneria.iq.extra_sms_verification_for", 0));
        mProductId=extras.getString("com.cyneria.iq.extra_blackout_product_id");
        String message = extras.getString("com.cyneria.iq.message", null);
        offerData = (SellingOfferData) extras.get("TAG_EXTRA_OFFER");
        timerCount = timerLeft;
        handlerCountDown = new Handler();
        // The first tick is posted one second out, so the first time shown is the timeout minus
        // one second.
        handlerCountDown.postDelayed(runnableCountDown, 1000);
        if(message!=null)
            textViewMessage.setText(message);

        imageButtonBack.setOnClickListener(view -> onBackPressed());
        // BLACKOUT uses a fixed approve label; every other type reads its label from offerData,
        // which therefore must be present.
        if (mVerificationType == Enums.VerificationType.BLACKOUT)
            buttonSubscribe.setText(getString(R.string.btn_Approve2));
        else
            buttonSubscribe.setText(offerData.getButtonTitle());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            editTextSmsCode.setLetterSpacing(0.6f);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering with SmsRetriever.SEND_PERMISSION means only a broadcaster that holds that
        // permission can deliver to this receiver.
        IntentFilter filter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        registerReceiver(smsVerificationReceiver, filter, SmsRetriever.SEND_PERMISSION, null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // This must pair with the registration in onStart, because unregistering a receiver that
        // is not registered throws IllegalArgumentException.
        unregisterReceiver(smsVerificationReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home item closes the screen; the method returns false in every case.
        if (id == android.R.id.home) {
            finish();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending tick so the runnable stops firing and touching views after the
        // activity is destroyed.
        handlerCountDown.removeCallbacks(runnableCountDown);
    }

    /**
     * Ticks once a second: it lowers timerCount, redraws the time, posts itself again, and stops
     * when the count is exactly zero.
     */
    public final Runnable runnableCountDown = new Runnable() {
        @Override
        public void run() {

            timerCount -= 1000;

            SetTimer();

            // The next tick is posted before the zero check, so the removeCallbacks below is what
            // cancels it; without that call the count would keep going below zero.
            handlerCountDown.postDelayed(this, 1000);

            // Only an exact zero ends the countdown; for example, a 120000 ms timeout reaches zero
            // after 120 ticks.
            if (timerCount == 0) {
                // Disabling both views blocks further submissions once time is up, before the
                // alert closes the screen.
                buttonSubscribe.setEnabled(false);
                editTextSmsCode.setEnabled(false);
                handlerCountDown.removeCallbacks(this);
                SetTimer();
                SendAlert();
            }
        }
    };

    /**
     * Splits timerCount into minutes and seconds; for example, 125000 ms gives minute 2 and second
     * 5. Each part goes through Helper.padLeft with width 2 and '0', and the two are joined with a
     * colon. The % 60 on minutes wraps durations of an hour or more.
     */
    public void SetTimer() {
        long minute = (timerCount / (60 * 1000)) % 60;
        long second = (timerCount / 1000) % 60;

        textViewTime.setText(Helper.padLeft(String.valueOf(minute), 2, '0') + ":" + Helper.padLeft(String.valueOf(second), 2, '0'));
    }

    /**
     * Shows an alert that cannot be cancelled and whose only button closes the activity, and logs
     * both the display and the click to analytics.
     */
    public void SendAlert() {
        runOnUiThread(() -> {
            String message = getString(R.string.info_BlackOutOverTimeSMS);
            new AlertDialog.Builder(mContext)
                    .setMessage(message)
                    .setTitle(getString(R.string.str_info))
                    .setCancelable(false)
                    .setIcon(R.drawable.busy_wheel)
                    .setPositiveButton(getString(R.string.btn_close), (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        finish();
                        FirebaseAnalyticsEvents.sendDialogClickEvent(SmsVerificationActivity.this, null, "Info", message,
                                getString(R.string.btn_close), null);
                    })
                    .show();
            FirebaseAnalyticsEvents.sendDialogDisplayEvent(SmsVerificationActivity.this, null, "Info", message);
        });
    }


    /**
     * Sends smsCode to the server while a progress dialog is shown. On success it publishes a
     * BlackoutEvent, posts REFRESH_OFFER_LIST, sets RESULT_OK, records purchase analytics from
     * offerData and finishes.
     */
    private void checkVerificationCodeForOffer() {
        ProgressDialog mProgressDialog = Helper.showProgressDialog(mContext, mContext.getResources().getString(R.string.info_processing), "checkVerificationCode");
        ProductsFetcher productsFetcher = new ProductsFetcher();
        productsFetcher.checkVerificationCode(new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
                    @Override
                    public void onProductsRetrieved(Object jsonObject) {
                        SmsVerificationModel response = (SmsVerificationModel) jsonObject;
                        Helper.hideProgress(mProgressDialog);
                        // When the server returns a message, these steps wait until the user
                        // presses OK in the alert; without a message, the else branch runs the
                        // same steps at once.
                        if (response.getMessage() != null) {
                            Helper.createAlertBuilder(mContext, response.getMessage())
                                    .setPositiveButton(R.string.info_ok, (dialog1, which1) -> {
                                        FirebaseAnalyticsEvents.sendDialogClickEvent(mContext, null, "Info", response.getMessage(),
                                                mContext.getString(R.string.info_ok), null);
                                        BusRx.getInstance().publish(new EventS.BlackoutEvent());
                                        ActionManager.getInstance().postAction(Action.REFRESH_OFFER_LIST);
                                        setResult(RESULT_OK);
                                        ArrayList<Parcelable> items = new ArrayList<>();
                                        items.add(new PurchaseEventBuilder.PurchaseItemBuilder()
                                                .setItemId(offerData.getItemId())
                                                .setItemName(offerData.getItemName())
                                                .setItemVariant(offerData.getVariant())
                                                .setItemBrand("beIN Connect")
                                                .setCurrency(offerData.getCurrency())
                                                .setPrice(offerData.getPrice())
                                                .setQuantity(1L)
                                                .setNumberOfScreens(offerData.getVariant())
                                                .setProductType(offerData.getProductType())
                                                .setAutoRenew(offerData.isAutoRenew() ? "true" : "false")
                                                .setPeriod(offerData.getPeriodText()).build());

                                        // The non-discounted price is the price plus the discount;
                                        // for example, price 30 and discount 10 give 40.
                                        new PurchaseEventBuilder().setCurrency(offerData.getCurrency())
                                                .setDiscount(offerData.getDiscount())
                                                .setPaymentType(offerData.getPaymentType())
                                                .setValue(offerData.getPrice())
                                                .setNonDiscountedPrice(offerData.getPrice() + offerData.getDiscount())
                                                .setItems(items).sendEvent(SmsVerificationActivity.this);
                                        // A payment type of exactly Fatura or fatura is reported
                                        // as phone_bill; any other value passes through unchanged.
                                        new ObsalioPurchaseEventBuilder()
                                                .setItemId(offerData.getItemId())
                                                .setItemName(offerData.getType())
                                                .setItemPrice(offerData.getPrice())
                                                .setCurrency(offerData.getCurrency())
                                                .setPaymentType(offerData.getPaymentType().equals("Fatura") || offerData.getPaymentType().equals("fatura") ? "phone_bill" : offerData.getPaymentType()).build();
                                        // finish comes last, so setResult and the events take
                                        // effect before the activity closes.
                                        finish();
                                    }).show();
                            FirebaseAnalyticsEvents.sendDialogDisplayEvent(mContext, null, "Info", response.getMessage());
                        } else {
                            BusRx.getInstance().publish(new EventS.BlackoutEvent());
                            ActionManager.getInstance().postAction(Action.REFRESH_OFFER_LIST);
                            setResult(RESULT_OK);

                            ArrayList<Parcelable> items = new ArrayList<>();
                            items.add(new PurchaseEventBuilder.PurchaseItemBuilder()
                                    .setItemId(offerData.getItemId())
                                    .setItemName(offerData.getItemName())
                                    .setItemVariant(offerData.getVariant())
                                    .setItemBrand("beIN Connect")
                                    .setCurrency(offerData.getCurrency())
                                    .setPrice(offerData.getPrice())
                                    .setQuantity(1L)
                                    .setNumberOfScreens(offerData.getVariant())
                                    .setProductType(offerData.getProductType())
                                    .setAutoRenew(offerData.isAutoRenew() ? "true" : "false")
                                    .setPeriod(offerData.getPeriodText()).build());

                            new PurchaseEventBuilder().setCurrency(offerData.getCurrency())
                                    .setDiscount(offerData.getDiscount())
                                    .setPaymentType(offerData.getPaymentType())
                                    .setValue(offerData.getPrice())
                                    .setNonDiscountedPrice(offerData.getPrice() + offerData.getDiscount())
                                    .setItems(items).sendEvent(SmsVerificationActivity.this);
                            new ObsalioPurchaseEventBuilder()
                                    .setItemId(offerData.getItemId())
                                    .setItemName(offerData.getType())
                                    .setItemPrice(offerData.getPrice())
                                    .setCurrency(offerData.getCurrency())
                                    .setPaymentType(offerData.getPaymentType().equals("Fatura") || offerData.getPaymentType().equals("fatura") ? "phone_bill" : offerData.getPaymentType()).build();

                            finish();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // On error the progress dialog is hidden and the error text is shown; the
                        // screen stays open so the user can try again.
                        Helper.hideProgress(mProgressDialog);
                        Helper.showMessageInfo(mContext, error).show();
                    }
                },

                mContext,
                smsCode,
                "checkVerificationCode");
    }

    /**
     * Receives the consent broadcast while the activity is started and, on a SUCCESS status, opens
     * the consent screen that lets the user share the message.
     */
    private final BroadcastReceiver smsVerificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                Status smsRetrieverStatus = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

                // Any other status, including a null one, is ignored, and no code is filled in
                // automatically.
                if (smsRetrieverStatus != null && smsRetrieverStatus.getStatusCode() == CommonStatusCodes.SUCCESS) {
                    Intent consentIntent = extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);
                    try {
                        // The request code SMS_CONSENT_REQUEST ties the answer back to
                        // onActivityResult.
                        Helper.startActivityForResultInSafe(SmsVerificationActivity.this, consentIntent, SMS_CONSENT_REQUEST);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an approved consent screen is handled; if the user declines, the field is left for
        // manual entry.
        if (requestCode == SMS_CONSENT_REQUEST && resultCode == RESULT_OK) {
            String smsMessage = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
            String smsCode = parseOneTimeCode(smsMessage);
            if (smsCode != null) {
                // The parsed code is only placed in the field; the user still has to press the
                // button to submit it.
                editTextSmsCode.setText(smsCode);
            }
        }
    }

    private String parseOneTimeCode(String smsMessage) {
        // Matches the first run of four or more digits; for example, 'code 12 is 834512' yields
        // 834512, while a message whose digit runs are all shorter than four yields null.
        Pattern pattern = Pattern.compile("(\\d{4,})");
        Matcher matcher = pattern.matcher(smsMessage);

        if (matcher.find()) {
            return matcher.group(0);
        } else {
            return null;
        }
    }
}
