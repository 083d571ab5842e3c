// Stand-in for Realm's ordered collection interface: a List that can tell whether it is still usable.
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E> extends List<E> {
    boolean isValid();
}
