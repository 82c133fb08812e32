// Stand-in for versionchecklib (update checker): shows the update dialog and downloads nothing. Written for this app.
package com.allenliu.versionchecklib.v2.builder;

/**
 * Texts of the update dialog (the address of the new package is not kept: nothing is downloaded).
 */
public class UIData {

    private String title;
    private String content;

    public static UIData create() {
        return new UIData();
    }

    public UIData setDownloadUrl(String downloadUrl) {
        return this;
    }

    public UIData setTitle(String title) {
        this.title = title;
        return this;
    }

    public UIData setContent(String content) {
        this.content = content;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
