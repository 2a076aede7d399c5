// Stand-in for Realm's io.realm.RealmList (Realm's native library does not load on a JVM).
package io.realm;

import java.util.ArrayList;

/**
 * A list field of a model. It is a plain list here, so Gson can create and fill it through the
 * public no-argument constructor.
 */
public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
        super();
    }
}
