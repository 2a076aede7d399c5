// Stand-in for Realm's io.realm.DynamicRealm (Realm's native library does not load on a JVM).
package io.realm;

/**
 * The schema-free view of a Realm that a {@link RealmMigration} receives. The in-memory stand-in
 * has no stored schema, so there is nothing to migrate and no member is needed.
 */
public class DynamicRealm {
}
