/*
 * Lets the user change the account password through a POST request. initView wires the change
 * button to sendChangeRequest with the three trimmed field values and the cancel button to finish.
 * sendChangeRequest runs validateText first, then shows a progress dialog, logs an analytics event
 * and queues a GsonRequest whose listener hides the dialog and acts on the response error code: OK
 * closes the screen, after a message dialog when the server sends text; NEEDAUTH logs the user
 * out; any other code shows the server message. onResume records a page view each time the screen
 * comes back to the front.
 */
package com.cyneria.iq.mobil;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyneria.iq.mobil.customViews.EditTextRoboto;
import com.cyneria.iq.mobil.customViews.RobotoButton;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.volley.VolleyRequestApplication;
import com.cyneria.iq.models.BasicResponseModel;
import com.cyneria.iq.utils.GsonRequest;
import com.cyneria.iq.utils.Helper;
import com.cyneria.iq.utils.ServiceHelper;
import com.dynatrace.android.callback.Callback;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class ChangePassword extends SlidingActivity {

    /**
     * Passed both to the progress dialog helper and as the tag of the queued Volley request.
     */
    private String TAG = "ChangePassword";
    private Context mContext;
    private ProgressDialog mProgressDialog;
    private EditTextRoboto txtOldPassword;
    private EditTextRoboto txtNewPassword;
    private EditTextRoboto txtNewPasswordConfirm;
    private RobotoButton btnChangePassword;
    private RobotoButton btnCancel;
    private ArrayList<String> pageNavigation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_password);
        setBehindContentView(R.layout.sliding_menu);

        mContext = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Callback.onOptionsItemSelected_ENTER(item);
        try {
            // Up navigation finishes the screen; the method still returns false for every item.
            if (item.getItemId() == android.R.id.home)
            {
                finish();
            }
            return false;
        } finally {
            Callback.onOptionsItemSelected_EXIT();
        }
    }

    @Override
    public void onPause() {
        Callback.onPause(this);
        super.onPause();
    }

    @Override
    public void onStop() {
        Callback.onStop(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        Callback.onResume(this);
        super.onResume();
        // Mark this as a page view:

        pageNavigation = new ArrayList<>();
        pageNavigation.add("ChangePassword");
        Helper.sendAnalyticsPageViewNew(mContext, pageNavigation);

    }

    private void initView() {

        txtOldPassword = (EditTextRoboto) findViewById(R.id.txtUserOldPassword);
        txtNewPassword = (EditTextRoboto) findViewById(R.id.txtUserNewPassword);
        txtNewPasswordConfirm = (EditTextRoboto) findViewById(R.id.txtUserNewPasswordConfirm);

        btnChangePassword = (RobotoButton) findViewById(R.id.btnChangePassword);

        btnCancel = (RobotoButton) findViewById(R.id.btnCancel);

        btnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Callback.onClick_ENTER(v);
                try {
                    // All three values are trimmed before validation, so a field holding only
                    // spaces counts as empty.
                    sendChangeRequest(txtOldPassword.getText().toString().trim(), txtNewPassword.getText().toString().trim(), txtNewPasswordConfirm.getText().toString().trim());
                } finally {
                    Callback.onClick_EXIT();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Callback.onClick_ENTER(v);
                try {
                    finish();
                } finally {
                    Callback.onClick_EXIT();
                }
            }
        });

    }

    /**
     * Returns at once when validation fails, before any dialog, analytics event or network work
     * starts.
     */
    private void sendChangeRequest(String oldPassword, String newPassword, String newPasswordConfirmed) {
        if (!validateText(oldPassword,newPassword,newPasswordConfirmed)) {
            return;
        }

        // Both the response listener and the error listener hide this dialog as their first step.
        this.mProgressDialog = Helper.showProgressDialog(mContext, this.getResources().getString(R.string.info_processing), this.TAG);

        Helper.sendAnalyticsEvent(mContext, "changePassword",
                "Click", "", "0");

        ServiceHelper<BasicResponseModel> serviceHelper = new ServiceHelper<>();
        String url = serviceHelper.SERVICE_CHANGE_PASSWORD;

        // Only the old and new passwords are sent; the confirmation is checked locally in
        // validateText and is not part of the request body.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("OldPassword", oldPassword);
            jsonObject.put("NewPassword", newPassword);

            GsonRequest<BasicResponseModel> myReq = new GsonRequest<BasicResponseModel>(mContext,
                    Request.Method.POST,
                    url,
                    jsonObject.toString(),
                    BasicResponseModel.class,
                    new Response.Listener<BasicResponseModel>() {
                        @Override
                        public void onResponse(BasicResponseModel response) {
                            Helper.hideDialog(mProgressDialog);

                            // NEEDAUTH and OK go to the else branch; every other error code shows
                            // the server's message and leaves the screen open for another try.
                            if(!response.getErrCode().equals("OK") && !response.getErrCode().equals("NEEDAUTH")){
                                Helper.showMessageInfo(mContext,response.getMessage()).show();

                            }else{
                                if (response.getErrCode().equals("NEEDAUTH")) {
                                    // A NEEDAUTH answer logs the user out through logOutUser
                                    // instead of showing a message.
                                    Helper.logOutUser(mContext);
                                }else if(response.getErrCode().equals("OK")){
                                    // With a non-empty message the screen stays until the user
                                    // taps OK, which logs the click and then finishes; with no
                                    // message it finishes at once.
                                    if(response.getMessage() != null && !response.getMessage().equals("")){

                                        Helper.createAlertBuilder(mContext,response.getMessage()).setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {

                                                final String message = response.getMessage();

                                                FirebaseAnalyticsEvents.sendDialogClickEvent(mContext, null, "Info", message,
                                                        mContext.getString(R.string.btn_ok), null);

                                                dialog.dismiss();

                                                ChangePassword.this.finish();
                                            }
                                        }).show();

                                        final String message = response.getMessage();

                                        // The display event is logged right after the dialog is
                                        // shown, separately from the click event sent when OK is
                                        // pressed.
                                        FirebaseAnalyticsEvents.sendDialogDisplayEvent(mContext, null, "Info", message);

                                    }else{
                                        finish();
                                    }
                                }else{
                                    Helper.showMessageInfo(mContext,response.getMessage()).show();
                                    return;
                                }
                            }
                        }
                    }
                    , new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any Volley failure gets the same fixed text rather than details taken from
                    // the error.
                    Helper.hideDialog(mProgressDialog);
                    Helper.showMessageInfo(mContext, "Hata:" + "137" + " Lütfen daha sona tekrar deneyiniz.").show();
                }
            });

            // The request goes onto the shared queue from VolleyRequestApplication, tagged with
            // TAG.
            VolleyRequestApplication.getInstance(this.mContext).addToRequestQueue(myReq, this.TAG);
        }catch (Exception ex){

        }
    }
    /**
     * Checks run in order and stop at the first failure, which shows a warning and moves focus to
     * the failing field. For old abc, new xyz and confirm xy, the three empty checks pass and the
     * mismatch check fails, focusing the confirm field with the same warning used for an empty
     * confirm.
     */
    private boolean validateText(String oldPassword, String newPassword, String newPasswordConfirmed) {

        if (oldPassword.equals("")) {
            Helper.showMessageInfo(mContext,getString(R.string.warning_wrong_old_password)).show();
            txtOldPassword.requestFocus();
            return false;
        }

        if (newPassword.equals("")) {
            Helper.showMessageInfo(mContext,getString(R.string.warning_wrong_new_password)).show();
            txtNewPassword.requestFocus();
            return false;
        }

        if (newPasswordConfirmed.equals("")) {
            Helper.showMessageInfo(mContext,getString(R.string.warning_wrong_new_password_confirmed)).show();
            txtNewPasswordConfirm.requestFocus();
            return false;
        }

        if (!newPassword.equals(newPasswordConfirmed)) {
            Helper.showMessageInfo(mContext,getString(R.string.warning_wrong_new_password_confirmed)).show();
            txtNewPasswordConfirm.requestFocus();
            return false;
        }

        return true;
    }

    @Override
    public void onDestroy() {
        Callback.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        Callback.onPostCreate(this);
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        Callback.onPostResume(this);
        super.onPostResume();
    }

    @Override
    public void onRestart() {
        Callback.onRestart(this);
        super.onRestart();
    }

    @Override
    public void onStart() {
        Callback.onStart(this);
        super.onStart();
    }
}
