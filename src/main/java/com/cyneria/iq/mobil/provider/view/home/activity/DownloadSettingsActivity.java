/*
 * Storage and download settings screen backed by DownloadManager. It draws a bar split into other
 * used space, app downloads and free space, and keeps a download switch, a smart-delete switch and
 * three quality radio buttons in step with the manager. onCreate finds the views and shows the
 * stored values, then attaches one listener that writes each change to the manager and its
 * SharedPreferences. Deleting all downloads goes through DeleteDialog, whose confirmation reaches
 * onDeleteConfirmed; each deletion gets updateStorageInfo as its callback.
 */
package com.cyneria.iq.mobil.provider.view.home.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.cyneria.iq.mobil.R;

import java.util.List;

import com.cyneria.iq.mobil.provider.base.activity.BaseActivity;
import unnamed.ClickTracker;
import unnamed.DeleteDialog;
import unnamed.DownloadItem;
import unnamed.DownloadManager;
import unnamed.EventLogger;
import unnamed.NetworkState;
import unnamed.PermissionHelper;
import unnamed.SizeFormatter;

public class DownloadSettingsActivity extends BaseActivity implements DeleteDialog.Listener {

    public static final int INIT_MARKER;

    static {
        INIT_MARKER = 0;
    }

    /**
     * Taken once when the activity is built. All reads and writes here go to the manager's state,
     * which is shared with any other holder of the instance that getInstance returns.
     */
    public DownloadManager downloadManager = DownloadManager.getInstance();

    public TextView downloadsText, availableText, usedText, downloadCountText;
    public SwitchCompat downloadSwitch, smartDeleteSwitch;
    public RadioButton lowQualityButton, highQualityButton, askMeButton;
    public View usedSpaceView, downloadsSpaceView, availableSpaceView;
    public LinearLayout usedTextLayout, availableTextLayout;

    /**
     * Static entry for the delete button. ClickTracker marks the start, and the finally makes sure
     * EventLogger records the exit even if showing the dialog throws.
     */
    public static void onDeleteButtonClick(DownloadSettingsActivity activity, View view) {
        ClickTracker.onClickEnter(view);
        try {
            activity.showDeleteDialog();
        } finally {
            EventLogger.onExit(EventLogger.EventType.Clicked);
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_settings);

        findViewById(R.id.ib_back).setOnClickListener(v -> onBackPressed());

        Button clear = findViewById(R.id.download_settings_delete_button);

        this.usedSpaceView = findViewById(R.id.download_settings_used_space);
        this.downloadsSpaceView = findViewById(R.id.download_settings_downloads_space);
        this.availableSpaceView = findViewById(R.id.download_settings_available_space);

        this.usedTextLayout = findViewById(R.id.download_settings_used_text);
        this.availableTextLayout = findViewById(R.id.download_settings_available_text);

        clear.setOnClickListener(v -> onDeleteButtonClick(this, v));

        this.downloadsText = findViewById(R.id.download_settings_downloads);
        this.availableText = findViewById(R.id.download_settings_available);
        this.usedText = findViewById(R.id.download_settings_used);
        this.downloadCountText = findViewById(R.id.download_count);

        // Needs only the bar views, layouts and texts found above, so it must stay after them; the
        // switches and radios are not yet assigned at this point.
        updateStorageInfo();

        this.downloadSwitch = findViewById(R.id.download_settings_switch);
        this.smartDeleteSwitch = findViewById(R.id.download_smart_delete_switch);

        this.lowQualityButton = findViewById(R.id.download_settings_rb_low);
        this.highQualityButton = findViewById(R.id.download_settings_rb_high);
        this.askMeButton = findViewById(R.id.download_settings_rb_ask_me);

        // Stored values are applied before the listener is attached, so showing them triggers no
        // preference writes and no pause or resume calls.
        this.downloadSwitch.setChecked(downloadManager.downloadEnabled);
        this.downloadSwitch.setOnCheckedChangeListener(this.checkedChangeListener);

        this.smartDeleteSwitch.setChecked(downloadManager.smartDeleteEnabled);
        this.smartDeleteSwitch.setOnCheckedChangeListener(this.checkedChangeListener);

        // Exactly one radio is checked for a known quality; any other value leaves all three
        // unchecked.
        DownloadManager.Quality quality = downloadManager.quality;

        this.lowQualityButton.setChecked(quality == DownloadManager.Quality.LowQuality);
        this.highQualityButton.setChecked(quality == DownloadManager.Quality.HighQuality);
        this.askMeButton.setChecked(quality == DownloadManager.Quality.AskMeEverytime);

        this.updateQualityColors();

        this.lowQualityButton.setOnCheckedChangeListener(this.checkedChangeListener);
        this.highQualityButton.setOnCheckedChangeListener(this.checkedChangeListener);
        this.askMeButton.setOnCheckedChangeListener(this.checkedChangeListener);

        // The callback ignores granted and redraws the bar whatever the answer.
        PermissionHelper.request(this, granted -> updateStorageInfo());
    }

    public final void updateStorageInfo() {

        // All sizes are in MiB after two divisions by 1024, truncated toward zero, before
        // SizeFormatter formats them for the labels.
        Long sizeIq = downloadManager.getDownloadsSize() / 1024 / 1024;
        Long sizeAvailable = new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes() / 1024 / 1024;
        Long sizeTotal = new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes() / 1024 / 1024;

        // Space used by everything else. For example, 64000 total minus 20000 free minus 3000 in
        // downloads gives 41000.
        Long sizeUsed = sizeTotal - sizeAvailable - sizeIq;

        // The MiB values become int layout weights, so each segment's share of the bar follows its
        // share of storage.
        int B_AVAILABLE = sizeAvailable.intValue();
        int B_IQ = sizeIq.intValue();
        int B_USED = sizeUsed.intValue();

        this.usedSpaceView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, B_USED));
        // Text layouts wrap their content and take the same weights as their matching segments.
        this.usedTextLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, B_USED));
        // The downloads segment starts from downloadsBarWidth and then takes its weighted share,
        // so it stays visible even when the app stores nothing and its weight is 0.
        this.downloadsSpaceView.setLayoutParams(new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.downloadsBarWidth), LinearLayout.LayoutParams.MATCH_PARENT, B_IQ));
        this.availableSpaceView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, B_AVAILABLE));
        this.availableTextLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, B_AVAILABLE));


        downloadsText.setText(SizeFormatter.format(sizeIq) + " GB");
        availableText.setText(SizeFormatter.format(sizeAvailable) + " GB");
        usedText.setText(SizeFormatter.format(sizeUsed) + " GB");
    }

    /**
     * Checked radios get white text and the others warm grey, so calling this after any checked
     * change keeps all three in step.
     */
    public final void updateQualityColors() {
        if (this.lowQualityButton.isChecked()) {
            this.lowQualityButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            this.lowQualityButton.setTextColor(getResources().getColor(R.color.divider_warm_grey_color));
        }
        if (this.highQualityButton.isChecked()) {
            this.highQualityButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            this.highQualityButton.setTextColor(getResources().getColor(R.color.divider_warm_grey_color));
        }
        if (this.askMeButton.isChecked()) {
            this.askMeButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            this.askMeButton.setTextColor(getResources().getColor(R.color.divider_warm_grey_color));
        }

    }

    /**
     * The dialog receives the download count and the total size in MiB.
     */
    private void showDeleteDialog() {
        final int size = downloadManager.getDownloads().size();
        final long sizeInBytes = downloadManager.getDownloadsSize();
        DeleteDialog deleteDialog = new DeleteDialog(size, sizeInBytes / 1024 / 1024, this, true);

        deleteDialog.show(getSupportFragmentManager(), DeleteDialog.class.getSimpleName());
    }

    /**
     * DeleteDialog.Listener callback. Each download is deleted by id, with updateStorageInfo
     * passed as the callback that redraws the bar.
     */
    @Override
    public void onDeleteConfirmed() {
        for (DownloadItem downloadItem : downloadManager.getDownloads()) {
            downloadManager.deleteDownload(downloadItem.getId(), this::updateStorageInfo);
        }
    }

    /**
     * One listener serves all five buttons and tells them apart by view id. The null checks guard
     * fields that onCreate has not yet assigned.
     */
    public final CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @SuppressLint("ResourceAsColor")
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (downloadSwitch != null && buttonView.getId() == downloadSwitch.getId()) {
                // The new value goes to the manager's field first and then to preferences. apply
                // writes asynchronously and does not report failure.
                downloadManager.downloadEnabled = isChecked;
                SharedPreferences.Editor editor = downloadManager.preferences.edit();
                editor.putBoolean(downloadManager.downloadEnabledKey, isChecked);
                editor.apply();
                if (isChecked) {
                    // Turning downloads on while on mobile data resumes them only if at least one
                    // current item is in the Downloading status. Turning them off pauses them when
                    // getNetworkStatus reports mobile data. The two cases read network state from
                    // different sources.
                    if (downloadManager.networkState.connectionType == NetworkState.ConnectionType.OnMobileData) {
                        List<DownloadItem> downloadItems = downloadManager.getCurrentDownloads();
                        boolean anyDownloading = false;
                        for (DownloadItem downloadItem : downloadItems) {
                            if (downloadItem.getStatus() == DownloadItem.Status.Downloading) {
                                anyDownloading = true;
                                break;
                            }
                        }
                        if (anyDownloading) {
                            downloadManager.resumeDownloads();
                        }
                    }
                } else if (downloadManager.getNetworkStatus().onMobileData) {
                    downloadManager.pauseDownloads();
                }
            }

            if (smartDeleteSwitch != null && buttonView.getId() == smartDeleteSwitch.getId()) {
                // Smart delete is only stored here, in the manager's field and its preferences;
                // nothing else on this screen acts on it.
                downloadManager.smartDeleteEnabled = isChecked;
                SharedPreferences.Editor editor = downloadManager.preferences.edit();
                editor.putBoolean(downloadManager.smartDeleteKey, isChecked);
                editor.apply();
            }

            if (lowQualityButton != null && buttonView.getId() == lowQualityButton.getId()) {
                // Only a checked radio sets the quality, so an uncheck event never overwrites it;
                // the colors are refreshed on both events.
                if (isChecked) {
                    downloadManager.setQuality(DownloadManager.Quality.LowQuality);
                }
                updateQualityColors();
            }
            if (highQualityButton != null && buttonView.getId() == highQualityButton.getId()) {
                if (isChecked) {
                    downloadManager.setQuality(DownloadManager.Quality.HighQuality);
                }
                updateQualityColors();
            }
            if (askMeButton != null && buttonView.getId() == askMeButton.getId()) {
                if (isChecked) {
                    downloadManager.setQuality(DownloadManager.Quality.AskMeEverytime);
                }
                updateQualityColors();
            }
        }
    };
}
