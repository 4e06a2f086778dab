package com.obsalio;

/**
 * Outcome of one request: the response body on a 2xx answer, otherwise the reason it failed.
 */
public interface ResponseCallback {

    void onSuccess(String body);

    void onFailure(String reason);
}
