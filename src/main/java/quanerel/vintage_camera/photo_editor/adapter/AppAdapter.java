/*
 * Turns a caller-owned list of JSON objects into rows: onCreateViewHolder inflates list_item_app,
 * AppHolder caches its image and name views, and onBindViewHolder fills them from each object's
 * "name" and "banner" and sets the row's click action. getItemCount reads the list's current size,
 * so the list and the adapter's notifications must change together.
 */
package quanerel.vintage_camera.photo_editor.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.LinkedList;

import org.json.JSONObject;

import quanerel.vintage_camera.photo_editor.R;

/**
 * Rows of other apps, each with its name and banner. The list is the caller's own, so items it
 * adds show after notifyDataSetChanged. A row click opens the app's "store_link".
 */
public class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppHolder> {
    private final Context mContext;
    private final LinkedList<JSONObject> appList;

    public AppAdapter(Context context, LinkedList<JSONObject> appList) {
        this.mContext = context;
        this.appList = appList;
    }

    @NonNull
    @Override
    public AppHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with false gives the row its layout params without attaching it;
        // RecyclerView attaches it itself.
        return new AppHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AppHolder holder, int position) {
        final JSONObject app = appList.get(position);
        // optString yields an empty string for a missing key, so such a row shows no name instead
        // of throwing.
        holder.mNameText.setText(app.optString("name"));
        // Glide loads the banner URL asynchronously, and calling into on a recycled ImageView
        // replaces the load started for its previous row.
        Glide.with(mContext).load(app.optString("banner")).into(holder.mBannerImage);
        // A new listener is set on every bind, so a recycled row opens the link of the item it now
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when no installed app can open the link.
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.optString("store_link"))));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    class AppHolder extends RecyclerView.ViewHolder {
        final ImageView mBannerImage;
        final TextView mNameText;

        AppHolder(View itemView) {
            super(itemView);
            mBannerImage = itemView.findViewById(R.id.image);
            mNameText = itemView.findViewById(R.id.text_name);
        }
    }
}
