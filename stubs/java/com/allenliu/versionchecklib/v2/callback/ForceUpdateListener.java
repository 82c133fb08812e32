// Stand-in for versionchecklib (update checker): shows the update dialog and downloads nothing. Written for this app.
package com.allenliu.versionchecklib.v2.callback;

/**
 * Told when the user declines an update that is required.
 */
public interface ForceUpdateListener {

    void onShouldForceUpdate();
}
