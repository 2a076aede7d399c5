/*
 * Holds a book's image path, name and product id, all read-only through getters.
 */
package com.spark.profession.entity;

public class Book {
    private String imgPath;
    private String name;
    private String productId;

    public String getImgPath() {
        return imgPath;
    }

    public String getName() {
        return name;
    }

    public String getProductId() {
        return productId;
    }
}
