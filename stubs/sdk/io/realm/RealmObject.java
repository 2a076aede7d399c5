// Stand-in for Realm's io.realm.RealmObject (Realm's native library does not load on a JVM).
package io.realm;

/**
 * Base class of the app's stored models. The stand-in keeps no per-object state: a stored object
 * is the same instance that was handed to the Realm.
 */
public abstract class RealmObject {
}
