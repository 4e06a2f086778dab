/*
 * Holds five strings reported about a player exception: the exception text, the connection type,
 * the user id, the CDN URL and the proxy URL. Each is set and read through a plain accessor with
 * no validation, and every field stays null until set.
 */
package com.cyneria.iq.models;

public class PlayerExceptionReportModel {
    /**
     * Holds text only; no Throwable is kept, so what is stored is whatever description the caller
     * builds.
     */
    private String exception;
    private String connectionType;
    private String userId;
    private String cdnUrl;
    private String proxyUrl;

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    public String getProxyUrl() {
        return proxyUrl;
    }

    public void setProxyUrl(String proxyUrl) {
        this.proxyUrl = proxyUrl;
    }
}
