/*
 * Holds one writing-practice prompt with its id, title and HTML body, plus one page of replies
 * under level. Each reply carries its author, a create_time string, an int like count, a zan flag,
 * a critic_sum string and its text. Only like and zan have setters, so a tapped like can be shown
 * on the loaded reply without fetching it again. Nothing here is null after construction: strings
 * start empty or "0" and the list starts as an empty ArrayList.
 */
package com.dq.haoxuesheng.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 练笔题目 with one page of replies (practice/reply → data); content is HTML.
 */
public class JiaoLiu {
    private String id = "";
    private String title = "";
    private String content = "";
    /**
     * Starts as an empty LevelBean, so getLevel().getData() can be iterated without a null check.
     */
    private LevelBean level = new LevelBean();

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public LevelBean getLevel() {
        return level;
    }

    /**
     * 回复列表 (one page).
     */
    public static class LevelBean {
        private List<DataBean> data = new ArrayList<>();

        public List<DataBean> getData() {
            return data;
        }

        /**
         * 一条练笔回复.
         */
        public static class DataBean {
            private String id = "";
            private String user_id = "";
            private String nickname = "";
            private String image = "";
            /**
             * Timestamp kept as a string, "0" by default, not as a number.
             */
            private String create_time = "0";
            private int like;
            private String zan = "0";
            /**
             * Held as a string that starts at "0"; parse it before any arithmetic.
             */
            private String critic_sum = "0";
            private String content = "";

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

            public String getZan() {
                return zan;
            }

            public void setZan(String zan) {
                this.zan = zan;
            }

            public String getCritic_sum() {
                return critic_sum;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
