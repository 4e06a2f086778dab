// Stand-in for the Discretix DRM download client (proprietary, no artifact): not served by any registry, so no licence server is reached.
package com.discretix.drmdlc.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.discretix.drmdlc.api.exceptions.DrmClientInitFailureException;
import com.discretix.drmdlc.api.exceptions.DrmCommunicationFailureException;
import com.discretix.drmdlc.api.exceptions.DrmGeneralFailureException;
import com.discretix.drmdlc.api.exceptions.DrmInvalidFormatException;
import com.discretix.drmdlc.api.exceptions.DrmNotProtectedException;
import com.discretix.drmdlc.api.exceptions.DrmNotSupportedException;
import com.discretix.drmdlc.api.exceptions.DrmServerSoapErrorException;
import com.discretix.drmdlc.api.exceptions.DrmUpdateRequiredException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.UUID;

/**
 * DRM client without a DRM agent: the device id is made once and kept in the app's preferences,
 * personalization is recorded there, and rights are "acquired" by checking the content file,
 * which the stand-in player can then only play if it is not encrypted.
 */
public final class DxDrmDlc implements IDxDrmDlc {

    private static final String TAG = "DxDrmDlc";
    private static final String PREFS = "com.discretix.drmdlc.standin";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_PERSONALIZED = "personalized";

    private static DxDrmDlc instance;

    private final SharedPreferences prefs;

    private DxDrmDlc(Context context) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized IDxDrmDlc getDxDrmDlc(Context context, DxLogConfig logConfig)
            throws DrmClientInitFailureException, DrmUpdateRequiredException, DrmNotSupportedException {
        if (context == null) {
            throw new DrmClientInitFailureException("no context");
        }
        if (instance == null) {
            instance = new DxDrmDlc(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    @Override
    public synchronized String getDeviceID() throws DrmGeneralFailureException {
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            if (!prefs.edit().putString(KEY_DEVICE_ID, id).commit()) {
                throw new DrmGeneralFailureException("device id could not be stored");
            }
        }
        return id;
    }

    @Override
    public boolean personalizationVerify() {
        return prefs.getBoolean(KEY_PERSONALIZED, false);
    }

    /**
     * Records the personalization locally; the personalization server is not contacted.
     */
    @Override
    public void performPersonalization(String operatorId, String personalizationUrl, String sessionId)
            throws DrmGeneralFailureException, DrmCommunicationFailureException {
        if (TextUtils.isEmpty(personalizationUrl)) {
            throw new DrmCommunicationFailureException("no personalization server address");
        }
        if (!prefs.edit().putBoolean(KEY_PERSONALIZED, true).commit()) {
            throw new DrmGeneralFailureException("personalization could not be stored");
        }
        Log.i(TAG, "personalized for " + operatorId);
    }

    /**
     * Checks that the content file is there and not empty; no licence is fetched.
     */
    @Override
    public void acquireRights(String contentPath, String customData, String rightsUrl)
            throws DrmGeneralFailureException, IOException, DrmNotProtectedException,
            DrmInvalidFormatException, DrmServerSoapErrorException, DrmCommunicationFailureException {
        if (!personalizationVerify()) {
            throw new DrmGeneralFailureException("device is not personalized");
        }
        File file = new File(contentPath);
        if (!file.isFile()) {
            throw new FileNotFoundException(contentPath);
        }
        if (file.length() == 0) {
            throw new DrmInvalidFormatException("empty content file " + contentPath);
        }
        Log.i(TAG, "rights taken for " + contentPath);
    }
}
