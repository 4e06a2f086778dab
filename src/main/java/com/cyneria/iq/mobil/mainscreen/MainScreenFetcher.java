/*
 * Sends the main-screen requests through the shared Volley queue and hands each parsed Gson
 * response to a callback. Each method builds a URL from ServiceHelper, an optional JSON body and a
 * GsonRequest with success and error listeners, then enqueues it; results arrive asynchronously.
 * The instance keeps the last context in mContext, which populateFragmanGallery reads instead of
 * taking one, so a method that sets it must run first. getInitialValues also retries once after
 * installing an updated security provider on old Android versions.
 */
package com.cyneria.iq.mobil.mainscreen;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.products.ProductsFetcherCallBack;
import com.cyneria.iq.mobil.volley.VolleyRequestApplication;
import com.cyneria.iq.models.BasicResponseModel;
import com.cyneria.iq.models.InitialDataModel;
import com.cyneria.iq.models.MenuCategoriesData;
import com.cyneria.iq.models.MultiSessionDataObject;
import com.cyneria.iq.models.ShowCaseModel;
import com.cyneria.iq.models.VersionDataObject;
import com.cyneria.iq.utils.GsonRequest;
import com.cyneria.iq.utils.Helper;
import com.cyneria.iq.utils.ServiceHelper;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import javax.net.ssl.SSLException;

import org.json.JSONException;
import org.json.JSONObject;

public class MainScreenFetcher {
    private MainScreenCallback mCallback;
    private Context mContext;
    /**
     * True while the single retry of getInitialValues after a provider install is in flight. A
     * response or a second failure resets it, which is what stops a retry loop.
     */
    private boolean mProviderRetried;

    /**
     * Also stores the callback and context on the instance. The request has an empty body, and the
     * parsed MenuCategoriesData goes to the callback as an Object.
     */
    public void populateSlidingMenu(final MainScreenCallback callback, Context context) {
        mCallback = callback;
        mContext = context;

        String url = new ServiceHelper<>().SERVICE_GET_MAIN_MENU;

        final GsonRequest myReq = new GsonRequest<>(
                context,
                Request.Method.GET,
                url,
                "",
                MenuCategoriesData.class,
                new Response.Listener<MenuCategoriesData>() {
                    @Override
                    public void onResponse(MenuCategoriesData response) {
                        callback.onMainScreenRetrieved(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onError();
                    }
                }

        );
        // submitting the request to the RequestQueue
        VolleyRequestApplication.getInstance(context).addToRequestQueue(myReq);
    }

    /**
     * Uses the mContext left by an earlier call on this instance, since no context is passed here.
     * The show-case data comes back as ShowCaseModel.
     */
    public void populateFragmanGallery(final MainScreenCallback callback) {

        String url = new ServiceHelper<>().SERVICE_GET_SHOW_CASE;

        final GsonRequest myReq = new GsonRequest<>(
                mContext,
                Request.Method.GET,
                url,
                "",
                ShowCaseModel.class,
                new Response.Listener<ShowCaseModel>() {
                    @Override
                    public void onResponse(ShowCaseModel response) {
                        callback.onMainScreenRetrieved(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onError();
                    }
                }

        );
        // submitting the request to the RequestQueue
        VolleyRequestApplication.getInstance(mContext).addToRequestQueue(myReq);
    }

    /**
     * The endpoint depends on GlobalState.isMultiloginMatchBegins as read at call time. The
     * session key is posted as a JSON body, and the MultiSessionDataObject or the Volley error
     * message goes to the products-style callback.
     */
    public void checkMultiSession(String playSessionKey, final Context context, final ProductsFetcherCallBack.ResponseFetcherGSONCallBack callBack) {

        String url;
        if (GlobalState.isMultiloginMatchBegins) {
            url = new ServiceHelper<>().SERVICE_CHECK_MULTI_SESSION_MATCH_BEGINS;
        } else {
            url = new ServiceHelper<>().SERVICE_CHECK_MULTI_SESSION;
        }
        mContext = context;

        JSONObject request = new JSONObject();
        try {
            request.put("playSessionKey", playSessionKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final GsonRequest myReq = new GsonRequest<>(
                mContext,
                Request.Method.POST,
                url,
                request.toString(),
                MultiSessionDataObject.class,
                new Response.Listener<MultiSessionDataObject>() {
                    @Override
                    public void onResponse(MultiSessionDataObject response) {
                        callBack.onProductsRetrieved(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callBack.onError(error.getMessage());
                    }
                }

        );
        // submitting the request to the RequestQueue
        VolleyRequestApplication.getInstance(mContext).addToRequestQueue(myReq);
    }

    /**
     * No request is made: the callback runs synchronously with null before this method returns.
     */
    public void populateScreenButtons(MainScreenCallback callback) {
        mCallback = callback;
        callback.onMainScreenRetrieved(null);
    }

    /**
     * Posts a device description built from Helper.CreateVersionData. InitialDataModel is
     * delivered only when its initial response is present; a parsed body without one is reported
     * as an error.
     */
    public void getInitialValues(final MainScreenCallback callback, final Context context) {
        String url = new ServiceHelper<>().SERVICE_INIT;

        mContext = context;

        VersionDataObject oldData = Helper.CreateVersionData(context);
        JSONObject oldDataObj = new JSONObject();
        try {
            // DeviceName is derived from the device type: exactly "Phone" gives ANDROID_PHONE, and
            // any other value gives ANDROID_TABLET.
            if (oldData.getDeviceType().equals("Phone")) {
                oldDataObj.put("DeviceName", "ANDROID_PHONE");
            } else {
                oldDataObj.put("DeviceName", "ANDROID_TABLET");
            }
        } catch (JSONException e) {
            //Do Nothing...
        }

        // All these fields share one try block, so if one put throws, the remaining fields are
        // skipped and the partly filled object is still sent.
        try {
            oldDataObj.put("DeviceId", oldData.getDeviceId());
            oldDataObj.put("DeviceType", oldData.getDeviceType());
            oldDataObj.put("DeviceBrand", oldData.getDeviceBrand());
            oldDataObj.put("DeviceModel", oldData.getDeviceModel());
            oldDataObj.put("DeviceOsVersion", oldData.getDeviceOSVersion());
            oldDataObj.put("DeviceFirmwareVersion", oldData.getDeviceFirmwareVersion());
            oldDataObj.put("DeviceHardwareVersion", oldData.getDeviceHardwareVersion());
            oldDataObj.put("DeviceHardware", oldData.getDeviceHardware());
            oldDataObj.put("DeviceManufacturer", oldData.getDeviceManufacturer());
            oldDataObj.put("IsRoot", oldData.getIsRoot());
            oldDataObj.put("ScreenSize", oldData.getScreenSize());
            oldDataObj.put("CpuAbi", oldData.getCPUABI());
            oldDataObj.put("CpuAbi2", oldData.getCPUABI2());
            oldDataObj.put("ConnectionType", oldData.getConnectionType());
            oldDataObj.put("OsArch", oldData.getOSArch());
            oldDataObj.put("ClientVersion", oldData.getClientVersion());
        } catch (JSONException e) {
            // Do Nothing...
        }

        // HIGH priority lets the Volley queue dispatch this ahead of normal-priority requests
        // waiting with it.
        final GsonRequest myReq = new GsonRequest<>(
                mContext,
                Request.Method.POST,
                url,
                oldDataObj.toString(),
                Request.Priority.HIGH,
                InitialDataModel.class,

                response -> {
                    // A success ends any retry cycle, so a later SSL failure can be retried once
                    // again.
                    mProviderRetried = false;
                    if (response.getInitialResponse() != null)
                        callback.onMainScreenRetrieved(response);
                    else
                        callback.onError();
                },
                error -> {
                    // on old devices an SSL failure may be fixed by updating the security provider and retrying
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT
                            && (error.getCause() instanceof SSLException) && !mProviderRetried) {
                        // Trace: the first SSL failure on KitKat or older, with the flag false,
                        // installs the provider, sets the flag and calls this method again. If
                        // that retry also fails, the flag is true, so the else branch resets it
                        // and reports the error.
                        ProviderInstaller.installIfNeededAsync(context, new ProviderInstaller.ProviderInstallListener() {
                            @Override
                            public void onProviderInstalled() {
                                mProviderRetried = true;
                                getInitialValues(callback, context);
                            }

                            @Override
                            public void onProviderInstallFailed(int errorCode, Intent intent) {
                                // The caller is told of the failure first. A user-resolvable Play
                                // services error then also gets a toast and a system notification.
                                callback.onError();
                                FirebaseCrashlytics.getInstance().log(ProviderInstaller.class.getSimpleName() + " error code: " + errorCode);
                                if (GoogleApiAvailability.getInstance().isUserResolvableError(errorCode)) {
                                    Toast.makeText(context, R.string.google_play_error, Toast.LENGTH_LONG).show();
                                    GoogleApiAvailability.getInstance().showErrorNotification(context, errorCode);
                                }
                            }
                        });
                    } else {
                        // Reset so that a later fresh call can again retry once.
                        mProviderRetried = false;
                        callback.onError();
                    }
                }
        );

        // submitting the request to the RequestQueue
        VolleyRequestApplication.getInstance(mContext).addToRequestQueue(myReq);
    }

    private Response.Listener<InitialDataModel> createMyReqSuccessListener(final MainScreenCallback callBack) {
        return new Response.Listener<InitialDataModel>() {
            @Override
            public void onResponse(InitialDataModel response) {
                if (response.getInitialResponse() != null)
                    callBack.onMainScreenRetrieved(response);
                else
                    callBack.onError();
            }
        };
    }

    private Response.ErrorListener createMyReqErrorListener(final MainScreenCallback callBack) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError();
            }
        };
    }

    /**
     * The phone id is saved under the DeviceId preference before it is posted with the token. The
     * callback gets the BasicResponseModel or, on any Volley error, a fixed user-facing message.
     * If building the JSON throws, nothing is sent and the callback is not called.
     */
    public void sendRegistrationIdToServer(final ProductsFetcherCallBack.BasicResponseFetcherGSONCallBack callback,
                                           Context context, String token) {
        String url = new ServiceHelper<>().SERVICE_SEND_REG_ID_2_SERVER;
        String phoneId;
        JSONObject newJsonObj = new JSONObject();
        try {
            phoneId = Helper.getPhoneId(context);
            Helper.putPrefString(context, "DeviceId", phoneId);
            newJsonObj.put("DeviceUniqueId", phoneId);
            newJsonObj.put("DeviceToken", token);



            final GsonRequest myReq = new GsonRequest<>(
                    context,
                    Request.Method.POST,
                    url,
                    newJsonObj.toString(),
                    BasicResponseModel.class,
                    new Response.Listener<BasicResponseModel>() {
                        @Override
                        public void onResponse(BasicResponseModel response) {
                            callback.onProductsRetrieved(response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            callback.onError("Hata:139 Lütfen daha sonra tekrar deneyiniz");
                        }
                    }

            );
            // submitting the request to the RequestQueue
            VolleyRequestApplication.getInstance(context).addToRequestQueue(myReq);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
