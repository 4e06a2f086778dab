package com.cyneria.iq.fragments.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * Callback for when a DialogFragment is dismissed.
 */
public interface DialogListener {

    /**
     * Called when the dialog is dismissed.
     *
     * @param dialog Dismissed dialog.
     */
    void onDismiss(final DialogFragment dialog);

}
