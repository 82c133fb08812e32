package com.dq.haoxuesheng.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 年级选择 (datum/grade → data[]): a school stage and its grades.
 */
public class Grade {
    private String name = "";
    private List<GradeBean> grade = new ArrayList<>();

    public String getName() {
        return name;
    }

    public List<GradeBean> getGrade() {
        return grade;
    }

    /** Shown as the item text in the pickers. */
    @Override
    public String toString() {
        return name;
    }

    /**
     * 一个年级.
     */
    public static class GradeBean {
        /**
         * Only the grade level carries an id; the stage has only a name.
         */
        private String id = "";
        private String name = "";

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /** Shown as the item text in the pickers. */
        @Override
        public String toString() {
            return name;
        }
    }
}
