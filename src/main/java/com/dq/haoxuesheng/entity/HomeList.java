/*
 * One essay list entry, shared by several list endpoints and by Collect.level. like is the only
 * field with a setter, so a list can write a changed like count back into the loaded item and
 * rebind the row. String fields default to empty and the int counts to 0.
 */
package com.dq.haoxuesheng.entity;

/**
 * 作文列表项 (home/lists, home/seek, home/fullMark, home/real → data.data[]; Collect.level).
 * nc is the word count.
 */
public class HomeList {
    private String id = "";
    private String title = "";
    private String author = "";
    private String intro = "";
    private String image = "";
    private int like;
    private int critic;
    /**
     * Word count kept as text; an empty value makes HomeListAdapter leave out the word-count part
     * of the info line.
     */
    private String nc = "";

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getIntro() {
        return intro;
    }

    public String getImage() {
        return image;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getCritic() {
        return critic;
    }

    public String getNc() {
        return nc;
    }
}
