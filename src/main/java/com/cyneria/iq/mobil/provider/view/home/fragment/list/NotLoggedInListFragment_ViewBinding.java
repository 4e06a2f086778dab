/*
 * Binds the message text and the login and register buttons of a NotLoggedInListFragment to views
 * found in a source view, and routes each button's clicks to a fragment method through
 * ButterKnife's debouncing listener. The constructor must run on the UI thread before the fragment
 * reads those fields. unbind() reverses the work once, nulling the fields and detaching both
 * listeners; a second call throws IllegalStateException.
 */
package com.cyneria.iq.mobil.provider.view.home.fragment.list;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyneria.iq.mobil.R;

public class NotLoggedInListFragment_ViewBinding implements Unbinder {
  private NotLoggedInListFragment target;

  /**
   * These view references let unbind() detach the click listeners after the fragment's Button
   * fields have already been nulled.
   */
  private View loginButtonView;
  private View registerButtonView;

  @UiThread
  public NotLoggedInListFragment_ViewBinding(final NotLoggedInListFragment target, View source) {
    this.target = target;

    target.textViewMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'textViewMessage'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.b_login, "field 'buttonLogin' and method 'onLoginButtonClick'");
    target.buttonLogin = Utils.castView(view, R.id.b_login, "field 'buttonLogin'", Button.class);
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.b_register_user, "field 'buttonRegister' and method 'onRegisterButtonClick'");
    target.buttonRegister = Utils.castView(view, R.id.b_register_user, "field 'buttonRegister'", Button.class);
    registerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NotLoggedInListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before resetting the fields makes any later unbind() call fail at the
    // check above.
    this.target = null;

    target.textViewMessage = null;
    target.buttonLogin = null;
    target.buttonRegister = null;

    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
  }
}
