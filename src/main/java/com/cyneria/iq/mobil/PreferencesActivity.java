/*
 * Shows the app's settings screen from an XML preference resource and wires its entries to
 * actions: confirm-then-clear dialogs for cached files and search history, login or logout,
 * profile, card subscription, QR-code login and two external pages. The activity extends the
 * framework PreferenceActivity but gets its toolbar and several lifecycle calls through a lazily
 * created AppCompatDelegate. One ProgressDialog field is shared by the cache-deletion task and the
 * logout request. The cache dialog's dismiss listener cancels the task and clears its field, so
 * that dialog is shown before the task starts. The activity listens for shared-preference changes
 * from onCreate until onDestroy to keep the notification entry enabled in step with the stored
 * flag.
 */
package com.cyneria.iq.mobil;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.SearchRecentSuggestions;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.view.web.CardSubscribeActivity;
import com.cyneria.iq.mobil.provider.view.web.ProfileActivity;
import com.cyneria.iq.mobil.provider.view.web.login.LoginWebActivity;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.mobil.volley.VolleyRequestApplication;
import com.cyneria.iq.models.LoginDataModel;
import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.GsonRequest;
import com.cyneria.iq.utils.Helper;
import com.cyneria.iq.utils.ServiceHelper;
import com.dynatrace.android.callback.Callback;

import java.util.ArrayList;

public class PreferencesActivity extends PreferenceActivity implements  SharedPreferences.OnSharedPreferenceChangeListener{
    /**
     * Holds the running cache-deletion task from the moment it starts until the progress dialog is
     * dismissed. Whether it is null decides if confirming the clear dialog starts a deletion or
     * cancels one.
     */
    private AsyncTask<String, String, String> deleteTask;
    /**
     * Shared by the cache-deletion progress and the logout progress. Whichever was created last is
     * the one hideProgress and CancelDialog dismiss.
     */
    private ProgressDialog dialog;

    private Preference rememberpass = null;
    private Preference prefChangePassword = null;
    /**
     * Assigned in onCreate and enabled or disabled by onSharedPreferenceChanged from the stored
     * notificationEnabled flag.
     */
    private Preference pref_notificationSettings = null;

    private Context mContext;
    private Preference prefProfile = null;
    private ArrayList<String> pageNavigation;
    /**
     * Counts taps on the About entry for the life of this activity instance. It is never reset, so
     * each threshold in that listener fires at most once per instance.
     */
    private int clickIndex = 0;

    /**
     * Created on first use by getDelegate; all the AppCompat action-bar and lifecycle forwarding
     * goes through it.
     */
    private AppCompatDelegate mDelegate;

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        // Instrumentation callbacks are invoked first in each lifecycle override, ahead of the
        // framework call.
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);

        // The preferences must be inflated before any findPreference call below. Otherwise those
        // lookups return null and the listener setup fails.
        addPreferencesFromResource(R.xml.mainpreferences);
        setContentView(R.layout.activity_preferences);
        getListView().setBackgroundColor(getResources().getColor(R.color.MainScreenItemContainer));

        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The action bar is owned by the delegate, so getSupportActionBar below returns the bar
        // backed by this toolbar.
        setSupportActionBar(toolbar);

        mContext = this;
        // Registered here and unregistered in onDestroy; the callback touches
        // pref_notificationSettings, which is assigned further down in this method.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
        }

        // Both view intents are built once and attached to preferences at the end of onCreate,
        // where the default preference click handling launches them.
        final Uri uri = Uri.parse("http://www.prirono.com/support/eula/1203140-tr/");
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        final Uri uri_pp = Uri.parse("http://www.streaming-service.example/kisisel-verilerin-korunmasi");
        final Intent intent_pp = new Intent(Intent.ACTION_VIEW, uri_pp);

        Preference clearCache = findPreference("deleteCache");

        clearCache.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                AlertDialog.Builder adb = new AlertDialog.Builder(mContext).
                        setTitle(getResources().getString(R.string.pref_alertdialog_title)).
                        setMessage(getResources().getString(R.string.pref_alertdialog_summary)).
                        setPositiveButton(getResources().getString(R.string.btn_clear), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FirebaseAnalyticsEvents.sendDialogClickEvent(mContext, null,
                                        "Confirmation", getString(R.string.pref_alertdialog_summary),
                                        getString(R.string.btn_clear), null);
                                // A task that is still set means a deletion is in progress, so
                                // confirming cancels it instead of starting a second one. Once the
                                // dialog is dismissed the field is null again, and the next
                                // confirmation starts afresh.
                                if (deleteTask != null) {
                                    deleteTask.cancel(true);
                                } else {
                                    // The progress dialog is created before the task starts, so
                                    // its dismiss listener is in place to clear deleteTask when
                                    // the task finishes.
                                    ShowDialog();
                                    deleteTask = new deleteCachedFilesTask().execute();
                                }
                            }
                        }).setNegativeButton(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FirebaseAnalyticsEvents.sendDialogClickEvent(mContext, null,
                                        "Confirmation", getString(R.string.pref_alertdialog_summary),
                                        getResources().getString(R.string.btn_cancel), null);
                                dialog.dismiss();
                            }
                        });

                adb.show();
                FirebaseAnalyticsEvents.sendDialogDisplayEvent(mContext, null,
                        "Confirmation", getString(R.string.pref_alertdialog_summary));

                // Returning false leaves the click unconsumed, so the preference's default click
                // handling still runs after the dialog is shown.
                return false;
            }
        });

        Preference deleteSearch = findPreference("deleteSearch");
        deleteSearch.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                AlertDialog.Builder adb = new AlertDialog.Builder(mContext).
                        setTitle(getResources().getString(R.string.pref_deleteSearchAlertdialog_title)).
                        setMessage(getResources().getString(R.string.pref_deleteSearchAlertdialog_summary)).
                        setPositiveButton(getResources().getString(R.string.btn_clear), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FirebaseAnalyticsEvents.sendDialogClickEvent(mContext, null,
                                        "Confirmation", getString(R.string.pref_deleteSearchAlertdialog_summary),
                                        getString(R.string.btn_clear), null);
                                // The authority string and mode must match the search suggestions
                                // provider declared for the app. Mode 1 is DATABASE_MODE_QUERIES,
                                // and clearHistory removes every stored recent query.
                                SearchRecentSuggestions suggestions = new SearchRecentSuggestions(mContext, "com.cyneria.iq.utils.SearchSuggestionProvider", 1);
                                suggestions.clearHistory();
                            }
                        }).setNegativeButton(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FirebaseAnalyticsEvents.sendDialogClickEvent(mContext, null,
                                        "Confirmation", getString(R.string.pref_deleteSearchAlertdialog_summary),
                                        getString(R.string.btn_cancel), null);
                                dialog.dismiss();
                            }
                        });

                adb.show();
                FirebaseAnalyticsEvents.sendDialogDisplayEvent(PreferencesActivity.this, null,
                        "Confirmation", getString(R.string.pref_deleteSearchAlertdialog_summary));
                return false;
            }
        });

        final Preference about = findPreference("pref_about");
        // The summary reads the version label followed by the installed version name, for example
        // "Version 3.2".
        about.setSummary(getString(R.string.str_version) + " " + Helper.getApplicationVersionName(PreferencesActivity.this));
        about.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Taps 5, 10 and 15 switch the global application state to TEST, BETA and ALFA in
                // turn. Each switch appends " ." to the summary as visible feedback and drops all
                // cached service data. Taps past 15 change nothing further.
                clickIndex++;
                if (clickIndex == 5) {
                    GlobalState.getInstance().setApplicationState(Enums.ApplicationState.TEST);
                    about.setSummary((about.getSummary() + " ."));
                    CacheManagerServiceData.getInstance().dropAllCacheData();
                }
                if (clickIndex == 10) {
                    GlobalState.getInstance().setApplicationState(Enums.ApplicationState.BETA);
                    about.setSummary((about.getSummary() + " ."));
                    CacheManagerServiceData.getInstance().dropAllCacheData();
                }
                if (clickIndex == 15) {
                    GlobalState.getInstance().setApplicationState(Enums.ApplicationState.ALFA);
                    about.setSummary((about.getSummary() + " ."));
                    CacheManagerServiceData.getInstance().dropAllCacheData();
                }
                return false;
            }
        });

        final Preference preflogin = findPreference("pref_user_login");
        // When logged in, the entry becomes a logout item showing the stored user mail in
        // parentheses; onResume repeats this after returning from login.
        if (Helper.isUserLogin(PreferencesActivity.this)) {
            preflogin.setTitle(getString(R.string.menu_logout) + " (" + Helper.getPrefString(PreferencesActivity.this, "com.cyneria.iq.usermail") + ")");
        }
        preflogin.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The login state is checked at click time, not at creation, so the same entry
                // logs out or opens the web login as appropriate.
                if (Helper.isUserLogin(mContext)) {
                    logOutUser(preflogin);
                } else {
                    final Intent intent = LoginWebActivity.newInstance(PreferencesActivity.this);
                    startActivity(intent);
                }
                return false;
            }
        });

        pref_notificationSettings = findPreference("pref_notification");
        // A missing flag counts as enabled, matching the default used in
        // onSharedPreferenceChanged.
        boolean notificationIsEnabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("notificationEnabled",true);
        if (notificationIsEnabled) {
            pref_notificationSettings.setEnabled(true);
        } else {
            pref_notificationSettings.setEnabled(false);
        }

        // No click listener is set on these two entries, so clicking them launches the attached
        // view intents directly.
        Preference pref_octo = findPreference("pref_octo_license");
        pref_octo.setIntent(intent);

        Preference pref_personal_privacy = findPreference("pref_personal_privacy");
        pref_personal_privacy.setIntent(intent_pp);
    }

    @SuppressWarnings("deprecation")
    private void ShowDialog() {
        // Replaces whatever dialog the shared field held before.
        dialog = new ProgressDialog(mContext);
        dialog.setTitle(getResources().getString(R.string.pref_cachedialog_title));
        dialog.setMessage(getResources().getString(R.string.pref_cachedialog_summary));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal, including the one from CancelDialog after a normal
                // finish. Cancelling a finished task has no effect, and nulling the field re-arms
                // the clear action.
                if (deleteTask != null) {
                    deleteTask.cancel(true);
                    deleteTask = null;
                }
            }
        });
        dialog.show();
    }

    private void CancelDialog() {
        // Dismissing fires the listener set in ShowDialog, which resets deleteTask.
        dialog.dismiss();
    }

    /**
     * Deletes cached files off the main thread; the progress dialog stays up until it completes.
     */
    public class deleteCachedFilesTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread only when the task was not cancelled; a cancelled task skips
            // this, and its dialog was already being dismissed.
            CancelDialog();
        }


        @Override
        protected String doInBackground(String... params) {
            // Runs on a background thread; returns null because onPostExecute ignores the result.
            Helper.deleteCachedFiles(mContext);
            return null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Callback.onOptionsItemSelected_ENTER(item);
        try {
            // Up navigation simply closes the screen. The method returns false whichever item was
            // chosen.
            if(item.getItemId() == android.R.id.home){
                finish();
            }
        } finally {
            Callback.onOptionsItemSelected_EXIT();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Closes the activity directly instead of calling the superclass.
        finish();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
        Callback.onResume(this);
        super.onResume();
        // Runs on every resume, so state changed elsewhere (connected box, login from
        // LoginWebActivity) is reflected when the user comes back.
        Preference preferenceVTR = findPreference("pref_virtual_remote_controller");
        if(GlobalState.getInstance().hasConnectedTVBox()){
            preferenceVTR.setSummary(GlobalState.getInstance().getConnectedsetTopBoxName());
        }

        Preference preflogin = findPreference("pref_user_login");
        if (Helper.isUserLogin(PreferencesActivity.this)) {
            preflogin.setTitle(getString(R.string.menu_logout) + " (" + Helper.getPrefString(PreferencesActivity.this, "com.cyneria.iq.usermail") + ")");
        }

        prefProfile = findPreference("pref_user_profile");
        // Click listeners are set again on each resume, each replacing the previous one; each
        // opens its screen and leaves the click unconsumed.
        prefProfile.setOnPreferenceClickListener(clickedPreference -> {
            startActivity(ProfileActivity.newInstance(PreferencesActivity.this,""));
            return false;
                });
        Preference preferenceCardSubscribe = findPreference("pref_card_subscribe");
        preferenceCardSubscribe.setOnPreferenceClickListener(clickedPreference -> {
            startActivity(CardSubscribeActivity.newInstance(PreferencesActivity.this,null));
            return false;
                });

        Preference preferenceQrCode = findPreference("pref_qr_code_login");
        preferenceQrCode.setOnPreferenceClickListener(clickedPreference -> {
            startActivity(QrCodeLoginActivity.newInstance(PreferencesActivity.this));
            return false;
                });
        // The profile entry is usable only while a user is logged in; the logout handler also
        // disables it right away.
        if (Helper.isUserLogin(PreferencesActivity.this)) {
            prefProfile.setEnabled(true);
        } else {
            prefProfile.setEnabled(false);
        }

        // A fresh one-item navigation path is built on each resume and reported as a page view.
        pageNavigation = new ArrayList<>();
        pageNavigation.add(mContext.getString(R.string.pref_main_title));
        Helper.sendAnalyticsPageViewNew(mContext, pageNavigation);
    }

    @Override
    protected void onStart() {
        Callback.onStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        Callback.onStop(this);
        super.onStop();
        // The delegate is told after the framework's onStop; onPostResume, onConfigurationChanged
        // and onDestroy forward the same way.
        getDelegate().onStop();
    }

    /**
     * Calls the logout service and, on success, returns the given preference to its login title
     * and updates the related entries. The progress dialog is dismissed on every path through
     * hideProgress.
     */
    public void logOutUser(final Preference preference) {
        dialog = new ProgressDialog(mContext);
        dialog.setMessage(getResources().getString(R.string.info_processing));
        // Back can dismiss the progress dialog but outside touches cannot. Dismissing does not
        // touch the queued request, whose callbacks still run.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        Helper.sendAnalyticsEvent(mContext, "logout", "Click", "", "0");

        String requestUrl = new ServiceHelper().SERVICE_LOGOUT;

        GsonRequest<LoginDataModel> myReq = new GsonRequest<LoginDataModel>(
                mContext,
                Request.Method.GET,
                requestUrl,
                "",
                LoginDataModel.class,
                response -> {
                    // Only the exact error code "OK" counts as success; any other code shows the
                    // server's message in an info dialog.
                    if (response.getErrCode().equals("OK")) {
                        Toast.makeText(mContext, getResources().getString(R.string.info_userloggedout), Toast.LENGTH_LONG).show();
                        if (preference != null) {
                            preference.setTitle(getString(R.string.pref_user_login));
                            preference.setIntent(null);
                        }
                        // The progress is hidden before local login data is cleared by
                        // Helper.logOutUser.
                        hideProgress();
                        Helper.logOutUser(mContext);
                        if (prefChangePassword != null) prefChangePassword.setEnabled(false);
                        if (rememberpass != null) rememberpass.setEnabled(true);
                        if(prefProfile !=null) prefProfile.setEnabled(false);
                        // Flags the main screen to refresh its content, since it may show
                        // login-dependent data.
                        GlobalState.getInstance().setRefreshMainScreen(true);
                    } else {
                        hideProgress();
                        showMessage(response.getMessage());
                    }
                },
                (VolleyError error) -> {
                    hideProgress();
                    // Network or parse failures land here and show a generic formatted login error
                    // instead of the server message.
                    showMessage(getResources().getString(R.string.msg_login_error, 125));
                });

        // The request runs asynchronously on the shared queue; both callbacks are delivered later
        // on the main thread.
        VolleyRequestApplication.getInstance(mContext).addToRequestQueue(myReq);
    }

    /**
     * Shows a non-cancelable info dialog with a single close button and reports its display and
     * click to analytics.
     */
    private void showMessage(final String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(PreferencesActivity.this);
        builder.setMessage(msg)
                .setTitle(getString(R.string.str_info))
                .setCancelable(false)
                .setIcon(R.drawable.busy_wheel)
                .setPositiveButton(getString(R.string.btn_close), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        FirebaseAnalyticsEvents.sendDialogClickEvent(mContext, null,
                                "Info", msg, getString(R.string.btn_close), null);
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
        FirebaseAnalyticsEvents.sendDialogDisplayEvent(PreferencesActivity.this, null,
                "Info", msg);
    }

    private void hideProgress() {
        // Guards against the field being unset or its dialog already closed, for example after the
        // user cancelled the logout progress.
        if (dialog != null && dialog.isShowing()) {
            // dismiss() also fires the dismiss listener, so if the cache-deletion progress is the
            // one shown, its task is cancelled from here.
            dialog.dismiss();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Runs for a change to any key, and re-reads the notification flag with the same default
        // of true used in onCreate.
        boolean notificationIsEnabled = sharedPreferences.getBoolean("notificationEnabled",true);
        if (notificationIsEnabled) {
            pref_notificationSettings.setEnabled(true);

        } else {
            pref_notificationSettings.setEnabled(false);
        }
    }

    /**
     * Forwards to the delegate so the toolbar set in onCreate is what callers get.
     */
    public ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }

    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        getDelegate().setSupportActionBar(toolbar);
    }

    @Override
    protected void onPause() {
        Callback.onPause(this);
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        Callback.onPostCreate(this);
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        Callback.onPostResume(this);
        super.onPostResume();
        getDelegate().onPostResume();
    }

    @Override
    protected void onRestart() {
        Callback.onRestart(this);
        super.onRestart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The delegate needs configuration changes as well, for example to reapply AppCompat
        // resources.
        getDelegate().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        Callback.onDestroy(this);
        // Unregistering before teardown stops change callbacks from reaching this activity after
        // it is destroyed.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
        getDelegate().onDestroy();
    }

    @Override
    public void invalidateOptionsMenu() {
        // Menu invalidation goes to the delegate, which manages the toolbar-backed action bar.
        getDelegate().invalidateOptionsMenu();
    }

    /**
     * Created on first call and then reused, so every forwarding method talks to the same
     * delegate. No callback is passed, so it reports to no AppCompatCallback.
     */
    private AppCompatDelegate getDelegate() {
        if (mDelegate == null) {
            mDelegate = AppCompatDelegate.create(this, null);
        }
        return mDelegate;
    }
}
