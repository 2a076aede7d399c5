/*
 * Holds a category name and the Rnqtp sets under it; Java serialization writes the whole tree. No
 * serialVersionUID is declared, so the JVM computes one from the class shape. Adding, removing or
 * retyping a field in either class makes previously serialized bytes fail with
 * InvalidClassException.
 */
package com.spark.profession.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 新题型听力分类(newQuestionsTypeList 的 dataInfo)
 * Serializable: NewTypeListenChapterTitle 把它的列表存进 OrmLite
 */
public class NewTypeListen implements Serializable {
    private String name;
    /**
     * Null when absent; Rnqtp is static, so its elements are built without an enclosing
     * NewTypeListen.
     */
    private List<Rnqtp> rnqtplist;

    public String getName() {
        return name;
    }

    public List<Rnqtp> getRnqtplist() {
        return rnqtplist;
    }

    /**
     * 分类下的一套题
     */
    public static class Rnqtp implements Serializable {
        private String id;
        private String name;
        private String listImgPath;
        /**
         * createtime and tUrls are raw strings, and tUrls is not split here.
         */
        private String createtime;
        private String tUrls;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getListImgPath() {
            return listImgPath;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String gettUrls() {
            return tUrls;
        }
    }
}
