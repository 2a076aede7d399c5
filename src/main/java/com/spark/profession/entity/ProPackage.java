/*
 * One package option with its own id, the product it belongs to, a type, a name and a price,
 * written mostly through setters. Only id, name and money have getters, so productId, productType
 * and isSelected can be set but are not read back through this class.
 */
package com.spark.profession.entity;

import java.io.Serializable;

/**
 * 商品套餐(productCollocation 的 dataList,Product.packages)
 */
public class ProPackage implements Serializable {
    private String id;
    private String productId;
    private int productType;
    private String productName;
    /**
     * Held as a double, so decimal prices such as 0.1 are stored only approximately.
     */
    private double money;
    private boolean isSelected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
