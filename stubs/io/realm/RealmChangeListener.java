// Stand-in for Realm's change listener: called after a commit changes the store.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
