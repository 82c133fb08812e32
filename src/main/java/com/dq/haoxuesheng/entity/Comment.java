/*
 * Holds one comment from an essay's comment list: author id, nickname and avatar, a create_time
 * string, a like count, a liked flag, the text and a list of reply previews. Only like and status
 * have setters, so a screen can change the like state of a loaded comment in place while the other
 * fields stay as parsed. Every field starts non-null: strings are empty or "0" and level is an
 * empty list.
 */
package com.dq.haoxuesheng.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 作文评论 (home/critic → data.level.data[]); level holds the reply preview.
 */
public class Comment {
    private String id = "";
    private String user_id = "";
    private String nickname = "";
    private String image = "";
    private String create_time = "0";
    private int like;
    /**
     * Held as a string that starts at "0"; setStatus replaces it as a whole.
     */
    private String status = "0";
    private String content = "";
    private List<LevelBean> level = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getImage() {
        return image;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public List<LevelBean> getLevel() {
        return level;
    }

    /**
     * 回复预览: one reply shown under a comment.
     */
    public static class LevelBean {
        private String nickname = "";
        private String content = "";

        public String getNickname() {
            return nickname;
        }

        public String getContent() {
            return content;
        }
    }
}
