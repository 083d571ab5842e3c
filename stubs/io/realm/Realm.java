// Stand-in for Realm's store (its native engine can't load on a JVM): an in-process store per configuration path.
package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.realm.annotations.PrimaryKey;

public class Realm {
    static Context sContext;
    private static RealmConfiguration sDefaultConfiguration;
    private static final Map<String, Store> STORES = new HashMap<>();

    final Store store;
    private boolean closed;

    private Realm(Store store) {
        this.store = store;
    }

    public static void init(Context context) {
        sContext = context;
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        sDefaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        return getInstance(sDefaultConfiguration);
    }

    /**
     * The store behind a path outlives its Realm instances. Opening it at a higher schema version
     * than it was written with runs the configuration's migration first.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        Store store;
        synchronized (STORES) {
            store = STORES.get(configuration.path);
            if (store == null) {
                store = new Store();
                STORES.put(configuration.path, store);
            }
        }
        synchronized (store) {
            if (store.schemaVersion < 0) {
                store.schemaVersion = configuration.schemaVersion;
            } else if (configuration.schemaVersion > store.schemaVersion) {
                if (configuration.migration != null) {
                    configuration.migration.migrate(new DynamicRealm(store), store.schemaVersion, configuration.schemaVersion);
                }
                store.schemaVersion = configuration.schemaVersion;
            }
        }
        return new Realm(store);
    }

    public void close() {
        closed = true;
        synchronized (store) {
            for (int i = store.watched.size() - 1; i >= 0; i--) {
                if (store.watched.get(i).realm == this) store.watched.remove(i);
            }
        }
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Writes go straight to the shared store; the commit tells the live results about them.
     */
    public void beginTransaction() {
    }

    public void commitTransaction() {
        List<RealmResults<?>> watched;
        synchronized (store) {
            watched = new ArrayList<>(store.watched);
        }
        for (RealmResults<?> results : watched) {
            if (results.isValid()) results.notifyListeners();
        }
    }

    /**
     * Keeps one managed object per primary key: a new key gets a fresh instance, an existing key
     * has its fields overwritten. The caller's object itself is not stored.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        Class<? extends RealmObject> type = object.getClass();
        Object key = read(object, primaryKey(type).getName());
        synchronized (store) {
            Map<Object, RealmObject> table = store.table(type);
            RealmObject managed = table.get(key);
            try {
                if (managed == null) {
                    managed = type.getDeclaredConstructor().newInstance();
                    managed.store = store;
                    table.put(key, managed);
                }
                if (managed != object) {
                    for (Field field : fields(type)) field.set(managed, field.get(object));
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(e);
            }
            store.changes++;
            return (E) managed;
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * The persisted fields of a model class: its own and inherited ones, without static or
     * transient ones and without RealmObject's bookkeeping.
     */
    static List<Field> fields(Class<?> type) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = type; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0) continue;
                field.setAccessible(true);
                list.add(field);
            }
        }
        return list;
    }

    static Field primaryKey(Class<?> type) {
        for (Field field : fields(type)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) return field;
        }
        throw new IllegalArgumentException(type.getSimpleName() + " has no @PrimaryKey field");
    }

    /**
     * A persisted field by name, or null when the class has no such field.
     */
    static Field field(Class<?> type, String name) {
        for (Field field : fields(type)) {
            if (field.getName().equals(name)) return field;
        }
        return null;
    }

    /**
     * A field's value by name, or null when the class has no such field.
     */
    static Object read(Object object, String name) {
        Field field = field(object.getClass(), name);
        try {
            return field == null ? null : field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * One store: its objects per class keyed by primary key, its schema and schema version, a
     * change count the live results compare against, and the results with listeners.
     */
    static final class Store {
        final Map<Class<?>, Map<Object, RealmObject>> tables = new LinkedHashMap<>();
        final RealmSchema schema = new RealmSchema(this);
        final List<RealmResults<?>> watched = new ArrayList<>();
        long schemaVersion = -1;
        long changes;

        Map<Object, RealmObject> table(Class<?> type) {
            Map<Object, RealmObject> table = tables.get(type);
            if (table == null) {
                table = new LinkedHashMap<>();
                tables.put(type, table);
            }
            return table;
        }
    }
}
