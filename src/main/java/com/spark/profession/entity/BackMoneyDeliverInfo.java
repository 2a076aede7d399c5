/*
 * Holds a code and a name, both read-only through getters.
 */
package com.spark.profession.entity;

public class BackMoneyDeliverInfo {
    private String eCode;
    private String eName;

    public String geteCode() {
        return eCode;
    }

    public String geteName() {
        return eName;
    }
}
