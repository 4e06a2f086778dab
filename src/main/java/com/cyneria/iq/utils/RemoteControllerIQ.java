/*
 * Static helpers that discover set-top boxes through DcdController, pair with one, and show or
 * hide the remote-control panel in the right-hand sliding menu. A search clears the shared set-top
 * box list in CacheManagerServiceData and fills it box by box. When the search ends, one overload
 * sends a local broadcast (only if there was no error) and the other calls the caller's callback.
 * The receivers built by setTopBoxReceiver react to that broadcast by picking the most recently
 * paired box that is present in the list and pairing with it. Pairing then broadcasts a paired or
 * nonpaired action back to the same receiver. Paired box IDs are kept in a preference list, most
 * recent first, and the connected box is stored in GlobalState.
 */
package com.cyneria.iq.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyneria.dcdsdk.DcdCallbackHandler;
import com.cyneria.dcdsdk.DcdController;
import com.cyneria.dcdsdk.DcdError;
import com.cyneria.dcdsdk.DcdSetTopBox;
import com.cyneria.iq.fragments.RemoteControllerFragment;
import com.cyneria.iq.fragments.RemoteControllerWellcomeFragment;
import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.RemoteControllerIntroActivity;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.models.SetTopBoxObject;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.ArrayList;
import java.util.List;

// Remote Controller Helper Class
public class RemoteControllerIQ {
    public interface SetTopBoxCallback {
        public void completed(Object success);
        public void Error(String message);
    }

    /**
     * Callback for the overloads of findSetTopBoxes and pairMeWithSetTopbBox that report to a
     * caller instead of broadcasting. foundSetTopBox is called once the search ends, even after an
     * error. connectedSettopBox receives the pairing result.
     */
    public interface RemoteControllerCallback {
        public void foundSetTopBox();
        public void connectedSettopBox(Boolean connected);
    }

    /**
     * Listener used by the first setTopBoxReceiver overload. It gets onSetTopBoxListFound(false)
     * when a search found boxes, onSetTopBoxListFound(true) once pairing succeeds, and
     * onSetTopBoxDisconnected on a disconnect broadcast.
     */
    public interface RemoteControllerStatusListener {
        public void onSetTopBoxListFound(boolean connected);
        public void onSetTopBoxDisconnected();
    }

    /**
     * Installs the remote panel as the sliding menu's secondary (right) menu. It fills the panel
     * with the full remote fragment when remote is true and with the welcome fragment otherwise.
     * The context must be a SlidingFragmentActivity, because it is cast to one for the fragment
     * manager, window and resources. Both fragments use replace on R.id.remote_control_frame, so
     * calling this again swaps the fragment in the same frame.
     */
    public static void addRemoteControllerFrame(SlidingMenu mSlidingMenu, final Context context, final Boolean remote) {

        final FragmentTransaction ft = ((SlidingFragmentActivity)context).getSupportFragmentManager().beginTransaction();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((SlidingFragmentActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Closes whichever menu is open before the secondary menu is reconfigured.
        if(mSlidingMenu.isMenuShowing())
            mSlidingMenu.toggle();

        mSlidingMenu.setSlidingEnabled(true);
        mSlidingMenu.setSecondaryMenu(R.layout.remote_control_frame);
        // The offset is the screen width in pixels times a fraction read from a string resource.
        // For example, a 1080 px wide screen and a value of 0.25 give 270. A resource that doesn't
        // parse as a float throws NumberFormatException.
        int menuOffset = (int) (displaymetrics.widthPixels * Float.parseFloat(((SlidingFragmentActivity)context).getResources().getString(R.string.slidingMenuRightWidthMeasure)));
        mSlidingMenu.setSecondaryBehindOffset(menuOffset);
        mSlidingMenu.setSecondaryShadowDrawable(((SlidingFragmentActivity) context).getResources().getDrawable(R.drawable.sliding_menu_right_shadow));

        // In landscape, the offset set just above is overwritten with one computed from a separate
        // landscape fraction.
        if(((SlidingFragmentActivity)context).getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int menuOffsetLand = (int) (displaymetrics.widthPixels * Float.parseFloat(((SlidingFragmentActivity)context).getResources().getString(R.string.slidingMenuRightWidthMeasureLand)));
            mSlidingMenu.setSecondaryBehindOffset(menuOffsetLand);
        }
        if(remote)
        {
            addRemoteController(ft);
            // Sends an analytics page view each time the user opens the right menu, but only in
            // full remote mode.
            mSlidingMenu.setSecondaryOnOpenListner(new SlidingMenu.OnOpenListener() {
                @Override
                public void onOpen() {
                    ArrayList<String> pageParams = new ArrayList<String>();
                    pageParams.add("CompanionRemote");
                    pageParams.add("Open");
                    if(remote)
                        Helper.sendAnalyticsPageViewNew(context, pageParams);
                }
            });

        }else{
            // Without a connected box the right menu shows the welcome fragment. No open listener
            // is set in this branch, so a listener set by an earlier call stays in place.
            addRemoteControllerIntro(ft);
        }

        // LEFT_RIGHT enables both menus; removeRemoteControllerFrame sets the mode back to LEFT.
        mSlidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
    }

    /**
     * Undoes addRemoteControllerFrame. It closes the secondary menu if shown, restricts the
     * sliding menu to the left menu and drops the open listener. It then removes whichever of the
     * two remote fragments is attached, found by the tags used when they were added. Each removal
     * commits its own transaction: ft for the remote fragment and ft2 for the welcome fragment.
     */
    public static void removeRemoteControllerFrame(SlidingMenu slidingMenu, final Context context) {
        FragmentManager fragmentManager = ((SlidingFragmentActivity)context).getSupportFragmentManager();
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        final FragmentTransaction ft2 = ((SlidingFragmentActivity)context).getSupportFragmentManager().beginTransaction();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((SlidingFragmentActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // The null check covers a sliding menu that has no secondary view set.
        if (slidingMenu.getSecondaryMenu() != null && slidingMenu.getSecondaryMenu().isShown())
            slidingMenu.toggle();

        slidingMenu.setMode(SlidingMenu.LEFT);
        slidingMenu.setSecondaryOnOpenListner(null);
        RemoteControllerFragment fragment = (RemoteControllerFragment) fragmentManager.findFragmentByTag("com.cyneria.iq.remote_controller_fragment");
        RemoteControllerWellcomeFragment fragment2 = (RemoteControllerWellcomeFragment) fragmentManager.findFragmentByTag("com.cyneria.iq.remote_controller_intro_fragment");
        if (fragment != null)
            removeRemoteController(fragment, ft);
        if (fragment2 != null)
            removeRemoteControllerWellcome(fragment2, ft2);
    }

    private static void removeRemoteControllerWellcome(Fragment fragment, FragmentTransaction ft2) {
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state, but the change is then absent from that saved state.
        ft2.remove(fragment).commitAllowingStateLoss();
    }

    private static void removeRemoteController(Fragment fragment, FragmentTransaction ft) {
        ft.remove(fragment).commitAllowingStateLoss();
    }

    /**
     * Starts a set-top box search only if the remote-controller settings switch is on. The shared
     * cache list is cleared first in either case, so with the switch off the list is left empty.
     * The first handler receives one DcdSetTopBox per call. The second handler runs when the
     * search ends and is the only one that notifies anyone, through a local broadcast that
     * setTopBoxReceiver picks up.
     */
    public static void findSetTopBoxes(Context context) {
        Boolean allowSetTopBoxfinder = Helper.getRemoteControllerPrefBoolean(context, "com.cyneria.iq.remote_controller_seetings_switch_screen");
        DcdController.appContext = context;
        DcdController.getInstance().logToConsole(true);

        // Clearing here keeps boxes from a previous search out of this one, so the receiver's size
        // check only sees boxes found now.
        CacheManagerServiceData.getInstance().getSetTopBoxListFromCache().clear();

        if(allowSetTopBoxfinder)
            DcdController.getInstance().findSetTopBoxes(new DcdCallbackHandler() {
                @Override
                public void handle(Object o, DcdError dcdError) {
                    if (dcdError != null) {
                        String error = "error finding stb : " + dcdError.getMessage();
                    } else {
                        DcdSetTopBox stb = (DcdSetTopBox) o;

                        String found = "stb.ID : " + stb.getID();
                        String foundName = "stb.name : " + stb.getName();
                        String foundLocation = "stb.location : " + stb.getLocation();
                        String founAth = "stb.authToken : " + stb.getAuthToken();
                        // Each found box is wrapped as not connected and not paired; the receiver
                        // decides later whether to pair.
                        SetTopBoxObject setTopBoxObject = new SetTopBoxObject();
                        setTopBoxObject.setDeviceName(stb.getName());
                        setTopBoxObject.setSetTopBoxProperties(stb);
                        setTopBoxObject.setIsConnected(false);
                        setTopBoxObject.setIsPaired(false);

                        // Duplicates are filtered with contains, which means with
                        // SetTopBoxObject's equals.
                        if (!CacheManagerServiceData.getInstance().getSetTopBoxListFromCache().contains(setTopBoxObject))
                            CacheManagerServiceData.getInstance().getSetTopBoxListFromCache().add(setTopBoxObject);
                    }
                }
            }, new DcdCallbackHandler() {
                @Override
                public void handle(Object o, DcdError dcdError) {
                    // Handle no more STBs in range
                    if (dcdError != null) {
                        String error = "error finding : " + dcdError.getMessage();
                    } else {

                        // The action is the shared remote-controller action, and the actual event
                        // travels in the IntentActionName extra that the receivers compare
                        // against. Nothing is broadcast if the search ends with an error.
                        Intent i = new Intent("com.cyneria.iq.remote_controller_action_remote_controller");
                        i.putExtra("IntentActionName", "com.cyneria.iq.remote_controller_action_found_settopbox");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                    }


                }
            });
    }

    /**
     * Runs the same search as the one-argument overload, with three differences. It sets
     * GlobalState's found flag for each box. It may open the intro activity for the first box. It
     * reports the end of the search through callback instead of a broadcast.
     */
    public static void findSetTopBoxes(Context context, final RemoteControllerCallback callback) {
        Boolean allowSetTopBoxfinder = Helper.getRemoteControllerPrefBoolean(context, "com.cyneria.iq.remote_controller_seetings_switch_screen");
        DcdController.appContext = context;
        DcdController.getInstance().logToConsole(true);

        CacheManagerServiceData.getInstance().getSetTopBoxListFromCache().clear();


        if(allowSetTopBoxfinder)
            DcdController.getInstance().findSetTopBoxes(new DcdCallbackHandler() {
                @Override
                public void handle(Object o, DcdError dcdError) {
                    if (dcdError != null) {
                        String error = "error finding stb : " + dcdError.getMessage();
                    } else {
                        DcdSetTopBox stb = (DcdSetTopBox) o;

                        String found = "stb.ID : " + stb.getID();
                        String foundName = "stb.name : " + stb.getName();
                        String foundLocation = "stb.location : " + stb.getLocation();
                        String founAth = "stb.authToken : " + stb.getAuthToken();
                        SetTopBoxObject setTopBoxObject = new SetTopBoxObject();
                        setTopBoxObject.setDeviceName(stb.getName());
                        setTopBoxObject.setSetTopBoxProperties(stb);
                        setTopBoxObject.setIsConnected(false);
                        setTopBoxObject.setIsPaired(false);
                        // Set for every box reported, including a box already in the list.
                        GlobalState.getInstance().setHasFoundSetTopxAround(true);
                        boolean isFirstBoxAdded = false;
                        if (!CacheManagerServiceData.getInstance().getSetTopBoxListFromCache().contains(setTopBoxObject)) {
                            CacheManagerServiceData.getInstance().getSetTopBoxListFromCache().add(setTopBoxObject);
                            // Example: boxes A then B are reported. Adding A makes the size 1, so
                            // the flag is true; adding B makes it 2, so the flag is false. If A is
                            // reported again, contains skips it and the flag stays false.
                            isFirstBoxAdded = CacheManagerServiceData.getInstance().getSetTopBoxListFromCache().size() == 1;
                        }

                        Boolean isUserNotFirsClickOnRemoteControllerSlidingMenu = Helper.getPrefBoolean(context, "com.cyneria.iq.remote_controller_first_found");
                        // This check runs for every box reported. While the preference stays
                        // false, only the first box added in this search starts the intro activity.
                        if (isUserNotFirsClickOnRemoteControllerSlidingMenu == false && isFirstBoxAdded)
                        {
                            Intent homeActivityIntent =  new Intent(context, RemoteControllerIntroActivity.class);
                            // FLAG_ACTIVITY_NEW_TASK is required when startActivity is called from
                            // a context that is not an activity, and the context here may be any
                            // kind.
                            homeActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(homeActivityIntent);
                        }
                    }
                }
            }, new DcdCallbackHandler() {
                @Override
                public void handle(Object o, DcdError dcdError) {
                    // Handle no more STBs in range
                    if (dcdError != null) {
                        String error = "error finding : " + dcdError.getMessage();
                    }
                    // Called whether or not the search ended with an error, so this callback alone
                    // doesn't tell the two apart.
                    callback.foundSetTopBox();

                }
            });
    }

    /**
     * Pairs with the given box and reports the outcome by local broadcast. On success the box
     * becomes GlobalState's connected box, its ID moves to the front of the stored paired list,
     * and the paired action is sent. On failure the nonpaired action is sent with Paired=false and
     * Error=true.
     */
    public static void pairMeWithSetTopbBox(final Context context, final SetTopBoxObject setTopBox) {
        final List<String> pairedSetTopBoxList = Helper.getPairedDeviceListFromPref(context, "com.cyneria.iq.remote_controller_paired_device_pref_string");
        final Intent intent = new Intent("com.cyneria.iq.remote_controller_action_remote_controller");

        setTopBox.getSetTopBoxProperties().pair(new DcdCallbackHandler() {
            @Override
            public void handle(Object o, DcdError dcdError) {
                // Success requires both no error and a non-empty auth token on the box after
                // pairing.
                if (dcdError == null && setTopBox.getSetTopBoxProperties().getAuthToken().length() > 0) {
                    String success = "Device paired : " + setTopBox.getSetTopBoxProperties().getAuthToken();
                    setTopBox.setIsPaired(true);
                    // BoxName is added only for a non-empty name; otherwise the receiver falls
                    // back to an empty string.
                    if (setTopBox.getDeviceName() != null && !setTopBox.getDeviceName().equals("")) {
                        intent.putExtra("BoxName", setTopBox.getDeviceName());
                    }
                    GlobalState.getInstance().setConnectedsetTopBoxName(setTopBox.getDeviceName());
                    GlobalState.getInstance().setConnectedSetTopBox(setTopBox);
                    // Removing an existing entry before inserting at index 0 keeps each ID once
                    // and orders the list most recent first. For example, [B, A] becomes [A, B]
                    // after pairing A.
                    if (pairedSetTopBoxList.contains(setTopBox.getSetTopBoxProperties().getID()))
                        pairedSetTopBoxList.remove(setTopBox.getSetTopBoxProperties().getID());

                    pairedSetTopBoxList.add(0, setTopBox.getSetTopBoxProperties().getID());
                    // The order matters to setTopBoxReceiver, which tries paired IDs from the
                    // front and pairs with the first one found nearby.
                    Helper.putPairedDeviceListToPref(context, "com.cyneria.iq.remote_controller_paired_device_pref_string", pairedSetTopBoxList);

                    ArrayList<String> pageParams = new ArrayList<String>() ;

                    pageParams.add("CompanionRemote");
                    pageParams.add("Paired");
                    pageParams.add(setTopBox.getSetTopBoxProperties().getModel());
                    Helper.sendAnalyticsPageViewNew(context, pageParams);
                    intent.putExtra("IntentActionName", "com.cyneria.iq.remote_controller_action_remote_controller_paired");
                } else {
                    String failure = "Error pairing : " + setTopBox.getSetTopBoxProperties().getAuthToken();
                    intent.putExtra("Paired", false);
                    intent.putExtra("Error", true);
                    intent.putExtra("IntentActionName", "com.cyneria.iq.remote_controller_action_remote_controller_nonpaired");

                }
                // Sent from both branches with the same intent; the registered setTopBoxReceiver
                // dispatches on IntentActionName.
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

            }
        });
    }

    /**
     * Same pairing as the two-argument overload, but it reports the result through callback
     * instead of sending a broadcast.
     */
    public static void pairMeWithSetTopbBox(final Context context, final SetTopBoxObject setTopBox, final RemoteControllerCallback callback) {
        final List<String> pairedSetTopBoxList = Helper.getPairedDeviceListFromPref(context, "com.cyneria.iq.remote_controller_paired_device_pref_string");
        final Intent intent = new Intent("com.cyneria.iq.remote_controller_action_remote_controller");

        setTopBox.getSetTopBoxProperties().pair(new DcdCallbackHandler() {
            @Override
            public void handle(Object o, DcdError dcdError) {
                if (dcdError == null && setTopBox.getSetTopBoxProperties().getAuthToken().length() > 0) {
                    String success = "Device paired : " + setTopBox.getSetTopBoxProperties().getAuthToken();
                    setTopBox.setIsPaired(true);
                    if (setTopBox.getDeviceName() != null && !setTopBox.getDeviceName().equals("")) {
                        intent.putExtra("BoxName", setTopBox.getDeviceName());
                    }
                    GlobalState.getInstance().setConnectedsetTopBoxName(setTopBox.getDeviceName());
                    // Only this overload sets the connected flag itself; with the broadcasting
                    // overload, the receiver sets it when the paired action arrives.
                    GlobalState.getInstance().setHasConnectedTVBox(true);
                    GlobalState.getInstance().setConnectedSetTopBox(setTopBox);
                    if (pairedSetTopBoxList.contains(setTopBox.getSetTopBoxProperties().getID()))
                        pairedSetTopBoxList.remove(setTopBox.getSetTopBoxProperties().getID());

                    pairedSetTopBoxList.add(0, setTopBox.getSetTopBoxProperties().getID());
                    Helper.putPairedDeviceListToPref(context, "com.cyneria.iq.remote_controller_paired_device_pref_string", pairedSetTopBoxList);

                    ArrayList<String> pageParams = new ArrayList<String>() ;

                    pageParams.add("CompanionRemote");
                    pageParams.add("Paired");
                    pageParams.add(setTopBox.getSetTopBoxProperties().getModel());
                    Helper.sendAnalyticsPageViewNew(context, pageParams);
                    callback.connectedSettopBox(true);
                } else {
                    String failure = "Error pairing : " + setTopBox.getSetTopBoxProperties().getAuthToken();
                    callback.connectedSettopBox(false);
                }

            }
        });
    }

    private static void addRemoteController(FragmentTransaction ft) {

        RemoteControllerFragment fragment = new RemoteControllerFragment();
        // This tag is the one removeRemoteControllerFrame looks up, so the two must stay equal.
        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                .replace(R.id.remote_control_frame, fragment, "com.cyneria.iq.remote_controller_fragment").commitAllowingStateLoss();


    }

    private static void addRemoteControllerIntro(FragmentTransaction ft) {


        RemoteControllerWellcomeFragment fragment = new RemoteControllerWellcomeFragment();
        // This tag must match the one removeRemoteControllerFrame looks up for the welcome
        // fragment.
        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                .replace(R.id.remote_control_frame, fragment, "com.cyneria.iq.remote_controller_intro_fragment").commitAllowingStateLoss();

    }

    /**
     * If a menu is open, it is toggled after one second on a Handler bound to the calling thread,
     * so that thread needs a Looper. The menu state is checked now, not when the toggle runs, so a
     * menu closed during that second would be opened again.
     */
    public static void pauseRemoteControllerScreen(final SlidingMenu slidingMenu) {
        if (slidingMenu.isMenuShowing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    slidingMenu.toggle(true);
                }
            }, 1000);
        }
    }

    /**
     * Builds a receiver for the shared remote-controller broadcast that dispatches on the
     * IntentActionName extra and reports state through the listener. The found action starts
     * automatic pairing with a remembered box. The pairing result later arrives here again as the
     * paired or nonpaired action.
     */
    public static BroadcastReceiver setTopBoxReceiver(final GlobalState globalState, final Activity activity, final RemoteControllerStatusListener remoteControllerStatusListener) {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent.getExtras().getString("IntentActionName").equals("com.cyneria.iq.remote_controller_action_found_settopbox") ) {
                    Boolean paired = false;
                    SetTopBoxObject setTopBox = null;
                    // The found flag is reset first and set back to true only if the cache holds
                    // at least one box.
                    globalState.setHasFoundSetTopxAround(false);

                    List<String> pairedSetTopBoxList = Helper.getPairedDeviceListFromPref(context, "com.cyneria.iq.remote_controller_paired_device_pref_string");

                    if (CacheManagerServiceData.getInstance().getSetTopBoxListFromCache().size() > 0) {
                        remoteControllerStatusListener.onSetTopBoxListFound(false);
                        globalState.setHasFoundSetTopxAround(true);
                        // Paired IDs are walked in stored order, most recent first, and the first
                        // one matching any cached box wins. The paired flag is needed because the
                        // inner break exits only the inner loop. For example, stored [A, B] with
                        // cache {B, A} picks A.
                        for (String id : pairedSetTopBoxList) {
                            for (SetTopBoxObject setTopBoxObject : CacheManagerServiceData.getInstance().getSetTopBoxListFromCache()) {
                                if (id.equals(setTopBoxObject.getSetTopBoxProperties().getID())) {
                                    paired = true;
                                    setTopBox = setTopBoxObject;
                                    break;
                                }
                            }
                            if (paired)
                                break;
                        }

                        if (setTopBox != null) {

                            // The pairing result comes back to this receiver as another broadcast.
                            pairMeWithSetTopbBox(context, setTopBox);
                        }
                    }
                    // Runs for every found broadcast, even with an empty list, so the options menu
                    // reflects the reset flag.
                    activity.invalidateOptionsMenu();
                } else if (intent.getExtras().getString("IntentActionName").equals("com.cyneria.iq.remote_controller_action_connection_disconnected")) {
                    remoteControllerStatusListener.onSetTopBoxDisconnected();
                    globalState.setHasFoundSetTopxAround(false);
                    globalState.setHasConnectedTVBox(false);
                    activity.invalidateOptionsMenu();
                } else if (intent.getExtras().getString("IntentActionName").equals("com.cyneria.iq.remote_controller_action_remote_controller_paired")) {
                    globalState.setHasConnectedTVBox(true);
                    // The flag was set to true on the line above, so the listener gets true here.
                    remoteControllerStatusListener.onSetTopBoxListFound(globalState.hasConnectedTVBox());
                    String boxName = intent.getExtras().getString("BoxName", "");
                    String setTopBoxSuccessfulParingPopUpString = context.getResources().getString(R.string.remote_controller_successful_auto_paired_message);
                    // The message resource holds a # placeholder: from is its index, and to marks
                    // the end of the box name that replaces it. For example, with # at 10 and the
                    // name Living Room (11 characters), characters 10 to 21 are coloured cyan.
                    int from = setTopBoxSuccessfulParingPopUpString.indexOf("#");
                    int to = boxName.length() + from;
                    Toast.makeText(context, Helper.setColorToString(setTopBoxSuccessfulParingPopUpString.replace("#", boxName), Color.CYAN, from, to), Toast.LENGTH_LONG).show();
                } else if (intent.getExtras().getString("IntentActionName").equals("com.cyneria.iq.remote_controller_action_remote_controller_nonpaired")) {

                    Toast.makeText(activity, activity.getResources().getString(R.string.remote_controller_error_auto_paired_message), Toast.LENGTH_SHORT).show();
                }

            }
        };
    }

    /**
     * Same dispatch as the listener overload, but it updates the sliding menu directly. A found
     * action installs the welcome panel, a disconnect removes the panel, and the paired action
     * swaps in the full remote panel.
     */
    public static BroadcastReceiver setTopBoxReceiver(final GlobalState globalState, final Activity activity, final SlidingMenu mSlidingMenu) {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent.getExtras().getString("IntentActionName").equals("com.cyneria.iq.remote_controller_action_found_settopbox") ) {
                    Boolean paired = false;
                    SetTopBoxObject setTopBox = null;
                    globalState.setHasFoundSetTopxAround(false);

                    List<String> pairedSetTopBoxList = Helper.getPairedDeviceListFromPref(context, "com.cyneria.iq.remote_controller_paired_device_pref_string");

                    if (CacheManagerServiceData.getInstance().getSetTopBoxListFromCache().size() > 0) {
                        // Boxes are nearby but none is paired yet, so the right menu gets the
                        // welcome fragment.
                        RemoteControllerIQ.addRemoteControllerFrame(mSlidingMenu, activity, false);
                        globalState.setHasFoundSetTopxAround(true);
                        for (String id : pairedSetTopBoxList) {
                            for (SetTopBoxObject setTopBoxObject : CacheManagerServiceData.getInstance().getSetTopBoxListFromCache()) {
                                if (id.equals(setTopBoxObject.getSetTopBoxProperties().getID())) {
                                    paired = true;
                                    setTopBox = setTopBoxObject;
                                    break;
                                }
                            }
                            if (paired)
                                break;
                        }

                        if (setTopBox != null){
                            pairMeWithSetTopbBox(context, setTopBox);
                        }
                    }
                    activity.invalidateOptionsMenu();


                } else if (intent.getExtras().getString("IntentActionName").equals("com.cyneria.iq.remote_controller_action_connection_disconnected")) {
                    RemoteControllerIQ.removeRemoteControllerFrame(mSlidingMenu, activity);
                    globalState.setHasFoundSetTopxAround(false);
                    globalState.setHasConnectedTVBox(false);

                    activity.invalidateOptionsMenu();
                } else if (intent.getExtras().getString("IntentActionName").equals("com.cyneria.iq.remote_controller_action_remote_controller_paired")) {
                    globalState.setHasConnectedTVBox(true);
                    // The flag was just set, so true is passed and the full remote fragment
                    // replaces the welcome one.
                    RemoteControllerIQ.addRemoteControllerFrame(mSlidingMenu, activity, globalState.hasConnectedTVBox());
                    String boxName = intent.getExtras().getString("BoxName", "");
                    String setTopBoxSuccessfulParingPopUpString = context.getResources().getString(R.string.remote_controller_successful_auto_paired_message);
                    int from = setTopBoxSuccessfulParingPopUpString.indexOf("#");
                    int to = boxName.length() + from;
                    Toast.makeText(context, Helper.setColorToString(setTopBoxSuccessfulParingPopUpString.replace("#", boxName), Color.CYAN, from, to), Toast.LENGTH_LONG).show();
                } else if (intent.getExtras().getString("IntentActionName").equals("com.cyneria.iq.remote_controller_action_remote_controller_nonpaired")) {

                    Toast.makeText(activity, activity.getResources().getString(R.string.remote_controller_error_auto_paired_message), Toast.LENGTH_SHORT).show();
                }

            }
        };
    }

    /**
     * Sends a single click of keyCode to the box; the completion handler ignores both the result
     * and any error.
     */
    public static void sendRemoteKey(DcdSetTopBox setToxBoxObject, DcdSetTopBox.DcdRemoteKeyCode keyCode)
    {
        setToxBoxObject.sendRemoteKey(keyCode, DcdSetTopBox.DcdKeyPressType.Click, new DcdCallbackHandler() {
            @Override
            public void handle(Object o, DcdError dcdError) {

            }
        });
    }
}
