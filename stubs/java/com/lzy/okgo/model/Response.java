/*
 * Stand-in for OkGo's Response (com.lzy.okgo.model): written for this app.
 */
package com.lzy.okgo.model;

/**
 * Outcome of a successful request: the converted body.
 */
public class Response<T> {

    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
