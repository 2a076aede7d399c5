package com.spark.profession.entity;

import java.io.Serializable;

/**
 * Read-only coupon with id, expiry, name, product type and two amounts. It is Serializable, so
 * whole instances can go through Java serialization.
 */
public class Coupons implements Serializable {
    private String id;
    private String invalidTime;
    private String name;
    /**
     * Named productType, unlike prodType in CouponTemplate, so a name-matching mapper fills the
     * two classes from different keys.
     */
    private String productType;
    /**
     * Primitive doubles that read 0.0 when unset.
     */
    private double discountMoney;
    private double minMoney;

    public String getId() {
        return id;
    }

    public String getInvalidTime() {
        return invalidTime;
    }

    public String getName() {
        return name;
    }

    public String getProductType() {
        return productType;
    }

    public double getDiscountMoney() {
        return discountMoney;
    }

    public double getMinMoney() {
        return minMoney;
    }
}
