/*
 * Get and set accessors a Realm proxy provides for four fields: image path, name, product id and
 * an int isAcivation.
 */
package io.realm;

public interface Product1RealmProxyInterface {
    String realmGet$imgPath();

    int realmGet$isAcivation();

    String realmGet$name();

    String realmGet$productId();

    void realmSet$imgPath(String str);

    void realmSet$isAcivation(int i);

    void realmSet$name(String str);

    void realmSet$productId(String str);
}
