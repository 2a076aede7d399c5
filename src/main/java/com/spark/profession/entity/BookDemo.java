package com.spark.profession.entity;

import io.realm.BookDemoRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model: the activated books of one product type. Realm's generated proxy subclass
 * overrides the realmGet$/realmSet$ methods, so the public accessors go through them.
 */
public class BookDemo extends RealmObject implements BookDemoRealmProxyInterface {
    private String productType;
    private RealmList<Product1> product;

    public BookDemo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getProductType() {
        return realmGet$productType();
    }

    public RealmList<Product1> getProduct() {
        return realmGet$product();
    }

    @Override
    public String realmGet$productType() {
        return productType;
    }

    @Override
    public void realmSet$productType(String productType) {
        this.productType = productType;
    }

    @Override
    public RealmList<Product1> realmGet$product() {
        return product;
    }

    @Override
    public void realmSet$product(RealmList<Product1> product) {
        this.product = product;
    }
}
