/*
 * Runs the app's main screen. onCreate inflates the layout, adds a MainFragment carrying the
 * launch extras, attaches the sliding menu to the toolbar, shows an application-state badge, and
 * opens a dialog when the launch extras describe a notification. A local broadcast receiver
 * registered in onCreate and removed in onDestroy reacts to the "Permission" action. It fetches a
 * push token from Firebase or Huawei and hands the token to BackendRegistrationService. The
 * GlobalState landing-page flag is carried through the saved-instance bundle, and each lifecycle
 * override reports to Callback before calling super.
 */
package com.cyneria.iq.mobil;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyneria.iq.fragments.MainFragment;
import com.cyneria.iq.mobil.fcm.BackendRegistrationService;
import com.cyneria.iq.mobil.mainscreen.MainScreenFetcher;
import com.cyneria.iq.mobil.products.ProductsFetcherCallBack;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity;
import com.cyneria.iq.models.BasicResponseModel;
import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.Helper;
import com.dynatrace.android.callback.Callback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class MainActivityNew extends CyneriaBaseActivity {
    private final static String TAG = MainActivityNew.class.getSimpleName();
    /**
     * Bundle key under which GlobalState.isLandingPageShown survives activity recreation;
     * onSaveInstanceState writes it and onCreate reads it back.
     */
    private static final String KEY_LANDING_PAGE_SHOWN = "landing_page_shown";
    /**
     * Assigned to this in onCreate; the receiver, the dialogs and onDestroy all read it, so none
     * of them may run before onCreate.
     */
    private Context mContext;
    private GlobalState state;
    /**
     * Holds the notification URI after the http prefix rule in checkIsNotification has been
     * applied; the Go button listener reads it only when clicked.
     */
    private String notificationUri;
    private String regid;

    /**
     * Prefers Google services when they are available and falls back to Huawei services; when
     * neither is present the broadcast does nothing.
     */
    public BroadcastReceiver mPermissionRequested = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Helper.isGmsAvailable(mContext))
                registerDeviceToGCM();
            else if (Helper.isHmsAvailable(mContext))
                registerDeviceToHMS();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Every lifecycle override in this class calls its Callback hook first and super second,
        // so the hook sees the event before the framework handles it.
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
        state = GlobalState.getInstance();
        mContext = this;

        // Passing 0 for both animations makes the activity appear with no transition.
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_main_new);
        // Paired with the unregister call in onDestroy; without it the receiver would outlive the
        // activity.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mPermissionRequested, new IntentFilter("Permission"));
        Bundle extras = getIntent().getExtras();
        Fragment fragment = new MainFragment();
        // The fragment receives the same extras as the activity, including notification keys, or
        // null when launched without extras.
        fragment.setArguments(extras);
        SlidingMenu sliding_menu = getSlidingMenu();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        // On recreation the fragment manager restores the existing fragment itself, so adding only
        // on a fresh start keeps a second MainFragment from stacking in content_frame.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment).commit();
        } else {
            // Restoring the flag here keeps the landing page from being treated as unseen after a
            // rotation or process restore.
            GlobalState.isLandingPageShown = savedInstanceState.getBoolean(KEY_LANDING_PAGE_SHOWN, false);
        }
        Helper.addMenuFrame(mContext, sliding_menu, ab);

        Enums.ApplicationState curState = GlobalState.getInstance().getApplicationState();
        TextView applicationState = (TextView) toolbar.findViewById(R.id.tv_application_state);

        // A null or LIVE state hides the badge; any other state shows its enum name, a hyphen and
        // the fixed number, so a state named X reads X-14144600.
        if (curState == null || curState == Enums.ApplicationState.LIVE) {
            applicationState.setVisibility(View.GONE);
            applicationState.setText(null);
        } else {
            String value = curState.name() + "-" + String.valueOf(14144600);
            applicationState.setVisibility(View.VISIBLE);
            applicationState.setText(value);
        }

        // Extras are null when the activity starts without any, and then no notification dialog is
        // possible.
        if (extras != null) {
            checkIsNotification(extras);
        }

        // Uncaught exceptions on the main thread go to its ThreadGroup, which passes them to the
        // parent group or the default handler.
        Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                t.getThreadGroup().uncaughtException(t, e);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The flag is written before super so it is in the bundle the framework saves.
        outState.putBoolean(KEY_LANDING_PAGE_SHOWN, GlobalState.isLandingPageShown);
        super.onSaveInstanceState(outState);
    }

    private void registerDeviceToGCM() {

        // The token arrives asynchronously; a failed task returns silently and no registration
        // service is started.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }

                        String token = task.getResult().getToken();
                        Intent gcmRegistrationTokenService = new Intent(MainActivityNew.this, BackendRegistrationService.class);
                        // BackendRegistrationService reads the token under this extra key, and the
                        // HMS path uses the same key, so the service does not need to know which
                        // provider the token came from.
                        gcmRegistrationTokenService.putExtra("com.cyneria.iq.extra_token", token);
                        startService(gcmRegistrationTokenService);
                    }
                });
    }

    /**
     * HmsInstanceId.getToken blocks, so it runs on a new background thread; an ApiException is
     * swallowed and no service is started.
     */
    private void registerDeviceToHMS() {
        new Thread(){
            @Override
            public void run() {
                try {
                    // read from agconnect-services.json
                    String appId = AGConnectServicesConfig.fromContext(MainActivityNew.this).getString("client/app_id");
                    // The app id from the config file and the "HCM" scope are the two inputs the
                    // Huawei token request needs.
                    String token = HmsInstanceId.getInstance(MainActivityNew.this).getToken(appId, "HCM");
                    Intent hmsRegistrationTokenService = new Intent(MainActivityNew.this, BackendRegistrationService.class);
                    hmsRegistrationTokenService.putExtra("com.cyneria.iq.extra_token", token);
                    startService(hmsRegistrationTokenService);
                } catch (ApiException e) {
                }
            }
        }.start();
    }

    /**
     * Returns an empty string when no id is stored or when the stored version code differs from
     * the current one. A missing version entry falls back to Integer.MIN_VALUE, so it differs from
     * an ordinary version code.
     */
    private String getRegistrationIdOfDevice(Context context) {
        final SharedPreferences prefs = Helper.getGcmPreferences(context);
        String registrationId = prefs.getString("com.cyneria.iq.gcm_reg_id", "");
        if (registrationId.isEmpty()) {
            return "";
        }

        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt("com.cyneria.iq.app_version_code", Integer.MIN_VALUE);
        int currentVersion = Helper.getApplicationVersionCode(context);
        if (registeredVersion != currentVersion) {
            return "";
        }
        return registrationId;
    }

    /**
     * Sends the id through MainScreenFetcher. Errors are ignored, and only a non-null response
     * whose error code equals "OK" leads to Helper.storeRegistrationId.
     */
    private void sendRegistrationIdToBackend(String regId) {
        MainScreenFetcher fetcher = new MainScreenFetcher();
        fetcher.sendRegistrationIdToServer(new ProductsFetcherCallBack.BasicResponseFetcherGSONCallBack() {
            @Override
            public void onError(String msg) {

            }

            @Override
            public void onProductsRetrieved(BasicResponseModel response) {
                if (response != null && response.getErrCode().equals("OK")) {
                    Helper.storeRegistrationId(mContext, regid);
                }
            }
        }, mContext, regId);
    }

    /**
     * Builds an auto-cancelling notification that opens the URI with ACTION_VIEW when tapped.
     */
    public void displayNotification(String message, String uri) {

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.putExtra("Content", "DZDY Test ");
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // on each call.
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setContentTitle("Cyneria Play").setContentIntent(contentIntent).setContentText(message).setAutoCancel(true);
        mBuilder.getNotification().flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 makes each new notification replace the previous one instead of adding
        // another.
        mNotifyMgr.notify(1, mBuilder.build());

    }

    @Override
    public void onResume() {
        Callback.onResume(this);
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);

        return true;
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        // When logged in, the login item is hidden and the logout item is shown.
        if (!Helper.isUserLogin(this)) {
            menu.findItem(R.id.menu_login).setVisible(true);
            menu.findItem(R.id.menu_logout).setVisible(false);
        } else {
            menu.findItem(R.id.menu_login).setVisible(false);
            menu.findItem(R.id.menu_logout).setVisible(true);
        }

        //Disable remote control button if no box is found
        if (!state.hasFoundSetTopBoxAround() && !state.hasConnectedTVBox()) {
            menu.findItem(R.id.menu_remote_control).setVisible(false);
        } else {
            menu.findItem(R.id.menu_remote_control).setVisible(true);
        }
        return super.onPreparePanel(featureId, view, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The EXIT call sits in finally, so the ENTER/EXIT pair stays balanced even if starting an
        // activity throws.
        Callback.onOptionsItemSelected_ENTER(item);
        try {
            // Handle action bar item clicks here.
            switch (item.getItemId()) {
                case R.id.action_search:
                    Intent searchintent = new Intent(MainActivityNew.this, SearchProductActivity.class);
                    startActivity(searchintent);

                    // Every branch ends by returning false, so a selection is reported as not
                    // consumed even after it has been acted on.
                    return false;
                case R.id.menu_login:
                    Intent intent = LoginWebActivity.newInstance(MainActivityNew.this);
                    startActivity(intent);
                    return false;
                case android.R.id.home:
                    // The home button opens or closes the primary sliding menu, while the remote
                    // control item opens the secondary menu.
                    getSlidingMenu().toggle(true);

                    break;

                case R.id.menu_remote_control:

                    this.getSlidingMenu().showSecondaryMenu(true);

                    break;
                default:
                    break;
            }

            return false;
        } finally {
            Callback.onOptionsItemSelected_EXIT();
        }
    }

    @Override
    public void onDestroy() {
        Callback.onDestroy(this);
        // Removes the receiver registered in onCreate; mContext is still the activity here.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mPermissionRequested);
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    private void registerInBackground() {
    }

    /**
     * Shows a dialog only when the extras carry the notification flag together with a content
     * string. A Go button is added only when a usable URI is present, and both buttons report
     * clicks to Firebase analytics.
     */
    private void checkIsNotification(final Bundle extras) {

        //check for notification
        Boolean isNotification = extras.getBoolean("com.cyneria.iq.is_notification", false);
        // The boolean defaults to false, so extras from an ordinary launch never open the dialog.
        if (isNotification && extras.containsKey("com.cyneria.iq.notification_content")) {
            final String msg = extras.getString("com.cyneria.iq.notification_content");
            AlertDialog.Builder builder = Helper.createAlertBuilder(mContext, msg);

            builder.setNegativeButton(getString(R.string.close_content_desc), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    FirebaseAnalyticsEvents.sendDialogClickEvent(mContext, null, "Confirmation", msg, mContext.getString(R.string.btn_close), null);
                }
            });

            // The URI is accepted only when it is non-null, non-empty and not the literal text
            // "null"; otherwise the dialog has just the close button.
            if (extras.getString("com.cyneria.iq.uri") != null && !extras.getString("com.cyneria.iq.uri").equals("") && !extras.getString("com.cyneria.iq.uri").equals("null")) {
                notificationUri = extras.getString("com.cyneria.iq.uri");
                StringBuilder urlBuilder = new StringBuilder();
                urlBuilder.append("http://");
                if (!notificationUri.startsWith("http") && !notificationUri.startsWith("dzdy")) {
                    urlBuilder.append(notificationUri);
                    notificationUri = urlBuilder.toString();
                }

                builder.setPositiveButton(getString(R.string.btn_go), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FirebaseAnalyticsEvents.sendDialogClickEvent(mContext, null, "Confirmation", msg, mContext.getString(R.string.btn_go), null);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(notificationUri));
                        // The target activity receives the notification text under the Content
                        // extra.
                        intent.putExtra("Content", extras.getString("com.cyneria.iq.notification_content"));
                        startActivity(intent);
                    }
                });
            }
            // The display event and the notification click event are sent after the dialog is
            // shown, whichever button is later pressed.
            builder.show();
            FirebaseAnalyticsEvents.sendDialogDisplayEvent(mContext, null, "Confirmation", msg);
            Helper.sendAnalyticsEvent(this, "Notifications", "Click", msg, "0");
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
