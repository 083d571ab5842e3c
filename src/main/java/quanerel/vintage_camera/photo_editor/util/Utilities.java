/*
 * Static helpers: a network connectivity check, copying a stream into a file, rotating or flipping
 * a bitmap through the native JniBitmapHolder, and a generic error toast.
 */
package quanerel.vintage_camera.photo_editor.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.widget.Toast;

import com.jni.bitmap_operations.JniBitmapHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import quanerel.vintage_camera.photo_editor.R;

public class Utilities {

    public static String BASE_URL = "http://www.photo-backend.example";

    /**
     * A null context returns false. Otherwise the result is true only if an active network exists
     * and reports connected, using the application context to get the service.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null)
            return false;
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return !(cm == null || cm.getActiveNetworkInfo() == null) && cm.getActiveNetworkInfo().isConnected();
    }


    /**
     * Copies in 1 KB chunks until read returns -1 at end of stream. Errors reach the caller, and
     * both streams are closed either way.
     */
    public static void writeToFile(InputStream inputStream, File outFile) throws IOException {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outFile);
            int c;
            byte[] b = new byte[1024];
            // The test is "> 0", so a read that returns 0 bytes also ends the copy.
            while ((c = inputStream.read(b)) > 0)
                out.write(b, 0, c);
        } finally {
            inputStream.close();
            if (out != null) out.close();
        }
    }

    /**
     * Rotation 0 without flip returns the same bitmap untouched. Angles other than 90, 180 and 270
     * apply no rotation, though flip still applies. The flip runs after the rotation, so 90 with
     * flip turns the image clockwise and then mirrors it left to right.
     */
    public static Bitmap changeBitmapOrientation(int rotation, Bitmap bmp, boolean flip) {

        if (rotation == 0 && !flip) {
            return bmp;
        }
        JniBitmapHolder jniBitmapHolder = new JniBitmapHolder();
        jniBitmapHolder.storeBitmap(bmp);
        if (rotation == 90) {
            jniBitmapHolder.rotateBitmapCw90();
        } else if (rotation == 180) {
            jniBitmapHolder.rotateBitmap180();
        } else if (rotation == 270) {
            jniBitmapHolder.rotateBitmapCcw90();
        }
        if (flip) {
            jniBitmapHolder.flipBitmapHorizontal();

        }
        return jniBitmapHolder.getBitmap();
    }

    /**
     * Shows the short toast R.string.text_an_error; the activity is the toast's context.
     */
    public static void showErrorToast(Activity mActivity) {
        Toast.makeText(mActivity, R.string.text_an_error, Toast.LENGTH_SHORT).show();
    }
}
