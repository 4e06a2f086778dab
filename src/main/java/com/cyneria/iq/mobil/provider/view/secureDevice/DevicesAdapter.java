/*
 * Shows a list of user devices in a RecyclerView and opens a device's detail when its row is
 * tapped. setDevices replaces the adapter's own copy of the list and redraws; onBindViewHolder
 * fills a row's name, last login and verification text from the device and wires the tap to the
 * listener. The listener's default onDeviceSelected adds a SecureDeviceFragment for the device on
 * top of the list, which only works when the listener is a Fragment.
 */
package com.cyneria.iq.mobil.provider.view.secureDevice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.network.model.response.secureDevice.UserDeviceCommonResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the secure-device list: the device's title, its last login and whether it is verified.
 * Tapping a row opens the device's detail (SecureDeviceFragment) over the list.
 */
public class DevicesAdapter extends RecyclerView.Adapter<DevicesAdapter.DeviceViewHolder> {

    /**
     * The list screen; its fragment manager shows a device's detail.
     */
    public interface DevicesAdapterListener {
        /**
         * A listener that is not a Fragment gets no detail unless it overrides this.
         */
        default void onDeviceSelected(UserDeviceCommonResponse device) {
            if (!(this instanceof Fragment)) {
                return;
            }
            Fragment list = (Fragment) this;
            SecureDeviceFragment detail = new SecureDeviceFragment();
            Bundle args = new Bundle();
            args.putSerializable("Device", device);
            detail.setArguments(args);
            // add, not replace, into the container holding the list's view, so the list stays
            // underneath; the back stack entry lets Back remove the detail.
            list.getParentFragmentManager().beginTransaction()
                    .add(((View) list.requireView().getParent()).getId(), detail)
                    .addToBackStack(null)
                    .commit();
        }
    }

    private final DevicesAdapterListener listener;
    /**
     * The adapter's own list; callers' lists are copied in, not kept.
     */
    private final List<UserDeviceCommonResponse> devices = new ArrayList<>();

    public DevicesAdapter(DevicesAdapterListener listener) {
        this.listener = listener;
    }

    public void setDevices(List<UserDeviceCommonResponse> list) {
        devices.clear();
        // A null list leaves the adapter empty.
        if (list != null) {
            devices.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_secure_device, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
        UserDeviceCommonResponse device = devices.get(position);
        String title = device.getDeviceName();
        if (title == null || title.isEmpty()) {
            // Devices without a name get a title built by a fresh SecureDeviceFragment instance.
            title = new SecureDeviceFragment().buildDeviceTitle(device);
        }
        holder.name.setText(title);
        holder.lastLogin.setText(device.getLastLoginDateString());
        // Verified devices show the verified text, all others the not-verified text.
        holder.state.setText(device.getIsVerified() ? R.string.secure_device_verified : R.string.secure_device_not_verified);
        // Each bind sets a new click listener holding the bound device, so a recycled row reports
        // its current device.
        holder.itemView.setOnClickListener(v -> listener.onDeviceSelected(device));
    }

    /**
     * Caches the row's three text views so binding does no view lookups.
     */
    static class DeviceViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView lastLogin;
        final TextView state;

        DeviceViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.secure_device_name);
            lastLogin = itemView.findViewById(R.id.secure_device_last_login);
            state = itemView.findViewById(R.id.secure_device_state);
        }
    }
}
