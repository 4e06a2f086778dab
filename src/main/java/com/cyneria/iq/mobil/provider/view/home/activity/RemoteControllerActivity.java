/*
 * Abstract activity base that runs a remote controller feature behind the remoteControllerEnabled
 * flag, which survives recreation through the saved instance state. When the flag is set, onCreate
 * builds a broadcast receiver through RemoteControllerIQ and onResume registers it. onResume also
 * checks GlobalState, which starts RemoteControllerService or requests a scan for set top boxes.
 * onPause closes the remote UI and unregisters the receiver, and onDestroy stops the service.
 * Discovery results come back through onSetTopBoxListFound and onSetTopBoxDisconnected, which
 * place a fragment in the subclass's container and update the found flag and the optional
 * listener.
 */
package com.cyneria.iq.mobil.provider.view.home.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyneria.iq.fragments.RemoteControllerFragment;
import com.cyneria.iq.fragments.RemoteControllerWellcomeFragment;
import com.cyneria.iq.mobil.GlobalState;
import com.cyneria.iq.utils.Helper;
import com.cyneria.iq.utils.RemoteControllerIQ;
import com.cyneria.iq.utils.RemoteControllerService;
import com.cyneria.iq.utils.WifiStatusChecker;

@SuppressLint("Registered")
public abstract class RemoteControllerActivity extends TransparentStatusBarActivity implements RemoteControllerIQ.RemoteControllerStatusListener {
  /**
   * Bundle key for remoteControllerEnabled, written in onSaveInstanceState and read back in
   * onCreate.
   */
  private static final String KEY_STATE_REMOTE_CONTROLLER_ENABLED = "remote_controller_enabled";

  /**
   * Mirrors the last indicate call: true after indicateRemoteControllerFound and false after
   * indicateRemoteControllerNotFound.
   */
  private boolean remoteControllerFound;
  private boolean remoteControllerEnabled;
  /**
   * Null until initializeRemoteController runs. Registering and unregistering depend on it being
   * created first.
   */
  private BroadcastReceiver foundSetTopBoxReceiver;
  /**
   * Set only when this activity starts the service itself. If the service was already running,
   * this stays null and stopRemoteControllerService does nothing.
   */
  private Intent remoteControllerIntent;
  private RemoteControllerListener remoteControllerListener;

  public interface RemoteControllerListener {
    void onRemoteControllerFound();

    void onRemoteControllerNotFound();
  }

  protected RemoteControllerActivity() {
    this.remoteControllerFound = false;
    this.remoteControllerEnabled = false;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Restores the flag, so the receiver is rebuilt on recreation before onResume registers it.
    if (savedInstanceState != null) {
      remoteControllerEnabled = savedInstanceState.getBoolean(KEY_STATE_REMOTE_CONTROLLER_ENABLED, false);
    }
    if (remoteControllerEnabled) {
      initializeRemoteController();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Every resume starts from "not found". The status check below then moves to "found" only if
    // GlobalState reports a box.
    indicateRemoteControllerNotFound();
    if (remoteControllerEnabled) {
      registerRemoteControllerReceiver();
      checkRemoteControllerStatus();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (remoteControllerEnabled) {
      // Closes the remote UI first, then stops listening for set top box broadcasts.
      closeRemoteControl();
      unregisterRemoteControllerReceiver();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    if (remoteControllerEnabled) {
      stopRemoteControllerService();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // The flag is written before super so it is saved together with the rest of the state.
    outState.putBoolean(KEY_STATE_REMOTE_CONTROLLER_ENABLED, remoteControllerEnabled);

    super.onSaveInstanceState(outState);
  }

  // Used as callback method when a Set Top Box is found by the remote controller implementation.
  @Override
  public void onSetTopBoxListFound(boolean connectedSetTopBoxFound) {
    if (isFinishing()) {
      // Activity is finishing. Can't start with a fragment transaction.
      return;
    }

    // A connected box leads to RemoteControllerFragment; boxes that are only nearby lead to
    // RemoteControllerWellcomeFragment.
    Class targetClass = connectedSetTopBoxFound ? RemoteControllerFragment.class : RemoteControllerWellcomeFragment.class;
    String targetClassName = targetClass.getName();
    String targetClassSimpleName = targetClass.getSimpleName();

    Fragment targetFragment = Fragment.instantiate(this, targetClassName);
    FragmentManager fragmentManager = getSupportFragmentManager();
    // The fragment tag is the class's simple name. If that fragment is already added, no
    // transaction runs. For example, two calls with true replace the container once, and the
    // second call skips.
    Fragment fragment = fragmentManager.findFragmentByTag(targetClassSimpleName);
    boolean fragmentAdded = (fragment != null && fragment.isAdded());
    if (!fragmentAdded) {
      int containerId = remoteControllerFrameLayoutId();
      fragmentManager
              .beginTransaction()
              .replace(containerId, targetFragment, targetClassSimpleName)
              .commit();
    }
    // Runs even when no transaction was needed, so the listener hears "found" on every callback.
    indicateRemoteControllerFound();
  }

  @Override
  public void onSetTopBoxDisconnected() {
    if (isFinishing()) {
      // Activity is finishing. Can't start with a fragment transaction.
      return;
    }
    indicateRemoteControllerNotFound();
  }

  private void initializeRemoteController() {
    // The receiver is built with the application-wide GlobalState as context and this activity as
    // the status listener.
    foundSetTopBoxReceiver = RemoteControllerIQ.setTopBoxReceiver(GlobalState.getInstance(), this, this);
  }

  public void indicateRemoteControllerFound() {
    if (remoteControllerListener != null) {
      remoteControllerListener.onRemoteControllerFound();
    }
    remoteControllerFound = true;
  }

  public void indicateRemoteControllerNotFound() {
    if (remoteControllerListener != null) {
      remoteControllerListener.onRemoteControllerNotFound();
    }
    remoteControllerFound = false;
  }

  private void registerRemoteControllerReceiver() {
    // Only local broadcasts with this action reach foundSetTopBoxReceiver.
    IntentFilter theseSetTopBoxesAreBeingFound =
            new IntentFilter("com.cyneria.iq.remote_controller_action_remote_controller");
    LocalBroadcastManager.getInstance(this).registerReceiver(foundSetTopBoxReceiver, theseSetTopBoxesAreBeingFound);
  }

  private void unregisterRemoteControllerReceiver() {
    LocalBroadcastManager.getInstance(this).unregisterReceiver(foundSetTopBoxReceiver);
  }

  private void startRemoteControllerService() {
    remoteControllerIntent = new Intent(this, RemoteControllerService.class);
    startService(remoteControllerIntent);
  }

  private void stopRemoteControllerService() {
    if (remoteControllerIntent != null) {
      stopService(remoteControllerIntent);
    }
  }

  /**
   * @see {@link GlobalState#hasFoundSetTopBoxAround()} {@link GlobalState#hasConnectedTVBox()}
   */
  private void checkRemoteControllerStatus() {
    GlobalState globalState = GlobalState.getInstance();

    // If our service for the remote controller is not started already, start it.
    if (!Helper.isMyServiceRunning(RemoteControllerService.class, RemoteControllerActivity.this)) {
      // Starting the service is the only step on this path; no scan is requested until a later
      // check sees the service running.
      startRemoteControllerService();
    } else if (WifiStatusChecker.isWifiConnected(this)
            && globalState.isRemoteControllerLibsLoaded()
            && !globalState.hasConnectedTVBox()
            && !globalState.hasFoundSetTopBoxAround()) {
      RemoteControllerIQ.findSetTopBoxes(RemoteControllerActivity.this);
    }

    // The flags are read after the branch above. A nearby but unconnected box gives (false, true)
    // and leads to the welcome fragment.
    boolean connectedTvBoxFound = globalState.hasConnectedTVBox();
    boolean setTopBoxesFound = globalState.hasFoundSetTopBoxAround();

    if (!connectedTvBoxFound && !setTopBoxesFound) {
      indicateRemoteControllerNotFound();
    } else {
      onSetTopBoxListFound(connectedTvBoxFound);
    }
  }

  public boolean isRemoteControllerFound() {
    return remoteControllerFound;
  }

  public void setRemoteControllerListener(RemoteControllerListener remoteControllerListener) {
    this.remoteControllerListener = remoteControllerListener;
  }

  /**
   * Call this method to change remote controller service status.
   *
   * @param enabled If true, remote controller service will start.
   */
  public void updateRemoteControllerStatus(boolean enabled) {
    // Returns early when the flag is unchanged, so the receiver is never registered or
    // unregistered twice.
    if (remoteControllerEnabled == enabled) {
      // No need to updating status as it is same as before.
      return;
    }

    // Does what onCreate and onResume do for an enabled activity.
    if (enabled) {
      initializeRemoteController();
      registerRemoteControllerReceiver();
      checkRemoteControllerStatus();
    } else {
      // Does what onPause and onDestroy do, but resets the found state first so listeners are told
      // right away.
      indicateRemoteControllerNotFound();
      unregisterRemoteControllerReceiver();
      stopRemoteControllerService();
      closeRemoteControl();
    }

    // The flag changes only after the transition has run, so a failure partway through leaves the
    // old value.
    remoteControllerEnabled = enabled;
  }

  /**
   * View id of the container that onSetTopBoxListFound puts the remote controller fragments into.
   */
  public abstract int remoteControllerFrameLayoutId();

  public abstract void showRemoteControl();

  /**
   * Called on every pause while the feature is enabled, and when the feature is turned off.
   */
  public abstract void closeRemoteControl();
}
