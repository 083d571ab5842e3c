/*
 * Binds saved Picture records from a Realm-backed collection into a list, loading each image file
 * with Glide. Each row shows a mark overlay when its picture is held in the caller's pictureList.
 * isSelectMode routes taps. In marking mode a tap flips the overlay and passes the picture to
 * mActionRemoveItem. Otherwise a tap passes the picture's id and path to mValueAction. Both tap
 * paths first reopen the shared database from Settings when it reports closed.
 */
package quanerel.vintage_camera.photo_editor.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import io.realm.OrderedRealmCollection;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

import quanerel.vintage_camera.photo_editor.R;
import quanerel.vintage_camera.photo_editor.model.Picture;
import quanerel.vintage_camera.photo_editor.realm.RealmRecyclerViewAdapter;
import quanerel.vintage_camera.photo_editor.util.OnSelectActionRemoveItem;
import quanerel.vintage_camera.photo_editor.util.OnSelectDictionaryValueAction;
import quanerel.vintage_camera.photo_editor.util.Settings;

/**
 * Grid of saved pictures backed by a Realm collection. pictureList holds the pictures currently
 * marked, and isSelectMode chooses between marking mode and opening mode.
 */
public class PictureAdapter extends RealmRecyclerViewAdapter<Picture, PictureAdapter.PictureHolder> {
    private final Context context;
    private final OnSelectActionRemoveItem mActionRemoveItem;
    /**
     * Shared by reference with the caller; the adapter only reads it through contains and never
     * adds or removes entries.
     */
    private List<Picture> pictureList;
    final OnSelectDictionaryValueAction<String> mValueAction;
    /**
     * Defaults to false, so taps open pictures until setSelectMode(true) is called. A change
     * affects only rows bound afterwards.
     */
    private boolean isSelectMode;


    public PictureAdapter(Context context, OrderedRealmCollection<Picture> picture, List<Picture> pictureList, OnSelectDictionaryValueAction<String> mValueAction, OnSelectActionRemoveItem mActionRemoveItem) {
        // Hands the Realm collection to the base adapter, which getItem(i) in onBindViewHolder
        // reads from.
        super(picture);
        this.context = context;
        this.mActionRemoveItem = mActionRemoveItem;
        this.pictureList = pictureList;
        this.mValueAction = mValueAction;
    }

    @Override
    public void onBindViewHolder(PictureHolder pictureHolder, int i) {
        final Picture picture = getItem(i);
        pictureHolder.bind(context, picture);
    }

    @Override
    public PictureHolder onCreateViewHolder(ViewGroup viewGroup, int viewtype) {
        View holderview = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_view_image, viewGroup, false);
        return new PictureHolder(holderview);
    }

    public void setSelectMode(boolean value) {
        isSelectMode = value;
    }

    public class PictureHolder extends RecyclerView.ViewHolder {
        private final ImageView mimage;
        private final ImageView mselected;

        PictureHolder(View view) {
            super(view);
            mimage = view.findViewById(R.id.image);
            mselected = view.findViewById(R.id.selected);
        }

        void bind(Context context, Picture picture) {
            // getUri() holds a filesystem path here, turned into a file URI for Glide.
            Uri imageuri = Uri.fromFile(new File(picture.getUri()));
            Log.d("Result_tag", "fromFile:- " + imageuri);
            String dateformat = "EEE, d MMM yyyy HH:mm:ss Z";
            // The formatted date serves only as a cache key; SimpleDateFormat uses the default
            // locale and time zone.
            SimpleDateFormat sdf = new SimpleDateFormat(dateformat);

            String formatdate = sdf.format(picture.getCreationDate());
            // Falls back to the creation date when no modification date is stored, so an unedited
            // picture still gets a key.
            String lastdate = formatdate;

            if (picture.getLastModifyDate() != null) {
                lastdate = sdf.format(picture.getLastModifyDate());
            }
            // The signature makes Glide treat the file as new whenever the formatted time changes,
            // to one-second precision. With disk caching off, an edited file saved under the same
            // path is loaded again instead of shown from cache.
            Glide.with(context).load(imageuri).apply(
                    new RequestOptions().signature(new ObjectKey(lastdate))
                            .diskCacheStrategy(DiskCacheStrategy.NONE)).into(mimage);

            // The overlay reflects membership at bind time.
            if (pictureList.contains(picture)) {
                mselected.setVisibility(View.VISIBLE);
            } else
                mselected.setVisibility(View.GONE);


            if (isSelectMode) {
                // No listener is attached when the callback for the current mode is null.
                if (mActionRemoveItem != null) {
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reopen the database when isOpen() returns false, before the
                            // callback runs.
                            if (!Settings.getDataBase().isOpen()) {
                                Settings.getDataBase().OpenDB();
                            }
                            // The overlay flips from the membership before the callback runs; this
                            // code does not change pictureList itself.
                            if (pictureList.contains(picture)) {
                                mselected.setVisibility(View.GONE);
                            } else
                                mselected.setVisibility(View.VISIBLE);

                            mActionRemoveItem.onSelectItem(picture);
                        }
                    });
                }
            } else {
                if (mValueAction != null) {
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!Settings.getDataBase().isOpen()) {
                                Settings.getDataBase().OpenDB();
                            }
                            // Sends the record id together with its stored path.
                            mValueAction.SetValueAction(picture.getId(), picture.getUri());
                        }
                    });
                }
            }


        }
    }
}
