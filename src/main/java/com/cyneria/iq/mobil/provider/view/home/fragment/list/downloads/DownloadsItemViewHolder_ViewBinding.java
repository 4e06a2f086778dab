/*
 * Binds the thirteen view fields of a DownloadsItemViewHolder to views found by id under a row
 * view through ButterKnife, and clears them on unbind. The holder is stored as target so unbind
 * can reach it. unbind clears target before the fields, which makes any second call throw.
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

public class DownloadsItemViewHolder_ViewBinding implements Unbinder {
    public DownloadsItemViewHolder target;

    /**
     * Every required lookup throws an IllegalStateException naming the field when source lacks the
     * id, and castView throws in the same way when the view is of another class. The first failure
     * stops the constructor and leaves the later fields unset.
     */
    public DownloadsItemViewHolder_ViewBinding(DownloadsItemViewHolder target, View source) {
        this.target = target;

        target.name = Utils.castView(
            Utils.findRequiredView(source, R.id.idName, "field 'name'"), R.id.idName, "field 'name'", TextView.class);
        target.poster = Utils.castView(
            Utils.findRequiredView(source, R.id.idPoster, "field 'poster'"), R.id.idPoster, "field 'poster'", ImageView.class);
        target.description = Utils.castView(
            Utils.findRequiredView(source, R.id.idDescription, "field 'description'"), R.id.idDescription, "field 'description'", TextView.class);
        target.idSize = Utils.castView(
            Utils.findRequiredView(source, R.id.idSize, "field 'idSize'"), R.id.idSize, "field 'idSize'", TextView.class);
        target.idLicenceStatus = Utils.castView(
            Utils.findRequiredView(source, R.id.idLicenceStatus, "field 'idLicenceStatus'"), R.id.idLicenceStatus, "field 'idLicenceStatus'", TextView.class);
        target.idChecked = Utils.castView(
            Utils.findRequiredView(source, R.id.idChecked, "field 'idChecked'"), R.id.idChecked, "field 'idChecked'", ImageView.class);
        target.idNavigation = Utils.castView(
            Utils.findRequiredView(source, R.id.idNav, "field 'idNavigation'"), R.id.idNav, "field 'idNavigation'", ImageView.class);
        // idBottom is typed as View, so it is stored without a cast and accepts whatever view
        // carries this id.
        target.idBottom = Utils.findRequiredView(source, R.id.idBottom, "field 'idBottom'");
        target.idPercent = Utils.castView(
            Utils.findRequiredView(source, R.id.id_percent, "field 'idPercent'"), R.id.id_percent, "field 'idPercent'", TextView.class);
        target.idProgress = Utils.castView(
            Utils.findRequiredView(source, R.id.idProgress, "field 'idProgress'"), R.id.idProgress, "field 'idProgress'", ProgressBar.class);
        target.idRemove = Utils.castView(
            Utils.findRequiredView(source, R.id.idRemove, "field 'idRemove'"), R.id.idRemove, "field 'idRemove'", FrameLayout.class);
        target.idResume = Utils.castView(
            Utils.findRequiredView(source, R.id.idResume, "field 'idResume'"), R.id.idResume, "field 'idResume'", FrameLayout.class);
        target.idResumeText = Utils.castView(
            Utils.findRequiredView(source, R.id.idResumeText, "field 'idResumeText'"), R.id.idResumeText, "field 'idResumeText'", TextView.class);
    }

    @Override
    public void unbind() {
        // Reading target into a local lets the field be nulled at once while the local still
        // reaches the holder for the clearing below.
        DownloadsItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the holder's references to the row's views after unbind.
        target.name = null;
        target.poster = null;
        target.description = null;
        target.idSize = null;
        target.idLicenceStatus = null;
        target.idChecked = null;
        target.idNavigation = null;
        target.idBottom = null;
        target.idPercent = null;
        target.idProgress = null;
        target.idRemove = null;
        target.idResume = null;
        target.idResumeText = null;
    }
}
