/*
 * Stand-in for OkGo's GetRequest (com.lzy.okgo.request): written for this app on OkHttp.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import okhttp3.HttpUrl;

/**
 * GET request: text parameters are appended to the query (file parameters are ignored).
 */
public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request buildRequest(HttpUrl target) {
        HttpUrl.Builder urlBuilder = target.newBuilder();
        for (Param p : params) {
            if (p.file == null) {
                urlBuilder.addQueryParameter(p.key, p.value);
            }
        }
        return baseBuilder(urlBuilder.build()).get().build();
    }
}
