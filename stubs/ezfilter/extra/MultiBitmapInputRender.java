// Stand-in for EZFilter's multi-bitmap filter render (no GL here): keeps the extra input images (resource ids or bitmaps) its shader samples.
package ezfilter.extra;

import android.content.Context;
import android.graphics.Bitmap;

import ezfilter.core.FilterRender;

public class MultiBitmapInputRender extends FilterRender {
    protected Context mContext;
    protected int[] mResIds;
    protected Bitmap[] mBitmaps;

    public MultiBitmapInputRender(Context context, int[] resIds) {
        mContext = context;
        mResIds = resIds;
    }

    public void setImages(Context context, Bitmap[] bitmaps) {
        mContext = context;
        mBitmaps = bitmaps;
    }
}
