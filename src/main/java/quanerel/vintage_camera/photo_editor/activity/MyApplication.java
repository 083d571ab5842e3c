/*
 * Application object created before any activity, used to set up crash reporting, preferences and
 * the default Realm configuration. It also holds process-wide state that activities share: the ad
 * flag object that SplashActivity may replace, a processing counter, and the photo folder. The
 * folder is created lazily. getFolderFile returns null and ClearFolder does nothing until
 * MakeFolder has run once.
 */
package quanerel.vintage_camera.photo_editor.activity;

import android.app.Application;
import android.os.Environment;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;

import quanerel.vintage_camera.photo_editor.util.RealmMigrationClass;
import quanerel.vintage_camera.photo_editor.util.Settings;
import quanerel.vintage_camera.photo_editor.util.VintageCameraAdClass;

public class MyApplication extends Application {


    private File Folder_file;

    public File getFolderFile() {
        return Folder_file;
    }

    /**
     * Starts as a default instance; SplashActivity overwrites it with the flags read from
     * Firebase, and later activities read whatever is here when they start.
     */
    public VintageCameraAdClass vintageCameraAdClass = new VintageCameraAdClass();
    public int processingCount;

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());

        Settings.CreatePref(getApplicationContext());

        Realm.init(this);
        // The database file is opened at schema version 1. RealmMigrationClass is applied when an
        // existing file has an older version, so a schema change needs both a higher number here
        // and a matching migration step.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .name("vintage.realm")
                .schemaVersion(1)
                .migration(new RealmMigrationClass())
                .build());

    }


    public void MakeFolder() {
        if (Folder_file == null)
            Folder_file = new File(Environment.getExternalStorageDirectory(), "VINTAGE_CAM");

        if (!Folder_file.exists()) {
            // mkdir creates only the last path level and its result is not checked, so the folder
            // can still be missing afterwards.
            Folder_file.mkdir();
        }
    }


    public void ClearFolder() {
        if (Folder_file != null) {
            // The folder itself is deleted along with its contents, so MakeFolder is needed to
            // recreate it empty.
            DeleteFile(Folder_file);
            MakeFolder();
        }
    }

    // Recursively deletes the given file or directory with all its contents
    private void DeleteFile(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            int count = files.length;
            for (int j = 0; j < count; j++) {
                File child = files[j];
                if (child.isDirectory())
                    DeleteFile(child);
                else
                    child.delete();
            }
        }

        file.delete();
    }

}
