/*
 * Declares sending a request with or without a response callback, and saving one.
 */
package com.obsalio;

public interface NetworkRequester {
    
    void sendRequest(RequestBase reqObject, final ResponseCallback callback);

    void sendRequest(RequestBase requestBase);

    void saveRequest(RequestBase requestBase);
    
}
