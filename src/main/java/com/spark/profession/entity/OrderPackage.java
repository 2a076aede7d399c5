/*
 * Serializable holder for one package option on an order: type, name and id strings, present and
 * original prices as doubles, and colloMoney kept as a string.
 */
package com.spark.profession.entity;

import java.io.Serializable;

public class OrderPackage implements Serializable{
    private String pFType;
    /**
     * Prices are binary doubles, so sums can carry rounding error: 0.1 + 0.2 gives
     * 0.30000000000000004. colloMoney, being a string, is never parsed or compared numerically
     * here.
     */
    private double presentPrice;
    private double originalPrice;
    private String colloMoney;
    private String pFName;
    private String pFId;

    public String getpFType() {
        return pFType;
    }

    public void setpFType(String pFType) {
        this.pFType = pFType;
    }

    public double getPresentPrice() {
        return presentPrice;
    }

    public void setPresentPrice(double presentPrice) {
        this.presentPrice = presentPrice;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getColloMoney() {
        return colloMoney;
    }

    public void setColloMoney(String colloMoney) {
        this.colloMoney = colloMoney;
    }

    public String getpFName() {
        return pFName;
    }

    public void setpFName(String pFName) {
        this.pFName = pFName;
    }

    public String getpFId() {
        return pFId;
    }

    public void setpFId(String pFId) {
        this.pFId = pFId;
    }
}
