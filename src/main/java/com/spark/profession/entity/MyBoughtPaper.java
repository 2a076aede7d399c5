package com.spark.profession.entity;

/**
 * Holds one image path, null until set reflectively.
 */
public class MyBoughtPaper {
    private String imgPath;

    public String getImgPath() {
        return imgPath;
    }
}
