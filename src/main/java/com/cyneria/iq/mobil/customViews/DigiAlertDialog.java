/*
 * Shows a title-less alert with a header, a message and up to two buttons. Callers store text and
 * listeners through the setters, and onCreate, which runs when the dialog is first shown, copies
 * them into the views of alert_dialog_layout. The setters only write fields, so values set after
 * the dialog has been created do not reach the screen.
 */
package com.cyneria.iq.mobil.customViews;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.cyneria.iq.mobil.R;

public class DigiAlertDialog extends Dialog {
	public String mMesssage;
	public String mTitle;
	public RobotoButton mPositiveButton, mNegativeButton;
	public View.OnClickListener mClickListenerPositive;
	public View.OnClickListener mClickListenerNegative;
	public boolean showNegativeButton = false;
	public boolean showPositiveButton = false;
	public TextViewRoboto txtHeader;
	public TextViewRoboto txtMessage;
	public LinearLayout lnrButtons;
	public String negativeButtonText;
	public String positiveButtonText;
	public Context mContext;

	public DigiAlertDialog(Context context) {
		super(context);
		mContext = context;
	}

	public void setMessage(String message) {
		mMesssage = message;
	}

	/**
	 * Replaces Dialog.setTitle with a plain store; the title is drawn in txtHeader because the
	 * window's own title bar is removed in onCreate.
	 */
	public void setTitle(String title) {
		mTitle = title;
	}

	public void setPositiveButton(String text, View.OnClickListener listener) {
		positiveButtonText = text;
		showPositiveButton = true;
		mClickListenerPositive = listener;
	}

	public void setNegativeButton(String text, View.OnClickListener listener) {
		negativeButtonText = text;

		showNegativeButton = true;
		mClickListenerNegative = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alert_dialog_layout);
		txtHeader = (TextViewRoboto) findViewById(R.id.txtHeader);
		txtMessage = (TextViewRoboto) findViewById(R.id.txtMessage);
		lnrButtons = (LinearLayout) findViewById(R.id.lnrButtons);
		txtHeader.setText(mTitle);
		txtMessage.setText(mMesssage);
		mPositiveButton = (RobotoButton) findViewById(R.id.positiveButton);
		mNegativeButton = (RobotoButton) findViewById(R.id.negativeButton);
		// A button is made visible and wired only when its setter ran; otherwise it keeps whatever
		// visibility the layout gives it.
		if (showNegativeButton) {
			mNegativeButton.setVisibility(View.VISIBLE);
			mNegativeButton.setText(negativeButtonText);
			mNegativeButton.setOnClickListener(mClickListenerNegative);
		}
		if (showPositiveButton) {
			mPositiveButton.setVisibility(View.VISIBLE);
			mPositiveButton.setText(positiveButtonText);
			mPositiveButton.setOnClickListener(mClickListenerPositive);
		}
	}

}
