/*
 * Hosts a WebView that opens a single start URL passed in by intent extra or restored from saved
 * state, and finishes at once if there is none. Links stay in the WebView only while their host is
 * the start URL's host or one of the shared allowed domains; other http/https links go to an
 * external browser. On API 19 and lower, pop-up windows are caught through a throwaway WebView and
 * routed through the same link rules. Page start, finish and error callbacks drive the progress
 * bar, zoom settings, history clearing and a blocking error dialog. The nested Builder produces
 * the launching intent.
 */
package com.cyneria.iq.mobil.provider.base.activity.web;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.customViews.DigiAlertDialog;
import com.cyneria.iq.mobil.provider.base.activity.BaseActivity;
import com.cyneria.iq.mobil.provider.manager.firebase.FirebaseAnalyticsEvents;
import com.cyneria.iq.mobil.provider.manager.singleton.SingletonKey;
import com.cyneria.iq.mobil.provider.manager.singleton.SingletonManager;
import com.cyneria.iq.mobil.provider.util.CookieHelper;
import com.cyneria.iq.mobil.provider.util.IntentUtil;
import com.cyneria.iq.utils.Helper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;

public class BaseWebActivity extends BaseActivity {

    /**
     * Bundle key used both for the intent extra written by Builder and for the saved-instance
     * state.
     */
    private static final String KEY_LOAD_URL = "load_url";

    /**
     * True only on API 19 and lower; it turns on multiple-window support and makes onCreateWindow
     * capture new windows itself.
     */
    private boolean handleWebViewWindowActions;

    public Toolbar toolbar;
    public WebView webView;
    public ProgressBar progressBarWeb;

    public String loadUrl;
    public ProgressDialog progressDialog;

    /**
     * Hosts whose http/https links stay inside the WebView; the first entry is the start URL's
     * host, which may be null.
     */
    public List<String> allowedDomainList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initializeResources must run before the layout is set, because it returns false when no
        // start URL exists and the activity then closes without building views.
        if (!initializeResources(savedInstanceState)) {
            finish();
        } else {
            setContentView(R.layout.activity_web);
            initializeViews();
        }
    }

    @Override
    public void onBackPressed() {
        FirebaseAnalyticsEvents.sendButtonClickEvent(this, null, "Geri", null);

        // Back first walks the WebView's own history and leaves the activity only when no earlier
        // page remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Storing the start URL lets a recreated activity reuse it, because initializeResources
        // prefers the saved value over the intent extra.
        outState.putString(KEY_LOAD_URL, loadUrl);

        super.onSaveInstanceState(outState);
    }

    /**
     * Handles URLs requested by a new window: an empty or null URL gives false; a dialog window
     * always goes to the external browser and returns true; otherwise the normal domain check
     * decides. A false result makes the caller load the URL in the main WebView.
     */
    @CallSuper
    public boolean onOverrideWindowUrlLoading(final String url, final boolean isDialog) {
        Uri uri = getUri(url);
        if (uri == null) {
            return false;
        }

        if (isDialog) {
            startExternalBrowser(uri);
            return true;
        } else {
            return onOverrideUrlLoading(url);
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @CallSuper
    public boolean onOverrideUrlLoading(final WebResourceRequest request) {
        return handleUrlChange(request.getUrl());
    }

    /**
     * Returns true, so the WebView does not load the URL, only when the URL went to an external
     * browser.
     */
    @CallSuper
    public boolean onOverrideUrlLoading(final String urlStr) {
        Uri uri = getUri(urlStr);
        return handleUrlChange(uri);
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @CallSuper
    public boolean onOverrideWindowUrlLoading(final WebResourceRequest request, final boolean isDialog) {
        return onOverrideWindowUrlLoading(request.getUrl().toString(), isDialog);
    }

    /**
     * Expects loadUrl to be non-null, which onCreate ensures by finishing when it is missing.
     */
    public void onWebPageStarted(String url) {
        if (progressBarWeb != null) {
            progressBarWeb.setVisibility(View.VISIBLE);
        }

        if (Helper.IsNullOrWhiteSpace(url) || webView == null) {
            return;
        }

        // Reaching the start URL again, compared case-insensitively, drops earlier history so Back
        // from it leaves the activity.
        if (url.toLowerCase().equals(loadUrl.toLowerCase())) {
            webView.clearHistory();
        }

        Uri uri = Uri.parse(url);
        // Pages on a host other than the start URL's host get pinch zoom without on-screen
        // controls; pages on the start host and pages with no host have zoom turned off.
        if (uri.getHost() != null && !uri.getHost().equals(Uri.parse(loadUrl).getHost())) {
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
        } else {
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setDisplayZoomControls(false);
        }
    }

    public void onWebPageFinished() {
        if (progressBarWeb != null) {
            progressBarWeb.setVisibility(View.GONE);
        }
    }

    public void onWebPageError(int errorCode) {
        if (progressBarWeb != null) {
            progressBarWeb.setVisibility(View.GONE);
        }

        // Replaces the failed page with an empty black page before the dialog appears.
        webView.loadData("<html><body style=\"background-color:#000000\"></body></html>", "text/html", "UTF-8");

        showErrorDialog(errorCode);
    }

    private boolean initializeResources(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            loadUrl = savedInstanceState.getString(KEY_LOAD_URL);
        }

        Bundle bundle = getIntent().getExtras();
        // A URL restored from saved state wins; the intent extra is read only when no saved value
        // exists.
        if (bundle != null && loadUrl == null) {
            loadUrl = bundle.getString(KEY_LOAD_URL, null);
        }

        Uri uri = getUri(loadUrl);
        String host = null;
        if (uri != null) {
            host = uri.getHost();
        }

        allowedDomainList = new ArrayList<>();
        allowedDomainList.add(host);

        // Extra allowed hosts come from the shared SingletonManager store and may be absent.
        String[] allowedDomains = SingletonManager.getInstance().getObject(SingletonKey.ALLOWED_DOMAINS, String[].class);
        if (allowedDomains != null) {
            allowedDomainList.addAll(Arrays.asList(allowedDomains));
        }

        handleWebViewWindowActions = Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT;

        return loadUrl != null;
    }

    private void initializeViews() {
        toolbar = findViewById(R.id.toolbar);
        webView = findViewById(R.id.webView);
        progressBarWeb = this.findViewById(R.id.progressBarWeb);

        // The toolbar is hidden only when the running subclass's simple name is LiveHelpActivity.
        Helper.setVisible(toolbar, !this.getClass().getSimpleName().equals("LiveHelpActivity"));

        initializeToolbar();
        initializeWebView();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "NewApi"})
    private void initializeWebView() {
        webView.setWebChromeClient(webViewChromeClient());
        webView.setWebViewClient(webViewClient());
        webView.setBackgroundColor(Color.TRANSPARENT);
        // With multiple windows enabled, window.open and target links call onCreateWindow instead
        // of loading in place.
        webView.getSettings().setSupportMultipleWindows(handleWebViewWindowActions);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        // Page scripts reach DefaultJavaScriptInterface under the name AndroidWebInterface.
        webView.addJavascriptInterface(new DefaultJavaScriptInterface(this), "AndroidWebInterface");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        // Cookies are copied before the first load so that the first request already carries them.
        refreshAuthenticationCookies(loadUrl);

        if (!TextUtils.isEmpty(loadUrl)) {
            webView.loadUrl(loadUrl);
        }
    }

    private void initializeToolbar() {
        setSupportActionBar(toolbar);
        // The toolbar home button repeats the Back logic but calls finish directly when no history
        // remains.
        toolbar.findViewById(android.R.id.home).setOnClickListener(v -> {
            FirebaseAnalyticsEvents.sendButtonClickEvent(BaseWebActivity.this, null, "Geri", null);

            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        });
    }

    private boolean isBlankUrl(String url) {
        return url.contains("PermissionDynamic");
    }

    private boolean shouldRedirectToExternalBrowser(@NonNull Uri uri) {
        String host = uri.getHost();
        String path = uri.getPath();

        return isBrowserScheme(uri)
                && host != null && !allowedDomainList.contains(host);
    }

    private boolean handleUrlChange(Uri uri) {
        boolean shouldRedirect = uri != null && shouldRedirectToExternalBrowser(uri);
        if (shouldRedirect) {
            startExternalBrowser(uri);
        }
        return shouldRedirect;
    }

    private void startExternalBrowser(Uri uri) {
        Intent intent = IntentUtil.getBrowserIntent(uri);
        startActivity(intent);
    }

    private void startViewIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    private void showErrorDialog(int errorCode) {
        // Skipped while finishing, because showing a dialog on a closing activity can fail.
        if (this.isFinishing()) {
            return;
        }

        DigiAlertDialog digiAlertDialog = Helper.createCustomDialog(this, "Hata: " + errorCode, getString(R.string.err_io));
        // The dialog cannot be dismissed except by OK, which closes the activity.
        digiAlertDialog.setPositiveButton(this.getString(android.R.string.ok), v -> finish());
        digiAlertDialog.setCancelable(false);
        digiAlertDialog.show();
    }

    public WebChromeClient webViewChromeClient() {
        return new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                if (progressBarWeb != null) {
                    progressBarWeb.setProgress(newProgress);
                }
            }

            @Override
            public boolean onCreateWindow(WebView view, final boolean isDialog,
                                          boolean isUserGesture, Message resultMsg) {
                // The temporary WebView is never shown; it only receives the new window's first
                // URL through its WebViewClient.
                if (handleWebViewWindowActions) {
                    // Grab the url by creating a new WebView.
                    WebView windowWebView = new WebView(BaseWebActivity.this);
                    // Handle the Uri redirect.
                    windowWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view,
                                                                String urlStr) {
                            // URLs that are not redirected load in the main WebView, and returning
                            // true always keeps the temporary WebView from loading anything.
                            if (!onOverrideWindowUrlLoading(urlStr, isDialog)) {
                                webView.loadUrl(urlStr);
                            }
                            return true;
                        }

                        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                return onOverrideWindowUrlLoading(request, isDialog);
                            }
                            return false;
                        }
                    });
                    // Add the WebView to the view tree transport.
                    ((WebView.WebViewTransport) resultMsg.obj).setWebView(windowWebView);
                    resultMsg.sendToTarget();
                    return true;
                } else {
                    return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
                }
            }
        };
    }

    public WebViewClient webViewClient() {
        return new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                onWebPageStarted(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // After a page whose URL contains the packages tab path finishes, cache and
                // history are cleared so Back does not return to earlier pages.
                if (url.contains("/account/userinfo?tab=packages")) {
                    webView.clearCache(true);
                    webView.clearHistory();
                }

                onWebPageFinished();
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, android.webkit.WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    return onOverrideUrlLoading(request);
                }
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return onOverrideUrlLoading(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                onWebPageError(errorCode);
            }
        };
    }

    public Uri getUri(String urlStr) {
        Uri uri = null;
        try {
            // Returns null for null or empty input so callers can treat both as no URL.
            if (urlStr == null || urlStr.isEmpty()) {
                return null;
            }
            uri = Uri.parse(urlStr);
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return uri;
    }

    public boolean isBrowserScheme(Uri uri) {
        String scheme = uri.getScheme();

        if (scheme == null) {
            return false;
        }

        // The scheme match ignores case, so HTTPS and http both count as browser schemes.
        return scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https");
    }

    public void handleReturnUri(Uri uri) {
        if (uri != null) {
            // http/https URLs load in the WebView; any other scheme goes to a view intent and the
            // activity closes; a null URI just closes it.
            if (isBrowserScheme(uri)) {
                String reUrl = uri.toString();
                webView.loadUrl(reUrl);
            } else {
                startViewIntent(uri);
                finish();
            }
        } else {
            finish();
        }
    }

    public void refreshAuthenticationCookies(String url) {
        // HttpUrl.get accepts only http and https, so the scheme check keeps other URLs away from
        // it. Cookies come from the process-wide java.net cookie store and are copied into the
        // WebView for this URL.
        if (isBrowserScheme(Uri.parse(url))) {
            java.net.CookieManager cookieManager = (java.net.CookieManager) java.net.CookieManager.getDefault();
            List<HttpCookie> cookiesList = cookieManager.getCookieStore().getCookies();

            CookieHelper.initializeWebViewCookie(HttpUrl.get(url), cookiesList);
        }
    }

    public static class Builder {

        public Intent intent;

        public Builder(Context context) {
            this.intent = new Intent(context, BaseWebActivity.class);
        }

        /**
         * Wrapping an existing intent lets a caller set its own target activity and still add the
         * start URL with setLoadUrl.
         */
        public Builder(Intent intent) {
            this.intent = intent;
        }

        public Builder setLoadUrl(String url) {
            intent.putExtra(KEY_LOAD_URL, url);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}
