/*
 * Read-only id and name pair; lacking setters, both are null until filled reflectively.
 */
package com.spark.profession.entity;

public class CommonWordType {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
