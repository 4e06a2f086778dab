/*
 * Holds the views of one top-level row in the downloads list: the same parts as the episode row
 * plus a description text. They are the poster, name, description, size, licence status, progress
 * bar and percent, check and navigation icons, bottom view, and the remove and resume frames with
 * the resume text. ButterKnife fills each public field from the row view.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.list.downloads;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.cyneria.iq.mobil.R;

import com.cyneria.iq.mobil.provider.base.list.adapter.BaseViewHolder;

public class DownloadsItemViewHolder extends BaseViewHolder {

    @BindView(R.id.idPoster)
    public ImageView poster;

    @BindView(R.id.idLicenceStatus)
    public TextView idLicenceStatus;

    @BindView(R.id.idDescription)
    public TextView description;

    @BindView(R.id.idResumeText)
    public TextView idResumeText;

    @BindView(R.id.idSize)
    public TextView idSize;

    @BindView(R.id.idNav)
    public ImageView idNavigation;

    @BindView(R.id.idChecked)
    public ImageView idChecked;

    @BindView(R.id.idName)
    public TextView name;

    @BindView(R.id.id_percent)
    public TextView idPercent;

    @BindView(R.id.idProgress)
    public ProgressBar idProgress;

    @BindView(R.id.idBottom)
    public View idBottom;

    @BindView(R.id.idRemove)
    public FrameLayout idRemove;

    @BindView(R.id.idResume)
    public FrameLayout idResume;

    public DownloadsItemViewHolder(View itemView) {
        super(itemView);

    }
}
