/*
 * Holds one shopping-cart line: ids, product name, image path, price, quantity, product type and
 * the packages offered with it in colList. Only the checked flag and the quantity have setters, so
 * they are the only values that change after the line is loaded.
 */
package com.spark.profession.entity;

import java.util.List;

public class Cart {
    private String id;
    private String nrlId;
    private String productFName;
    private String productFid;
    private String pImgPath;
    /**
     * Selection state kept on the item itself. It starts false and changes only through
     * setIsChecked.
     */
    private boolean checked;
    private double money;
    /**
     * Quantity. setNum accepts any int, so any limit on it has to be kept by the caller.
     */
    private int num;
    private int productType;
    private List<Col> colList;

    public String getId() {
        return id;
    }

    public String getNrlId() {
        return nrlId;
    }

    public String getProductFName() {
        return productFName;
    }

    public String getProductFid() {
        return productFid;
    }

    public String getpImgPath() {
        return pImgPath;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setIsChecked(boolean checked) {
        this.checked = checked;
    }

    public double getMoney() {
        return money;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getProductType() {
        return productType;
    }

    public List<Col> getColList() {
        return colList;
    }

    /**
     * A package offered with the cart line (element of colList).
     */
    public static class Col {
        private String id;
        private String productFName;
        private String productId;
        /**
         * Col has no setters, so every field of a package is read-only.
         */
        private double money;
        private int productType;

        public String getId() {
            return id;
        }

        public String getProductFName() {
            return productFName;
        }

        public String getProductId() {
            return productId;
        }

        public double getMoney() {
            return money;
        }

        public int getProductType() {
            return productType;
        }
    }
}
