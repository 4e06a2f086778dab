package unnamed;

import com.cyneria.iq.fragments.dialog.LicenceErrorDialog;

/**
 * Told how a licence question ended: true renewed, false refused, null closed without asking.
 */
public interface LicenceErrorHandler extends LicenceErrorDialog.LicenceErrorDialogListener {
    void onResult(Boolean renewed);
}
