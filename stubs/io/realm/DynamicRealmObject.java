// Stand-in for Realm's dynamic object: reads and writes a stored object's field by name (a field its class lacks reads as null and takes no write).
package io.realm;

import java.lang.reflect.Field;

public class DynamicRealmObject {
    private final RealmObject object;

    DynamicRealmObject(RealmObject object) {
        this.object = object;
    }

    @SuppressWarnings("unchecked")
    public <E> E get(String fieldName) {
        return (E) Realm.read(object, fieldName);
    }

    public void set(String fieldName, Object value) {
        Field field = Realm.field(object.getClass(), fieldName);
        try {
            if (field != null) field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
