/*
 * Stand-in for OkGo (com.lzy.okgo): a small HTTP front end on OkHttp 3.12, written for this app.
 * Only the members the app calls are here.
 */
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Entry point: starts GET and POST requests and holds the shared OkHttp client.
 * When the JVM system property {@code api.server} is set, every request goes to that origin.
 */
public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private final OkHttpClient client;

    private OkGo() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing to set up; calling it is optional.
     */
    public OkGo init(Application app) {
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}
