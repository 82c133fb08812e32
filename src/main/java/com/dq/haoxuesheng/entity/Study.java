/*
 * Holds one learning search hit: its id, type, title, HTML intro, category and image. Each field
 * defaults to "" rather than null.
 */
package com.dq.haoxuesheng.entity;

/**
 * 学习搜索结果 (learn/seek → data.data[]); intro is HTML.
 */
public class Study {
    private String id = "";
    private String type = "";
    private String title = "";
    private String intro = "";
    private String category = "";
    private String image = "";

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getCategory() {
        return category;
    }

    public String getImage() {
        return image;
    }
}
