/*
 * Base activity that lets content draw behind the status bar on Lollipop and newer. It also passes
 * every lifecycle callback to the Callback hooks before the superclass sees it. The window flags
 * are applied in onAttachedToWindow, when the decor view exists, and only if
 * shouldEnableTransparentStatusBar returns true.
 */
package com.cyneria.iq.mobil.provider.view.home.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.cyneria.iq.mobil.provider.base.activity.BaseActivity;
import com.dynatrace.android.callback.Callback;

@SuppressLint("Registered")
public class TransparentStatusBarActivity extends BaseActivity {
  public TransparentStatusBarActivity() {}

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();

    initializeWindow();
  }

  private boolean isTransparentStatusBarSupported() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
  }

  /**
   * Subclasses can override this to opt out. By default it only checks the API level.
   */
  public boolean shouldEnableTransparentStatusBar() {
    return isTransparentStatusBarSupported();
  }

  private void initializeWindow() {
    if (shouldEnableTransparentStatusBar()) {
      Window window = getWindow();
      // LAYOUT_FULLSCREEN puts content under the status bar, and LAYOUT_STABLE keeps the insets
      // steady when system bars change.
      window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
  }

  @Override
  public void onCreate(Bundle bundle) {
    // Each lifecycle override calls the matching Callback hook before super, so the hook sees the
    // event first.
    Callback.onCreate(this);
    super.onCreate(bundle);
  }

  @Override
  public void onDestroy() {
    Callback.onDestroy(this);
    super.onDestroy();
  }

  @Override
  public void onPause() {
    Callback.onPause(this);
    super.onPause();
  }

  @Override
  public void onPostCreate(Bundle bundle) {
    Callback.onPostCreate(this);
    super.onPostCreate(bundle);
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
  public void onResume() {
    Callback.onResume(this);
    super.onResume();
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
