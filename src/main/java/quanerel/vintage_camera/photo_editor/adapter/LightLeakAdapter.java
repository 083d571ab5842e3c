/*
 * Lists LightLeakType entries as numbered rows with their image and keeps exactly one selected
 * after any tap. A tap resets the selected and slider flags of every entry and sets both on the
 * tapped entry. It then rebinds the whole list and forwards the position to the callback given to
 * setItemClickListener. The adapter draws from flags kept in the caller's LightLeakType objects,
 * so the caller sees the same selection. isCheck chooses whether binding touches the slider image.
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
import quanerel.vintage_camera.photo_editor.Render.LightLeakType;

public class LightLeakAdapter extends RecyclerView.Adapter<LightLeakAdapter.EffectViewHolder> {

    private Context mContext;
    private List<LightLeakType> lightLeakTypes;
    /**
     * True by default; while true, binding leaves the slider image visibility untouched, so it
     * stays as the layout or the previous binding left it.
     */
    public boolean isCheck = true;

    public LightLeakAdapter(Context context, List<LightLeakType> lightLeakTypes) {
        this.mContext = context;
        this.lightLeakTypes = lightLeakTypes;
    }

    /**
     * Stays null until setItemClickListener is called; a null value skips only the report, not the
     * selection change.
     */
    private LightLeakAdapter.SetItemClick setItemClick = null;
    @NonNull
    @Override
    public LightLeakAdapter.EffectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LightLeakAdapter.EffectViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_light_leak, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LightLeakAdapter.EffectViewHolder holder, int position) {
            LightLeakType lightLeakType= lightLeakTypes.get(position);

            // Labels count from one: position 2 shows "3".
            holder.mNameText.setText("" + (position + 1));
            holder.mImage.setImageResource(lightLeakType.getImage());

            if(lightLeakType.getSelect())
            {
                holder.mRootLayout.setBackgroundResource(R.drawable.background_list_item_selected);
            }else
                holder.mRootLayout.setBackgroundResource(R.drawable.background_list_item);

            if (!isCheck) {
                if (lightLeakType.getSliderBtn())
                    holder.mSliderImage.setVisibility(View.VISIBLE);
                else
                    holder.mSliderImage.setVisibility(View.GONE);
            }

            holder.mRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Resets the tapped entry as well, so after the next lines only the tapped
                    // entry has selected and slider set.
                    for (LightLeakType type : lightLeakTypes) {
                        type.setSelect(false);
                        type.setSliderBtn(false);
                    }
                    lightLeakType.setSelect(true);

                    if (!lightLeakType.getSliderBtn())
                        lightLeakType.setSliderBtn(true);


                    // A full rebind is needed because only the model changed; without it the old
                    // highlight would remain on screen.
                    LightLeakAdapter.this.notifyDataSetChanged();
                    if (setItemClick != null) {
                        // position is fixed when the row was bound.
                        setItemClick.OnItemClick(position);
                    }
                }
            });
    }

    @Override
    public int getItemCount() {
        return lightLeakTypes.size();
    }

    public void setItemClickListener(LightLeakAdapter.SetItemClick setItemClick) {
        this.setItemClick = setItemClick;

    }

    /**
     * The id is the row index, so row 0 has id 0.
     */
    public long getItemId(int position) {
        return position;
    }

    public interface SetItemClick {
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
            // Assigns the annotated fields through the matching ViewBinding class.
            ButterKnife.bind(this, itemView);
        }
    }
}
