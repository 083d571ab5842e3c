// Stand-in for Realm's model base class: marks an object as managed by an in-process store.
package io.realm;

public abstract class RealmObject {
    Realm.Store store;

    /**
     * Removes this managed object from its store.
     */
    public final void deleteFromRealm() {
        if (store == null) throw new IllegalStateException("Object is not managed by Realm");
        Object key = Realm.read(this, Realm.primaryKey(getClass()).getName());
        synchronized (store) {
            store.table(getClass()).remove(key);
            store.changes++;
        }
    }
}
