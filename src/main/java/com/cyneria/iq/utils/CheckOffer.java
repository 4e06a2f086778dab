/*
 * Places an offer order and drives the screens around it. Each sell method shows a progress dialog
 * and calls ProductsFetcher.addOrder with the offer's ids and billing values. On success it either
 * opens SMS verification or shows an info alert, then posts REFRESH_OFFER_LIST; on error it shows
 * the message. The Activity-based sell methods also send a purchase analytics event. The static
 * mProgressDialog is the only state shared across calls: the sell methods set it, and hideProgress
 * or the showOffersForMatches callbacks clear it.
 */
package com.cyneria.iq.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.SmsVerificationActivity;
import com.cyneria.iq.mobil.asyncTasks.AsyncTaskCallback;
import com.cyneria.iq.mobil.asyncTasks.InflateOffersForMatchesDialogAsyncTask;
import com.cyneria.iq.mobil.asyncTasks.InflateOffersForMatchesDialogAsyncTaskNew;
import com.cyneria.iq.mobil.products.ProductsFetcher;
import com.cyneria.iq.mobil.products.ProductsFetcherCallBack;
import com.cyneria.iq.mobil.provider.manager.action.Action;
import com.cyneria.iq.mobil.provider.manager.action.ActionManager;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.manager.firebase.PurchaseEventBuilder;
import com.cyneria.iq.models.ProductOfferModelNew;
import com.cyneria.iq.models.ProductOfferOthersModel;
import com.cyneria.iq.models.SellingOfferData;
import com.cyneria.iq.models.SmsVerificationModel;

import java.util.ArrayList;

public class CheckOffer {

    /**
     * Holds only the most recent progress dialog until it is hidden; each sellProduct call
     * overwrites it, and showOffersForMatches hides whatever is stored here without creating one.
     */
    public static ProgressDialog mProgressDialog;

    /**
     * Hides the given dialog and clears the static field only when it still points to that dialog.
     * Example: call A shows dialog a, then call B shows b; when A's response arrives, a is hidden
     * but mProgressDialog keeps b.
     */
    private static void hideProgress(ProgressDialog progressDialog) {
        Helper.hideProgress(progressDialog);
        if (mProgressDialog == progressDialog) mProgressDialog = null;
    }

    /**
     * Fragment flavour: on success it hides both the progress dialog and the passed dialog. Its
     * close button reports back by calling the fragment's onActivityResult itself.
     */
    public static void sellProduct(Context context, Dialog dialog, Fragment fragment, SellingOfferData offerData) {
        // Kept in a final local so each callback hides the dialog of its own call, even after a
        // later call overwrites mProgressDialog.
        final ProgressDialog progressDialog = Helper.showProgressDialog(context, context.getResources().getString(R.string.info_processing));
        mProgressDialog = progressDialog;

        // The verification flag passed to the order is true unless getNeedVerification returns
        // Boolean.FALSE, so a null value counts as needing verification.
        new ProductsFetcher().addOrder(new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(Object response) {
                // The response is cast to SmsVerificationModel whichever branch follows, since its
                // message or duration is used in both.
                final SmsVerificationModel smsResponse = (SmsVerificationModel) response;
                hideProgress(progressDialog);
                Helper.hideDialog(dialog);
                // When verification is needed, the SMS screen takes over and no alert is shown
                // here; otherwise an info alert carries the server message.
                if (offerData.getNeedVerification()) {
                    startSmsVerification(fragment, smsResponse, offerData);
                } else {
                    Helper.createAlertBuilder(context, smsResponse.getMessage()).setPositiveButton(context.getString(R.string.btn_close), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            FirebaseAnalyticsEvents.sendDialogClickEvent(context, null, "Info", smsResponse.getMessage(), context.getString(R.string.btn_close), null);
                            // Reports request code 2 with RESULT_OK and no data, the same request
                            // code startSmsVerification uses for its result.
                            fragment.onActivityResult(2, Activity.RESULT_OK, null);
                        }
                    }).show();
                    // The display event is logged right after show; the click event is logged only
                    // when the close button is pressed.
                    FirebaseAnalyticsEvents.sendDialogDisplayEvent(context, null, "Info", smsResponse.getMessage());
                }
                // Runs after either branch, so offer lists are refreshed once the order succeeds;
                // the error path never posts it.
                CheckOffer.postOfferSuccessAction();
            }

            @Override
            public void onError(String message) {
                // Only the progress dialog is hidden on failure; the passed dialog stays open
                // behind the error message.
                hideProgress(progressDialog);
                Helper.showMessageInfo(context, message).show();
            }
        }, context, !Boolean.FALSE.equals(offerData.getNeedVerification()), offerData.getUsageSpecId(), offerData.getBillFrequency(),
                offerData.getBillFrequencyTypeCd(), offerData.getOfferFromId(), offerData.getOfferToId(), offerData.getServiceAccountId());
    }

    /**
     * Activity flavour: the close button restarts the same activity class with request_type_intent
     * 2, and a purchase analytics event is sent after either branch.
     */
    public static void sellProduct(Context context, Dialog dialog, Activity activity, SellingOfferData offerData) {
        final ProgressDialog progressDialog = Helper.showProgressDialog(context, context.getResources().getString(R.string.info_processing));
        mProgressDialog = progressDialog;

        new ProductsFetcher().addOrder(new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(Object response) {
                final SmsVerificationModel smsResponse = (SmsVerificationModel) response;
                // The progress dialog is hidden before branching, so it does not remain over the
                // SMS screen or the alert.
                hideProgress(progressDialog);

                if (offerData.getNeedVerification()) {
                    startSmsVerification(activity, smsResponse, offerData);
                } else {
                    Helper.createAlertBuilder(context, smsResponse.getMessage()).setPositiveButton(context.getString(R.string.btn_close), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            FirebaseAnalyticsEvents.sendDialogClickEvent(context, null, "Info", smsResponse.getMessage(), context.getString(R.string.btn_close), null);
                            Intent intent = new Intent(context, activity.getClass());
                            intent.putExtra("com.cyneria.iq.request_type_intent", 2);
                            activity.startActivity(intent);
                        }
                    }).show();
                    FirebaseAnalyticsEvents.sendDialogDisplayEvent(context, null, "Info", smsResponse.getMessage());
                }


                // Builds a one-item purchase list with quantity 1. The offer's variant fills both
                // the item variant and the number of screens, and auto-renew is sent as the text
                // true or false.
                ArrayList<Parcelable> itemsPurchasedObject = new ArrayList<Parcelable>();
                itemsPurchasedObject.add(new PurchaseEventBuilder.PurchaseItemBuilder()
                        .setItemId(offerData.getItemId())
                        .setItemName(offerData.getItemName())
                        .setItemVariant(offerData.getVariant())
                        .setItemBrand("Sample TV")
                        .setCurrency(offerData.getCurrency())
                        .setPrice(offerData.getPrice())
                        .setQuantity(1L)
                        .setNumberOfScreens(offerData.getVariant())
                        .setProductType(offerData.getProductType())
                        .setAutoRenew(offerData.isAutoRenew() ? "true" : "false")
                        .setPeriod(offerData.getPeriodText())
                        .build());
                PurchaseEventBuilder purchaseEventBuilder = new PurchaseEventBuilder();
                // The non-discounted price is price plus discount, so a price of 8 with a discount
                // of 2 reports 10.
                purchaseEventBuilder.setCurrency(offerData.getCurrency())
                        .setDiscount(offerData.getDiscount())
                        .setPaymentType(offerData.getPaymentType())
                        .setValue(offerData.getPrice())
                        .setNonDiscountedPrice(offerData.getPrice() + offerData.getDiscount())
                        .setItems(itemsPurchasedObject)
                        .sendEvent(context);

                CheckOffer.postOfferSuccessAction();
            }

            @Override
            public void onError(String message) {
                hideProgress(progressDialog);
                Helper.showMessageInfo(context, message).show();
            }
        }, context, !Boolean.FALSE.equals(offerData.getNeedVerification()), offerData.getUsageSpecId(), offerData.getBillFrequency(),
                offerData.getBillFrequencyTypeCd(), offerData.getOfferFromId(), offerData.getOfferToId(), offerData.getServiceAccountId());
    }

    /**
     * VOD flavour: it hides the passed dialog like the Fragment flavour, and its close button sets
     * RESULT_OK and finishes the activity instead of restarting it.
     */
    public static void sellProductForVOD(Context context, Dialog dialog, Activity activity, SellingOfferData offerData) {
        final ProgressDialog progressDialog = Helper.showProgressDialog(context, context.getResources().getString(R.string.info_processing));
        mProgressDialog = progressDialog;

        new ProductsFetcher().addOrder(new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(Object response) {
                final SmsVerificationModel smsResponse = (SmsVerificationModel) response;
                hideProgress(progressDialog);
                Helper.hideDialog(dialog);
                if (offerData.getNeedVerification()) {
                    startSmsVerification(activity, smsResponse, offerData);
                } else {
                    Helper.createAlertBuilder(context, smsResponse.getMessage()).setPositiveButton(context.getString(R.string.btn_close), (dialog, which) -> {
                        FirebaseAnalyticsEvents.sendDialogClickEvent(context, null, "Info", smsResponse.getMessage(), context.getString(R.string.btn_close), null);

                        Intent intent = new Intent(context, activity.getClass());
                        intent.putExtra("com.cyneria.iq.request_type_intent", 2);
                        // Finishing with RESULT_OK hands that result to whatever started this
                        // activity for a result.
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }).show();
                    FirebaseAnalyticsEvents.sendDialogDisplayEvent(context, null, "Info", smsResponse.getMessage());
                }

                // Same purchase event as the Activity flavour, built from the same offer fields.
                ArrayList<Parcelable> itemsPurchasedObject = new ArrayList<Parcelable>();
                itemsPurchasedObject.add(new PurchaseEventBuilder.PurchaseItemBuilder()
                        .setItemId(offerData.getItemId())
                        .setItemName(offerData.getItemName())
                        .setItemVariant(offerData.getVariant())
                        .setItemBrand("Sample TV")
                        .setCurrency(offerData.getCurrency())
                        .setPrice(offerData.getPrice())
                        .setQuantity(1L)
                        .setNumberOfScreens(offerData.getVariant())
                        .setProductType(offerData.getProductType())
                        .setAutoRenew(offerData.isAutoRenew() ? "true" : "false")
                        .setPeriod(offerData.getPeriodText())
                        .build());
                PurchaseEventBuilder purchaseEventBuilder = new PurchaseEventBuilder();
                purchaseEventBuilder.setCurrency(offerData.getCurrency())
                        .setDiscount(offerData.getDiscount())
                        .setPaymentType(offerData.getPaymentType())
                        .setValue(offerData.getPrice())
                        .setNonDiscountedPrice(offerData.getPrice() + offerData.getDiscount())
                        .setItems(itemsPurchasedObject)
                        .sendEvent(context);

                CheckOffer.postOfferSuccessAction();
            }

            @Override
            public void onError(String message) {
                hideProgress(progressDialog);
                Helper.showMessageInfo(context, message).show();
            }
        }, context, !Boolean.FALSE.equals(offerData.getNeedVerification()), offerData.getUsageSpecId(), offerData.getBillFrequency(),
                offerData.getBillFrequencyTypeCd(), offerData.getOfferFromId(), offerData.getOfferToId(), offerData.getServiceAccountId());
    }

    /**
     * The callback reads mProgressDialog when the task completes, not when this method is called,
     * so it hides whichever dialog is stored at that moment.
     */
    public static void showOffersForMatches(Context context, Fragment fragment, ProductOfferOthersModel productOfferModel) {
        new InflateOffersForMatchesDialogAsyncTask(context, new AsyncTaskCallback() {
            @Override
            public void Completed(Object returnData) {
                hideProgress(mProgressDialog);
            }
        }, productOfferModel, fragment).execute();
    }

    public static void showOffersForMatches(Context context, Fragment fragment, ProductOfferModelNew productOfferModel) {
        // Same as the overload above, for the newer offer model, with the callback written as a
        // lambda.
        new InflateOffersForMatchesDialogAsyncTaskNew(context, returnData -> hideProgress(mProgressDialog), productOfferModel, fragment).execute();
    }

    /**
     * Broadcasts REFRESH_OFFER_LIST through the ActionManager singleton; each sell method calls it
     * only from its success callback.
     */
    private static void postOfferSuccessAction() {
        ActionManager.getInstance().postAction(Action.REFRESH_OFFER_LIST);
    }

    /**
     * Opens SmsVerificationActivity for an OFFER verification. It passes the response's duration
     * as the timeout, the offer's verification message and the offer itself, and request code 2
     * routes the result back to this fragment.
     */
    private static void startSmsVerification(Fragment fragment, SmsVerificationModel verificationResponse, SellingOfferData sellingOfferData) {
        Intent intent = new Intent(fragment.getContext(), SmsVerificationActivity.class);
        intent.putExtra("com.cyneria.iq.extra_sms_timeout", verificationResponse.getDuration());
        intent.putExtra("com.cyneria.iq.extra_sms_verification_for", Enums.VerificationType.OFFER.getCode());
        intent.putExtra("com.cyneria.iq.message", sellingOfferData.getVerificationMessage());
        intent.putExtra("TAG_EXTRA_OFFER", sellingOfferData);
        fragment.startActivityForResult(intent, 2);
    }

    /**
     * Same extras as the Fragment overload, plus FLAG_ACTIVITY_CLEAR_TOP. The calling activity is
     * finished right after the launch, so it does not stay behind the verification screen.
     */
    private static void startSmsVerification(Activity activity, SmsVerificationModel verificationResponse, SellingOfferData sellingOfferData) {
        final Intent intent = new Intent(activity, SmsVerificationActivity.class);
        intent.putExtra("com.cyneria.iq.extra_sms_timeout", verificationResponse.getDuration());
        intent.putExtra("com.cyneria.iq.extra_sms_verification_for", Enums.VerificationType.OFFER.getCode());
        intent.putExtra("com.cyneria.iq.message", sellingOfferData.getVerificationMessage());
        intent.putExtra("TAG_EXTRA_OFFER", sellingOfferData);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Helper.startActivityForResultInSafe(activity, intent, 2);
        activity.finish();
    }
}
