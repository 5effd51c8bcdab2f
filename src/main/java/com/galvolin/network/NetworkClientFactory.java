/*
 * Returns a new NetworkClient on every call, each with its own thread pool.
 */
package com.galvolin.network;

public class NetworkClientFactory {
    public static NetworkClient getClient() {
        return new NetworkClient();
    }
}
