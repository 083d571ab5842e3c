// Stand-in for the native JniBitmapHolder library, rewritten in Java: holds a bitmap and rotates or mirrors it with android.graphics.Matrix.
package com.jni.bitmap_operations;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class JniBitmapHolder {
    private Bitmap mBitmap;
    /**
     * True once the held bitmap is a copy made here, which may then be recycled when replaced.
     */
    private boolean mOwned;

    public void storeBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mOwned = false;
    }

    public void rotateBitmapCw90() {
        transform(90, false);
    }

    public void rotateBitmap180() {
        transform(180, false);
    }

    public void rotateBitmapCcw90() {
        transform(270, false);
    }

    public void flipBitmapHorizontal() {
        transform(0, true);
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    private void transform(int degrees, boolean mirror) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        if (mirror) matrix.postScale(-1, 1);
        Bitmap result = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
        if (mOwned && result != mBitmap) mBitmap.recycle();
        mBitmap = result;
        mOwned = true;
    }
}
