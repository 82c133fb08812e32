/*
 * Holds one composition's full detail for display. Its text fields default to "" and its flags to
 * "0". critic and like are int counts while is_zan and is_collect are text flags. These four have
 * setters, so a screen can update counts and flags after a like, collect or comment without
 * reloading.
 */
package com.dq.haoxuesheng.entity;

/**
 * 作文详情 (home/content → data). Strings default to "" so a missing key cannot crash.
 */
public class ZuoWenDetail {
    private String title = "";
    private String type = "";
    private String content = "";
    private String status = "";
    private String years = "";
    private String category = "";
    private String nc = "";
    private String author = "";
    /**
     * critic is a primitive int, so an absent key leaves 0.
     */
    private int critic;
    /**
     * is_zan and is_collect default to "0" and are text flags, not booleans.
     */
    private String is_zan = "0";
    private int like;
    private String is_collect = "0";

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getStatus() {
        return status;
    }

    public String getYears() {
        return years;
    }

    public String getCategory() {
        return category;
    }

    public String getNc() {
        return nc;
    }

    public String getAuthor() {
        return author;
    }

    public int getCritic() {
        return critic;
    }

    public void setCritic(int critic) {
        this.critic = critic;
    }

    public String getIs_zan() {
        return is_zan;
    }

    public void setIs_zan(String is_zan) {
        this.is_zan = is_zan;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }
}
