// Stand-in for Realm's schema of one model class: records added fields and runs transforms over its stored objects.
package io.realm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RealmObjectSchema {
    private final Realm.Store store;
    private final String className;
    private final Map<String, Class<?>> fields = new LinkedHashMap<>();

    RealmObjectSchema(Realm.Store store, String className) {
        this.store = store;
        this.className = className;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        fields.put(fieldName, fieldType);
        return this;
    }

    /**
     * The store keeps each class's objects by its @PrimaryKey field, so there is nothing more to
     * record.
     */
    public RealmObjectSchema addPrimaryKey(String fieldName) {
        return this;
    }

    public RealmObjectSchema transform(Function function) {
        List<RealmObject> objects = new ArrayList<>();
        synchronized (store) {
            for (Map.Entry<Class<?>, Map<Object, RealmObject>> table : store.tables.entrySet()) {
                if (table.getKey().getSimpleName().equals(className)) objects.addAll(table.getValue().values());
            }
        }
        for (RealmObject object : objects) function.apply(new DynamicRealmObject(object));
        return this;
    }

    public interface Function {
        void apply(DynamicRealmObject obj);
    }
}
