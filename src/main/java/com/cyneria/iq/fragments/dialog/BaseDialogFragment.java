package com.cyneria.iq.fragments.dialog;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialogs: tells the DialogListener set by the host when the dialog is dismissed.
 */
public class BaseDialogFragment extends DialogFragment {

    private DialogListener dialogListener;

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        if (dialogListener != null) {
            dialogListener.onDismiss(this);
        }
    }
}
