/*
 * Static helpers: caching the screen size, formatting timestamps given in seconds, making relative
 * image paths into full URLs, URL-encoding then Base64-encoding text, pausing Glide while a
 * RecyclerView scrolls, preparing an external-storage folder, and opening this app's settings
 * page. Only getWindowsDef writes width and height, so they read 0 until it has run once with an
 * Activity.
 */
package com.dq.haoxuesheng.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.bumptech.glide.Glide;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppUtils {
    public static int width;
    public static int height;

    public static void getWindowsDef(Activity mActivity) {
        // A non-zero height means the size was already measured, so later calls keep the first
        // values.
        if (height != 0) {
            return;
        }
        WindowManager windowManager = mActivity.getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
    }

    public static String getDateToString(String patter, long createTime) {
        String DateToString = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(patter);
            // createTime is in seconds and Date wants milliseconds, so 1000 becomes 1000000. A bad
            // pattern throws, and the empty string is returned.
            Date time = new Date(createTime * 1000);
            DateToString = simpleDateFormat.format(time);
        } catch (Exception e) {
        }
        return DateToString;
    }
    public static String getImagePath(String path) {
        if (path == null)
            return "";
        // A path with neither scheme anywhere in it, such as /img/a.png, gets the fixed host put
        // in front; one with a scheme is returned as is.
        if (path.indexOf("http://") < 0 && path.indexOf("https://") < 0) {
            path = "https://app.example" + path;
        }
        return path;
    }

    public static String stringToBase64(String s) {
        String encoded = "";
        try {
            encoded=   Base64.encodeToString(URLEncoder.encode(s,"UTF-8").getBytes(), Base64.DEFAULT);
            // Base64.DEFAULT breaks lines, so whitespace is stripped to leave one token; for
            // example a b is URL-encoded to a+b and ends as YSti.
            encoded = encoded.replaceAll("[\\s*\t\n\r]", "");

        }catch (Exception e){
            return encoded;
        }
        return encoded;
    }
    /**
     * RecyclerView 的 滑动加载图片
     *
     * @param recyclerView
     * @param context      传 fragment 或 activity ; 代表跟随其生命周期
     */
    public static void addGlidScroll(RecyclerView recyclerView, final Context context) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Requests stay paused while the list is dragged or settling and resume once it is
                // idle; a null context skips both.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //开启glide
                    if (context != null)
                        Glide.with(context).resumeRequests();
                } else {
                    //暂停glide
                    if (context != null)
                        Glide.with(context).pauseRequests();
                }
            }
        });
    }
    public static String getSystemModel() {
        return Build.MODEL;
    }
    public static String getImageCash() {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "dxs");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * 打开APP设置界面
     */
    public static void toSetting(Context context) {
        Intent intent = new Intent();
        // A non-Activity Context can start an Activity only with FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }


}
