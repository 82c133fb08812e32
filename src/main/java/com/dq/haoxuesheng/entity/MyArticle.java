/*
 * Holds the id, title and status text of one submitted article, each defaulting to "" rather than
 * null.
 */
package com.dq.haoxuesheng.entity;

/**
 * 我的投稿 (basic/myArticle → data.data[]); status "0" 审核中, "1" 已上线, "2" 违规.
 */
public class MyArticle {
    private String id = "";
    private String title = "";
    private String status = "";

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }
}
