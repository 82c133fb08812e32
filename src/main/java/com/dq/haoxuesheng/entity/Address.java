package com.dq.haoxuesheng.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区选择 (datum/city → data[]): province, its cities and their counties.
 */
public class Address {
    /**
     * Defaults of "" and empty lists mean the getters give these rather than null when nothing
     * sets the fields.
     */
    private String name = "";
    private List<CityBean> city = new ArrayList<>();

    public String getName() {
        return name;
    }

    public List<CityBean> getCity() {
        return city;
    }

    /** Shown as the item text in the pickers. */
    @Override
    public String toString() {
        return name;
    }

    /**
     * 一个城市.
     */
    public static class CityBean {
        private String name = "";
        private List<CountyBean> county = new ArrayList<>();

        public String getName() {
            return name;
        }

        public List<CountyBean> getCounty() {
            return county;
        }

        /** Shown as the item text in the pickers. */
        @Override
        public String toString() {
            return name;
        }

        /**
         * 一个区县.
         */
        public static class CountyBean {
            /**
             * Only the county level carries an id; the province and city levels carry only names.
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
}
