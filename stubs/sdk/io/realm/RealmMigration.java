// Stand-in for Realm's io.realm.RealmMigration (Realm's native library does not load on a JVM).
package io.realm;

/**
 * Moves stored data from one schema version to the next.
 */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
