/*
 * Binds ChildRoomFragment's two buttons and its status-bar spacer from the inflated view, and
 * nulls them on unbind; ContentFragment obtains this through ButterKnife.bind and calls unbind in
 * onDestroyView.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.childroom;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyneria.iq.mobil.R;

public class ChildRoomFragment_ViewBinding implements Unbinder {
    private ChildRoomFragment target;

    @UiThread
    public ChildRoomFragment_ViewBinding(ChildRoomFragment target, View source) {
        this.target = target;

        target.btnChildRoomLogout = Utils.findRequiredViewAsType(source, R.id.bt_child_room_logout, "field 'btnChildRoomLogout'", Button.class);
        target.btnChildRoomSettings = Utils.findRequiredViewAsType(source, R.id.bt_child_room_settings, "field 'btnChildRoomSettings'", Button.class);
        // The spacer is found as a plain View, while both buttons are checked to be Button.
        target.spaceForStatusBar = Utils.findRequiredView(source, R.id.s_for_status_bar, "field 'spaceForStatusBar'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ChildRoomFragment target = this.target;
        // Throws if unbind is called again after target was cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnChildRoomLogout = null;
        target.btnChildRoomSettings = null;
        target.spaceForStatusBar = null;
    }
}
