/*
 * Holds the newest app version as an int to compare, plus the download link, the version text,
 * upgrade notes and the force flag.
 */
package com.dq.haoxuesheng.entity;

/**
 * 版本信息 (basic/checkVersion → data); version is the newest versionCode.
 */
public class VersionGet {
    /**
     * An int that defaults to 0 when the key is absent.
     */
    private int version;
    private String apk_url = "";
    private String version_code = "";
    private String upgrade_point = "";
    /**
     * is_force is text defaulting to "0", not a boolean.
     */
    private String is_force = "0";

    public int getVersion() {
        return version;
    }

    public String getApk_url() {
        return apk_url;
    }

    public String getVersion_code() {
        return version_code;
    }

    public String getUpgrade_point() {
        return upgrade_point;
    }

    public String getIs_force() {
        return is_force;
    }
}
