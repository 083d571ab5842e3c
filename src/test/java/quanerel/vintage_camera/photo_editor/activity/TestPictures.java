package quanerel.vintage_camera.photo_editor.activity;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;

import butterknife.internal.DebouncingOnClickListener;

import io.realm.RealmResults;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import quanerel.vintage_camera.photo_editor.Render.FilterType;
import quanerel.vintage_camera.photo_editor.model.Picture;
import quanerel.vintage_camera.photo_editor.model.PictureNewSettings;
import quanerel.vintage_camera.photo_editor.util.RealmDB;
import quanerel.vintage_camera.photo_editor.util.Settings;
import quanerel.vintage_camera.photo_editor.util.Utils;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared setup of the camera, import, gallery and viewer tests: a device with two cameras, real
 * JPEG files and pictures stored as CameraActivity.saveBitmap stores them.
 */
class TestPictures {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Grants what CameraActivity asks for; camera 0 faces back, camera 1 front. */
    static void cameras() {
        // ButterKnife drops clicks until a posted runnable runs; a test that ended without idling leaves it so.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
    }

    static File jpeg(File file, int color) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * The app's database, emptied: Settings keeps one store for the whole JVM. FileProvider's
     * static cache keeps an earlier test's folders too, so it is dropped as a new process would.
     */
    static RealmDB emptyDb() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        Settings.initRealmDatabase(app());
        RealmDB db = Settings.getDataBase();
        if (!db.isOpen()) {
            db.OpenDB();
        }
        final RealmResults<Picture> all = db.getCreationDateData();
        db.runInTransaction(() -> {
            for (Picture picture : new ArrayList<>(all)) {
                picture.deleteFromRealm();
            }
        });
        return db;
    }

    /** Three JPEG files (unfiltered, filtered, cover) and both records, created at the given time. */
    static Picture store(RealmDB db, long id, long created) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor((int) (0xFF000000L | id * 7919));
        String uuid = "T" + id;
        File file = Utils.getFile(app(), uuid, bitmap, false);
        File filtered = Utils.getFile(app(), uuid, bitmap, true);
        File cover = Utils.getFile(app(), uuid + "_COVER", bitmap, true);
        Picture picture = new Picture(id, file.getAbsolutePath(), filtered.getAbsolutePath(), cover.getAbsolutePath(), null);
        picture.setCreationDate(new Date(created));
        PictureNewSettings settings = new PictureNewSettings();
        settings.setID(id);
        settings.setFilterId(FilterType.values()[1].getfilterTypeIndex());
        settings.setImageDate(new Date(created));
        db.setModel(picture, settings);
        return picture;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Idles the main looper (and its clock, for layout) until the condition holds, for at most 5 s. */
    static boolean until(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return condition.getAsBoolean();
    }

    /** Presses a button of the latest (support) AlertDialog. */
    static void answer(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static final int YES = DialogInterface.BUTTON_POSITIVE;
    static final int NO = DialogInterface.BUTTON_NEGATIVE;
}
