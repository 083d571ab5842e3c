/*
 * Wraps the support library's permission check and request for the camera and write storage. The
 * has methods only check. The request is asynchronous, and its answer reaches the activity's
 * onRequestPermissionsResult under REQUEST_CAMERA.
 */
package quanerel.vintage_camera.photo_editor.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionHelper {
    /**
     * Any code but 9999, which CameraActivity keeps for its combined storage and camera request.
     */
    private static final int REQUEST_CAMERA = 1;

    public static boolean hasWriteStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasCameraPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * With withStorage true, write-storage access is asked for in the same request.
     */
    public static void requestCameraPermission(Activity activity, boolean withStorage) {
        // Both permissions go in one array, so a single result callback covers camera and storage
        // together.
        String[] permissions = withStorage
                ? new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                : new String[]{Manifest.permission.CAMERA};
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CAMERA);
    }
}
