/*
 * Stores the logged-in User in preferences as Gson JSON under one key, reads it back, and removes
 * it on logout. The Gson instance is created lazily and reused by every method.
 */
package com.dq.haoxuesheng.app;

import com.dq.haoxuesheng.entity.User;
import com.dq.haoxuesheng.utils.MyPreferenceManager;
import com.google.gson.Gson;

/**
 * 用于操作 用户实体
 */

public class UserInfo {
    /**
     * Changing this key orphans user data already saved under the old key.
     */
    public static String userString = "USER-ETITY";
    public static Gson gson;

    private static void createGson() {
        if (gson == null) {
            gson = new Gson();
        }
    }

    /**
     * 保存用户信息，userEntity包含--用户信息
     *
     * @param userEntity 用户实体
     */

    public static void setUser(User userEntity) {
        // A null user is ignored, so the previously stored user stays.
        if (userEntity != null) {
            createGson();
            String json = gson.toJson(userEntity);
            MyPreferenceManager.commitString(UserInfo.userString, json);
        }
    }

    /**
     * 获取用户信息
     *
     * @return 用户实体
     */
    public static User getUser() {
        createGson();
        String json = MyPreferenceManager.getString(UserInfo.userString, "");
        // With nothing stored, the default "" is parsed, and Gson returns null for empty input, so
        // callers get null.
        return gson.fromJson(json, User.class);
    }

    //退出登录 清空用户信息
    public static void delectUserInfo() {
        createGson();
        MyPreferenceManager.removeKey(userString);
    }


}
