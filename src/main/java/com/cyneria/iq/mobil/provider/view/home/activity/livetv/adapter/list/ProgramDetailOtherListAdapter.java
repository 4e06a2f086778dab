/*
 * Lists the other airings of one programme as dated rows, each with a checkbox marking the
 * selected one. The selection lives in selectedIndex, shared by the adapter and every holder. A
 * tap on a row calls selectItem, which sends checkbox analytics for the change, stores the new
 * index and redraws all rows. Each bind then checks the box whose item id matches the item at that
 * index. The list is replaced as a whole through addProgramDetailOthers, and the index can also be
 * set from outside.
 */
package com.cyneria.iq.mobil.provider.view.home.activity.livetv.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.models.ProgrammeDetailObject;
import com.cyneria.iq.models.ProgrammeDetailOthersObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ProgramDetailOtherListAdapter extends RecyclerView.Adapter<ProgramDetailOtherListAdapter.ViewHolder> {
    private List<ProgrammeDetailOthersObject> othersObjectList;

    private Context context;

    private ProgrammeDetailObject programData;
    /**
     * -1 means nothing is selected; any other value is an index into othersObjectList and is read
     * on every bind.
     */
    private int selectedIndex = -1;

    public ProgramDetailOtherListAdapter(Context context, ProgrammeDetailObject programData) {
        this.context = context;
        this.programData = programData;
        othersObjectList = new ArrayList<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_program_of_detail_others, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.initializeItem(othersObjectList.get(position));
    }

    @Override
    public int getItemCount() {
        return othersObjectList.size();
    }

    /**
     * Replaces the whole list. selectedIndex is kept if it lies within the new list and is then
     * read as an index into it; otherwise it is cleared.
     */
    public void addProgramDetailOthers(List<ProgrammeDetailOthersObject> others) {
        this.othersObjectList.clear();
        this.othersObjectList.addAll(others);
        if (selectedIndex >= othersObjectList.size())
            selectedIndex = -1;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        // Callers must pass -1 or an index within the current list, since binds read the item at
        // this index; every row is then rebound so the checkmarks follow.
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cb_date)
        public CheckBox checkBoxDate;
        @BindView(R.id.tv_date)
        public TextView textViewDate;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(view -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION)
                    selectItem(othersObjectList.get(position));
            });
        }

        public void initializeItem(ProgrammeDetailOthersObject model) {

            String date = model.getProgrammeDate();

            // Converting date format
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm", new Locale("tr"));

            // Dates arriving as day.month.year hours:minutes are rewritten with Turkish month and
            // weekday names; any other text fails the parse and is shown unchanged.
            try {
                Date formattedDate = sdf.parse(date);
                sdf = new SimpleDateFormat("dd MMMM - EEEE HH:mm", new Locale("tr"));
                date = sdf.format(formattedDate);
            } catch (ParseException e) {
                // Keep the unformatted date
            }

            textViewDate.setText(date);

            // Rows are matched by id rather than by position, so every row whose id equals the
            // selected item's id is checked. All other rows are explicitly unchecked, which also
            // resets recycled rows.
            if (selectedIndex != -1 && othersObjectList.get(selectedIndex).getId().equals(model.getId()))
                checkBoxDate.setChecked(true);
            else
                checkBoxDate.setChecked(false);

        }

        public void selectItem(ProgrammeDetailOthersObject selectedItems) {

            // indexOf compares with equals and yields -1 when the item is no longer in the list,
            // which then clears the selection.
            int newSelectedIndex = othersObjectList.indexOf(selectedItems);

            // Checking if the selected item is not currently selected.
            if (newSelectedIndex != selectedIndex) {
                // Send analytics of checkbox change ( off )
                if (selectedIndex != -1) {
                    String previousSelectedDate = othersObjectList.get(selectedIndex).getProgramStartDate();
                    FirebaseAnalyticsEvents.sendCheckboxEvent(context, null, false, programData.getProgramName(), previousSelectedDate);
                }
                // Send analytics of checkbox change ( on )
                FirebaseAnalyticsEvents.sendCheckboxEvent(context, null, true, programData.getProgramName(), selectedItems.getProgramStartDate());
            }

            // Tapping the row that is already selected keeps it selected and sends no events; the
            // selection only moves and never toggles off here.
            selectedIndex = newSelectedIndex;
            notifyDataSetChanged();
        }
    }

}
