package com.spark.profession.entity;

import java.io.Serializable;

/**
 * Product and evaluation lists send the key imgPath, comment lists send imgpath.
 */
public class ImagePath implements Serializable {
    private String imgPath;
    private String imgpath;

    public String getImgPath() {
        return imgPath;
    }

    public String getImgpath() {
        return imgpath;
    }
}
