/*
 * Feeds a RecyclerView from an ordered Realm collection. Only when that collection is a live
 * RealmResults does it subscribe a listener that calls notifyDataSetChanged on each change. The
 * listener is added when the adapter is attached and removed when it is detached. Every read goes
 * through isDataValid, so a null collection, or results that are no longer valid, reads as size 0
 * with null items.
 */
package quanerel.vintage_camera.photo_editor.realm;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import io.realm.OrderedRealmCollection;
import io.realm.RealmChangeListener;
import io.realm.RealmObject;
import io.realm.RealmResults;

/**
 * RecyclerView adapter over a Realm collection. While attached to a RecyclerView it redraws
 * whenever live results change; a closed or deleted collection counts as empty.
 */
public abstract class RealmRecyclerViewAdapter<T extends RealmObject, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {
    private final OrderedRealmCollection<T> adapterData;
    /**
     * The one listener instance is kept in a field so that removeChangeListener is given the same
     * object that was added.
     */
    private final RealmChangeListener<RealmResults<T>> listener = new RealmChangeListener<RealmResults<T>>() {
        @Override
        public void onChange(RealmResults<T> results) {
            notifyDataSetChanged();
        }
    };

    public RealmRecyclerViewAdapter(OrderedRealmCollection<T> data) {
        this.adapterData = data;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (isDataValid() && adapterData instanceof RealmResults) {
            ((RealmResults<T>) adapterData).addChangeListener(listener);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (isDataValid() && adapterData instanceof RealmResults) {
            ((RealmResults<T>) adapterData).removeChangeListener(listener);
        }
    }

    @Override
    public int getItemCount() {
        return isDataValid() ? adapterData.size() : 0;
    }

    public T getItem(int index) {
        // Gives null instead of reading data that is invalid; keeping the index in range is still
        // the caller's job.
        return isDataValid() ? adapterData.get(index) : null;
    }

    private boolean isDataValid() {
        return adapterData != null
                && (!(adapterData instanceof RealmResults) || ((RealmResults<T>) adapterData).isValid());
    }
}
