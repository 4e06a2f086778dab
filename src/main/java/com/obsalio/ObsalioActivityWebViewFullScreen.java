/*
 * Shows the current popup's web content in a full-screen activity. onCreate hides the status bar,
 * fills its fields from the component, keeps the popup StateManager holds and hands the WebView to
 * Obsalio.handleWebContent, which chooses the URL and handles the close link. The cancel button,
 * and a back press with no page history left, report a dismiss event for the popup before closing;
 * the local close broadcast closes without one. If the component is not built yet, the layout
 * appears but nothing loads.
 */
package com.obsalio;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import javax.inject.Inject;

/**
 * Full-screen variant of the web content screen, for popups and actions marked "fsc". Like the
 * others it shows the popup StateManager holds and closes on the local close broadcast.
 */
public final class ObsalioActivityWebViewFullScreen extends Activity {

    /**
     * WebChromeClient reports progress from 0 to 100; the bar is shown only below this value.
     */
    private static final int MAX_PROGRESS = 100;

    private WebView obsalioWebView;
    /**
     * Kept from onCreate, so the dismiss event names the popup that was opened even if
     * StateManager holds another popup later.
     */
    private Popup popup;

    @Inject public RequestSender requestSender;
    @Inject public StateManager stateManager;

    /**
     * Registered in onCreate and unregistered in onDestroy; closing through it sends no dismiss
     * event.
     */
    private final BroadcastReceiver closeBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.obsalio_layout_activity_web_view);

        final ObsalioDaggerComponent obsalioComponent = Obsalio.getObsalioComponent();
        // Returning here leaves popup, the injected fields and the WebView field null and
        // registers no receiver; the null checks in onBackPressed, onDestroy and sendDismiss cover
        // this case.
        if (obsalioComponent == null) {
            Obsalio.logger().d("Obsalio component is null.\n Call Obsalio.init() at your application class!");
            return;
        }
        obsalioComponent.inject(this);
        // A null popup makes handleWebContent return without loading anything, and sendDismiss
        // then sends nothing.
        popup = stateManager.getPopup();

        findViewById(R.id.obsalio_web_view_toolbar_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendDismiss();
                finish();
            }
        });

        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.obsalio_web_view_progress_bar);
        progressBar.setMax(MAX_PROGRESS);
        obsalioWebView = (WebView) findViewById(R.id.obsalio_web_view);
        obsalioWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // With progress 40 and hiding off the bar is visible; at 100, or at any value when
                // StateManager asks to hide it, it is gone.
                progressBar.setVisibility(newProgress != MAX_PROGRESS && !stateManager.shouldHideProgressbarForWebView() ? View.VISIBLE : View.GONE);
            }
        });

        // Registered before loading starts, so a close link is caught however early the page
        // follows it.
        LocalBroadcastManager.getInstance(this).registerReceiver(closeBroadcastReceiver, new IntentFilter("com.obsalio.web.content.CLOSE"));
        Obsalio.handleWebContent(obsalioWebView);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first; the dismiss event is sent only once no
        // history is left.
        if (obsalioWebView != null && obsalioWebView.canGoBack()) {
            obsalioWebView.goBack();
        } else {
            sendDismiss();
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeBroadcastReceiver);
        if (obsalioWebView != null) {
            // The true argument also deletes the disk cache files, not only the in-memory cache.
            obsalioWebView.clearCache(true);
        }
        super.onDestroy();
    }

    private void sendDismiss() {
        // An event is sent only for a popup with a non-empty id, and only when injection ran.
        if (popup != null && !TextUtils.isEmpty(popup.getId()) && requestSender != null) {
            requestSender.sendRequestEvent(new EventPopupDismiss(popup.getId(), popup.getInstanceId()));
        }
    }
}
