package com.cyneria.iq.fragments.dialog;

import unnamed.DownloadSettings;
import unnamed.LicenceErrorHandler;
import unnamed.LicenceRenewer;

/**
 * Hands a licence renewal's outcome to the listener of the dialog that asked for it.
 */
public class LicenceRenewCallback implements LicenceRenewer.Callback {

    private final LicenceErrorDialog dialog;
    private final DownloadSettings settings;

    public LicenceRenewCallback(LicenceErrorDialog dialog, DownloadSettings settings) {
        this.dialog = dialog;
        this.settings = settings;
    }

    @Override
    public void onRenewed(boolean renewed) {
        if (dialog.listener instanceof LicenceErrorHandler) {
            ((LicenceErrorHandler) dialog.listener).onResult(renewed);
        }
    }
}
