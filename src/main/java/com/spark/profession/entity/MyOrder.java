package com.spark.profession.entity;

import java.util.ArrayList;

/**
 * Holds one order: consignee, address and phone, ids and codes, a state with its display text, a
 * remark, a total and its product list. Apart from callmoney, only the two state fields have
 * setters. The class is not Serializable, though its OrderProduct elements are.
 */
public class MyOrder {
    private String address;
    private String consignee;
    private String createtime;
    private String districtCn;
    private String id;
    private String orderCode;
    /**
     * orderState and orderStateCN are separate fields. setOrderState does not touch orderStateCN,
     * so a status change must set both.
     */
    private String orderState;
    private String orderStateCN;
    private String remark;
    private String telephone;
    /**
     * A primitive double that reads 0.0 when unset.
     */
    private double totalPrice;
    /**
     * Declared as ArrayList; null when no list was given.
     */
    private ArrayList<OrderProduct> proList;
    private int callmoney;

    public String getAddress() {
        return address;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getDistrictCn() {
        return districtCn;
    }

    public String getId() {
        return id;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getOrderStateCN() {
        return orderStateCN;
    }

    public void setOrderStateCN(String orderStateCN) {
        this.orderStateCN = orderStateCN;
    }

    public String getRemark() {
        return remark;
    }

    public String getTelephone() {
        return telephone;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public ArrayList<OrderProduct> getProList() {
        return proList;
    }

    public void setCallmoney(int callmoney) {
        this.callmoney = callmoney;
    }
}
