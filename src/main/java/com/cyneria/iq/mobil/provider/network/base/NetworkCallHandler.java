/*
 * Turns the outcome of each network call into a response and an Error delivered to a
 * NetworkListener, and then acts on such an Error. The two handleSuccess overloads check a
 * returned body. The one for BaseResponse also matches the server's error code and message against
 * key lists from Helper, and for an auth failure clears login state and restarts at
 * SplashActivity. handleRequestError and handleRequestError2 map a thrown Throwable to an
 * ErrorCode. handleResponseError takes an Error built by these methods and shows it, reports it or
 * logs the user out.
 */
package com.cyneria.iq.mobil.provider.network.base;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.cyneria.iq.mobil.provider.manager.analytics.AnalyticsManager;
import com.cyneria.iq.mobil.provider.network.model.response.base.BaseResponse;
import com.cyneria.iq.mobil.provider.view.splash.SplashActivity;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.utils.Helper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.Response;

public class NetworkCallHandler {

    /**
     * Compared against the response's errCode to detect success, and against an Error's message in
     * handleResponseError to suppress a toast.
     */
    private static final String SUCCESS_CODE = "OK";

    /**
     * A null body gives EMPTY_BODY and any errCode other than "OK" gives INVALID_RESPONSE, which
     * the key lists below can refine. The listener is called exactly once, with the response and
     * either an Error or null.
     */
    public static <T extends BaseResponse> void handleSuccess(Context context, T response, NetworkListener<T> listener) {

        Error error = null;
        ErrorCode errorCode = null;

        if (response == null) {
            errorCode = ErrorCode.EMPTY_BODY;
        } else if (!SUCCESS_CODE.equals(response.getErrCode())) {

            errorCode = ErrorCode.INVALID_RESPONSE;

            // The need-auth check runs after this one, so a message present in both lists ends up
            // as NEED_AUTH_EXCEPTION.
            if (Helper.getFraudKeyList().contains(response.getErrorMessage())) {
                errorCode = ErrorCode.FRAUD_EXCEPTION;
            }

            if (Helper.getNeedAuthKeyList().contains(response.getErrorMessage())) {
                errorCode = ErrorCode.NEED_AUTH_EXCEPTION;
                // Login preference, cached link list and child room mode are reset before the
                // splash screen starts. The flags clear the whole task, and NEW_TASK allows the
                // start from a non-Activity context.
                Helper.removePrefString(context, "dtislogin");
                CacheManagerServiceData.getInstance().getLinkListFromCache().clear();
                Helper.setChildRoomMode(context, false);
                Intent mySyncServiceIntent = new Intent(context, SplashActivity.class);
                mySyncServiceIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(mySyncServiceIntent);
            }
        }

        if (errorCode != null) {

            int resId = errorCode.getMessageId();
            String key = errorCode.getKey();

            String message = context.getString(resId);

            // Only these three codes can come from a non-null response, so response is safe to
            // read here. For them the server's message replaces the resource string when present,
            // while EMPTY_BODY keeps the resource string.
            if (errorCode.equals(ErrorCode.FRAUD_EXCEPTION)
                    || errorCode.equals(ErrorCode.NEED_AUTH_EXCEPTION)
                    || errorCode.equals(ErrorCode.INVALID_RESPONSE)) {

                if (response.getMessage() != null) {
                    message = response.getMessage();
                }
            }

            error = new Error(key, message, null);

            // The key name embeds the error key, for example "Network Call Handle Error: "
            // followed by the INVALID_RESPONSE key.
            FirebaseCrashlytics.getInstance().setCustomKey("Network Call Handle Error: " + key, message);
            FirebaseCrashlytics.getInstance().log(message);

            listener.onResponse(response, error);
        } else {
            listener.onResponse(response, null);
        }

    }

    /**
     * Overload for response types without the BaseResponse bound: only a null check, with a
     * no-argument Error for the null case.
     */
    public static <T> void handleSuccess(Context context, T response, NetworkListener<T> listener) {

        if (response == null) {
            listener.onResponse(null, new Error());
        } else {
            listener.onResponse(response, null);
        }
    }

    /**
     * Checks run in order, and SocketTimeoutException is tested before IOException because it is
     * an IOException subclass. For an HTTP 404 the information is "404"; it stays null for every
     * other case. The listener always receives a null response.
     */
    public static <T extends BaseResponse> void handleRequestError(Context context, Throwable t,
                                                                   NetworkListener<T> listener) {

        ErrorCode errorCode;
        String information = null;

        if (t instanceof HttpException) {
            errorCode = ErrorCode.HTTP_EXCEPTION;

            Response response = ((HttpException) t).response();

            if (response != null) {
                information = String.valueOf(response.raw().code());
            }

        } else if (t instanceof SocketTimeoutException) {
            errorCode = ErrorCode.TIME_OUT_EXCEPTION;
        } else if (t instanceof IOException) {
            errorCode = ErrorCode.NO_CONNECTION;
        } else {
            errorCode = ErrorCode.CLIENT_EXCEPTION;
        }

        int resId = errorCode.getMessageId();
        String key = errorCode.getKey();

        String message = context.getString(resId);

        Error error = new Error(key, message, information);

        listener.onResponse(null, error);
    }

    /**
     * Same mapping as handleRequestError but usable for any T, so edits to either mapping should
     * be made in both.
     */
    public static <T> void handleRequestError2(Context context, Throwable t,
                                               NetworkListener<T> listener) {

        ErrorCode errorCode;
        String information = null;

        if (t instanceof HttpException) {
            errorCode = ErrorCode.HTTP_EXCEPTION;

            Response response = ((HttpException) t).response();

            if (response != null) {
                information = String.valueOf(response.raw().code());
            }

        } else if (t instanceof SocketTimeoutException) {
            errorCode = ErrorCode.TIME_OUT_EXCEPTION;
        } else if (t instanceof IOException) {
            errorCode = ErrorCode.NO_CONNECTION;
        } else {
            errorCode = ErrorCode.CLIENT_EXCEPTION;
        }

        int resId = errorCode.getMessageId();
        String key = errorCode.getKey();

        String message = context.getString(resId);

        Error error = new Error(key, message, information);

        listener.onResponse(null, error);
    }


    /**
     * A null error is ignored. UI work is posted to the main looper, so this method can be called
     * from a background thread, while analytics and Crashlytics reporting run at once on the
     * caller's thread.
     */
    public static void handleResponseError(Context context, Error error) {

        if (error != null) {
            if (error.getCode().equals(ErrorCode.FRAUD_EXCEPTION.getKey())) {

                new Handler(Looper.getMainLooper()).post(() -> {

                    Helper.logoutUserWithServiceNonProgress(context);
                    Toast.makeText(context, error.getMessage() + " (" + error.getCode() + ")", Toast.LENGTH_LONG)
                            .show();
                    Intent mySyncServiceIntent = new Intent(context, SplashActivity.class);
                    // Unlike the need-auth path in handleSuccess, no task-clearing flags are added
                    // here.
                    context.startActivity(mySyncServiceIntent);
                });
            } else if (error.getCode().equals(ErrorCode.HTTP_EXCEPTION.getKey())) {

                new Handler(Looper.getMainLooper()).post(() -> {

                    // With information "503" the toast reads the message followed by " (HTTP503)".
                    String message = error.getMessage() + " (HTTP" + error.getInformation() + ")";
                    Toast.makeText(context, message, Toast.LENGTH_SHORT)
                            .show();
                });

            } else {

                // Wraps the Error's text only so it can be reported; it is not thrown.
                Throwable throwable = new NetworkException(error.toString());
                AnalyticsManager.getInstance().sendErrorEvent(context, throwable, false);

                FirebaseCrashlytics.getInstance().recordException(throwable);

                new Handler(Looper.getMainLooper()).post(() -> {

                    // An Error whose message is "OK" shows no toast, and none is shown in child
                    // room mode.
                    if (!error.getMessage().equals(SUCCESS_CODE)) {

                        if (!Helper.getChildRoomMode(context)) {
                            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
            }
        }
    }
}
