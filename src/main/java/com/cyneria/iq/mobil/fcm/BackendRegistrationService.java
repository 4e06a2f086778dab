/*
 * Sends this device's push token to the backend and records it locally once the backend accepts
 * it. onHandleIntent reads the token from the intent extras and passes it to
 * sendRegistrationIdToServer. That method saves the device id, builds a JSON body with the id and
 * token, and queues a POST on the shared Volley queue. The queued request's success callback,
 * which runs later, stores the token and a timestamp only when the reply's error code is "OK".
 */
package com.cyneria.iq.mobil.fcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.cyneria.iq.mobil.volley.VolleyRequestApplication;
import com.cyneria.iq.models.BasicResponseModel;
import com.cyneria.iq.utils.GsonRequest;
import com.cyneria.iq.utils.Helper;
import com.cyneria.iq.utils.ServiceHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the push token passed in the intent extras to the backend and stores it once accepted.
 */
public class BackendRegistrationService extends IntentService {

    /**
     * A public no-argument constructor lets the framework create the service itself; null leaves
     * the worker thread name unset.
     */
    public BackendRegistrationService() {
        super(null);
    }

    public BackendRegistrationService(String name) {
        super(name);
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        // With no intent or no extras nothing is sent; a missing token extra becomes "", and that
        // empty token is still posted.
        if (intent != null && intent.getExtras() != null) {
            Bundle extra = intent.getExtras();
            String token = extra.getString("com.cyneria.iq.extra_token", "");

            sendRegistrationIdToServer(this, token);
        }
    }

    /**
     * Returns as soon as the request is queued, so nothing is stored by the time it returns; the
     * callback below stores values with the service as context, not the context argument.
     */
    public void sendRegistrationIdToServer(final Context context, final String token) {

        ServiceHelper serviceHelper = new ServiceHelper<>();
        final String url = serviceHelper.SERVICE_SEND_REG_ID_2_SERVER;

        JSONObject json = new JSONObject();
        try {

            //Save device Id in Pref
            String uniqueId = Helper.getPhoneId(context);
            // The device id is written before the request and stays stored even if the backend
            // rejects the request or never answers.
            Helper.putPrefString(context, "DeviceId",
                    uniqueId);

            //Generate and Set Params
            json.put("DeviceUniqueId", uniqueId);
            json.put("DeviceToken", token);

            GsonRequest<BasicResponseModel> myReq =
                    new GsonRequest<>(context, Request.Method.POST,
                            url,
                            json.toString(),
                            BasicResponseModel.class,
                            response -> {
                                // Any other error code, and any network error (whose listener is
                                // empty), leaves the stored token and timestamp unchanged.
                                if (response.getErrCode().equals("OK")) {
                                    //Store current token
                                    Helper.storeRegistrationId(this, token);

                                    //Store registration timestamp
                                    String timeStamp = getTime();
                                    Helper.storeRegistrationTimeStamp(this, timeStamp);
                                }
                            }, error -> {
                    });

            // Add a request to RequestQueue.
            VolleyRequestApplication.getInstance(context).addToRequestQueue(myReq);

        } catch (JSONException e) {
            // If building the JSON fails, the exception is only printed and no request is queued.
            e.printStackTrace();
        }

    }

    private String getTime() {
        // The 'Z' is quoted text, not an offset, so the time is written in the device's default
        // time zone followed by a fixed Z.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
        return sdf.format(new Date());
    }
}
