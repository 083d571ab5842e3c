/*
 * Lists DustType entries as numbered rows with an icon and keeps one of them selected. Tapping a
 * row clears the selected and slider flags on every entry, then sets both on the tapped one. It
 * then redraws the whole list and reports the position to the listener set through
 * setItemClickListener. Row state lives in the DustType objects of the caller's list, so the
 * adapter and the caller share it. isCheck decides whether binding updates the slider image
 * visibility.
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
import quanerel.vintage_camera.photo_editor.Render.DustType;

public class DustAdapter extends RecyclerView.Adapter<DustAdapter.EffectViewHolder> {

    private Context mContext;

    private List<DustType> mDustType_List;
    /**
     * Public flag, true by default; while true, onBindViewHolder leaves the slider image
     * visibility as the layout or an earlier binding left it.
     */
    public boolean isCheck = true;


    public DustAdapter(Context mContext, List<DustType> mDustType_List) {
        this.mContext = mContext;
        this.mDustType_List = mDustType_List;
    }

    /**
     * Null until setItemClickListener is called; taps still update selection without it.
     */
    private DustAdapter.addItemClick mItemClick = null;

    @NonNull
    @Override
    public DustAdapter.EffectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same row layout as LightLeakAdapter, which holds all four bound views.
        return new DustAdapter.EffectViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_light_leak, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DustAdapter.EffectViewHolder holder, int position) {
        DustType dustType = mDustType_List.get(position);

        // Rows are labelled from one, so position 0 shows "1".
        holder.mNameText.setText("" + (position + 1));
        holder.mImage.setImageResource(dustType.getIconImg());

        if (dustType.getIsSelected()) {
            holder.mRootLayout.setBackgroundResource(R.drawable.background_list_item_selected);
        } else
            holder.mRootLayout.setBackgroundResource(R.drawable.background_list_item);

        if (!isCheck) {
            if (dustType.getSliderbtn())
                holder.mSliderImage.setVisibility(View.VISIBLE);
            else
                holder.mSliderImage.setVisibility(View.GONE);
        }

        holder.mRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The loop also clears the tapped entry, so after the next lines it ends with
                // selected and slider both true and every other entry with both false.
                for (DustType dustType : mDustType_List) {
                    dustType.setIsSelected(false);
                    dustType.setSliderbtn(false);
                }
                dustType.setIsSelected(true);

                if (!dustType.getSliderbtn())
                    dustType.setSliderbtn(true);


                // Only model flags changed, so rebinding every row is what moves the highlight and
                // slider image.
                DustAdapter.this.notifyDataSetChanged();
                if (mItemClick != null) {
                    // position is the value captured when this row was bound.
                    mItemClick.OnItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDustType_List.size();
    }

    public void setItemClickListener(DustAdapter.addItemClick addItemClick) {
        this.mItemClick = addItemClick;

    }

    /**
     * Ids equal the row index, so row 3 reports id 3.
     */
    public long getItemId(int position) {
        return position;
    }

    public interface addItemClick {
        public void OnItemClick(int position);
    }

    class EffectViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView mImage;

        @BindView(R.id.text_name)
        TextView mNameText;

        @BindView(R.id.layout_root)
        View mRootLayout;

        @BindView(R.id.image_slider)
        ImageView mSliderImage;

        public EffectViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields through the matching ViewBinding class.
            ButterKnife.bind(this, itemView);
        }
    }
}
