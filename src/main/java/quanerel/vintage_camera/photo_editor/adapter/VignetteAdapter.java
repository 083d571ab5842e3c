/*
 * Lists vignette choices as numbered thumbnails in a RecyclerView and marks only the tapped one
 * after a click. Each VignetteType carries select and adjust flags, which onBindViewHolder reads
 * to pick the row background and the slider icon. A row click rewrites those flags across the
 * whole list, rebinds every row, and then reports the tapped position to the registered
 * AddOnClick.
 */
package quanerel.vintage_camera.photo_editor.adapter;

import android.content.Context;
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
import quanerel.vintage_camera.photo_editor.Render.VignetteType;

public class VignetteAdapter extends RecyclerView.Adapter<VignetteAdapter.EffectViewHolder> {

    /**
     * While true, binding leaves the slider icon's visibility as the layout or an earlier bind set
     * it; only when false does the adjust flag show or hide it.
     */
    public boolean isCheck = true;
    private Context mContext;
    private List<VignetteType> vignetteTypeList;
    private AddOnClick mAddOnClick = null;

    public VignetteAdapter(Context context, List<VignetteType> vignetteTypeList) {
        mContext = context;
        this.vignetteTypeList = vignetteTypeList;
    }

    @Override
    public EffectViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_light_leak, parent, false);
        return new EffectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EffectViewHolder holder, final int position) {

        final VignetteType vignetteType = vignetteTypeList.get(position);

        // Rows are labelled from one, so position 0 shows "1" and position 4 shows "5".
        holder.mNameText.setText("" + (position + 1));
        holder.mImage.setImageResource(vignetteType.getvignetteImage());
        if (vignetteType.getIsSelect()) {
            holder.mRootLayout.setBackgroundResource(R.drawable.background_list_item_selected);
        } else {
            holder.mRootLayout.setBackgroundResource(R.drawable.background_list_item);
        }

        if (!isCheck) {
            if (vignetteType.getIsAdjust()) {
                holder.mSliderImage.setVisibility(View.VISIBLE);
            } else {
                holder.mSliderImage.setVisibility(View.GONE);
            }
        }

        holder.mRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing both flags on every item first means that after the click the tapped
                // item is the only one selected and adjusted.
                for (VignetteType type : vignetteTypeList) {
                    type.setIsSelect(false);
                    type.setIsAdjust(false);
                }
                vignetteType.setIsSelect(true);
                if (!vignetteType.getIsAdjust()) {
                    vignetteType.setIsAdjust(true);
                }
                // Every row is rebound because the previously selected row, wherever it is, must
                // lose its highlight too; the listener then gets the position captured when this
                // row was bound.
                notifyDataSetChanged();
                if (mAddOnClick != null) {
                    mAddOnClick.onclick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return vignetteTypeList.size();
    }

    public void SetItemClickListener(AddOnClick AddOnClick) {
        this.mAddOnClick = AddOnClick;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface AddOnClick {
        void onclick(int id);
    }

    class EffectViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView mImage;
        @BindView(R.id.image_slider)
        ImageView mSliderImage;
        @BindView(R.id.text_name)
        TextView mNameText;
        @BindView(R.id.layout_root)
        View mRootLayout;

        public EffectViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
