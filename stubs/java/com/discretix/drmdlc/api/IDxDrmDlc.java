// Stand-in for the Discretix DRM download client (proprietary, no artifact): not served by any registry, so no licence server is reached.
package com.discretix.drmdlc.api;

import com.discretix.drmdlc.api.exceptions.DrmCommunicationFailureException;
import com.discretix.drmdlc.api.exceptions.DrmGeneralFailureException;
import com.discretix.drmdlc.api.exceptions.DrmInvalidFormatException;
import com.discretix.drmdlc.api.exceptions.DrmNotProtectedException;
import com.discretix.drmdlc.api.exceptions.DrmServerSoapErrorException;

import java.io.IOException;

/**
 * The device's DRM client: its identity, its personalization and the rights of content files.
 */
public interface IDxDrmDlc {

    String getDeviceID() throws DrmGeneralFailureException;

    boolean personalizationVerify();

    void performPersonalization(String operatorId, String personalizationUrl, String sessionId)
            throws DrmGeneralFailureException, DrmCommunicationFailureException;

    void acquireRights(String contentPath, String customData, String rightsUrl)
            throws DrmGeneralFailureException, IOException, DrmNotProtectedException,
            DrmInvalidFormatException, DrmServerSoapErrorException, DrmCommunicationFailureException;
}
