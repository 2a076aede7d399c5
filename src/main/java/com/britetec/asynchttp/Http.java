/*
 * Holds one AsyncHttpClient for the whole process, created lazily by the synchronized getInstance,
 * so every request goes through the same client and its settings.
 */
package com.britetec.asynchttp;

import com.loopj.android.http.AsyncHttpClient;

/**
 * 全局共用的 AsyncHttpClient
 */
public class Http {

    private static Http instance;

    private final AsyncHttpClient client = new AsyncHttpClient();

    private Http() {
    }

    public static synchronized Http getInstance() {
        if (instance == null) {
            instance = new Http();
        }
        return instance;
    }

    public AsyncHttpClient getClient() {
        return client;
    }
}
