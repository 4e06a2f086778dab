/*
 * Static helpers that send playback commands to the connected set-top box through the Dcd SDK and
 * report back through OTTControllerCallback. Most commands make the SDK call inside an AsyncTask's
 * background method, while stopOTT calls it on the caller's thread; none switch threads before
 * invoking the callback. GlobalState supplies the connected box and the player-on-TV flag that
 * pressSend2Tv reads to choose between sending and stopping. The trigger methods go in order:
 * getTriggerBroadcast builds a receiver, startTrigger starts the SDK trigger and registers it, and
 * stopTrigger stops and unregisters that same receiver.
 */
package com.cyneria.iq.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyneria.dcdsdk.DcdCallbackHandler;
import com.cyneria.dcdsdk.DcdError;
import com.cyneria.dcdsdk.DcdSetTopBox;
import com.cyneria.iq.mobil.GlobalState;

public class OTTController {

    /**
     * Stops startTrigger from registering twice. It is reset whenever stopTrigger runs, even if
     * stopping the trigger throws.
     */
    public static boolean isRegistered=false;
    /**
     * succesfull receives null for send, pause and seek, the SDK's result object for status and
     * stop, and the broadcast Intent for trigger events; error receives the SDK error.
     */
    public interface OTTControllerCallback{
        void succesfull(Object responseObject);
        void error(DcdError error);
    };

    /**
     * Expects GlobalState to hold a connected set-top box, since every getter in the chain is
     * dereferenced.
     */
    public static boolean checkOTTStatus() {
        return (GlobalState.getInstance().getConnectedSetTopBox().getSetTopBoxProperties().supportsFeature(DcdSetTopBox.DcdSetTopBoxFeature.OTT));
    }

    /**
     * The SDK call takes the ids in the order product, usage spec, asset, source client code,
     * party role, then the offset. A failure clears the player-on-TV flag before reporting;
     * success leaves the flag as it is.
     */
    public static void send2TV(Activity activity, final DcdSetTopBox setTopBox,final String productId,final String asset_id,final String  usage_spec_id,final String sourceClientCode,final String partyRoleId, final int offset, final OTTControllerCallback callback) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                    setTopBox.playProduct(productId, usage_spec_id, asset_id, sourceClientCode, partyRoleId, offset, new DcdCallbackHandler() {
                        @Override
                        public void handle(Object o, DcdError dcdError) {
                            if (dcdError == null) {
                                callback.succesfull(null);
                            } else {
                                GlobalState.getInstance().setPlayerOnTv(false);
                                callback.error(dcdError);
                            }
                        }
                });
                return null;
            }
        }.execute();
    }

    public static void pauseOTT(Context context, final OTTControllerCallback callback){
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                GlobalState.getInstance().getConnectedSetTopBox().getSetTopBoxProperties().ottPause(new DcdCallbackHandler() {
                    @Override
                    public void handle(Object o, DcdError dcdError) {
                        if (dcdError == null){
                            callback.succesfull(null);
                        }else{
                            callback.error(dcdError);
                        }
                    }
                });
                return null;
            }
        }.execute();

    }

    /**
     * The SDK handler is empty, so no result or error reaches the caller; resumePlay issues the
     * same command.
     */
    public static void playOTT(Context context){
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                GlobalState.getInstance().getConnectedSetTopBox().getSetTopBoxProperties().ottPlay(new DcdCallbackHandler() {
                    @Override
                    public void handle(Object o, DcdError dcdError) {
                    }
                });
                return null;
            }
        }.execute();

    }

    /**
     * Runs the SDK call on the calling thread. On success it clears the player-on-TV flag and
     * invalidates the options menu so it is rebuilt for the new state, then calls back with the
     * SDK's object.
     */
    public static void stopOTT(Activity activity, final OTTControllerCallback callback){

        GlobalState.getInstance().getConnectedSetTopBox().getSetTopBoxProperties().ottStop(new DcdCallbackHandler() {
            @Override
            public void handle(Object o, DcdError dcdError) {
                if (dcdError == null) {
                    GlobalState.getInstance().setPlayerOnTv(false);
                    activity.invalidateOptionsMenu();
                    callback.succesfull(o);
                }else{
                    callback.error(dcdError);
                }
            }
        });
    }

    /**
     * offset is passed to the SDK unchanged; the outcome is reported as in pauseOTT.
     */
    public static void seekOTT(Context context, final int offset, final OTTControllerCallback callback){
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                GlobalState.getInstance().getConnectedSetTopBox().getSetTopBoxProperties().ottSeek(offset, new DcdCallbackHandler() {
                    @Override
                    public void handle(Object o, DcdError dcdError) {
                        if (dcdError == null){
                            callback.succesfull(null);
                        }else{
                            callback.error(dcdError);
                        }
                    }
                });
                return null;
            }
        }.execute();
    }

    public static void statusOfOTT(Context context, final OTTControllerCallback callback){

        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                GlobalState.getInstance().getConnectedSetTopBox().getSetTopBoxProperties().ottStatus(new DcdCallbackHandler() {
                    @Override
                    public void handle(Object o, DcdError dcdError) {
                        if (dcdError == null) {
                            callback.succesfull(o);
                        }else{
                            callback.error(dcdError);
                        }
                    }
                });
                return null;
            }
        }.execute();
    }

    /**
     * Toggle: when the box lacks OTT nothing happens and the callback is never invoked; otherwise
     * it sends when no player is on the TV and stops when one is. The ids map onto send2TV as
     * assetID to asset_id, productSpecID to usage_spec_id, mediaSourceID to sourceClientCode and
     * mediaSourceSystemID to partyRoleId.
     */
    public static void pressSend2Tv(Activity activity, OTTControllerCallback callback,DcdSetTopBox setTopBox,String productId,String assetID,String productSpecID,String mediaSourceID,String mediaSourceSystemID,int seekTime){
        if(checkOTTStatus()) {
            if (!GlobalState.getInstance().isPlayerOnTv()) {
                send2TV(activity, setTopBox,productId,assetID,productSpecID,mediaSourceID,mediaSourceSystemID,seekTime, callback);
            } else {
                stopOTT(activity, callback);
            }
        }
    }

    public static void resumePlay(Context context){
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                GlobalState.getInstance().getConnectedSetTopBox().getSetTopBoxProperties().ottPlay(new DcdCallbackHandler() {
                    @Override
                    public void handle(Object o, DcdError dcdError) {
                    }
                });
                return null;
            }
        }.execute();

    }


    /**
     * A second call while isRegistered is true returns at once, even with a different receiver,
     * which then is not registered. The trigger starts before the receiver is registered for the
     * three SDK actions, and LocalBroadcastManager delivers only broadcasts sent through it in
     * this process.
     */
    public static void startTrigger(Context context, BroadcastReceiver broadcastReceiver) {
        if(isRegistered) {
            return;
        }

        GlobalState.getInstance().getConnectedSetTopBox().getSetTopBoxProperties().triggerStart();
        IntentFilter astraGlobalIntentFilter = new IntentFilter();
        astraGlobalIntentFilter.addAction("DcdSdkTriggerStartedNotification");
        astraGlobalIntentFilter.addAction("DcdSdkTriggerReceivedNotification");
        astraGlobalIntentFilter.addAction("DcdSdkTriggerStoppedNotification");
        LocalBroadcastManager.getInstance(context).registerReceiver(
                broadcastReceiver,
                astraGlobalIntentFilter);
        isRegistered = true;
    }

    /**
     * Forwards each matching Intent unfiltered, so the callback tells started, received and
     * stopped events apart by getAction.
     */
    public static BroadcastReceiver getTriggerBroadcast(final OTTControllerCallback callback){
        BroadcastReceiver astraGlobalReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String msg="Got broadcast : " + intent.getAction();
                callback.succesfull(intent);
            }
        };

        return astraGlobalReceiver;
    }

    /**
     * The receiver is unregistered and isRegistered cleared even if triggerStop throws. Any
     * Exception or Error thrown by triggerStop is caught and dropped.
     */
    public static void stopTrigger(Context context, BroadcastReceiver broadcastReceiver){

        try {
            GlobalState.getInstance().getConnectedSetTopBox().getSetTopBoxProperties().triggerStop();
        } catch (Exception e) {
            String msg = "ROME parse error: " + e.toString();
        }
        catch (Error e1) {
            String msg="ROME parse error2: " + e1.toString();
        }
        finally {
            // Pass the same receiver instance that startTrigger registered, since unregistering
            // matches by instance.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
            isRegistered = false;
        }
    }

}
