/*
 * Wraps a native set-top-box object, known only by the long handle coreObject, behind a Java API.
 * Getters and feature checks call native code directly on the caller's thread. Each command runs
 * its native call on the AsyncTask thread pool, then posts the optional callback to the main
 * looper with DcdError.currentError(). Trigger start, stop and each received trigger are announced
 * through LocalBroadcastManager using DcdController.appContext, with the box attached under the
 * extra "STB". Parcelling writes only the handle, so a receiver rebuilds a separate Java object
 * that points at the same native object.
 */
package com.cyneria.dcdsdk;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyneria.dcdsdk.data.IDcdTrigger;

public class DcdSetTopBox implements Parcelable {

    /**
     * These are the intent actions for the local broadcasts below; each one carries the box under
     * "STB", and the received one also carries the IDcdTrigger under "Trigger".
     */
    public static final String DcdSdkTriggerStartedNotification = "DcdSdkTriggerStartedNotification";
    public static final String DcdSdkTriggerStoppedNotification = "DcdSdkTriggerStoppedNotification";
    public static final String DcdSdkTriggerReceivedNotification = "DcdSdkTriggerReceivedNotification";

    /**
     * Constant order is part of the native contract, because supportsFeature and sendRemoteKey
     * pass ordinal() values. Inserting or reordering constants in these enums changes what the
     * native side receives; for example Click is sent as 0 and Up as 3.
     */
    public enum DcdSetTopBoxFeature {RemoteControl, ChangeChannel, OTT}
    public enum DcdKeyPressType {Click, LongClick, Down, Up}
    /**
     * The keys are listed alphabetically, so adding one in order shifts the ordinal of every key
     * after it; Back is 0 and Zero is 42.
     */
    public enum DcdRemoteKeyCode {
        Back, Blue, Bookmark,
        Down,
        Eight, Favourites, FForward, Five, Four,
        Green, Guide,
        Info, IQ,
        Lang, Left,
        Mode, Mute,
        Nine,
        OK, One, OPTS,
        PlayPause, PP, ProgramDown, ProgramUp,
        RecList, Record, RecTimer, Red, Rewind, Right,
        Seven, Six, Standby, Stop,
        Three, Two,
        Up,
        VOD, VolumeDown, VolumeUp,
        Yellow,
        Zero
    }

    // Handle of the native counterpart object
    private long coreObject;


    /**
     * Rebuilds a box from nothing but the handle written by writeToParcel, so each unparcelled
     * instance is a new Java object that refers to the same native object as the sender.
     */
    public static final Creator<DcdSetTopBox> CREATOR = new Creator<DcdSetTopBox>() {
        @Override
        public DcdSetTopBox createFromParcel(Parcel in) {
            DcdSetTopBox self = new DcdSetTopBox();
            self.coreObject = in.readLong();
            return self;
        }

        @Override
        public DcdSetTopBox[] newArray(int size) {
            return new DcdSetTopBox[size];
        }
    };


    public native String getID();
    public native String getName();
    public native String getManufacturer();
    public native String getModel();
    public native String getInternalVersion();
    public native String getExternalVersion();
    public native String getReleaseNo();
    public native String getLocation();
    public native String getAuthToken();

    public @Override int describeContents() { return 0; }

    /**
     * The callback always receives null data plus whatever DcdError.currentError() returned right
     * after the native call. A null callback skips notification.
     */
    public void pair(final @Nullable DcdCallbackHandler on_result) {
        new AsyncTask<Void, Void, Void>() {
            @Override protected Void doInBackground(Void... params) {
                nativePair();
                runCallbackOnUiThread(on_result, (Object)null);
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Runs synchronously on the calling thread; a null feature throws NullPointerException here,
     * because ordinal() is called before any native code runs.
     */
    public boolean supportsFeature(final DcdSetTopBoxFeature feature) {
        return nativeSupportsFeature(feature.ordinal());
    }

    /**
     * The enum arguments are only dereferenced inside doInBackground, so a null key code or press
     * type fails on the worker thread after this method has returned, not in the caller. The
     * callback receives null data.
     */
    public void sendRemoteKey(final DcdRemoteKeyCode remote_key_code, final DcdKeyPressType key_press_type, final @Nullable DcdCallbackHandler on_result) {
        new AsyncTask<Void, Void, Void>() {
            @Override protected Void doInBackground(Void... params) {
                nativeSendRemoteKey(remote_key_code.ordinal(), key_press_type.ordinal());
                runCallbackOnUiThread(on_result, (Object)null);
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * As with pair, the channel number goes to native code unchecked, and the callback receives
     * null data with the error captured afterwards.
     */
    public void changeChannel(final int channel_no, @Nullable final DcdCallbackHandler on_result) {
        new AsyncTask<Void, Void, Void>() {
            @Override protected Void doInBackground(Void... params) {
                nativeChangeChannel(channel_no);
                runCallbackOnUiThread(on_result, (Object)null);
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * All six arguments are forwarded unchanged to nativePlayProduct with no validation in Java,
     * and the callback gets null data.
     */
    public void playProduct(final String cms_content_id, final String usage_spec_id, final String asset_id, final String source_client_code,
                            final String party_role_id, final int offset, final @Nullable DcdCallbackHandler on_result)
    {
        new AsyncTask<Void, Void, Void>() {
            @Override protected Void doInBackground(Void... params) {
                nativePlayProduct(cms_content_id, usage_spec_id, asset_id, source_client_code, party_role_id, offset);
                runCallbackOnUiThread(on_result, (Object)null);
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Unlike the commands above, the OTT methods give the callback the DcdOutput returned by
     * native code, paired with the error read after the call.
     */
    public void ottPlay(final @Nullable DcdCallbackHandler on_result) {
        new AsyncTask<Void, Void, Void>() {
            @Override protected Void doInBackground(Void... params) {
                DcdOutput result = nativeOttPlay();
                runCallbackOnUiThread(on_result, result);
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * seek_position is passed through without any range check.
     */
    public void ottSeek(final int seek_position, final @Nullable DcdCallbackHandler on_result) {
        new AsyncTask<Void, Void, Void>() {
            @Override protected Void doInBackground(Void... params) {
                DcdOutput result = nativeOttSeek(seek_position);
                runCallbackOnUiThread(on_result, result);
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    public void ottPause(final @Nullable DcdCallbackHandler on_result) {
        new AsyncTask<Void, Void, Void>() {
            @Override protected Void doInBackground(Void... params) {
                DcdOutput result = nativeOttPause();
                runCallbackOnUiThread(on_result, result);
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    public void ottStop(final @Nullable DcdCallbackHandler on_result) {
        new AsyncTask<Void, Void, Void>() {
            @Override protected Void doInBackground(Void... params) {
                DcdOutput result = nativeOttStop();
                runCallbackOnUiThread(on_result, result);
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    public void ottStatus(final @Nullable DcdCallbackHandler on_result) {
        new AsyncTask<Void, Void, Void>() {
            @Override protected Void doInBackground(Void... params) {
                DcdOutput result = nativeOttStatus();
                runCallbackOnUiThread(on_result, result);
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * The started broadcast is sent synchronously on the caller's thread before the native start
     * is attempted. If nativeTriggerStart returns false, onPostExecute sends a stopped broadcast
     * on the main thread, so listeners see started followed by stopped. On success nothing more is
     * broadcast here.
     */
    public void triggerStart() {
        Intent intent = new Intent(DcdSdkTriggerStartedNotification);
        intent.putExtra("STB", this);
        LocalBroadcastManager.getInstance(DcdController.appContext).sendBroadcast(intent);

        // this is passed as the single execute parameter, so params[0], res.stb and res.owner all
        // refer to the same box.
        new AsyncTask<DcdSetTopBox, Void, TriggerStartResult>() {
            @Override protected TriggerStartResult doInBackground(DcdSetTopBox... params) {
                TriggerStartResult res = new TriggerStartResult(DcdSetTopBox.this);
                res.stb = params[0];
                res.success = nativeTriggerStart();
                return res;
            }
            @Override protected void onPostExecute(TriggerStartResult res) {
                if (!res.success) {
                    Intent intent = new Intent(DcdSdkTriggerStoppedNotification);
                    intent.putExtra("STB", res.stb);
                    LocalBroadcastManager.getInstance(DcdController.appContext).sendBroadcast(intent);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
    }

    /**
     * Broadcasts a received trigger together with this box; the trigger can be attached as an
     * extra because IDcdTrigger extends Parcelable.
     */
    private void gotTrigger(IDcdTrigger trigger) {
        Intent intent = new Intent(DcdSdkTriggerReceivedNotification);
        intent.putExtra("STB", this);
        intent.putExtra("Trigger", trigger);
        LocalBroadcastManager.getInstance(DcdController.appContext).sendBroadcast(intent);
    }

    /**
     * The stopped broadcast is sent from the worker thread once nativeTriggerStop returns; that
     * call reports no result, so the broadcast does not depend on whether stopping succeeded.
     */
    public void triggerStop() {
        new AsyncTask<DcdSetTopBox, Void, Void>() {
            @Override protected Void doInBackground(DcdSetTopBox... params) {
                nativeTriggerStop();
                Intent intent = new Intent(DcdSdkTriggerStoppedNotification);
                intent.putExtra("STB", params[0]);
                LocalBroadcastManager.getInstance(DcdController.appContext).sendBroadcast(intent);
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
    }

    private native void nativePair();
    private native boolean nativeSupportsFeature(int feature);
    private native void nativeSendRemoteKey(int remoteKeyCode, int keyPressType);
    private native void nativeChangeChannel(int channelNo);
    private native boolean nativeTriggerStart();
    private native void nativeTriggerStop();
    private native void nativePlayProduct(final String cmsContentId, final String usageSpecId, final String assetId, final String sourceClientCode, final String partyRoleId, final int offset);
    private native DcdOutput nativeOttPlay();
    private native DcdOutput nativeOttSeek(int seek_position);
    private native DcdOutput nativeOttPause();
    private native DcdOutput nativeOttStop();
    private native DcdOutput nativeOttStatus();

    /**
     * With a null callback, nothing is posted. DcdError.currentError() is queried on the worker
     * thread that made the native call, before the runnable is posted to the main thread.
     */
    private void runCallbackOnUiThread(final @Nullable DcdCallbackHandler callback, final @Nullable Object dataToPass) {
        if (callback == null) return;
        // The error is read here and not inside the Runnable, which runs later on the main thread,
        // so it reflects the state right after this worker's native call.
        final DcdError error = DcdError.currentError();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.handle(dataToPass, error);
            }
        });
    }
    /**
     * Writes only the handle, which CREATOR reads back.
     */
    public @Override void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(coreObject);
    }
}
