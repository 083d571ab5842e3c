package quanerel.vintage_camera.photo_editor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.View;

/**
 * Transparent layer over the preview that marks a tap focus: a white ring while focusing, green
 * when focus succeeded and red when it failed, cleared a moment later. It takes no touches, so
 * taps reach the preview below.
 */
public class TapGestureLayout extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private PointF mPoint;

    private final Runnable mClear = new Runnable() {
        @Override
        public void run() {
            mPoint = null;
            invalidate();
        }
    };

    public TapGestureLayout(Context context) {
        super(context);
        mRadius = 36 * context.getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRadius / 12);
    }

    public void onFocusStart(PointF point) {
        removeCallbacks(mClear);
        mPoint = point;
        mPaint.setColor(Color.WHITE);
        invalidate();
    }

    public void onFocusEnd(boolean success) {
        if (mPoint == null) {
            return;
        }
        mPaint.setColor(success ? Color.GREEN : Color.RED);
        invalidate();
        postDelayed(mClear, 800);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPoint != null) {
            canvas.drawCircle(mPoint.x, mPoint.y, mRadius, mPaint);
        }
    }
}
