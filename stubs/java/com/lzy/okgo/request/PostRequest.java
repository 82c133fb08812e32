/*
 * Stand-in for OkGo's PostRequest (com.lzy.okgo.request): written for this app on OkHttp.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.net.URLConnection;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * POST request: form-urlencoded, or multipart as soon as one file parameter is present.
 */
public class PostRequest<T> extends Request<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request buildRequest(HttpUrl target) {
        boolean multipart = false;
        for (Param p : params) {
            if (p.file != null) {
                multipart = true;
                break;
            }
        }
        RequestBody body;
        if (multipart) {
            MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Param p : params) {
                if (p.file != null) {
                    String mime = URLConnection.guessContentTypeFromName(p.file.getName());
                    if (mime == null) {
                        mime = "application/octet-stream";
                    }
                    mb.addFormDataPart(p.key, p.file.getName(),
                            RequestBody.create(MediaType.parse(mime), p.file));
                } else {
                    mb.addFormDataPart(p.key, p.value);
                }
            }
            body = mb.build();
        } else {
            FormBody.Builder fb = new FormBody.Builder();
            for (Param p : params) {
                fb.add(p.key, p.value);
            }
            body = fb.build();
        }
        return baseBuilder(target).post(body).build();
    }
}
