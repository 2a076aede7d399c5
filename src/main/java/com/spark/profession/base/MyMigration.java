/*
 * Realm migration whose migrate step makes no schema changes for any pair of versions.
 */
package com.spark.profession.base;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

public class MyMigration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
    }
}
