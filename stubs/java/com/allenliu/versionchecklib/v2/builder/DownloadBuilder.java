// Stand-in for versionchecklib (update checker): shows the update dialog and downloads nothing. Written for this app.
package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.allenliu.versionchecklib.callback.OnCancelListener;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;

/**
 * One update offer: shows a dialog with the UIData texts. "立即更新" only closes it (nothing is
 * downloaded); "取消" calls the cancel listener and, when the update is forced, the force listener.
 */
public class DownloadBuilder {

    private final UIData uiData;
    private OnCancelListener onCancelListener;
    private ForceUpdateListener forceUpdateListener;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public DownloadBuilder setNewestVersionCode(Integer newestVersionCode) {
        return this;
    }

    public DownloadBuilder setDownloadAPKPath(String downloadAPKPath) {
        return this;
    }

    public DownloadBuilder setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        return this;
    }

    public DownloadBuilder setForceUpdateListener(ForceUpdateListener forceUpdateListener) {
        this.forceUpdateListener = forceUpdateListener;
        return this;
    }

    /**
     * Shows the update dialog.
     */
    public void executeMission(Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(uiData.getTitle())
                .setMessage(uiData.getContent())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        declined();
                    }
                })
                .create();
        // A forced update cannot be put away with the back key; a normal one counts that as 取消.
        dialog.setCancelable(forceUpdateListener == null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                declined();
            }
        });
        dialog.show();
    }

    private void declined() {
        if (onCancelListener != null) {
            onCancelListener.onCancel();
        }
        if (forceUpdateListener != null) {
            forceUpdateListener.onShouldForceUpdate();
        }
    }
}
