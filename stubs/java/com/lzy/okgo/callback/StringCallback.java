/*
 * Stand-in for OkGo's StringCallback (com.lzy.okgo.callback): written for this app.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

import okhttp3.ResponseBody;

/**
 * Callback that delivers the whole reply body as text.
 */
public abstract class StringCallback implements Callback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        return body == null ? "" : body.string();
    }

    /** Failures are ignored unless a subclass overrides this. */
    @Override
    public void onError(Response<String> response) {
    }
}
