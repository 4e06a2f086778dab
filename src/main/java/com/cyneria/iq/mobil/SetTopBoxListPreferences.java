/*
 * Shows set-top boxes found on the network for the remote controller in two lists, paired and
 * available, and lets the user scan, pair and forget boxes. A stored list of paired box IDs, read
 * and written through Helper, decides which list each box from the discovery cache goes into.
 * fillDeviceList rebuilds both lists in place, and when asked it starts pairing with the stored
 * boxes one after another through a shared iterator. Results of discovery and pairing come back
 * through RemoteControllerIQ callbacks, which post their UI updates to the UI thread. The switch
 * setting is kept in preferences and, when off, disables the whole settings layout.
 */
package com.cyneria.iq.mobil;

import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.Toast;

import com.cyneria.iq.adapters.SetTopBoxAdapter;
import com.cyneria.iq.mobil.customViews.RobotoButton;
import com.cyneria.iq.mobil.customViews.TextViewRoboto;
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

public class SetTopBoxListPreferences extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Cleared and refilled in place by fillDeviceList, never replaced, because the adapters
	 * created once in fillDeviceList keep references to these exact list objects.
	 */
	private List<SetTopBoxObject> lstPairedDevice;
	private List<SetTopBoxObject> lstNonPairedDevice;
	/**
	 * Not read by any method here; resetDeviceLists takes a parameter of the same name instead.
	 */
	private SetTopBoxObject pairedSetTopBox;
	private GlobalState state;
	private Context mContext;
	private TextViewRoboto txtViewInfo, txtEmptyPairedSetTopxList,
			txtEmptyNonPairedSetTopxList;
	private RobotoButton btnScanSetTopBoxes;
	private ProgressBar prgsPairingProcess;
	private LinearLayout lnrLytProgressBar;
	private ProgressBar progressLoading;
	private LinearLayout rltLytRemoteControllerSettings;

	/**
	 * Read from the discovery cache here, after each discovery and after each successful pairing;
	 * fillDeviceList splits it into the two lists.
	 */
	private List<SetTopBoxObject> availableSetTopBoxList;

	/**
	 * Static so the static enableScreen can reach it; onDestroy clears it only when it still
	 * belongs to the instance being destroyed.
	 */
	private static Switch swictchControllerSettings;

	private SetTopBoxAdapter adapterPairedDevice;
	private SetTopBoxAdapter adapterNonPairedDevice;

	private ListView lstViewAvailableDevice;
	private ListView lstViewPairedDevice;
	/**
	 * Shared cursor used both by fillDeviceList's split and by the one-by-one pairing chain of
	 * pairWithDevices and pairWithDevice2.
	 */
	private Iterator<SetTopBoxObject> boxIterator;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		lstPairedDevice = new ArrayList<SetTopBoxObject>();
		lstNonPairedDevice = new ArrayList<SetTopBoxObject>();

		final ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		setContentView(R.layout.activity_remote_controller_preference);

		state = GlobalState.getInstance();

		lstViewAvailableDevice = (ListView) findViewById(android.R.id.list);
		lstViewPairedDevice = (ListView) findViewById(R.id.pairedDeviceList);
		txtEmptyPairedSetTopxList = (TextViewRoboto) findViewById(R.id.txtEmptyPairedSetTopxList);
		txtEmptyNonPairedSetTopxList = (TextViewRoboto) findViewById(R.id.txtEmptyNonPairedSetTopxList);
		progressLoading = (ProgressBar) findViewById(R.id.prgsbarLoadingDevices);

		lnrLytProgressBar = (LinearLayout) findViewById(R.id.lnrLytProgressBar);

		btnScanSetTopBoxes = (RobotoButton) findViewById(R.id.btnScanSetTopBoxes);
		swictchControllerSettings = (Switch) findViewById(R.id.swictchControllerSettings);
		// Turning the switch on enables the settings, saves the choice and starts discovery;
		// turning it off disables them, saves the choice, clears the cached boxes and rebuilds the
		// lists.
		swictchControllerSettings
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (isChecked) {

							// rltLytRemoteControllerSettings is looked up only below this
							// listener, so a change to the switch before that lookup would reach
							// this code with a null layout.
							enableScreen(rltLytRemoteControllerSettings, true);
							Helper.putPrefBoolean(mContext,
									"com.cyneria.iq.remote_controller_seetings_switch_screen",
									true);

							RemoteControllerIQ.findSetTopBoxes(mContext,
									new RemoteControllerIQ.RemoteControllerCallback() {
										@Override
										public void foundSetTopBox() {
											// Discovery may report back off the UI thread;
											// foundSetTopBoxes hops to the UI thread before
											// touching views.
											foundSetTopBoxes();
										}

										@Override
										public void connectedSettopBox(
												Boolean deney) {
										}
									});
						} else {
							enableScreen(rltLytRemoteControllerSettings, false);
							Helper.putPrefBoolean(mContext,
									"com.cyneria.iq.remote_controller_seetings_switch_screen",
									false);

							CacheManagerServiceData.getInstance()
									.getSetTopBoxListFromCache().clear();
							fillDeviceList(true);
						}
						
						FirebaseAnalyticsEvents.sendCheckboxEvent(SetTopBoxListPreferences.this, null, isChecked, PageMapping.REMOTE_SETTINGS.id, "SWITCH");
					}
				});
		rltLytRemoteControllerSettings = (LinearLayout) findViewById(R.id.rltLytRemoteControllerSettings);

		btnScanSetTopBoxes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				FirebaseAnalyticsEvents.sendButtonClickEvent(SetTopBoxListPreferences.this, null, btnScanSetTopBoxes.getText().toString(), null);
				
				// Progress stays visible until foundSetTopBoxes or connectedToSetTopBox calls
				// hideSearchingProgress.
				lnrLytProgressBar.setVisibility(View.VISIBLE);

				CacheManagerServiceData.getInstance()
						.getSetTopBoxListFromCache().clear();
				// Passing true means that after the rebuild, pairing requests go to any boxes
				// still in the paired list.
				fillDeviceList(true);
				RemoteControllerIQ.findSetTopBoxes(mContext,
						new RemoteControllerIQ.RemoteControllerCallback() {
							@Override
							public void foundSetTopBox() {
								foundSetTopBoxes();
							}

							@Override
							public void connectedSettopBox(Boolean deney) {
							}
						});
			}
		});

		availableSetTopBoxList = CacheManagerServiceData.getInstance()
				.getSetTopBoxListFromCache();
		lstViewAvailableDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows already marked as paired are ignored, so only unpaired boxes start a
				// pairing request.
				SetTopBoxObject clickedSetTopBox = (SetTopBoxObject) parent
						.getItemAtPosition(position);

				if (clickedSetTopBox.IsPaired())
					return;

				// The row's progress bar and info text are kept in fields so that
				// succesfullPairing or errorOnPairing can update them when the pairing callback
				// arrives.
				prgsPairingProcess = (ProgressBar) view
						.findViewById(R.id.prgsPairingProcess);
				prgsPairingProcess.setVisibility(View.VISIBLE);

				txtViewInfo = (TextViewRoboto) view
						.findViewById(R.id.txtVwSetTopBoxPairedInfo);
				if (txtViewInfo != null) {
					txtViewInfo.setText("Eşleştiriliyor...");
					txtViewInfo.setVisibility(View.VISIBLE);
				}

				pairWithDevice(clickedSetTopBox);
				Toast.makeText(
						mContext,
						mContext.getString(R.string.remote_controller_pair_request_message),
						Toast.LENGTH_LONG).show();
				
				FirebaseAnalyticsEvents.sendItemListClickEvent(SetTopBoxListPreferences.this, null, position, "Eşleştir", null);
			}
		});

		lstViewPairedDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SetTopBoxObject clickedSetTopBox = (SetTopBoxObject) parent
						.getItemAtPosition(position);

				if (clickedSetTopBox.IsPaired())
					return;

				prgsPairingProcess = (ProgressBar) view
						.findViewById(R.id.prgsPairingProcess);
				prgsPairingProcess.setVisibility(View.VISIBLE);

				// This local variable hides the field, so later pairing results update the info
				// text kept from the last click in the available list, if there was one.
				TextViewRoboto txtViewInfo = (TextViewRoboto) view
						.findViewById(R.id.txtVwSetTopBoxPairedInfo);
				if (txtViewInfo != null) {
					txtViewInfo.setText("Eşleştiriliyor...");
					txtViewInfo.setVisibility(View.VISIBLE);
				}

				pairWithDevice(clickedSetTopBox);
				
				FirebaseAnalyticsEvents.sendItemListClickEvent(SetTopBoxListPreferences.this, null, position, "Bağlan", null);
			}
		});

		// long click removes the device from the stored paired device list
		lstViewPairedDevice
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						SetTopBoxObject clickedSetTopBox = (SetTopBoxObject) parent
								.getItemAtPosition(position);

						if (clickedSetTopBox.IsPaired())
							return true;

						// Every stored entry equal to the box ID is removed, duplicates included,
						// and the shortened list is written back before the lists are rebuilt.
						List<String> pairedDeviceList = Helper
								.getPairedDeviceListFromPref(
										mContext,
										"com.cyneria.iq.remote_controller_paired_device_pref_string");
						Iterator<String> pairedDeviceListIterator = pairedDeviceList
								.iterator();

						while (pairedDeviceListIterator.hasNext()) {
							String pairedDeviceId = pairedDeviceListIterator
									.next();

							if (pairedDeviceId.equals(clickedSetTopBox
									.getSetTopBoxProperties().getID())) {
								pairedDeviceListIterator.remove();
							}
						}
						Helper.putPairedDeviceListToPref(
								mContext,
								"com.cyneria.iq.remote_controller_paired_device_pref_string",
								pairedDeviceList);

						Toast.makeText(
								mContext,
								mContext.getString(R.string.remote_controller_remove_paired_device_message),
								Toast.LENGTH_LONG).show();

						// Rebuilding with true sends new pairing requests to the boxes that remain
						// in the paired list.
						fillDeviceList(true);
						return true;
					}
				});

	}

	@Override
	public void onResume() {
		super.onResume();

		// When the switch preference is off, the settings layout is disabled on every resume. When
		// it is on and no boxes are cached, a scan is started by clicking the scan button in code;
		// otherwise the lists are shown again without sending pairing requests.
		boolean isRemoteSwitchEnable = Helper.getRemoteControllerPrefBoolean(
				mContext, "com.cyneria.iq.remote_controller_seetings_switch_screen");

		if (!isRemoteSwitchEnable) {
			enableScreen(rltLytRemoteControllerSettings, isRemoteSwitchEnable);
		}

		if (availableSetTopBoxList.size() < 1 && isRemoteSwitchEnable) {
			btnScanSetTopBoxes.performClick();
		} else {
			fillDeviceList(false);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Because the switch field is static, a newer instance may already have set it; the
		// context check makes sure only this activity's own switch is released.
		if (swictchControllerSettings != null
				&& swictchControllerSettings.getContext() == this) {
			swictchControllerSettings = null;
		}
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up in the action bar closes the screen; false is returned in every case.
		if (item.getItemId() == android.R.id.home) {
			this.finish();
		}
		return false;
	}

	/**
	 * Rebuilds both lists from availableSetTopBoxList. A box goes to the paired list when its ID
	 * matches any stored ID, and boxes keep their cache order. Example: cache [A, B, C] with
	 * stored IDs [C, A] gives paired [A, C] and available [B]. The empty-list texts are hidden
	 * first and shown again only for a list that ends up empty. When pairWithDevices is true and
	 * the paired list is not empty, pairing with those boxes starts.
	 */
	private void fillDeviceList(Boolean pairWithDevices) {

		hideEmptyListText();

		List<String> pairedDeviceList = Helper
				.getPairedDeviceListFromPref(
						mContext,
						"com.cyneria.iq.remote_controller_paired_device_pref_string");

		Collections.reverse(pairedDeviceList);

		lstPairedDevice.clear();
		lstNonPairedDevice.clear();
		lstNonPairedDevice.addAll(availableSetTopBoxList);

		boxIterator = lstNonPairedDevice.iterator();

		while (boxIterator.hasNext()) {

			SetTopBoxObject box = boxIterator.next();
			for (String pairedDeviceId : pairedDeviceList) {
				if (pairedDeviceId.equals(box.getSetTopBoxProperties().getID())) {
					lstPairedDevice.add(box);
					boxIterator.remove();
					break;
				}
			}
		}

		if (lstPairedDevice.size() < 1)
			txtEmptyPairedSetTopxList.setVisibility(View.VISIBLE);

		if (lstNonPairedDevice.size() < 1)
			txtEmptyNonPairedSetTopxList.setVisibility(View.VISIBLE);

		// Adapters are created only once; later calls refill the same backing lists and notify the
		// adapters.
		if (adapterPairedDevice == null) {
			adapterPairedDevice = new SetTopBoxAdapter(this,
					R.layout.item_of_settopbox_listview, lstPairedDevice, true);
		}

		if (adapterNonPairedDevice == null) {
			adapterNonPairedDevice = new SetTopBoxAdapter(this,
					R.layout.item_of_settopbox_listview, lstNonPairedDevice, false);
		}

		lstViewPairedDevice.setAdapter(adapterPairedDevice);
		adapterPairedDevice.notifyDataSetChanged();
		lstViewPairedDevice.invalidate();

		lstViewAvailableDevice.setAdapter(adapterNonPairedDevice);
		adapterNonPairedDevice.notifyDataSetChanged();
		lstViewAvailableDevice.invalidate();

		// Resizes each list to the height of all its rows after the new data is in place.
		setListViewHeightBasedOnChildren(lstViewPairedDevice);
		setListViewHeightBasedOnChildren(lstViewAvailableDevice);

		// send pair requests to the paired setTopBoxes
		if(pairWithDevices && lstPairedDevice.size() > 0){
			pairWithDevices(lstPairedDevice);
			return;
		}

	}

	/**
	 * Sends one pairing request and hands the result, success or failure, to connectedToSetTopBox
	 * for this box.
	 */
	private void pairWithDevice(SetTopBoxObject setTopBox) {
		RemoteControllerIQ.pairMeWithSetTopbBox(mContext, setTopBox,
				new RemoteControllerIQ.RemoteControllerCallback() {

					@Override
					public void foundSetTopBox() {
					}

					@Override
					public void connectedSettopBox(Boolean hasConnected) {
						connectedToSetTopBox(setTopBox, hasConnected);
					}

				});
	}

	// on failure, tries the next box of boxIterator until one connects or none is left
	private void pairWithDevice2(SetTopBoxObject setTopBox) {
		RemoteControllerIQ.pairMeWithSetTopbBox(mContext, setTopBox,
				new RemoteControllerIQ.RemoteControllerCallback() {

					@Override
					public void foundSetTopBox() {
					}

					@Override
					public void connectedSettopBox(Boolean hasConnected) {
						// If a box fails, the next box from the shared iterator is tried. Only the
						// last failure is reported. Example: paired [A, B]; A fails, B is tried,
						// and if B also fails connectedToSetTopBox(B, false) runs.
						if (hasConnected) {
							connectedToSetTopBox(setTopBox, hasConnected);
						} else {

							if (boxIterator.hasNext()) {
								SetTopBoxObject box = boxIterator.next();
								pairWithDevice2(box);
							} else {
								connectedToSetTopBox(setTopBox, hasConnected);
							}
						}
					}
				});
	}

	/**
	 * Needs at least one paired box, since next() is called without a check; fillDeviceList makes
	 * that check before calling. The iteration runs over lstPairedDevice directly.
	 */
	private void pairWithDevices(List<SetTopBoxObject> list) {
		boxIterator = lstPairedDevice.iterator();

		SetTopBoxObject box = boxIterator.next();
		pairWithDevice2(box);

	}

	/**
	 * Enables or disables the layout and each descendant view, going down through nested groups,
	 * and sets the switch to match on each call. setChecked calls the switch listener only when
	 * the checked state actually changes.
	 */
	private static void enableScreen(ViewGroup layout, boolean enable) {

		swictchControllerSettings.setChecked(enable);
		layout.setEnabled(enable);
		for (int i = 0; i < layout.getChildCount(); i++) {
			View child = layout.getChildAt(i);
			if (child instanceof ViewGroup) {
				enableScreen((ViewGroup) child, enable);
			} else {
				child.setEnabled(enable);
			}
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
	}

	private void hideSearchingProgress() {
		lnrLytProgressBar.setVisibility(View.GONE);

	}

	private void hideEmptyListText() {
		txtEmptyPairedSetTopxList.setVisibility(View.INVISIBLE);
		txtEmptyNonPairedSetTopxList.setVisibility(View.INVISIBLE);
	}

	/**
	 * Hides the progress bar and info text kept from the last clicked row; the nulls are skipped
	 * when no row has been clicked yet.
	 */
	private void errorOnPairing() {

		if (prgsPairingProcess != null) {
			prgsPairingProcess.setVisibility(View.INVISIBLE);
		}
		if (txtViewInfo != null) {
			txtViewInfo.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Leaves the row's info text visible and reads the discovery cache again.
	 */
	private void succesfullPairing() {

		if (prgsPairingProcess != null) {
			prgsPairingProcess.setVisibility(View.INVISIBLE);
		}
		if (txtViewInfo != null) {
			txtViewInfo.setVisibility(View.VISIBLE);
		}
		hideEmptyListText();

		availableSetTopBoxList = CacheManagerServiceData.getInstance()
				.getSetTopBoxListFromCache();
	}

	/**
	 * Sets the list's height to the sum of all row heights plus one divider between each pair of
	 * rows. Each row is measured with a zero measure spec, which means unspecified. Example: 3
	 * rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px. Does nothing when no adapter
	 * is set.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null)
			return;

		int mHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			mHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = mHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * Reads the updated cache and sets the global found flag before the UI work, then rebuilds
	 * with true so any stored boxes get pairing requests.
	 */
	private void foundSetTopBoxes() {
		availableSetTopBoxList = CacheManagerServiceData.getInstance()
				.getSetTopBoxListFromCache();
		GlobalState.getInstance().setHasFoundSetTopxAround(true);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideSearchingProgress();
				fillDeviceList(true);
			}
		});
	}

	/**
	 * Runs on the UI thread. The lists are rebuilt with false, so no new pairing chain starts from
	 * here. The global connected flag is then set, and on success every other box is marked
	 * unpaired before the row and message are updated.
	 */
	private void connectedToSetTopBox(final SetTopBoxObject pairedDevice,
			final Boolean isSuccessPaired) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideSearchingProgress();

				fillDeviceList(false);

				GlobalState.getInstance().setHasConnectedTVBox(isSuccessPaired);

				if (isSuccessPaired) {
					resetDeviceLists(pairedDevice);
					succesfullPairing();
					Helper.showMessageInfo(
							mContext,
							mContext.getString(R.string.remote_controller_successful_paired_message))
							.show();

				} else {
					errorOnPairing();
					Helper.showMessageInfo(
							mContext,
							mContext.getString(R.string.remote_controller_error_paired_message))
							.show();
				}

			}
		});
	}

	/**
	 * Boxes are compared by reference, so only the exact object passed in keeps its paired flag;
	 * this method does not set that box's own flag.
	 */
	private void resetDeviceLists(SetTopBoxObject pairedSetTopBox) {
		Boolean falseValue = Boolean.valueOf(false);

		for (SetTopBoxObject box : lstPairedDevice) {
			if (box != pairedSetTopBox) {
				box.setIsPaired(falseValue);
			}
		}

		for (SetTopBoxObject box : lstNonPairedDevice) {
			if (box != pairedSetTopBox) {
				box.setIsPaired(falseValue);
			}
		}
	}
}
