// Stand-in for Realm's schema of one store: the model classes by name and the fields migrations added.
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class RealmSchema {
    private final Realm.Store store;
    private final Map<String, RealmObjectSchema> classes = new HashMap<>();

    RealmSchema(Realm.Store store) {
        this.store = store;
    }

    /**
     * The store keeps no record of which classes an older writer had, so every class asked for
     * is taken to exist.
     */
    public RealmObjectSchema get(String className) {
        RealmObjectSchema schema = classes.get(className);
        return schema != null ? schema : create(className);
    }

    public RealmObjectSchema create(String className) {
        RealmObjectSchema schema = new RealmObjectSchema(store, className);
        classes.put(className, schema);
        return schema;
    }
}
