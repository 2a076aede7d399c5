/*
 * Wraps a series reply as a type string plus an ArrayList of items, each with an id, names, text,
 * picture and media addresses, a level and lyrics. The list is declared as ArrayList, a
 * Serializable class, so the whole object can be written out with its items.
 */
package com.spark.profession.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 扫码得到的系列(JListenByQrCode 的整个回复)
 */
public class SimpleSeries implements Serializable {
    private String type;
    private ArrayList<SimpleData> dataInfo;

    public String getType() {
        return type;
    }

    public ArrayList<SimpleData> getDataInfo() {
        return dataInfo;
    }

    /**
     * 系列中的一项(listenByQrCode 的 head)
     */
    public static class SimpleData implements Serializable {
        private String id;
        private String name;
        /**
         * The string type and the int types below are separate fields, and each is kept exactly as
         * received.
         */
        private String type;
        private int types;
        private String content;
        private String imgPath;
        private String url;
        private String levelType;
        private String nrlId;
        /**
         * The lyrics are serialized along with the item, so Lyric must be Serializable for an item
         * to be written out.
         */
        private List<Lyric> lyricList;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public int getTypes() {
            return types;
        }

        public String getContent() {
            return content;
        }

        public String getImgPath() {
            return imgPath;
        }

        public String getUrl() {
            return url;
        }

        public String getLevelType() {
            return levelType;
        }

        public String getNrlId() {
            return nrlId;
        }

        public List<Lyric> getLyricList() {
            return lyricList;
        }
    }
}
