/*
 * Binds the twelve view fields of a DownloadsEpisodeItemViewHolder to views inside a row through
 * ButterKnife, and clears them again on unbind. The constructor keeps the holder as target and
 * looks each field up by its id. unbind takes the target, nulls it, then nulls every field, so a
 * binding can be cleared once and any later call throws.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.list.downloads;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyneria.iq.mobil.R;

import butterknife.internal.Utils;

public class DownloadsEpisodeItemViewHolder_ViewBinding implements Unbinder {
    public DownloadsEpisodeItemViewHolder target;

    /**
     * Each findRequiredView throws an IllegalStateException with the quoted field description when
     * source lacks the id, and castView does the same when the found view is not of the expected
     * class. A row layout missing any of these ids therefore fails here rather than later on a
     * null field.
     */
    public DownloadsEpisodeItemViewHolder_ViewBinding(DownloadsEpisodeItemViewHolder target, View source) {
        this.target = target;

        target.name = Utils.castView(
            Utils.findRequiredView(source, R.id.ideName, "field 'name'"), R.id.ideName, "field 'name'", TextView.class);
        target.poster = Utils.castView(
            Utils.findRequiredView(source, R.id.idePoster, "field 'poster'"), R.id.idePoster, "field 'poster'", ImageView.class);
        target.ideSize = Utils.castView(
            Utils.findRequiredView(source, R.id.ideSize, "field 'ideSize'"), R.id.ideSize, "field 'ideSize'", TextView.class);
        target.ideLicenceStatus = Utils.castView(
            Utils.findRequiredView(source, R.id.ideLicenceStatus, "field 'ideLicenceStatus'"), R.id.ideLicenceStatus, "field 'ideLicenceStatus'", TextView.class);
        target.ideChecked = Utils.castView(
            Utils.findRequiredView(source, R.id.ideChecked, "field 'ideChecked'"), R.id.ideChecked, "field 'ideChecked'", ImageView.class);
        target.ideNavigation = Utils.castView(
            Utils.findRequiredView(source, R.id.ideNav, "field 'ideNavigation'"), R.id.ideNav, "field 'ideNavigation'", ImageView.class);
        // ideBottom is declared as a plain View, so it needs no cast and accepts any view type
        // with this id.
        target.ideBottom = Utils.findRequiredView(source, R.id.ideBottom, "field 'ideBottom'");
        target.idePercent = Utils.castView(
            Utils.findRequiredView(source, R.id.ide_percent, "field 'idePercent'"), R.id.ide_percent, "field 'idePercent'", TextView.class);
        target.ideProgress = Utils.castView(
            Utils.findRequiredView(source, R.id.ideProgress, "field 'ideProgress'"), R.id.ideProgress, "field 'ideProgress'", ProgressBar.class);
        target.ideRemove = Utils.castView(
            Utils.findRequiredView(source, R.id.ideRemove, "field 'ideRemove'"), R.id.ideRemove, "field 'ideRemove'", FrameLayout.class);
        target.ideResume = Utils.castView(
            Utils.findRequiredView(source, R.id.ideResume, "field 'ideResume'"), R.id.ideResume, "field 'ideResume'", FrameLayout.class);
        target.ideResumeText = Utils.castView(
            Utils.findRequiredView(source, R.id.ideResumeText, "field 'ideResumeText'"), R.id.ideResumeText, "field 'ideResumeText'", TextView.class);
    }

    @Override
    public void unbind() {
        DownloadsEpisodeItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields, so a second unbind reaches the check above and
        // throws instead of clearing again.
        this.target = null;

        target.name = null;
        target.poster = null;
        target.ideSize = null;
        target.ideLicenceStatus = null;
        target.ideChecked = null;
        target.ideNavigation = null;
        target.ideBottom = null;
        target.idePercent = null;
        target.ideProgress = null;
        target.ideRemove = null;
        target.ideResume = null;
        target.ideResumeText = null;
    }
}
