/*
 * Stand-in for OkGo's Callback (com.lzy.okgo.callback): written for this app.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/**
 * Receives the outcome of a request. {@link #convertResponse} runs on the network thread,
 * {@link #onSuccess} and {@link #onError} run on the main looper.
 */
public interface Callback<T> {

    /**
     * The library also has onStart and onFinish.
     */
    void onSuccess(Response<T> response);

    /** A transport failure or a non-2xx reply; the response has no body. */
    void onError(Response<T> response);

    T convertResponse(okhttp3.Response response) throws Throwable;
}
