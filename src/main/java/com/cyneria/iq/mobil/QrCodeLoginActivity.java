/*
 * Runs a full-screen QR scanner that logs the user in by sending the scanned text as an auth code
 * in a session exchange request. onCreate builds the reader view and finishes at once if the
 * device reports neither a front nor a back camera. Each onResume then either starts the camera or
 * asks for the camera permission after a one-second delay; depending on earlier answers, that
 * leads to a rationale dialog, a retry, a trip to the app's settings screen, or a toast and
 * finish. The permission flags survive recreation through the saved-instance bundle. Scans are
 * dropped while a request is in flight and for two seconds after its reply, and a reply whose
 * error code is OK finishes the screen.
 */
package com.cyneria.iq.mobil;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.cyneria.iq.mobil.provider.manager.obsalio.BCObsalioLoginEvent;
import com.cyneria.iq.mobil.provider.network.base.InterfaceSingleObserver;
import com.cyneria.iq.mobil.provider.network.base.NetworkService;
import com.cyneria.iq.models.sessionexchange.SessionExchangeRequest;
import com.cyneria.iq.models.sessionexchange.SessionExchangeResponse;
import com.cyneria.iq.utils.Helper;
import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.dynatrace.android.callback.Callback;
import com.obsalio.Obsalio;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;
import pub.devrel.easypermissions.RationaleDialogFragmentCompat;

/**
 * QR kod okutarak oturum açma ekranı. Kamera izni kontrol edilir, okunan kod
 * session exchange isteği ile sunucuya gönderilir.
 */
public class QrCodeLoginActivity extends AppCompatActivity implements EasyPermissions.RationaleCallbacks, EasyPermissions.PermissionCallbacks, QRCodeReaderView.OnQRCodeReadListener {

  /////////////////
  // sınıf sabitleri
  //
  private static final String KEY_HAS_PERMISSION_RATIONALE_ACCEPTED = "has_permission_rationale_accepted";
  /**
   * Bundle keys for the flags below, written in onSaveInstanceState and read back in
   * initializeResources.
   */
  private static final String KEY_HAS_PERMISSION_RATIONALE_DENIED = "has_permission_rationale_denied";
  private static final String KEY_IS_REDIRECTED_TO_APPLICATION_SETTINGS = "is_redirected_to_application_settings";
  private static final String KEY_IS_RETURNED_FROM_APPLICATION_SETTINGS = "is_returned_from_application_settings";
  private static final String KEY_IS_SESSION_EXCHANGE_REQUEST_PRESENT = "request_permission_count";
  /**
   * Request code for the app settings screen; onActivityResult matches it to learn that the user
   * came back from settings. It differs from the permission request code 1, so the two results are
   * kept apart.
   */
  private static final int REQUEST_CODE_APPLICATION_SETTINGS = 2;
  private static final int REQUEST_CODE_PERMISSIONS = 1;
  private static final long RE_REQUEST_PERMISSION_DELAY_TIME_IN_MS = 1000L;
  /**
   * Minimum gap between the last session exchange reply and the next request: 2 * 1000 = 2000 ms.
   */
  private static final long RE_REQUEST_SESSION_EXCHANGE_REQUEST_DELAY_IN_MS = 2 * 1000L; // saniye convert to milisaniye
  private static final String[] REQUIRED_PERMISSIONS = {Manifest.permission.CAMERA};
  /**
   * List form of the required permissions, used with containsAll and
   * EasyPermissions.somePermissionPermanentlyDenied.
   */
  private static final List<String> REQUIRED_PERMISSION_LIST = Arrays.asList(REQUIRED_PERMISSIONS);

  /////////////////
  // sınıf değişkenler
  //
  private CompositeDisposable compositeDisposable;
  /**
   * Set when the user rejects the rationale dialog; any later requestRequiredPermissions then
   * shows a toast and finishes instead of asking again.
   */
  private boolean hasPermissionRationaleDenied = false;
  /**
   * Set when the user accepts the rationale; a denial after that ends the screen rather than
   * asking in a loop.
   */
  private boolean hasPermissionRationaleAccepted = false;
  /**
   * True once the app details settings screen has been opened; a second permanent denial then
   * finishes instead of opening settings again.
   */
  private boolean isRedirectedToApplicationSettings = false;
  private boolean isReturnedFromApplicationSettings = false;
  /**
   * True from sending a session exchange until its reply or error, so scans arriving in between
   * are dropped.
   */
  private boolean isSessionExchangeRequestPresent = false;
  /**
   * Wall-clock ms of the last reply or error; it starts at 0, so the first scan passes the
   * two-second gap.
   */
  private long lastSessionExchangeResponseTime = 0;
  private QRCodeReaderView qrCodeReaderView;

  /**
   * Lens direction to look for; both camera checks treat any value other than BACK as FRONT.
   */
  public enum CameraType {FRONT, BACK}

  public QrCodeLoginActivity() {
  }

  /**
   * Builds an explicit intent for this screen; the caller starts it.
   */
  public static Intent newInstance(Context context) {
    return new Intent(context, QrCodeLoginActivity.class);
  }

  /////////////////
  // lifecycle işlemleri
  //
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    Callback.onCreate(this);
    super.onCreate(savedInstanceState);

    // Saved flags are restored first so later steps see them, and the reader view is built before
    // onResume can start or stop its camera.
    initializeResources(savedInstanceState);
    initializeWindow();
    initializeViews();
    checkCameraAvailability();

  }

  @Override
  public void onResume() {
    Callback.onResume(this);
    super.onResume();

    // Skips the permission check while settings were opened but onActivityResult has not yet
    // reported the return. onActivityResult runs before onResume on the way back, so a normal
    // return does reach the check below.
    if (isRedirectedToApplicationSettings && !isReturnedFromApplicationSettings) {
      return;
    }

    checkRequiredPermissions();
  }

  @Override
  public void onPause() {
    Callback.onPause(this);
    super.onPause();

    // Closes any rationale dialog and releases the camera whenever the screen leaves the
    // foreground; the next onResume checks permissions and starts the camera again.
    dismissRationaleDialog();
    stopCamera();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putBoolean(KEY_HAS_PERMISSION_RATIONALE_ACCEPTED, hasPermissionRationaleAccepted);
    outState.putBoolean(KEY_HAS_PERMISSION_RATIONALE_DENIED, hasPermissionRationaleDenied);
    outState.putBoolean(KEY_IS_REDIRECTED_TO_APPLICATION_SETTINGS, isRedirectedToApplicationSettings);
    outState.putBoolean(KEY_IS_RETURNED_FROM_APPLICATION_SETTINGS, isReturnedFromApplicationSettings);
    outState.putBoolean(KEY_IS_SESSION_EXCHANGE_REQUEST_PRESENT, isSessionExchangeRequestPresent);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only the settings request is tracked; the flag lets the next onResume run the permission
    // check again.
    if (requestCode == REQUEST_CODE_APPLICATION_SETTINGS) {
      isReturnedFromApplicationSettings = true;
    }

  }

  //////////////////
  // izin işlemleri
  //
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Forwards the result so EasyPermissions calls onPermissionsGranted or onPermissionsDenied on
    // this activity.
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  @Override
  public void onRationaleAccepted(int requestCode) {
    hasPermissionRationaleAccepted = true;
    hasPermissionRationaleDenied = false;
    dismissRationaleDialog();

    // Accepting the rationale asks for the permission again after the one-second delay; other
    // request codes only close the dialog.
    if (requestCode == REQUEST_CODE_PERMISSIONS) {
      requestRequiredPermissionsWithDelay();
    }

  }

  @Override
  public void onRationaleDenied(int requestCode) {
    // Only records the refusal; the flag makes the next requestRequiredPermissions show a toast
    // and finish instead of prompting.
    hasPermissionRationaleAccepted = false;
    hasPermissionRationaleDenied = true;
    dismissRationaleDialog();
  }

  @Override
  public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    dismissRationaleDialog();

    // Recreating runs onCreate and onResume again, where checkRequiredPermissions now finds the
    // permission and starts the back or front camera.
    boolean isCameraPermissionAcquired = requestCode == REQUEST_CODE_PERMISSIONS && perms.containsAll(REQUIRED_PERMISSION_LIST);
    if (isCameraPermissionAcquired) {
      recreate();
    }

  }

  @Override
  public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    // The checks run in order. A denial after an accepted rationale ends the screen. A permanent
    // denial opens settings the first time and finishes the second time. A plain denial asks again
    // after the delay.
    if (hasPermissionRationaleAccepted) {
      showToastRationaleMessage();
      finish();
      return;
    }

    boolean isPermissionPermanentlyDenied = EasyPermissions.somePermissionPermanentlyDenied(this, REQUIRED_PERMISSION_LIST);
    if (isPermissionPermanentlyDenied) {
      showToastRationaleMessage();

      if (isRedirectedToApplicationSettings) {
        finish();
        return;
      }

      startApplicationSettings();
      // The return flag is cleared so onResume skips the check until onActivityResult sees the
      // settings request code.
      isReturnedFromApplicationSettings = false;
      isRedirectedToApplicationSettings = true;
      return;
    }

    boolean isCameraPermissionRequested = requestCode == REQUEST_CODE_PERMISSIONS && perms.containsAll(REQUIRED_PERMISSION_LIST);
    if (isCameraPermissionRequested) {
      requestRequiredPermissionsWithDelay();
    }

  }

  @Override
  public void onQRCodeRead(String text, PointF[] points) {
    if (text == null) return;

    // Example: with the last reply at 10000 ms, a scan at 11500 gives a gap of 1500 < 2000 and is
    // dropped. A scan at 12000 gives 2000 and is sent, unless a request is still pending.
    final long CURRENT_TIME = getCurrentTime();
    final long TIME_DIFF = CURRENT_TIME - lastSessionExchangeResponseTime;
    final boolean HAS_TIME_ELAPSED = TIME_DIFF >= RE_REQUEST_SESSION_EXCHANGE_REQUEST_DELAY_IN_MS;
    final boolean CAN_SEND_REQUEST = !isSessionExchangeRequestPresent && HAS_TIME_ELAPSED;

    if (CAN_SEND_REQUEST) {
      sendSessionExchangeRequest(text);
    }

  }

  ////////////////////////
  // kamera kontrol işlemleri
  //
  private boolean hasCameraTypeCameraApi(CameraType cameraType) {

    // The legacy Camera API path, used below Lollipop, scans each camera index and returns true on
    // the first one facing the wanted way.
    for (int camIdx = 0; camIdx < Camera.getNumberOfCameras(); camIdx++) {

      Camera.CameraInfo camInfo = new Camera.CameraInfo();
      Camera.getCameraInfo(camIdx, camInfo);

      if (!cameraType.equals(CameraType.BACK)) {

        // ön kamera ise
        if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
          return true;
        }

      } else {

        // arka kamera ise
        if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
          return true;
        }

      }

    }

    return false;
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  private boolean hasCameraTypeCamera2Api(CameraType cameraType) {
    // Returns true for the first camera id whose LENS_FACING matches; ids without a facing value
    // are skipped. A CameraAccessException is printed and the method falls through to false.
    CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);

    try {

      String[] cameraIdList = cameraManager.getCameraIdList();
      for (String cameraId : cameraIdList) {
        CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
        int selectedLensFacing = cameraType.equals(CameraType.BACK)
            ? CameraCharacteristics.LENS_FACING_BACK
            : CameraCharacteristics.LENS_FACING_FRONT;

        Integer lensFacing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);

        if (lensFacing != null && lensFacing == selectedLensFacing) {
          return true;
        }

      }

    } catch (CameraAccessException e) {
      e.printStackTrace();
    }

    return false;
  }

  private boolean hasCameraType(CameraType cameraType) {
    // Camera2 needs API 21, so older devices fall back to the legacy Camera API.
    final boolean IS_LOLLIPOP_OR_HIGHER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    return IS_LOLLIPOP_OR_HIGHER
        ? hasCameraTypeCamera2Api(cameraType)
        : hasCameraTypeCameraApi(cameraType);
  }

  private boolean hasAnyCamera() {
    // BACK is checked first; FRONT is only queried when no back camera is found.
    return hasCameraType(CameraType.BACK) || hasCameraType(CameraType.FRONT);
  }

  private boolean hasRequiredPermissions() {
    return EasyPermissions.hasPermissions(this, REQUIRED_PERMISSIONS);
  }

  private void requestRequiredPermissions() {

    // A rationale rejected earlier ends the screen here. Otherwise EasyPermissions shows the
    // system prompt, or first this rationale dialog, whose buttons lead to onRationaleAccepted or
    // onRationaleDenied.
    if (hasPermissionRationaleDenied) {
      showToastRationaleMessage();
      finish();
      return;
    }

    // izin reddedildiğinde açıklama göster
    EasyPermissions.requestPermissions(
        new PermissionRequest.Builder(this, REQUEST_CODE_PERMISSIONS, REQUIRED_PERMISSIONS)
            .setRationale(R.string.message_qr_code_login_camera_permission_rationale)
            .setPositiveButtonText(R.string.message_qr_code_login_rationale_allow)
            .setNegativeButtonText(R.string.message_qr_code_login_rationale_reject)
            .build()
    );

  }

  private void requestRequiredPermissionsWithDelay() {
    // Runs on the main looper after 1000 ms and is skipped once the activity is finishing, so a
    // late callback does not prompt over a closing screen.
    new Handler(Looper.getMainLooper()).postDelayed(() -> {
      if (!isFinishing()) requestRequiredPermissions();
    }, RE_REQUEST_PERMISSION_DELAY_TIME_IN_MS);
  }

  private void checkRequiredPermissions() {
    // Called from each onResume that passes the settings guard.
    if (hasRequiredPermissions()) {
      startCamera();
    } else {
      requestRequiredPermissionsWithDelay();
    }
  }

  private void checkCameraAvailability() {

    // Finishes at once when no camera is reported.
    if (!hasAnyCamera()) {
      // kamera mevcut değil
      showToastMessage(R.string.message_qr_code_login_no_camera_present_on_device);
      finish();
    }

  }

  //////////////////////
  // alt fonksiyonlar
  //
  private void initializeResources(Bundle savedInstanceState) {
    // A new container for each creation; onDestroy disposes it.
    compositeDisposable = new CompositeDisposable();

    if (savedInstanceState != null) {
      hasPermissionRationaleAccepted = savedInstanceState.getBoolean(KEY_HAS_PERMISSION_RATIONALE_ACCEPTED, false);
      hasPermissionRationaleDenied = savedInstanceState.getBoolean(KEY_HAS_PERMISSION_RATIONALE_DENIED, false);
      isRedirectedToApplicationSettings = savedInstanceState.getBoolean(KEY_IS_REDIRECTED_TO_APPLICATION_SETTINGS, false);
      // The pending-request flag is reset rather than read back, because the old instance disposed
      // its subscription in onDestroy and that reply would never clear it.
      isSessionExchangeRequestPresent = false;
      isReturnedFromApplicationSettings = savedInstanceState.getBoolean(KEY_IS_RETURNED_FROM_APPLICATION_SETTINGS, false);
    }
  }

  private void initializeWindow() {

    // These layout flags and the status bar color need API 21. Together they let the scanner
    // preview draw under a transparent status bar.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // tam ekran yap ve status bar'ı renksiz yap
      getWindow()
          .getDecorView()
          .setSystemUiVisibility(
              View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

      getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

  }

  private void initializeViews() {
    // The reader view fills the whole content area and passes each decoded text to onQRCodeRead.
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    qrCodeReaderView = new QRCodeReaderView(this);

    // özelliklerini ayarla
    qrCodeReaderView.setLayoutParams(layoutParams);
    qrCodeReaderView.setQRDecodingEnabled(true);
    qrCodeReaderView.setOnQRCodeReadListener(this);

    setContentView(qrCodeReaderView);
  }

  /**
   * Finds the EasyPermissions rationale dialog by its fragment tag; dismissAllowingStateLoss does
   * not throw if the activity state was already saved.
   */
  private void dismissRationaleDialog() {
    RationaleDialogFragmentCompat dialogFragment = (RationaleDialogFragmentCompat)
        getSupportFragmentManager().findFragmentByTag("RationaleDialogFragmentCompat");

    if (dialogFragment != null) {
      dialogFragment.dismissAllowingStateLoss();
    }

  }

  private void startApplicationSettings() {

    // Opens this app's details screen for a result tagged REQUEST_CODE_APPLICATION_SETTINGS, and
    // only when Helper.isSafeCaller allows it.
    if (Helper.isSafeCaller(this)) {
      Uri packageUri = Uri.fromParts("package", getPackageName(), null);
      Intent settingsIntent = new Intent();
      settingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      settingsIntent.setData(packageUri);
      Helper.startActivityForResultInSafe(this, settingsIntent, REQUEST_CODE_APPLICATION_SETTINGS);
    }

  }

  private void showToastRationaleMessage() {
    showToastMessage(R.string.message_qr_code_login_camera_permission_denied_permanently);
  }

  private void showToastMessage(@StringRes int stringRes) {
    String message = getString(stringRes);
    showToastMessage(message);
  }

  private void showToastMessage(String message) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
  }

  private void startCamera() {

    // Prefers the back camera and falls back to the front one; with neither, nothing starts.
    if (hasCameraType(CameraType.BACK)) {
      qrCodeReaderView.setBackCamera();
      return;
    }

    if (hasCameraType(CameraType.FRONT)) {
      qrCodeReaderView.setFrontCamera();
    }

  }

  private void stopCamera() {

    // The camera is only started after the permission check passes, so it is stopped only when the
    // permission is held as well.
    if (hasRequiredPermissions()) {
      qrCodeReaderView.stopCamera();
    }

  }

  private Long getCurrentTime() {
    return Calendar.getInstance().getTimeInMillis();
  }

  private void sendSessionExchangeRequest(@NonNull String authCode) {
    // Set before the network call so that scans arriving while the progress dialog is up are
    // dropped by onQRCodeRead.
    isSessionExchangeRequestPresent = true;

    SessionExchangeRequest request = new SessionExchangeRequest();
    request.setAuthCode(authCode);

    // request için dialog göster
    String message = getString(R.string.message_qr_code_login_waiting);
    final Dialog progressDialog = Helper.showProgressDialog(this, message);

    // Results are observed on the main thread because the callbacks touch the dialog, toasts and
    // activity state.
    Disposable disposable = NetworkService.get()
        .sessionExchange(request)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new InterfaceSingleObserver<SessionExchangeResponse>(GlobalState.getContext()) {

          @Override
          public void onResponse(SessionExchangeResponse response, com.cyneria.iq.mobil.provider.network.base.Error e) {
            super.onResponse(response, e);

            // The flag and the time are updated before the finishing check, so the throttle state
            // stays right even on a closing screen. A null response only closes the dialog.
            isSessionExchangeRequestPresent = false;
            lastSessionExchangeResponseTime = getCurrentTime();
            if (isFinishing()) return;

            // ekrandaki progressBar'ı gizle
            progressDialog.dismiss();

            if (response == null) return;
            handleSessionExchangeResponse(response);
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);

            // An error records the same throttle state, so a code that keeps failing is retried at
            // most every two seconds; its message is shown as a toast.
            isSessionExchangeRequestPresent = false;
            lastSessionExchangeResponseTime = getCurrentTime();
            if (isFinishing()) return;

            // ekrandaki progressBar'ı gizle
            progressDialog.dismiss();

            String message = e.getMessage();
            showToastMessage(message);
          }

        });

    // Kept so that onDestroy can dispose the subscription before its callbacks reach a destroyed
    // activity.
    compositeDisposable.add(disposable);
  }

  private void handleSessionExchangeResponse(@Nullable SessionExchangeResponse response) {

    // Finishes the screen when no response object is given.
    if (response == null) {
      // gelen cevap yok
      finish();
      return;
    }

    // gelen cevap var

    String errCode = response.getErrCode();
    String message = response.getMessage();
    // Success means errCode is exactly "OK"; a null code counts as failure. Example: "OK" sends a
    // success event with no fail cause and finishes the screen. Any other code sends a fail event
    // with the server message as cause and leaves the scanner open for another try.
    boolean isSuccess = errCode != null && errCode.equals("OK");

    // dönen mesajı kullanıcıya göster
    if (message != null && !message.isEmpty()) {
      showToastMessage(message);
    }

    // obsalio event gönder
    BCObsalioLoginEvent event = new BCObsalioLoginEvent(Helper.getPrefString(getApplicationContext(), "com.cyneria.iq.userid"));
    String loginResult = isSuccess ? "success" : "fail";
    event.setLoginResult(loginResult);
    event.setLoginType("qr_code");
    event.setFailCause(isSuccess ? null : message);
    Obsalio.sendEvent(event);

    if (!isSuccess) {
      // session exchange isteği başarısız oldu
      return;
    }

    // session exchange isteği başarılı oldu
    finish();
  }

  @Override
  public void onDestroy() {
    Callback.onDestroy(this);
    // Disposing cancels a pending session exchange so its callbacks do not run after destruction.
    compositeDisposable.dispose();
    super.onDestroy();
  }

  @Override
  public void onPostCreate(Bundle savedInstanceState) {
    // Dynatrace Callback hooks report each lifecycle stage before the framework call.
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

  @Override
  public void onStop() {
    Callback.onStop(this);
    super.onStop();
  }
}
