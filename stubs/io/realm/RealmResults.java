// Stand-in for Realm's live results: re-runs its query after later writes and tells its listeners on each commit.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    final Realm realm;
    private final RealmQuery<E> query;
    private final String sortField;
    private final Sort sort;
    private final Map<RealmChangeListener<RealmResults<E>>, Handler> listeners = new LinkedHashMap<>();
    private List<E> rows;
    private long seenChanges = -1;

    RealmResults(RealmQuery<E> query, String sortField, Sort sort) {
        this.realm = query.realm;
        this.query = query;
        this.sortField = sortField;
        this.sort = sort;
    }

    private List<E> rows() {
        synchronized (realm.store) {
            if (seenChanges != realm.store.changes) {
                seenChanges = realm.store.changes;
                rows = query.run(sortField, sort);
            }
            return rows;
        }
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public boolean isValid() {
        return !realm.isClosed();
    }


    /**
     * The listener is called on the looper of the thread that adds it (directly when the commit
     * runs on that thread).
     */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        Looper looper = Looper.myLooper();
        synchronized (realm.store) {
            // A thread without a Looper is accepted here, and its listener is then called on the
            // committing thread; Realm throws IllegalStateException instead.
            listeners.put(listener, looper == null ? null : new Handler(looper));
            // By identity: two results with equal rows are still two lists to tell.
            boolean known = false;
            for (RealmResults<?> results : realm.store.watched) known |= results == this;
            if (!known) realm.store.watched.add(this);
        }
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        synchronized (realm.store) {
            listeners.remove(listener);
        }
    }

    public void removeAllChangeListeners() {
        synchronized (realm.store) {
            listeners.clear();
        }
    }

    void notifyListeners() {
        Map<RealmChangeListener<RealmResults<E>>, Handler> current;
        synchronized (realm.store) {
            current = new LinkedHashMap<>(listeners);
        }
        for (final Map.Entry<RealmChangeListener<RealmResults<E>>, Handler> entry : current.entrySet()) {
            Handler handler = entry.getValue();
            if (handler == null || handler.getLooper() == Looper.myLooper()) {
                entry.getKey().onChange(this);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        boolean registered;
                        synchronized (realm.store) {
                            registered = listeners.containsKey(entry.getKey());
                        }
                        if (registered && isValid()) entry.getKey().onChange(RealmResults.this);
                    }
                });
            }
        }
    }
}
