/*
 * Glide loading helpers that first pass every String path through getImagePath, so a relative path
 * gets the fixed host and null becomes the empty string. The overloads differ in placeholder and
 * error images, target size, cropping, and which caches they use; the size arguments are scaled
 * differently per method. Only the int overload loads a local resource with no options.
 */
package com.dq.haoxuesheng.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class ImageUtils {
    /**
     * 以圆形加载图片
     *
     * @param context
     * @param path      图片url地址
     * @param placereID 空时显示本地图片id
     * @param imageView image
     */
    public static void loadImageCircle(Context context, String path, int placereID,
                                       ImageView imageView) {

        // circleCrop crops the image into a circle; with DiskCacheStrategy.NONE nothing is written
        // to disk, so a later load not found in memory downloads again.
        Glide.with(context).load(ImageUtils.getImagePath(path))
                .apply(new RequestOptions()
                        .placeholder(placereID)
                        .circleCrop()
                        .diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(imageView);

    }

    /**
     * @param context
     * @param path      图片url地址
     * @param placereID 空时显示本地图片id
     * @param imageView image
     */
    public static void loadImage(Context context, String path, int placereID,
                                 ImageView imageView) {

        Glide.with(context).load(ImageUtils.getImagePath(path))
                .apply(new RequestOptions()
                        .placeholder(placereID)
                        .diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(imageView);

    }
    public static void loadImage(Context context, String path, int placereID, int errerID,
                                 ImageView imageView) {

        // DiskCacheStrategy.RESOURCE keeps the decoded result on disk, so repeat loads skip the
        // network.
        Glide.with(context).load(ImageUtils.getImagePath(path))
                .apply(new RequestOptions()
                        .placeholder(placereID)
                 .error(errerID)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(imageView);

    }


    public static void loadImage(Context context, String path, int placereID, int errerID,
                                 ImageView imageView, int x, int y) {

        // The requested size is halved with integer division: x 400 and y 300 ask for 200 by 150,
        // and x 401 also gives 200.
        Glide.with(context).load(ImageUtils.getImagePath(path))
                .apply(new RequestOptions()
                        .override(x / 2, y / 2)
                        .placeholder(placereID)
                        .error(errerID)
                        .diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(imageView);

    }

    /**
     * @param context
     * @param path      本地图片资源id
     * @param imageView image
     */
    public static void loadImage(Context context, int path, ImageView imageView) {

        // An int is a resource id, so no path completion or options apply.
        Glide.with(context)
                .load(path)
                .into(imageView);


    }

    /**
     *
     * @param context
     * @param path
     * @param x 图片具体宽高
     * @param y 图片具体宽高
     * @param imageView
     */
    public static void loadImageceshi(Context context, String path, int placereID,
                                      ImageView imageView, int x, int y) {

        // Width is doubled and height multiplied by five: x 100 and y 100 ask for 200 by 500.
        Glide.with(context).load(ImageUtils.getImagePath(path))
                .apply(new RequestOptions()
                        .override(x * 2, y * 5)
                        .placeholder(placereID)
                        .diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(imageView);
    }

    /**
     *
     * @param context
     * @param path 图片url地址
     * @param placereID 开始加载前加载的图片
     * @param errerID 加载失败后显示的图片
     * @param imageView 目标控件
     * @param x 具体像素 不是图片高度
     * @param y 具体像素 不是图片高度
     */
    public static void loadImagezong(Context context, String path, int placereID, int errerID,
                                     ImageView imageView, int x, int y) {

        // x and y are used as the exact target pixel size.
        Glide.with(context).load(ImageUtils.getImagePath(path))
                .apply(new RequestOptions()
                        .override(x  , y )
                        .placeholder(placereID)
                        .error(errerID)
                        .diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(imageView);
    }
    public static void loadImageHuancunResource(Context context, String path, int placereID, int errerID,
                                     ImageView imageView, int x, int y) {

        // The size is halved as in loadImage, the image is centre-cropped, and memory caching is
        // skipped while the decoded result is kept on disk, so repeat loads read from disk.
        Glide.with(context).load(ImageUtils.getImagePath(path))
                .apply(new RequestOptions()
                        .override(x / 2 , y/2 )
                        .placeholder(placereID).centerCrop()
                        .error(errerID).skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(imageView);
    }
    public static void loadImageCenterCrop(Context context, String path, int placereID,
                                           ImageView imageView) {

        // No cache is used at all, so every call downloads again.
        Glide.with(context).load(ImageUtils.getImagePath(path))
                .apply(new RequestOptions()
                        .placeholder(placereID)
                        .centerCrop()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(imageView);

    }

    /**
     * @param context
     * @param path 图片url
     * @param placereID 开始加载前加载的图片
     * @param imageView 控件
     */
    public static void loadImageCenterCropResource(Context context, String path, int placereID,
                                           ImageView imageView) {

        // Same as loadImageCenterCrop except that the decoded result is kept on disk.
        Glide.with(context).load(ImageUtils.getImagePath(path))
                .apply(new RequestOptions()
                        .placeholder(placereID)
                        .centerCrop().skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(imageView);

    }

    public static void loadBanners(Context context, String path, int placereID,
                                   ImageView imageView) {

        // Banner images are centre-cropped and kept on disk but not in memory; no error image is
        // set.
        Glide.with(context).load(ImageUtils.getImagePath(path))
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .placeholder(placereID)
                        .skipMemoryCache(true)
                        .centerCrop())
                .into(imageView);

    }

    /**
     * 获取http图片路径
     *
     * @param path
     * @return
     */
    public static String getImagePath(String path) {
        if (path == null)
            return "";
        // The scheme may appear anywhere in the string; /a.png has neither and gets the fixed host
        // put in front.
        if (path.indexOf("http://") < 0 && path.indexOf("https://") < 0) {
            path =  "https://app.example" + path;
        }
        return path;
    }

}
