/*
 * Connects a LogoutChildRoomActivity to three views of its layout by looking each one up by id
 * under a root view and storing it in the matching activity field: a PinView, a logout Button and
 * a forgot-parent-code TextView. unbind later sets those fields back to null.
 */
package com.cyneria.iq.mobil.provider.view.home.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chaos.view.PinView;
import com.cyneria.iq.mobil.R;

public class LogoutChildRoomActivity_ViewBinding implements Unbinder {
    private LogoutChildRoomActivity target;

    @UiThread
    public LogoutChildRoomActivity_ViewBinding(LogoutChildRoomActivity target) {
        // Searches from the window's decor view, so the activity's content must already be set
        // before this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LogoutChildRoomActivity_ViewBinding(LogoutChildRoomActivity target, View source) {
        this.target = target;
        target.pinView = Utils.findRequiredViewAsType(source, R.id.pinView, "field 'pinView'", PinView.class);
        target.btLogout = Utils.findRequiredViewAsType(source, R.id.bt_logout, "field 'btLogout'", Button.class);
        target.txtForgotParentCode = Utils.findRequiredViewAsType(source, R.id.txt_forgot_parent_code, "field 'txtForgotParentCode'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target before the fields makes a second unbind fail with the exception instead
        // of running again.
        LogoutChildRoomActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.pinView = null;
        target.btLogout = null;
        target.txtForgotParentCode = null;
    }
}
