// Stand-in for the MobPush push SDK: no push service, the registration id is a local one. Written for this app.
package com.mob.pushsdk;

/**
 * Receives a result of the push SDK.
 */
public interface MobPushCallback<T> {

    void onCallback(T result);
}
