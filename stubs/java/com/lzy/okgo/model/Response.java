/*
 * Stand-in for OkGo's Response (com.lzy.okgo.model): written for this app.
 */
package com.lzy.okgo.model;

/**
 * Outcome of a request: the converted body, the HTTP code (-1 when none arrived) and the
 * failure, if any.
 */
public class Response<T> {

    private final T body;
    private final int code;
    private final Throwable exception;

    public Response(T body, int code, Throwable exception) {
        this.body = body;
        this.code = code;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public Throwable getException() {
        return exception;
    }
}
