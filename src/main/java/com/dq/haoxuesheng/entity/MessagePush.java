package com.dq.haoxuesheng.entity;

/**
 * 评论 / 点赞消息 (news/critic, news/like, basic/mycritic, basic/myLike → data.data[]).
 * The ids go into the fid extra; data holds the target and its route (skip or like).
 */
public class MessagePush {
    /**
     * The three ids default to "", so an absent one reads as empty, not null.
     */
    private String article_id = "";
    private String forum_id = "";
    private String practice_reply_id = "";
    private DataBean data = new DataBean();

    public String getArticle_id() {
        return article_id;
    }

    public String getForum_id() {
        return forum_id;
    }

    public String getPractice_reply_id() {
        return practice_reply_id;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * 消息内容; like is a route code, not a count.
     */
    public static class DataBean {
        private String id = "";
        private String skip = "";
        /**
         * Compare like as a string. It is text here, unlike the int like counts on other entities.
         */
        private String like = "";
        private String critic = "";
        private String title = "";
        /**
         * Defaults to "0" rather than "", so an absent key still parses as a number.
         */
        private String create_time = "0";
        private String type = "";

        public String getId() {
            return id;
        }

        public String getSkip() {
            return skip;
        }

        public String getLike() {
            return like;
        }

        public String getCritic() {
            return critic;
        }

        public String getTitle() {
            return title;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getType() {
            return type;
        }
    }
}
