package com.dq.haoxuesheng.entity;

/**
 * 举报 / 反馈分类 (home/reportCategory, basic/feedbackCategory → data[]).
 * select is a client-only flag for the chosen row.
 */
public class Jubao {
    private String id = "";
    private String title = "";
    /**
     * select defaults to false, so no row starts chosen after a fresh parse.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
