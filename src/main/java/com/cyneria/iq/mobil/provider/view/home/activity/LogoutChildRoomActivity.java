/*
 * The logout button starts verifyPinCode, which sends the typed PIN to the server behind a
 * progress dialog; the answer decides between leaveChildRoom and showing a refusal. The request
 * and a hook that hides the dialog share one CompositeDisposable that onDestroy clears, so leaving
 * the screen mid-request cancels the call and closes the dialog. leaveChildRoom clears the cached
 * profile links, turns child room mode off, finishes this task's activities and starts the splash
 * screen.
 */
package com.cyneria.iq.mobil.provider.view.home.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;

import com.chaos.view.PinView;
import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.base.activity.BaseActivity;
import com.cyneria.iq.mobil.provider.network.base.Error;
import com.cyneria.iq.mobil.provider.network.base.InterfaceSingleObserver;
import com.cyneria.iq.mobil.provider.network.base.NetworkService;
import com.cyneria.iq.mobil.provider.view.splash.SplashActivity;
import com.cyneria.iq.mobil.volley.CacheManagerServiceData;
import com.cyneria.iq.models.InitialDataModel;
import com.cyneria.iq.models.VerifyChildPinCodeModel;
import com.cyneria.iq.utils.Helper;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

/**
 * Leaving the child room: the parent's PIN is checked by the server, and only a valid one turns
 * child room mode off and restarts the app from SplashActivity (the reverse of entering it from
 * the account page). "Forgot code" opens the parental-control page for a new PIN.
 */
public class LogoutChildRoomActivity extends BaseActivity {

    public PinView pinView;
    public Button btLogout;
    public TextView txtForgotParentCode;

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout_child_room);
        // bind runs before the listeners are attached, since attaching them dereferences btLogout
        // and txtForgotParentCode.
        ButterKnife.bind(this);

        btLogout.setOnClickListener(v -> verifyPinCode());
        txtForgotParentCode.setOnClickListener(v -> openForgotPinCodePage());
    }

    @Override
    public void onDestroy() {
        compositeDisposable.clear();
        super.onDestroy();
    }

    private void verifyPinCode() {
        // A PinView with no text yields an empty string, and surrounding spaces are trimmed, so a
        // PIN of only spaces also counts as empty.
        String pinCode = pinView.getText() == null ? "" : pinView.getText().toString().trim();
        // An empty PIN is refused before any call.
        if (pinCode.isEmpty()) {
            Helper.showMessageInfo(this, getString(R.string.alert_empty_child_pin_code)).show();
            return;
        }
        Helper.hideKeyboard(this, pinView);

        ProgressDialog dialog = Helper.showProgressDialog(this, getString(R.string.info_processing));
        // Registering the hide as a disposable means clearing the container in onDestroy also
        // closes the dialog if no answer has come yet.
        compositeDisposable.add(Disposables.fromAction(() -> Helper.hideProgress(dialog)));
        JsonObject body = new JsonObject();
        // The body is one JSON object of the form {"PinCode":"<typed code>"}.
        body.addProperty("PinCode", pinCode);

        compositeDisposable.add(NetworkService.get()
                .verifyChildPinCode(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new InterfaceSingleObserver<VerifyChildPinCodeModel>(this) {
                    @Override
                    public void onResponse(VerifyChildPinCodeModel response, Error error) {
                        super.onResponse(response, error);
                        // The dialog is hidden first on every answer, before the finishing check,
                        // so it does not stay on screen.
                        Helper.hideProgress(dialog);
                        // Nothing more happens once the activity is closing, so no message or
                        // restart starts from a leaving screen.
                        if (isFinishing()) {
                            return;
                        }
                        // Only an answer without error, with its result object present and marked
                        // valid, leaves the child room; every other case, including a null
                        // response, is treated as a wrong PIN.
                        if (error == null && response != null && response.getVerifyChildPinCode() != null
                                && response.getVerifyChildPinCode().isValid()) {
                            leaveChildRoom();
                            return;
                        }
                        // Network error toasts are muted in child room mode, so the refusal is
                        // always shown here.
                        pinView.setText("");
                        // A non-empty server message is shown as it is; otherwise the local
                        // wrong-PIN text is used.
                        String message = error != null && error.getMessage() != null && !error.getMessage().isEmpty()
                                ? error.getMessage() : getString(R.string.alert_wrong_child_pin_code);
                        Helper.showMessageInfo(LogoutChildRoomActivity.this, message).show();
                    }
                }));
    }

    private void leaveChildRoom() {
        // The cached profile links are cleared so the restarted app does not reuse the ones cached
        // while in child room mode.
        CacheManagerServiceData.getInstance().getLinkListFromCache().clear();
        Helper.setChildRoomMode(this, false);
        // finishAffinity closes this activity and those below it in the task with the same
        // affinity, so back cannot return to them; the splash start then runs from this
        // still-valid context.
        ActivityCompat.finishAffinity(this);
        startActivity(new Intent(this, SplashActivity.class));
    }

    private void openForgotPinCodePage() {
        InitialDataModel.InitialResponse initialResponse = CacheManagerServiceData.getInstance()
                .getInitiliazeValuesFromCache().getInitialResponse();
        // Each step of the cached init data may be missing, and any null along the chain gives no
        // URL.
        String url = initialResponse == null || initialResponse.getInitValues() == null
                ? null : initialResponse.getInitValues().getParentalControlForgotPinCodeUrl();
        // With no URL the tap does nothing and no message is shown.
        if (url != null && !url.isEmpty()) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
