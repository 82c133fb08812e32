// Stand-in for the MobPush push SDK: no push service, the registration id is a local one. Written for this app.
package com.mob.pushsdk;

import java.util.UUID;

/**
 * Push SDK entry point: hands out a registration id made up locally, kept for the process.
 */
public final class MobPush {

    private static final String REGISTRATION_ID = "local-" + UUID.randomUUID();

    private MobPush() {
    }

    /**
     * Hands the registration id to the callback at once.
     */
    public static void getRegistrationId(MobPushCallback<String> callback) {
        callback.onCallback(REGISTRATION_ID);
    }
}
