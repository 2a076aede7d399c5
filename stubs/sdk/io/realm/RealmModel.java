// Stand-in for Realm's io.realm.RealmModel (Realm's native library does not load on a JVM).
package io.realm;

/**
 * Marks a class whose objects a {@link Realm} can store.
 */
public interface RealmModel {
}
