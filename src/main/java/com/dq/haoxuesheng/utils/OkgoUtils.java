package com.dq.haoxuesheng.utils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP calls of the app on OkGo. "Token" calls send the headers token (the stored login
 * token), did and sign. Replies reach the callback on the main thread.
 */
public class OkgoUtils {
    private static final String DID = "YOUR_DID";

    private static String token() {
        String token = MyPreferenceManager.getString("token", "");
        return token == null ? "" : token;
    }

    private static String sign() {
        return AESHelper.encrypt("did=" + DID + "&time=" + AESHelper.getNowTimeMills());
    }

    /**
     * Adds the headers of a token call: token, did and sign.
     */
    private static <R extends Request<String, R>> R signed(R request) {
        return request.headers("token", token()).headers("did", DID).headers("sign", sign());
    }

    /**
     * Null keys are dropped and null values sent as "".
     */
    private static Map<String, String> clean(Map<String, String> params) {
        Map<String, String> out = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null) {
                    out.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            }
        }
        return out;
    }

    /**
     * Form POST without token.
     */
    public static void post(String url, Map<String, String> params, MyStringCallback callback) {
        OkGo.<String>post(url)
                .params(clean(params))
                .execute(callback);
    }

    /**
     * Form POST with token.
     */
    public static void postToken(String url, Map<String, String> params, MyStringCallback callback) {
        signed(OkGo.<String>post(url))
                .params(clean(params))
                .execute(callback);
    }

    /**
     * POST without parameters, with token.
     */
    public static void postNot(String url, MyStringCallback callback) {
        signed(OkGo.<String>post(url))
                .execute(callback);
    }

    /**
     * GET with token; parameters are in the url.
     */
    public static void getToken(String url, MyStringCallback callback) {
        signed(OkGo.<String>get(url))
                .execute(callback);
    }

    /**
     * GET without token.
     *
     * @param tag request tag
     */
    public static void getNotToken(String tag, String url, MyStringCallback callback) {
        OkGo.<String>get(url)
                .tag(tag)
                .execute(callback);
    }

    /**
     * Multipart POST with token: the form fields plus one file part.
     */
    public static void postFile(String url, Map<String, String> params, String fileKey, File file,
                                MyStringCallback callback) {
        signed(OkGo.<String>post(url))
                .params(clean(params))
                .params(fileKey, file)
                .execute(callback);
    }
}
