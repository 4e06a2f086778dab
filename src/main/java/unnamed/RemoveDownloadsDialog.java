package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.cyneria.iq.fragments.dialog.BaseDialogFragment;
import com.cyneria.iq.mobil.R;

/**
 * Asks before downloads are deleted: deleteAll asks about all downloads, else about the selected
 * ones (count and size in MB). The listener is told only when the user confirms.
 */
public class RemoveDownloadsDialog extends BaseDialogFragment {

    public interface Listener {
        void onRemoveCompleted();
    }

    private final int count;
    private final long sizeMb;
    private final Listener listener;
    private final boolean deleteAll;

    public RemoveDownloadsDialog(int count, long sizeMb, Listener listener, Boolean deleteAll) {
        this.count = count;
        this.sizeMb = sizeMb;
        this.listener = listener;
        this.deleteAll = deleteAll;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String message = getString(deleteAll ? R.string.downloads_delete_all_confirm : R.string.downloads_remove_confirm, count, (int) sizeMb);
        return new AlertDialog.Builder(requireContext())
                .setMessage(message)
                .setPositiveButton(R.string.downloads_remove, (dialog, which) -> listener.onRemoveCompleted())
                .setNegativeButton(R.string.btn_cancel, (dialog, which) -> dialog.dismiss())
                .create();
    }
}
