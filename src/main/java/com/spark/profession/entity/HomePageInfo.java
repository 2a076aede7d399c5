package com.spark.profession.entity;

import java.util.List;

/**
 * Bundles four lists that arrive together. Rc entries carry an image, links and a coupon marker,
 * Rn entries an id, time and title, and Rv entries two ids. Every nested class is static, so
 * entries exist without an enclosing HomePageInfo. None of these classes is Serializable, so the
 * bundle cannot go through Java serialization as it stands.
 */
public class HomePageInfo {
    private List<Rc> rcList;
    private List<Ri> riList;
    private List<Rn> rnList;
    private List<Rv> rvList;

    /**
     * All four lists are null, not empty, when their part is absent, so check each before use.
     */
    public List<Rc> getRcList() {
        return rcList;
    }

    public List<Ri> getRiList() {
        return riList;
    }

    public List<Rn> getRnList() {
        return rnList;
    }

    public List<Rv> getRvList() {
        return rvList;
    }

    /**
     * Banner.
     */
    public static class Rc {
        private String id;
        private String imgPath;
        /**
         * isCoupon is text, so tests compare it as a string.
         */
        private String isCoupon;
        /**
         * linkUrl and url are separate fields, and neither falls back to the other when null.
         */
        private String linkUrl;
        private String name;
        private String url;

        public String getId() {
            return id;
        }

        public String getImgPath() {
            return imgPath;
        }

        public String getIsCoupon() {
            return isCoupon;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Entry of riList; the app reads none of its members.
     */
    public static class Ri {
    }

    /**
     * News item.
     */
    public static class Rn {
        private String id;
        /**
         * ptime is kept as an unparsed string.
         */
        private String ptime;
        private String title;

        public String getId() {
            return id;
        }

        public String getPtime() {
            return ptime;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Net class.
     */
    public static class Rv {
        /**
         * Holds only two ids and no display text.
         */
        private String nrlId;
        private String nvId;

        public String getNrlId() {
            return nrlId;
        }

        public String getNvId() {
            return nvId;
        }
    }
}
