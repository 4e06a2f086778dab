/*
 * Static helpers hold one shared player, one media player, a context and the active content item
 * for the playback screens. initPlayer builds the player, copies a license asset and a capability
 * asset into the app data directory, and hands their paths to the player. setSubtitles and
 * setAudioChannel read the track choices stored statically in DxContentDataObject, so initPlayer
 * must run first or mPlayer is null. getMessageBroadCastReceiver returns a receiver that stops
 * both players on every message, then shows a dialog or releases the media player depending on the
 * message text.
 */
package com.cyneria.iq.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.util.Log;

import com.cyneria.iq.mobil.LoginActivity;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.models.DxContentDataObject;
import com.discretix.vodx.VODXPlayerImpl;
import com.visualon.OSMPPlayer.VOOSMPInitParam;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PlayerUtils {

	/**
	 * Set only by initPlayer; the asset copy helpers and the connection-error dialog read it.
	 */
	static Context mContext;
	public static VODXPlayerImpl mPlayer;
	/**
	 * Not assigned in this class; the receiver stops it when non-null and releases it on a
	 * location error.
	 */
	public static MediaPlayer mMediaPlayer;
	static DxContentDataObject mActiveContantItem;

	@SuppressLint("NewApi")
	public static VODXPlayerImpl initPlayer(Context aContext) {

		// Each call replaces any earlier player held in mPlayer.
		mPlayer = new VODXPlayerImpl();

		// Must be set before loadLicenseFile and setDeviceCapability, which both read mContext.
		mContext = aContext;

		// Sibling "lib" directory of the files directory: for files dir /data/data/pkg/files the
		// parent is /data/data/pkg, giving /data/data/pkg/lib/.
		String libPath = aContext.getFilesDir().getParent() + "/lib/";

		// Runs before init, but mPlayer is already non-null, so the license path is set on the new
		// player.
		loadLicenseFile("voVidDec.dat");

		VOOSMPInitParam initParam = new VOOSMPInitParam();
		initParam.setLibraryPath(libPath);
		initParam.setContext(mContext);
		mPlayer.init(DxContentDataObject.getPlayerType(), initParam);

		// The capability file is applied only after init.
		setDeviceCapability("Android-cap.xml");

		DisplayMetrics dm = aContext.getResources().getDisplayMetrics();

		// View size is the full display in pixels.
		mPlayer.setViewSize(dm.widthPixels, dm.heightPixels);

		return mPlayer;
	}

	/**
	 * Copies an asset into the parent of the files directory in 4 KB chunks; on IOException the
	 * error is only printed and no path reaches the player.
	 */
	private static void loadLicenseFile(String licenseFileName) {
		InputStream source;
		try {
			String licenseSavePath = mContext.getFilesDir().getParent() + "/"
					+ licenseFileName;
			source = mContext.getAssets().open(licenseFileName);
			File dest = new File(licenseSavePath);

			// createNewFile returns false for an existing file, and FileOutputStream then
			// truncates it, so each call overwrites the earlier copy.
			dest.createNewFile();
			FileOutputStream overWrite = new FileOutputStream(dest);

			byte[] buffer = new byte[1024 * 4]; // Adjust if you want
			int bytesRead;
			while ((bytesRead = source.read(buffer)) != -1) {
				overWrite.write(buffer, 0, bytesRead);
			}

			overWrite.flush();
			overWrite.close();

			if (mPlayer != null) {
				mPlayer.setLicenseFilePath(licenseSavePath);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same copy steps as loadLicenseFile, but the saved path is passed to
	 * setDeviceCapabilityByFile.
	 */
	private static void setDeviceCapability(String capabilityFileName) {
		InputStream source;
		try {
			String fileSavePath = mContext.getFilesDir().getParent() + "/"
					+ capabilityFileName;

			source = mContext.getAssets().open(capabilityFileName);
			File dest = new File(fileSavePath);

			dest.createNewFile();
			FileOutputStream overWrite = new FileOutputStream(dest);

			byte[] buffer = new byte[1024 * 4]; // Adjust if you want
			int bytesRead;
			while ((bytesRead = source.read(buffer)) != -1) {
				overWrite.write(buffer, 0, bytesRead);
			}

			overWrite.flush();
			overWrite.close();

			if (mPlayer != null) {
				mPlayer.setDeviceCapabilityByFile(fileSavePath);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public static void setActiveContent(DxContentDataObject dxcontentitem) {
		mActiveContantItem = dxcontentitem;
	}

	public static DxContentDataObject getActiveContent() {
		return mActiveContantItem;
	}

	/**
	 * A custom subtitle path wins over a selected track index, and -1 means no index; for example,
	 * a null custom path with index 2 enables subtitles and selects track 2.
	 */
	public static void setSubtitles() {

		// Set subtitles
		String customSubtitle = DxContentDataObject.getSubtitleCustom();
		if (customSubtitle != null) {

			mPlayer.enableSubtitle(true);

			// Set the Local Path for subtitle
			mPlayer.setSubtitlePath(customSubtitle);

		} else if (DxContentDataObject.getSubtitleSelected() != -1) {

			mPlayer.enableSubtitle(true);
			mPlayer.selectSubtitle(DxContentDataObject.getSubtitleSelected());

		} else {
			mPlayer.enableSubtitle(false);
		}

	}

	/**
	 * An index of -1 leaves the player's current audio track unchanged.
	 */
	public static void setAudioChannel() {

		if (DxContentDataObject.getAudioSelected() != -1) {
			mPlayer.selectAudio(DxContentDataObject.getAudioSelected());
		}

	}

	/**
	 * Null is ignored, and an IllegalStateException from release is swallowed.
	 */
	public static void releaseMediaPlayer(MediaPlayer aMediaPlayer) {

		if (aMediaPlayer != null) {
			try {
				aMediaPlayer.release();
			} catch (IllegalStateException i) {

			}
		}
	}

	/**
	 * The receiver is returned unregistered; the user id is appended in parentheses to each dialog
	 * message.
	 */
	public static BroadcastReceiver getMessageBroadCastReceiver(
			final Activity activity, final String mUSerIdForShowError) {

		BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				String message = intent
						.getStringExtra("DT-IQ-BROADCAST-MESSAGE");
				Log.d("PlayerLiveTV", "Got message: " + message);

				// Both players are stopped for every message before its type is checked, and stop
				// failures are only logged.
				if (mMediaPlayer != null) {

					try {
						mMediaPlayer.stop();
					} catch (IllegalStateException ill) {
						Log.d("PlayerLiveTV",
								"Can't stop mediaplayer right now "
										+ ill.getMessage());
					}

				}

				if (mPlayer != null) {

					try {
						mPlayer.stop();
					} catch (Exception ill) {
						Log.d("PlayerLiveTV",
								"Can't stop mediaplayer right now "
										+ ill.getMessage());
					}

				}

				// Multi-login: show the message and optionally log the user out
				if (message.equals("DT-IQ-MULTILOGIN")) {

					// These extras are read only for the multi-login message.
					String strMessage = intent
							.getExtras()
							.getString(
									"com.cyneria.iq.broadcast_string_message");
					boolean logoutUSer = intent
							.getExtras()
							.getBoolean(
									"com.cyneria.iq.broadcast_logout_user");

					AlertDialog.Builder builder = new AlertDialog.Builder(
							activity)
							.setMessage(
									strMessage + " (" + mUSerIdForShowError
											+ ")")
							.setTitle(
									activity.getResources().getString(
											R.string.str_info))
							.setCancelable(false).setIcon(R.drawable.busy_wheel);

					// When the flag is set, logout runs at once, before any tap, and only then is
					// a login button added.
					if (logoutUSer) {

						// Kullanici Siliniyor
						Helper.logOutUser(activity);

						builder.setPositiveButton(activity.getResources()
								.getString(R.string.menu_login),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface paramDialogInterface,
											int paramInt) {
										paramDialogInterface.dismiss();

										Intent i = new Intent(activity,
												LoginActivity.class);
										// CLEAR_TOP with NEW_TASK starts the login screen above
										// the existing task and clears the activities above it.
										i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										activity.startActivity(i);
										activity.finish();
									}
								});
					}

					builder.setNegativeButton(activity.getResources()
							.getString(R.string.btn_close),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
									activity.finish();
								}
							});

					// Showing a dialog on a finishing activity would fail, so it is skipped then.
					if (!activity.isFinishing()) {
						builder.show();
					}
				}

				if (message.equals("DT-IQ-CONNECTION-ERROR")) {

					// Built on the static mContext, which is only set once initPlayer has run.
					new AlertDialog.Builder(mContext).setMessage(
							activity.getString(R.string.alert_connectionerror_sessionchecker)
									+ " (" + mUSerIdForShowError + ")").setTitle(
							activity.getResources().getString(R.string.str_info))
							.setCancelable(false)
							.setIcon(R.drawable.busy_wheel)
							.setPositiveButton(
									activity.getResources().getString(
											R.string.menu_login),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface paramDialogInterface,
												int paramInt) {
											paramDialogInterface.dismiss();

											Intent i = new Intent(mContext,
													LoginActivity.class);
											i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											activity.startActivity(i);
											activity.finish();
										}
									})
							.setNegativeButton(
									activity.getResources().getString(
											R.string.btn_close),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.dismiss();
											activity.finish();
										}
									}).show();
				}

				if (message.equals("DT-IQ-LICENSE-TIMEOUT")) {

					if (!activity.isFinishing()) {
						showLicenseTimeoutMessage(activity,
								mUSerIdForShowError);
					}

				}

				// On a location error the media player is also released; mPlayer is only stopped
				// above.
				if (message.equals("DT-IQ-LOCATION-ERROR")) {
					// Stop the player
					releaseMediaPlayer(mMediaPlayer);
				}
			}
		};

		return mMessageReceiver;
	}

	/**
	 * Tapping OK finishes the activity, which also closes the non-cancelable dialog.
	 */
	static void showLicenseTimeoutMessage(final Activity activity,
			String mUSerIdForShowError) {
		new AlertDialog.Builder(activity)
				.setMessage(
						activity.getResources().getString(
								R.string.alert_licenseTimeout)
								+ " (" + mUSerIdForShowError + ")")
				.setTitle(activity.getResources().getString(R.string.str_info))
				.setCancelable(false).setIcon(R.drawable.busy_wheel)
				.setPositiveButton(activity.getResources().getString(R.string.btn_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								activity.finish();

							}
						}).show();
	}

}
