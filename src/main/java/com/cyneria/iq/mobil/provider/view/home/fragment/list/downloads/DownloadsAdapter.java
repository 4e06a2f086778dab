/*
 * The host fills the adapter through setContents and gets taps through the two listener
 * interfaces; the episodes flag, fixed at construction, picks the row layout for every row. Each
 * bind sums all DownloadData of a content to decide the licence notice, average percent and
 * finished state, while the first entry decides the status label and is the one handed to the
 * click, resume and remove callbacks. Selection lives in selectedContents, which toggleSelection
 * updates and reports as a count and total size; setContents drops selections whose content is
 * gone, and release detaches both listeners.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.list.downloads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.models.DownloadContent;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContentUtils;
import unnamed.DownloadData;
import unnamed.DownloadItem;
import unnamed.LicenceError;

/**
 * Rows of the downloads lists: one per DownloadContent, as a title row (with its description and,
 * for a series, an arrow to its episodes) or as an episode row. A row shows the size, the download
 * progress and the licence state; in edit mode rows are selected for removal. A row whose licence
 * does not allow playing reports a LicenceError instead of opening.
 */
public class DownloadsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Title rows report onItemClick(DownloadData) and onDownloadAction; episode rows report
     * onItemClick(DownloadItem) and onItemCheckedChange (checked: the download is running and is
     * to be paused).
     */
    public interface ItemActionListener {
        /**
         * Every method has an empty default, so a listener overrides only the calls its row kind
         * makes.
         */
        default void onItemClick(DownloadItem item) {
        }

        default void onItemClick(DownloadData downloadData) {
        }

        default void onItemCheckedChange(DownloadItem item, boolean isChecked) {
        }

        default void onDownloadAction(DownloadData downloadData, boolean isEditMode) {
        }

        default void onLicenceError(LicenceError error) {
        }
    }

    public interface SelectionListener {
        /**
         * count is the number of selected rows and sizeMb the sum of their getSize values,
         * reported after each toggle.
         */
        void onSelectionChanged(int count, long sizeMb);
    }

    /**
     * true builds episode rows at every position and false title rows; the flag also decides which
     * buttons and clicks a row gets.
     */
    private final boolean episodes;
    private final Context context;

    /**
     * The click handler reads this at tap time, but visibility is set only during bind, so the
     * host must rebind rows after changing it for check marks and buttons to show or hide.
     */
    public boolean editMode = false;
    /** contents and contentList are the same list. */
    public final List<DownloadContent> contents = new ArrayList<>();
    public final List<DownloadContent> contentList = contents;
    /**
     * contains and remove use equals, so a selection survives setContents only when an equal
     * content is in the new list.
     */
    public List<DownloadContent> selectedContents = new ArrayList<>();
    public ItemActionListener itemActionListener;
    public SelectionListener selectionListener;

    public DownloadsAdapter(boolean episodes, Context context) {
        this.episodes = episodes;
        this.context = context;
    }

    public void setContents(List<DownloadContent> list) {
        contents.clear();
        if (list != null) {
            contents.addAll(list);
        }
        // Keeps only selections still present in the new list; the selection listener is not told
        // of this change.
        selectedContents.retainAll(contents);
        notifyDataSetChanged();
    }

    /**
     * After this, taps no longer reach any callback, but in edit mode a tap still toggles
     * selectedContents.
     */
    public void release() {
        itemActionListener = null;
        selectionListener = null;
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The layout depends only on the episodes flag, not on viewType, so one adapter never
        // mixes row kinds.
        if (episodes) {
            return new DownloadsEpisodeItemViewHolder(inflater.inflate(R.layout.item_download_episode, parent, false));
        }
        return new DownloadsItemViewHolder(inflater.inflate(R.layout.item_download, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DownloadContent content = contents.get(position);
        // The holder's class, set by onCreateViewHolder, selects which views bind fills; episode
        // rows have no description, so null goes in its place.
        if (holder instanceof DownloadsEpisodeItemViewHolder) {
            DownloadsEpisodeItemViewHolder h = (DownloadsEpisodeItemViewHolder) holder;
            bind(h.itemView, content, h.name, h.poster, null, h.ideSize, h.ideLicenceStatus, h.ideChecked, h.ideNavigation,
                    h.idePercent, h.ideProgress, h.ideRemove, h.ideResume, h.ideResumeText);
        } else {
            DownloadsItemViewHolder h = (DownloadsItemViewHolder) holder;
            bind(h.itemView, content, h.name, h.poster, h.description, h.idSize, h.idLicenceStatus, h.idChecked, h.idNavigation,
                    h.idPercent, h.idProgress, h.idRemove, h.idResume, h.idResumeText);
        }
    }

    private void bind(View itemView, DownloadContent content, TextView name, ImageView poster, TextView description,
                      TextView size, TextView licenceStatus, ImageView checked, ImageView navigation, TextView percent,
                      ProgressBar progress, FrameLayout remove, FrameLayout resume, TextView resumeText) {
        List<DownloadData> list = content.getDownloadDataList();
        // list.get(0) needs every content to hold at least one DownloadData.
        DownloadData first = list.get(0);
        DownloadData unlicenced = null;
        boolean finished = true;
        float percentSum = 0;
        // One pass finds the first unlicenced entry, whether every entry is completed, and a
        // percent sum in which completed entries count as 100 and missing or negative progress as
        // 0.
        for (DownloadData data : list) {
            if (!data.isLicenced() && unlicenced == null) {
                unlicenced = data;
            }
            if (data.getStatus() != DownloadItem.Status.Completed) {
                finished = false;
            }
            float p = data.fileInfo == null ? 0 : data.fileInfo.getPercentDownloaded();
            percentSum += data.getStatus() == DownloadItem.Status.Completed ? 100 : Math.max(p, 0);
        }
        // series is true only for title rows whose first entry has product type "3"; episode rows
        // never count as series.
        boolean series = !episodes && "3".equals(ContentUtils.getContent(first.content).productInfo.getProductType());
        // Only non-series rows are blocked by an unlicenced entry; a series row still calls
        // onItemClick, though its licence notice shows.
        DownloadData blocked = series ? null : unlicenced;

        name.setText(content.title);
        Glide.with(context).load(content.getPosterUrl()).into(poster);
        if (description != null) {
            description.setText(content.getDescription());
        }
        // The size is cast to int before formatting, so any fraction is dropped.
        size.setText(context.getString(R.string.downloads_size, (int) content.getSize()));

        licenceStatus.setVisibility(unlicenced != null ? View.VISIBLE : View.GONE);
        licenceStatus.setText(R.string.downloads_licence_expired);

        // Truncated average over all entries: 100, 100 and 33.5 sum to 233.5, and 233.5 / 3 = 77.8
        // shows as 77.
        int percentValue = (int) (percentSum / list.size());
        percent.setVisibility(finished ? View.GONE : View.VISIBLE);
        percent.setText(context.getString(R.string.downloads_percent, percentValue));
        progress.setVisibility(finished ? View.GONE : View.VISIBLE);
        progress.setProgress(percentValue);

        // The episode arrow shows only on series title rows outside edit mode; the check box shows
        // on every row in edit mode.
        navigation.setVisibility(series && !editMode ? View.VISIBLE : View.GONE);
        checked.setVisibility(editMode ? View.VISIBLE : View.GONE);
        checked.setSelected(selectedContents.contains(content));

        DownloadItem.Status status = first.getStatus();
        // Queued counts as running along with Downloading, so both get the pause label.
        boolean running = status == DownloadItem.Status.Downloading || status == DownloadItem.Status.Queued;
        // Hidden in edit mode, on series rows and when the first entry is completed; title rows
        // also hide it while running, so pause is offered only on episode rows.
        resume.setVisibility(!editMode && !series && status != DownloadItem.Status.Completed && (episodes || !running) ? View.VISIBLE : View.GONE);
        resumeText.setText(running ? R.string.downloads_pause
                : status == DownloadItem.Status.Failed ? R.string.downloads_retry : R.string.downloads_resume);
        resume.setOnClickListener(v -> {
            if (itemActionListener == null) {
                return;
            }
            if (episodes) {
                // Episode rows pass running as isChecked, so true asks to pause and false to
                // resume or retry; title rows use onDownloadAction with isEditMode false.
                itemActionListener.onItemCheckedChange(first, running);
            } else {
                itemActionListener.onDownloadAction(first, false);
            }
        });

        // Shown only on title rows in edit mode that are not fully finished; it reports
        // onDownloadAction with isEditMode true.
        remove.setVisibility(editMode && !episodes && !finished ? View.VISIBLE : View.GONE);
        remove.setOnClickListener(v -> {
            if (itemActionListener != null) {
                itemActionListener.onDownloadAction(first, true);
            }
        });

        // In edit mode a tap only toggles selection and refreshes the check mark, never opening
        // the row.
        itemView.setOnClickListener(v -> {
            if (editMode) {
                toggleSelection(content);
                checked.setSelected(selectedContents.contains(content));
            } else if (itemActionListener == null) {
                return;
            } else if (blocked != null) {
                itemActionListener.onLicenceError(new LicenceError(blocked));
            } else if (episodes) {
                // Episode rows hand the first entry to the DownloadItem overload through a cast;
                // title rows use the DownloadData overload.
                itemActionListener.onItemClick((DownloadItem) first);
            } else {
                itemActionListener.onItemClick(first);
            }
        });
    }

    private void toggleSelection(DownloadContent content) {
        // remove returns false when the content was not selected, so one call deselects a selected
        // row or selects an unselected one.
        if (!selectedContents.remove(content)) {
            selectedContents.add(content);
        }
        // The size is summed over the whole selection on each toggle: rows of 300 and 450 give
        // 750.
        long sizeMb = 0;
        for (DownloadContent selected : selectedContents) {
            sizeMb += selected.getSize();
        }
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selectedContents.size(), sizeMb);
        }
    }
}
