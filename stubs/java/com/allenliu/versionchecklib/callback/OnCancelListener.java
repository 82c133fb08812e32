// Stand-in for versionchecklib (update checker): shows the update dialog and downloads nothing. Written for this app.
package com.allenliu.versionchecklib.callback;

/**
 * Told when the user declines the update.
 */
public interface OnCancelListener {

    void onCancel();
}
