package com.dq.haoxuesheng.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions. A request that is already granted answers at once; otherwise the system
 * asks and the activity hands the answer to {@link #onRequestPermissionsResult} (BaseActivity
 * does). Permanently denied permissions lead to a dialog offering the app's settings page.
 */
public class PermissionTool {
    private static final int REQUEST_CODE = 0x7e51;
    private static PermissionQuestListener pendingListener;

    /**
     * Answers of a permission request.
     */
    public interface PermissionQuestListener {
        void onGranted();

        void onDenied(List<String> deniedPermission);

        /**
         * @return the text of the "go to settings?" prompt
         */
        String onAlwaysDeniedData();
    }

    public static void requestPermission(Activity activity, PermissionQuestListener listener,
                                         String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!applies(permission)) {
                continue;
            }
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            pendingListener = null;
            listener.onGranted();
            return;
        }
        pendingListener = listener;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * Storage permissions cannot be granted any more from Android 13 (the system pickers need
     * none): they are left out there.
     */
    private static boolean applies(String permission) {
        if (Build.VERSION.SDK_INT >= 33) {
            return !Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                    && !Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission);
        }
        return true;
    }

    /**
     * Delivers the system's answer to the waiting listener.
     *
     * @return true if the answer belonged to a request of this class
     */
    public static boolean onRequestPermissionsResult(final Activity activity, int requestCode,
                                                     String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pendingListener == null) {
            return false;
        }
        final PermissionQuestListener listener = pendingListener;
        pendingListener = null;
        final List<String> denied = new ArrayList<>();
        boolean alwaysDenied = false;
        for (int i = 0; i < permissions.length; i++) {
            boolean granted = i < grantResults.length
                    && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                denied.add(permissions[i]);
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    alwaysDenied = true;
                }
            }
        }
        if (denied.isEmpty() && permissions.length > 0) {
            listener.onGranted();
        } else if (alwaysDenied && !activity.isFinishing()) {
            new AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage(listener.onAlwaysDeniedData())
                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppUtils.toSetting(activity);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onDenied(denied);
                        }
                    })
                    .show();
        } else {
            listener.onDenied(denied);
        }
        return true;
    }
}
