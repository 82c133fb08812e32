package com.dq.haoxuesheng.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索条件组 (home/seekCondition, learn/seekCondition, learn/articleCategory → data[]).
 * type tells which filter the group sets; info holds its choices.
 */
public class Search {
    private String title = "";
    private String type = "";
    /**
     * info starts empty, so a group without choices lists nothing instead of failing on null.
     */
    private List<InfoBean> info = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    /**
     * 一个条件; istt is a client-only "selected" flag.
     */
    public static class InfoBean {
        private String id = "";
        private String title = "";
        /**
         * istt defaults to false, so every fresh parse clears any selection made earlier.
         */
        private boolean istt;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public boolean getIstt() {
            return istt;
        }

        public void setIstt(boolean istt) {
            this.istt = istt;
        }
    }
}
