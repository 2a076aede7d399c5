package com.spark.profession.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable summary of one subject: ids, names, a count, two lists of static Wrong items and
 * four lists of inner SubjectType items. Wrong carries only a read-only id. SubjectType is an
 * inner class with a settable id, so each one belongs to an enclosing instance.
 */
public class MyWrongSubjet implements Serializable {
    private String id;
    private String mpName;
    private String name;
    private String nqtpId;
    /**
     * Stored, not derived; nothing here keeps it equal to the sizes of the lists.
     */
    private int count;
    private List<Wrong> tlList;
    private List<Wrong> ydList;
    /**
     * The four SubjectType lists share one element type, and each is null when absent.
     */
    private List<SubjectType> cdhl;
    private List<SubjectType> ddhl;
    private List<SubjectType> dzyd;
    private List<SubjectType> jkyd;

    public String getId() {
        return id;
    }

    public String getMpName() {
        return mpName;
    }

    public String getName() {
        return name;
    }

    public String getNqtpId() {
        return nqtpId;
    }

    public int getCount() {
        return count;
    }

    public List<Wrong> getTlList() {
        return tlList;
    }

    public List<Wrong> getYdList() {
        return ydList;
    }

    public List<SubjectType> getCdhl() {
        return cdhl;
    }

    public List<SubjectType> getDdhl() {
        return ddhl;
    }

    public List<SubjectType> getDzyd() {
        return dzyd;
    }

    public List<SubjectType> getJkyd() {
        return jkyd;
    }

    /**
     * A wrong question of a real exam paper (element of tlList and ydList).
     */
    public static class Wrong implements Serializable {
        private String id;

        public String getId() {
            return id;
        }
    }

    /**
     * A wrong new-type listening question; an inner class, created as myWrongSubjet.new SubjectType().
     */
    public class SubjectType implements Serializable {
        /**
         * As a non-static inner class, each SubjectType holds a hidden reference to its enclosing
         * MyWrongSubjet. Serializing one therefore also writes the whole enclosing object with all
         * its lists.
         */
        private String nqptId;

        public String getNqptId() {
            return nqptId;
        }

        /**
         * The only setter in the file, letting code build entries by hand through an enclosing
         * instance.
         */
        public void setNqptId(String nqptId) {
            this.nqptId = nqptId;
        }
    }
}
