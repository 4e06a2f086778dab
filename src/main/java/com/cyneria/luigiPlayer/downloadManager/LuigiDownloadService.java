package com.cyneria.luigiPlayer.downloadManager;

import com.cyneria.iq.mobil.R;

import java.util.Objects;

import unnamed.DownloadServiceBase;
import unnamed.PlayerSdk;
import unnamed.RuntimeChecks;

/**
 * Construction fails fast unless PlayerSdk.sharedInstance is set and carries non-null
 * downloadOptions. The SDK therefore has to be initialised before the system creates this service.
 */
public final class LuigiDownloadService extends DownloadServiceBase {
    public LuigiDownloadService() {
        super(1, 1000L, "download_channel", R.string.luigi_download_notification_channel_name, R.string.luigi_download_notification_channel_name);
        // Each read throws if sharedInstance is null, before downloadOptions is checked.
        PlayerSdk sdk = PlayerSdk.sharedInstance;
        if (sdk == null) {
            RuntimeChecks.throwUninitializedProperty("sharedInstance");
            throw null;
        }
        Objects.requireNonNull(sdk.downloadOptions);
        sdk = PlayerSdk.sharedInstance;
        if (sdk == null) {
            RuntimeChecks.throwUninitializedProperty("sharedInstance");
            throw null;
        }
        Objects.requireNonNull(sdk.downloadOptions);
        sdk = PlayerSdk.sharedInstance;
        if (sdk == null) {
            RuntimeChecks.throwUninitializedProperty("sharedInstance");
            throw null;
        }
        Objects.requireNonNull(sdk.downloadOptions);
        sdk = PlayerSdk.sharedInstance;
        if (sdk == null) {
            RuntimeChecks.throwUninitializedProperty("sharedInstance");
            throw null;
        }
        Objects.requireNonNull(sdk.downloadOptions);
        sdk = PlayerSdk.sharedInstance;
        if (sdk == null) {
            RuntimeChecks.throwUninitializedProperty("sharedInstance");
            throw null;
        }
        Objects.requireNonNull(sdk.downloadOptions);
    }
}
