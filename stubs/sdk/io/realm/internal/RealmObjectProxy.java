// Stand-in for Realm's io.realm.internal.RealmObjectProxy (Realm's native library does not load on a JVM).
package io.realm.internal;

/**
 * Implemented by Realm's generated managed subclasses. The stand-in generates none, so models are
 * never instances of it.
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
