package com.cyneria.iq.mobil.volley;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.ImageLoader;
import com.cyneria.iq.mobil.provider.network.OKHttpStack;
import com.cyneria.iq.utils.Helper;

import java.io.File;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

public class VolleyRequestApplication {

    /**
     * Log or request TAG
     */
    public static final String TAG = "VolleyPatterns";

    /**
     * Global request queue for Volley
     */
    private RequestQueue mRequestQueue;

    /**
     * Disk cache size, 25MB.
     */
    private static final int DEFAULT_DISK_USAGE_BYTES = 25 * 1024 * 1024;


    /**
     * A singleton instance of the application class for easy access in other places
     */
    private static VolleyRequestApplication sInstance;

    /**
     * Global image loader that uses an in-memory cache and makes batch executes requests
     */
    private ImageLoader mImageLoader;

    /**
     * Global in-memory bitmap cache
     */
    private BitmapLruCache mBitmapLruCache;


    /**
     * Context used to create the request queue's cache directory
     */
    private static Context mContext;


    /**
     * Volley oluşturuluyor.
     *
     * @throws KeyManagementException
     * @throws NoSuchAlgorithmException
     */
    private static RequestQueue newRequestQueue(Context context) throws NoSuchAlgorithmException, KeyManagementException {
        // Uses the context from the most recent getInstance call.
        File rootCache = Helper.createCachedDirectory(mContext);


        BasicNetwork network = new BasicNetwork(new OKHttpStack());
        DiskBasedCache diskBasedCache = new DiskBasedCache(rootCache, DEFAULT_DISK_USAGE_BYTES);
        RequestQueue queue = new RequestQueue(diskBasedCache, network);
        // The queue must be started for its dispatchers to run; requests added to an unstarted
        // queue are never sent.
        queue.start();

        return queue;
    }


    /**
     * Create a singleton instance and keep the instance in the memory
     *
     * @param mContext - Application context
     */
    public static synchronized VolleyRequestApplication getInstance(Context mContext) {
        if (sInstance == null) {
            sInstance = new VolleyRequestApplication();
        }
        // Each call replaces the stored context, even when the instance already exists.
        VolleyRequestApplication.mContext = mContext;
        return sInstance;
    }

    /**
     * Creates a default instance of the worker pool and requests queue by passing a reference of Context
     */

    public RequestQueue getRequestQueue() {
        // Built on first use; if building throws, the field stays null, null is returned and the
        // next call tries again.
        if (mRequestQueue == null) {
            try {
                mRequestQueue = newRequestQueue(mContext);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }
        }
        return mRequestQueue;
    }

    /**
     * Add a request to the queue
     *
     * @param tag - TAG
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // An empty or null tag becomes TAG, so cancelPendingRequests with an empty tag also
        // cancels these.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        addToRequestQueue(req);
    }

    /**
     * Add a request to RequestQueue
     */
    public <T> void addToRequestQueue(Request<T> request) {
        // Tags are read as CharSequence; a tag of another type fails this cast.
        if (TextUtils.isEmpty((CharSequence) request.getTag())) {
            request.setTag(TAG);
        }
        // 120,000 ms timeout, one retry; with multiplier 1.0 Volley doubles the timeout, so the
        // retry waits 240,000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(2 * 60 * 1000 //Limit of request timeout,
                , 1, // Limit of the number of retris
                (float) 1.0));
        getRequestQueue().add(request);
    }


    /**
     * Cancels pending requests with the given tag
     *
     * @param tag - tag of the requests to cancel, TAG when empty
     */
    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(TextUtils.isEmpty((CharSequence) tag) ? TAG : tag);
        }
    }

    /**
     * Returns the ImageLoader instance
     */
    public ImageLoader getImageLoader() {
        // Both calls run first so the queue and bitmap cache fields are set before the loader is
        // built.
        getRequestQueue();
        getBitMapCache();
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(this.mRequestQueue, mBitmapLruCache);
            new BitmapLruCache();
        }
        return this.mImageLoader;
    }

    /**
     * Returns the bitmap LRU cache
     */
    public BitmapLruCache getBitMapCache() {
        if (mBitmapLruCache == null)
            mBitmapLruCache = new BitmapLruCache();
        return mBitmapLruCache;
    }
}
