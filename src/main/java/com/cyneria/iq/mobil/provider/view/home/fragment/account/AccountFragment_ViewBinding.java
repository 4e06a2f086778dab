/*
 * Connects AccountFragment's view fields to the views in its inflated layout and later clears
 * them. The constructor looks up each id in the source view and assigns the matching field,
 * failing if a required view is missing or has the wrong type. Unbind nulls the same six fields
 * and can run only once.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.account;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyneria.iq.mobil.R;

public class AccountFragment_ViewBinding implements Unbinder {
    private AccountFragment target;

    @UiThread
    public AccountFragment_ViewBinding(AccountFragment target, View source) {
        this.target = target;

        // spaceForStatusBar is looked up as a plain View with no type check, unlike the buttons
        // and text views.
        target.spaceForStatusBar = Utils.findRequiredView(source, R.id.s_for_status_bar, "field 'spaceForStatusBar'");
        target.buttonChangePassword = Utils.findRequiredViewAsType(source, R.id.b_change_password, "field 'buttonChangePassword'", Button.class);
        target.buttonSss = Utils.findRequiredViewAsType(source, R.id.b_sss, "field 'buttonSss'", Button.class);
        target.buttonCopyRight = Utils.findRequiredViewAsType(source, R.id.b_copyright, "field 'buttonCopyRight'", Button.class);
        target.textViewAccountName = Utils.findRequiredViewAsType(source, R.id.tv_account_name_surname, "field 'textViewAccountName'", TextView.class);
        target.textViewAccountNumber = Utils.findRequiredViewAsType(source, R.id.tv_account_number, "field 'textViewAccountNumber'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountFragment target = this.target;
        // A second unbind call finds target already null and throws instead of clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.spaceForStatusBar = null;
        target.buttonChangePassword = null;
        target.buttonSss = null;
        target.buttonCopyRight = null;
        target.textViewAccountName = null;
        target.textViewAccountNumber = null;
    }
}
