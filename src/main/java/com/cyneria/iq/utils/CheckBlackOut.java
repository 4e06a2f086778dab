/*
 * Sends a request to watch a live channel, a DVR replay or a live sports event to its next step:
 * the live player, a blackout prompt, an offers screen or an error message. Each entry point asks
 * LiveTvChannelsFetcher for stream or CDN data and branches on the response's action type. Most
 * entry points first fill the shared ConvivaMetric through a setConvivaValues overload, and most
 * show a progress dialog. A BLAKCOUT response opens BlackOutInfoDialog, whose listener calls
 * createBlackoutRequest. That leads either to SmsVerificationActivity with request code 1 or
 * straight to activateBlackOut, which publishes a BlackoutEvent on BusRx. The mContext,
 * mProgressDialog and requestTAG fields are shared by every request made through one instance, so
 * each new request replaces the dialog and tag of the previous one.
 */
package com.cyneria.iq.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cyneria.iq.fragments.dialog.BlackOutInfoDialog;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.SmsVerificationActivity;
import com.cyneria.iq.mobil.livetv.LiveTvChannelsFetcher;
import com.cyneria.iq.mobil.livetv.LiveTvFetcherCallback;
import com.cyneria.iq.mobil.products.ProductsFetcherCallBack;
import com.cyneria.iq.mobil.provider.EventS;
import com.cyneria.iq.mobil.provider.manager.firebase.common.PageMapping;
import com.cyneria.iq.mobil.provider.network.model.response.livesports.LiveSportsItem;
import com.cyneria.iq.mobil.provider.util.BusRx;
import com.cyneria.iq.mobil.provider.util.ConvivaEvents;
import com.cyneria.iq.mobil.provider.util.ConvivaMetric;
import com.cyneria.iq.mobil.provider.util.DynamicObsalioPlayEvent;
import com.cyneria.iq.mobil.provider.view.player.live.LivePlayerActivity;
import com.cyneria.iq.mobil.provider.view.sport.detail.match.MatchDetailActivity;
import com.cyneria.iq.mobil.provider.view.sport.detail.match.OffersActivity;
import com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity;
import com.cyneria.iq.models.CdnData;
import com.cyneria.iq.models.ChannelPermissionModel;
import com.cyneria.iq.models.ContentCdnModel;
import com.cyneria.iq.models.CreateBlackoutDataModel;
import com.cyneria.iq.models.LiveChannelsObject;
import com.cyneria.iq.models.ProductOfferModelNew;
import com.cyneria.iq.models.ProductOfferOthersModel;
import com.cyneria.iq.models.Products;
import com.cyneria.iq.models.TvProgrammeObject;

import java.util.ArrayList;

import javax.annotation.Nullable;

public class CheckBlackOut {


    /**
     * Each request method overwrites this before its fetcher call and passes it to the fetcher and
     * to Helper.showProgressDialog, so it holds only the name of the latest request.
     */
    private String requestTAG = "CheckBlackOut";
    /**
     * Must be an Activity for most calls: hideProgress, showProgress and most of the finishing
     * checks cast it to Activity, and those casts throw ClassCastException for any other Context.
     */
    public Context mContext;
    /**
     * Every method that shows a progress dialog replaces this field. The callbacks read the field
     * when they run, not the dialog their own request created. If two requests are in flight, both
     * hide whichever dialog was stored last.
     */
    public ProgressDialog mProgressDialog;

    /**
     * The given context is used to start activities, read string resources, build dialogs and
     * report to ConvivaEvents. Per the field note above, it must be an Activity for most of the
     * request methods.
     */
    public CheckBlackOut(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Posts the hide to the UI thread, so any callback can call it. Dialog.hide() keeps the dialog
     * object, so showProgress can reopen the same one. Does nothing when no dialog was ever stored
     * or when it is not currently showing.
     */
    public void hideProgress() {

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            ((Activity) mContext).runOnUiThread(() -> mProgressDialog.hide());
        }
    }

    /**
     * Reopens the last stored dialog on the UI thread. Does nothing until some request has created
     * one.
     */
    public void showProgress() {
        if (mProgressDialog != null) {
            ((Activity) mContext).runOnUiThread(() -> mProgressDialog.show());
        }
    }


    /**
     * Asks the fetcher for channel permission with stream data and launches the player with a DVR
     * seek offset. Unlike the getCdnUrl family, it reads the ChannelPermissionModel shape: stream
     * data, blackout data or an offer list, in that order of precedence.
     */
    public void checkChannelPermissionWithDVR(Fragment fragment, String channelName, String id, String number, String channelCategory, String programmeName, String name, int seekOffset) {
        // Records this request's name in the shared field before the fetcher call, which receives
        // it as its tag.
        requestTAG = "checkChannelPermissionWithDVR";

        // Uses the two-argument Helper.showProgressDialog, with no tag, unlike the other request
        // methods.
        mProgressDialog = Helper.showProgressDialog(mContext, mContext.getResources().getString(R.string.info_processing));

        new LiveTvChannelsFetcher().checkChannelPermission(new LiveTvFetcherCallback.LiveTvObjectFetcherCallback() {
            @Override
            public void onLiveTvRetrieved(Object data, int currentPage, int maxPage) {
                // Everything below runs inside one try block. A cast failure or a call on a
                // missing field is printed and otherwise dropped, after the dialog has already
                // been hidden.
                try {
                    hideProgress();

                    ChannelPermissionModel channelPermission = (ChannelPermissionModel) data;
                    // Stream data takes precedence. When it is present, the player starts even if
                    // the response also carries blackout data or offers.
                    if (channelPermission.getStreamData() != null) {
                        Intent intent = new Intent(mContext, LivePlayerActivity.class);

                        // Each of the four stream URLs passes through ConvertUtils.DecodeUrl
                        // before it goes into the intent. The "_sub" extra carries the value of
                        // getStreamDubUrl().
                        intent.putExtra("com.cyneria.iq.extra_channel_stream_url_hd", ConvertUtils.DecodeUrl(channelPermission.getStreamData().getStreamHdUrl()));
                        intent.putExtra("com.cyneria.iq.extra_channel_stream_url_sd", ConvertUtils.DecodeUrl(channelPermission.getStreamData().getStreamSdUrl()));
                        intent.putExtra("com.cyneria.iq.extra_channel_stream_url_sub", ConvertUtils.DecodeUrl(channelPermission.getStreamData().getStreamDubUrl()));
                        intent.putExtra("com.cyneria.iq.extra_channel_stream_url_org", ConvertUtils.DecodeUrl(channelPermission.getStreamData().getStreamOrgUrl()));
                        intent.putExtra("com.cyneria.iq.extra_channel_stream_p", channelPermission.getStreamData().getStrP());
                        intent.putExtra("com.cyneria.iq.extra_channel_vast_url", channelPermission.getStreamData().getVastUrl());
                        intent.putExtra("com.cyneria.iq.extra_channel_licence_end_date", channelPermission.getStreamData().getLicenseEndMilisecond());
                        intent.putExtra("com.cyneria.iq.extra_channel_programmename", programmeName);
                        intent.putExtra("com.cyneria.iq.extra_channelname", channelName);
                        intent.putExtra("com.cyneria.iq.extra_channelno", number);
                        intent.putExtra("com.cyneria.iq.extra_channelid", id);
                        intent.putExtra("com.cyneria.iq.extra_channel_cat_id", channelCategory);
                        // The seek offset is forwarded unchanged as an int so the player can start
                        // away from the live edge for DVR playback.
                        intent.putExtra("com.cyneria.iq.seek_offset", seekOffset);
                        intent.putExtra("com.cyneria.iq.extra_codec_type", channelPermission.getStreamData().getCodecType());
                        intent.putExtra("com.cyneria.iq.extra_is_live_sport", channelPermission.getStreamData().isLiveSport());
                        intent.putExtra("com.cyneria.iq.extra_cancel_blackout", channelPermission.getStreamData().getIsCancelableBlackout());
                        intent.putExtra("com.cyneria.iq.extra_channel_cat_name", name);
                        mContext.startActivity(intent);
                    } else if (channelPermission.getErrCode().equals("OK") && channelPermission.getBlackOutData() != null) {
                        // With error code "OK" and blackout data, the dialog is shown with screen
                        // name "live_tv" and the caller's name as category. Closing it requests a
                        // "TV" blackout keyed by the channel number, with an empty network
                        // response.
                        showBlackOutMessageDialog(fragment.getFragmentManager(), channelPermission.getBlackOutData().getBlackoutMessage(), channelName, id, programmeName, "live_tv", name, (result) -> createBlackoutRequest(fragment, "TV", number, ""));
                    } else if (channelPermission.getErrCode().equals("OK") && channelPermission.getOfferList() != null) {
                        // Copies the SMS-needed flag, offers and message into a
                        // ProductOfferOthersModel, the shape CheckOffer.showOffersForMatches
                        // takes. If the code is not "OK", or neither blackout data nor offers are
                        // present, nothing follows the hidden dialog.
                        ProductOfferOthersModel response = new ProductOfferOthersModel();
                        response.setNeedVerification(channelPermission.getNeedSmsToBuy());
                        response.setOffers(channelPermission.getOfferList());
                        response.setMessage(channelPermission.getMessage());
                        CheckOffer.showOffersForMatches(mContext, fragment, response);
                    }

                } catch (Exception ex) {
                    // Only the stack trace is printed. No message reaches the user, and no
                    // playback failure is reported.
                    ex.printStackTrace();

                }
            }

            @Override
            public void onError(String message) {
                // Hides the dialog through the field helper and shows the fetcher's message. This
                // path makes no ConvivaEvents failure report.
                hideProgress();
                Helper.showMessageInfo(mContext, message).show();
            }
        }, mContext, requestTAG, channelName, id, channelCategory);
    }

    /**
     * Activates a blackout without a fragment to notify. On success only the BlackoutEvent is
     * published, so listeners on BusRx are the sole way to learn of it.
     */
    public void activateBlackOut(String concurrency, boolean isSms, String productID) {
        requestTAG = "activateBlockOut";

        mProgressDialog = Helper.showProgressDialog(mContext, mContext.getResources().getString(R.string.info_processing), requestTAG);

        // The boolean isSms is sent as an int flag: true becomes 1 and false becomes 0.
        new LiveTvChannelsFetcher().verifySmsForBlackout(new LiveTvFetcherCallback.LiveTvObjectFetcherCallback() {
            @Override
            public void onLiveTvRetrieved(Object data, int currentPage, int maxPage) {
                Helper.hideProgress(mProgressDialog);
                // The response data is not read. Any success simply publishes a new BlackoutEvent
                // for subscribers of the BusRx singleton.
                BusRx.getInstance().publish(new EventS.BlackoutEvent());
            }

            @Override
            public void onError(String message) {
                // Failures are reported to ConvivaEvents as a failed playback before the dialog is
                // hidden and the message is shown.
                ConvivaEvents.getInstance().reportPlaybackFailed(message);
                Helper.hideProgress(mProgressDialog);
                Helper.showMessageInfo(mContext, message).show();
            }
        }, mContext, requestTAG, concurrency, isSms ? 1 : 0, productID);
    }

    /**
     * Same request as the overload above, but on success it also feeds the result straight into
     * the given fragment.
     */
    public void activateBlackOut(Fragment fragment, String concurrency, boolean isSms, String productID) {
        requestTAG = "activateBlockOut";

        mProgressDialog = Helper.showProgressDialog(mContext, mContext.getResources().getString(R.string.info_processing), requestTAG);

        new LiveTvChannelsFetcher().verifySmsForBlackout(new LiveTvFetcherCallback.LiveTvObjectFetcherCallback() {
            @Override
            public void onLiveTvRetrieved(Object data, int currentPage, int maxPage) {
                Helper.hideProgress(mProgressDialog);
                BusRx.getInstance().publish(new EventS.BlackoutEvent());
                // Calls the fragment's onActivityResult directly with request code 1, RESULT_OK
                // and no data. The fragment path of createBlackoutRequest uses the same code 1 for
                // SmsVerificationActivity, so the fragment handles both the SMS and the no-SMS
                // outcome through one handler.
                fragment.onActivityResult(1, Activity.RESULT_OK, null);
            }

            @Override
            public void onError(String message) {
                ConvivaEvents.getInstance().reportPlaybackFailed(message);
                Helper.hideProgress(mProgressDialog);
                Helper.showMessageInfo(mContext, message).show();
            }
        }, mContext, requestTAG, concurrency, isSms ? 1 : 0, productID);
    }

    /**
     * Registers a blackout request for contentID under the given action. For channels the action
     * is "TV" and contentID is a channel id or number. For live events the action is the caller's
     * origin and contentID is "usageSpecId|contentId". networkResponse is the event data taken
     * from the CDN response.
     */
    private void createBlackoutRequest(Fragment fragment, String action, String contentID, String networkResponse) {
        requestTAG = "createBlackoutRequest";

        mProgressDialog = Helper.showProgressDialog(mContext, mContext.getResources().getString(R.string.info_processing), requestTAG);

        new LiveTvChannelsFetcher().createBlackoutRequest(new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(Object data) {
                CreateBlackoutDataModel responseData = (CreateBlackoutDataModel) data;
                Helper.hideDialog(mProgressDialog);
                // The server's sendSms flag chooses the path: either SMS verification first, or
                // immediate activation with no user step.
                if (responseData.getSendSms()) {
                    Intent intent = new Intent(mContext, SmsVerificationActivity.class);
                    intent.putExtra("com.cyneria.iq.extra_sms_timeout", responseData.getSmsTimeOut());
                    // The verification type code marks the SMS screen as a blackout verification,
                    // and the product id extra carries the same contentID string. For example,
                    // "12|abc" is passed unchanged for a live event.
                    intent.putExtra("com.cyneria.iq.extra_sms_verification_for", Enums.VerificationType.BLACKOUT.getCode());
                    intent.putExtra("com.cyneria.iq.extra_blackout_product_id", contentID);

                    // Started from the fragment with request code 1. This matches the code
                    // activateBlackOut(Fragment, ...) feeds to onActivityResult.
                    fragment.startActivityForResult(intent, 1);

                } else {
                    // With no SMS step, activation runs at once with concurrency "0" and isSms
                    // true, which the fetcher receives as flag 1.
                    activateBlackOut(fragment, "0", true, contentID);
                }
            }

            @Override
            public void onError(String error) {
                ConvivaEvents.getInstance().reportPlaybackFailed(error);
                Helper.hideProgress(mProgressDialog);
                Helper.showMessageInfo(mContext, error).show();
            }
        }, mContext, requestTAG, action, contentID, networkResponse);
    }

    /**
     * Activity counterpart of the fragment overload, used where the caller holds an activity
     * instead of a fragment. On the no-SMS path it does not notify any fragment.
     */
    private void createBlackoutRequest(Activity activity, String action, String contentID, String networkResponse) {
        requestTAG = "createBlackoutRequest";

        mProgressDialog = Helper.showProgressDialog(mContext, mContext.getResources().getString(R.string.info_processing), requestTAG);

        new LiveTvChannelsFetcher().createBlackoutRequest(new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(Object data) {
                CreateBlackoutDataModel responseData = (CreateBlackoutDataModel) data;
                // Uses Helper.hideProgress on the shared dialog field; the fragment overload uses
                // Helper.hideDialog at this step.
                Helper.hideProgress(mProgressDialog);
                if (responseData.getSendSms()) {
                    Intent intent = new Intent(mContext, SmsVerificationActivity.class);
                    intent.putExtra("com.cyneria.iq.extra_sms_timeout", responseData.getSmsTimeOut());
                    intent.putExtra("com.cyneria.iq.extra_sms_verification_for", Enums.VerificationType.BLACKOUT.getCode());
                    intent.putExtra("com.cyneria.iq.extra_blackout_product_id", contentID);

                    // Launched through Helper.startActivityForResultInSafe with request code 1, so
                    // the activity receives the SMS result in its own onActivityResult.
                    Helper.startActivityForResultInSafe(activity, intent, 1);
                } else {
                    // Calls the fragment-less activateBlackOut, so success is signalled only by
                    // the BlackoutEvent on BusRx.
                    activateBlackOut("0", true, contentID);
                }
            }

            @Override
            public void onError(String error) {
                ConvivaEvents.getInstance().reportPlaybackFailed(error);
                Helper.hideProgress(mProgressDialog);
                Helper.showMessageInfo(mContext, error).show();
            }
        }, mContext, requestTAG, action, contentID, networkResponse);
    }


    /**
     * For a logged-in user, fetches the channel's CDN data and dispatches on the action. A user
     * who is not logged in is sent to LoginWebActivity instead. The isBlackOut argument is not
     * read in this method.
     */
    public void getCdnUrl(Fragment fragment, String channelName, String id, String programmeName, String imagePath, @Nullable String name, @Nullable String channelNo2, boolean isBlackOut) {
        if (Helper.isUserLogin(mContext)) {
            requestTAG = "checkChannelPermission";
            // The progress dialog is created only while the activity is still alive. Otherwise
            // mProgressDialog keeps whatever an earlier request stored.
            if (!((Activity) mContext).isFinishing()) {
                mProgressDialog = Helper.showProgressDialog(mContext, mContext.getResources().getString(R.string.info_processing), requestTAG);
            }

            LiveTvChannelsFetcher liveTvChannelsFetcher = new LiveTvChannelsFetcher();

            // The fetcher is queried by channel id, and the shared requestTAG is passed along for
            // the call.
            liveTvChannelsFetcher.getLiveChannelCdnUrl(mContext, id, requestTAG, new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
                @Override
                public void onProductsRetrieved(Object data) {
                    hideProgress();
                    ContentCdnModel cdnData = (ContentCdnModel) data;


                    // Devices below API 19 cannot take a DRM stream. For example, on API 18 with a
                    // first CDN entry flagged getHasDrm, the request ends with the
                    // unsupported-device message. Only the first entry is inspected, and the check
                    // is skipped on API 19 and above.
                    if (Helper.getAndroidVersion() < 19 && cdnData.getCdnList() != null && cdnData.getCdnList().size() > 0 && cdnData.getCdnList().get(0).getHasDrm()) {
                        // Calls this same callback's onError, so the unsupported-device case is
                        // reported to ConvivaEvents and shown like a network failure.
                        onError(mContext.getString(R.string.alert_unsupported_device));
                    } else {
                        // The server's action string is mapped through Enums.ActionType.get.
                        // Actions other than PLAY, BLAKCOUT and OFFER do nothing here beyond the
                        // hidden dialog, because this overload has no final else.
                        if (Enums.ActionType.get(cdnData.getAction()).equals(Enums.ActionType.PLAY)) {
                            // A PLAY action with a null or empty CDN list starts nothing.
                            if (cdnData.getCdnList() != null && !cdnData.getCdnList().isEmpty()) {
                                // The play event is recorded before the player starts. channelNo2
                                // is passed as its last argument.
                                DynamicObsalioPlayEvent.setBcObsalioPlayEvent(programmeName, name, null, null, null, null, "live_channel", channelName, name, "play", id, channelNo2);
                                // Copied into a new ArrayList because the player builder takes an
                                // ArrayList of CdnData.
                                ArrayList<CdnData> cdnDataList = new ArrayList<>(cdnData.getCdnList());
                                // The player gets the cancel-blackout flag only when the response
                                // carries a blackout object and that object says it can be
                                // cancelled. A missing blackout yields false.
                                new LivePlayerActivity.Builder()
                                        .setContentUrlList(cdnDataList)
                                        .setChannelId(id)
                                        .setProgramName(programmeName)
                                        .setChannelName(channelName)
                                        .setCdnData(cdnData)
                                        .setCancelBlackout(cdnData.getBlackout() != null && cdnData.getBlackout().isCancelBlackout())
                                        .setFromLiveTv(true)
                                        .start(mContext);
                            }
                        } else if (Enums.ActionType.get(cdnData.getAction()).equals(Enums.ActionType.BLAKCOUT)) {
                            if (!((Activity) mContext).isFinishing()) {
                                // channelNo2 is passed as the dialog's screen name. The dialog's
                                // close action requests a "TV" blackout for this channel id and
                                // forwards the response's event data.
                                showBlackOutMessageDialog(fragment.getFragmentManager(), cdnData.getBlackout().getMessage(), channelName, id, programmeName, channelNo2, name, (result) -> createBlackoutRequest(fragment, "TV", id, cdnData.getEventData()));
                            }
                        } else if (Enums.ActionType.get(cdnData.getAction()).equals(Enums.ActionType.OFFER)) {
                            // An OFFER action is reported as "Not Entitled" before the offers
                            // screen opens. The catalog extra falls back to "entertainment" when
                            // the response has no offer object.
                            ConvivaEvents.getInstance().reportPlaybackFailed("Not Entitled");
                            Intent intent = new Intent(fragment.getActivity(), OffersActivity.class);
                            intent.putExtra("TAG_EXTRA_OFFERS", cdnData.getOffer());
                            intent.putExtra("TAG_EXTRA_MEDIA_ID", id);
                            intent.putExtra("TAG_EXTRA_MEDIA_NAME", channelName);
                            intent.putExtra("TAG_EXTRA_POSTER", imagePath);
                            intent.putExtra("TAG_IS_LIVE", true);
                            intent.putExtra("TAG_OTT_PACKAGES_CATALOG_NAME", cdnData.getOffer() != null ? cdnData.getOffer().getRecommendedCatalog() : "entertainment");
                            fragment.getActivity().startActivity(intent);
                        }

                    }


                }

                @Override
                public void onError(String error) {
                    ConvivaEvents.getInstance().reportPlaybackFailed(error);
                    hideProgress();
                    if (!((Activity) mContext).isFinishing()) {
                        Helper.showMessageInfo(mContext, error).show();
                    }
                }
            });
        } else {
            // Users who are not logged in get the login web screen, built from the fragment's
            // activity and started through the fragment's context.
            Intent intent = LoginWebActivity.newInstance(fragment.getActivity());
            fragment.getContext().startActivity(intent);
        }
    }

    /**
     * Activity-hosted variant. The parameter named fragment is an AppCompatActivity. There is no
     * login check, and any action besides PLAY, BLAKCOUT and OFFER ends in onError with the
     * response message.
     */
    public void getCdnUrl(AppCompatActivity fragment, String channelName, String id, String programmeName, String imagePath, @Nullable String name, @Nullable String channelNo2) {

        requestTAG = "checkChannelPermission";
        if (!fragment.isFinishing()) {
            mProgressDialog = Helper.showProgressDialog(mContext, mContext.getResources().getString(R.string.info_processing), requestTAG);
        }

        LiveTvChannelsFetcher liveTvChannelsFetcher = new LiveTvChannelsFetcher();

        liveTvChannelsFetcher.getLiveChannelCdnUrl(mContext, id, requestTAG, new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(Object data) {
                hideProgress();
                ContentCdnModel cdnData = (ContentCdnModel) data;


                // Besides hideProgress above, Helper.hideProgress is also applied to the same
                // stored dialog.
                Helper.hideProgress(mProgressDialog);
                if (Helper.getAndroidVersion() < 19 && cdnData.getCdnList() != null && cdnData.getCdnList().size() > 0 && cdnData.getCdnList().get(0).getHasDrm()) {
                    onError(mContext.getString(R.string.alert_unsupported_device));
                } else {

                    if (Enums.ActionType.get(cdnData.getAction()).equals(Enums.ActionType.PLAY)) {
                        if (cdnData.getCdnList() != null && !cdnData.getCdnList().isEmpty()) {
                            DynamicObsalioPlayEvent.setBcObsalioPlayEvent(programmeName, name, null, null, null, null, "live_channel", channelName, name, "play", id, channelNo2);
                            ArrayList<CdnData> cdnDataList = new ArrayList<>(cdnData.getCdnList());
                            new LivePlayerActivity.Builder()
                                    .setContentUrlList(cdnDataList)
                                    .setChannelId(id)
                                    .setProgramName(programmeName)
                                    .setChannelName(channelName)
                                    .setCdnData(cdnData)
                                    .setCancelBlackout(cdnData.getBlackout() != null && cdnData.getBlackout().isCancelBlackout())
                                    .setFromLiveTv(true)
                                    .start(mContext);

                        }
                    } else if (Enums.ActionType.get(cdnData.getAction()).equals(Enums.ActionType.BLAKCOUT)) {
                        if (!fragment.isFinishing()) {
                            // Uses the activity's support fragment manager. The lambda resolves to
                            // the Activity overload of createBlackoutRequest, so the SMS screen
                            // result returns to this activity.
                            showBlackOutMessageDialog(fragment.getSupportFragmentManager(), cdnData.getBlackout().getMessage(), channelName, id, programmeName, channelNo2, name, (result) -> createBlackoutRequest(fragment, "TV", id, cdnData.getEventData()));
                        }
                    } else if (Enums.ActionType.get(cdnData.getAction()).equals(Enums.ActionType.OFFER)) {
                        ConvivaEvents.getInstance().reportPlaybackFailed("Not Entitled");
                        // The offers screen is started directly from the activity, with the
                        // caller's imagePath as poster.
                        Intent intent = new Intent(fragment, OffersActivity.class);
                        intent.putExtra("TAG_EXTRA_OFFERS", cdnData.getOffer());
                        intent.putExtra("TAG_EXTRA_MEDIA_ID", id);
                        intent.putExtra("TAG_EXTRA_MEDIA_NAME", channelName);
                        intent.putExtra("TAG_EXTRA_POSTER", imagePath);
                        intent.putExtra("TAG_IS_LIVE", true);
                        intent.putExtra("TAG_OTT_PACKAGES_CATALOG_NAME", cdnData.getOffer() != null ? cdnData.getOffer().getRecommendedCatalog() : "entertainment");
                        fragment.startActivity(intent);
                    } else {
                        // Unrecognised actions are routed to this callback's onError, which
                        // reports the server message to ConvivaEvents and shows it if the activity
                        // is alive.
                        onError(cdnData.getMessage());
                    }

                }


            }

            @Override
            public void onError(String error) {
                ConvivaEvents.getInstance().reportPlaybackFailed(error);
                hideProgress();
                if (!((Activity) mContext).isFinishing()) {
                    Helper.showMessageInfo(mContext, error).show();
                }
            }
        });

    }

    /**
     * Starts a live channel from a LiveChannelsObject without a login check. The referring page is
     * fixed as "live_tv".
     */
    public void getCdnUrl(Fragment fragment, LiveChannelsObject liveChannelsObject) {


        requestTAG = "checkChannelPermission";
        if (!((Activity) mContext).isFinishing()) {
            mProgressDialog = Helper.showProgressDialog(mContext, mContext.getResources().getString(R.string.info_processing), requestTAG);
        }

        String category_name = "live_tv";


        // The metric is filled and reported as a playback before the CDN answer arrives. A later
        // refusal or error is reported through reportPlaybackFailed.
        setConvivaValues(mContext, liveChannelsObject, category_name);


        LiveTvChannelsFetcher liveTvChannelsFetcher = new LiveTvChannelsFetcher();


        liveTvChannelsFetcher.getLiveChannelCdnUrl(mContext, liveChannelsObject.getChannelId(), requestTAG, new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(Object data) {
                hideProgress();

                ContentCdnModel cdnData = (ContentCdnModel) data;


                Helper.hideProgress(mProgressDialog);

                if (Helper.getAndroidVersion() < 19 && cdnData.getCdnList() != null && cdnData.getCdnList().size() > 0 && cdnData.getCdnList().get(0).getHasDrm()) {
                    onError(mContext.getString(R.string.alert_unsupported_device));
                } else {
                    if (Enums.ActionType.get(cdnData.getAction()).equals(Enums.ActionType.PLAY)) {

                        // An empty CDN list under PLAY starts nothing; the dialog has already been
                        // hidden.
                        if (cdnData.getCdnList().size() > 0) {

                            // The second argument joins "live_tv" with the lower-cased category.
                            // For example, category "News" gives "live_tv/news", and a missing
                            // category gives "live_tv/". The program name is "" when the channel
                            // has no current programme.
                            DynamicObsalioPlayEvent.setBcObsalioPlayEvent(liveChannelsObject.getNowProgramme() != null ? liveChannelsObject.getNowProgramme().getProgramName() : "", "live_tv" + "/" + (liveChannelsObject.getChannelCategoryName() != null ? liveChannelsObject.getChannelCategoryName().toLowerCase() : ""), null, null, null, null, "live_channel", liveChannelsObject.getChannelName(), liveChannelsObject.getChannelCategoryName(), "play", liveChannelsObject.getChannelId(), "live_tv");

                            ArrayList<CdnData> cdnDataList = new ArrayList<>(cdnData.getCdnList());
                            new LivePlayerActivity.Builder()
                                    .setContentUrlList(cdnDataList)
                                    .setChannelId(liveChannelsObject.getChannelId())
                                    .setProgramName(liveChannelsObject.getNowProgramme() != null ? liveChannelsObject.getNowProgramme().getProgramName() : "")
                                    .setChannelName(liveChannelsObject.getChannelName())
                                    .setCdnData(cdnData)
                                    .setEpgProgrammeId(liveChannelsObject.getNowProgramEpgId())
                                    .setCancelBlackout(cdnData.getBlackout() != null && cdnData.getBlackout().isCancelBlackout())
                                    .setFromLiveTv(true)
                                    .start(mContext);

                        }
                    } else if (Enums.ActionType.get(cdnData.getAction()).equals(Enums.ActionType.BLAKCOUT)) {
                        if (!((Activity) mContext).isFinishing()) {
                            // The dialog's screen name is "live_tv" and its category is the
                            // channel category name. Closing it requests a "TV" blackout for this
                            // channel id.
                            showBlackOutMessageDialog(fragment.getFragmentManager(), cdnData.getBlackout().getMessage(), liveChannelsObject.getChannelName(), liveChannelsObject.getChannelId(), liveChannelsObject.getNowProgramme() != null ? liveChannelsObject.getNowProgramme().getProgramName() : "", "live_tv", liveChannelsObject.getChannelCategoryName(), new BlackOutInfoDialog.Listener() {
                                @Override
                                public void onTvCloseClicked(BlackOutInfoDialog controlDialog) {
                                    createBlackoutRequest(fragment, "TV", liveChannelsObject.getChannelId(), cdnData.getEventData());
                                }
                            });
                        }
                    } else if (Enums.ActionType.get(cdnData.getAction()).equals(Enums.ActionType.OFFER)) {
                        ConvivaEvents.getInstance().reportPlaybackFailed("Not Entitled");
                        Intent intent = new Intent(fragment.getActivity(), OffersActivity.class);
                        intent.putExtra("TAG_EXTRA_OFFERS", cdnData.getOffer());
                        intent.putExtra("TAG_EXTRA_MEDIA_ID", liveChannelsObject.getChannelId());
                        intent.putExtra("TAG_EXTRA_MEDIA_NAME", liveChannelsObject.getChannelName());
                        intent.putExtra("TAG_EXTRA_POSTER", liveChannelsObject.getChannelImage());
                        intent.putExtra("TAG_IS_LIVE", true);
                        intent.putExtra("TAG_OTT_PACKAGES_CATALOG_NAME", cdnData.getOffer() != null ? cdnData.getOffer().getRecommendedCatalog() : "entertainment");
                        fragment.getActivity().startActivity(intent);
                    } else {
                        // Any other action ends in onError with the response's message.
                        onError(cdnData.getMessage());
                    }
                }


            }

            @Override
            public void onError(String error) {
                hideProgress();
                ConvivaEvents.getInstance().reportPlaybackFailed(error);
                if (!((Activity) mContext).isFinishing()) {
                    Helper.showMessageInfo(mContext, error).show();
                }
            }
        });

    }

    /**
     * DVR entry for a channel given by id and names. It always creates a progress dialog and skips
     * both the login check and the API-level DRM check.
     */
    public void getCdnUrlWithDVR(Fragment fragment, String channelName, String id, String programmeName, @Nullable String name, int seekOffset) {
        requestTAG = "checkChannelPermission";
        mProgressDialog = Helper.showProgressDialog(mContext, mContext.getResources().getString(R.string.info_processing), requestTAG);

        LiveTvChannelsFetcher liveTvChannelsFetcher = new LiveTvChannelsFetcher();

        liveTvChannelsFetcher.getLiveChannelCdnUrl(mContext, id, requestTAG, new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(Object data) {
                hideProgress();
                ContentCdnModel cdnData = (ContentCdnModel) data;
                Helper.hideProgress(mProgressDialog);

                if (Enums.ActionType.get(cdnData.getAction()).equals(Enums.ActionType.PLAY)) {

                    // As in the other PLAY branches, an empty CDN list starts nothing.
                    if (cdnData.getCdnList().size() > 0) {

                        // The category argument is "live_tv/" plus the lower-cased name. For
                        // example, "Sports" gives "live_tv/sports", and a null name gives
                        // "live_tv/".
                        DynamicObsalioPlayEvent.setBcObsalioPlayEvent(programmeName, "live_tv" + "/" + (name != null ? name.toLowerCase() : ""), null, null, null, null, "live_channel", channelName, name, "play", id, "live_tv");

                        ArrayList<CdnData> cdnDataList = new ArrayList<>(cdnData.getCdnList());
                        new LivePlayerActivity.Builder()
                                .setContentUrlList(cdnDataList)
                                .setChannelId(id)
                                .setChannelName(channelName)
                                .setProgramName(programmeName)
                                .setCdnData(cdnData)
                                .setSeekOffset(seekOffset)
                                .setCancelBlackout(cdnData.getBlackout() != null && cdnData.getBlackout().isCancelBlackout())
                                .setFromLiveTv(true)
                                .start(mContext);
                    }
                } else if (Enums.ActionType.get(cdnData.getAction()).equals(Enums.ActionType.BLAKCOUT)) {
                    // The dialog's screen name is fixed to "live_tv", and the caller's name serves
                    // as category.
                    showBlackOutMessageDialog(fragment.getFragmentManager(), cdnData.getBlackout().getMessage(), channelName, id, programmeName, "live_tv", name, new BlackOutInfoDialog.Listener() {
                        @Override
                        public void onTvCloseClicked(BlackOutInfoDialog controlDialog) {
                            createBlackoutRequest(fragment, "TV", id, cdnData.getEventData());
                        }
                    });
                } else if (Enums.ActionType.get(cdnData.getAction()).equals(Enums.ActionType.OFFER)) {
                    ConvivaEvents.getInstance().reportPlaybackFailed("Not Entitled");

                    // OTT users see the offers screen with an empty poster. Other users get the
                    // offers flow of CheckOffer.showOffersForMatches with the response's offer
                    // object.
                    if (Helper.isOttUser(mContext)) {
                        Intent intent = new Intent(fragment.getActivity(), OffersActivity.class);
                        intent.putExtra("TAG_EXTRA_OFFERS", cdnData.getOffer());
                        intent.putExtra("TAG_EXTRA_MEDIA_ID", id);
                        intent.putExtra("TAG_EXTRA_MEDIA_NAME", channelName);
                        intent.putExtra("TAG_EXTRA_POSTER", "");
                        intent.putExtra("TAG_IS_LIVE", true);
                        intent.putExtra("TAG_OTT_PACKAGES_CATALOG_NAME", cdnData.getOffer() != null ? cdnData.getOffer().getRecommendedCatalog() : "entertainment");
                        fragment.getActivity().startActivity(intent);
                    } else {
                        CheckOffer.showOffersForMatches(mContext, fragment, cdnData.getOffer());
                    }
                } else {
                    onError(cdnData.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                // Hides the dialog and shows the message. This DVR path makes no ConvivaEvents
                // failure report.
                hideProgress();

                Helper.showMessageInfo(mContext, error).show();

            }
        });
    }


    /**
     * Shows the blackout dialog with only a message and listener, without the channel and content
     * details the other overloads pass.
     */
    public static void showBlackOutMessageForMatchBeginng(FragmentManager fragmentManager, String message, BlackOutInfoDialog.Listener listener) {
        BlackOutInfoDialog dialog = BlackOutInfoDialog.newInstance(message, listener);
        // The dialog is tagged with the BlackOutInfoDialog simple class name, the same tag the
        // other overloads use.
        dialog.show(fragmentManager, BlackOutInfoDialog.class.getSimpleName());
    }

    /**
     * Channel-only shortcut: forwards to the full overload with usageSpecId, contentId and
     * leagueName set to null.
     */
    private void showBlackOutMessageDialog(FragmentManager fragmentManager, String message,
                                           String channelName,
                                           String channelId, String productName,
                                           String screenName,
                                           @Nullable String categoryName,
                                           BlackOutInfoDialog.Listener listener) {
        showBlackOutMessageDialog(fragmentManager, message, channelName, channelId, productName,
                null, null, null, screenName, categoryName, listener);
    }

    /**
     * Builds a BlackOutInfoDialog with the message, the listener and all content details, then
     * shows it on the given fragment manager. It is static, so any caller can use it without an
     * instance.
     */
    public static void showBlackOutMessageDialog(FragmentManager fragmentManager,
                                                 String message,
                                                 @Nullable String channelName, String channelId,
                                                 String productName, String usageSpecId,
                                                 @Nullable String contentId, @Nullable String leagueName, String screenName, @Nullable String categoryName, BlackOutInfoDialog.Listener listener) {
        BlackOutInfoDialog dialog = BlackOutInfoDialog.newInstance(message, listener,
                channelName, channelId, productName, usageSpecId, contentId, leagueName, screenName, categoryName);
        dialog.show(fragmentManager, BlackOutInfoDialog.class.getSimpleName());
    }

    /**
     * Fetches CDN data for a live event given by content id and usage spec id. It does not fill
     * ConvivaMetric first, unlike the LiveSportsItem overloads.
     */
    public void getLiveEventCdnUrl(Fragment fragment, String usageSpecId, String contentId, String origin, String channelName, LiveEventListener liveEventListener, String channelId, @Nullable String leagueName, @Nullable String productName, @Nullable String categoryName) {
        requestTAG = "getLiveEventCdnUrl";
        mProgressDialog = Helper.showProgressDialog(mContext, mContext.getResources().getString(R.string.info_processing), requestTAG);

        new LiveTvChannelsFetcher().getLiveEventCdnUrl(mContext, contentId, usageSpecId, new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(Object data) {
                // When the fragment's activity is finishing, the callback returns before touching
                // the dialog or starting any screen. A null fragment or activity skips this check.
                if (fragment != null && fragment.getActivity() != null && fragment.getActivity().isFinishing())
                    return;
                Helper.hideProgress(mProgressDialog);
                ContentCdnModel cdnData = (ContentCdnModel) data;
                if (Enums.ActionType.get(cdnData.getAction()).equals(Enums.ActionType.PLAY)) {

                    if (cdnData.getCdnList().size() > 0) {

                        // The play event gets channelName as its program, the league and content
                        // id, "live_match" as type, productName as channel, and categoryName as
                        // its last argument.
                        DynamicObsalioPlayEvent.setBcObsalioPlayEvent(channelName, null, null, null, leagueName, contentId, "live_match", productName, null, "play", channelId, categoryName);

                        ArrayList<CdnData> cdnDataList = new ArrayList<>(cdnData.getCdnList());
                        // For events the roles swap: productName becomes the player's channel
                        // name, and channelName becomes the program name. The event id and usage
                        // spec id are set, and setFromLiveTv is false.
                        new LivePlayerActivity.Builder()
                                .setContentUrlList(cdnDataList)
                                .setChannelId(channelId)
                                .setChannelName(productName)
                                .setProgramName(channelName)
                                .setCdnData(cdnData)
                                .setEventId(contentId)
                                .setUsageSpecId(usageSpecId)
                                .setCancelBlackout(cdnData.getBlackout() != null && cdnData.getBlackout().isCancelBlackout())
                                .setFromLiveTv(false)
                                .start(mContext);

                    }
                } else if (Enums.ActionType.get(cdnData.getAction()).equals(Enums.ActionType.BLAKCOUT)) {
                    // The dialog is shown only while the fragment still has a fragment manager, as
                    // it does not once detached.
                    if (fragment.getFragmentManager() != null) {
                        // The blackout is requested under the caller's origin with the key
                        // usageSpecId + "|" + contentId. For example, "7" and "abc" give "7|abc".
                        showBlackOutMessageDialog(fragment.getFragmentManager(), cdnData.getBlackout().getMessage(), productName, channelId, channelName, usageSpecId, contentId, leagueName, categoryName, null, (result) -> createBlackoutRequest(fragment, origin, usageSpecId + "|" + contentId, cdnData.getEventData()));
                    }
                } else if (Enums.ActionType.get(cdnData.getAction()).equals(Enums.ActionType.OFFER)) {
                    ConvivaEvents.getInstance().reportPlaybackFailed("Not Entitled");
                    // Offers go to the caller's listener. With a null listener, an OFFER action
                    // only produces the "Not Entitled" report.
                    if (liveEventListener != null)
                        liveEventListener.onShowOfferPage(cdnData.getOffer());
                } else
                    onError(cdnData.getMessage());
            }

            @Override
            public void onError(String error) {
                ConvivaEvents.getInstance().reportPlaybackFailed(error);
                // The instanceof test lets a non-Activity context still show the message. A
                // finishing Activity gets the failure report but no message, and the dialog is
                // left as it is.
                if (mContext instanceof Activity && ((Activity) mContext).isFinishing())
                    return;
                Helper.hideProgress(mProgressDialog);
                Helper.showMessageInfo(mContext, error).show();
            }
        });
    }


    /**
     * Live-event entry from a match detail screen. The values are derived from the LiveSportsItem,
     * and the metric is filled before the request. The BLAKCOUT branch casts context to
     * AppCompatActivity, so callers must pass one.
     */
    public void getLiveEventCdnUrlForMatchDetail(Activity context, LiveSportsItem matchItem, String origin, LiveEventListener listener, @Nullable String referringPage) {
        requestTAG = "getLiveEventCdnUrl";
        // Numeric ids are turned into strings for the fetcher, the player and the blackout key.
        // For example, usage spec id 7 becomes "7".
        String usageSpecId = String.valueOf(matchItem.getUsageSpecId());
        String contentId = matchItem.getCmsContentId();
        // The match title joins the team names with a bare hyphen. For example, "Lions" and
        // "Tigers" give "Lions-Tigers". getLiveEventCdnUrl(Fragment, LiveSportsItem, ...) uses " -
        // " instead.
        String channelName = matchItem.getHomeTeamName() + "-" + matchItem.getAwayTeamName();
        String channelId = String.valueOf(matchItem.getChannelId());
        String productName = matchItem.getChannelName();
        String leagueName = matchItem.getLeagueName();
        mProgressDialog = Helper.showProgressDialog(mContext, mContext.getResources().getString(R.string.info_processing), requestTAG);

        setConvivaValues(mContext, matchItem, referringPage);


        new LiveTvChannelsFetcher().getLiveEventCdnUrl(mContext, contentId, usageSpecId, new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(Object data) {
                // Both hideProgress and Helper.hideProgress are applied to the shared dialog
                // field.
                hideProgress();
                ContentCdnModel cdnData = (ContentCdnModel) data;
                Helper.hideProgress(mProgressDialog);

                if (Enums.ActionType.get(cdnData.getAction()).equals(Enums.ActionType.PLAY)) {

                    if (cdnData.getCdnList().size() > 0) {

                        DynamicObsalioPlayEvent.setBcObsalioPlayEvent(channelName, null, null, null, leagueName, contentId, "live_match", productName, null, "play", channelId, referringPage);

                        ArrayList<CdnData> cdnDataList = new ArrayList<>(cdnData.getCdnList());
                        new LivePlayerActivity.Builder()
                                .setContentUrlList(cdnDataList)
                                .setChannelId(channelId)
                                .setChannelName(productName)
                                .setProgramName(channelName)
                                .setCdnData(cdnData)
                                .setEventId(contentId)
                                .setUsageSpecId(usageSpecId)
                                .setCancelBlackout(cdnData.getBlackout() != null && cdnData.getBlackout().isCancelBlackout())
                                .setFromLiveTv(false)
                                .start(mContext);
                    }

                } else if (Enums.ActionType.get(cdnData.getAction()).equals(Enums.ActionType.BLAKCOUT)) {
                    // Like the other live-event paths, the blackout is requested under
                    // "usageSpecId|contentId".
                    showBlackOutMessageDialog(((AppCompatActivity) context).getSupportFragmentManager(), cdnData.getBlackout().getMessage(), productName, channelId, channelName, usageSpecId, contentId, leagueName, referringPage, null, (result) -> createBlackoutRequest(context, origin, usageSpecId + "|" + contentId, cdnData.getEventData()));
                } else if (Enums.ActionType.get(cdnData.getAction()).equals(Enums.ActionType.OFFER)) {
                    // Offers go to the listener. With none, only the "Not Entitled" report is
                    // made.
                    ConvivaEvents.getInstance().reportPlaybackFailed("Not Entitled");
                    if (listener != null)
                        listener.onShowOfferPage(cdnData.getOffer());
                } else
                    onError(cdnData.getMessage());
            }

            @Override
            public void onError(String error) {
                ConvivaEvents.getInstance().reportPlaybackFailed(error);
                // A finishing activity gets only the failure report. The dialog is not hidden, and
                // no message is shown.
                if (context.isFinishing())
                    return;
                hideProgress();
                Helper.showMessageInfo(mContext, error).show();
            }
        });

    }

    /**
     * Live-event entry for a match opened from a notification, with "push_click" as the referring
     * page. It creates no progress dialog of its own, so hideProgress below only affects a dialog
     * an earlier call left in the field.
     */
    public void getLiveEventCdnUrlForNotificationMatchDetail(Activity context, LiveSportsItem matchItem, String requestOrigin) {
        if (Helper.isUserLogin(mContext)) {
            String usageSpecId = String.valueOf(matchItem.getUsageSpecId());
            // Unlike the match-detail overload, the content id is passed through String.valueOf
            // here.
            String contentId = String.valueOf(matchItem.getCmsContentId());
            String channelName = matchItem.getHomeTeamName() + "-" + matchItem.getAwayTeamName();
            String channelId = String.valueOf(matchItem.getChannelId());
            String productName = matchItem.getChannelName();
            String leagueName = matchItem.getLeagueName();
            String categoryName = "push_click";

            // The metric is filled and reported with "push_click" as referring page before the
            // fetch.
            setConvivaValues(mContext, matchItem, categoryName);

            new LiveTvChannelsFetcher().getLiveEventCdnUrl(mContext, contentId, usageSpecId, new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
                @Override
                public void onProductsRetrieved(Object data) {
                    hideProgress();

                    ContentCdnModel cdnData = (ContentCdnModel) data;
                    if (Enums.ActionType.get(cdnData.getAction()).equals(Enums.ActionType.PLAY)) {

                        if (cdnData.getCdnList().size() > 0) {

                            DynamicObsalioPlayEvent.setBcObsalioPlayEvent(channelName, null, null, null, leagueName, contentId, "live_match", productName, null, "play", channelId, categoryName);

                            ArrayList<CdnData> cdnDataList = new ArrayList<>(cdnData.getCdnList());
                            new LivePlayerActivity.Builder()
                                    .setContentUrlList(cdnDataList)
                                    .setChannelId(channelId)
                                    .setChannelName(productName)
                                    .setProgramName(channelName)
                                    .setCdnData(cdnData)
                                    .setEventId(contentId)
                                    .setUsageSpecId(usageSpecId)
                                    .setCancelBlackout(cdnData.getBlackout() != null && cdnData.getBlackout().isCancelBlackout())
                                    .setFromLiveTv(false)
                                    .start(mContext);
                        }

                    } else if (Enums.ActionType.get(cdnData.getAction()).equals(Enums.ActionType.BLAKCOUT)) {
                        // The context must be an AppCompatActivity for this cast. The blackout is
                        // requested under the caller's requestOrigin with the key
                        // "usageSpecId|contentId".
                        showBlackOutMessageDialog(((AppCompatActivity) context).getSupportFragmentManager(), cdnData.getBlackout().getMessage(), productName, channelId, channelName, usageSpecId, contentId, leagueName, categoryName, null, (result) -> createBlackoutRequest(context, requestOrigin, usageSpecId + "|" + contentId, cdnData.getEventData()));
                    } else if (Enums.ActionType.get(cdnData.getAction()).equals(Enums.ActionType.OFFER)) {
                        ConvivaEvents.getInstance().reportPlaybackFailed("Not Entitled");
                        // Offers open MatchDetailActivity with the match item, the offer and the
                        // catalog name. The catalog falls back to "entertainment" when no offer is
                        // present.
                        Intent intent = new Intent(context, MatchDetailActivity.class);
                        intent.putExtra("TAG_EXTRA_LIVE_MATCH_ITEM", matchItem);
                        intent.putExtra("TAG_EXTRA_OFFERS", cdnData.getOffer());
                        intent.putExtra("TAG_OTT_PACKAGES_CATALOG_NAME", cdnData.getOffer() != null ? cdnData.getOffer().getRecommendedCatalog() : "entertainment");
                        context.startActivity(intent);
                    } else
                        onError(cdnData.getMessage());
                }

                @Override
                public void onError(String error) {
                    ConvivaEvents.getInstance().reportPlaybackFailed(error);
                    if (context.isFinishing())
                        return;
                    hideProgress();
                    Helper.showMessageInfo(mContext, error).show();
                }
            });
        } else {
            // A user who is not logged in is sent to the login web screen built from the given
            // activity.
            context.startActivity(LoginWebActivity.newInstance(context));
        }
    }

    /**
     * Logged-in live channel entry with a referring page. It picks the EPG id and league for the
     * player from the current programme. The cancelable argument is not read here.
     */
    public void getCdnUrl(Fragment fragment, LiveChannelsObject data, @Nullable String referringPage, boolean cancelable) {
        if (Helper.isUserLogin(mContext)) {
            requestTAG = "checkChannelPermission";

            if (!((Activity) mContext).isFinishing()) {
                mProgressDialog = Helper.showProgressDialog(mContext, mContext.getResources().getString(R.string.info_processing), requestTAG);
            }

            // Conviva values use the caller's referring page, and the play event below uses it
            // too.
            setConvivaValues(mContext, data, referringPage);


            new LiveTvChannelsFetcher().getLiveChannelCdnUrl(mContext, data.getChannelId(), requestTAG, new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
                @Override
                public void onProductsRetrieved(Object response) {
                    hideProgress();
                    ContentCdnModel cdnData = (ContentCdnModel) response;

                    if (Helper.getAndroidVersion() < 19 && cdnData.getCdnList() != null && cdnData.getCdnList().size() > 0 && cdnData.getCdnList().get(0).getHasDrm()) {
                        onError(mContext.getString(R.string.alert_unsupported_device));
                    } else {
                        if (Enums.ActionType.get(cdnData.getAction()).equals(Enums.ActionType.PLAY)) {

                            if (cdnData.getCdnList() != null && !cdnData.getCdnList().isEmpty()) {
                                // The category argument is the referring page, a slash and the
                                // lower-cased category. For example, "home" and "Sports" give
                                // "home/sports".
                                DynamicObsalioPlayEvent.setBcObsalioPlayEvent(data.getChannelName(), referringPage + "/" + (data.getChannelCategoryName() != null ? data.getChannelCategoryName().toLowerCase() : ""), null, null, null, null, "live_channel", data.getChannelName(), data.getChannelCategoryName(), "play", data.getChannelId(), referringPage);
                                ArrayList<CdnData> cdnDataList = new ArrayList<>(cdnData.getCdnList());

                                // Starts from the channel's now-programme EPG id. A current
                                // programme overrides it: a match supplies its id and league, and
                                // otherwise the programme's own EPG id is used. For example, a
                                // match with id "m1" in league "L" sends "m1" and "L" to the
                                // player, and otherwise the league is "".
                                String epgProgramId = data.getNowProgramEpgId();

                                String league = "";
                                if (data.getNowProgramme() != null) {
                                    if (data.getNowProgramme().getMatch() != null) {
                                        epgProgramId = data.getNowProgramme().getMatch().id;
                                        league = data.getNowProgramme().getMatch().leagueName;
                                    } else
                                        epgProgramId = data.getNowProgramme().getEpgProgramId();
                                }


                                new LivePlayerActivity.Builder()
                                        .setContentUrlList(cdnDataList)
                                        .setChannelId(data.getChannelId())
                                        .setProgramName(data.getNowProgramme() != null ? data.getNowProgramme().getProgramName() : "")
                                        .setChannelName(data.getChannelName())
                                        .setCdnData(cdnData)
                                        .setEpgProgrammeId(epgProgramId)
                                        .setLeagueName(league)
                                        .setCancelBlackout(cdnData.getBlackout() != null && cdnData.getBlackout().isCancelBlackout())
                                        .setFromLiveTv(true)
                                        .start(mContext);
                            }
                        } else if (Enums.ActionType.get(cdnData.getAction()).equals(Enums.ActionType.BLAKCOUT)) {
                            if (!((Activity) mContext).isFinishing()) {
                                // The dialog receives the referring page as screen name and the
                                // channel category id as its category argument. Closing it
                                // requests a "TV" blackout for this channel.
                                showBlackOutMessageDialog(fragment.getFragmentManager(), cdnData.getBlackout().getMessage(), data.getChannelName(), data.getChannelId(), data.getNowProgramme() != null ? data.getNowProgramme().getProgramName() : "", referringPage, data.getChannelCategoryId(), result -> createBlackoutRequest(fragment, "TV", data.getChannelId(), cdnData.getEventData()));
                            }
                        } else if (Enums.ActionType.get(cdnData.getAction()).equals(Enums.ActionType.OFFER)) {
                            // An OFFER action is reported as "Not Entitled" and opens the offers
                            // screen with the channel image as poster. Other unrecognised actions
                            // do nothing beyond the hidden dialog.
                            ConvivaEvents.getInstance().reportPlaybackFailed("Not Entitled");
                            Intent intent = new Intent(fragment.getActivity(), OffersActivity.class);
                            intent.putExtra("TAG_EXTRA_OFFERS", cdnData.getOffer());
                            intent.putExtra("TAG_EXTRA_MEDIA_ID", data.getChannelId());
                            intent.putExtra("TAG_EXTRA_MEDIA_NAME", data.getChannelName());
                            intent.putExtra("TAG_EXTRA_POSTER", data.getChannelImage());
                            intent.putExtra("TAG_IS_LIVE", true);
                            intent.putExtra("TAG_OTT_PACKAGES_CATALOG_NAME", cdnData.getOffer() != null ? cdnData.getOffer().getRecommendedCatalog() : "entertainment");
                            fragment.getActivity().startActivity(intent);
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    hideProgress();
                    ConvivaEvents.getInstance().reportPlaybackFailed(error);
                    if (!((Activity) mContext).isFinishing()) {
                        Helper.showMessageInfo(mContext, error).show();
                    }
                }
            });
        } else {
            // A user who is not logged in is sent to the login web screen.
            Intent intent = LoginWebActivity.newInstance(fragment.getActivity());
            fragment.getContext().startActivity(intent);
        }
    }

    /**
     * Logged-in channel entry from a Products item. The product id serves as channel id, and
     * channel details come from getChannelInfo(), which must be non-null on the PLAY path and in
     * setConvivaValues.
     */
    public void getCdnUrl(Fragment fragment, Products product, @Nullable String categoryName) {
        if (Helper.isUserLogin(mContext)) {
            requestTAG = "checkChannelPermission";
            if (!((Activity) mContext).isFinishing()) {
                mProgressDialog = Helper.showProgressDialog(mContext, mContext.getResources().getString(R.string.info_processing), requestTAG);
            }

            // Conviva values are filled from the product's channel info, with the given category
            // name as referring page.
            setConvivaValues(mContext, product, categoryName);

            new LiveTvChannelsFetcher().getLiveChannelCdnUrl(mContext, product.getProductId(), requestTAG, new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
                @Override
                public void onProductsRetrieved(Object data) {
                    hideProgress();
                    ContentCdnModel cdnData = (ContentCdnModel) data;

                    if (Helper.getAndroidVersion() < 19 && cdnData.getCdnList() != null && cdnData.getCdnList().size() > 0 && cdnData.getCdnList().get(0).getHasDrm()) {
                        onError(mContext.getString(R.string.alert_unsupported_device));
                    } else {

                        if (Enums.ActionType.get(cdnData.getAction()).equals(Enums.ActionType.PLAY)) {

                            if (cdnData.getCdnList() != null && !cdnData.getCdnList().isEmpty()) {
                                // The play event gets the product's original title, an empty
                                // channel name, and the category name as its last argument.
                                DynamicObsalioPlayEvent.setBcObsalioPlayEvent(product.getTitleOriginal(), null, null, null, null, null, "live_channel", "", null, "play", product.getProductId(), categoryName);

                                ArrayList<CdnData> cdnDataList = new ArrayList<>(cdnData.getCdnList());
                                new LivePlayerActivity.Builder()
                                        .setContentUrlList(cdnDataList)
                                        .setChannelId(product.getProductId())
                                        .setProgramName(product.getChannelInfo().getNowProgramName())
                                        .setChannelName(product.getChannelInfo().getChannelName())
                                        .setCdnData(cdnData)
                                        .setCancelBlackout(cdnData.getBlackout() != null && cdnData.getBlackout().isCancelBlackout())
                                        .setFromLiveTv(true)
                                        .setEpgProgrammeId(product.getChannelInfo().getNowProgramEpgId())
                                        .start(mContext);
                            }
                        } else if (Enums.ActionType.get(cdnData.getAction()).equals(Enums.ActionType.BLAKCOUT)) {
                            if (!((Activity) mContext).isFinishing()) {
                                // The dialog gets an empty channel name, the product id, the
                                // original title as product name, and the category name as screen
                                // name.
                                showBlackOutMessageDialog(fragment.getFragmentManager(), cdnData.getBlackout().getMessage(), "", product.getProductId(), product.getTitleOriginal(), categoryName, null, (result) -> createBlackoutRequest(fragment, "TV", product.getProductId(), cdnData.getEventData()));
                            }
                        } else if (Enums.ActionType.get(cdnData.getAction()).equals(Enums.ActionType.OFFER)) {
                            ConvivaEvents.getInstance().reportPlaybackFailed("Not Entitled");
                            Intent intent = new Intent(fragment.getActivity(), OffersActivity.class);
                            intent.putExtra("TAG_EXTRA_OFFERS", cdnData.getOffer());
                            intent.putExtra("TAG_EXTRA_MEDIA_ID", product.getProductId());
                            // The media name extra is empty, and the product's poster URL serves
                            // as poster.
                            intent.putExtra("TAG_EXTRA_MEDIA_NAME", "");
                            intent.putExtra("TAG_EXTRA_POSTER", product.getPosterUrl());
                            intent.putExtra("TAG_IS_LIVE", true);
                            intent.putExtra("TAG_OTT_PACKAGES_CATALOG_NAME", cdnData.getOffer() != null ? cdnData.getOffer().getRecommendedCatalog() : "entertainment");
                            fragment.getActivity().startActivity(intent);
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    hideProgress();
                    ConvivaEvents.getInstance().reportPlaybackFailed(error);
                    if (!((Activity) mContext).isFinishing()) {
                        Helper.showMessageInfo(mContext, error).show();
                    }
                }
            });
        } else {
            Intent intent = LoginWebActivity.newInstance(fragment.getActivity());
            fragment.getContext().startActivity(intent);
        }
    }

    /**
     * Overload for an activity (the live player, the disaster page). Its OFFER branch pauses and
     * resumes mContext only when it is a LivePlayerActivity. No login check is made here.
     */
    public void getCdnUrl(AppCompatActivity context, LiveChannelsObject data, @Nullable String referringPage) {

        // The progress dialog is created only while the activity is alive. Without it, the stored
        // field keeps an older dialog or null.
        requestTAG = "checkChannelPermission";
        if (!context.isFinishing()) {
            mProgressDialog = Helper.showProgressDialog(mContext, mContext.getResources().getString(R.string.info_processing), requestTAG);
        }

        // Fills the metric with the given referring page before the request.
        setConvivaValues(mContext, data, referringPage);

        LiveTvChannelsFetcher liveTvChannelsFetcher = new LiveTvChannelsFetcher();


        liveTvChannelsFetcher.getLiveChannelCdnUrl(mContext, data.getChannelId(), requestTAG, new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(Object response) {
                hideProgress();
                ContentCdnModel cdnData = (ContentCdnModel) response;

                // Hides through both the field helper and Helper.hideProgress before dispatching.
                Helper.hideProgress(mProgressDialog);

                if (Helper.getAndroidVersion() < 19 && cdnData.getCdnList() != null && cdnData.getCdnList().size() > 0 && cdnData.getCdnList().get(0).getHasDrm()) {
                    onError(mContext.getString(R.string.alert_unsupported_device));
                } else {

                    if (Enums.ActionType.get(cdnData.getAction()).equals(Enums.ActionType.PLAY)) {

                        if (cdnData.getCdnList() != null && !cdnData.getCdnList().isEmpty()) {
                            // The category is built from the referring page and category. For
                            // example, "home" and "News" give "home/news". A referring page with
                            // no category gives just "home", and a null referring page gives
                            // "disaster".
                            String category = referringPage != null ? (data.getChannelCategoryName() != null ? (referringPage + "/" + data.getChannelCategoryName().toLowerCase()) : referringPage) : "disaster";
                            DynamicObsalioPlayEvent.setBcObsalioPlayEvent(data.getNowProgramme() != null ? data.getNowProgramme().getProgramName() : "", category, null, null, null, null, "live_channel", data.getChannelName(), data.getChannelCategoryName(), "play", data.getChannelId(), referringPage);

                            ArrayList<CdnData> cdnDataList = new ArrayList<>(cdnData.getCdnList());

                            // Same EPG choice as the fragment overload (a match id, else the
                            // programme's EPG id, else the channel's now-programme id), but with
                            // no league name passed to the player.
                            String epgProgramId = data.getNowProgramEpgId();

                            if (data.getNowProgramme() != null) {
                                if (data.getNowProgramme().getMatch() != null) {
                                    epgProgramId = data.getNowProgramme().getMatch().id;
                                } else
                                    epgProgramId = data.getNowProgramme().getEpgProgramId();
                            }

                            new LivePlayerActivity.Builder()
                                    .setContentUrlList(cdnDataList)
                                    .setChannelId(data.getChannelId())
                                    .setProgramName(data.getNowProgramme() != null ? data.getNowProgramme().getProgramName() : "")
                                    .setChannelName(data.getChannelName())
                                    .setCdnData(cdnData)
                                    .setCancelBlackout(cdnData.getBlackout() != null && cdnData.getBlackout().isCancelBlackout())
                                    .setFromLiveTv(true)
                                    .setEpgProgrammeId(epgProgramId)
                                    .start(mContext);
                        }
                    } else if (Enums.ActionType.get(cdnData.getAction()).equals(Enums.ActionType.BLAKCOUT)) {
                        if (!context.isFinishing()) {
                            // The channel category id serves as the dialog's category. Closing it
                            // uses the Activity overload of createBlackoutRequest, so the SMS
                            // result returns to this activity.
                            showBlackOutMessageDialog(context.getSupportFragmentManager(), cdnData.getBlackout().getMessage(), data.getChannelName(), data.getChannelId(), data.getNowProgramme() != null ? data.getNowProgramme().getProgramName() : "", referringPage, data.getChannelCategoryId(),
                                    (controlDialog) -> createBlackoutRequest(context, "TV", data.getChannelId(), cdnData.getEventData()));
                        }

                    } else if (Enums.ActionType.get(cdnData.getAction()).equals(Enums.ActionType.OFFER)) {
                        if (mContext instanceof LivePlayerActivity)
                            ((LivePlayerActivity) mContext).onPause();

                        // Only the player has playback to pause; other screens (the disaster
                        // page) show the same prompt.
                        // Confirming opens the offers screen. Cancelling dismisses the prompt and
                        // resumes the player. Not Entitled reaches Conviva only when the user
                        // confirms.
                        Helper.showMessageSubscribeWithClickListener(mContext, mContext.getString(R.string.unsubcribe_channel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ConvivaEvents.getInstance().reportPlaybackFailed("Not Entitled");
                                Intent intent = new Intent(context, OffersActivity.class);
                                intent.putExtra("TAG_EXTRA_OFFERS", cdnData.getOffer());
                                intent.putExtra("TAG_EXTRA_MEDIA_ID", data.getChannelId());
                                intent.putExtra("TAG_EXTRA_MEDIA_NAME", data.getChannelName());
                                intent.putExtra("TAG_EXTRA_POSTER", data.getChannelImage());
                                intent.putExtra("TAG_IS_LIVE", true);
                                intent.putExtra("TAG_OTT_PACKAGES_CATALOG_NAME", cdnData.getOffer() != null ? cdnData.getOffer().getRecommendedCatalog() : "entertainment");
                                context.startActivity(intent);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                if (mContext instanceof LivePlayerActivity)
                                    ((LivePlayerActivity) mContext).onResume();
                            }
                        }).show();
                    } else {
                        // Unrecognised actions end in onError with the response message.
                        onError(cdnData.getMessage());
                    }
                }
            }

            @Override
            public void onError(String error) {
                hideProgress();
                ConvivaEvents.getInstance().reportPlaybackFailed(error);
                if (!((Activity) mContext).isFinishing()) {
                    Helper.showMessageInfo(mContext, error).show();
                }
            }
        });

    }

    /**
     * DVR entry for a specific programme. The metric is filled with DVR as session start type, and
     * the player receives the seek offset and the programme's EPG id. There is no login or
     * API-level check.
     */
    public void getCdnUrlWithDVR(Fragment fragment, TvProgrammeObject tvProgrammeObject, String channelName, String channelId, String productName, @Nullable String categoryName, int seekOffset) {
        requestTAG = "checkChannelPermission";
        mProgressDialog = Helper.showProgressDialog(mContext, mContext.getResources().getString(R.string.info_processing), requestTAG);

        // The last argument true switches the session start type to DVR, and the referring page is
        // fixed as "live_tv".
        setConvivaValues(mContext, tvProgrammeObject, channelName, channelId, categoryName, "live_tv", true);


        LiveTvChannelsFetcher liveTvChannelsFetcher = new LiveTvChannelsFetcher();

        liveTvChannelsFetcher.getLiveChannelCdnUrl(mContext, channelId, requestTAG, new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(Object data) {
                hideProgress();
                ContentCdnModel cdnData = (ContentCdnModel) data;
                Helper.hideProgress(mProgressDialog);

                if (Enums.ActionType.get(cdnData.getAction()).equals(Enums.ActionType.PLAY)) {

                    if (cdnData.getCdnList().size() > 0) {

                        // The play event gets productName as program, the channel name, the
                        // category name, and "live_tv" as its last argument.
                        DynamicObsalioPlayEvent.setBcObsalioPlayEvent(productName, null, null, null, null, null, "live_channel", channelName, categoryName, "play", channelId, "live_tv");

                        ArrayList<CdnData> cdnDataList = new ArrayList<>(cdnData.getCdnList());
                        new LivePlayerActivity.Builder()
                                .setContentUrlList(cdnDataList)
                                .setChannelId(channelId)
                                .setChannelName(channelName)
                                .setProgramName(productName)
                                .setCdnData(cdnData)
                                .setSeekOffset(seekOffset)
                                .setEpgProgrammeId(tvProgrammeObject.getEpgProgramId())
                                .setCancelBlackout(cdnData.getBlackout() != null && cdnData.getBlackout().isCancelBlackout())
                                .setFromLiveTv(true)
                                .start(mContext);
                    }
                } else if (Enums.ActionType.get(cdnData.getAction()).equals(Enums.ActionType.BLAKCOUT)) {
                    // The dialog's screen name is "live_tv", and closing it requests a "TV"
                    // blackout for this channel id.
                    showBlackOutMessageDialog(fragment.getFragmentManager(), cdnData.getBlackout().getMessage(), channelName, channelId, productName, "live_tv", categoryName, new BlackOutInfoDialog.Listener() {
                        @Override
                        public void onTvCloseClicked(BlackOutInfoDialog controlDialog) {
                            createBlackoutRequest(fragment, "TV", channelId, cdnData.getEventData());
                        }
                    });
                } else if (Enums.ActionType.get(cdnData.getAction()).equals(Enums.ActionType.OFFER)) {
                    ConvivaEvents.getInstance().reportPlaybackFailed("Not Entitled");
                    // OTT users get the offers screen with an empty poster. Others get
                    // CheckOffer.showOffersForMatches.
                    if (Helper.isOttUser(mContext)) {
                        Intent intent = new Intent(fragment.getActivity(), OffersActivity.class);
                        intent.putExtra("TAG_EXTRA_OFFERS", cdnData.getOffer());
                        intent.putExtra("TAG_EXTRA_MEDIA_ID", channelId);
                        intent.putExtra("TAG_EXTRA_MEDIA_NAME", channelName);
                        intent.putExtra("TAG_EXTRA_POSTER", "");
                        intent.putExtra("TAG_IS_LIVE", true);
                        intent.putExtra("TAG_OTT_PACKAGES_CATALOG_NAME", cdnData.getOffer() != null ? cdnData.getOffer().getRecommendedCatalog() : "entertainment");
                        fragment.getActivity().startActivity(intent);
                    } else {
                        CheckOffer.showOffersForMatches(mContext, fragment, cdnData.getOffer());
                    }
                } else {
                    onError(cdnData.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                hideProgress();
                // Only the message is shown. No ConvivaEvents failure report is made on this DVR
                // path.
                Helper.showMessageInfo(mContext, error).show();
            }
        });

    }

    /**
     * Fragment-hosted live-event entry from a LiveSportsItem. It fills the metric with the
     * referring page, then fetches by content id and the stringified usage spec id.
     */
    public void getLiveEventCdnUrl(Fragment fragment, LiveSportsItem matchItem, String origin, LiveEventListener liveEventListener, @Nullable String referringPage) {
        requestTAG = "getLiveEventCdnUrl";
        mProgressDialog = Helper.showProgressDialog(mContext, mContext.getResources().getString(R.string.info_processing), requestTAG);

        // The team names are joined with spaces. For example, "Lions" and "Tigers" give "Lions -
        // Tigers", which serves as the player's program name and the dialog's product name.
        String channelName = matchItem.getHomeTeamName() + " - " + matchItem.getAwayTeamName();


        setConvivaValues(mContext, matchItem, referringPage);

        new LiveTvChannelsFetcher().getLiveEventCdnUrl(mContext, matchItem.getCmsContentId(), String.valueOf(matchItem.getUsageSpecId()), new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
            @Override
            public void onProductsRetrieved(Object data) {
                // Returns before any UI work when the fragment's activity is finishing, which also
                // leaves the dialog as it is.
                if (fragment != null && fragment.getActivity() != null && fragment.getActivity().isFinishing())
                    return;

                Helper.hideProgress(mProgressDialog);
                ContentCdnModel cdnData = (ContentCdnModel) data;
                if (Enums.ActionType.get(cdnData.getAction()).equals(Enums.ActionType.PLAY)) {

                    if (cdnData.getCdnList().size() > 0) {

                        DynamicObsalioPlayEvent.setBcObsalioPlayEvent(channelName, null, null, null, matchItem.getLeagueName(), matchItem.getCmsContentId(), "live_match", matchItem.getChannelName(), null, "play", String.valueOf(matchItem.getChannelId()), referringPage);

                        ArrayList<CdnData> cdnDataList = new ArrayList<>(cdnData.getCdnList());
                        new LivePlayerActivity.Builder()
                                .setContentUrlList(cdnDataList)
                                .setChannelId(String.valueOf(matchItem.getChannelId()))
                                .setChannelName(matchItem.getChannelName())
                                .setProgramName(channelName)
                                .setCdnData(cdnData)
                                .setEventId(matchItem.getCmsContentId())
                                .setUsageSpecId(String.valueOf(matchItem.getUsageSpecId()))
                                .setCancelBlackout(cdnData.getBlackout() != null && cdnData.getBlackout().isCancelBlackout())
                                .setFromLiveTv(false)
                                .start(mContext);

                    }

                } else if (Enums.ActionType.get(cdnData.getAction()).equals(Enums.ActionType.BLAKCOUT)) {
                    if (fragment.getFragmentManager() != null) {
                        // The blackout key concatenates the raw usage spec id with "|" and the
                        // content id. For example, 7 and "abc" give "7|abc", the same text
                        // String.valueOf would produce.
                        showBlackOutMessageDialog(fragment.getFragmentManager(), cdnData.getBlackout().getMessage(), matchItem.getChannelName(), String.valueOf(matchItem.getChannelId()), channelName, String.valueOf(matchItem.getUsageSpecId()), matchItem.getCmsContentId(), matchItem.getLeagueName(), referringPage,
                                null, (result) -> createBlackoutRequest(fragment, origin, matchItem.getUsageSpecId() + "|" + matchItem.getCmsContentId(), cdnData.getEventData()));
                    }

                } else if (Enums.ActionType.get(cdnData.getAction()).equals(Enums.ActionType.OFFER)) {
                    ConvivaEvents.getInstance().reportPlaybackFailed("Not Entitled");
                    // Offers go to the listener when one is given. Otherwise only the "Not
                    // Entitled" report is made.
                    if (liveEventListener != null)
                        liveEventListener.onShowOfferPage(cdnData.getOffer());
                } else
                    onError(cdnData.getMessage());
            }

            @Override
            public void onError(String error) {
                ConvivaEvents.getInstance().reportPlaybackFailed(error);
                // As in the other live-event overload, a finishing Activity gets the failure
                // report but no message.
                if (mContext instanceof Activity && ((Activity) mContext).isFinishing())
                    return;
                Helper.hideProgress(mProgressDialog);
                Helper.showMessageInfo(mContext, error).show();
            }
        });
    }

    /**
     * Logged-in live-event entry for a match detail activity, with "match_detail" as the referring
     * page. There is no OFFER branch, so an OFFER action falls into the else below.
     */
    public void getLiveEventCdnUrl(AppCompatActivity context, LiveSportsItem matchItem, String origin) {
        if (Helper.isUserLogin(mContext)) {
            requestTAG = "getLiveEventCdnUrl";
            mProgressDialog = Helper.showProgressDialog(mContext, mContext.getResources().getString(R.string.info_processing), requestTAG);


            String referringPage = "match_detail";

            setConvivaValues(mContext, matchItem, referringPage);

            new LiveTvChannelsFetcher().getLiveEventCdnUrl(mContext, matchItem.getCmsContentId(), String.valueOf(matchItem.getUsageSpecId()), new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
                @Override
                public void onProductsRetrieved(Object data) {
                    hideProgress();
                    ContentCdnModel cdnData = (ContentCdnModel) data;
                    Helper.hideProgress(mProgressDialog);
                    if (Enums.ActionType.get(cdnData.getAction()).equals(Enums.ActionType.PLAY)) {

                        if (cdnData.getCdnList().size() > 0) {

                            // The match title is built inline as "Home-Away" with no spaces. The
                            // same string is used for the player's program name and the blackout
                            // dialog.
                            DynamicObsalioPlayEvent.setBcObsalioPlayEvent(matchItem.getHomeTeamName() + "-" + matchItem.getAwayTeamName(), null, null, null, matchItem.getLeagueName(), matchItem.getCmsContentId(), "live_match", matchItem.getChannelName(), null, "play", String.valueOf(matchItem.getChannelId()), referringPage);
                            ArrayList<CdnData> cdnDataList = new ArrayList<>(cdnData.getCdnList());
                            new LivePlayerActivity.Builder()
                                    .setContentUrlList(cdnDataList)
                                    .setChannelId(String.valueOf(matchItem.getChannelId()))
                                    .setChannelName(matchItem.getChannelName())
                                    .setProgramName(matchItem.getHomeTeamName() + "-" + matchItem.getAwayTeamName())
                                    .setCdnData(cdnData)
                                    .setEventId(matchItem.getCmsContentId())
                                    .setUsageSpecId(String.valueOf(matchItem.getUsageSpecId()))
                                    .setCancelBlackout(cdnData.getBlackout() != null && cdnData.getBlackout().isCancelBlackout())
                                    .setFromLiveTv(false)
                                    .start(mContext);
                        }
                    } else if (Enums.ActionType.get(cdnData.getAction()).equals(Enums.ActionType.BLAKCOUT)) {
                        // The blackout is requested through the Activity overload, under the
                        // caller's origin and the key usageSpecId + "|" + contentId.
                        showBlackOutMessageDialog(context.getSupportFragmentManager(), cdnData.getBlackout().getMessage(), matchItem.getChannelName(), String.valueOf(matchItem.getChannelId()), matchItem.getHomeTeamName() + "-" + matchItem.getAwayTeamName(), String.valueOf(matchItem.getUsageSpecId()), matchItem.getCmsContentId(), matchItem.getLeagueName(), referringPage, null, (result) -> createBlackoutRequest(context, origin, matchItem.getUsageSpecId() + "|" + matchItem.getCmsContentId(), cdnData.getEventData()));
                    } else {
                        // Every action other than PLAY and BLAKCOUT, OFFER included, ends here
                        // with the response message shown as an error.
                        onError(cdnData.getMessage());
                    }
                }

                @Override
                public void onError(String error) {
                    ConvivaEvents.getInstance().reportPlaybackFailed(error);
                    if (context.isFinishing())
                        return;
                    hideProgress();
                    Helper.showMessageInfo(mContext, error).show();
                }
            });
        } else {
            // A user who is not logged in is sent to the login web screen.
            context.startActivity(LoginWebActivity.newInstance(context));
        }
    }

    /**
     * Callback for live-event requests that get an OFFER action, handing the caller the response's
     * offer object.
     */
    public interface LiveEventListener {
        void onShowOfferPage(ProductOfferModelNew offers);
    }


    /**
     * Fills the shared ConvivaMetric for a programme on a channel, then reports a playback start.
     * The metric is cleared first, so no field from an earlier session carries over.
     */
    private void setConvivaValues(Context context, TvProgrammeObject data, String tvname, String id, String categoryName, String referringPage, boolean isDVR) {
        ConvivaEvents.getInstance().cleanConvivaMetric();
        ConvivaMetric convivaMetric = ConvivaEvents.getInstance().getConvivaMetric();

        convivaMetric.setChannelName(tvname);
        convivaMetric.setChannelCategoryName(categoryName);
        convivaMetric.setReferringPage(referringPage);
        convivaMetric.setChannelId(id);
        convivaMetric.setAssetName(data.getProgramName());
        // The programme name set here is overwritten with the product's name when the programme
        // carries a product.
        convivaMetric.setProgrammeName(data.getProgramName());
        convivaMetric.setCategoryType(Enums.ConvivaCategoryType.CHANNEL);
        convivaMetric.setIsLive(true);
        convivaMetric.setContentType(Enums.ConvivaContentType.LIVE);
        convivaMetric.setReferringCategory(PageMapping.getPageName(context, true));
        if (data.getProduct() != null) {
            convivaMetric.setProgrammeName(data.getProduct().getName());
            convivaMetric.setSeasonNo(data.getProduct().getSeasonNo());
            convivaMetric.setEpisodeNo(data.getProduct().getEpisodeNo());
            convivaMetric.setEpisodeName(data.getProduct().getName());
            convivaMetric.setSeriesName(data.getProduct().getSeriesName());
            convivaMetric.setProductId(data.getProduct().getId());
            convivaMetric.setGenre(data.getProduct().getGenre());
            convivaMetric.setSeasonName(data.getProduct().getSeasonName());
            // The duration comes from the programme, but only when a product is attached.
            convivaMetric.setDuration(data.getDurationSeconds());
        }

        // DEFAULT is set first and replaced by DVR when isDVR is true. For example,
        // getCdnUrlWithDVR passes true and reports DVR.
        convivaMetric.setSessionStartType(Enums.ConvivaSessionStartType.DEFAULT);

        if (isDVR)
            convivaMetric.setSessionStartType(Enums.ConvivaSessionStartType.DVR);

        // The report is made after every field is set, so the metric it reads is complete.
        ConvivaEvents.getInstance().reportPlayback(context);
    }

    /**
     * Fills the metric for a live channel. A product on the current programme, or failing that a
     * match, overrides the asset name, programme name and product id.
     */
    private void setConvivaValues(Context context, LiveChannelsObject data, String categoryName) {
        ConvivaEvents.getInstance().cleanConvivaMetric();
        ConvivaMetric convivaMetric = ConvivaEvents.getInstance().getConvivaMetric();

        convivaMetric.setChannelName(data.getChannelName());
        convivaMetric.setChannelCategoryName(data.getChannelCategoryName());
        convivaMetric.setReferringPage(categoryName);
        convivaMetric.setChannelId(data.getChannelId());
        // The product id starts as the channel's now-programme EPG id. A match replaces it with
        // the match id.
        convivaMetric.setProductId(data.getNowProgramEpgId());
        // The asset name falls back to the channel name when there is no current programme. The
        // product and match branches below may override it.
        convivaMetric.setAssetName(data.getNowProgramme() != null ? data.getNowProgramme().getProgramName() : data.getChannelName());

        if (data.getNowProgramme() != null)
            convivaMetric.setProgrammeName(data.getNowProgramme().getProgramName());

        convivaMetric.setSessionStartType(Enums.ConvivaSessionStartType.DEFAULT);

        convivaMetric.setCategoryType(Enums.ConvivaCategoryType.CHANNEL);
        convivaMetric.setIsLive(true);
        convivaMetric.setContentType(Enums.ConvivaContentType.LIVE);
        convivaMetric.setReferringCategory(PageMapping.getPageName(context, true));
        if (data.getNowProgramme() != null && data.getNowProgramme().getProduct() != null) {

            convivaMetric.setAssetName(data.getNowProgramme().getProduct().getName());
            if (!Helper.IsNullOrWhiteSpace(data.getNowProgramme().getProduct().getSeriesName())) {
                // Builds the episode label from season, episode and name. For example, season 2,
                // episode 5 and name "Pilot" give "2.S:B5 - Pilot", and series "Show" turns the
                // asset name into "Show - 2.S:B5 - Pilot". A blank series name leaves the product
                // name as asset.
                String episodes = data.getNowProgramme().getProduct().getSeasonNo() + ".S:B" + data.getNowProgramme().getProduct().getEpisodeNo() + " - " + data.getNowProgramme().getProduct().getName();
                convivaMetric.setAssetName(data.getNowProgramme().getProduct().getSeriesName() + " - " + episodes);
            }

            convivaMetric.setProgrammeName(data.getNowProgramme().getProduct().getName());
            convivaMetric.setSeasonNo(data.getNowProgramme().getProduct().getSeasonNo());
            convivaMetric.setEpisodeNo(data.getNowProgramme().getProduct().getEpisodeNo());
            convivaMetric.setEpisodeName(data.getNowProgramme().getProduct().getName());
            convivaMetric.setSeriesName(data.getNowProgramme().getProduct().getSeriesName());
            convivaMetric.setProductId(data.getNowProgramEpgId());
            convivaMetric.setGenre(data.getNowProgramme().getProduct().getGenre());
            convivaMetric.setSeasonName(data.getNowProgramme().getProduct().getSeasonName());
            convivaMetric.setDuration(data.getNowProgramDuration());
        } else if (data.getNowProgramme() != null && data.getNowProgramme().getMatch() != null) {

            // A match is used only when the programme has no product. The asset name becomes "Home
            // - Visitor", and the match's league, teams and ids fill the sports fields.
            convivaMetric.setAssetName(data.getNowProgramme().getMatch().getHomeTeamName() + " - " +
                    data.getNowProgramme().getMatch().getVisitorTeamName());
            convivaMetric.setLeagueName(data.getNowProgramme().getMatch().leagueName);
            convivaMetric.setHomeTeam(data.getNowProgramme().getMatch().homeTeamName);
            convivaMetric.setAwayTeam(data.getNowProgramme().getMatch().visitorTeamName);
            convivaMetric.setHomeTeamId(data.getNowProgramme().getMatch().homeTeamId);
            convivaMetric.setAwayTeamId(data.getNowProgramme().getMatch().visitorTeamId);
            convivaMetric.setProductId(data.getNowProgramme().getMatch().id);
            // Switches the category type from CHANNEL, set above, to EVENT for matches.
            convivaMetric.setCategoryType(Enums.ConvivaCategoryType.EVENT);
        }
        ConvivaEvents.getInstance().reportPlayback(context);
    }

    /**
     * Fills the metric for a live sports match with EVENT category type. The referringSport
     * argument is stored as the referring page.
     */
    private void setConvivaValues(Context context, LiveSportsItem item, String referringSport) {
        ConvivaEvents.getInstance().cleanConvivaMetric();
        ConvivaMetric convivaMetric = ConvivaEvents.getInstance().getConvivaMetric();

        // Asset and programme names both use "Home - Away" with spaced hyphen, whatever title
        // format the calling method uses for the player.
        convivaMetric.setAssetName(item.getHomeTeamName() + " - " + item.getAwayTeamName());
        convivaMetric.setProgrammeName(item.getHomeTeamName() + " - " + item.getAwayTeamName());
        convivaMetric.setProductId(String.valueOf(item.getCmsContentId()));
        convivaMetric.setChannelName(item.getChannelName());
        convivaMetric.setLeagueName(item.getLeagueName());
        convivaMetric.setHomeTeam(item.getHomeTeamName());
        convivaMetric.setAwayTeam(item.getAwayTeamName());
        convivaMetric.setChannelId(String.valueOf(item.getChannelId()));
        convivaMetric.setHomeTeamId(item.getHomeTeamId());
        convivaMetric.setAwayTeamId(item.getAwayTeamId());
        convivaMetric.setReferringPage(referringSport);
        convivaMetric.setCategoryType(Enums.ConvivaCategoryType.EVENT);
        convivaMetric.setIsLive(true);
        convivaMetric.setContentType(Enums.ConvivaContentType.LIVE);
        // The channel category name is the fixed value "Spor" for every match.
        convivaMetric.setChannelCategoryName("Spor");
        convivaMetric.setReferringCategory(PageMapping.getPageName(context, true));
        convivaMetric.setSessionStartType(Enums.ConvivaSessionStartType.DEFAULT);

        ConvivaEvents.getInstance().reportPlayback(context);
    }

    /**
     * Fills the metric for a Products item from its channel info, which must be non-null. Unlike
     * the other overloads, no session start type is set here after the metric is cleared.
     */
    private void setConvivaValues(Context context, Products item, String referringSport) {
        ConvivaEvents.getInstance().cleanConvivaMetric();
        ConvivaMetric convivaMetric = ConvivaEvents.getInstance().getConvivaMetric();

        convivaMetric.setAssetName(item.getChannelInfo().getNowProgramName());
        convivaMetric.setProgrammeName(item.getChannelInfo().getNowProgramName());
        convivaMetric.setChannelName(item.getChannelInfo().getChannelName());
        convivaMetric.setChannelId(item.getProductId());
        // The product id field holds the now-programme EPG id, while the channel id field holds
        // the product id.
        convivaMetric.setProductId(item.getChannelInfo().getNowProgramEpgId());
        convivaMetric.setReferringPage(referringSport);
        convivaMetric.setReferringCategory(PageMapping.getPageName(context, true));
        convivaMetric.setCategoryType(Enums.ConvivaCategoryType.CHANNEL);
        convivaMetric.setIsLive(true);
        convivaMetric.setContentType(Enums.ConvivaContentType.LIVE);

        ConvivaEvents.getInstance().reportPlayback(context);
    }

}
