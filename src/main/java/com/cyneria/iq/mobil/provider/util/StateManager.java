/*
 * Keeps the application state, an Enums.ApplicationState, in a private preferences file and lets
 * the user switch it through launcher shortcuts that open LinkActivity with the chosen state. A
 * stored state always wins. Without one, the build default is returned only if it is LIVE;
 * otherwise every read throws. Shortcuts are either pinned one at a time from a picker dialog or
 * published together as a dynamic set. clearApplicationState wipes user login data, the service
 * cache and cookies.
 */
package com.cyneria.iq.mobil.provider.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.cyneria.iq.mobil.BuildConfig;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.view.home.activity.LinkActivity;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.utils.Enums;
import com.cyneria.iq.utils.Helper;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to control app states, and add shortcuts.
 */
public final class StateManager {
    /**
     * Key for state.
     */
    private static final String KEY_PREF_STATE = "state";
    /**
     * Invalid state.
     */
    private static final String PRODUCTION_INVALID_STATE_ERROR = "Production can only be used with LIVE application state.";
    /**
     * The only state allowed as the build default.
     */
    private static final Enums.ApplicationState PRODUCTION_STATE = Enums.ApplicationState.LIVE;
    /**
     * Private constructor to avoid instantiation.
     */
    private StateManager() {
    }

    /**
     * Preference instance.
     *
     * @param context context.
     * @return return instance.
     */
    private static SharedPreferences getSharedPreferences(final Context context) {
        // Every read and write of the state goes through this one file, opened in MODE_PRIVATE so
        // that only this app can access it.
        return context.getSharedPreferences(
                "dtiqprefsv2", Context.MODE_PRIVATE
        );
    }

    /**
     * Shortcut for states.
     *
     * @param context context.
     * @param state   state.
     */
    private static void createShortcutForState(final Context context, final Enums.ApplicationState state) {
        // The enum name serves as both the shortcut id and its label, so each state maps to one
        // fixed id.
        String id = state.name();

        Intent shortcutPlusInfoIntent = LinkActivity.newInstanceForStateChange(context, state);

        IconCompat iconCompat = IconCompat
                .createWithResource(context, R.mipmap.ic_launcher);

        ShortcutInfoCompat pinShortcutInfo =
                new ShortcutInfoCompat.Builder(context, id)
                        .setIntent(shortcutPlusInfoIntent)
                        .setIcon(iconCompat)
                        .setShortLabel(id)
                        .build();
        // With a null callback nothing is told when the pin is accepted, and the boolean result of
        // the request is ignored.
        ShortcutManagerCompat.requestPinShortcut(context, pinShortcutInfo, null);

    }

    /**
     * PopUp Dialog.
     *
     * @param context context.
     */
    public static void showStateShortcutDialog(final Context context) {
        // Names are built in enum order, so the dialog's item index maps straight back into
        // states.
        Enums.ApplicationState[] states = Enums.ApplicationState.values();
        CharSequence[] names = new CharSequence[states.length];
        for (int i = 0; i < states.length; i++) {
            names[i] = states[i].name();
        }

        new AlertDialog.Builder(context)
                .setItems(names, (final DialogInterface dialog, final int whichItem) -> {
                    Enums.ApplicationState state = states[whichItem];
                    createShortcutForState(context, state);
                })
                .show();
    }

    /**
     * Shortcut for every states.
     *
     * @param context       context.
     * @param defaultStates states.
     */
    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    public static void createDynamicShortcutsForStates(final Context context, final Enums.ApplicationState... defaultStates) {
        List<ShortcutInfo> shortcutInfoList = new ArrayList<>();
        for (Enums.ApplicationState state : defaultStates) {
            String id = state.name();
            Intent shortcutPlusInfoIntent = LinkActivity.newInstanceForStateChange(context, state);

            Icon icon =
                    Icon.createWithResource(context, R.mipmap.ic_launcher);

            ShortcutInfo shortcutPlusInfo =
                    new ShortcutInfo.Builder(context, id)
                            .setIntent(shortcutPlusInfoIntent)
                            .setIcon(icon)
                            .setShortLabel(id)
                            .build();

            shortcutInfoList.add(shortcutPlusInfo);
        }

        ShortcutManager shortcutManager =
                context.getSystemService(ShortcutManager.class);

        // The platform caps the number of shortcuts per activity. The list is cut to the first
        // maxShortcuts entries in argument order: with a cap of 4 and six states, only the first
        // four are published.
        int maxShortcuts = shortcutManager.getMaxShortcutCountPerActivity();

        if (shortcutInfoList.size() > maxShortcuts) {
            shortcutInfoList =
                    shortcutInfoList.subList(0, maxShortcuts);
        }

        // setDynamicShortcuts replaces the whole previous dynamic set instead of adding to it.
        shortcutManager.setDynamicShortcuts(shortcutInfoList);
    }

    /**
     * Getter for getApplicationState.
     *
     * @param context context.
     * @return state.
     */
    public static Enums.ApplicationState getApplicationState(final Context context) {
        String name = getSharedPreferences(context).getString(KEY_PREF_STATE, null);
        // valueOf throws IllegalArgumentException when the stored text matches no constant name,
        // so only names written by saveApplicationState read back.
        Enums.ApplicationState state = name != null ? Enums.ApplicationState.valueOf(name) : null;

        if (state != null) {
            return state;
        }

        // With no saved state the build default is used, and only LIVE is accepted. Any other
        // default throws IllegalStateException on every read until a state is saved.
        if (BuildConfig.DEFAULT_STATE != PRODUCTION_STATE) {
            throw new IllegalStateException(PRODUCTION_INVALID_STATE_ERROR);
        }
        return BuildConfig.DEFAULT_STATE;
    }

    public static void clearApplicationState(final Context context) {
        // Removes the login flag, the user mail and id, and two other user keys. The "state" key
        // is not among them, so a saved application state survives the clear.
        Helper.removePrefString(context,"dtislogin");
        Helper.removePrefString(context,"com.cyneria.iq.usermail");
        Helper.removePrefString(context,"com.cyneria.iq.userid");
        Helper.removePrefString(context,"com.cyneria.iq.nielsenid");
        Helper.removePrefString(context,"com.cyneria.iq.user_segment_data");


        CacheManagerServiceData.getInstance().dropAllCacheData();
        CookieHelper.clearDefaultCookies(false);
    }
    /**
     * Save application states.
     *
     * @param context context.
     * @param state   state.
     */
    public static void saveApplicationState(final Context context, final Enums.ApplicationState state) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(KEY_PREF_STATE, state.name());
        // apply writes to disk asynchronously, but the in-memory value is visible at once to the
        // next getApplicationState.
        editor.apply();
    }
}
