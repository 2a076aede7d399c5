/*
 * Holds one VersionBean under dataInfo, exposed through a plain getter and setter.
 */
package com.spark.profession.updateversion;

public class RootBean {

    private VersionBean dataInfo;

    public VersionBean getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(VersionBean dataInfo) {
        this.dataInfo = dataInfo;
    }

}
