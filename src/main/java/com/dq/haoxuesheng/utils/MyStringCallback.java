package com.dq.haoxuesheng.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义 异常处理回调,使用方法与StringCallback无异
 */

public abstract class MyStringCallback extends StringCallback {

    /**
     * 返回信息
     * @param errorBean ErrorBean
     */
    public abstract void onTransformError(ErrorBean errorBean);

    /**
     * 返回正确的Json
     * @param msg json
     */
    public abstract void onTransformSuccess(String msg);

    /**
     * serializeNulls matters only when writing JSON; parsing into ErrorBean is the same without
     * it.
     */
    static Gson GSON = new GsonBuilder()
            .serializeNulls()
            .create();


    @Override
    public void onSuccess(Response<String> response) {
        String body = response.body();
        try {
            JSONObject json = new JSONObject(body);
            // Both fields are required; if status or message is missing, control goes to the
            // JSONException branch.
            int status = json.getInt("status");
            String message = json.getString("message");
            Log.w("dq", "onSuccess: " + status);
            // Status 1 gives the raw body to the success handler; callers parse it themselves.
            if (status==1) {
                onTransformSuccess(body);
            } else if (status==88){
                // 88 means the login has expired: the stored token is cleared before callers see
                // the error.
                MyPreferenceManager.commitString("token","");
                ErrorBean errorBean = GSON.fromJson(body, ErrorBean.class);
                onTransformError(errorBean);
                ToastUtils.show("登录失效，请重新登录");
            }else {
                ErrorBean errorBean = GSON.fromJson(body, ErrorBean.class);
                onTransformError(errorBean);
                ToastUtils.show(message);
            }
        } catch (JSONException e) {
            // Malformed bodies go to the error path too; a body that is not JSON at all (an HTML
            // error page) gives an empty ErrorBean.
            ErrorBean errorBean;
            try {
                errorBean = GSON.fromJson(body, ErrorBean.class);
            } catch (JsonParseException notJson) {
                errorBean = new ErrorBean();
            }
            onTransformError(errorBean);
        }


    }

    /**
     * A transport failure or a non-2xx reply reaches the error handler too, with an empty
     * ErrorBean.
     */
    @Override
    public void onError(Response<String> response) {
        onTransformError(new ErrorBean());
    }
}
