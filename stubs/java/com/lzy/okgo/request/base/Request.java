/*
 * Stand-in for OkGo's request base (com.lzy.okgo.request.base): written for this app on OkHttp.
 */
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;

/**
 * Common part of a request: URL, headers, parameters (text and file, keys may repeat),
 * and the asynchronous execution that hands the outcome to the main looper.
 *
 * @param <T> type of the converted body
 * @param <R> the concrete request type, returned by the chaining setters
 */
public abstract class Request<T, R extends Request> {

    /** A parameter: a text value or a file. */
    protected static class Param {
        public final String key;
        public final String value;
        public final File file;

        Param(String key, String value, File file) {
            this.key = key;
            this.value = value;
            this.file = file;
        }
    }

    protected final String url;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected final List<Param> params = new ArrayList<>();

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.add(new Param(key, value, null));
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, File file) {
        params.add(new Param(key, null, file));
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(Map<String, String> map) {
        for (Map.Entry<String, String> e : map.entrySet()) {
            params(e.getKey(), e.getValue());
        }
        return (R) this;
    }

    /** Nothing here cancels by tag, so the tag is not kept. */
    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        return (R) this;
    }

    /**
     * Builds the OkHttp request for the given (already redirected) URL.
     */
    protected abstract okhttp3.Request buildRequest(HttpUrl target);

    /**
     * The URL to call: the request's own URL, moved to the origin named by the system property
     * {@code api.server} when that is set.
     */
    protected HttpUrl targetUrl() {
        HttpUrl own = HttpUrl.parse(url);
        if (own == null) {
            throw new IllegalArgumentException("bad url: " + url);
        }
        String server = System.getProperty("api.server");
        if (server == null || server.trim().isEmpty()) {
            return own;
        }
        HttpUrl origin = HttpUrl.parse(server.trim());
        if (origin == null) {
            throw new IllegalArgumentException("bad api.server: " + server);
        }
        return own.newBuilder()
                .scheme(origin.scheme())
                .host(origin.host())
                .port(origin.port())
                .build();
    }

    protected okhttp3.Request.Builder baseBuilder(HttpUrl target) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(target);
        for (Map.Entry<String, String> e : headers.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        return builder;
    }

    /**
     * Sends the request asynchronously. A 2xx reply is converted on the network thread and given
     * to {@code onSuccess} on the main looper; other codes and transport failures go to
     * {@code onError} there.
     */
    public void execute(final Callback<T> callback) {
        // No onStart or onFinish is ever called on the callback here, unlike OkGo, which calls
        // them around every request.
        okhttp3.Request request;
        try {
            request = buildRequest(targetUrl());
        } catch (RuntimeException e) {
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null, false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliver(callback, null, false);
                        return;
                    }
                    final T body;
                    try {
                        body = callback.convertResponse(response);
                    } catch (Throwable t) {
                        // A failed conversion gives no callback here, unlike OkGo, which reports
                        // it to onError.
                        return;
                    }
                    deliver(callback, body, true);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void deliver(final Callback<T> callback, final T body, final boolean success) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(new Response<>(body));
                } else {
                    // This error response holds no exception, unlike OkGo's, which carries the
                    // cause of the failure.
                    callback.onError(new Response<T>(null));
                }
            }
        });
    }
}
