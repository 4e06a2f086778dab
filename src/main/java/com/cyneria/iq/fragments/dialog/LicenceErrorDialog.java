/*
 * A dialog shows a licence title and lets the user renew that licence. The update click is wrapped
 * in click tracking. It checks connectivity, sets downloadStarted, starts LicenceRenewer for the
 * licence's single asset id and then dismisses. onDestroy reports a null result to the listener
 * unless a renewal was started. Closing, dismissing or the offline path therefore all end with
 * onResult(null). Views are bound by ButterKnife in onCreateView and released in onDestroy.
 */
package com.cyneria.iq.fragments.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyneria.iq.mobil.R;

import unnamed.ActionTracking;
import unnamed.AppUtils;
import unnamed.ClickTracking;
import unnamed.DownloadLicence;
import unnamed.DownloadSettings;
import unnamed.LicenceErrorHandler;
import unnamed.LicenceMapper;
import unnamed.LicenceRenewer;
import unnamed.NetworkState;

public class LicenceErrorDialog extends BaseDialogFragment {

    @BindView(R.id.dle_title)
    public TextView title;

    @BindView(R.id.dle_update_licence)
    public Button update;

    @BindView(R.id.dle_close_dialog)
    public ImageButton close;

    public Unbinder unbinder;
    public DownloadLicence licence;
    public LicenceErrorDialogListener listener;
    public Context context;

    public static final int DEFAULT_ARG = 0;

    /**
     * Becomes true only after the connection check passes; onDestroy reads it to decide whether to
     * report a null result.
     */
    public boolean downloadStarted = false;

    /**
     * The fragmentManager argument is accepted but not kept.
     */
    public LicenceErrorDialog(DownloadLicence licence,
                              Context context,
                              FragmentManager fragmentManager,
                              LicenceErrorDialogListener licenceErrorDialogListener) {
        this.licence = licence;
        this.context = context;
        this.listener = licenceErrorDialogListener;
    }

    // Update button click, wrapped with action tracking
    public static void onUpdateClicked(LicenceErrorDialog dialog, View view) {
        ClickTracking.onClickStarted(view);
        try {
            dialog.downloadLicence();
        } finally {
            ActionTracking.onActionEnded(ActionTracking.Type.Clicked);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_licence_error, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroy() {
        // The listener must also be a LicenceErrorHandler, or this cast throws a
        // ClassCastException on every destroy without a started renewal.
        if (!downloadStarted) {
            ((LicenceErrorHandler) listener).onResult(null);
        }
        // Unbind runs after the listener call and must run only once, since the binding throws on
        // a second unbind.
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        title.setText(licence.title);
        update.setOnClickListener(v -> onUpdateClicked(this, v));
        close.setOnClickListener(v -> dismissAllowingStateLoss());
    }

    /**
     * Offline, a message is shown and the dialog stays open with downloadStarted still false.
     */
    private void downloadLicence() {
        // Check connection state
        if (!NetworkState.from(context).isConnected()) {
            // No connection
            AppUtils.showMessage(context, context.getString(R.string.no_connection));
            return;
        }

        downloadStarted = true;

        // Extract settings info
        DownloadSettings settings = DownloadSettings.getInstance();

        // Request the licence update
        LicenceRenewer.renew(context,
                java.util.Collections.singletonList(LicenceMapper.map(licence).getContent().getAssetId()),
                new com.cyneria.iq.fragments.dialog.LicenceRenewCallback(this, settings));

        // Dismissal comes after downloadStarted is set, so the later onDestroy does not report a
        // null result.
        dismissAllowingStateLoss();
    }

    /**
     * Declares no methods; the outcome reaches the caller only through
     * LicenceErrorHandler.onResult in onDestroy.
     */
    public interface LicenceErrorDialogListener {
    }
}
