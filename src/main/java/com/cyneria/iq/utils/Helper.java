/*
 * Collects the app's static helpers: poster and card sizing from display metrics, reads and writes
 * to one SharedPreferences file named "dtiqprefsv2", dialog and progress builders, login and
 * logout, menu preparation and live-channel programme lookup. Every preference helper here,
 * including getGcmPreferences, opens that same file, so a key written by one method is the state
 * another reads; for example logOutUser removes "dtislogin", which isUserLogin checks. A logout
 * calls the service through Volley or RxJava and, only on an "OK" reply, runs logOutUser to clear
 * stored keys, cached links and the login cookie. Channel lookup goes from validateCurrentProgram
 * to getChannelFromCache to getChannelListFromRemote, all sharing the time-keyed live TV cache in
 * CacheManagerServiceData.
 */
package com.cyneria.iq.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.cyneria.iq.fragments.SlidingMenuFragment;
import com.cyneria.iq.mobil.ExclusiveProductsActivity;
import com.cyneria.iq.mobil.LiveChannelsActivity;
import com.cyneria.iq.mobil.LiveMatchesActivity;
import com.cyneria.iq.mobil.MainActivityNew;
import com.cyneria.iq.mobil.PreferencesActivity;
import com.cyneria.iq.mobil.ProductsActivity;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.TvGuideActivity;
import com.cyneria.iq.mobil.asyncTasks.AsyncTaskCallback;
import com.cyneria.iq.mobil.customViews.DigiAlertDialog;
import com.cyneria.iq.mobil.livetv.LiveTvChannelsFetcher;
import com.cyneria.iq.mobil.livetv.LiveTvFetcherCallback;
import com.cyneria.iq.mobil.provider.EventS;
import com.cyneria.iq.mobil.provider.manager.action.Action;
import com.cyneria.iq.mobil.provider.manager.action.ActionManager;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.network.base.InterfaceSingleObserver;
import com.cyneria.iq.mobil.provider.network.base.NetworkService;
import com.cyneria.iq.mobil.provider.network.constant.UserType;
import com.cyneria.iq.mobil.provider.network.model.response.category.MenuListItem;
import com.cyneria.iq.mobil.provider.network.model.response.livesports.LiveSportsItem;
import com.cyneria.iq.mobil.provider.util.BusRx;
import com.cyneria.iq.mobil.provider.util.CookieHelper;
import com.cyneria.iq.mobil.provider.util.TextUtil;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.mobil.volley.VolleyRequestApplication;
import com.cyneria.iq.models.InitialDataModel;
import com.cyneria.iq.models.InitialValuesObject;
import com.cyneria.iq.models.LiveChannelsObject;
import com.cyneria.iq.models.LoginDataModel;
import com.cyneria.iq.models.MenuCategoriesData;
import com.cyneria.iq.models.MenuCategoriesModel;
import com.cyneria.iq.models.TvProgrammeObject;
import com.cyneria.iq.models.User;
import com.cyneria.iq.models.VersionDataObject;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.actionbar.ActionBarSlideIcon;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.seltanor.Seltanor;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.io.FileOutputStream;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Helper {

    /**
     * Request code passed to ActivityCompat.requestPermissions by checkPermissionReadWriteExternal
     * and showDialog; the Activity's permission result callback receives this same value, so a
     * handler must compare against it.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123; //can be any number
    /**
     * Shared Gson used only by the channel and match notification getters and setters; the generic
     * object and list helpers build a fresh Gson on each call instead, with the same default
     * mapping.
     */
    private static Gson gson = new GsonBuilder().create();

    /**
     * Displaymetric to find screen size and dpi
     *
     * @param mContext
     * @return calculatedPoster im[0] : width im[1] : height
     */
    public static Integer[] calculatePosterSize(Context mContext) {
        // Returns [width, height] in pixels for one poster cell. Landscape is split by width band:
        // above 1200 px into 5 columns with 6 gaps, above 700 px the same, otherwise 2 columns
        // with one gap. Portrait uses 3 columns with 4 gaps. Height is width times 1.301886,
        // rounded. Example: a landscape tablet of 1920x1080 with 10 px spacing gives 1920*0.75 =
        // 1440, minus 60 = 1380, divided by 5 = 276 wide and round(359.32) = 359 high.
        Integer[] calculatedPoster = new Integer[2];
        DisplayMetrics displaymetrics = mContext.getResources().getDisplayMetrics();
        int baseWidth = displaymetrics.widthPixels;
        int deviceHeight = displaymetrics.heightPixels;

        if (baseWidth > deviceHeight) {
            if (baseWidth > 1200) {
                if (mContext.getResources().getBoolean(R.bool.IsTablet)) {
                    // Only the R.bool.IsTablet resource is checked here, not IsTablet, so a device
                    // counted as a tablet only by its screen diagonal keeps its full width in this
                    // method.
                    baseWidth = (int) (baseWidth * 0.75f);
                }
                baseWidth -= (mContext.getResources().getDimensionPixelSize(R.dimen.gridview_posters_item_space_horizontal) * 6);
                // Integer division drops the remainder, so a few pixels per row can stay unused.
                baseWidth /= 5;
                calculatedPoster[0] = baseWidth;
            } else if (baseWidth > 700) {
                baseWidth -= (mContext.getResources().getDimensionPixelSize(R.dimen.gridview_posters_item_space_horizontal) * 6);
                baseWidth /= 5;
                calculatedPoster[0] = baseWidth;
            } else {
                baseWidth -= (mContext.getResources().getDimensionPixelSize(R.dimen.gridview_posters_item_space_horizontal));
                baseWidth /= 2;
                calculatedPoster[0] = baseWidth;
            }

            // Height is derived from the final column width in every landscape band.
            calculatedPoster[1] = ((int) Math.round(((double) calculatedPoster[0]) * 1.301886));
        } else {
            if (mContext.getResources().getBoolean(R.bool.IsTablet)) {
                baseWidth = (int) (baseWidth * 0.75f);
                baseWidth -= (mContext.getResources().getDimensionPixelSize(R.dimen.gridview_posters_item_space_horizontal) * 4);
            } else
                baseWidth -= (mContext.getResources().getDimensionPixelSize(R.dimen.gridview_posters_item_space_horizontal) * 4);
            // Both portrait branches subtract four gaps; tablets are first cut to 75% of the
            // width, then divided into 3 columns like phones.
            baseWidth /= 3;
            calculatedPoster[0] = baseWidth;
            calculatedPoster[1] = ((int) Math.round(((double) calculatedPoster[0]) * 1.301886));
        }
        return calculatedPoster;
    }

    /**
     * Displaymetric to find screen size and dpi
     *
     * @param mContext
     * @return calculatedPoster im[0] : width im[1] : height
     */
    public static Integer[] calculateOffersSize(Context mContext) {
        // Same banding as calculatePosterSize but with 4 landscape columns and 5 gaps, and taller
        // cells: height is width times 1.601886, or 1.401886 on landscape devices IsTablet reports
        // as tablets. Example: a landscape phone 1000 px wide with 10 px spacing gives (1000 - 50)
        // / 4 = 237 wide and round(379.65) = 380 high; if IsTablet is true the height becomes
        // round(332.25) = 332.
        Integer[] calculatedPoster = new Integer[2];
        DisplayMetrics displaymetrics = mContext.getResources().getDisplayMetrics();
        int baseWidth = displaymetrics.widthPixels;
        int deviceHeight = displaymetrics.heightPixels;
        if (baseWidth > deviceHeight) {
            if (baseWidth > 1200) {
                if (mContext.getResources().getBoolean(R.bool.IsTablet)) {
                    baseWidth = (int) (baseWidth * 0.75f);
                }
                baseWidth -= (mContext.getResources().getDimensionPixelSize(R.dimen.gridview_posters_item_space_horizontal) * 5);
                baseWidth /= 4;
                calculatedPoster[0] = baseWidth;
            } else if (baseWidth > 700) {
                baseWidth -= (mContext.getResources().getDimensionPixelSize(R.dimen.gridview_posters_item_space_horizontal) * 5);
                baseWidth /= 4;
                calculatedPoster[0] = baseWidth;
            } else {
                baseWidth -= (mContext.getResources().getDimensionPixelSize(R.dimen.gridview_posters_item_space_horizontal));
                baseWidth /= 2;
                calculatedPoster[0] = baseWidth;
            }

            calculatedPoster[1] = ((int) Math.round(((double) calculatedPoster[0]) * (1.601886)));

            // IsTablet also counts screens of 7 inches or more, so this shorter ratio can apply
            // even when the resource flag checked above was false.
            if (IsTablet(mContext)) {
                calculatedPoster[1] = ((int) Math.round(((double) calculatedPoster[0]) * (1.401886)));
            }
        } else {
            // Portrait tablets use 3 columns with 4 gaps on 75% of the width; phones use 2 columns
            // with 3 gaps. Example: a 1080 px phone with 10 px spacing gives (1080 - 30) / 2 = 525
            // wide and round(840.99) = 841 high.
            if (mContext.getResources().getBoolean(R.bool.IsTablet)) {
                baseWidth = (int) (baseWidth * 0.75f);
                baseWidth -= (mContext.getResources().getDimensionPixelSize(R.dimen.gridview_posters_item_space_horizontal) * 4);
                baseWidth /= 3;
                calculatedPoster[0] = baseWidth;
            } else {
                baseWidth -= (mContext.getResources().getDimensionPixelSize(R.dimen.gridview_posters_item_space_horizontal) * 3);
                baseWidth /= 2;
                calculatedPoster[0] = baseWidth;
            }
            calculatedPoster[1] = ((int) Math.round(((double) calculatedPoster[0]) * (1.601886)));
        }
        return calculatedPoster;
    }

    /**
     * Calculate a px for a given dp value
     *
     * @param context
     * @param dp
     * @return
     */
    public static int CalculatePixel(Context context, float dp) {
        // Multiplies dp by the display density and adds 0.5 before the int cast, which rounds
        // positive values to the nearest pixel. Example: 16 dp at density 2.625 gives 42.0 + 0.5 =
        // 42.5, cast to 42; 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        final float scale = context.getResources().getDisplayMetrics().density;
        int pixel = (int) (dp * scale + 0.5f);
        return pixel;
    }

    /**
     * Check user is login.
     *
     * @param context
     * @return
     */
    public static boolean isUserLogin(Context context) {
        // Login state is the string under "dtislogin" compared case-insensitively with "true"; a
        // null context, a missing key or any other value reads as logged out. logOutUser removes
        // this key.
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences("dtiqprefsv2", Context.MODE_PRIVATE);
            String savedValue = prefs.getString("dtislogin", "");
            return "true".equalsIgnoreCase(savedValue);
        } else {
            return false;
        }
    }

    /**
     * Check user is login for match beginnning
     *
     * @param context
     * @return
     */
    public static boolean isUserLoginForMatchBeginning(Context context) {
        // Any non-empty stored value counts; unlike isUserLogin there is no null check on context
        // here. logOutUser removes "user_match_beginning".
        SharedPreferences prefs = context.getSharedPreferences("dtiqprefsv2", Context.MODE_PRIVATE);
        String savedValue = prefs.getString("user_match_beginning", "");
        return TextUtil.isNotEmpty(savedValue);
    }

    /**
     * Get string value from preferences.
     *
     * @param context
     * @param prefString
     * @return
     */
    public static String getPrefString(Context context, String prefString) {
        // A null context returns the empty string, the same value a missing key yields, so callers
        // cannot tell the two cases apart.
        if (context == null) {
            return "";
        } else {
            SharedPreferences prefs = context.getSharedPreferences("dtiqprefsv2", Context.MODE_PRIVATE);
            String savedValue = prefs.getString(prefString, "");
            return savedValue;
        }
    }

    /**
     * Get string value from preferences.
     *
     * @param context
     * @param prefString
     * @param def
     * @return
     */
    public static String getPrefString(Context context, String prefString, String def) {
        // This overload returns def both for a null context and for a missing key.
        if (context == null) {
            return def;
        } else {
            SharedPreferences prefs = context.getSharedPreferences("dtiqprefsv2", Context.MODE_PRIVATE);
            String savedValue = prefs.getString(prefString, def);
            return savedValue;
        }
    }

    /**
     * Put string value to preferences.
     *
     * @param context
     * @param prefKey
     * @param prefString
     */
    public static void putPrefString(Context context, String prefKey, String prefString) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getPrefString already sees the new value.
        SharedPreferences prefs = context.getSharedPreferences("dtiqprefsv2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(prefKey, prefString);
        editor.apply();
    }

    /**
     * Get String from preferences and map it to ChannelItem
     *
     * @param context
     * @param prefName
     * @return LiveChannelsObject object
     */
    public static LiveChannelsObject getChannelItemFromNotification(Context context, String prefName) {
        // Reads the JSON saved by setChannelItemFromNotification; a missing key hands null to
        // Gson, which returns null, so callers must handle a null channel.
        SharedPreferences prefs = context.getSharedPreferences("dtiqprefsv2", Context.MODE_PRIVATE);
        LiveChannelsObject channelItem = gson.fromJson(prefs.getString(prefName, null), LiveChannelsObject.class);
        return channelItem;
    }

    /**
     * Put String to preferences which created from ChannelItem
     *
     * @param context
     * @param prefName
     * @param channelData
     */
    public static void setChannelItemFromNotification(Context context, String prefName, LiveChannelsObject channelData) {
        SharedPreferences prefs = context.getSharedPreferences("dtiqprefsv2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Putting null for a key in SharedPreferences removes that key, so clearing makes
        // getChannelItemFromNotification return null.
        if (channelData == null) {
            editor.putString(prefName, null).apply();
        } else {
            editor.putString(prefName, gson.toJson(channelData)).apply();
        }
    }

    /**
     * Get String from preferences and map it to ChannelItem
     *
     * @param context
     * @param prefName
     * @return
     */
    public static LiveSportsItem getMatchItemFromNotification(Context context, String prefName) {
        // Same mapping as getChannelItemFromNotification but to LiveSportsItem; a missing key
        // likewise yields null.
        SharedPreferences prefs = context.getSharedPreferences("dtiqprefsv2", Context.MODE_PRIVATE);
        LiveSportsItem matchItem = gson.fromJson(prefs.getString(prefName, null), LiveSportsItem.class);
        return matchItem;
    }

    /**
     * Put String to preferences which created from ChannelItem
     *
     * @param context
     * @param prefName
     * @param channelData
     */
    public static void setMatchItemFromNotification(Context context, String prefName, LiveSportsItem channelData) {
        SharedPreferences prefs = context.getSharedPreferences("dtiqprefsv2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // A null item removes the key instead of storing JSON text.
        if (channelData == null) {
            editor.putString(prefName, null).apply();
        } else {
            editor.putString(prefName, gson.toJson(channelData)).apply();
        }
    }

    /**
     * Get integer value from preferences.
     *
     * @param context
     * @param prefString
     * @return
     */
    public static int getPrefInt(Context context, String prefString) {
        // A missing key reads as 0, the same as a stored zero.
        SharedPreferences prefs = context.getSharedPreferences("dtiqprefsv2", Context.MODE_PRIVATE);
        int savedValue = prefs.getInt(prefString, 0);
        return savedValue;
    }

    /**
     * Put object value to preferences.
     *
     * @param context
     * @param prefKey
     * @param object
     */
    public static void putPrefObject(Context context, String prefKey, Object object) {
        // Serialises any object to JSON; getPrefObject reads it back when given the same class.
        String json = new Gson().toJson(object);
        SharedPreferences prefs = context.getSharedPreferences("dtiqprefsv2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(prefKey, json);
        editor.apply();
    }

    /**
     * Get object value to preferences.
     *
     * @param context
     * @param prefKey
     */
    @Nullable
    public static <T> T getPrefObject(Context context, String prefKey, Class<T> type) {
        SharedPreferences prefs = context.getSharedPreferences("dtiqprefsv2", Context.MODE_PRIVATE);
        String savedValue = prefs.getString(prefKey, null);
        // A missing key returns null without calling Gson; isOttUser and userType treat this null
        // as no stored user.
        if (savedValue == null) {
            return null;
        }
        return new Gson().fromJson(savedValue, type);
    }

    public static List<String> getPairedDeviceListFromPref(Context context, String prefKey) {
        // Starts with an empty list so that any failure, such as a key stored as "" or JSON that
        // is not a string array, ends in the catch and returns it.
        List<String> pairedDeviceList = new ArrayList<>();
        try {
            SharedPreferences prefs = context.getSharedPreferences("dtiqprefsv2", Context.MODE_PRIVATE);
            String savedValue = prefs.getString(prefKey, "");
            pairedDeviceList = Arrays.asList(new Gson().fromJson(savedValue, String[].class));
            // Arrays.asList gives a fixed-size view; copying into an ArrayList lets callers add
            // and remove devices before saving with putPairedDeviceListToPref.
            pairedDeviceList = new ArrayList<>(pairedDeviceList);
        } catch (Exception e) {
            return pairedDeviceList;
        }
        return pairedDeviceList;
    }

    public static void putPairedDeviceListToPref(Context context, String prefKey, List<String> deviceList) {
        SharedPreferences prefs = context.getSharedPreferences("dtiqprefsv2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Stores the list as a JSON array of strings, the form getPairedDeviceListFromPref parses
        // back.
        editor.putString(prefKey, new Gson().toJson(deviceList));

        editor.apply();
    }


    /**
     * Check the input for regex pattern match with email or phone number.
     *
     * @param input
     * @return
     */
    public static boolean isPhoneEmailValid(String input) {
        // Input passes if it is all digits or fits the email pattern, ignoring case. The digit
        // pattern uses *, so an empty string also passes, while "12a" and "a@b" fail; a null input
        // throws from matcher().
        String phone = "^\\d*$";
        final String EMAIL_ADDRESS_PATTERN =
                "^[A-Z0-9._%+-]+@(?:[A-Z0-9-]+\\.)+[A-Z]{2,}$";
        Pattern pPhone = Pattern.compile(phone, Pattern.CASE_INSENSITIVE);
        Pattern pEmail = Pattern.compile(EMAIL_ADDRESS_PATTERN, Pattern.CASE_INSENSITIVE);
        Matcher mPhone, mEmail;
        mPhone = pPhone.matcher(input);
        mEmail = pEmail.matcher(input);
        return mPhone.matches() || mEmail.matches();
    }

    /**
     * Create a utc datetime from a String which sent from service.
     *
     * @param serviceString
     * @param utcServiceTime
     * @return
     */
    public static Date ConvertStringToUTCTime(String serviceString, String utcServiceTime) {
        // No time zone is set on the format, so the text is read as device-default-zone time. A
        // parse failure prints the trace and returns null.
        SimpleDateFormat serviceTimeFormat = new SimpleDateFormat(serviceString, Locale.getDefault());
        Date formattedServiceTime = null;
        try {
            formattedServiceTime = serviceTimeFormat.parse(utcServiceTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedServiceTime;
    }

    /**
     * Create a utc datetime from a String which sent from service.
     *
     * @param serviceString
     * @param utcServiceTime
     * @return
     */
    public static Date ConvertDateTimeFromZone1ToDefaultZone(String serviceString, TimeZone utcServiceTimezone, String utcServiceTime) {
        SimpleDateFormat serviceTimeFormat = new SimpleDateFormat(serviceString, Locale.getDefault());
        // Setting the zone before parsing makes the text be read as wall-clock time in that zone;
        // the returned Date is an absolute instant. Parse failures are swallowed silently and
        // yield null.
        serviceTimeFormat.setTimeZone(utcServiceTimezone);
        Date formattedServiceTime = null;
        try {
            formattedServiceTime = serviceTimeFormat.parse(utcServiceTime);
        } catch (ParseException e) {
        }
        return formattedServiceTime;
    }


    /**
     * Create a output format string with time part
     * from a utc timedate
     *
     * @param utcServiceTime
     * @param outputFormat
     * @return
     */
    public static String GetTimeFromUTCTimeDate(Date utcServiceTime, String outputFormat) {
        // Formats in the device default zone, since no zone is set on the format.
        SimpleDateFormat outputFormatObj = new SimpleDateFormat(outputFormat, Locale.getDefault());
        return (outputFormatObj.format(utcServiceTime));
    }

    public static Date GetLocalDateTime(String outputFormat, Date date) {
        // Formats the date in the default zone and parses the text back with the fixed pattern
        // "dd.MM.yyyy HH:mm:ss". When outputFormat is that same pattern, as every caller in this
        // file passes, the result is the same instant with its milliseconds dropped; a different
        // pattern the fixed parser cannot read gives null.
        SimpleDateFormat outputFormatObj = new SimpleDateFormat(outputFormat, Locale.getDefault());
        outputFormatObj.setTimeZone(TimeZone.getDefault());
        date = ConvertStringToUTCTime("dd.MM.yyyy HH:mm:ss", outputFormatObj.format(date));
        return date;
    }

    /**
     * Get share Intent
     *
     * @param context
     * @return
     */
    public static Intent getShareIntent(Context context, String detailTitle, String assetId, String url) {
        // Looks up the poster bitmap in the Volley bitmap cache under getCacheKey(assetId), writes
        // it as JPEG through copyBitmap and attaches the resulting file URI. If the bitmap is not
        // cached or the write fails, copyBitmap returns null and the intent carries a null stream.
        Bitmap mBitmap = VolleyRequestApplication
                .getInstance(context).getBitMapCache().get(getCacheKey(assetId));
        String path = copyBitmap(mBitmap,
                context.getCacheDir().getAbsolutePath().toString(), "share");
        Uri shareUri = null;
        if (path != null) {
            shareUri = Uri.parse(path);
        }
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        sendIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
        sendIntent.putExtra(Intent.EXTRA_TITLE, "beIN CONNECT Android");
        sendIntent.putExtra("interactive_asset_uri", shareUri);
        sendIntent.putExtra("top_background_color", "#33FF33");
        sendIntent.putExtra("bottom_background_color", "#FF00FF");
        // A null url falls back to a fixed link in both subject and text; otherwise the given url
        // ends the same sentence.
        if (url == null) {
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "beIN CONNECT'te '" + detailTitle + "' izliyorum. #beINCONNECT - http://short.example/1nyo");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "beIN CONNECT'te '" + detailTitle + "' izliyorum. #beINCONNECT - http://short.example/1nyo");
        } else {
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "beIN CONNECT'te '" + detailTitle + "' izliyorum. #beINCONNECT - " + url);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "beIN CONNECT'te '" + detailTitle + "' izliyorum. #beINCONNECT - " + url);
        }
        return sendIntent;
    }

    public static String shareIntent(Context context, String detailTitle, ImageView image, String url) {
        // Define a share intent
        Bitmap mBitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The ImageView must hold a BitmapDrawable, or the cast just above throws
        // ClassCastException. Nothing is shared without write permission: the check starts a
        // permission request and returns false, this method returns null, and the user must start
        // sharing again after granting.
        boolean write_r = checkPermissionReadWriteExternal(context);
        Uri bmpUri = null;
        if (write_r) {
            // insertImage stores the bitmap in the media store and returns its URI string, or null
            // on failure, in which case the share goes out without an image.
            String imagePath = MediaStore.Images.Media.insertImage(context.getContentResolver(), mBitmap, "beIN CONNECT '" + detailTitle, null);
            if (imagePath != null) {
                bmpUri = Uri.parse(imagePath);
            }
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("image/*");
            sendIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            sendIntent.putExtra(Intent.EXTRA_TITLE, "beIN CONNECT Android");
            sendIntent.putExtra("interactive_asset_uri", bmpUri);
            sendIntent.putExtra("top_background_color", "#33FF33");
            sendIntent.putExtra("bottom_background_color", "#FF00FF");
            if (url == null) {
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "beIN CONNECT'te '" + detailTitle + "' izliyorum. #beINCONNECT - http://short.example/1nyo");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "beIN CONNECT'te '" + detailTitle + "' izliyorum. #beINCONNECT - http://short.example/1nyo");
            } else {
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "beIN CONNECT'te '" + detailTitle + "' izliyorum. #beINCONNECT - " + url);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "beIN CONNECT'te '" + detailTitle + "' izliyorum. #beINCONNECT - " + url);
            }
            // Opens the chooser here and returns the shared text, so the caller gets exactly what
            // was sent.
            context.startActivity(Intent.createChooser(sendIntent, context.getResources().getString(R.string.menu_player_share)));
            return sendIntent.getStringExtra(Intent.EXTRA_TEXT);
        } else {
            return null;
        }
    }

    public static boolean checkPermissionReadWriteExternal(Context context) {
        // Below API 23 permissions are granted at install, so true is returned at once. From API
        // 23 a missing write permission returns false after either the rationale dialog, when the
        // system says a rationale should be shown, or a direct request for read and write. The
        // context is cast to Activity in both paths, so it must be one.
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Check Permissions Now
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // The rationale dialog requests the permissions only when its OK button is
                    // pressed.
                    showDialog("Harici Depolama", context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    // you have to request permission here
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                }
                // The request is asynchronous; the answer arrives in the Activity's permission
                // result callback with MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE, not through
                // this return value.
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    public static void showDialog(String msg, Context context, String permission, String Permission) {
        // Shows a cancelable info dialog with a fixed storage-permission message; OK logs a click
        // event and then requests the two given permissions, and the display event is logged right
        // after show().
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setCancelable(true);
        alertBuilder.setTitle("B\u0130LG\u0130");
        alertBuilder.setMessage("Payla\u015f\u0131m yapabilmeniz i\u00e7in Harici Depolama izinleri gerekmektedir.");
        alertBuilder.setPositiveButton(R.string.btn_ok, (new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FirebaseAnalyticsEvents.sendDialogClickEvent(context, null, "Info", "Payla\u015f\u0131m yapabilmeniz i\u00e7in Harici Depolama izinleri gerekmektedir.", context.getString(R.string.btn_ok), null);
                // The context must be an Activity for this cast; cancelling the dialog instead of
                // pressing OK skips the request entirely.
                ActivityCompat.requestPermissions((Activity) context, new String[]{permission, Permission},
                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            }
        }));
        AlertDialog alert = alertBuilder.create();
        alert.show();
        FirebaseAnalyticsEvents.sendDialogDisplayEvent(context, null, "Info", "Payla\u015f\u0131m yapabilmeniz i\u00e7in Harici Depolama izinleri gerekmektedir.");
    }

    public static void showAlertDialog(String msg, Context context) {
        // Plain cancelable info dialog with the given message; OK only dismisses it and sends no
        // analytics.
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setCancelable(true);
        alertBuilder.setTitle("B\u0130LG\u0130");
        alertBuilder.setMessage(msg);
        alertBuilder.setPositiveButton(R.string.btn_ok, (dialog, which) -> dialog.dismiss());
        AlertDialog alert = alertBuilder.create();
        alert.show();
    }

    /**
     * Save the bitmap as JPEG under external storage and return its file uri.
     *
     */
    public static String copyBitmap(Bitmap image, String location, String fileName) {
        String fullPath = null;
        try {
            File f = new File(Environment.getExternalStorageDirectory(), location);
            f.mkdirs();
            String fileNameWithExtension = fileName + ".jpeg";
            File file = new File(f, fileNameWithExtension);
            fullPath = file.getAbsolutePath();
            // try-with-resources closes the stream even when compress or flush throws.
            try (FileOutputStream fos = new FileOutputStream(fullPath)) {
                image.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            }
            fullPath = "file://" + fullPath;
        } catch (Exception e) {
            return null;
        }
        return fullPath;
    }

    /*
     * Method to create cache key for bitmap from url
     */
    public static String getCacheKey(String baseKey) {
        // Prefixes the key with "Cache_", so "123" becomes "Cache_123"; getShareIntent looks
        // bitmaps up with this form, so a cache hit needs the same key form on insertion. The +12
        // only sizes the builder's starting capacity.
        StringBuilder combinedKey = new StringBuilder(baseKey.length() + 12);
        combinedKey.append("Cache").append("_");
        combinedKey.append(baseKey);
        return combinedKey.toString();
    }

    /**
     * Gets the application's version name, as defined in its AndroidManifest.xml file's
     *
     * @param context
     * @return the application's version name
     */
    public static String getApplicationVersionName(Context context) {
        // Returns "" when the package lookup fails, after printing the trace.
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    /**
     * The directory we need to clear.
     *
     * @param context
     */
    public static void deleteCachedFiles(Context context) {
        // Uses the same directory choice as createCachedDirectory, the external cache or else the
        // internal cache, plus "DZDY", and deletes its direct children. File.delete fails on
        // non-empty subdirectories, so nested content stays, and failures are not reported.
        File mainDir = context.getExternalCacheDir();
        if (mainDir == null) {
            mainDir = context.getCacheDir();
        }
        File mainDirectory = new File(mainDir, "DZDY");
        if (mainDirectory.exists()) {
            if (mainDirectory.isDirectory()) {
                for (File mainChild : mainDirectory.listFiles()) {
                    mainChild.delete();
                }
            }
        }
    }


    /**
     * Create the cache directory if it does not exist.
     *
     * @param context
     */
    public static File createCachedDirectory(Context context) {
        // The external cache dir is null when external storage is unavailable, so the internal
        // cache is used then.
        File mainDir = context.getExternalCacheDir();
        if (mainDir == null) {
            mainDir = context.getCacheDir();
        }
        File mainDirectory = new File(mainDir, "DZDY");
        if (!mainDirectory.exists()) {
            // The directory is returned whether or not mkdirs succeeded.
            mainDirectory.mkdirs();
        }
        return mainDirectory;
    }


    /**
     * Returns the physical diagonal in inches from pixel counts divided by the reported x and y
     * dpi. Example: 1080x1920 at 420 dpi on both axes gives 2.571 and 4.571 inches, and sqrt(6.61
     * + 20.90) = 5.24. Any failure returns 0, which IsTablet reads as not a tablet.
     */
    public static double getScreenSize(Context context) {
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int mWidthPixels = metrics.widthPixels;
            int mHeightPixels = metrics.heightPixels;
            double x = Math.pow(mWidthPixels / metrics.xdpi, 2);
            double y = Math.pow(mHeightPixels / metrics.ydpi, 2);
            return Math.sqrt(x + y);
        } catch (Throwable e) {
            return 0;
        }
    }

    public static boolean IsTablet(Context context) {
        // The resource flag wins; otherwise a diagonal of 7.0 inches or more counts, so a
        // 5.24-inch phone is not a tablet and a 7.0-inch device is.
        if (context.getResources().getBoolean(R.bool.IsTablet)) {
            return true;
        } else {
            return getScreenSize(context) >= 7.0;
        }
    }

    /**
     * Calculate live item size
     *
     * @param mContext
     * @return calculatedPoster im[0] : width im[1] : height
     */
    public static Integer[] calculateLiveSportItemSize(Context mContext) {
        // Returns [width, height] in pixels for a live sports card. Landscape above 1300 px:
        // tablets are cut to 75% and use 3 columns if the diagonal exceeds 8 inches, else 2;
        // phones use 2. Landscape above 900 px uses 2 columns; narrower landscape and all portrait
        // use one column. Multi-column cases subtract the item gaps plus two fragment margins
        // before dividing, and height is width times 1.301886. Example: landscape 1280 px with 8
        // px gaps and 16 px margins gives (1280 - 16 - 32) / 2 = 616 wide, round(801.96) = 802
        // high.
        Integer[] calculatedPoster = new Integer[2];
        DisplayMetrics displaymetrics = new DisplayMetrics();
        displaymetrics = mContext.getResources().getDisplayMetrics();
        int baseWidth = displaymetrics.widthPixels;
        int deviceHeight = displaymetrics.heightPixels;
        if (baseWidth > deviceHeight) {
            if (baseWidth > 1300) {
                if (IsTablet(mContext)) {
                    baseWidth = (int) (baseWidth * 0.75f);
                    if (getScreenSize(mContext) > 8) {
                        baseWidth -= ((mContext.getResources().getDimensionPixelSize(R.dimen.gridview_item_space_horizontal) * 3) + (mContext.getResources().getDimensionPixelSize(R.dimen.fragment_space) * 2));
                        baseWidth /= 3;
                    } else {
                        baseWidth -= ((mContext.getResources().getDimensionPixelSize(R.dimen.gridview_item_space_horizontal) * 2) + (mContext.getResources().getDimensionPixelSize(R.dimen.fragment_space) * 2));
                        baseWidth /= 2;
                    }
                } else {
                    baseWidth -= ((mContext.getResources().getDimensionPixelSize(R.dimen.gridview_item_space_horizontal) * 2) + (mContext.getResources().getDimensionPixelSize(R.dimen.fragment_space) * 2));
                    baseWidth /= 2;
                }
                calculatedPoster[0] = baseWidth;
            } else if (baseWidth > 900) {
                baseWidth -= ((mContext.getResources().getDimensionPixelSize(R.dimen.gridview_item_space_horizontal) * 2) + (mContext.getResources().getDimensionPixelSize(R.dimen.fragment_space) * 2));
                baseWidth /= 2;
                calculatedPoster[0] = baseWidth;
            } else {
                // The single landscape column still loses two fragment margins; portrait subtracts
                // nothing.
                baseWidth -= ((0) + (2 * mContext.getResources().getDimensionPixelSize(R.dimen.fragment_space)));
                baseWidth /= 1;
                calculatedPoster[0] = baseWidth;
            }
            calculatedPoster[1] = ((int) Math.round(((double) calculatedPoster[0]) * (1.301886)));
        } else {
            // Portrait tablets use 75% of the width; the subtraction and division below are by
            // zero and one, leaving the width unchanged.
            baseWidth = (IsTablet(mContext) ? (int) (baseWidth * 0.75f) : baseWidth);
            baseWidth -= ((0) + (0 * mContext.getResources().getDimensionPixelSize(R.dimen.fragment_space)));
            baseWidth /= 1;
            calculatedPoster[0] = baseWidth;
            calculatedPoster[1] = ((int) (Math.round(((double) calculatedPoster[0]) * (1.301886))));
        }
        return calculatedPoster;
    }

    public static AlertDialog.Builder showMessageInfo(final Context context, String messageInfo) {
        // Null or empty messages fall back to the general error string. The display event is sent
        // when the builder is created, whether or not the caller ever shows it.
        if (messageInfo == null || messageInfo.equals("")) {
            messageInfo = context.getResources().getString(R.string.err_general);
        }
        FirebaseAnalyticsEvents.sendDialogDisplayEvent(context, null, "Info", messageInfo);
        String finalMessageInfo = messageInfo;
        // Not cancelable, so the dialog closes through OK, which logs a click event and dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(messageInfo)
                .setTitle(context.getResources().getString(R.string.str_info))
                .setCancelable(false)
                .setIcon(R.drawable.busy_wheel_image)
                .setPositiveButton(context.getResources().getString(R.string.btn_ok), (di, i) -> {
                    FirebaseAnalyticsEvents.sendDialogClickEvent(context, null, "Info", finalMessageInfo, context.getString(R.string.btn_ok), null);
                    di.dismiss();
                });
        return builder;
    }

    public static AlertDialog.Builder showMessageInfoWithClickListener(final Context context, String messageInfo, DialogInterface.OnClickListener listener) {
        // Same as showMessageInfo except that OK logs the click and then calls the caller's
        // listener instead of dismissing explicitly.
        if (messageInfo == null || messageInfo.equals("")) {
            messageInfo = context.getResources().getString(R.string.err_general);
        }
        FirebaseAnalyticsEvents.sendDialogDisplayEvent(context, null, "Info", messageInfo);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String finalMessageInfo = messageInfo;
        builder.setMessage(messageInfo)
                .setTitle(context.getResources().getString(R.string.str_info))
                .setCancelable(false)
                .setIcon(R.drawable.busy_wheel_image)
                .setPositiveButton(context.getResources().getString(R.string.btn_ok), (di, i) -> {
                    FirebaseAnalyticsEvents.sendDialogClickEvent(context, null, "Info", finalMessageInfo, context.getString(R.string.btn_ok), null);
                    listener.onClick(di, i);
                });
        return builder;
    }

    public static AlertDialog.Builder showMessageSubscribeWithClickListener(final Context context, String messageInfo, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener negativeListener) {
        // Adds a Cancel button that only forwards to negativeListener; only OK sends a click
        // analytics event. Both listeners are called without null checks, so both must be
        // supplied.
        if (messageInfo == null || messageInfo.equals("")) {
            messageInfo = context.getResources().getString(R.string.err_general);
        }
        FirebaseAnalyticsEvents.sendDialogDisplayEvent(context, null, "Info", messageInfo);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String finalMessageInfo = messageInfo;
        builder.setMessage(messageInfo)
                .setTitle(context.getResources().getString(R.string.str_info))
                .setCancelable(false)
                .setIcon(R.drawable.busy_wheel_image)
                .setPositiveButton(context.getResources().getString(R.string.btn_ok), (di, i) -> {
                    FirebaseAnalyticsEvents.sendDialogClickEvent(context, null, "Info", finalMessageInfo, context.getString(R.string.btn_ok), null);
                    listener.onClick(di, i);
                })
                .setNegativeButton(context.getResources().getString(R.string.btn_cancel), (di, i) -> {
                    negativeListener.onClick(di, i);
                });
        return builder;
    }

    public static DigiAlertDialog createCustomDialog(final Context context, String messageInfo) {
        // Title is the standard info string; unlike the AlertDialog builders, a null or empty
        // message is not replaced and no analytics event is sent.
        DigiAlertDialog builder = new DigiAlertDialog(context);
        builder.setTitle(context.getResources().getString(R.string.str_info));
        builder.setMessage(messageInfo);
        return builder;
    }

    public static DigiAlertDialog createCustomDialog(final Context context, String title, String messageInfo) {
        // Same as the overload above but with a caller-given title.
        DigiAlertDialog builder = new DigiAlertDialog(context);
        builder.setTitle(title);
        builder.setMessage(messageInfo);
        return builder;
    }

    public static AlertDialog.Builder createAlertBuilder(final Context context, String messageInfo) {
        // Builds the same non-cancelable info dialog as showMessageInfo without buttons or
        // analytics; callers add their own buttons, since otherwise only code can dismiss it.
        if (messageInfo == null || messageInfo.equals("")) {
            messageInfo = context.getResources().getString(R.string.err_general);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(messageInfo)
                .setTitle(context.getResources().getString(R.string.str_info))
                .setCancelable(false)
                .setIcon(R.drawable.busy_wheel_image);
        return builder;
    }

    public static int getAndroidVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * Add left padding to string up to length
     */
    public static String padLeft(String s, int n, char del) {
        // Prepends del until the length reaches n: ("7", 3, '0') gives "007". If s is already n
        // characters or longer the loop does not run and s is returned as is.
        String temp = "";
        for (int i = 0; i < (n - s.length()); i++) {
            temp += del;
        }
        return temp + s;
    }

    /**
     * Get boolean value from preferences.
     *
     * @param context
     * @param prefString
     * @return
     */
    public static boolean getPrefBoolean(Context context, String prefString) {
        // A missing key reads as false.
        SharedPreferences prefs = context.getSharedPreferences("dtiqprefsv2", Context.MODE_PRIVATE);
        boolean savedValue = prefs.getBoolean(prefString, false);
        return savedValue;
    }


    /**
     * Get boolean value from preferences.
     *
     * @param context
     * @param prefString
     * @return
     */
    public static boolean getRemoteControllerPrefBoolean(Context context, String prefString) {
        // Differs from getPrefBoolean only in its default: a missing key reads as true.
        SharedPreferences prefs = context.getSharedPreferences("dtiqprefsv2", Context.MODE_PRIVATE);
        boolean savedValue = prefs.getBoolean(prefString, true);
        return savedValue;
    }

    /**
     * Put boolean value to preferences.
     *
     * @param context
     * @param prefKey
     * @param data
     */
    public static void putPrefBoolean(Context context, String prefKey, boolean data) {
        SharedPreferences prefs = context.getSharedPreferences("dtiqprefsv2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(prefKey, data);
        editor.apply();
    }


    /**
     * The app's own device id (the Android id), as sent with DRM sessions.
     */
    public static String getDeviceId(Context context) {
        // Delegates to getPhoneId, so a null context gives null.
        return getPhoneId(context);
    }

    /**
     * Get phone ID using from android id
     *
     * @param context
     * @return
     */
    public static String getPhoneId(Context context) {
        String androidId = null;
        if (context != null) {
            // Reads ANDROID_ID from Settings.Secure; the result stays null when context is null.
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        return androidId;
    }

    /**
     * Create version data object to send to server.
     *
     * @param context
     * @return
     */
    public static VersionDataObject CreateVersionData(Context context) {
        // Builds the device report sent to the server: type and name from IsTablet, network type,
        // build fields, root flag, screen size and app version. The context must be non-null,
        // since the ConnectivityManager is used without a check.
        double screenSize = 0.0;
        VersionDataObject versionData = new VersionDataObject();
        versionData.setDeviceType(Helper.IsTablet(context) ? "Tablet" : "Phone");
        if (versionData.getDeviceType().equals("Phone"))
            versionData.setDeviceName("ANDROID_PHONE");
        else {
            versionData.setDeviceName("ANDROID_TABLET");
        }
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);


        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // The root check runs only while ROOTCHECK is false: the first call sets it and stores the
        // result under ISROOTEDEVICE, and later calls just read that stored value at setIsRoot.
        if (getPrefBoolean(context, "ROOTCHECK") == false) {
            putPrefBoolean(context, "ROOTCHECK", true);
            RootCheck rc = new RootCheck();
            boolean isdeviceRooted = rc.isDeviceRooted();
            putPrefBoolean(context, "ISROOTEDEVICE", isdeviceRooted);
        }

        // No active network reports "notconnected"; otherwise the network type name is used, such
        // as "WIFI" or "MOBILE".
        String connectionType = activeNetwork != null ? activeNetwork.getTypeName() : "notconnected";
        try {
            screenSize = Helper.getScreenSize(context);
        } catch (Exception e) {
        }
        versionData.setDeviceId(Helper.getPhoneId(context));
        versionData.setDeviceBrand((android.os.Build.BRAND));
        versionData.setDeviceModel((android.os.Build.MODEL));
        versionData.setDeviceOSVersion(String.valueOf(android.os.Build.VERSION.RELEASE));
        versionData.setDeviceFirmwareVersion(String.valueOf(android.os.Build.VERSION.SDK_INT));
        versionData.setDeviceHardwareVersion(Build.HARDWARE);
        versionData.setDeviceHardware((android.os.Build.HARDWARE));
        versionData.setDeviceManufacturer((android.os.Build.MANUFACTURER));
        versionData.setIsRoot(String.valueOf(Helper.getPrefBoolean(context, "ISROOTEDEVICE")));
        // Locale.US fixes the decimal point, so 5.2412 becomes "5.24" even where the device locale
        // writes a comma.
        versionData.setScreenSize(String.format(Locale.US, "%.2f", screenSize));
        versionData.setCPUABI(android.os.Build.CPU_ABI);
        versionData.setCPUABI2(android.os.Build.CPU_ABI2);
        versionData.setConnectionType(connectionType);
        // Falls back to the text "null" when the os.arch property is absent.
        versionData.setOSArch(System.getProperty("os.arch", "null"));
        versionData.setClientVersion(Helper.getApplicationVersionName(context));
        return versionData;
    }


    /**
     * Remove from preferences.
     *
     * @param context
     * @param prefKey
     */
    public static void removePrefString(Context context, String prefKey) {
        // Removing a missing key has no effect, so this can be called repeatedly.
        SharedPreferences prefs = context.getSharedPreferences("dtiqprefsv2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(prefKey);
        editor.apply();
    }

    /**
     * Return to Home page.
     */
    public static void backToHomePage() {
        // Does not navigate by itself; it publishes a LogoutEvent on BusRx and relies on
        // subscribers to return to the home screen.
        BusRx.getInstance().publish(new EventS.LogoutEvent());//sent Logout event
    }



    public static void logOutUser(Context context) {
        // Clears the stored login flag, user mail, ids, segment data and match-beginning state
        // first, then turns off the child-room and match-starting flags. Because apply() updates
        // memory immediately, listeners reached by the LOGOUT_COMPLETED action and the
        // "RefreshMenu" broadcast below already see the user as logged out.
        removePrefString(context, "dtislogin");
        removePrefString(context, "com.cyneria.iq.usermail");
        removePrefString(context, "com.cyneria.iq.userid");
        removePrefString(context, "com.cyneria.iq.nielsenid");
        removePrefString(context, "com.cyneria.iq.user_segment_data");
        removePrefString(context, "user_match_beginning");
        removePrefString(context,"user_preffered_video_last_called_time");
        setChildRoomMode(context, false);
        setIsMatchStarting(context, false);

        //send logout completed event to interested listeners
        ActionManager.getInstance().postAction(Action.LOGOUT_COMPLETED);
        // Empties the cached link list and asks menus to rebuild through a local broadcast.
        CacheManagerServiceData.getInstance().getLinkListFromCache().clear();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("RefreshMenu"));
        // Drops the login cookie from the default cookie store; see removeLoggedInUserCookie.
        removeLoggedInUserCookie();

        // Runs last, after the logout notifications, so the landing-page flag is set and the
        // hard-reset flag cleared for the next start.
        putPrefBoolean(context,"KEY_IS_LANDING_PAGE_SHOWN",true);
        putPrefBoolean(context, "hard_reset_app", false);
    }

    public static Single<Boolean> asycLogoutUser(Context context) {
        // Single.create is lazy: nothing happens until subscription, and each subscription shows a
        // new progress dialog and calls the logout service again. The Single emits true only when
        // the service answers "OK" and logOutUser has run; every handled failure emits false
        // rather than an error.
        return Single.create(emitter -> logoutUserWithServiceRX(context, emitter));
    }

    @SuppressLint("CheckResult")
    private static void logoutUserWithServiceRX(final Context context, SingleEmitter<Boolean> emitter) {
        // The progress dialog needs a context with a window, such as an Activity.
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getResources().getString(R.string.info_processing));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        CompositeDisposable disposable = new CompositeDisposable();
        // Results are observed on the main thread so the dialog, Toasts and logOutUser run there.
        disposable.add(NetworkService.get().logout()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new InterfaceSingleObserver<LoginDataModel>(context) {
                    @Override
                    public void onResponse(LoginDataModel responseData, com.cyneria.iq.mobil.provider.network.base.Error error) {
                        super.onResponse(responseData, error);
                        // Dismiss is skipped when the context is a finishing Activity, whose
                        // window may already be gone.
                        if (!(context instanceof Activity && ((Activity) context).isFinishing())) {
                            dialog.dismiss();
                        }
                        if (error == null && responseData != null) {
                            // A reply with a non-OK code shows the server message and leaves the
                            // user logged in.
                            if (!responseData.getErrCode().equals("OK")) {
                                Toast.makeText(context, responseData.getMessage(), Toast.LENGTH_LONG).show();
                                emitter.onSuccess(false);
                            } else {
                                logOutUser(context);
                                emitter.onSuccess(true);
                            }
                        } else {
                            // A network error or empty reply shows the login error text formatted
                            // with the argument 125.
                            Toast.makeText(context, context.getResources().getString(R.string.msg_login_error, 125), Toast.LENGTH_LONG).show();
                            emitter.onSuccess(false);
                        }
                    }
                }));
        String labelAnalyticsEventLabel = "";
        sendAnalyticsEvent(context,"logout","Click",labelAnalyticsEventLabel,"0");
    }

    /**
     * Logout user and clear all data.
     *
     * @param context
     */
    public static void logoutUserWithService(final Context context) {
        // Volley counterpart of asycLogoutUser that returns nothing to the caller: it shows a
        // progress dialog, queues a GET to SERVICE_LOGOUT and runs logOutUser on an "OK" reply.
        // Non-OK replies and network errors only show a Toast.
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getResources().getString(R.string.info_processing));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        //Get server Url
        String url = new ServiceHelper().SERVICE_LOGOUT;
        GsonRequest<LoginDataModel> logoutRequest = new GsonRequest<LoginDataModel>(context, Request.Method.GET, url, "", LoginDataModel.class,
                response -> {
                    // As in the RxJava path, the dialog is left alone when its Activity is
                    // finishing.
                    if (!(context instanceof Activity && ((Activity) context).isFinishing())) {
                        if (context != null && dialog != null) {
                            dialog.dismiss();
                        }
                    }
                    if (!response.getErrCode().equals("OK"))
                        Toast.makeText(context, response.getMessage(), Toast.LENGTH_LONG).show();
                    else {
                        logOutUser(context);
                    }

                }, error -> {
            if (!(context instanceof Activity && ((Activity) context).isFinishing())) {
                if (context != null && dialog != null) {
                    dialog.dismiss();
                }
            }
            Toast.makeText(context, context.getResources().getString(R.string.msg_login_error, 125), Toast.LENGTH_LONG).show();
        });
        VolleyRequestApplication.getInstance(context).addToRequestQueue(logoutRequest);
        String labelAnalyticsEventLabel = "";
        sendAnalyticsEvent(context,"logout","Click",labelAnalyticsEventLabel,"0");
    }

    /**
     * Same request and outcomes as logoutUserWithService but without a progress dialog.
     */
    public static void logoutUserWithServiceNonProgress(final Context context) {

        //Get server Url
        String url = new ServiceHelper().SERVICE_LOGOUT;
        GsonRequest<LoginDataModel> logoutRequest = new GsonRequest<LoginDataModel>(context, Request.Method.GET, url, "", LoginDataModel.class,
                response -> {
                    if (!response.getErrCode().equals("OK"))
                        Toast.makeText(context, response.getMessage(), Toast.LENGTH_LONG).show();
                    else {
                        logOutUser(context);
                    }

                }, error -> {
            Toast.makeText(context, context.getResources().getString(R.string.msg_login_error, 125), Toast.LENGTH_LONG).show();
        });
        VolleyRequestApplication.getInstance(context).addToRequestQueue(logoutRequest);
        String labelAnalyticsEventLabel = "";
        sendAnalyticsEvent(context,"logout","Click",labelAnalyticsEventLabel,"0");
    }

    /**
     * Check the input sms Code with regex.
     *
     * @param smsCode
     * @return
     */
    public static boolean isSmsCodeValid(String smsCode) {
        // Accepts one or more digits except the exact string "0": "1234" and "00" pass, while "0",
        // "" and "12a" fail. The case-insensitive flag has no effect on a digit pattern.
        String smsCodePattern = "[0-9]+";
        Pattern patternSmsCode = Pattern.compile(smsCodePattern, Pattern.CASE_INSENSITIVE);
        Matcher mSmsCode;
        mSmsCode = patternSmsCode.matcher(smsCode);
        if (smsCode.equals("0"))
            return false;
        else
            return mSmsCode.matches();
    }


    /**
     * Flattens the menu into display order and attaches a launch Intent to every entry. Each
     * top-level item is marked as a header and followed by its submenus, so A(a1, a2) and B()
     * become [A, a1, a2, B]. Every entry then gets its intent type from the numeric type string, a
     * normalised product name and an Intent chosen by type.
     */
    public static List<MenuCategoriesModel> prepareMenuItems(List<MenuCategoriesModel> menuList, Context context) {
        Intent mIntent = null;
        Bundle bundle = new Bundle();
        List<MenuCategoriesModel> sortedMenuModelList = new ArrayList<>();
        for (MenuCategoriesModel listModel : menuList) {
            listModel.setHeader(true);
            sortedMenuModelList.add(listModel);
            // Only one level of submenus is flattened into the list; deeper children are reached
            // through their parent's getSubMenu.
            sortedMenuModelList.addAll(listModel.getSubMenu());
        }

        for (MenuCategoriesModel mItem : sortedMenuModelList) {
            mItem.setSelectedItem(false);
            // The type string must be numeric, or Integer.parseInt throws NumberFormatException.
            mItem.setIntentType(Enums.IntentType.get(Integer.parseInt(mItem.getType())));
            mItem.setExternalProductName(replaceTurkishToEnglishLowerCase(mItem.getTitle().toLowerCase(new Locale("tr", "TR"))));
            // A leaf, meaning no items flag and no submenus, gets one synthetic featured submenu
            // entry with an empty title whose category and parent ids point back to the leaf. It
            // is added after flattening, so it is not in the returned list.
            if (mItem.isHasItems() == false && mItem.getSubMenu().size() == 0) {
                MenuCategoriesModel tempLastSubMenu = new MenuCategoriesModel();
                tempLastSubMenu.setCatId(String.valueOf(mItem.getId()));
                tempLastSubMenu.setFeatured(true);
                tempLastSubMenu.setParentId(String.valueOf(mItem.getId()));
                tempLastSubMenu.setParentName(mItem.getTitle());
                tempLastSubMenu.setMessage(mItem.getMessage());
                tempLastSubMenu.setTitle("");
                mItem.getSubMenu().add(tempLastSubMenu);
            } else {
                // Each child of a parent with items gets its own id as category id and the
                // parent's title as parent name.
                for (MenuCategoriesModel pageModel : mItem.getSubMenu()) {
                    pageModel.setCatId(String.valueOf(pageModel.getId()));
                    pageModel.setParentName(mItem.getTitle());
                    pageModel.setTitle(pageModel.getTitle());
                }
            }
            // Each listed type picks the Activity to open; the exclusive-products, settings and TV
            // guide screens also get the type name as the screen-type extra.
            switch (mItem.getIntentType()) {
                case LIVE_TV:
                    mIntent = new Intent(context, LiveChannelsActivity.class);

                    break;

                case PRODUCT:
                    mIntent = new Intent(context, ProductsActivity.class);
                    break;

                case MAIN_SCREEN:
                    mIntent = new Intent(context, MainActivityNew.class);
                    break;

                case FAVOURITE_PRODUCTS:
                    mIntent = new Intent(context, ExclusiveProductsActivity.class);
                    bundle.putString("com.cyneria.iq.extra_screen_type", mItem.getIntentType().toString());
                    break;

                case LAST_WATCHED_PRODUCTS:
                    mIntent = new Intent(context, ExclusiveProductsActivity.class);
                    bundle.putString("com.cyneria.iq.extra_screen_type", mItem.getIntentType().toString());
                    break;

                case MY_RECORDS:
                    mIntent = new Intent(context, ExclusiveProductsActivity.class);
                    bundle.putString("com.cyneria.iq.extra_screen_type", mItem.getIntentType().toString());
                    break;

                case SETTINGS:
                    mIntent = new Intent(context, PreferencesActivity.class);
                    bundle.putString("com.cyneria.iq.extra_screen_type", mItem.getIntentType().toString());
                    break;

                case TV_GUIDE:
                    mIntent = new Intent(context, TvGuideActivity.class);
                    bundle.putString("com.cyneria.iq.extra_screen_type", mItem.getIntentType().toString());
                    break;

                case LIVE_MATCHES:
                    mIntent = new Intent(context, LiveMatchesActivity.class);
                    break;


                case DOWNLOADS:
                    mIntent = new Intent(context, ExclusiveProductsActivity.class);
                    bundle.putString("com.cyneria.iq.extra_screen_type", mItem.getIntentType().toString());
                    break;
            }

            // With CLEAR_TOP, an Activity already in the task is brought forward and those above
            // it are closed; NO_ANIMATION suppresses the transition.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            bundle.putString("com.cyneria.iq.extra_page_title", mItem.getTitle());
            // Featured is the inverse of hasItems, matching the featured synthetic entry given to
            // leaves above.
            bundle.putBoolean("com.cyneria.iq.extra_is_screen_featured", !mItem.isHasItems());
            bundle.putString("com.cyneria.iq.extra_selected_menu_categoryid", String.valueOf(mItem.getId()));
            // Store it in Intent
            mIntent.putExtras(bundle);
            // The finished Intent is stored on the menu item, so tapping an entry needs no further
            // lookup.
            mItem.setIntent(mIntent);
        }
        return sortedMenuModelList;
    }

    /**
     * Replace the turkish character to English.
     *
     * @param str
     * @return
     */
    public static String replaceTurkishToEnglishLowerCase(String str) {
        // Maps only lower-case Turkish letters and removes every space, so callers must lower-case
        // first, as prepareMenuItems does, or upper-case letters such as Ş stay unchanged.
        return str.replaceAll("ö", "o").replaceAll("ü", "u").replaceAll("ş", "s").replaceAll("ğ", "g").replaceAll("ç", "c").replaceAll("ı", "i").replaceAll(" ", "");
    }

    /**
     * Get menu items using from preferences
     *
     * @param context
     * @return
     */
    public static List<MenuCategoriesModel> getMenuListFromPhone(Context context) {
        // An empty preference or the literal "{}" yields an empty list; otherwise the stored JSON
        // is parsed into MenuCategoriesData and passed through prepareMenuItems, so the result is
        // flattened and carries Intents.
        String menuList = getPrefString(context, "com.cyneria.iq.menu_items_in_shared_preferences_new");
        List<MenuCategoriesModel> menuItems = new ArrayList<>();

        if (menuList.length() > 0 && !menuList.equals("{}")) {
            MenuCategoriesData menuDataObject = new Gson().fromJson(menuList, MenuCategoriesData.class);
            return prepareMenuItems(menuDataObject.getMenuItems(), context);

        }
        return menuItems;
    }

    /**
     * Get only the matched part from source.
     *
     * @param str
     * @return
     */
    public static String subString(String source, String str) {
        // Returns the text after the first occurrence of str, trimmed: ("Title: News", ":") gives
        // "News". The +1 skips one character, so a longer str leaves its tail in the result, and a
        // missing str (index -1) returns the whole source trimmed; a null source returns "".
        if (source == null)
            return "";
        try {
            source = source.substring(source.indexOf(str) + 1);
        } catch (Exception ex) {
        }
        return source.trim();
    }

    /**
     * getStatusBarHeight for volume controller to fit the view
     *
     * @param
     * @return Height in pixels
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform dimension by name; 0 is returned when it is not defined.
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Show system ui
     *
     * @param context
     */
    @SuppressLint("InlinedApi")
    public static void showSystemUI(View context) {
        // Keeps the layout full-screen and stable while leaving status and navigation bars
        // visible.
        int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
        context.setSystemUiVisibility(uiOptions);
    }

    /**
     * Hide system ui
     *
     * @param context
     */
    @SuppressLint("InlinedApi")
    public static void hideSystemUI(View context, Context ctx) {
        DisplayMetrics displayMetrics_ = new DisplayMetrics();
        ((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics_);
        int width_ = displayMetrics_.widthPixels;
        int height_ = displayMetrics_.heightPixels;
        // Only landscape hides the status and navigation bars; in portrait the same flags as
        // showSystemUI are applied. ctx must be an Activity for the cast above.
        if (width_ > height_) {
            int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
            context.setSystemUiVisibility(uiOptions);
        } else {
            int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
            context.setSystemUiVisibility(uiOptions);
        }
    }


    /**
     * setFullScreenMode here
     *
     * @param context
     */
    @SuppressLint("InlinedApi")
    public static void setFullScreenMode(View context, Context ctx) {
        DisplayMetrics displayMetrics_ = new DisplayMetrics();
        ((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics_);
        // From Jelly Bean the view flags hide both bars, and IMMERSIVE_STICKY lets them reappear
        // briefly on swipe; older versions only set the window's fullscreen flag.
        if (Helper.getAndroidVersion() >= Build.VERSION_CODES.JELLY_BEAN) {
            int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            context.setSystemUiVisibility(uiFlags);
        } else {
            ((Activity) ctx).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Get action bar height
     *
     * @param context
     */
    public static int getActionBarHeight(Context context) {
        TypedValue tv = new TypedValue();
        // Resolves the theme's actionBarSize attribute into pixels; a theme without it gives 0.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * Create a virtual category for live matches to show fetured live matches
     *
     * @return
     */
    public static List<MenuListItem> getDaysOfWeekAsCategory() {
        // Builds eight day entries from yesterday through six days ahead: the calendar moves back
        // two days and each pass adds one before reading. Ids are the shifted current time
        // formatted in UTC as "yyyy-MM-dd HH:mm:ss"; titles are full Turkish weekday names, so the
        // first and last entries share a name.
        ArrayList<MenuListItem> liveSportsItemList = new ArrayList<>();
        Locale trLocal = new Locale("tr", "TR");
        //get current date time with Calendar()
        Calendar cal = Calendar.getInstance();
        DateFormatSymbols sym = new DateFormatSymbols(trLocal);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        cal.add(Calendar.DATE, -2);
        for (int i = 0; i < 8; i++) {
            cal.add(Calendar.DATE, 1);
            MenuListItem weekDayItem = new MenuListItem();
            weekDayItem.setId(sdf.format(cal.getTime()));
            // getWeekdays() is indexed by Calendar.DAY_OF_WEEK, 1 for Sunday to 7 for Saturday;
            // index 0 is unused.
            weekDayItem.setTitle(sym.getWeekdays()[cal.get(Calendar.DAY_OF_WEEK)]);
            liveSportsItemList.add(weekDayItem);
        }
        return liveSportsItemList;
    }

    /**
     * Returns the index of the first entry whose title equals today's full Turkish weekday name,
     * ignoring case, or 0 when none matches. With the list from getDaysOfWeekAsCategory today is
     * at index 1, and its name is unique there because the repeated name belongs to yesterday and
     * six days ahead.
     */
    public static int getCurrentDayIndexOfDays(List<MenuListItem> categoryItemsList) {
        Locale trLocal = new Locale("tr", "TR");
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE", trLocal); // the day of the week spelled out completely
        String currentDay = simpleDateformat.format(System.currentTimeMillis());
        for (MenuListItem item : categoryItemsList) {
            if (item.getTitle().equalsIgnoreCase(currentDay)) {
                return categoryItemsList.indexOf(item);
            }
        }
        return 0;
    }


    /**
     * Set layout margins programatically
     *
     * @param context
     * @param view
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public static void setMarginsToView(Context context, View view, int left, int top, int right, int bottom) {
        // The view's parent must be a LinearLayout, since its layout params are cast to
        // LinearLayout.LayoutParams; the values are pixels and context is not used.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        lp.setMargins(left, top, right, bottom);
        view.setLayoutParams(lp);
        view.requestLayout();
    }

    public static int getApplicationVersionCode(final Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // A failed lookup of the app's own package is rethrown as RuntimeException, so callers
            // such as storeRegistrationId get no fallback value.
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * @param context application's context.
     * @return SharedPreferences used to store GCM preferences.
     */
    public static SharedPreferences getGcmPreferences(final Context context) {
        // Returns the same "dtiqprefsv2" file used by every other preference helper here, so
        // registration ids and flags share one key space.
        return context.getSharedPreferences("dtiqprefsv2",
                Context.MODE_PRIVATE);
    }

    public static void storeRegistrationId(final Context context, final String regId) {
        final SharedPreferences prefs = Helper.getGcmPreferences(context);
        // Stores the current version code next to the id, so a reader can tell which build saved
        // it.
        final int appVersion = getApplicationVersionCode(context);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString("com.cyneria.iq.gcm_reg_id", regId);
        editor.putInt("com.cyneria.iq.app_version_code", appVersion);
        editor.apply();
    }

    public static void setChildRoomMode(final Context context, boolean isChiledRoomMode) {
        // Child-room, match-starting and multi-login flags are plain booleans in the shared file;
        // their getters below default to false, and logOutUser resets the first two.
        SharedPreferences.Editor editor = Helper.getGcmPreferences(context).edit();
        editor.putBoolean("com.cyneria.iq.child_mode", isChiledRoomMode);
        editor.apply();
    }

    public static void setIsMatchStarting(final Context context, boolean isMatchStarting) {
        SharedPreferences.Editor editor = Helper.getGcmPreferences(context).edit();
        editor.putBoolean("com.cyneria.iq.is_match_start", isMatchStarting);
        editor.apply();
    }

    public static void isMultiloginMatchBegins(final Context context, boolean isMultiLoginMatchBegins) {
        // Writes the flag that getMultiloginMatchBegins reads.
        SharedPreferences.Editor editor = Helper.getGcmPreferences(context).edit();
        editor.putBoolean("com.cyneria.iq.is_multi_login_Match_Begins", isMultiLoginMatchBegins);
        editor.apply();
    }

    public static boolean getChildRoomMode(final Context context) {
        SharedPreferences prefs = Helper.getGcmPreferences(context);
        boolean isChildRoomMode = prefs.getBoolean("com.cyneria.iq.child_mode", false);
        return isChildRoomMode;
    }

    public static boolean getMultiloginMatchBegins(final Context context) {
        SharedPreferences prefs = Helper.getGcmPreferences(context);
        boolean isMultiLoginMatchBegins = prefs.getBoolean("com.cyneria.iq.is_multi_login_Match_Begins", false);
        return isMultiLoginMatchBegins;
    }

    public static boolean getIsMatchStarting(final Context context) {
        SharedPreferences prefs = Helper.getGcmPreferences(context);
        boolean isMatchStarting = prefs.getBoolean("com.cyneria.iq.is_match_start", false);
        return isMatchStarting;
    }

    public static String getRegistrationId(final Context context) {
        final SharedPreferences prefs = Helper.getGcmPreferences(context);
        // A missing id reads as "".
        String registrationId = prefs.getString("com.cyneria.iq.gcm_reg_id", "");
        return registrationId;
    }

    public static void storeRegistrationTimeStamp(final Context context, String timeStamp) {
        final SharedPreferences prefs = Helper.getGcmPreferences(context);
        // Also records the current version code, under the same key storeRegistrationId uses.
        final int appVersion = Helper.getApplicationVersionCode(context);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString("com.cyneria.iq.gcm_reg_id_time_stamp", timeStamp);
        editor.putInt("com.cyneria.iq.app_version_code", appVersion);
        editor.apply();
    }

    /**
     * Check the device to make sure it has the Google Play Services APK.
     */
    public static boolean checkPlayServices(Context context) {
        // Uses the older GooglePlayServicesUtil call; isGmsAvailable below does the same check
        // through GoogleApiAvailability and also guards against a null context.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            return false;
        }
        return true;
    }

    /**
     * Add menu frame to Main Activities
     *
     * @param context
     * @param menu
     */

    public static void addMenuFrame(Context context, SlidingMenu menu, ActionBar actionBar) {
        // context must be a SlidingFragmentActivity. The absence of R.id.menu_frame in the current
        // layout marks a phone layout: the menu goes behind the content and opens by sliding or
        // the action bar icon. When menu_frame exists, an empty View goes behind, sliding and
        // touch are disabled, and the menu fragment is placed in menu_frame.
        boolean isPhoneLayout = false;
        SlidingFragmentActivity mFragmentActivity = (SlidingFragmentActivity) context;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        mFragmentActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        FragmentManager fMgr = null;
        Fragment mFragment = null;

        if (mFragmentActivity.findViewById(R.id.menu_frame) == null) {
            isPhoneLayout = true;
            mFragmentActivity.setBehindContentView(R.layout.menu_frame);
            menu.setSlidingEnabled(true);
            menu.setActionBarSlideIcon(new ActionBarSlideIcon(mFragmentActivity, R.drawable.drawable_navigation_drawer, R.string.open_menu_desc, R.string.close_menu_desc));
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.drawable_navigation_drawer);

            menu.setMode(SlidingMenu.LEFT);
            menu.setFadeDegree(0f);
            // The behind offset is the screen width times a float read from a string resource,
            // replaced by the landscape value in landscape. Example: 1080 px at 0.2 gives 216 px.
            menu.setBehindOffset((int) (displaymetrics.widthPixels * Float.parseFloat(mFragmentActivity.getResources().getString(R.string.slidingMenuWidthMeasure))));
            menu.setShadowDrawable(mFragmentActivity.getResources().getDrawable(R.drawable.sliding_menu_right_shadow));
            menu.setShadowWidth(5);
            if (mFragmentActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                menu.setBehindOffset((int) (displaymetrics.widthPixels * Float.parseFloat(mFragmentActivity.getResources().getString(R.string.slidingMenuWidthMeasureLand))));
            }
        } else {
            mFragmentActivity.setBehindContentView(new View(mFragmentActivity));
            menu.setSlidingEnabled(false);
            menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        }
        actionBar.setDisplayShowTitleEnabled(false);
        Bundle args = new Bundle();
        // SlidingMenuFragment receives the layout mode through this argument.
        args.putBoolean("com.cyneria.iq.isphonelayout", isPhoneLayout);
        mFragment = new SlidingMenuFragment();
        mFragment.setArguments(args);
        // Checked again after setBehindContentView, so the fragment is committed only if
        // menu_frame can be found at this point.
        if (mFragmentActivity.findViewById(R.id.menu_frame) != null) {
            fMgr = mFragmentActivity.getSupportFragmentManager();
            fMgr.beginTransaction().replace(R.id.menu_frame, mFragment).commit();
        }
    }

    /**
     * @return Solution header text
     */
    public static String getHeaderTextForIntro(Context context, int index) {
        // index must lie within the string array, or an ArrayIndexOutOfBoundsException is thrown;
        // the same holds for the body array below.
        String headerText = context.getResources().getStringArray(R.array.intro_headers_array)[index];
        return headerText;
    }

    /**
     * @return Solution body text
     */
    public static String getBodyTextForIntro(Context context, int index) {
        String bodyText = context.getResources().getStringArray(R.array.intro_body_array)[index];
        return bodyText;
    }


    /**
     * @return Solution Image
     */
    public static Drawable getImageForIntro(Context context, int index) {
        TypedArray imgs = context.getResources().obtainTypedArray(R.array.intro_image_array);
        // Gives -1 when the index has no resource; the TypedArray is recycled before loading the
        // drawable because only the id is needed.
        int resId = imgs.getResourceId(index, -1);
        imgs.recycle();
        return context.getResources().getDrawable(resId);
    }

    /**
     * If service is running or not
     *
     * @return true if the service is running
     */
    public static boolean isMyServiceRunning(Class<?> serviceClass, Context contex) {
        // Compares fully qualified class names against the services ActivityManager reports as
        // running.
        ActivityManager manager = (ActivityManager) contex.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Helper to set the width of the sliding menu
     *
     * @param activity
     */
    public static void setSlidingMenuSize(SlidingMenu menu, Activity activity) {
        // Does nothing for a null menu. Sets both primary and secondary behind offsets as
        // fractions of the screen width taken from string resources, picking the landscape or
        // portrait pair by the current orientation.
        if (menu == null)
            return;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            menu.setBehindOffset((int) (displaymetrics.widthPixels * Float.parseFloat(activity.getResources().getString(R.string.slidingMenuWidthMeasureLand))));
            menu.setSecondaryBehindOffset((int) (displaymetrics.widthPixels * Float.parseFloat(activity.getResources().getString(R.string.slidingMenuRightWidthMeasureLand))));
        } else {
            menu.setBehindOffset((int) (displaymetrics.widthPixels * Float.parseFloat(activity.getResources().getString(R.string.slidingMenuWidthMeasure))));
            menu.setSecondaryBehindOffset((int) (displaymetrics.widthPixels * Float.parseFloat(activity.getResources().getString(R.string.slidingMenuRightWidthMeasure))));
        }
    }

    /**
     * Helper to set color type for selected text length
     *
     * @param text  given string value
     * @param color color value
     * @param began from range index
     * @param size  to range index
     * @return SpannableString
     */
    public static SpannableString setColorToString(String text, int color, int began, int size) {
        SpannableString spanString = new SpannableString(text);
        // began is inclusive and size is the exclusive end index, so ("Hello", c, 0, 2) colours
        // "He"; indices outside the text throw.
        spanString.setSpan(new ForegroundColorSpan(color), began, size, 0);
        return spanString;
    }

    public static void hideProgress(ProgressDialog progress) {
        // Null or already hidden dialogs are ignored.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    public static void hideDialog(Dialog customDialog) {
        // Exceptions from dismiss, such as one for a detached window, are swallowed.
        if (customDialog != null && customDialog.isShowing()) {
            try {
                customDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    public static ProgressDialog createProgressDialog(Context context, String info) {
        // Cancelable with back but not by touching outside; the dialog is returned unshown.
        ProgressDialog progress = new ProgressDialog(context);
        progress.setMessage(info);
        progress.setCancelable(true);
        progress.setCanceledOnTouchOutside(false);
        return progress;
    }

    public static ProgressDialog showProgressDialog(Context context, String info) {
        ProgressDialog progress = createProgressDialog(context, info);
        if (progress != null)
            progress.show();
        return progress;
    }

    public static ProgressDialog showProgressDialog(Context context, String info, String tag) {
        ProgressDialog progress = createProgressDialog(context, info);
        // Cancelling the dialog cancels pending Volley requests with this tag; a null or empty tag
        // skips that.
        progress.setOnCancelListener(dialog -> {
            if (tag != null && !tag.equals("")) {
                cancelRequest(context, tag);
            }
        });
        try {
            // context must be an Activity; a finishing Activity or a BadTokenException leaves the
            // dialog unshown but still returned.
            if (!((Activity) context).isFinishing()) {
                progress.show();
            }
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
        return progress;
    }

    public static Dialog showCustomDialog(Context context, View dialogView) {
        // Untitled Dialog around dialogView, shown unless the Activity is finishing; context must
        // be an Activity.
        Dialog customDialog = new Dialog(context);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setContentView(dialogView);
        if (!((Activity) context).isFinishing()) {
            customDialog.show();
        }
        return customDialog;
    }

    public static void cancelRequest(Context context, String pendingRequestTag) {
        // Cancels every queued Volley request carrying this tag.
        VolleyRequestApplication.getInstance(context).cancelPendingRequests(pendingRequestTag);
    }

    public static void showKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state, so calling this while the keyboard is open
        // hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
    }

    public static void hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Uses the EditText's window token, so the field must be attached to a window for the hide
        // to take effect.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void hideKeyboard(Activity context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // With nothing focused a fresh View is used; it is not attached, so the hide request uses
        // its null window token.
        View view = context.getCurrentFocus();
        if (view == null) {
            view = new View(context);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Check the device has connectivity to internet.
     *
     * @param context
     * @return
     */
    public static boolean isDeviceConnectedWeb(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline, as does one not yet connected.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected())
            return true;
        else
            return false;
    }


    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        // FROM_HTML_MODE_LEGACY on API 24 and above matches the behaviour of the older
        // one-argument call used below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    /**
     * Create a message.
     *
     * @param what
     * @param obj  as object
     * @return Message
     */
    public static Message createMessage(int what, Object obj) {
        // Fills what and obj on a new Message for a Handler.
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        return msg;
    }

    public static boolean IsNullOrWhiteSpace(String strText) {
        // Also treats the text "null" in any case, after trimming, as empty: null, "  " and " NULL
        // " give true, "x" gives false.
        if (strText == null)
            return true;
        else if (strText.trim().equals(""))
            return true;
        else if (strText.trim().equalsIgnoreCase("null"))
            return true;
        else
            return false;
    }

    public static boolean IsNullOrWhiteSpaceOrDash(String strText) {
        // Same as IsNullOrWhiteSpace but also true for a lone "-" after trimming.
        if (strText == null)
            return true;
        else if (strText.trim().equals(""))
            return true;
        else if (strText.trim().equalsIgnoreCase("null"))
            return true;
        else if (strText.trim().equals("-"))
            return true;
        else
            return false;
    }

    public static String lineSeparator() {
        // Both branches give the platform line separator; System.lineSeparator is used only where
        // the API level provides it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            return System.lineSeparator();
        } else {
            return System.getProperty("line.separator");
        }
    }

    /***
     * Show single message at a time
     *
     * @param context
     * @param msg
     */
    public static void showToastMessage(final Context context, final String msg) {
        // Posts to the main looper, so it can be called from any thread; the toast appears once
        // the main thread runs the posted task.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Remove logged in user CookieLogin related cookies
     *
     */
    public static void removeLoggedInUserCookie() {
        // The login cookie name is "uinf" unless the cached initial response carries init values,
        // whose login cookie name then replaces it. The method then reads all cookies, clears the
        // default store through CookieHelper and re-adds those the loop keeps;
        // CookieManager.getDefault() must be a java.net.CookieManager for the casts.
        String cookieName = "uinf";
        InitialValuesObject initVals = null;
        InitialDataModel.InitialResponse initialResp = CacheManagerServiceData.getInstance().getInitiliazeValuesFromCache().getInitialResponse();
        if (initialResp != null) {
            initVals = initialResp.getInitValues();
            if (initVals != null) {
                cookieName = initVals.getLoginCookieName();
            }
        }
        final List<HttpCookie> cookies = ((CookieManager) CookieManager.getDefault()).getCookieStore().getCookies();
        CookieHelper.clearDefaultCookies(true);
        for (HttpCookie nextCookie : cookies) {
            // Every cookie that is not named after the login cookie and whose value does not
            // contain the login cookie name is put back; the rest are dropped.
            if (!nextCookie.getName().equals(cookieName) && !nextCookie.getValue().contains(cookieName)) {
                String domain = nextCookie.getDomain();
                // A leading dot is stripped before building the URI used to re-add the cookie:
                // ".a.b" becomes "a.b".
                if(domain.startsWith("."))
                    domain = nextCookie.getDomain().substring(1);
                ((CookieManager) CookieManager.getDefault()).getCookieStore().add(URI.create(domain), nextCookie);
            }
        }
    }

    public static boolean hasBackgroundPosterForTablet(Context context,Uri bitmapImage){
        // True only on a tablet with a non-null, non-empty image Uri.
        return Helper.IsTablet(context) && bitmapImage != null && !bitmapImage.toString().isEmpty();
    }

    public static boolean isOttUser(Context context) {
        // No stored user or no user type counts as OTT, whereas userType reports STANDARD for the
        // same missing data.
        User user = getPrefObject(context, "com.cyneria.iq.user_segment_data", User.class);

        if (user == null) return true;

        if (user.getUserType() == null) return true;

        UserType userType = UserType.get(user.getUserType());
        return userType.equals(UserType.OTT);
    }

    public static String userType(Context context) {
        User user = getPrefObject(context, "com.cyneria.iq.user_segment_data", User.class);

        // A missing user or user type yields the STANDARD key; otherwise the stored type is mapped
        // through UserType.get.
        if (user == null) {
            return UserType.STANDARD.getKey();
        }

        if (user.getUserType() == null) {
            return UserType.STANDARD.getKey();
        }

        UserType userType = UserType.get(user.getUserType());
        return userType.getKey();
    }

    public static List<String> getFraudKeyList() {
        // Each call builds a new mutable list through an anonymous ArrayList subclass, so a caller
        // may change it without affecting later calls; the same holds for getNeedAuthKeyList.
        return new ArrayList<String>(){{
            add("LOGIN_FRAUD_SES_KEY");
            add("FW_USER_FRAUD");
        }};
    }
    public static List<String> getNeedAuthKeyList() {
        return new ArrayList<String>(){{
            add("LOGIN_INV_SES_KEY");
            add("NEEDAUTH");
        }};
    }

    public static String GetLoginTypeFromUsername(String userName) {
        // Removes spaces and one leading zero, then classifies: any "@" gives "email"; exactly 10
        // characters starting "10" give "account_number"; other inputs of 10 or more characters
        // give "phone"; shorter ones give "dbs_account_number". Examples: "1012345678" is
        // account_number, "0 123 456 78 90" becomes "1234567890", a phone, and "12345" is
        // dbs_account_number.
        String regexStr = userName.replace(" ", "");
        if(regexStr.startsWith("0"))
            regexStr = regexStr.substring(1);
        String loginType = "";
        if(regexStr.contains("@"))
            loginType ="email";
        else if(regexStr.startsWith("10")&& regexStr.length() == 10) //check the box account number which starts with 10
            loginType = "account_number";
        else if(regexStr.length() >= 10)
            loginType= "phone";
        else
            loginType= "dbs_account_number";
        return loginType;
    }


    /**
     * Check if there is any Huawei Mobile Available in the device
     *
     * @param context from which context this method is called
     * @return boolean
     */
    public static boolean isHmsAvailable(Context context) {
        // A null context returns false before the Huawei Mobile Services check runs.
        return context != null && HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context) == com.huawei.hms.api.ConnectionResult.SUCCESS;
    }

    /**
     * Check if there is any Google Mobile Available in the device
     *
     * @param context from which context this method is called
     * @return boolean
     */
    public static boolean isGmsAvailable(Context context) {
        return context != null && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * Format a time difference as text
     *
     * @param time difference in seconds
     * @return time in string form
     */
    public static String setMinutes(int time) {
        // Splits the seconds into hours, minutes and seconds with / and %. Inputs of 60 or more
        // give "MM:SS", or "HH:MM:SS" when there are hours: 125 gives "02:05" and 3725 gives
        // "01:02:05". Inputs from 1 to 59 give "30 sec"; 0 and -1 to -59 give "-30 sec".
        int seconds;
        int minutes;
        int hour;
        String strHour;
        String strMinutes;
        String strSeconds;
        seconds = time % 60;
        minutes = time / 60;

        hour = minutes / 60;
        minutes = minutes % 60;

        if (time >= 60) {
            // Prefixing "0" and keeping the last two characters pads single digits: "05" stays
            // "05" and "012" becomes "12".
            strSeconds = "0" + seconds;
            strMinutes = "0" + minutes;
            strHour = "0" + hour;
            if (hour > 0) {
                strSeconds = strSeconds.substring(strSeconds.length() - 2);
                strMinutes = strMinutes.substring(strMinutes.length() - 2);
                strHour = strHour.substring(strHour.length() - 2);
                strMinutes = strHour+":"+strMinutes+":"+strSeconds;
            } else {
                strSeconds = strSeconds.substring(strSeconds.length() - 2);
                strMinutes = strMinutes.substring(strMinutes.length() - 2);
                strMinutes = strMinutes+":"+strSeconds;
            }
            return strMinutes;
        } else {
            if (time > 0 && time < 60){
                return "30 sec";
            }else if (time <= -60) {
                seconds *= -1;
                minutes *= -1;
                hour *= -1;


                strSeconds = "0" + seconds;
                strMinutes = "0" + minutes;
                strHour = "0" + hour;
                if (hour > 0) {
                    strSeconds = strSeconds.substring(strSeconds.length() - 2);
                    strMinutes = strMinutes.substring(strMinutes.length() - 2);
                    strHour = strHour.substring(strHour.length() - 2);
                    strMinutes = "-" + strHour + ":" + strMinutes + ":" + strSeconds;
                } else {
                    strSeconds = strSeconds.substring(strSeconds.length() - 2);
                    strMinutes = strMinutes.substring(strMinutes.length() - 2);
                    strMinutes = "-"+strMinutes+":"+strSeconds;
                }
                return strMinutes;

            } else {
                return "-30 sec";
            }
        }
    }

    /**
     * Verifies if a [caller] is secure for an Intent for Result
     * in order to use startActivityForResult
     * @param caller
     * @return
     */
    public static boolean isSafeCaller(Activity caller){
        // Returns true when the Activity was not started for a result, meaning there is no calling
        // activity, and otherwise only when the caller's package name is "com.cyneria.iq.mobil".
        if(caller.getCallingActivity() != null)
            return caller.getCallingActivity().getPackageName().equals("com.cyneria.iq.mobil");
        else return caller.getCallingActivity() == null;
    }

    /**
     * Execute an [Intent] for result if the caller is safe
     *
     * @param caller
     * @param intent
     * @param requestCode
     */
    public static void startActivityForResultInSafe(Activity caller, Intent intent, int requestCode) {
        // When the check fails nothing is started, so the caller receives no result for
        // requestCode.
        if (Helper.isSafeCaller(caller)) {
            caller.startActivityForResult(intent, requestCode);
        }
    }


    /**
     * Change Next program as current one If current programme ended,
     *
     * @param channel
     * @return channel if current time in between Current Program begin and end time
     * else validate next program and make it as current program
     */
    public static LiveChannelsObject validateCurrentProgram(LiveChannelsObject channel) {
        // Checks the channel's now and next programmes against the current time. If now ends
        // later, the channel is returned unchanged; else if next ends later, next is copied into
        // now on the passed object itself and it is returned; otherwise null, which
        // getCurrentProgramWithChannel takes as the cue to try the cache.
        Date localDate = Helper.GetLocalDateTime("dd.MM.yyyy HH:mm:ss", new Date());
        Date currentProgramEndTime;
        Date nextProgramEndTime;
        TvProgrammeObject currentProgramInfo = channel.getNowProgramme();
        TvProgrammeObject nextProgramInfo = channel.getNextProgramme();
        if(currentProgramInfo != null) {
            // End times are parsed as UTC in "yyyy-MM-dd'T'HH:mm:ss"; an unparsable time gives
            // null and the after() call throws, which getCurrentProgramWithChannel catches and
            // answers with the original channel.
            currentProgramEndTime = Helper.ConvertDateTimeFromZone1ToDefaultZone("yyyy-MM-dd'T'HH:mm:ss", TimeZone.getTimeZone("UTC"), currentProgramInfo.getUtcEndDateTime());
            if (currentProgramEndTime.after(localDate))
                return channel;
        }

        if(nextProgramInfo != null) {
            nextProgramEndTime = Helper.ConvertDateTimeFromZone1ToDefaultZone("yyyy-MM-dd'T'HH:mm:ss", TimeZone.getTimeZone("UTC"), nextProgramInfo.getUtcEndDateTime());
            if (nextProgramEndTime.after(localDate)) {
                channel.setNowProgramme(channel.getNextProgramme());
                return channel;
            }
        }
        return null;
    }

    /**
     * Tries three sources in order: the channel's own now and next programmes, a cached channel
     * list at most ten minutes old, and a fresh remote fetch. When no newer data turns up or an
     * exception is caught, the callback receives the original channel, so the callback gets a
     * channel rather than null.
     */
    public static void getCurrentProgramWithChannel(Context context,LiveChannelsObject channel, LiveTvFetcherCallback.LiveTvChannelCallback callback){
        try{
            LiveChannelsObject channelData;
            channelData = Helper.validateCurrentProgram(channel);
            if(channelData != null) {
                callback.onTVChannelRetrieved(channelData);
            }else{
                channelData = Helper.getChannelFromCache(channel);
                if(channelData == null){
                    // The remote fetch replaces the cache on success, so the second
                    // getChannelFromCache call reads the fresh list.
                    Helper.getChannelListFromRemote(context, result -> {
                        // On a non-OK fetch result the original channel is handed back.
                        if(!result.equals("OK")){
                            callback.onTVChannelRetrieved(channel);
                            return;
                        }

                        LiveChannelsObject channelData1 = Helper.getChannelFromCache(channel);
                        if(channelData1 == null){
                            callback.onTVChannelRetrieved(channel);
                        }else{
                            callback.onTVChannelRetrieved(channelData1);
                        }
                    });
                }else{
                    callback.onTVChannelRetrieved(channelData);
                }
            }
        }catch(Exception e){
            callback.onTVChannelRetrieved(channel);
            // The exception is reported after the callback has been answered with the original
            // channel.
            FirebaseAnalyticsEvents.sendException(context, "getCurrentProgramWithChannel", e.getMessage());
        }
    }

    public static LiveChannelsObject getChannelFromCache(LiveChannelsObject channel){
        Date cacheDate;
        List<LiveChannelsObject> liveTvDataFromCache = null;
        LiveChannelsObject channelData = null;
        // The cache map is keyed by fetch time and only its first entry is read;
        // getChannelListFromRemote clears the map before putting, so it holds a single entry when
        // filled there.
        if(CacheManagerServiceData.getInstance().getLiveTvDataFromCacheByTime().size() > 0){
            Map.Entry<Date, List<LiveChannelsObject>> entry = CacheManagerServiceData.getInstance().getLiveTvDataFromCacheByTime().entrySet().iterator().next();
            liveTvDataFromCache = entry.getValue();
            cacheDate = entry.getKey();
            Date currentDate = Helper.GetLocalDateTime("dd.MM.yyyy HH:mm:ss", new Date());
            // Entries older than 10 * 60 * 1000 = 600000 ms are ignored: a list cached at 12:00:00
            // is still used at 12:10:00 but not at 12:10:01.
            long diff = currentDate.getTime() - cacheDate.getTime();
            // cached channel data older than ten minutes is not used
            if (diff > 10 * 60 * 1000) {
                return null;
            }
            // A channel found in the list still goes through validateCurrentProgram, so a listing
            // whose programmes have all ended also yields null.
            channelData = Helper.findChannel(channel.getChannelId(),liveTvDataFromCache);
            if(channelData != null)
                channelData = Helper.validateCurrentProgram(channelData);
        }
        return channelData;
    }

    public static void getChannelListFromRemote(Context context,AsyncTaskCallback callback) {
        LiveTvChannelsFetcher fetcher = new LiveTvChannelsFetcher();
        fetcher.getLiveTvChannels(new LiveTvFetcherCallback() {
            @Override
            public void onLiveTvRetrieved(List<LiveChannelsObject> liveTvList, int totalElements, int totalPages) {
                // A null or empty list reports "ERROR" and leaves the old cache untouched; a
                // non-empty list replaces it under the current local time.
                if (liveTvList != null && liveTvList.size() > 0) {
                    Date date = Helper.GetLocalDateTime("dd.MM.yyyy HH:mm:ss", new Date());
                    CacheManagerServiceData.getInstance().getLiveTvDataFromCacheByTime().clear();
                    CacheManagerServiceData.getInstance().getLiveTvDataFromCacheByTime().put(date, liveTvList);
                    callback.Completed("OK");
                }else{
                    callback.Completed("ERROR");
                }
            }

            @Override
            public void onError(String error) {
                callback.Completed("ERROR");
            }
        }, context, "", 1, 200);

    }

    public static LiveChannelsObject findChannel(String channelId,List<LiveChannelsObject> channelList){
        // Linear scan returning the first channel with an equal id, or null when none matches;
        // every channel in the list needs a non-null id.
        for(LiveChannelsObject obj:channelList){
            if(obj.getChannelId().equals(channelId)){
                return obj;
            }
        }
        return null;
    }


    @SuppressLint("NewApi")
    public static <V> void setIfNotNull(V deeplinkUrl, Consumer<V> uxConsumer) {
        // Calls the consumer only for a non-null value; Objects and java.util.function.Consumer
        // need API 24, hence the NewApi suppression.
        if (Objects.nonNull(deeplinkUrl)) {
            uxConsumer.accept(deeplinkUrl);
        }
    }

    public static boolean isValidLocale(String str) {
        // Compares against the Locale.toString() form of the installed locales, which uses
        // underscores: "tr_TR" can match while "tr-TR" cannot.
        Locale[] locales = Locale.getAvailableLocales();
        for (Locale locale : locales) {
            if (str.equals(locale.toString())) {
                return true;
            }
        }
        return false;
    }

    public static void setVisible(View view, Boolean visible) {
        // Hidden views use GONE, so they take no layout space; a null Boolean throws on unboxing.
        if (!visible) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void sendAnalyticsEvent(Context context,String category,String action,String label,String value){
    }

    public static void sendAnalyticsPageViewNew(Context context, List<String> pageNames){
    }

    public static void prepareSeltanor(Context context){
        // Passes the application context instead of the given one, so no Activity is handed over;
        // every other argument is a constant from Enums.
        Seltanor.CreateAPI(Enums.SELTANOR_ORGANIZATION_ID, Enums.SELTANOR_SITE_ID, Enums.SELTANOR_SEGMENT_URL,
                Enums.SELTANOR_DATA_SOURCE, Enums.SELTANOR_REAL_TIME_URL, Enums.SELTANOR_CHANNEL, context.getApplicationContext());
    }
}
