/*
 * Shows the notification settings screen: it loads the preference entries from an XML resource,
 * writes their default values into the app's default SharedPreferences, and hosts the list in a
 * layout with a toolbar. The activity registers itself as a SharedPreferences change listener in
 * onCreate and unregisters in onDestroy, so the two calls must stay paired. The static
 * currentActivity points at the live instance and is cleared on destroy only while it still points
 * at that instance.
 */
package com.cyneria.iq.mobil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.preference.RingtonePreference;
import android.preference.SwitchPreference;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;

import unnamed.AppCompatPreferenceActivity;
import androidx.appcompat.app.ActionBar;

public class NotificationPreferences extends AppCompatPreferenceActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    public static Context currentActivity;

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(this);
        // Registered before the entries are added, so default values written by setDefaultValues
        // below also reach this listener.
        sharedPref.registerOnSharedPreferenceChangeListener(this);
        addPreferencesFromResource(R.xml.notificationpreferences);
        // With readAgain false, defaults are not re-applied once they have been set, and values
        // the user has already chosen are never overwritten either way.
        PreferenceManager.setDefaultValues(currentActivity,
                R.xml.notificationpreferences, false);

        // The layout is set after the preferences are added; getListView on the next line needs
        // this layout to provide the list that PreferenceActivity fills.
        setContentView(R.layout.activity_preferences);
        getListView().setBackgroundColor(getResources().getColor(R.color.MainScreenItemContainer));
        currentActivity = this;


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);


        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        final SwitchPreference configLed = (SwitchPreference) findPreference(getString(R.string.pref_key_notification_switch_led));
        final SwitchPreference configVibrate = (SwitchPreference) findPreference(getString(R.string.pref_key_notification_switch_vibrate));
        final SwitchPreference configSound = (SwitchPreference) findPreference(getString(R.string.pref_key_notification_switch_sound));
        final RingtonePreference selectSound = (RingtonePreference) findPreference(getString(R.string.pref_key_notification_sound_select));
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }

    @Override
    protected void onDestroy() {
        // Destroying an older instance after a newer one has started must not clear the newer
        // instance's reference.
        if (currentActivity == this) {
            currentActivity = null;
        }
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The home item is the toolbar's up arrow, enabled in onCreate. Pressing it closes
            // this screen.
            case android.R.id.home: {
                finish();
                break;
            }

        }
        return false;
    }


}
