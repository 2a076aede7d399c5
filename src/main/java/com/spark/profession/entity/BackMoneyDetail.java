/*
 * Holds one back-money record's address, fee, id, phone, reason, time and two remark fields, all
 * read-only through getters.
 */
package com.spark.profession.entity;

public class BackMoneyDetail {
    private String address;
    private String fee;
    private String id;
    private String phone;
    private String reason;
    private String remark;
    private String remarks;
    private String time;
    /**
     * type is the only non-text field; fee is kept as a String.
     */
    private int type;

    public String getAddress() {
        return address;
    }

    public String getFee() {
        return fee;
    }

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getReason() {
        return reason;
    }

    public String getRemark() {
        return remark;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }
}
