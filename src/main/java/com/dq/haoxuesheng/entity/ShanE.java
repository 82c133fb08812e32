/*
 * Holds one study-exchange post as read from a list response. Text fields default to "" and
 * counters to "0", and image starts as an empty list, so no getter returns null for a missing key.
 * Only like and zan can be changed after loading.
 */
package com.dq.haoxuesheng.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习交流帖子 (forum/lists, basic/myStudyExchange → data.data[]).
 * count is a String: it goes straight to setText(int, CharSequence).
 */
public class ShanE {
    private String id = "";
    /**
     * img is a single string while image is a list of strings; the two are separate fields.
     */
    private String img = "";
    private String nickname = "";
    private String create_time = "0";
    private String content = "";
    private List<String> image = new ArrayList<>();
    private String user_id = "";
    /**
     * like is an int count with a setter; zan is a text flag that also has a setter, so both can
     * be updated after a like request.
     */
    private int like;
    private String zan = "0";
    private String count = "0";

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImage() {
        return image;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public String getZan() {
        return zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }

    public String getCount() {
        return count;
    }
}
