/*
 * Holds one comment together with one page of its replies. The same shape serves essay, forum and
 * practice threads, so article_id, forum_id and practice_reply_id sit side by side. At both levels
 * only like, status and zan can be changed after parsing, so a screen can update a like count and
 * liked flag after a tap without reloading. The nested LevelBean holds total, the reply count as a
 * string, next to data, the loaded page of replies, so data.size() can be less than total.
 */
package com.dq.haoxuesheng.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论及其回复 (home/criticTwo, forum/CriticMore, practice/replyCritic → data).
 * status is the liked flag of essay comments, zan the one of forum and practice comments.
 */
public class Comment2 {
    private String id = "";
    private String user_id = "";
    private String article_id = "";
    private String forum_id = "";
    private String practice_reply_id = "";
    private String image = "";
    private String nickname = "";
    private String create_time = "0";
    /**
     * Int count, 0 by default; the setter lets a screen raise or lower it locally.
     */
    private int like;
    private String status = "0";
    private String zan = "0";
    /**
     * Held as a string that starts at "0"; parse it before using it as a number.
     */
    private String count = "0";
    private String content = "";
    /**
     * Starts as an empty LevelBean, so getLevel().getData() can be iterated without a null check.
     */
    private LevelBean level = new LevelBean();

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getArticle_id() {
        return article_id;
    }

    public String getForum_id() {
        return forum_id;
    }

    public String getPractice_reply_id() {
        return practice_reply_id;
    }

    public String getImage() {
        return image;
    }

    public String getNickname() {
        return nickname;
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

    public String getZan() {
        return zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }

    public String getCount() {
        return count;
    }

    public String getContent() {
        return content;
    }

    public LevelBean getLevel() {
        return level;
    }

    /**
     * 回复列表: total count and one page of replies.
     */
    public static class LevelBean {
        /**
         * A string, not an int; parse it before comparing it with data.size().
         */
        private String total = "0";
        private List<DataBean> data = new ArrayList<>();

        public String getTotal() {
            return total;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * 一条回复; reply_id / c_nickname name the user replied to.
         */
        public static class DataBean {
            private String id = "";
            private String user_id = "";
            private String reply_id = "";
            private String nickname = "";
            private String c_nickname = "";
            private String image = "";
            /**
             * Timestamp kept as text, "0" by default.
             */
            private String create_time = "0";
            /**
             * Each reply has the same like, status and zan fields as its parent, so its like state
             * can be updated in place in the same way.
             */
            private int like;
            private String status = "0";
            private String zan = "0";
            private String content = "";

            public String getId() {
                return id;
            }

            public String getUser_id() {
                return user_id;
            }

            public String getReply_id() {
                return reply_id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getC_nickname() {
                return c_nickname;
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

            public String getZan() {
                return zan;
            }

            public void setZan(String zan) {
                this.zan = zan;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
