/*
 * A dialog with a downloads button and a close button, both of which only dismiss it. Its views
 * are bound when the view is created and unbound when the fragment is destroyed.
 */
package com.cyneria.iq.fragments.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyneria.iq.mobil.R;


public class LowDiskSpaceDialog extends BaseDialogFragment {

    public static boolean wasShown = false;

    @BindView(R.id.lds_downloads)
    public Button downloads;

    @BindView(R.id.lds_close_dialog)
    public ImageButton close;

    public Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_low_disk_space, container, false);
        // The Unbinder is kept so onDestroy can release the bound views.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroy() {
        // This assumes onCreateView ran; otherwise unbinder is null.
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both buttons only dismiss the dialog; state loss is allowed, so dismissal works even
        // after state is saved.
        downloads.setOnClickListener(v -> dismissAllowingStateLoss());
        close.setOnClickListener(v -> dismissAllowingStateLoss());
    }
}
