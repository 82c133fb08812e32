package com.dq.haoxuesheng.entity;

/**
 * 首页轮播 (home/slide → data[]); urlid is an essay id or a URL by type.
 */
public class BannerData {
    private String img = "";
    /**
     * A string, "0" by default; what urlid holds depends on this value.
     */
    private String type = "0";
    private String urlid = "";
    private String title = "";

    public String getImg() {
        return img;
    }

    public String getType() {
        return type;
    }

    public String getUrlid() {
        return urlid;
    }

    public String getTitle() {
        return title;
    }
}
