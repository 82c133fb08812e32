/*
 * Grade id and display name for the grade tabs; both default to empty strings.
 */
package com.dq.haoxuesheng.entity;

/**
 * 年级 tab (home/grade → data[]).
 */
public class Grade2 {
    private String id = "";
    private String name = "";

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
