/*
 * Lists the client-side error categories, each tied to an Android string resource for its user
 * message and to a key equal to its constant name.
 */
package com.cyneria.iq.mobil.provider.network.base;

import androidx.annotation.StringRes;

import com.cyneria.iq.mobil.R;

public enum ErrorCode {

    NO_CONNECTION(R.string.no_connection),
    EMPTY_BODY(R.string.empty_body),
    INVALID_RESPONSE(R.string.invalid_response),
    CLIENT_EXCEPTION(R.string.client_exception),
    HTTP_EXCEPTION(R.string.http_exception),
    TIME_OUT_EXCEPTION(R.string.timeout_exception),
    FRAUD_EXCEPTION(R.string.timeout_exception),
    NEED_AUTH_EXCEPTION(R.string.need_auth_exception),
    LOGOUT_ERROR(R.string.logout_exception);

    private final int messageId;
    private final String key;

    ErrorCode(@StringRes int messageId) {
        this.messageId = messageId;
        // key is filled from name(), so NO_CONNECTION has the key "NO_CONNECTION", and renaming a
        // constant changes its key.
        key = this.name();
    }

    public int getMessageId() {
        return messageId;
    }

    public String getKey() {
        return key;
    }

}
