package com.cyneria.iq.fragments.dialog;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.iq.adapters.ItemListener;
import com.cyneria.iq.adapters.SelectableItemAdapter;
import com.cyneria.iq.mobil.R;

import java.util.ArrayList;

/**
 * Generic single-choice list dialog. T is Parcelable so the item list fits in a Bundle and
 * survives recreation.
 */
public class ItemSelectDialog<T extends Parcelable> extends BlurDialog {

    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_SELECTED_ITEM_INDEX = "selected_item_index";
    private static final String KEY_ITEM_LIST = "item_list";

    private String title;
    private String message;
    private ArrayList<T> itemList;
    private Integer selectedItemIndex;
    private ItemListener<T> itemListener;

    /**
     * The framework needs this no-argument constructor to recreate the fragment.
     */
    public ItemSelectDialog() {
    }

    /**
     * Creates new instance.
     *
     * @param title             Title of the dialog. Can be null.
     * @param message           Message of the dialog. Can be null.
     * @param itemList          Item list of the dialog. Can't be null.
     * @param selectedItemIndex Initially selected item index If it is null, no item will be selected.
     */
    public ItemSelectDialog(
            @Nullable String title,
            @Nullable String message,
            @NonNull ArrayList<T> itemList,
            @Nullable Integer selectedItemIndex) {

        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_MESSAGE, message);
        bundle.putParcelableArrayList(KEY_ITEM_LIST, itemList);
        // Stored as Serializable so a null index, meaning no selection, survives the round trip.
        // putInt cannot hold null.
        bundle.putSerializable(KEY_SELECTED_ITEM_INDEX, selectedItemIndex);

        setArguments(bundle);
    }


    /**
     * Creates new instance with a null selected item index.
     *
     * @param title    Title of the dialog. Can be null.
     * @param message  Message of the dialog. Can be null.
     * @param itemList Item list of the dialog. Can't be null.
     */
    public ItemSelectDialog(
            @Nullable String title,
            @Nullable String message,
            @NonNull ArrayList<T> itemList) {

        this(title, message, itemList, null);
    }

    /**
     * Creates new instance.
     *
     * @param itemList Item list of the dialog. Can't be null.
     */
    public ItemSelectDialog(
            @NonNull ArrayList<T> itemList,
            @Nullable Integer selectedItemIndex) {

        this(null, null, itemList, selectedItemIndex);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Check for arguments.
        Bundle arguments = getArguments();
        // Arguments are read first. Saved state fills fields the arguments left null and replaces
        // the selected index.
        if (arguments != null) {
            title = arguments.getString(KEY_TITLE);
            message = arguments.getString(KEY_MESSAGE);
            itemList = arguments.getParcelableArrayList(KEY_ITEM_LIST);
            selectedItemIndex = (Integer) arguments.getSerializable(KEY_SELECTED_ITEM_INDEX);
        }

        // Check for restored instance.
        if (savedInstanceState != null) {
            if (title == null)
                title = savedInstanceState.getString(KEY_TITLE);
            if (message == null)
                message = savedInstanceState.getString(KEY_MESSAGE);
            if (itemList == null)
                itemList = savedInstanceState.getParcelableArrayList(KEY_ITEM_LIST);
            if (savedInstanceState.containsKey(KEY_SELECTED_ITEM_INDEX))
                selectedItemIndex = (Integer) savedInstanceState.getSerializable(KEY_SELECTED_ITEM_INDEX);
        }

        // Without an item list there is nothing to show, so the dialog closes.
        if (itemList == null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_item_select, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Setup title text view.
        TextView textViewTitle = view.findViewById(R.id.tv_title);
        if (title != null) {
            textViewTitle.setVisibility(View.VISIBLE);
            textViewTitle.setText(title);
        } else {
            textViewTitle.setVisibility(View.GONE);
        }

        // Setup message text view.
        TextView textViewMessage = view.findViewById(R.id.tv_message);
        if (message != null) {
            textViewMessage.setVisibility(View.VISIBLE);
            textViewMessage.setText(message);
        } else {
            textViewMessage.setVisibility(View.GONE);
        }

        // Setup recyclerView.
        final SelectableItemAdapter adapter = new SelectableItemAdapter<>(itemList, selectedItemIndex);
        adapter.setItemListener((index, selectedElement) -> {
            // Kept in the field so onSaveInstanceState saves the latest choice. The listener is
            // optional and is called through a raw cast.
            selectedItemIndex = index;
            if (itemListener != null) {
                ((ItemListener) itemListener).onItemSelected(index, selectedElement);
            }
        });

        RecyclerView recyclerViewSelectableItem = view.findViewById(R.id.rv_selectable_item);
        recyclerViewSelectableItem.setAdapter(adapter);

        // Setup close button.
        view.findViewById(R.id.ib_close_dialog).setOnClickListener(v -> dismissAllowingStateLoss());
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

        // Put restore properties.
        outState.putString(KEY_TITLE, title);
        outState.putString(KEY_MESSAGE, message);
        outState.putParcelableArrayList(KEY_ITEM_LIST, itemList);
        outState.putSerializable(KEY_SELECTED_ITEM_INDEX, selectedItemIndex);

        super.onSaveInstanceState(outState);
    }


    /**
     * Sets initially selected item index. If the value is null, no item will be selected.
     *
     * @param selectedItemIndex Selected item index.
     */
    public void setSelectedItemIndex(Integer selectedItemIndex) {

        // The argument is updated too, so a recreation without saved state uses this index.
        // Without arguments, only the field changes. The index reaches the list only if this is
        // called before onViewCreated builds the adapter.
        this.selectedItemIndex = selectedItemIndex;

        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.putSerializable(KEY_SELECTED_ITEM_INDEX, selectedItemIndex);
            setArguments(arguments);
        }
    }

    /**
     * Sets item selection listener.
     *
     * @param itemListener item listener which will be called when an item has been selected.
     */
    public void setItemListener(ItemListener<T> itemListener) {
        // The listener is not saved, so after recreation it stays null until set again.
        this.itemListener = itemListener;
    }
}
