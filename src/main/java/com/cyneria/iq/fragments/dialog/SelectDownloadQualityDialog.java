/*
 * A dialog lets the user pick a low or high download quality and set remember and smart-delete
 * switches. Listeners write each choice into fields as the user clicks. On download, the size for
 * the chosen quality is compared with free space on the data partition in whole megabytes. When
 * space is short, LowDiskSpaceDialog is shown and onLowDiskSpace is called; otherwise the three
 * choices go to onQualitySelected. Either way the dialog then dismisses. lowSizeMb and highSizeMb
 * should be set before the view is created, because the labels read them only in onViewCreated or
 * on an explicit updateSizeLabels call.
 */
package com.cyneria.iq.fragments.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyneria.iq.mobil.R;

import unnamed.ActionTracking;
import unnamed.ClickTracking;
import com.cyneria.iq.models.DownloadContent;
import unnamed.DownloadSettings;

public class SelectDownloadQualityDialog extends BaseDialogFragment {

    @BindView(R.id.sdq_title)
    public TextView title;

    @BindView(R.id.sdq_episode)
    public TextView episode;

    @BindView(R.id.sdq_low)
    public RadioButton lowButton;

    @BindView(R.id.sdq_high)
    public RadioButton highButton;

    @BindView(R.id.sdq_btn_download)
    public Button download;

    @BindView(R.id.sdq_switch)
    public SwitchCompat remember;

    @BindView(R.id.sdq_info)
    public TextView info;

    @BindView(R.id.sdq_smart_delete_switch)
    public SwitchCompat smartDelete;

    @BindView(R.id.sdq_smart_delete_info)
    public TextView smartDeleteInfo;

    @BindView(R.id.sdq_close_dialog)
    public ImageButton close;

    public Unbinder unbinder;

    public DownloadContent licence;
    /**
     * Choices start as low quality with both switches off, and change only through the listeners
     * set in onViewCreated.
     */
    public DownloadSettings.Quality selectedQuality = DownloadSettings.Quality.LowQuality;
    public Boolean rememberChoice = false;
    public Boolean smartDeleteChoice = false;
    /**
     * Sizes in megabytes; 0 means unknown, which hides the size in the label and requires no free
     * space.
     */
    public int lowSizeMb = 0;
    public int highSizeMb = 0;

    public static final int DEFAULT_ARG = 0;
    public SelectDownloadQualityListener listener;
    public FragmentManager fragmentManager;

    /**
     * The fragmentManager is kept for showing LowDiskSpaceDialog from startDownload.
     */
    public SelectDownloadQualityDialog(DownloadContent licence,
                                       FragmentManager fragmentManager,
                                       SelectDownloadQualityListener listener) {
        this.licence = licence;
        this.listener = listener;
        this.fragmentManager = fragmentManager;
    }

    // Download button click, wrapped with action tracking
    public static void onDownloadClicked(SelectDownloadQualityDialog dialog, View view) {
        ClickTracking.onClickStarted(view);
        try {
            dialog.startDownload();
        } finally {
            ActionTracking.onActionEnded(ActionTracking.Type.Clicked);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_select_download_quality, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * onQualitySelected receives the final field values; onLowDiskSpace is called after the
     * low-space dialog is shown.
     */
    public interface SelectDownloadQualityListener {
        void onQualitySelected(DownloadSettings.Quality qualityValue, Boolean rememberChoice, Boolean smartDeleteChoice);

        void onLowDiskSpace();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        title.setText(licence.title);
        // The episode line is set only when both numbers are non-zero, e.g. season 2, episode 5
        // gives "2. Sezon 5. Bölüm". Otherwise the layout's text stays.
        if (licence.product.getSeasonNo() != 0 && licence.product.getEpisodeNo() != 0) {
            episode.setText(licence.product.getSeasonNo() + ". Sezon " + licence.product.getEpisodeNo() + ". Bölüm");
        }

        updateSizeLabels();

        lowButton.setOnClickListener(v -> selectedQuality = DownloadSettings.Quality.LowQuality);
        highButton.setOnClickListener(v -> selectedQuality = DownloadSettings.Quality.HighQuality);
        remember.setOnCheckedChangeListener((buttonView, isChecked) -> rememberChoice = isChecked);
        smartDelete.setOnCheckedChangeListener((buttonView, isChecked) -> smartDeleteChoice = isChecked);
        download.setOnClickListener(v -> onDownloadClicked(this, v));
        close.setOnClickListener(v -> dismissAllowingStateLoss());
    }

    @SuppressLint("SetTextI18n")
    public final void updateSizeLabels() {
        try {
            if (lowSizeMb > 0) {
                lowButton.setText(getResources().getString(R.string.dialog_low_resolution)
                        + " (" + lowSizeMb + " MB)");
            } else {
                lowButton.setText(getResources().getString(R.string.dialog_low_resolution));
            }
        } catch (Exception ignored) {
        }

        try {
            if (highSizeMb > 0) {
                highButton.setText(getResources().getString(R.string.dialog_high_resolution)
                        + " (" + highSizeMb + " MB)");
            } else {
                highButton.setText(getResources().getString(R.string.dialog_high_resolution));
            }
        } catch (Exception ignored) {
        }
    }

    private void startDownload() {
        // Space required for the selected quality
        long requiredSpace = 0;
        // A quality other than these two leaves requiredSpace at 0, so the space check always
        // passes.
        if (selectedQuality == DownloadSettings.Quality.LowQuality) {
            requiredSpace = lowSizeMb;
        } else if (selectedQuality == DownloadSettings.Quality.HighQuality) {
            requiredSpace = highSizeMb;
        }

        // Check for free space
        DownloadSettings settings = DownloadSettings.getInstance();
        // Available bytes on the data directory are divided down to whole megabytes, truncating,
        // e.g. 1,610,612,736 bytes gives 1536.
        long freeSpace = new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes() / 1024 / 1024;

        // Equal values pass: with highSizeMb 1536 and 1536 MB free, the download goes ahead.
        if (freeSpace < requiredSpace) {
            // No free space
            LowDiskSpaceDialog dialog = new LowDiskSpaceDialog();
            dialog.show(fragmentManager, "LowDiskSpaceDialog");
            listener.onLowDiskSpace();
        } else {
            // Call listener
            listener.onQualitySelected(selectedQuality, rememberChoice, smartDeleteChoice);
        }
        // Dismisses in both branches, so the user never returns to this dialog after pressing
        // download.
        dismissAllowingStateLoss();
    }
}
