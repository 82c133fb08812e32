package com.dq.haoxuesheng.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件及效验工具类
 *
 */
public class FileUtil {
    /**
     * Set to today's yyyyMMdd on every save call; nothing in this method uses it.
     */
    public static String dateFolder;

    /**
     * 保存图片到默认路径
     *
     * @param context
     * @param fileName 文件名
     * @param bitmap  图片资源
     */
    public static String saveFile(Context context, String fileName, Bitmap bitmap) {
        return saveFile(context, "", fileName, bitmap);
    }

    /**
     * 保存图片
     *
     * @param context
     * @param saveUrl  保存路径
     * @param fileData 文件名
     * @param bitmap   图片资源
     */
    public static String saveFile(Context context, String saveUrl, String fileData, Bitmap bitmap) {
        byte[] bytes = bitmapToBytes(bitmap);
        return saveFile(context, saveUrl, fileData, bytes);
    }

    /**
     * 将图片压缩为JPEG格式的byte数组
     *
     * @param bitmap 图片资源
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Quality 100 gives the largest JPEG; any transparency is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        return output.toByteArray();
    }

    /**
     * 保存图片
     *
     * @param context
     * @param saveUrl  保存路径
     * @param fileData 文件名
     * @param bytes    图片byte文件
     */
    public static String saveFile(Context context, String saveUrl, String fileData, byte[] bytes) {
        String tempPath = "";
        FileOutputStream out = null;
        dateFolder = new SimpleDateFormat("yyyyMMdd", Locale.CHINA)
                .format(new Date());
        try {
            // A null or blank directory falls back to a ZuoWen folder under the app's cache
            // directory.
            if (saveUrl == null || saveUrl.trim().length() == 0) {
                saveUrl = context.getCacheDir()
                        + "/ZuoWen/";
            }
            File dir = new File(saveUrl);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Points to the same file as the one written below; its path is what gets returned.
            File uploadedFile = new File(saveUrl, "" + fileData);

            String fileName = "" + fileData;
            File file = new File(saveUrl, fileName);
            // An existing file with this name is overwritten.
            out = new FileOutputStream(file);
            out.write(bytes);
            out.close();
            // 只有写入并关闭成功后才返回路径
            tempPath = uploadedFile.getPath();
        } catch (Exception e) {
        } finally {
            if (out != null) {
                try {
                    // Closes again after a failure part way through; a second close after success
                    // is harmless.
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        return tempPath;
    }

}
