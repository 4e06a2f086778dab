package com.cyneria.digiplayerlib.player.callback;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;

import java.util.UUID;

/**
 * Licence callback that hands provisioning and key requests to the wrapped HTTP callback, which
 * carries the ticket and token headers set by the presenter.
 */
public class DigiMediaDrmCallback implements MediaDrmCallback {

    private final HttpMediaDrmCallback drmCallback;

    public DigiMediaDrmCallback(HttpMediaDrmCallback drmCallback) {
        this.drmCallback = drmCallback;
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws MediaDrmCallbackException {
        return drmCallback.executeProvisionRequest(uuid, request);
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws MediaDrmCallbackException {
        return drmCallback.executeKeyRequest(uuid, request);
    }
}
