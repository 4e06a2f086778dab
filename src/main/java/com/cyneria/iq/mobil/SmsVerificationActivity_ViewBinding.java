/*
 * Fills the activity's five view fields from the layout by id and sends clicks on the subscribe
 * button to onClickSubscribeButton through a DebouncingOnClickListener. unbind undoes this once by
 * clearing the fields and the click listener.
 */
package com.cyneria.iq.mobil;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SmsVerificationActivity_ViewBinding implements Unbinder {
  private SmsVerificationActivity target;

  /**
   * Kept so that unbind can remove the click listener after the target's own field has been
   * cleared.
   */
  private View subscribeButtonView;

  @UiThread
  public SmsVerificationActivity_ViewBinding(SmsVerificationActivity target) {
    // Uses the window's decor view as the root, so each id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmsVerificationActivity_ViewBinding(final SmsVerificationActivity target, View source) {
    this.target = target;

    View view;
    target.editTextSmsCode = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'editTextSmsCode'", EditText.class);
    target.textViewMessage = Utils.findRequiredViewAsType(source, R.id.tv_sms_message, "field 'textViewMessage'", TextView.class);
    target.textViewTime = Utils.findRequiredViewAsType(source, R.id.tv_sms_time, "field 'textViewTime'", TextView.class);
    // The button is first looked up as a plain View, so one reference serves both the cast field
    // and the click listener.
    view = Utils.findRequiredView(source, R.id.b_subscribe, "field 'buttonSubscribe' and method 'onClickSubscribeButton'");
    target.buttonSubscribe = Utils.castView(view, R.id.b_subscribe, "field 'buttonSubscribe'", Button.class);
    subscribeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickSubscribeButton();
      }
    });
    target.imageButtonBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'imageButtonBack'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmsVerificationActivity target = this.target;
    // A second call to unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextSmsCode = null;
    target.textViewMessage = null;
    target.textViewTime = null;
    target.buttonSubscribe = null;
    target.imageButtonBack = null;

    subscribeButtonView.setOnClickListener(null);
    subscribeButtonView = null;
  }
}
