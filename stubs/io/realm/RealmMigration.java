// Stand-in for Realm's migration hook: run when a store is opened at a higher schema version.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
