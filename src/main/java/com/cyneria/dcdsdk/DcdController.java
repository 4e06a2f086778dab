/*
 * Drives a native set-top box discovery library from Android through one lazily created
 * controller. The static appContext must be assigned before the first getInstance call, because
 * the constructor reads its files directory and passes it with a device name to nativeInit.
 * findSetTopBoxes stores the per-box handler and runs native discovery on a pool thread under a
 * Wi-Fi multicast lock; each found box arrives through foundSetTopBox, and both per-box and finish
 * results are posted to the main thread.
 */
package com.cyneria.dcdsdk;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

public class DcdController {
    public static Context appContext;

    private static DcdController singleton;
    private DcdCallbackHandler onFoundStbHandler; // keep a reference for the foundSetTopBox() callback
    private long coreObject;

    private DcdController() {
        // The Bluetooth adapter name serves as the device name; with no adapter or no name,
        // "Android" is used instead.
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        String name = (btAdapter != null && btAdapter.getName() != null) ?
                btAdapter.getName() :
                "Android";
        String filesDirPath = DcdController.appContext.getFilesDir().getAbsolutePath();
        nativeInit(name, "android", filesDirPath);
    }

    /**
     * Synchronized so concurrent first calls create only one controller and run native
     * initialization once.
     */
    public static synchronized DcdController getInstance() {
        if (DcdController.singleton == null) {
            DcdController.singleton = new DcdController();
        }
        return DcdController.singleton;
    }

    public void findSetTopBoxes(DcdCallbackHandler on_found_handler, final DcdCallbackHandler on_finish_handler) {
        // Overwrites any handler from an earlier search, so boxes found by a still-running earlier
        // search go to the newest handler.
        onFoundStbHandler = on_found_handler;

        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                WifiManager wifiManager = (WifiManager) DcdController.appContext.getSystemService(Context.WIFI_SERVICE);
                WifiManager.MulticastLock multicastLock = wifiManager.createMulticastLock("CyneriaCD");
                // Not reference counted, so the single release below frees the lock however many
                // times it was acquired.
                multicastLock.setReferenceCounted(false);
                multicastLock.acquire();

                // Blocks this pool thread until native discovery returns, holding the multicast
                // lock the whole time.
                nativeFindSetTopBoxes();

                multicastLock.release();
                // The finish callback gets a null result and whatever native error is current at
                // this point.
                runCallbackOnUiThread(on_finish_handler, null);

                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // getters and setters

    public native void setPlayProductUrl(String url);
    public native String getSdkVersion();
    public native void logToConsole(boolean console);
    public native void logToFile(boolean file);
    public native void useDevelopmentSSL(boolean bool);
    public native void enableKeepAlive(boolean bool);

    // native methods

    private native void nativeInit(String name, String type, String filesDirPath);
    private native void nativeFindSetTopBoxes();

    // callbacks from native code

    private void foundSetTopBox(DcdSetTopBox stb) {
        stb.getName();
        runCallbackOnUiThread(onFoundStbHandler, stb);
    }

    // private helpers

    private void runCallbackOnUiThread(final DcdCallbackHandler callback, final Object result) {
        // A null callback posts nothing and does not read the native error.
        if (callback == null) { return; }
        // The error is read on the calling thread when the runnable is posted, not when it runs.
        final DcdError error = DcdError.currentError();

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.handle(result, error);
            }
        });
    }
}
