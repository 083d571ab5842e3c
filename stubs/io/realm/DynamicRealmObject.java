// Stand-in for Realm's dynamic object: reads a stored object's field by name (null for a field its class lacks).
package io.realm;

public class DynamicRealmObject {
    private final RealmObject object;

    DynamicRealmObject(RealmObject object) {
        this.object = object;
    }

    @SuppressWarnings("unchecked")
    public <E> E get(String fieldName) {
        return (E) Realm.read(object, fieldName);
    }
}
