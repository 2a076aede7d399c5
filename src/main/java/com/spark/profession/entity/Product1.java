/*
 * A product record that Realm stores, with a name, a product id used as the primary key, an int
 * activation value and an image path. Each public getter and setter goes through a matching
 * realmGet$/realmSet$ method instead of touching the field directly. A Realm-generated proxy
 * subclass can override those methods to read and write the stored row. On a plain, unmanaged
 * instance they just read and write the fields below.
 */
package com.spark.profession.entity;

import io.realm.Product1RealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * The realmGet$/realmSet$ pairs come from the proxy interface and are the single route to the four
 * fields.
 */
public class Product1 extends RealmObject implements Product1RealmProxyInterface {
    private String name;
    @PrimaryKey
    private String productId;      // unique primary key
    /**
     * Stored as a plain int; nothing in this class limits its range.
     */
    private int isAcivation;
    private String imgPath;

    public Product1() {
        // Only a Realm proxy instance gets its object context injected here; a plain `new
        // Product1()` skips this step.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reading through realmGet$ rather than the field lets a managed proxy return the stored value
     * instead of this object's field.
     */
    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getProductId() {
        return realmGet$productId();
    }

    public void setProductId(String productId) {
        realmSet$productId(productId);
    }

    public int getIsAcivation() {
        return realmGet$isAcivation();
    }

    public void setIsAcivation(int isAcivation) {
        realmSet$isAcivation(isAcivation);
    }

    public String getImgPath() {
        return realmGet$imgPath();
    }

    public void setImgPath(String imgPath) {
        realmSet$imgPath(imgPath);
    }

    /**
     * Base implementations for unmanaged objects, which simply return or assign the backing field.
     */
    @Override
    public String realmGet$imgPath() {
        return imgPath;
    }

    @Override
    public int realmGet$isAcivation() {
        return isAcivation;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$productId() {
        return productId;
    }

    @Override
    public void realmSet$imgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    @Override
    public void realmSet$isAcivation(int isAcivation) {
        this.isAcivation = isAcivation;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$productId(String productId) {
        this.productId = productId;
    }
}
