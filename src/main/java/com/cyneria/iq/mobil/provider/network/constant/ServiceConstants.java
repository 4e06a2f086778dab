/*
 * String constants for the API path segment and the service base URLs, one per environment.
 */
package com.cyneria.iq.mobil.provider.network.constant;

public final class ServiceConstants {

    /**
     * Path segment, kept separate from the hosts so it can be combined with any one of them.
     */
    public static final String SERVICE_END_POINT = "api";

    public static final String ENDPOINT_HOST_SDP_TEST = "https://test-mobileservice.streaming.example";

    public static final String ENDPOINT_HOST = "https://mobileservice-v2.streaming.example";

    public static final String ENDPOINT_HOST_STANDALONE = "https://newproject-mobileservice.streaming.example";

    public static final String ENDPOINT_HOST_CF = "https://cf-mobileservice.streaming.example";

    public static final String ENDPOINT_HOST_BETA = "https://regression-mobileservice.streaming.example";
    public static final String ENDPOINT_HOST_ALPHA = "https://test-inohotfix-mobileservice.streaming.example";
    public static final String ENDPOINT_HOST_DISASTER = "https://sim-mobileservice.streaming.example";
    public static final String ENDPOINT_HOST_PASSIVE = "https://passive-mobileservice.streaming.example";

    /**
     * Unlike the other hosts this one is plain http with an explicit port.
     */
    public static final String ENDPOINT_HOST_MW_DEBUG = "http://10.0.2.2:1852";
}
