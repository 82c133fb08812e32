package com.dq.haoxuesheng.utils;

import android.os.Environment;

import java.io.File;

/**
 * External storage check.
 */
public class FileUtils {

    /**
     * @return true when external storage is mounted (or its directory is writable)
     */
    public static boolean isSdcardExist() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        }
        File dir = Environment.getExternalStorageDirectory();
        return dir != null && dir.isDirectory() && dir.canWrite();
    }
}
