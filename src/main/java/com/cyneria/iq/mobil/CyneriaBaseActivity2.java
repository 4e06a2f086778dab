/*
 * An activity base with the same remote-controller lifecycle as CyneriaBaseActivity. It gives the
 * sliding menu an empty View as its behind content and turns off both sliding and touch on the
 * content. The remote-controller panel is still attached to that SlidingMenu. In onResume the
 * library-loaded flag is checked first, before Wi-Fi and the box flags are read. The receiver is
 * registered in onResume and unregistered in onPause. onDestroy stops the service only when this
 * instance started it.
 */
package com.cyneria.iq.mobil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyneria.iq.utils.Helper;
import com.cyneria.iq.utils.RemoteControllerIQ;
import com.cyneria.iq.utils.RemoteControllerService;
import com.cyneria.iq.utils.WifiStatusChecker;
import com.dynatrace.android.callback.Callback;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * Same remote controller handling as CyneriaBaseActivity, but with the left sliding menu switched
 * off.
 */
public class CyneriaBaseActivity2 extends SlidingFragmentActivity{

	private Context mContext;
	private SlidingMenu mSlidingMenu;
	private Intent serviceIntent;

	private BroadcastReceiver foundSetTopBoxReceiver;
	private GlobalState applicationState;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Callback.onCreate(this);

		super.onCreate(savedInstanceState);
		mContext = this;
		// The behind content is a blank View, so the menu holds nothing of its own.
		setBehindContentView(new View(this));
		mSlidingMenu = getSlidingMenu();
		// Disabling sliding together with TOUCHMODE_NONE stops a swipe on the content from opening
		// the menu.
		mSlidingMenu.setSlidingEnabled(false); //Disabling slide case
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		//Remote Controller, if there is TV Box
		applicationState = GlobalState.getInstance();
		// The same receiver object must be registered in onResume and unregistered in onPause.
		foundSetTopBoxReceiver = RemoteControllerIQ.setTopBoxReceiver(applicationState,this,mSlidingMenu);
	}

	@Override
	public void onResume() {
		Callback.onResume(this);

		super.onResume();
		// The service check uses the activity context here. When the service is not running, this
		// resume only starts it and does no search.
		if (!Helper.isMyServiceRunning(RemoteControllerService.class, mContext))
		{
			registerService();
		}
		else {
			// The Wi-Fi and box checks are evaluated only after the remote-controller libraries
			// are reported as loaded.
			if(GlobalState.getInstance().isRemoteControllerLibsLoaded())
			{
				if(WifiStatusChecker.isWifiConnected(mContext) && !GlobalState.getInstance().hasConnectedTVBox() && !GlobalState.getInstance().hasFoundSetTopBoxAround())
				{
					RemoteControllerIQ.findSetTopBoxes(mContext);
				}
			}
		}
		// This rebuilds the options menu so subclass menu state reflects the current box and login
		// state.
		invalidateOptionsMenu();
		//Determine the size of sliding menu
		Helper.setSlidingMenuSize(mSlidingMenu, this);
		//Remote Controller, if there is TV Box
		LocalBroadcastManager.getInstance(this).registerReceiver(foundSetTopBoxReceiver, new IntentFilter("com.cyneria.iq.remote_controller_action_remote_controller"));
		// A connected box wins over a found box. Each findViewById check stops a second frame from
		// being added on later resumes. The second add always passes false, since no box is
		// connected in that branch.
		if (applicationState.hasConnectedTVBox())
		{
			if(findViewById(R.id.parentRemoteController)==null)//add only once
			{
				RemoteControllerIQ.addRemoteControllerFrame(mSlidingMenu, this, applicationState.hasConnectedTVBox());
			}
		}
		else if (applicationState.hasFoundSetTopBoxAround())
		{
			if(findViewById(R.id.parentRemoteControllerWellcome)==null)//add only once
			{
				RemoteControllerIQ.addRemoteControllerFrame(mSlidingMenu, this, applicationState.hasConnectedTVBox());
			}
		}
		else if (!applicationState.hasFoundSetTopBoxAround() && !applicationState.hasConnectedTVBox() && findViewById(R.id.parentRemoteController)!=null)
			//Kutanın seçilmediği durumda
		{
			// The frame is removed only when neither flag is set and the connected panel view
			// exists.
			RemoteControllerIQ.removeRemoteControllerFrame(mSlidingMenu,mContext);
		}

	}

	@Override
	public void onPause() {
		Callback.onPause(this);

		super.onPause();

		//Remote Controller, if there is TV Box
		RemoteControllerIQ.pauseRemoteControllerScreen(mSlidingMenu);
		// This matches the registration in onResume, so the receiver is never left registered
		// while paused.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(foundSetTopBoxReceiver);

	}

	@Override
	public void onDestroy() {
		Callback.onDestroy(this);

		super.onDestroy();
		// stopService runs only if registerService ran in this instance.
		unregisterService();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		//Determine the size of sliding menu
		Helper.setSlidingMenuSize(mSlidingMenu, this);
	}

	/*****************REMOTE CONTROLLER FOR IQ*****************/

	private void registerService()
	{
		// Register Service
		serviceIntent = new Intent(mContext, RemoteControllerService.class);
		// The intent is stored so unregisterService can stop this same service later.
		startService(serviceIntent);
	}
	/**
	 * If another instance started the service, serviceIntent is null here and the service keeps
	 * running.
	 */
	private void unregisterService()
	{
		//Stop service
		if (serviceIntent!=null)
			stopService(serviceIntent);
	}

	/*****************REMOTE CONTROLLER FOR IQ - END*****************/
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus) {
			// The flag is reapplied on each focus gain so the layout extends behind the navigation
			// bar.
			getWindow().getDecorView().setSystemUiVisibility((View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION));
		}
	}
	
	/*****************ANALYTICS - START*****************/
	
	@Override
	public void onStart()
	{
		// Each analytics override reports to Callback before delegating to super.
		Callback.onStart(this);

		super.onStart();
	}
	
	@Override
	public void onRestart()
	{
		Callback.onRestart(this);

		super.onRestart();
	}
	
	@Override
	public void onPostCreate(android.os.Bundle arg0)
	{
		Callback.onPostCreate(this);

		super.onPostCreate(arg0);
	};
	
	@Override
	public void onPostResume()
	{
		Callback.onPostResume(this);

		super.onPostResume();
	};
	
	@Override
	public void onStop()
	{
		Callback.onStop(this);

		super.onStop();
	}

	
	/*****************ANALYTICS - END*****************/


}
