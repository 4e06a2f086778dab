/*
 * Wraps the live-TV, CDN, blackout, TV-guide and recording endpoints as methods that each build
 * one request body, send it, and report the outcome to a caller-supplied callback. Two transports
 * are used. Volley GsonRequests are queued through VolleyRequestApplication, and their listeners
 * run when Volley delivers the parsed model. RxJava Singles come from NetworkService and are
 * observed on the Android main thread through an InterfaceSingleObserver. Most handlers treat an
 * errCode of "OK" as success and pass the server message to onError otherwise, and a "NEEDAUTH"
 * code leads some of them to log the user out. The two channel-list calls store their arguments in
 * instance fields, two other calls store the context, and the listeners read those fields later,
 * so the fields hold the values of the most recent call on this instance.
 */
package com.cyneria.iq.mobil.livetv;

import android.content.Context;
import android.content.Intent;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.products.ProductsFetcherCallBack;
import com.cyneria.iq.mobil.provider.network.base.InterfaceSingleObserver;
import com.cyneria.iq.mobil.provider.network.base.NetworkService;
import com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity;
import com.cyneria.iq.mobil.volley.VolleyRequestApplication;
import com.cyneria.iq.models.BasicResponseModel;
import com.cyneria.iq.models.ChannelPermissionModel;
import com.cyneria.iq.models.ContentCdnModel;
import com.cyneria.iq.models.ContentTicketModel;
import com.cyneria.iq.models.CreateBlackoutDataModel;
import com.cyneria.iq.models.LiveChannelsModel;
import com.cyneria.iq.models.ProgrammeDetailObject;
import com.cyneria.iq.models.SmartCardListObject;
import com.cyneria.iq.models.SmsDataObject;
import com.cyneria.iq.models.TicketDataObject;
import com.cyneria.iq.models.TvGuideModel;
import com.cyneria.iq.utils.GsonRequest;
import com.cyneria.iq.utils.Helper;
import com.cyneria.iq.utils.ServiceHelper;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method starts an independent request; the fields below only carry values from a call to the
 * listeners it creates.
 */
public class LiveTvChannelsFetcher {

    /**
     * Callback of the latest getLiveTvChannels or getTvGuideChannels call. The Volley listeners of
     * those calls read this field when the response arrives, not when the request is made.
     */
    private LiveTvFetcherCallback mCallback;

    /**
     * Context from the latest call that stores it. The checkChannelPermission listeners and the
     * createTicket error handler read it to resolve strings or to log the user out.
     */
    private Context mContext;

    /**
     * Page number sent in the last channel-list request and echoed back to onLiveTvRetrieved.
     */
    private int mPage;

    /**
     * Page size sent in the last channel-list request and echoed to onLiveTvRetrieved alongside
     * the page.
     */
    private int mPageCount;

    /**
     * Filter text sent as the filter field of the last channel-list request.
     */
    private String mFilter;

    /**
     * Requests one page of live channels by POSTing count, page and filter, then hands the channel
     * list, page size and page number to the callback. For example, page 2 and count 20 give a
     * body like {"count":"20","page":"2","filter":...}. A Volley failure reports whatever message
     * the VolleyError carries.
     */
    public void getLiveTvChannels(LiveTvFetcherCallback callback, Context context, String filter, int page, int count) {
        // Stored before the request is queued because the listeners read these fields, not the
        // arguments.
        this.mCallback = callback;
        this.mContext = context;

        this.mPage = page;
        this.mPageCount = count;
        this.mFilter = filter;

        JSONObject params = new JSONObject();

        try {
            // Numbers are sent as strings, not JSON numbers, so the body carries "20" rather than
            // 20.
            params.put("count", String.valueOf(mPageCount));
            params.put("page", String.valueOf(mPage));
            // A null filter makes JSONObject.put remove the key, so the body then has no filter
            // field.
            params.put("filter", mFilter);
        } catch (JSONException e) {
            // JSONException is only logged, and the request is still sent with whatever fields
            // were added before it.
            e.printStackTrace();
        }


        // The endpoint is read from a fresh ServiceHelper instance on each call.
        String url = new ServiceHelper().SERVICE_GET_LIVE_TV_CHANNELS;

        // The response lambda passes mPageCount and mPage as they are at delivery time. A later
        // call on this instance that lands before delivery therefore changes the numbers reported
        // for the earlier page.
        GsonRequest<LiveChannelsModel> req = new GsonRequest<>(mContext, Request.Method.POST, url,
                params.toString(), LiveChannelsModel.class,
                response -> mCallback.onLiveTvRetrieved(response.getChannelList(), mPageCount, mPage),
                error -> mCallback.onError(error.getMessage()));

        // Queued without a tag, unlike checkChannelPermission's request, which is added under the
        // caller's tag.
        VolleyRequestApplication.getInstance(mContext).addToRequestQueue(req);
    }

    /**
     * Same body and callback flow as getLiveTvChannels, but against the TV-guide channel endpoint.
     * The result is still parsed as LiveChannelsModel and delivered through onLiveTvRetrieved with
     * page size and page.
     */
    public void getTvGuideChannels(LiveTvFetcherCallback callback, Context context, String filter, int page, int count) {
        this.mCallback = callback;
        this.mContext = context;

        this.mPage = page;
        this.mPageCount = count;
        this.mFilter = filter;

        JSONObject params = new JSONObject();

        try {
            params.put("count", String.valueOf(mPageCount));
            params.put("page", String.valueOf(mPage));
            params.put("filter", mFilter);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        String url = new ServiceHelper().SERVICE_GET_TV_GUIDE_CHANNELS;

        // Uses the same field-reading listeners as getLiveTvChannels, so calls to either method on
        // one instance overwrite the callback and paging values the other's pending listener
        // reads.
        GsonRequest<LiveChannelsModel> req = new GsonRequest<>(mContext, Request.Method.POST, url,
                params.toString(), LiveChannelsModel.class,
                response -> mCallback.onLiveTvRetrieved(response.getChannelList(), mPageCount, mPage),
                error -> mCallback.onError(error.getMessage()));

        VolleyRequestApplication.getInstance(mContext).addToRequestQueue(req);
    }

    /**
     * Asks the server whether the user may watch a channel and queues the request under TAG. Only
     * errCode "OK" reaches onLiveTvRetrieved, with zeros for page size and page. A null or any
     * other errCode goes to onError with the server message.
     */
    public void checkChannelPermission(final LiveTvFetcherCallback.LiveTvObjectFetcherCallback callback, Context context, String TAG, String channelName, String channelId, String filer) {

        // Stored because the listeners read mContext rather than the argument.
        this.mContext = context;

        JSONObject params = new JSONObject();

        try {
            params.put("ChannelName", channelName);
            params.put("ChannelId", channelId);
            // The key is Filter with a capital F, unlike the lowercase filter of the channel-list
            // bodies.
            params.put("Filter", filer);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = new ServiceHelper().SERVICE_CHECK_CHANNEL_PERMISSION;

        // A transport failure does not use a server message; it reports the technical live TV
        // error string formatted with 100.
        GsonRequest<ChannelPermissionModel> req = new GsonRequest<>(mContext, Request.Method.POST, url,
                params.toString(), ChannelPermissionModel.class,
                response -> {

                    // The null check comes first, so a missing errCode falls through to onError
                    // instead of throwing.
                    if (response.getErrCode() != null && response.getErrCode().equals("OK")) {
                        callback.onLiveTvRetrieved(response, 0, 0);
                    } else {
                        // NEEDAUTH logs the user out locally and still reports the server message
                        // through onError, so the caller sees an error in both branches.
                        if (response.getErrCode() != null && response.getErrCode().equals("NEEDAUTH")) {
                            Helper.logOutUser(mContext);
                        }
                        callback.onError(response.getMessage());
                    }

                },
                error -> callback.onError(mContext.getResources().getString(R.string.msg_technical_live_tv_error, 100)));

        VolleyRequestApplication.getInstance(mContext).addToRequestQueue(req, TAG);
    }

    /**
     * Fetches the playback CDN data for a live channel from the given url and returns it through
     * ResponseFetcherGSONCallBack, where onProductsRetrieved carries the ContentCdnModel.
     */
    public void getLiveChannelCdnUrl(final Context parentActivity, String url, String Tag, final ProductsFetcherCallBack.ResponseFetcherGSONCallBack callback) {

        CompositeDisposable mCompositeDisposable = new CompositeDisposable();

        // subscribeOn moves the network call to the IO scheduler. observeOn brings onResponse and
        // onError back to the main thread, where startActivity and the callbacks run.
        mCompositeDisposable.add(NetworkService.get()
                .getLiveChannelCdnUrl(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new InterfaceSingleObserver<ContentCdnModel>(parentActivity) {
                    @Override
                    public void onResponse(ContentCdnModel response, com.cyneria.iq.mobil.provider.network.base.Error error) {

                        // If the response or its errCode is null, neither callback method is
                        // called.
                        if (response != null && response.getErrCode() != null) {

                            // an informational code without a message counts as success
                            if (response.getErrCode().equals("OK") || (response.getErrCode().equalsIgnoreCase("bilgi") && response.getMessage() == null)) {
                                callback.onProductsRetrieved(response);
                            } else {
                                // Reached only when the success test failed, so a bilgi code here
                                // carries a message, which becomes the error. Example: errCode
                                // "BILGI" with a null message succeeds above, while "bilgi" with a
                                // message lands here.
                                if (response.getErrCode().equalsIgnoreCase("bilgi")) {
                                    callback.onError(response.getMessage());
                                } else if (response.getErrCode().equals("NEEDAUTH")) {
                                    // The server-side logout runs only when a user is logged in,
                                    // but the login screen is opened either way.
                                    if (Helper.isUserLogin(parentActivity)) {
                                        Helper.logoutUserWithService(parentActivity);
                                    }
                                    Intent mIntent = LoginWebActivity.newInstance(parentActivity);
                                    parentActivity.startActivity(mIntent);
                                    // The NEEDAUTH response is still delivered as a result, so the
                                    // caller must check errCode to tell it apart from a usable CDN
                                    // answer.
                                    callback.onProductsRetrieved(response);
                                } else if (response.getMessage() != null && !response.getMessage().isEmpty()) {
                                    callback.onError(response.getMessage());
                                } else {
                                    // Fallback when the server gives no usable message: the
                                    // general error string formatted with 205, the same text a
                                    // transport failure produces.
                                    callback.onError(parentActivity.getResources().getString(R.string.msg_general_error, 205));
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs the base observer's handling first, then the caller
                        // gets the general error message.
                        super.onError(e);
                        callback.onError(parentActivity.getResources().getString(R.string.msg_general_error, 205));
                    }
                }));
    }

    /**
     * Follows the same decision flow as getLiveChannelCdnUrl for a live event selected by
     * usageSpecId, with three differences. NEEDAUTH also sets the global need-login flag and uses
     * the logout variant without progress. Any other code passes the server message even when it
     * is null or empty. Transport failures report info_ErrorOnProcess.
     */
    public void getLiveEventCdnUrl(final Context parentActivity, String url, String usageSpecId, final ProductsFetcherCallBack.ResponseFetcherGSONCallBack callback) {

        CompositeDisposable mCompositeDisposable = new CompositeDisposable();

        mCompositeDisposable.add(NetworkService.get()
                .getLiveEventCdnUrl(url, usageSpecId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new InterfaceSingleObserver<ContentCdnModel>(parentActivity) {
                    @Override
                    public void onResponse(ContentCdnModel response, com.cyneria.iq.mobil.provider.network.base.Error error) {

                        if (response != null && response.getErrCode() != null) {

                            if (response.getErrCode().equals("OK") ||
                                    (response.getErrCode().equalsIgnoreCase("bilgi")
                                            && response.getMessage() == null)) {
                                callback.onProductsRetrieved(response);
                            } else {
                                if (response.getErrCode().equalsIgnoreCase("bilgi")) {
                                    callback.onError(response.getMessage());
                                } else if (response.getErrCode().equals("NEEDAUTH")) {
                                    if (Helper.isUserLogin(parentActivity)) {
                                        // The global flag is set before the logout call and before
                                        // the login activity launch that follow.
                                        GlobalState.getInstance().setNeedLoginForCustom(true);
                                        Helper.logoutUserWithServiceNonProgress(parentActivity);
                                    }
                                    Intent mIntent = LoginWebActivity.newInstance(parentActivity);
                                    parentActivity.startActivity(mIntent);
                                    callback.onProductsRetrieved(response);
                                } else {
                                    callback.onError(response.getMessage());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(parentActivity.getResources().getString(R.string.info_ErrorOnProcess));
                    }
                }));
    }

    /**
     * Requests a playback ticket for a live channel. cdnType and channelId are sent as JSON
     * numbers, and the rest as strings or a boolean. Only errCode "OK" succeeds, and any other
     * code passes the server message to onError. A null response or errCode calls neither method.
     */
    public void getLiveTVCdnTicket(final Context parentActivity, String cdnType, String channelId, String streamType, String cdnUri, String authId, String manifest, Boolean hasDrm, String token, final ProductsFetcherCallBack.ResponseFetcherGSONCallBack callback) {

        JsonObject params = new JsonObject();
        // Integer.parseInt needs cdnType and channelId to be decimal integer strings such as "3".
        // A null or non-numeric value throws NumberFormatException here, before any request is
        // made.
        params.addProperty("cdn_type", Integer.parseInt(cdnType));
        params.addProperty("channel_id", Integer.parseInt(channelId));
        params.addProperty("stream_format", streamType);
        params.addProperty("cdn_uri", cdnUri);
        params.addProperty("prirono_auth_id", authId);
        // A null hasDrm is written as JSON null by Gson's addProperty.
        params.addProperty("has_drm", hasDrm);
        // The manifest argument is sent under asset_id.
        params.addProperty("asset_id", manifest);
        params.addProperty("event_data", token);

        CompositeDisposable mCompositeDisposable = new CompositeDisposable();

        // No subscribeOn is applied here, unlike the CDN URL lookups; only delivery is moved to
        // the main thread with observeOn.
        mCompositeDisposable.add(NetworkService.get()
                .getLiveTVCdnTicket(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new InterfaceSingleObserver<ContentTicketModel>(parentActivity) {
                    @Override
                    public void onResponse(ContentTicketModel response, com.cyneria.iq.mobil.provider.network.base.Error error) {

                        if (response != null && response.getErrCode() != null) {
                            if (response.getErrCode().equals("OK")) {
                                callback.onProductsRetrieved(response);
                            } else {
                                callback.onError(response.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Transport failures report the general error string formatted with 201.
                        callback.onError(parentActivity.getResources().getString(R.string.msg_general_error, 201));
                    }
                }));
    }

    /**
     * Requests a playback ticket for a live event. Unlike getLiveTVCdnTicket, every id stays a
     * string and no DRM or asset field is sent. onResponse forwards the response unchecked, so a
     * non-OK response also reaches onProductsRetrieved and the caller must inspect errCode.
     */
    public void getLiveEventCdnTicket(final Context parentActivity, String cdnType, String eventId, String usageSpecId, String streamType, String cdnUri, String authId, String token, final ProductsFetcherCallBack.ResponseFetcherGSONCallBack callback) {

        JsonObject params = new JsonObject();
        // cdnType is sent as a string here, while getLiveTVCdnTicket parses it into a number.
        params.addProperty("cdn_type", cdnType);
        params.addProperty("event_id", eventId);
        params.addProperty("usage_spec_id", usageSpecId);
        params.addProperty("stream_format", streamType);
        params.addProperty("cdn_uri", cdnUri);
        params.addProperty("prirono_auth_id", authId);
        params.addProperty("event_data", token);

        CompositeDisposable mCompositeDisposable = new CompositeDisposable();

        mCompositeDisposable.add(NetworkService.get()
                .getLiveEventCdnTicket(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new InterfaceSingleObserver<ContentTicketModel>(parentActivity) {
                    @Override
                    public void onResponse(ContentTicketModel response, com.cyneria.iq.mobil.provider.network.base.Error error) {
                        callback.onProductsRetrieved(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(parentActivity.getResources().getString(R.string.msg_general_error, 201));
                    }
                }));
    }

    /**
     * Creates a live-TV ticket by POSTing channel, product and CDN fields, plus an extraParameters
     * array with one key/value pair for the auth id. The body looks like
     * {"channelNo":...,"productId":...,"cdnUri":...,"cdnProvider":...,"extraParameters":[{"key":"authid","value":...}]}.
     */
    public void createTicket(final LiveTvFetcherCallback.LiveTvObjectFetcherCallback callback, Context context, String channelNo, String cdnUri, String cdnProvider, String authId, String productId) {

        // Stored because the error handler resolves its message through this.mContext, so a later
        // call that replaces mContext changes which context is used.
        this.mContext = context;

        JSONObject params = new JSONObject();
        JSONObject param = new JSONObject();
        JSONArray paramsArray = new JSONArray();

        try {
            params.put("channelNo", channelNo);
            params.put("productId", productId);
            params.put("cdnUri", cdnUri);
            params.put("cdnProvider", cdnProvider);

            param.put("key", "authid");
            param.put("value", authId);
            paramsArray.put(param);

            // The auth id travels as a one-element list of key/value objects rather than as a
            // plain field.
            params.put("extraParameters", paramsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CompositeDisposable mCompositeDisposable = new CompositeDisposable();

        mCompositeDisposable.add(NetworkService.get()
                .createticket(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new InterfaceSingleObserver<TicketDataObject>(mContext) {
                    @Override
                    public void onResponse(TicketDataObject response, com.cyneria.iq.mobil.provider.network.base.Error error) {
                        // Only errCode OK counts, and it goes to onLiveTvRetrieved with zeros for
                        // page size and page. A null errCode takes the else branch with the server
                        // message.
                        if (response.getErrCode() != null && response.getErrCode().equals("OK")) {
                            callback.onLiveTvRetrieved(response, 0, 0);
                        } else {
                            // getting error
                            callback.onError(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The message comes from the mContext field at failure time, formatted
                        // with 101.
                        callback.onError(LiveTvChannelsFetcher.this.mContext.getResources().getString(R.string.msg_technical_live_tv_error, 101));
                    }
                }));
    }

    /**
     * Asks the server to send the blackout SMS with a GET and an empty body, and parses the answer
     * as SmsDataObject.
     */
    public void sendBlackOutSms(final LiveTvFetcherCallback.LiveTvObjectFetcherCallback callback, Context context) {

        String url = new ServiceHelper().SERVICE_SEND_BLACK_OUT_SMS;

        GsonRequest<SmsDataObject> sendblackout =
                new GsonRequest<>(context, Request.Method.GET, url, "",
                        SmsDataObject.class,
                        response -> {
                            // There are three outcomes: OK succeeds, another code passes the
                            // server message, and a missing errCode reports the blackout SMS error
                            // formatted with 103. A transport failure uses 104.
                            if (response.getErrCode() != null) {
                                if (response.getErrCode().equals("OK")) {
                                    callback.onLiveTvRetrieved(response, 0, 0);
                                } else {
                                    callback.onError(response.getMessage());
                                }
                            } else {
                                callback.onError(context.getResources().getString(R.string.msg_blackout_sms_error, 103));
                            }
                        },
                        error -> callback.onError(context.getResources().getString(R.string.msg_blackout_sms_error, 104)));

        // Sets a 30000 ms timeout with zero retries. Volley makes a single attempt, and a timeout
        // goes straight to the error listener without resending the request.
        sendblackout.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        VolleyRequestApplication.getInstance(context).addToRequestQueue(sendblackout);
    }

    /**
     * Verifies the SMS password for a blackout by POSTing ProductId, SmsPassword and SmsFlag,
     * queued under tag.
     */
    public void verifySmsForBlackout(final LiveTvFetcherCallback.LiveTvObjectFetcherCallback callback, Context context, String tag, String smsPassword, int smsFlag, String productId) {

        JSONObject params = new JSONObject();
        try {
            params.put("ProductId", productId);
            params.put("SmsPassword", smsPassword);
            // SmsFlag is put as an int, so it is a JSON number while the other two fields are
            // strings.
            params.put("SmsFlag", smsFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = new ServiceHelper().SERVICE_ACTIVATE_BLACKOUT;

        GsonRequest<BasicResponseModel> req = new GsonRequest<>(context, Request.Method.POST, url,
                params.toString(), BasicResponseModel.class,
                response -> {
                    // Only an errCode equal to OK succeeds, and any other code passes the server
                    // message. A transport failure reports the general error formatted with 107.
                    if (response.getErrCode().equals("OK")) {
                        callback.onLiveTvRetrieved(response, 0, 0);
                    } else {
                        callback.onError(response.getMessage());
                    }
                },
                error -> callback.onError(context.getResources().getString(R.string.msg_general_error, 107)));

        VolleyRequestApplication.getInstance(context).addToRequestQueue(req, tag);
    }

    /**
     * Creates a blackout request through NetworkService from a link, a product id and a token. The
     * response goes to onProductsRetrieved as it is, whatever its errCode, so the caller checks
     * the result. Transport failures report the general error formatted with 107, the same value
     * verifySmsForBlackout uses.
     */
    public void createBlackoutRequest(final ProductsFetcherCallBack.ResponseFetcherGSONCallBack callback, Context context, String type, String linkUrl, String productId, String token) {

        JsonObject params = new JsonObject();
        // linkUrl is sent under from, productId under id and token under eventData.
        params.addProperty("from", linkUrl);
        params.addProperty("id", productId);
        params.addProperty("eventData", token);

        CompositeDisposable mCompositeDisposable = new CompositeDisposable();

        mCompositeDisposable.add(NetworkService.get()
                .createBlackoutRequest(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new InterfaceSingleObserver<CreateBlackoutDataModel>(context) {
                    @Override
                    public void onResponse(CreateBlackoutDataModel response, com.cyneria.iq.mobil.provider.network.base.Error error) {
                        callback.onProductsRetrieved(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The message is built from the context argument.
                        callback.onError(context.getResources().getString(R.string.msg_general_error, 107));
                    }
                }));
    }

    /**
     * Cancels a blackout by posting three values, taken from the attachements map under their
     * extra keys, as playSessionId, usageSpecId and channelId.
     */
    public void sendToTV(Map<String, String> attachements, final LiveTvFetcherCallback.LiveTvObjectFetcherCallback callback, Context context) {
        String url = new ServiceHelper().SERVICE_CANCEL_BLACKOUT;

        JSONObject params = new JSONObject();
        try {
            // A key missing from the map yields null, and JSONObject.put with null removes the
            // field, so that field is left out of the body.
            params.put("playSessionId", attachements.get("com.cyneria.iq.extra_cancel_blackout_play_session_id"));
            params.put("usageSpecId", attachements.get("com.cyneria.iq.extra_cancel_blackout_usage_spec_id"));
            params.put("channelId", attachements.get("com.cyneria.iq.extra_cancel_blackout_channel_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        GsonRequest<BasicResponseModel> req = new GsonRequest<>(context, Request.Method.POST, url,
                params.toString(), BasicResponseModel.class,
                cancelblackout -> {

                    // OK goes to onLiveTvRetrieved and anything else passes the server message. A
                    // transport failure uses the general error formatted with 108.
                    if (cancelblackout.getErrCode().equals("OK")) {
                        callback.onLiveTvRetrieved(cancelblackout, 0, 0);
                    } else {
                        callback.onError(cancelblackout.getMessage());
                    }

                },
                error -> callback.onError(context.getResources().getString(R.string.msg_general_error, 108)));

        VolleyRequestApplication.getInstance(context).addToRequestQueue(req);
    }

    /**
     * Fetches the TV guide of one channel by channelNo. Only errCode OK succeeds, and otherwise
     * the server message goes to onError. A transport failure reports the general error formatted
     * with 109.
     */
    public void getTvGuideByChannelId(final LiveTvFetcherCallback.LiveTvObjectFetcherCallback callback, Context context, String channelNo) {
        String url = new ServiceHelper().SERVICE_GET_TV_GUIDE;

        JSONObject params = new JSONObject();
        try {
            params.put("channelNo", channelNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        GsonRequest<TvGuideModel> req = new GsonRequest<>(context, Request.Method.POST, url,
                params.toString(), TvGuideModel.class,
                response -> {

                    if (response.getErrCode().equals("OK")) {
                        callback.onLiveTvRetrieved(response, 0, 0);
                    } else {
                        callback.onError(response.getMessage());
                    }

                },
                error -> callback.onError(context.getResources().getString(R.string.msg_general_error, 109)));

        VolleyRequestApplication.getInstance(context).addToRequestQueue(req);
    }

    /**
     * Fetches one day of a channel's guide, with Day sent in whatever string form the caller
     * passes. Any parsed response goes to onLiveTvRetrieved without an errCode check, so a
     * server-side error also arrives as a result. Only a transport failure (110) reaches onError.
     */
    public void getTvGuideDailyForChannel(final LiveTvFetcherCallback.LiveTvObjectFetcherCallback callback, Context context, String channelNo, String day) {
        String url = new ServiceHelper().SERVICE_GET_TV_GUIDE_DAILY;

        JSONObject params = new JSONObject();
        try {
            // The key is ChannelNo with a capital C here, unlike channelNo in
            // getTvGuideByChannelId.
            params.put("ChannelNo", channelNo);
            params.put("Day", day);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        GsonRequest<TvGuideModel> req = new GsonRequest<>(context, Request.Method.POST, url,
                params.toString(), TvGuideModel.class,
                response -> callback.onLiveTvRetrieved(response, 0, 0),
                error -> callback.onError(context.getResources().getString(R.string.msg_general_error, 110)));

        VolleyRequestApplication.getInstance(context).addToRequestQueue(req);
    }

    /**
     * Fetches one programme's detail by channel id and EPG broadcast id. As with the daily guide,
     * any parsed response is forwarded without an errCode check, and only a transport failure
     * (111) reaches onError.
     */
    public void getTvProgrammeDetailFromGuideService(final LiveTvFetcherCallback.LiveTvObjectFetcherCallback callback, Context context, String channelId, String epgBroadcastId) {
        String url = new ServiceHelper().SERVICE_GET_TV_PROGRAMME_DETAIL;

        JSONObject params = new JSONObject();
        try {
            params.put("ChannelId", channelId);
            params.put("EpgBroadcastId", epgBroadcastId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        GsonRequest<ProgrammeDetailObject> req = new GsonRequest<>(context, Request.Method.POST, url,
                params.toString(), ProgrammeDetailObject.class,
                response -> callback.onLiveTvRetrieved(response, 0, 0),
                error -> callback.onError(context.getResources().getString(R.string.msg_general_error, 111)));

        VolleyRequestApplication.getInstance(context).addToRequestQueue(req);
    }

    /**
     * Fetches the smart card list for a broadcast, using the same two ids as the programme detail
     * request.
     */
    public void getSmartCardListService(final LiveTvFetcherCallback.LiveTvObjectFetcherCallback callback, Context context, String channelId, String epgBroadcastId) {
        String url = new ServiceHelper().SERVICE_GET_TV_SMARTCARD_LIST;

        JSONObject params = new JSONObject();
        try {
            params.put("ChannelId", channelId);
            params.put("EpgBroadcastId", epgBroadcastId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        GsonRequest<SmartCardListObject> req = new GsonRequest<>(context, Request.Method.POST, url,
                params.toString(), SmartCardListObject.class,
                response -> {
                    // OK succeeds, and NEEDAUTH logs the user out locally and still reports the
                    // server message. A transport failure reports the general error formatted with
                    // 135.
                    if (response.getErrCode().equals("OK")) {
                        callback.onLiveTvRetrieved(response, 0, 0);
                    } else {
                        if (response.getErrCode().equals("NEEDAUTH")) {
                            Helper.logOutUser(context);
                        }
                        callback.onError(response.getMessage());
                    }

                },
                error -> callback.onError(context.getResources().getString(R.string.msg_general_error, 135)));

        VolleyRequestApplication.getInstance(context).addToRequestQueue(req);
    }

    /**
     * Schedules a recording of one broadcast on a smart card by POSTing the ids, outlet location,
     * channel and record window. Any parsed response goes to onLiveTvRetrieved without an errCode
     * check, and a transport failure reports 112.
     */
    public void setRecordService(final LiveTvFetcherCallback.LiveTvObjectFetcherCallback callback, Context context, String epgBroadcastId, String smartCardId, String outLocation, String channelNo, String startDate, String endDate) {
        String url = new ServiceHelper().SERVICE_SET_TV_RECORD_SERVICE;

        JSONObject params = new JSONObject();
        try {
            params.put("EpgBroadcastId", epgBroadcastId);
            params.put("SmartCardId", smartCardId);
            // outLocation is sent under the key OutletLocation.
            params.put("OutletLocation", outLocation);
            params.put("ChannelNo", channelNo);
            // Start and end dates are sent as the caller formats them; nothing here parses or
            // orders them.
            params.put("RecordStartDate", startDate);
            params.put("RecordEndDate", endDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        GsonRequest<BasicResponseModel> req = new GsonRequest<>(context, Request.Method.POST, url,
                params.toString(), BasicResponseModel.class,
                response -> callback.onLiveTvRetrieved(response, 0, 0),
                error -> callback.onError(context.getResources().getString(R.string.msg_general_error, 112)));

        VolleyRequestApplication.getInstance(context).addToRequestQueue(req);
    }

    /**
     * Adds a RecordName and a FrequencyType to the setRecordService body; transport failures
     * report 113 instead of 112.
     */
    public void setRecordService2(final LiveTvFetcherCallback.LiveTvObjectFetcherCallback callback, Context context, String recordName, String epgBroadcastId,
                                  String smartCardId, String outLocation, String channelNo, String startDate, String endDate, String frequencyType) {
        // Shares SERVICE_SET_TV_RECORD_SERVICE with setRecordService, so the two differ only in
        // body fields and error value.
        String url = new ServiceHelper().SERVICE_SET_TV_RECORD_SERVICE;

        JSONObject params = new JSONObject();
        try {
            params.put("RecordName", recordName);
            params.put("EpgBroadcastId", epgBroadcastId);
            params.put("SmartCardId", smartCardId);
            params.put("OutletLocation", outLocation);
            params.put("ChannelNo", channelNo);
            params.put("RecordStartDate", startDate);
            params.put("RecordEndDate", endDate);
            params.put("FrequencyType", frequencyType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        GsonRequest<BasicResponseModel> req = new GsonRequest<>(context, Request.Method.POST, url,
                params.toString(), BasicResponseModel.class,
                response -> callback.onLiveTvRetrieved(response, 0, 0),
                error -> callback.onError(context.getResources().getString(R.string.msg_general_error, 113)));

        VolleyRequestApplication.getInstance(context).addToRequestQueue(req);
    }
}
