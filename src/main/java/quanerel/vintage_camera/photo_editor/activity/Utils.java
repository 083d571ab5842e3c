/*
 * Gives static file helpers for photos. getFile compresses a bitmap to a full-quality JPEG and
 * writes it under a "VintageCam" folder in the app's own external pictures directory.
 * SaveImageToast copies a file into the public pictures directory under the same folder name, asks
 * the media scanner to index it, and reports the result in a toast. getDate and getTimestamp
 * format dates for display and for file names, and getProviderUri wraps a path as a FileProvider
 * content URI.
 */
package quanerel.vintage_camera.photo_editor.activity;

import android.annotation.SuppressLint;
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
     * Copies src into dst in 1 KB chunks. Errors are printed and rethrown, so a partial copy is
     * not taken for a full one, and both streams are closed either way.
     */
    private static void copyFile(File src, File dst) throws IOException {
        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        try {
            inStream = new FileInputStream(src);
            outStream = new FileOutputStream(dst);

            byte[] buffer = new byte[1024];
            int length;
            //copy the file content in bytes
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
     * Ensures the public Pictures/VintageCam folder exists, creates a file there with the source's
     * name, then copies the bytes in; an existing file of that name is overwritten by the copy.
     */
    private static File saveFile(File sourceFile) throws IOException {
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.
                DIRECTORY_PICTURES), "VintageCam/");
        if (!directory.exists())
            directory.mkdirs();
        /*Creating new file to store the file*/
        File newFile = new File(directory, sourceFile.getName());
        newFile.createNewFile();
        /*Copy the file content*/
        copyFile(sourceFile, newFile);
        return newFile;

    }

    /**
     * A null date gives an empty string; otherwise the pattern gives day, short month name, year,
     * then 24-hour time.
     */
    public static String getDate(Date date) {
        if (date == null)
            return "";
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy, HH:mm");
        return sdf.format(date);
    }


    /**
     * Any IOException from the copy skips the scan and shows the exception message in place of the
     * success toast.
     */
    public static void SaveImageToast(String filePath, Context context) {
        try {
            File temp = new File(filePath);
            File processedfile = saveFile(temp);
            ScanFile(Uri.fromFile(processedfile), context, processedfile);
            Toast.makeText(context, R.string.photo_saved, Toast.LENGTH_SHORT).show();

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both the scan-file broadcast and MediaScannerConnection.scanFile are used for the same file;
     * the completion callback only logs the path and the new content URI.
     */
    private static void ScanFile(Uri uri, Context context, File file) {
        if (uri != null) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            context.sendBroadcast(mediaScanIntent.setData(uri));
            MediaScannerConnection.scanFile(context, new String[]{file.toString()},
                    null, new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });
        }
    }

    /**
     * Unlike saveFile, this folder is inside the app's own external files area, and mkdirs is
     * harmless when it already exists.
     */
    private static File MakeFolder(Context context) {
        File mediaStorageDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "VintageCam");
        mediaStorageDir.mkdirs();
        return mediaStorageDir;
    }

    /**
     * Underscores separate every field, so the result contains no spaces or colons and can go
     * straight into a file name.
     */
    public static String getTimestamp() {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf1 =
                new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        return sdf1.format(new Date());
    }

    /**
     * Writes the bytes to pictureFile and returns the file, or null when writing failed.
     */
    private static File writeFile(byte[] data, File pictureFile) {
        try {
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

    public static File getFile(Context context, String filename, Bitmap finalBitmap, boolean filtered) {
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        // Quality 100 keeps the JPEG at full quality; the whole image is held in memory as bytes
        // before writeImageFile writes it.
        finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bs);
        byte[] byteArray = bs.toByteArray();
        return writeImageFile(context, filename, byteArray, filtered);
    }

    private static File writeImageFile(Context context, String filename, byte[] bytes, boolean filtered) {
        File mediaStorageDir = MakeFolder(context);
        // For filename "abc" with filtered true, the name is "Vintageabc_FN.jpg". Otherwise it is
        // "Vintageabc.jpg".
        File mypath = new File(mediaStorageDir, "Vintage" + filename + (filtered ? "_FN" : "") + ".jpg");
        return writeFile(bytes, mypath);
    }

    /**
     * getUriForFile requires an authority declared for a FileProvider and a path covered by its
     * configured paths, otherwise it throws IllegalArgumentException.
     */
    public static Uri getProviderUri(Activity act, String url) {
        File file = new File(url);
        return FileProvider.getUriForFile(act, "quanerel.vintage_camera.photo_editor.provider", file);
    }
}
