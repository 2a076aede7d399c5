package com.spark.profession.entity;

import java.io.Serializable;
import java.util.List;

public class CommonWrong implements Serializable {
    private String id;
    private String name;
    private List<Rtl> rtl;
    private List<Test> testList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Rtl> getRtl() {
        return rtl;
    }

    public List<Test> getTestList() {
        return testList;
    }

    /**
     * A question of the group with its number and wrong rate (element of rtl).
     */
    public static class Rtl implements Serializable {
        private String id;
        private String sort;
        private String wrongRate;

        public String getId() {
            return id;
        }

        public String getSort() {
            return sort;
        }

        public String getWrongRate() {
            return wrongRate;
        }
    }

    /**
     * A question of the group (element of testList); type 1 is reading, 0 listening.
     */
    public static class Test implements Serializable {
        private String id;
        private int type;

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }
    }
}
