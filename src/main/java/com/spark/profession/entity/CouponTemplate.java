/*
 * Read-only coupon offer: id, expiry text, a picked marker, a product type and two amounts.
 */
package com.spark.profession.entity;

public class CouponTemplate {
    private String id;
    private String invalidTime;
    /**
     * Text rather than a boolean, so it is compared as a string.
     */
    private String picked;
    private String prodType;
    /**
     * Both amounts are primitive doubles and read 0.0 when never set.
     */
    private double discountMoney;
    private double minMoney;

    public String getId() {
        return id;
    }

    public String getInvalidTime() {
        return invalidTime;
    }

    public String getPicked() {
        return picked;
    }

    public String getProdType() {
        return prodType;
    }

    public double getDiscountMoney() {
        return discountMoney;
    }

    public double getMinMoney() {
        return minMoney;
    }
}
