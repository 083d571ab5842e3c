// Stand-in for Realm's dynamic view of a store during a migration: gives access to its schema.
package io.realm;

public class DynamicRealm {
    private final Realm.Store store;

    DynamicRealm(Realm.Store store) {
        this.store = store;
    }

    public RealmSchema getSchema() {
        return store.schema;
    }
}
