/*
 * Builds crash reports. handleExceptions installs a process-wide uncaught-exception handler that
 * calls sendCrashReport and then the previously installed handler. sendCrashReport fills an
 * ObsalioEventCrash from StateManager's stored device info and from live readings: orientation,
 * battery, root check, network, screen size, OpenGL ES version, and RAM and data-partition use in
 * megabytes. It adds the Base64-encoded stack trace and passes the event to
 * RequestSender.saveEventForNextFetch. Each helper returns one reading, and
 * calculateSizeWithGivenType converts byte counts to 1024-based units.
 */
package com.obsalio;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.FeatureInfo;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.obsalio.events.ObsalioEventCrash;
import com.scottyab.rootbeer.RootBeer;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Date;

public class ObsalioCrashTracker {

    public static void handleExceptions(final Context context, final StateManager stateManager, final RequestSender requestSender){
        // The previous handler is captured before being replaced so that the crash still reaches
        // it afterwards.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                try {
                    sendCrashReport(context, stateManager, requestSender, e);
                } finally {
                    if (defaultHandler != null) {
                        defaultHandler.uncaughtException(t, e);
                    }
                }
            }
        });

    }

    /**
     * Runs on the crashing thread, so every reading below is taken synchronously; e.getMessage()
     * may be null and is stored as the name unchanged.
     */
    public static void sendCrashReport(Context context, StateManager stateManager, RequestSender requestSender, Throwable e){
        AppDeviceInfo deviceInfo = stateManager.getStoredAppDeviceInfo();
        ObsalioEventCrash crashEvent = new ObsalioEventCrash();
        crashEvent.setModel(deviceInfo.getDeviceModel());
        crashEvent.setOsVersion(deviceInfo.getOsVersion());
        crashEvent.setAppVersion(deviceInfo.getAppVersion());
        crashEvent.setManufacturer(deviceInfo.getManufacturer());
        crashEvent.setTime(new Date());
        // Orientation is read through the component's Context rather than the one passed in.
        crashEvent.setOrientation(getOrientation());
        crashEvent.setStackTrace(getStackTrace(e));
        crashEvent.setBatteryLevel(getBatteryLevel(context));
        crashEvent.setRooted(isRooted(context));
        crashEvent.setOnline(NMNetworkUtil.isOnline(context));
        crashEvent.setAppBuild(String.valueOf(1));
        crashEvent.setResolution(getResolution(context));
        crashEvent.setArchitecture(System.getProperty("os.arch"));
        crashEvent.setOpenGlVersion(String.valueOf(getOpenGlVersion(context)));
        crashEvent.setName(e.getMessage());
        TYPE mb = TYPE.MB;
        crashEvent.setCurrentRam(getCurrentRam(context,mb));
        crashEvent.setTotalRam(getTotalRam(context,mb));
        crashEvent.setCurrentDisk(getCurrentDisk(mb));
        crashEvent.setTotalDisk(getTotalDisk(mb));
        requestSender.saveEventForNextFetch(crashEvent);
    }

    /**
     * Used RAM is total minus available: 4096 MB total with 1536 MB available reports 2560. Before
     * Jelly Bean, where totalMem is absent, it returns 0.
     */
    private static double getCurrentRam(Context context, TYPE type) {
        long availableMemoryBytes = 0;
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(outInfo);
        long totalMemoryBytes;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            totalMemoryBytes = outInfo.totalMem;
            availableMemoryBytes = outInfo.availMem;
            return calculateSizeWithGivenType(totalMemoryBytes - availableMemoryBytes,type);
        }
        return 0;
    }

    private static double getTotalRam(Context context, TYPE type) {
        long totalMemoryBytes = 0;
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(outInfo);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            totalMemoryBytes = outInfo.totalMem;
            return calculateSizeWithGivenType(totalMemoryBytes, type);
        }
        return 0;
    }

    public static double getTotalDisk(TYPE type) {
        final StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        // getBlockCount returns an int but blockSize is a long, so the product is computed in long
        // and does not overflow on large partitions.
        long totalBytes = statFs.getBlockCount() * blockSize;
        return calculateSizeWithGivenType(totalBytes,type);
    }

    public static double getCurrentDisk(TYPE type) {
        final StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        // The cast widens before subtracting; used bytes are total blocks minus the blocks
        // available to apps, times the block size, for the data directory's partition.
        long usedBlocks = (long) statFs.getBlockCount() - statFs.getAvailableBlocks();
        return calculateSizeWithGivenType(usedBlocks * blockSize,type);
    }

    private static String getResolution(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    private static String getOrientation() {
        int orientation = Obsalio.getObsalioComponent().context().getResources().getConfiguration().orientation;
        // Anything other than portrait, including undefined, is reported as LANDSCAPE.
        String orientationValue = "LANDSCAPE";
        if (orientation == Configuration.ORIENTATION_PORTRAIT)
            orientationValue = "PORTRAIT";
        return orientationValue;
    }

    private static boolean isRooted(Context context) {
        // RootBeer is consulted only above Ice Cream Sandwich; older devices always report not
        // rooted.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            RootBeer rooted = new RootBeer(context);
            return rooted.isRooted();
        }
        return false;
    }

    private static int getBatteryLevel(Context context) {
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Integer division truncates: level 150 of scale 200 gives 75.
        return level * 100 / scale;
    }

    private static String getStackTrace(Throwable ex) {
        final Writer writer = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        String stacktrace = writer.toString();
        byte[] encoded = new byte[0];
        try {
            encoded = stacktrace.getBytes("UTF-8");
            writer.close();
            printWriter.close();
        } catch (IOException e) {
        }
        // The result is a single line using the URL-safe alphabet.
        return Base64.encodeToString(encoded, Base64.NO_WRAP | Base64.URL_SAFE);
    }

    private static int getOpenGlVersion(Context context) {
        FeatureInfo[] featureInfos = context.getPackageManager().getSystemAvailableFeatures();
        if (featureInfos != null && featureInfos.length > 0) {
            for (FeatureInfo featureInfo : featureInfos) {
                // The system lists the OpenGL ES version as the feature with a null name; the
                // first such entry decides the result.
                if (featureInfo.name == null) {
                    if (featureInfo.reqGlEsVersion != 0) {
                        // The high 16 bits hold the major version, so 0x00030002 yields 3 and the
                        // minor part is dropped; a zero value or no such entry falls back to 1.
                        return (featureInfo.reqGlEsVersion & 0xffff0000) >> 16;
                    }
                    return 1;
                }
            }
        }
        return 1;
    }

    /**
     * Uses 1024-based units, so 5,242,880 bytes as MB gives 5.0; the trailing return hands back
     * raw bytes only when no case matches.
     */
    private static double calculateSizeWithGivenType(long sizeInBytes, TYPE type) {
        switch (type) {
            case KB:
                return sizeInBytes / 1024.00;
            case MB:
                return sizeInBytes / (1024.00 * 1024.00);
            case GB:
                return sizeInBytes / (1024.00 * 1024.00 * 1024.00);
            case TB:
                return sizeInBytes / (1024.00 * 1024.00 * 1024.00 * 1024.00);
        }
        return sizeInBytes;
    }

    public enum TYPE {
        KB, MB, GB, TB;
    }
}
