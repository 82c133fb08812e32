package com.dq.haoxuesheng.utils;

import android.os.Environment;

import java.io.File;

/**
 * Storage paths of the app: the base directory (the same "dxs" folder as
 * {@link AppUtils#getImageCash()}) and its image directory.
 */
public class UrlUtils {
    /**
     * App base directory on external storage.
     */
    private static final String BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "dxs";
    /**
     * Directory of the photos taken and cropped by the app.
     */
    public static final String PATH_IMAGES = BASE_PATH + File.separator + "images";

    /**
     * Creates the base and image directories when missing.
     */
    public static void CheckFilePath() {
        File images = new File(PATH_IMAGES);
        if (!images.exists()) {
            // mkdirs also creates the base "dxs" folder. Its result is ignored, so the path is
            // returned even if creation fails.
            images.mkdirs();
        }
    }

    public static String getPathImages() {
        // Checked on every call, so a caller can write into the returned path straight away.
        CheckFilePath();
        return PATH_IMAGES;
    }

    public static String getBasePath() {
        return AppUtils.getImageCash();
    }
}
