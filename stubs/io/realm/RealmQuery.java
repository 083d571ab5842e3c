// Stand-in for Realm's query: filters the objects of one class in the in-process store.
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {
    final Realm realm;
    private final Class<E> clazz;
    private final List<String> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        fields.add(fieldName);
        values.add(value);
        return this;
    }

    /**
     * The largest value of a numeric field, or null when nothing matches.
     */
    public Number max(String fieldName) {
        Number max = null;
        for (E object : run(null, null)) {
            Number value = (Number) Realm.read(object, fieldName);
            if (value != null && (max == null || value.doubleValue() > max.doubleValue())) max = value;
        }
        return max;
    }

    /**
     * The first match, or null when none.
     */
    public E findFirst() {
        List<E> found = run(null, null);
        return found.isEmpty() ? null : found.get(0);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return new RealmResults<>(this, fieldName, sortOrder);
    }

    /**
     * Matches in insertion order, or sorted by a field (nulls first when ascending).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    List<E> run(final String sortField, final Sort sort) {
        List<E> found = new ArrayList<>();
        // No closed-instance check here; Realm throws IllegalStateException when querying through
        // a closed Realm.
        synchronized (realm.store) {
            for (RealmObject object : realm.store.table(clazz).values()) {
                boolean match = true;
                for (int i = 0; i < fields.size() && match; i++) {
                    // A field name the class lacks reads as null here, so it matches only a null
                    // value, where Realm throws IllegalArgumentException.
                    match = Objects.equals(Realm.read(object, fields.get(i)), values.get(i));
                }
                if (match) found.add((E) object);
            }
        }
        if (sortField != null) {
            Comparator<E> order = new Comparator<E>() {
                @Override
                public int compare(E a, E b) {
                    Comparable x = (Comparable) Realm.read(a, sortField);
                    Comparable y = (Comparable) Realm.read(b, sortField);
                    if (x == null || y == null) return x == y ? 0 : x == null ? -1 : 1;
                    return x.compareTo(y);
                }
            };
            Collections.sort(found, sort == Sort.DESCENDING ? Collections.reverseOrder(order) : order);
        }
        return found;
    }
}
