package com.obsalio;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Configuration the service hands out: how often it is fetched again, which UI actions are
 * tracked, left out or kept private, the key private values are encrypted with, and whether the
 * web view hides its progress bar.
 */
public class AppConfig {

    /**
     * Seconds between two configuration fetches.
     */
    @SerializedName("cacheExpirationInterval")
    private long cacheExpirationInterval = 24 * 60 * 60;

    @SerializedName("uiActionTracking")
    private boolean uiActionTracking;

    @SerializedName("excludedUiActions")
    private List<UiActionItem> excludedUiActions = new ArrayList<>();

    @SerializedName("privateUiActions")
    private List<UiActionItem> privateUiActions = new ArrayList<>();

    @SerializedName("encryptionKey")
    private String encryptionKey;

    @SerializedName("hideWebViewProgress")
    private boolean hideWebViewProgress;

    public long getCacheExpirationInterval() {
        return cacheExpirationInterval;
    }

    public boolean isUiActionTracking() {
        return uiActionTracking;
    }

    public List<UiActionItem> getExcludedUiActions() {
        return excludedUiActions != null ? excludedUiActions : new ArrayList<UiActionItem>();
    }

    public List<UiActionItem> getPrivateUiActions() {
        return privateUiActions != null ? privateUiActions : new ArrayList<UiActionItem>();
    }

    public String getEncryptionKey() {
        return encryptionKey;
    }

    public boolean isHideWebViewProgress() {
        return hideWebViewProgress;
    }
}
