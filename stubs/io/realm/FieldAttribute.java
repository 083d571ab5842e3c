// Stand-in for Realm's field attributes used when a migration adds fields.
package io.realm;

public enum FieldAttribute {
    PRIMARY_KEY
}
