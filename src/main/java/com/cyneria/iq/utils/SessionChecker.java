/*
 * Background service that checks with the backend whether the current play session may go on, and
 * reports through local broadcasts when it may not or when the check fails. onStartCommand stores
 * the play session id in a static field; the default implementation then calls onStart, which
 * schedules the first check four minutes later. Each accepted check reschedules itself on the same
 * Handler. A rejected session or a request error sends a "DT-IQ-BROADCAST-EVENTS" broadcast and
 * stops the service.
 */
package com.cyneria.iq.utils;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyneria.iq.mobil.mainscreen.MainScreenFetcher;
import com.cyneria.iq.mobil.products.ProductsFetcherCallBack;
import com.cyneria.iq.models.MultiSessionDataObject;

public class SessionChecker extends Service {

    private static String TAG = "SESSION_CHECKER_SERVICE";
    private static int conErrCount;

    public static String playSessionId;

    /**
     * Created together with the service, so the checks and their rescheduling run on that thread's
     * looper. Removing callbacks on it is the only way pending checks are cancelled.
     */
    private Handler multiLoginCheckHandler = new Handler();

    /**
     * Set in onDestroy so that a response arriving afterwards does not queue another check.
     */
    private boolean destroyed;

    private Runnable MultiLoginCheckerTask = new Runnable() {
        // after a specified length of time, this Runnable is executed
        @Override
        public void run() {
            MainScreenFetcher productsFetcher = new MainScreenFetcher();

            // execute the request
            productsFetcher.checkMultiSession(playSessionId, SessionChecker.this, new ProductsFetcherCallBack.ResponseFetcherGSONCallBack() {
                @Override
                public void onProductsRetrieved(Object response) {
                    MultiSessionDataObject responseDataObject = (MultiSessionDataObject) response;
                    // On a true result, the error count is reset and any queued copy is removed,
                    // so at most one check stays pending. The next check is then queued 240000 ms
                    // (four minutes) later, unless the service is destroyed.
                    if (responseDataObject.getResult()) {
                        conErrCount = 0;
                        multiLoginCheckHandler.removeCallbacks(MultiLoginCheckerTask);
                        if (!destroyed) {
                            multiLoginCheckHandler.postDelayed(MultiLoginCheckerTask, 240000L);
                        }
                    } else {
                        // This path does not reschedule: the alert passes on the server message
                        // and logout flag, then stops the service.
                        showMultiLoginAlert(responseDataObject.getMessage(), responseDataObject.getLogoutAction());
                    }
                }

                @Override
                public void onError(String errorDescription) {
                    // Clears any queued check before reporting, so a failed request ends the
                    // polling.
                    multiLoginCheckHandler.removeCallbacks(MultiLoginCheckerTask);
                    showConnectionErrorAlert(errorDescription);
                }
            });

        }
    };

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means a bindService call never receives an IBinder from this service.
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        // Removing callbacks before posting keeps repeated starts from stacking several pending
        // checks.
        conErrCount = 0;
        multiLoginCheckHandler.removeCallbacks(MultiLoginCheckerTask);
        multiLoginCheckHandler.postDelayed(MultiLoginCheckerTask, 240000L);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent yields an empty id rather than null. The id is stored before super runs,
        // so onStart, which the default onStartCommand invokes, already sees it.
        playSessionId = intent != null ? intent.getStringExtra("DT-SESSION_CHECKER_PLAY_SESSION_ID") : "";
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks the service as destroyed before callbacks are cleared, so a check already in
        // flight will not repost on success.
        destroyed = true;
        conErrCount = 0;
        multiLoginCheckHandler.removeCallbacks(MultiLoginCheckerTask);
        if (checkTask != null && (checkTask.getStatus() == AsyncTask.Status.RUNNING || checkTask.getStatus() == AsyncTask.Status.PENDING)) {
            checkTask.cancel(true);
        }
    }

    /**
     * Sends the "DT-IQ-LICENSE-TIMEOUT" code together with the error text. Receivers tell the
     * events apart by the "DT-IQ-BROADCAST-MESSAGE" extra.
     */
    public void showConnectionErrorAlert(String message) {

        Intent intent = new Intent("DT-IQ-BROADCAST-EVENTS");

        intent.putExtra("DT-IQ-BROADCAST-MESSAGE",
                "DT-IQ-LICENSE-TIMEOUT");
        intent.putExtra("com.cyneria.iq.broadcast_string_message", message);

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        // stop the service
        this.stopSelf();
    }

    @Deprecated
    public void showMultiLoginAlert() {

        // Logs out from inside the service before broadcasting. The broadcast itself carries no
        // message or logout extras.
        Helper.logoutUserWithServiceNonProgress(this);

        Intent intent = new Intent("DT-IQ-BROADCAST-EVENTS");

        intent.putExtra("DT-IQ-BROADCAST-MESSAGE",
                "DT-IQ-MULTILOGIN");

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        // stop the service
        this.stopSelf();

    }

    /**
     * Unlike the deprecated overload, this one does not log out itself. It hands the server
     * message and the logout decision to receivers as extras.
     */
    public void showMultiLoginAlert(String message, boolean logout) {

        Intent intent = new Intent("DT-IQ-BROADCAST-EVENTS");

        intent.putExtra("DT-IQ-BROADCAST-MESSAGE",
                "DT-IQ-MULTILOGIN");
        intent.putExtra("com.cyneria.iq.broadcast_string_message", message);
        intent.putExtra("com.cyneria.iq.broadcast_logout_user", logout);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        // stop the service
        this.stopSelf();

    }

    // background task, cancelled in onDestroy if still pending or running
    private static AsyncTask<String, String, String> checkTask;

    /**
     * Returns the enclosing service instance to whoever holds this binder.
     */
    public class SessionCheckerBinder extends Binder {
        public SessionChecker getService() {
            return SessionChecker.this;
        }
    }

}
