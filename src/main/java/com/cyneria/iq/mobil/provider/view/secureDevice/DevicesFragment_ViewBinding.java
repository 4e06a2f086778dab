/*
 * Binds DevicesFragment's three views by id when constructed and clears them on unbind. A missing
 * view, or one of the wrong type, fails the lookup or cast, and the error message names the field.
 */
package com.cyneria.iq.mobil.provider.view.secureDevice;

import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.BusyWheel;

import butterknife.internal.Utils;

public class DevicesFragment_ViewBinding implements Unbinder {
    public DevicesFragment target;

    public DevicesFragment_ViewBinding(DevicesFragment target, View source) {
        this.target = target;

        target.backButton = Utils.castView(Utils.findRequiredView(source, R.id.ib_back, "field 'backButton'"), R.id.ib_back, "field 'backButton'", ImageButton.class);
        target.recyclerView = Utils.castView(Utils.findRequiredView(source, R.id.devices_rv, "field 'recyclerView'"), R.id.devices_rv, "field 'recyclerView'", RecyclerView.class);
        target.busyWheel = Utils.castView(Utils.findRequiredView(source, R.id.busy_wheel, "field 'busyWheel'"), R.id.busy_wheel, "field 'busyWheel'", BusyWheel.class);
    }

    @Override
    public void unbind() {
        DevicesFragment target = this.target;
        // A second unbind throws, because the first sets target to null before clearing the
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.backButton = null;
        target.recyclerView = null;
        target.busyWheel = null;
    }
}
