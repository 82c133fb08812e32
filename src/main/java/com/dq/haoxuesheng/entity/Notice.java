package com.dq.haoxuesheng.entity;

/**
 * 系统通知: one row of news/getNotice (data.data[]).
 */
public class Notice {

    /**
     * id : notice id
     * title : 标题
     * content : 内容
     * create_time : unix seconds as text
     */
    private String id;
    /**
     * These fields, like id above, have no initial value. A getter returns null when its key was
     * absent, so guard before setText or parsing.
     */
    private String title;
    private String content;
    private String create_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
