// Stand-in for Realm's io.realm.Realm (Realm's native library does not load on a JVM): the default
// Realm is kept in memory for the life of the process.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores model objects per class. Writes happen inside a transaction and become visible to other
 * readers on commit; an object whose class has a {@link PrimaryKey} field replaces the stored
 * object with the same key, any other object is added.
 */
public class Realm {
    private static Realm defaultInstance;

    private Map<Class<?>, List<RealmObject>> committed = new HashMap<Class<?>, List<RealmObject>>();
    private Map<Class<?>, List<RealmObject>> writing;

    private Realm() {
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultInstance == null) {
            defaultInstance = new Realm();
        }
        return defaultInstance;
    }

    /**
     * Gives back this reference. The store stands for Realm's file, which outlives its instances,
     * so what was committed stays for the next getDefaultInstance.
     */
    public synchronized void close() {
        writing = null;
    }

    public synchronized void beginTransaction() {
        if (writing != null) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        writing = new HashMap<Class<?>, List<RealmObject>>();
        for (Map.Entry<Class<?>, List<RealmObject>> entry : committed.entrySet()) {
            writing.put(entry.getKey(), new ArrayList<RealmObject>(entry.getValue()));
        }
    }

    public synchronized void commitTransaction() {
        checkInTransaction();
        committed = writing;
        writing = null;
    }

    public synchronized void cancelTransaction() {
        checkInTransaction();
        writing = null;
    }

    public synchronized void copyToRealmOrUpdate(Iterable<? extends RealmObject> objects) {
        checkInTransaction();
        if (objects == null) {
            return;
        }
        for (RealmObject object : objects) {
            store(object);
        }
    }

    private void store(RealmObject object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        List<RealmObject> objects = writing.get(object.getClass());
        if (objects == null) {
            objects = new ArrayList<RealmObject>();
            writing.put(object.getClass(), objects);
        }
        Field key = primaryKeyOf(object.getClass());
        if (key != null) {
            Object value = valueOf(key, object);
            for (int i = 0; i < objects.size(); i++) {
                Object stored = valueOf(key, objects.get(i));
                if (value == null ? stored == null : value.equals(stored)) {
                    objects.set(i, object);
                    return;
                }
            }
        }
        objects.add(object);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<E>(this, clazz);
    }

    /**
     * The objects stored for clazz, as this thread sees them: inside a transaction its own
     * uncommitted writes count.
     */
    @SuppressWarnings("unchecked")
    synchronized <E extends RealmObject> List<E> objectsOf(Class<E> clazz) {
        Map<Class<?>, List<RealmObject>> current = writing != null ? writing : committed;
        List<E> found = new ArrayList<E>();
        List<RealmObject> objects = current.get(clazz);
        if (objects != null) {
            for (RealmObject object : objects) {
                found.add((E) object);
            }
        }
        return found;
    }

    private void checkInTransaction() {
        if (writing == null) {
            throw new IllegalStateException(
                    "Changing Realm data can only be done from inside a transaction.");
        }
    }

    private static Field primaryKeyOf(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    private static Object valueOf(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
