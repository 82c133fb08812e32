/*
 * Glide loading helpers that pass the path to Glide unchanged, so callers must give a full URL.
 * They differ in the corner rounding and caching applied, and the placeholder resource doubles as
 * the error image. Cache clearing, an image-fitting script string and a path-completing helper sit
 * alongside them.
 */
package com.dq.haoxuesheng.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtils {

    /**
     * @param context
     * @param path             图片url地址
     * @param placeresID       空时显示本地图片id
     * @param imageView        image
     */
    public static void loadImageView(Context context, String path, int placeresID,
                                     ImageView imageView) {

        Glide.with(context).load(path)
                .apply(new RequestOptions().placeholder(placeresID).error(placeresID))
                .into(imageView);

    }

    public static void loadRoundView(Context context, String path, int placeresID,
                                     ImageView imageView) {

        // Corners are rounded with a 25-pixel radius before the image is shown.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(25)).placeholder(placeresID)
                .error(placeresID);
        Glide.with(context)
                .load(path)
                .apply(requestOptions)
                .into(imageView);


    }

    /**
     * @param context
     * @param path      图片url地址
     * @param placereID 空时显示本地图片id
     * @param imageView image
     */
    public static void loadImageViewGone(Context context, String path, int placereID, ImageView imageView) {
        // Both disk and memory caches are bypassed, so every call fetches the image again even if
        // it changed at the same path.
        Glide.with(context)
                .load(path)
                .apply(new RequestOptions()
                                .placeholder(placereID)
                                .error(placereID)
                .diskCacheStrategy(DiskCacheStrategy.NONE))//不做磁盘缓存
                .apply(RequestOptions.skipMemoryCacheOf(true))//不做内存缓存
                .into(imageView);
    }

    /**
     * 清除磁盘缓存，需要在子线程中执行
     */
    public static void GuideClearDiskCache(Context mContext) {
        Glide.get(mContext).clearDiskCache();
    }

    /**
     * 清除内存缓存，可以在UI主线程中进行
     */
    public static void GuideClearMemory(Context mContext) {
        Glide.get(mContext).clearMemory();
    }

    /**
     * Script text that, once in a page, sets every img element's width to 100% and height to auto,
     * so images fill the page width and keep their aspect ratio.
     */
    public static final String js = "<script type=\"text/javascript\">var imgs = document.getElementsByTagName('img');" +
            "for(var i = 0; i<imgs.length; i++){imgs[i].style.width = '100%';imgs[i].style.height = 'auto';}" +
            "</script>";

    /**
     * 获取http图片路径
     *
     * @param path
     * @return
     */
    public static String getImagePath(String path) {
        if (path == null)
            return "";
        // A path with neither scheme anywhere in it gets the fixed host put in front; null gives
        // the empty string.
        if (path.indexOf("http://") < 0 && path.indexOf("https://") < 0) {
            path = "https://app.example" + path;
        }
        return path;
    }
}
