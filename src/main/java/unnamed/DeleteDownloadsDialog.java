package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.cyneria.iq.fragments.dialog.BaseDialogFragment;
import com.cyneria.iq.mobil.R;

/**
 * Asks before the selected downloads of a list (listType, listId) are deleted; deleteAll asks
 * about the whole list. The listener is told only when the user confirms.
 */
public class DeleteDownloadsDialog extends BaseDialogFragment {

    public interface Listener {
        void onDeleteConfirmed();
    }

    public final int listType;
    public final long listId;
    private final Listener listener;
    private final boolean deleteAll;

    public DeleteDownloadsDialog(int listType, long listId, Listener listener, boolean deleteAll) {
        this.listType = listType;
        this.listId = listId;
        this.listener = listener;
        this.deleteAll = deleteAll;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(deleteAll ? R.string.warning_delete_products : R.string.downloads_delete_selected_confirm)
                .setPositiveButton(R.string.downloads_remove, (dialog, which) -> listener.onDeleteConfirmed())
                .setNegativeButton(R.string.btn_cancel, (dialog, which) -> dialog.dismiss())
                .create();
    }
}
