/*
 * Binds the fragment's view fields to views in an inflated layout and clears them again. The
 * constructor looks up each id in the given root, casts the view to its field's type and stores it
 * on the fragment. unbind() sets the same fields to null and can succeed once per binding.
 */
package com.cyneria.iq.mobil.provider.view.secureDevice;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.cyneria.iq.mobil.R;

import butterknife.internal.Utils;

public class SecureDeviceFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; that null is how a second unbind is detected.
     */
    public SecureDeviceFragment fragment;

    /**
     * findRequiredView throws when an id is missing from the layout, and castView throws when the
     * view is of another type, so a layout change shows up here at bind time.
     */
    public SecureDeviceFragment_ViewBinding(SecureDeviceFragment fragment, View source) {
        this.fragment = fragment;
        fragment.backButton = Utils.castView(Utils.findRequiredView(source, R.id.ib_back, "field 'backButton'"), R.id.ib_back, "field 'backButton'", ImageButton.class);
        fragment.deviceNameText = Utils.castView(Utils.findRequiredView(source, R.id.device_full_name, "field 'deviceNameText'"), R.id.device_full_name, "field 'deviceNameText'", TextView.class);
        fragment.deviceNameLayout = Utils.castView(Utils.findRequiredView(source, R.id.device_name_layout, "field 'deviceNameLayout'"), R.id.device_name_layout, "field 'deviceNameLayout'", ConstraintLayout.class);
        fragment.deviceIpText = Utils.castView(Utils.findRequiredView(source, R.id.device_ip, "field 'deviceIpText'"), R.id.device_ip, "field 'deviceIpText'", TextView.class);
        fragment.deviceNameEditText = Utils.castView(Utils.findRequiredView(source, R.id.device_name, "field 'deviceNameEditText'"), R.id.device_name, "field 'deviceNameEditText'", EditText.class);
        fragment.updateButton = Utils.castView(Utils.findRequiredView(source, R.id.update_button, "field 'updateButton'"), R.id.update_button, "field 'updateButton'", Button.class);
        fragment.logoutButton = Utils.castView(Utils.findRequiredView(source, R.id.logout_button, "field 'logoutButton'"), R.id.logout_button, "field 'logoutButton'", Button.class);
        fragment.deleteButton = Utils.castView(Utils.findRequiredView(source, R.id.delete_device, "field 'deleteButton'"), R.id.delete_device, "field 'deleteButton'", Button.class);
    }

    @Override
    public void unbind() {
        SecureDeviceFragment target = this.fragment;
        // A second unbind fails with an exception rather than passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the fragment reference first marks the binding as cleared before the fields are
        // nulled.
        this.fragment = null;

        target.backButton = null;
        target.deviceNameText = null;
        target.deviceNameLayout = null;
        target.deviceIpText = null;
        target.deviceNameEditText = null;
        target.updateButton = null;
        target.logoutButton = null;
        target.deleteButton = null;

    }
}
