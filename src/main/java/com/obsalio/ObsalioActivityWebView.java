/*
 * Hosts web content in a full activity. onCreate injects RequestSender and StateManager from the
 * shared Dagger component and reads the current Popup from StateManager. It then wires the close
 * paths (an optional tap on the container, the cancel button, the back key and a local
 * "com.obsalio.web.content.CLOSE" broadcast) and passes the WebView to Obsalio.handleWebContent.
 * Cancel and a final back press send an EventPopupDismiss when the popup has a non-empty id, while
 * the tap and broadcast paths just finish. onDestroy unregisters the receiver and clears the
 * WebView cache.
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
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dynatrace.android.callback.Callback;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.inject.Inject;

public final class ObsalioActivityWebView extends Activity
{
    /**
     * Upper bound of WebView progress; a report equal to it means loading has finished and the bar
     * is hidden.
     */
    private static final int MAX_PROGRESS = 100;


    private WebView obsalioWebView;
    private ProgressBar obsalioProgressBar;
    /**
     * Built in the constructor so the same instance can be registered in onCreate and unregistered
     * in onDestroy; LocalBroadcastManager matches receivers by instance.
     */
    public BroadcastReceiver closeBroadcastReceiver;
    @Inject public RequestSender requestSender;
    @Inject public StateManager stateManager;
    private Popup popup;
    public ObsalioActivityWebView()
    {
        closeBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
    }

    /**
     * Returns an explicit intent for this activity; the caller still has to start it.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, ObsalioActivityWebView.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obsalio_layout_activity_web_view);

        ObsalioDaggerComponent obsalioComponent = Obsalio.getObsalioComponent();
        // Without an initialized component nothing is injected, so setup stops here and the views,
        // listeners and receiver below stay unset.
        if(obsalioComponent == null) {
            Obsalio.logger().d("Obsalio component is null.\n Call Obsalio.init() at your application class!");
            return;
        }
        obsalioComponent.inject(this);

        popup = stateManager.getPopup();
        if (popup != null){
            // The "COC" value must read exactly "true" as a string; any other value, a missing key
            // or a missing tprms object leaves the container without a click handler.
            JsonObject tprms = popup.getAction().getAsJsonObject("tprms");
            if (tprms != null) {
                JsonElement coc = tprms.get("COC");
                if (coc != null && coc.getAsString().equals("true")) {
                    findViewById(R.id.obsalio_web_view_container).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Callback.onClick_ENTER(view);
                            try {
                                finish();
                            } finally {
                                Callback.onClick_EXIT();
                            }
                        }
                    });
                }
            }
        }

        findViewById(R.id.obsalio_web_view_toolbar_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Callback.onClick_ENTER(v);
                try {
                    // Dismissal is reported only for a popup with a non-empty id; the activity
                    // closes either way.
                    if (popup != null && !TextUtils.isEmpty(popup.getId())) {
                        requestSender.sendRequestEvent(new EventPopupDismiss(popup.getId(), popup.getInstanceId()));
                    }
                    finish();
                } finally {
                    Callback.onClick_EXIT();
                }
            }
        });

        obsalioProgressBar = (ProgressBar)findViewById(R.id.obsalio_web_view_progress_bar);
        obsalioProgressBar.setMax(MAX_PROGRESS);
        obsalioWebView = (WebView)findViewById(R.id.obsalio_web_view);
        obsalioWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // For example, 40 shows the bar unless StateManager asks to hide it, while 100
                // always sets it to GONE.
                final boolean isLoading = newProgress != MAX_PROGRESS;
                obsalioProgressBar.setProgress(newProgress);
                obsalioProgressBar.setVisibility(isLoading && !obsalioComponent.stateManager().shouldHideProgressbarForWebView() ? View.VISIBLE : View.GONE);
            }
        });

        LocalBroadcastManager.getInstance(this).registerReceiver(closeBroadcastReceiver, new IntentFilter("com.obsalio.web.content.CLOSE"));

        // Called last, after the chrome client is installed, so the progress of whatever it loads
        // drives the bar set up above.
        Obsalio.handleWebContent(obsalioWebView);
    }

    @Override
    public void onDestroy() {
        Callback.onDestroy(this);
        // Both cleanup steps swallow exceptions; if onCreate returned early, the WebView field is
        // still null and clearCache would otherwise throw.
        try{
            LocalBroadcastManager.getInstance(this).unregisterReceiver(closeBroadcastReceiver);
        } catch (Exception ex) {

        }
        try{
            obsalioWebView.clearCache(true);
        } catch (Exception ex) {

        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history; only when there is none does it report dismissal
        // and close the activity.
        if(obsalioWebView != null && obsalioWebView.canGoBack()) {
            obsalioWebView.goBack();
        } else {
            if (popup != null && !TextUtils.isEmpty(popup.getId())) {
                requestSender.sendRequestEvent(new EventPopupDismiss(popup.getId(), popup.getInstanceId()));
            }

            super.onBackPressed();
        }
    }

    /**
     * Like the other lifecycle overrides below, this reports to the Callback instrumentation
     * before calling the Activity implementation.
     */
    @Override
    public void onPause() {
        Callback.onPause(this);
        super.onPause();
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
