/*
 * Holds one study-exchange post in full, with one page of its comments. Each comment carries a
 * short preview of its replies. Every field starts non-null: "" for text, "0" for times and
 * counters, and empty lists or an empty LevelBeanX for structure. A key absent from the data
 * therefore leaves a readable default. Only zan and like have setters, on the post and on each
 * comment, so a like can be reflected locally. LevelBeanX wraps the comment list. Each DataBean's
 * level list holds LevelBean reply previews made of a nickname and content.
 */
package com.dq.haoxuesheng.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习交流帖子详情 with one page of comments (forum/CriticList → data).
 */
public class ShanEDetail {
    private String content = "";
    private String img = "";
    private String nickname = "";
    private String create_time = "0";
    /**
     * zan is a text flag and like an int count; they are the only post fields a caller can change
     * after loading.
     */
    private String zan = "0";
    private int like;
    private String count = "0";
    /**
     * image is a list of strings, separate from the single img string; it starts empty, so an
     * absent key gives size 0.
     */
    private List<String> image = new ArrayList<>();
    /**
     * level starts as an empty page, so getLevel().getData() can be read without checking for
     * null.
     */
    private LevelBeanX level = new LevelBeanX();

    public String getContent() {
        return content;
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

    public String getZan() {
        return zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public String getCount() {
        return count;
    }

    public List<String> getImage() {
        return image;
    }

    public LevelBeanX getLevel() {
        return level;
    }

    /**
     * 评论列表 (one page).
     */
    public static class LevelBeanX {
        /**
         * An empty page reads as a list of size 0.
         */
        private List<DataBean> data = new ArrayList<>();

        public List<DataBean> getData() {
            return data;
        }

        /**
         * 一条评论 with its reply preview in level.
         */
        public static class DataBean {
            private String id = "";
            private String user_id = "";
            private String nickname = "";
            private String image = "";
            private String create_time = "0";
            private String zan = "0";
            private int like;
            /**
             * critic_sum is kept as text, defaulting to "0", unlike the int like.
             */
            private String critic_sum = "0";
            private String content = "";
            /**
             * Reply previews start as an empty list, so a comment with no replies shows none
             * rather than failing on null.
             */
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

            public String getZan() {
                return zan;
            }

            public void setZan(String zan) {
                this.zan = zan;
            }

            public int getLike() {
                return like;
            }

            public void setLike(int like) {
                this.like = like;
            }

            public String getCritic_sum() {
                return critic_sum;
            }

            public String getContent() {
                return content;
            }

            public List<LevelBean> getLevel() {
                return level;
            }

            /**
             * 回复预览.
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
    }
}
