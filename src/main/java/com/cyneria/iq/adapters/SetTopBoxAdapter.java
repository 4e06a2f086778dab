package com.cyneria.iq.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.TextViewRoboto;
import com.cyneria.iq.models.SetTopBoxObject;

import java.util.List;

/**
 * Adapter for set top box list or remote controller list
 */

public class SetTopBoxAdapter extends ArrayAdapter<SetTopBoxObject> {

    public Context mContext;

    public List<SetTopBoxObject> boxList;


    public Boolean isPairedDeviceList;

    /**
     * Adapted class constructor
     *
     * @param context Current context object
     * @param layout  item layout
     * @param objects Device object list
     * @param isPairedDeviceList Is paired box list flag
     */
    public SetTopBoxAdapter(Context context, int layout, List<SetTopBoxObject> objects, Boolean isPairedDeviceList) {

        // No objects are handed to ArrayAdapter, so its own storage stays empty. Count, item and
        // position all read boxList, which means changes must go to boxList followed by
        // notifyDataSetChanged.
        super(context, layout);

        boxList = objects;
        mContext = context;
        this.isPairedDeviceList = isPairedDeviceList;
    }

    @Override
    public int getCount() {
        return boxList.size();
    }

    @Override
    public int getPosition(SetTopBoxObject item) {
        // Returns -1 when the box is not in the list.
        return boxList.indexOf(item);
    }

    @Override
    public SetTopBoxObject getItem(int position) {
        return boxList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;

        ViewHolder holder;

        if (rowView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // This always inflates the set top box row layout, not the layout passed to the
            // constructor.
            rowView = inflater.inflate(R.layout.item_of_settopbox_listview, parent, false);

            holder.txtBoxName = (TextViewRoboto) rowView.findViewById(R.id.txtVwPairedSetTopBoxName);
            holder.txtVwSetTopBoxPairedInfo = (TextViewRoboto) rowView.findViewById(R.id.txtVwSetTopBoxPairedInfo);
            holder.imgRemoteController = (ImageView) rowView.findViewById(R.id.imgRemoteController);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // set set top box device on the view
        holder.txtBoxName.setText(boxList.get(position).getDeviceName());

        // in paired device list it is checked which device is the target device
        holder.txtVwSetTopBoxPairedInfo.setVisibility(View.GONE);
        if (boxList.get(position).IsPaired())
            holder.txtVwSetTopBoxPairedInfo.setVisibility(View.VISIBLE);

        // remote controller button image is just visible on the paired device list
        if (!isPairedDeviceList)
            holder.imgRemoteController.setVisibility(View.GONE);

        // return the row view
        return rowView;
    }

    /**
     * ViewHolder for the subviews of set top box item view
     *
     */
    public class ViewHolder {
        public TextViewRoboto txtBoxName;

        public TextViewRoboto txtVwSetTopBoxPairedInfo;
        public ImageView imgRemoteController;
    }
}
