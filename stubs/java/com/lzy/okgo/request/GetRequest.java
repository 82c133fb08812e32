/*
 * Stand-in for OkGo's GetRequest (com.lzy.okgo.request): written for this app on OkHttp.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import okhttp3.HttpUrl;

/**
 * GET request: its parameters are already in the URL.
 */
public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request buildRequest(HttpUrl target) {
        return baseBuilder(target).get().build();
    }
}
