/*
 * Get and set accessors a Realm proxy provides for a Product1 list and a product type string.
 */
package io.realm;

import com.spark.profession.entity.Product1;

public interface BookDemoRealmProxyInterface {
    RealmList<Product1> realmGet$product();

    String realmGet$productType();

    void realmSet$product(RealmList<Product1> realmList);

    void realmSet$productType(String str);
}
