/*
 * Pages through image files given as paths, with one zoomable SubsamplingScaleImageView per page.
 * instantiateItem inflates a page, loads the file at that position and returns the page view
 * itself as the key object. isViewFromObject compares views against that key, and destroyItem
 * removes them. No paging state is saved or restored.
 */
package quanerel.vintage_camera.photo_editor.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.util.ArrayList;

import quanerel.vintage_camera.photo_editor.R;

public class ViewImagePagerAdapter extends PagerAdapter {

    private Context mContext;

    private ArrayList<String> arrayList;

    private LayoutInflater mLayoutInflater;


    public ViewImagePagerAdapter(Context context,ArrayList<String> arrayList) {
        mContext = context;
        this.arrayList=arrayList;
        // Fetched once from the context and reused for every page.
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {


        View itemView = mLayoutInflater.inflate(R.layout.list_item_view_image2, container, false);

       SubsamplingScaleImageView imageView=itemView.findViewById(R.id.image);
       // Each path is wrapped as a file URI, so entries must be local file paths.
       imageView.setImage(ImageSource.uri(Uri.fromFile(new File(arrayList.get(position)))));
        // The page must be in the container before it is returned, and the returned view doubles
        // as the key destroyItem removes.
        container.addView(itemView, 0);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Parcelable saveState() {
        // Null means nothing is saved, so restoreState below has nothing to read.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }
}
