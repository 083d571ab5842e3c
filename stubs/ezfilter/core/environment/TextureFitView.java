// Stand-in for EZFilter's TextureFitView (no GL here): a View that draws the input bitmap scaled by its scale type and reports taps to a focus listener.
package ezfilter.core.environment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TextureFitView extends View {
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix mMatrix = new Matrix();
    private volatile Bitmap mBitmap;
    private FitViewHelper.ScaleType mScaleType = FitViewHelper.ScaleType.FIT_CENTER;
    private int mRotate90Degrees;
    private setfocusListener mFocusListener;

    public TextureFitView(Context context) {
        super(context);
    }

    public TextureFitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface setfocusListener {
        void focusListener(float focusX, float focusY);
    }

    public void setAutofocusListener(setfocusListener listener) {
        mFocusListener = listener;
    }

    public void setScaleType(FitViewHelper.ScaleType scaleType) {
        mScaleType = scaleType;
        postInvalidate();
    }

    /**
     * Kept for a camera preview, which this stand-in does not draw.
     */
    public void setRotate90Degrees(int times) {
        mRotate90Degrees = times;
    }

    /**
     * May be called off the main thread, as the pipeline is built on a worker.
     */
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        postInvalidate();
    }

    public void requestRender() {
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = mBitmap;
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) return;
        float sx = (float) getWidth() / bitmap.getWidth();
        float sy = (float) getHeight() / bitmap.getHeight();
        float scale = mScaleType == FitViewHelper.ScaleType.CENTER_CROP ? Math.max(sx, sy) : Math.min(sx, sy);
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        canvas.drawBitmap(bitmap, mMatrix, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
            if (mFocusListener != null) mFocusListener.focusListener(event.getX(), event.getY());
        }
        return true;
    }
}
