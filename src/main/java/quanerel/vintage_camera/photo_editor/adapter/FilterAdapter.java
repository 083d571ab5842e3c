/*
 * Lists FilterType entries as rows, each showing its short name on a background taken from the
 * entry. Only one entry is selected at a time. A tap clears the selected and slider flags on all
 * entries and sets both on the tapped one. It then rebinds every row and passes the position to
 * the listener registered with setItemClickListener. The flags are stored in the caller's
 * FilterType objects, so selection survives rebinding and is visible to the caller.
 */
package quanerel.vintage_camera.photo_editor.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import quanerel.vintage_camera.photo_editor.R;
import quanerel.vintage_camera.photo_editor.Render.FilterType;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.EffectViewHolder> {

    private Context mContext;
    private List<FilterType> filterTypeList;
    /**
     * Defaults to true; only when false does binding show or hide the slider image from the
     * entry's slider flag.
     */
    public boolean isCheck = true;

    public FilterAdapter(Context context, List<FilterType> filterTypeList) {
        this.mContext = context;
        this.filterTypeList = filterTypeList;
    }

    /**
     * Optional; when null, a tap changes selection but reports nothing.
     */
    private FilterAdapter.SetItemClick setItemClick = null;

    @NonNull
    @Override
    public FilterAdapter.EffectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterAdapter.EffectViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FilterAdapter.EffectViewHolder holder, int position) {
        FilterType filterType = filterTypeList.get(position);
        holder.mNameText.setText(filterType.getShortName());
        // getIconColor supplies a resource id, applied as the name text's background.
        holder.mNameText.setBackgroundResource(filterType.getIconColor());

        if (filterType.getSelected())
            holder.mRootLayout.setBackgroundResource(R.drawable.background_list_item_selected);
        else
            holder.mRootLayout.setBackgroundResource(R.drawable.background_list_item);

        if (!isCheck) {
            if (filterType.getSlidebtn())
                holder.mSliderImage.setVisibility(View.VISIBLE);
            else
                holder.mSliderImage.setVisibility(View.GONE);
        }

        holder.mRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tapped entry is cleared here too, so the next lines leave it as the only
                // entry with selected and slider set.
                for (FilterType effectType : filterTypeList) {
                    effectType.setSelected(false);
                    effectType.setSlidebtn(false);
                }
                filterType.setSelected(true);

                if (!filterType.getSlidebtn())
                    filterType.setSlidebtn(true);

                // Redraws every row so the old highlight and slider image are removed and the new
                // ones shown.
                FilterAdapter.this.notifyDataSetChanged();
                if (setItemClick != null) {
                    // Reports the position captured at bind time.
                    setItemClick.OnItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return filterTypeList.size();
    }

    public void setItemClickListener(FilterAdapter.SetItemClick setItemClick) {
        this.setItemClick = setItemClick;

    }

    /**
     * Returns the row index as the id, so row 5 has id 5.
     */
    public long getItemId(int position) {
        return position;
    }


    public interface SetItemClick {
        public void OnItemClick(int position);
    }

    class EffectViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_name)
        TextView mNameText;

        @BindView(R.id.layout_root)
        View mRootLayout;

        @BindView(R.id.image_slider)
        ImageView mSliderImage;

        public EffectViewHolder(View itemView) {
            super(itemView);
            // Assigns the annotated fields through the matching ViewBinding class.
            ButterKnife.bind(this, itemView);
        }
    }
}
