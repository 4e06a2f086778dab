/*
 * Splits the set-top boxes in the shared cache into two lists: boxes whose ID is in the stored
 * paired list, and the rest. A persisted remote switch enables or disables the whole screen. A
 * scan clears the cache and shows progress; when the search reports back, it refills both lists
 * and tries to connect the stored boxes one after another. Tapping a box in either list pairs with
 * it directly. All results go through fillDeviceList, which rebuilds the lists from
 * availableSetTopBoxList and the stored IDs, and through connectedToSetTopBox, which sets the
 * shared connected flag and shows the outcome.
 */
package com.cyneria.iq.mobil;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.cyneria.iq.adapters.SetTopBoxAdapter;
import com.cyneria.iq.mobil.customViews.RobotoButton;
import com.cyneria.iq.mobil.customViews.TextViewRoboto;
import com.cyneria.iq.mobil.provider.base.activity.BaseActivity;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.manager.firebase.common.PageMapping;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.models.SetTopBoxObject;
import com.cyneria.iq.utils.Helper;
import com.cyneria.iq.utils.RemoteControllerIQ;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Set-top box list of the newer screens (account page, remote drawer, remote intro): the remote
 * switch, a scan, the stored (paired) boxes and the other boxes found around. Tapping a box pairs
 * with it, a long click on a stored box forgets it. Same stores as SetTopBoxListPreferences.
 */
public class SetTopBoxListPreferencesNew extends BaseActivity {

	/**
	 * The switch key holds the remote on/off value. The paired key holds the stored box IDs in
	 * order, read and written through Helper.
	 */
	private static final String PREF_SWITCH = "com.cyneria.iq.remote_controller_seetings_switch_screen";
	private static final String PREF_PAIRED = "com.cyneria.iq.remote_controller_paired_device_pref_string";

	private Context mContext;
	/**
	 * These are the adapters' backing lists. They are cleared and refilled in place, never
	 * replaced, because each adapter keeps its list object.
	 */
	private final List<SetTopBoxObject> lstPairedDevice = new ArrayList<SetTopBoxObject>();
	private final List<SetTopBoxObject> lstNonPairedDevice = new ArrayList<SetTopBoxObject>();
	/**
	 * Read from the cache in onCreate and again each time a scan reports back.
	 */
	private List<SetTopBoxObject> availableSetTopBoxList;
	/**
	 * Walks a copy of the stored boxes during automatic connection; pair advances it after each
	 * failure.
	 */
	private Iterator<SetTopBoxObject> boxIterator;

	private Switch swictchControllerSettings;
	private LinearLayout rltLytRemoteControllerSettings, lnrLytProgressBar;
	private RobotoButton btnScanSetTopBoxes;
	private TextViewRoboto txtEmptyPairedSetTopxList, txtEmptyNonPairedSetTopxList, txtViewInfo;
	private ProgressBar prgsPairingProcess;
	private ListView lstViewAvailableDevice, lstViewPairedDevice;
	private SetTopBoxAdapter adapterPairedDevice, adapterNonPairedDevice;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_remote_controller_preference);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(PageMapping.REMOTE_SETTINGS.pageName);
		}

		lstViewAvailableDevice = (ListView) findViewById(android.R.id.list);
		lstViewPairedDevice = (ListView) findViewById(R.id.pairedDeviceList);
		txtEmptyPairedSetTopxList = (TextViewRoboto) findViewById(R.id.txtEmptyPairedSetTopxList);
		txtEmptyNonPairedSetTopxList = (TextViewRoboto) findViewById(R.id.txtEmptyNonPairedSetTopxList);
		lnrLytProgressBar = (LinearLayout) findViewById(R.id.lnrLytProgressBar);
		btnScanSetTopBoxes = (RobotoButton) findViewById(R.id.btnScanSetTopBoxes);
		rltLytRemoteControllerSettings = (LinearLayout) findViewById(R.id.rltLytRemoteControllerSettings);
		swictchControllerSettings = (Switch) findViewById(R.id.swictchControllerSettings);

		availableSetTopBoxList = CacheManagerServiceData.getInstance().getSetTopBoxListFromCache();

		// This runs both on a user toggle and when onResume sets the switch to the stored value,
		// and it saves the new value each time.
		swictchControllerSettings.setOnCheckedChangeListener((buttonView, isChecked) -> {
			enableScreen(rltLytRemoteControllerSettings, isChecked);
			Helper.putPrefBoolean(mContext, PREF_SWITCH, isChecked);
			if (isChecked) {
				scan();
			} else {
				// Off: the boxes found are dropped and the connection is given up.
				CacheManagerServiceData.getInstance().getSetTopBoxListFromCache().clear();
				GlobalState.getInstance().setHasConnectedTVBox(false);
				fillDeviceList(false);
			}
			// The analytics event is sent for both on and off.
			FirebaseAnalyticsEvents.sendCheckboxEvent(SetTopBoxListPreferencesNew.this, null, isChecked, PageMapping.REMOTE_SETTINGS.id, "SWITCH");
		});

		btnScanSetTopBoxes.setOnClickListener(v -> {
			FirebaseAnalyticsEvents.sendButtonClickEvent(SetTopBoxListPreferencesNew.this, null, btnScanSetTopBoxes.getText().toString(), null);
			scan();
		});

		lstViewAvailableDevice.setOnItemClickListener((parent, view, position, id) -> {
			onBoxClicked(parent, view, position);
			// The toast appears as soon as pairing starts, before its result arrives.
			Toast.makeText(mContext, getString(R.string.remote_controller_pair_request_message), Toast.LENGTH_LONG).show();
			FirebaseAnalyticsEvents.sendItemListClickEvent(SetTopBoxListPreferencesNew.this, null, position, "Eşleştir", null);
		});

		lstViewPairedDevice.setOnItemClickListener((parent, view, position, id) -> {
			onBoxClicked(parent, view, position);
			FirebaseAnalyticsEvents.sendItemListClickEvent(SetTopBoxListPreferencesNew.this, null, position, "Bağlan", null);
		});

		// A long click forgets a stored box that is not the connected one.
		lstViewPairedDevice.setOnItemLongClickListener((parent, view, position, id) -> {
			// Returning true consumes the long click in both branches, so no normal click follows
			// it.
			SetTopBoxObject box = (SetTopBoxObject) parent.getItemAtPosition(position);
			if (box.IsPaired())
				return true;
			List<String> pairedDeviceList = Helper.getPairedDeviceListFromPref(mContext, PREF_PAIRED);
			// removeAll with a singleton removes every copy of the ID, duplicates included; the
			// other IDs keep their stored order.
			pairedDeviceList.removeAll(Collections.singleton(box.getSetTopBoxProperties().getID()));
			Helper.putPairedDeviceListToPref(mContext, PREF_PAIRED, pairedDeviceList);
			Toast.makeText(mContext, getString(R.string.remote_controller_remove_paired_device_message), Toast.LENGTH_LONG).show();
			fillDeviceList(false);
			return true;
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The stored value decides the screen, not the switch state the widget restored on its
		// own.
		boolean isRemoteSwitchEnable = Helper.getRemoteControllerPrefBoolean(mContext, PREF_SWITCH);
		if (swictchControllerSettings.isChecked() != isRemoteSwitchEnable) {
			// The listener does the rest (scan on, clear off).
			swictchControllerSettings.setChecked(isRemoteSwitchEnable);
			return;
		}
		enableScreen(rltLytRemoteControllerSettings, isRemoteSwitchEnable);
		// Scans automatically only when the remote is on and nothing is cached yet; otherwise the
		// cached boxes are just shown.
		if (isRemoteSwitchEnable && availableSetTopBoxList.isEmpty()) {
			scan();
		} else {
			fillDeviceList(false);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void scan() {
		// Clearing the cache and refilling first empties both lists on screen, so boxes from an
		// earlier search disappear even when the library is missing and no search follows.
		CacheManagerServiceData.getInstance().getSetTopBoxListFromCache().clear();
		fillDeviceList(false);
		// Without the set-top box library there is nothing to search with: the lists stay empty.
		if (!GlobalState.getInstance().isRemoteControllerLibsLoaded())
			return;
		lnrLytProgressBar.setVisibility(View.VISIBLE);
		// View updates from this callback go through runOnUiThread. fillDeviceList(true) then
		// starts connecting the stored boxes.
		RemoteControllerIQ.findSetTopBoxes(mContext, new RemoteControllerIQ.RemoteControllerCallback() {
			@Override
			public void foundSetTopBox() {
				// The found flag is only ever set to true here, and only when the new list is not
				// empty.
				availableSetTopBoxList = CacheManagerServiceData.getInstance().getSetTopBoxListFromCache();
				if (!availableSetTopBoxList.isEmpty())
					GlobalState.getInstance().setHasFoundSetTopxAround(true);
				runOnUiThread(() -> {
					lnrLytProgressBar.setVisibility(View.GONE);
					fillDeviceList(true);
				});
			}

			@Override
			public void connectedSettopBox(Boolean connected) {
			}
		});
	}

	private void onBoxClicked(AdapterView<?> parent, View view, int position) {
		SetTopBoxObject box = (SetTopBoxObject) parent.getItemAtPosition(position);
		// A box already marked as paired is ignored, so tapping the connected box does nothing.
		if (box.IsPaired())
			return;
		// The tapped row's progress and info views are kept in fields, so connectedToSetTopBox can
		// update them once the result arrives; each is null-checked before use.
		prgsPairingProcess = (ProgressBar) view.findViewById(R.id.prgsPairingProcess);
		if (prgsPairingProcess != null)
			prgsPairingProcess.setVisibility(View.VISIBLE);
		txtViewInfo = (TextViewRoboto) view.findViewById(R.id.txtVwSetTopBoxPairedInfo);
		if (txtViewInfo != null) {
			txtViewInfo.setText("Eşleştiriliyor...");
			txtViewInfo.setVisibility(View.VISIBLE);
		}
		// With tryNext false, a failure on a tapped box goes straight to connectedToSetTopBox,
		// without falling back to another box.
		pair(box, false);
	}

	/**
	 * Pairs with the box. With tryNext, a failure moves on to the next stored box of boxIterator,
	 * so the most recently paired box in range gets connected.
	 */
	private void pair(final SetTopBoxObject box, final boolean tryNext) {
		RemoteControllerIQ.pairMeWithSetTopbBox(mContext, box, new RemoteControllerIQ.RemoteControllerCallback() {
			@Override
			public void foundSetTopBox() {
			}

			@Override
			public void connectedSettopBox(Boolean connected) {
				// Example: stored boxes B1, B2 and B3 in range. If B1 fails, B2 is tried; if B2
				// connects, the result is reported as (B2, true). If all three fail, the result is
				// reported as (B3, false).
				if (!connected && tryNext && boxIterator != null && boxIterator.hasNext()) {
					pair(boxIterator.next(), true);
				} else {
					connectedToSetTopBox(box, connected);
				}
			}
		});
	}

	private void fillDeviceList(boolean pairWithDevices) {
		txtEmptyPairedSetTopxList.setVisibility(View.INVISIBLE);
		txtEmptyNonPairedSetTopxList.setVisibility(View.INVISIBLE);

		// The stored IDs are read fresh on each fill, so a removal by long click shows up at once.
		List<String> pairedDeviceList = Helper.getPairedDeviceListFromPref(mContext, PREF_PAIRED);

		lstPairedDevice.clear();
		lstNonPairedDevice.clear();
		// Stored boxes in stored order (most recently paired first), the others as found.
		for (String pairedDeviceId : pairedDeviceList) {
			for (SetTopBoxObject box : availableSetTopBoxList) {
				// The break keeps only the first cached box with a given ID, and the contains
				// check stops one box from being added twice when its ID is stored twice.
				if (pairedDeviceId.equals(box.getSetTopBoxProperties().getID()) && !lstPairedDevice.contains(box)) {
					lstPairedDevice.add(box);
					break;
				}
			}
		}
		// Whatever did not match a stored ID goes to the second list, in the order found.
		for (SetTopBoxObject box : availableSetTopBoxList) {
			if (!lstPairedDevice.contains(box))
				lstNonPairedDevice.add(box);
		}

		if (lstPairedDevice.isEmpty())
			txtEmptyPairedSetTopxList.setVisibility(View.VISIBLE);
		if (lstNonPairedDevice.isEmpty())
			txtEmptyNonPairedSetTopxList.setVisibility(View.VISIBLE);

		// The adapters are created on the first fill only; later fills just notify them, because
		// they hold the two lists themselves.
		if (adapterPairedDevice == null) {
			adapterPairedDevice = new SetTopBoxAdapter(this, R.layout.item_of_settopbox_listview, lstPairedDevice, true);
			lstViewPairedDevice.setAdapter(adapterPairedDevice);
		}
		if (adapterNonPairedDevice == null) {
			adapterNonPairedDevice = new SetTopBoxAdapter(this, R.layout.item_of_settopbox_listview, lstNonPairedDevice, false);
			lstViewAvailableDevice.setAdapter(adapterNonPairedDevice);
		}
		adapterPairedDevice.notifyDataSetChanged();
		adapterNonPairedDevice.notifyDataSetChanged();
		// Heights are recomputed after notifying, so they measure the new rows.
		SetTopBoxListPreferences.setListViewHeightBasedOnChildren(lstViewPairedDevice);
		SetTopBoxListPreferences.setListViewHeightBasedOnChildren(lstViewAvailableDevice);

		if (pairWithDevices && !lstPairedDevice.isEmpty()) {
			// The chain iterates over a copy, so later refills of lstPairedDevice while it runs
			// cannot disturb it.
			boxIterator = new ArrayList<SetTopBoxObject>(lstPairedDevice).iterator();
			pair(boxIterator.next(), true);
		}
	}

	private void connectedToSetTopBox(final SetTopBoxObject pairedDevice, final Boolean isSuccessPaired) {
		runOnUiThread(() -> {
			lnrLytProgressBar.setVisibility(View.GONE);
			// The shared flag takes the outcome either way, so a failure also clears an earlier
			// connection.
			GlobalState.getInstance().setHasConnectedTVBox(isSuccessPaired);
			if (isSuccessPaired) {
				// Only the box that connected stays marked as paired.
				for (SetTopBoxObject box : availableSetTopBoxList) {
					// Boxes are compared by identity; every other cached box loses its paired
					// mark.
					if (box != pairedDevice)
						box.setIsPaired(false);
				}
			}
			fillDeviceList(false);
			if (prgsPairingProcess != null)
				prgsPairingProcess.setVisibility(View.INVISIBLE);
			if (txtViewInfo != null)
				txtViewInfo.setVisibility(isSuccessPaired ? View.VISIBLE : View.INVISIBLE);
			Helper.showMessageInfo(mContext, getString(isSuccessPaired
					? R.string.remote_controller_successful_paired_message
					: R.string.remote_controller_error_paired_message)).show();
		});
	}

	/**
	 * Recurses into nested layouts but skips the switch, so the switch stays usable to turn the
	 * screen back on.
	 */
	private void enableScreen(ViewGroup layout, boolean enable) {
		layout.setEnabled(enable);
		for (int i = 0; i < layout.getChildCount(); i++) {
			View child = layout.getChildAt(i);
			if (child == swictchControllerSettings)
				continue;
			if (child instanceof ViewGroup) {
				enableScreen((ViewGroup) child, enable);
			} else {
				child.setEnabled(enable);
			}
		}
	}
}
