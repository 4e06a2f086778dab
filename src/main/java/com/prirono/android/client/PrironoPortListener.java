package com.prirono.android.client;

/**
 * Told where the streaming client listens once its port is bound.
 */
public interface PrironoPortListener {
   void onPortBound(String ip, int port);
}
