package com.cyneria.iq.mobil.provider.view.home.fragment.list.downloads;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import unnamed.ListViewHolder;

/**
 * Row holder for a top-level downloads item. It matches the episode holder but adds description,
 * and uses id-prefixed names.
 */
public class DownloadsItemViewHolder extends ListViewHolder {

    @BindView
    public ImageView poster;

    @BindView
    public TextView idLicenceStatus;

    @BindView
    public TextView description;

    @BindView
    public TextView idResumeText;

    @BindView
    public TextView idSize;

    @BindView
    public ImageView idNavigation;

    @BindView
    public ImageView idChecked;

    @BindView
    public TextView name;

    @BindView
    public TextView idPercent;

    @BindView
    public ProgressBar idProgress;

    @BindView
    public View idBottom;

    @BindView
    public FrameLayout idRemove;

    @BindView
    public FrameLayout idResume;

    public DownloadsItemViewHolder(View itemView) {
        super(itemView);

    }
}
