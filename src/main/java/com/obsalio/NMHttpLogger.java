package com.obsalio;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Obsalio logger for http requests.
 */

public final class NMHttpLogger implements HttpLoggingInterceptor.Logger {

    /**
     * Custom implementation of Logger interface.
     *
     * @param message Message string.
     */
    @Override
    public void log(String message) {
        // Sends OkHttp's request and response log lines to the Obsalio logger at info level.
        Obsalio.logger().i(message);
    }
}
