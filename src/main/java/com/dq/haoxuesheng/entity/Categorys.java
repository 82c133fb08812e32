/*
 * Category id and title, both defaulting to empty strings rather than null.
 */
package com.dq.haoxuesheng.entity;

/**
 * 作文分类 (home/category → data[]).
 */
public class Categorys {
    private String id = "";
    private String title = "";

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
