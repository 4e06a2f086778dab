/*
 * Sends requests to the service with OkHttp in two ways. A call with a callback runs on one
 * background thread and reports the body or the error message. A stored call is written through
 * PersistenceAdapter, and flush then reads the whole store and sends each entry through the same
 * execute method. The flushing and flushAgain flags, guarded by the instance monitor, let only one
 * flush pass run at a time and fold calls made meanwhile into a single extra pass. execute reads
 * the service URL, app token and instance id from StateManager on each request, so a change to
 * them applies from the next send.
 */
package com.obsalio;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Talks to the Obsalio service over HTTP. Requests that must arrive are stored first and then sent
 * from the store, oldest first; a request leaves the store only when the service accepted it, and
 * sending stops at the first failure so the order is kept for the next flush.
 */
@Singleton
public class NetworkManager implements NetworkRequester {

    /**
     * Media type of every POST body; it declares UTF-8, which matches the bytes execute encodes.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final StateManager stateManager;
    private final PersistenceAdapter persistenceAdapter;
    private final Gson gson;
    private final OkHttpClient client;
    /**
     * One worker thread, so requests sent with a callback run one after another in the order they
     * were submitted; flush does not use this executor.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * flushing is true while a pass runs and flushAgain records that flush was called during it;
     * both are read and written only inside blocks synchronized on this instance.
     */
    private boolean flushing;
    private boolean flushAgain;

    @Inject
    public NetworkManager(StateManager stateManager, PersistenceAdapter persistenceAdapter, @Named("gson") Gson gson) {
        this.stateManager = stateManager;
        this.persistenceAdapter = persistenceAdapter;
        this.gson = gson;
        // BASIC logs only the request and response lines, not headers or bodies.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new NMHttpLogger());
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // A connect taking over 15 s or a read gap over 30 s throws an IOException, which counts
        // as a failure like any other.
        this.client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .build();
    }

    @Override
    public void sendRequest(final RequestBase reqObject, final ResponseCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String failure = null;
                String body = null;
                try {
                    // execute throws IOException for a missing or malformed URL, a network error
                    // or a non-2xx status, and its message becomes the failure text.
                    body = execute(reqObject);
                } catch (IOException e) {
                    failure = e.getMessage();
                }
                // With a null callback the request still runs and its result is discarded.
                if (callback != null) {
                    if (failure == null) {
                        callback.onSuccess(body);
                    } else {
                        callback.onFailure(failure);
                    }
                }
            }
        });
    }

    @Override
    public void sendRequest(RequestBase requestBase) {
        // Storing first means the request survives a failed send or a process exit, and flush
        // sends it after every older stored request.
        saveRequest(requestBase);
        flush();
    }

    @Override
    public void saveRequest(RequestBase requestBase) {
        persistenceAdapter.saveObject(requestBase);
    }

    /**
     * Sends every stored request in order. A flush asked for while one runs is done right after it,
     * once the removals of the first have been applied.
     */
    public void flush() {
        synchronized (this) {
            // Calls made during a pass only set the flag, so three calls during one pass still
            // lead to just one more pass.
            if (flushing) {
                flushAgain = true;
                return;
            }
            flushing = true;
        }
        // The pass works on the list as fetched; requests saved after the fetch are sent by the
        // follow-up pass that flushAgain triggers.
        persistenceAdapter.fetchObjects(new OnFetchCompletedListener() {
            @Override
            public void onFetchCompleted(List<StorageObject> objects) {
                if (objects != null) {
                    for (StorageObject object : objects) {
                        // An entry that is not a RequestBase can never be sent, so it is dropped
                        // instead of blocking every later request.
                        if (!(object instanceof RequestBase)) {
                            persistenceAdapter.removeObject(object);
                            continue;
                        }
                        try {
                            execute((RequestBase) object);
                            // Removal comes only after execute returned, that is after a 2xx
                            // answer.
                            persistenceAdapter.removeObject(object);
                        } catch (IOException e) {
                            Obsalio.logger().d("Request kept for later: " + e.getMessage());
                            // Stopping keeps the failed entry and all later ones stored in order;
                            // with A, B, C stored and B failing, only A is removed and the next
                            // flush starts at B.
                            break;
                        }
                    }
                }
                boolean again;
                // Clearing flushing and reading flushAgain under one lock means a concurrent flush
                // call either sees flushing true and sets the flag, or sees it false and starts
                // its own pass; no call is lost between the two.
                synchronized (NetworkManager.this) {
                    flushing = false;
                    again = flushAgain;
                    flushAgain = false;
                }
                if (again) {
                    // A fresh call fetches the store again, so it sees the removals of the pass
                    // that just ended.
                    flush();
                }
            }
        });
    }

    /**
     * Runs one request on the calling thread and returns the response body. No service address,
     * a network error and a non-2xx answer all throw.
     */
    private String execute(RequestBase request) throws IOException {
        // Read on every call, so a URL set by init after requests were stored is used when they
        // are flushed.
        String baseUrl = stateManager.getServiceUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            throw new IOException("Obsalio service URL is not set.");
        }
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(baseUrl + request.path());
        } catch (IllegalArgumentException e) {
            throw new IOException(e.getMessage());
        }
        String token = stateManager.getAppToken();
        // Without an app token the header is left out rather than sent empty.
        if (token != null) {
            builder.header("X-Obsalio-Token", token);
        }
        builder.header("X-Obsalio-Instance", stateManager.getInstanceId());
        if (request.isGet()) {
            builder.get();
        } else {
            // The "gson" instance serializes the request body, and it omits null fields, unlike
            // the storage instance.
            byte[] json = gson.toJson(request.body()).getBytes(java.nio.charset.StandardCharsets.UTF_8);
            builder.post(RequestBody.create(JSON, json, 0, json.length));
        }
        // Try-with-resources closes the response and frees its connection, including when the
        // status check throws.
        try (Response response = client.newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + request.path());
            }
            // A response with no body gives an empty string instead of null.
            return response.body() != null ? response.body().string() : "";
        } catch (IllegalArgumentException e) {
            throw new IOException(e.getMessage());
        }
    }
}
