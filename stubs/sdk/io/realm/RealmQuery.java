// Stand-in for Realm's io.realm.RealmQuery (Realm's native library does not load on a JVM).
package io.realm;

/**
 * A query over all stored objects of one class, made by {@link Realm#where(Class)}.
 */
public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<E>(realm.objectsOf(clazz));
    }
}
