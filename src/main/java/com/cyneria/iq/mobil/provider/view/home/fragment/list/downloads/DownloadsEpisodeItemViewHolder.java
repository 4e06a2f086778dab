/*
 * Holds the views of one episode row in the downloads list: poster, name, size, licence status, a
 * progress bar with percent text, check and navigation icons, a bottom view, and the remove and
 * resume frames with the resume text. ButterKnife fills all of them as public fields from the row
 * view, and the constructor only passes the row on to BaseViewHolder.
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

public class DownloadsEpisodeItemViewHolder extends BaseViewHolder {
    @BindView(R.id.idePoster)
    public ImageView poster;

    @BindView(R.id.ideResumeText)
    public TextView ideResumeText;

    @BindView(R.id.ideLicenceStatus)
    public TextView ideLicenceStatus;

    @BindView(R.id.ideNav)
    public ImageView ideNavigation;

    @BindView(R.id.ideChecked)
    public ImageView ideChecked;

    @BindView(R.id.ideName)
    public TextView name;

    @BindView(R.id.ide_percent)
    public TextView idePercent;

    @BindView(R.id.ideProgress)
    public ProgressBar ideProgress;

    @BindView(R.id.ideBottom)
    public View ideBottom;

    @BindView(R.id.ideSize)
    public TextView ideSize;

    @BindView(R.id.ideRemove)
    public FrameLayout ideRemove;

    @BindView(R.id.ideResume)
    public FrameLayout ideResume;

    public DownloadsEpisodeItemViewHolder(View itemView) {
        super(itemView);

    }
}
