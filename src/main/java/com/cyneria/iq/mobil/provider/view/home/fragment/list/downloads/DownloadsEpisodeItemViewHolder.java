package com.cyneria.iq.mobil.provider.view.home.fragment.list.downloads;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import unnamed.ListViewHolder;

/**
 * Row holder for an episode in the downloads list. Its fields are filled and cleared by
 * DownloadsEpisodeItemViewHolder_ViewBinding.
 */
public class DownloadsEpisodeItemViewHolder extends ListViewHolder {
    @BindView
    public ImageView poster;

    @BindView
    public TextView ideResumeText;

    @BindView
    public TextView ideLicenceStatus;

    @BindView
    public ImageView ideNavigation;

    @BindView
    public ImageView ideChecked;

    @BindView
    public TextView name;

    @BindView
    public TextView idePercent;

    @BindView
    public ProgressBar ideProgress;

    @BindView
    public View ideBottom;

    @BindView
    public TextView ideSize;

    @BindView
    public FrameLayout ideRemove;

    @BindView
    public FrameLayout ideResume;

    public DownloadsEpisodeItemViewHolder(View itemView) {
        super(itemView);

    }
}
