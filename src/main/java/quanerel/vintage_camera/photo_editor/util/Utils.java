/*
 * Static helpers for saving photos. getFile compresses a Bitmap to JPEG and writes it into a
 * VintageCam folder under the app's external pictures directory, naming it from img and filtered.
 * SaveImageToast copies an existing file into the public Pictures/VintageCam folder, asks the
 * media scanner to index it and reports the result with a toast. getTimestamp and getDate format
 * dates, and getProviderUri turns a path into a content Uri through the app's FileProvider
 * authority.
 */
package quanerel.vintage_camera.photo_editor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import quanerel.vintage_camera.photo_editor.R;

public class Utils {

    /**
     * Copies src to dst in 1024-byte chunks until read returns 0 or -1. Errors are printed and
     * rethrown, and both streams are closed either way.
     */
    private static void copyFile(File src, File dst) throws IOException {
        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        try {

            inStream = new FileInputStream(src);
            outStream = new FileOutputStream(dst);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inStream.read(buffer)) > 0) {
                outStream.write(buffer, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (inStream != null) inStream.close();
            if (outStream != null) outStream.close();
        }
    }


    /**
     * Keeps the source file's name, so saving a file with the same name again overwrites the
     * earlier copy. The results of mkdirs and createNewFile are not checked; a failure shows up as
     * the IOException from copyFile.
     */
    private static File saveFile(File sourceFile) throws IOException {
        File destinationFile;
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "VintageCam/");

        if (!directory.exists()) {
            directory.mkdirs();
        }
        destinationFile = new File(directory, sourceFile.getName());
        destinationFile.createNewFile();

        copyFile(sourceFile, destinationFile);
        return destinationFile;
    }

    public static String getDate(java.util.Date date) {
        if (date == null)
            return "";

        // HH is the 24-hour clock, so an afternoon time such as 14:30 keeps its hour.
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy, HH:mm");
        return format.format(date);
    }

    /**
     * Does nothing when uri is null. Both the broadcast and scanFile ask the media scanner to
     * index the file, and the callback only logs.
     */
    private static void ScanFile(Uri uri, Context context, File file) {
        if (uri != null) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            context.sendBroadcast(mediaScanIntent);

            MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {

                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });
        }
    }


    /**
     * Uses app-specific external storage, unlike saveFile, which writes to the public Pictures
     * folder. mkdirs runs on every call and has no effect once the folder exists.
     */
    private static File MakeFolder(Context context) {
        File mediaStorageDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "VintageCam");
        mediaStorageDir.mkdirs();

        return mediaStorageDir;
    }


    /**
     * The fields are zero-padded and separated by underscores, largest unit first, so names built
     * from this sort in time order.
     */
    public static String getTimestamp() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        return formatter.format(new Date());
    }

    /**
     * Returns pictureFile, or null when the write failed. Errors are printed.
     */
    private static File writeFile(byte[] data, File pictureFile) {

        try {
            // If opening the stream throws FileNotFoundException, the outer IOException handler
            // catches it. Write errors are caught by the inner handlers, and once the stream is
            // open it is closed in every case.
            FileOutputStream fos = new FileOutputStream(pictureFile);

            try {
                fos.write(data);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }


        return pictureFile;
    }


    public static File getFile(Context c, String img, Bitmap photo, boolean filtered) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Quality 100 gives the largest JPEG, and the whole encoded image is held in memory before
        // it is written.
        photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        byte[] data = bytes.toByteArray();

        return writeToFolder(c, img, data, filtered);

    }

    private static File writeToFolder(Context context, String img, byte[] data, boolean filtered) {

        File folder = MakeFolder(context);
        // For example, img "X" with filtered true gives "VintageX_FN.jpg". Reusing the same img
        // overwrites the earlier file.
        File pictureFile = new File(folder, "Vintage" + img + (filtered ? "_FN" : "") + ".jpg");
        return writeFile(data, pictureFile);
    }


    /**
     * Any IOException, such as a missing source file, is shown as a toast with its message in
     * place of the saved message.
     */
    public static void SaveImageToast(String image, Context context) {
        try {
            File file = new File(image);

            File savedFile = saveFile(file);
            Uri imageUri = Uri.fromFile(savedFile);

            ScanFile(imageUri, context, savedFile);

            Toast.makeText(context, R.string.photo_saved, Toast.LENGTH_SHORT).show();

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();

        }
    }

    public static Uri getProviderUri(Activity activity, String image) {
        // The authority string must match the FileProvider the app declares, or getUriForFile
        // throws.
        return FileProvider.getUriForFile(activity, "quanerel.vintage_camera.photo_editor.provider", new File(image));
    }

}
