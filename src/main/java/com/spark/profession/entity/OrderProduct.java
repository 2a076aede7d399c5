/*
 * Serializable order line: ids, name, image, status text, type, quantity, two prices, a comment
 * flag and a list of OrderPackage entries.
 */
package com.spark.profession.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 订单中的商品(MyOrder.proList)
 * Serializable: 订单的商品列表以 "productList" 传递
 */
public class OrderProduct implements Serializable {
    private String productId;
    private String oId;//订单id
    private String name;
    private String imgPath;
    private String status;
    private int pType;//商品类型
    /**
     * num is an int and the prices are doubles; nothing here computes a line total from them.
     */
    private int num;
    private double presentPrice;
    private double pPresentPrice;
    private int isComment;//是否已评价
    /**
     * Serializing a product also writes this list, so OrderPackage must be Serializable or
     * writeObject throws NotSerializableException.
     */
    private List<OrderPackage> collMap;//套餐

    public String getProductId() {
        return productId;
    }

    public String getoId() {
        return oId;
    }

    public String getName() {
        return name;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getStatus() {
        return status;
    }

    public int getpType() {
        return pType;
    }

    public int getNum() {
        return num;
    }

    public double getPresentPrice() {
        return presentPrice;
    }

    public double getpPresentPrice() {
        return pPresentPrice;
    }

    public int getIsComment() {
        return isComment;
    }

    public List<OrderPackage> getCollMap() {
        return collMap;
    }
}
