/*
 * Drives the camera screen end to end under Robolectric. The JpegCamera shadow replaces
 * Camera.takePicture: each shutter counts a shot and hands the jpeg callback a synthetic frame
 * that setUp builds, red over blue. setUp also resets the app's static Settings, because every
 * test shares them. Each test clicks or keys a CameraActivity, then waitForSaves polls the
 * application's processingCount until background saves end, and newest reads the top gallery
 * record. The shadow's static fields persist between tests, so setUp resets them; hold must be set
 * before a capture for held to defer it.
 */
package quanerel.vintage_camera.photo_editor.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import io.realm.RealmResults;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import quanerel.vintage_camera.photo_editor.R;
import quanerel.vintage_camera.photo_editor.model.Picture;
import quanerel.vintage_camera.photo_editor.model.PictureNewSettings;
import quanerel.vintage_camera.photo_editor.util.RealmDB;
import quanerel.vintage_camera.photo_editor.util.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CaptureTest.JpegCamera.class)
public class CaptureTest {

    /**
     * Robolectric's camera hands the jpeg callback real JPEG bytes: a 1280x720 frame, red over blue.
     */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * Bytes delivered on every shot; setUp encodes them once per test.
         */
        static byte[] jpeg;
        /**
         * Counts takePicture calls that reached the camera, so tests can tell a blocked or delayed
         * shutter from a real one.
         */
        static int shots;
        /** Set, a capture stays running until the test runs this. */
        static Runnable held;
        /**
         * When true, takePicture only stores the delivery in held, which leaves the capture in
         * progress.
         */
        static boolean hold;
        @RealObject
        Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpg) {
            shots++;
            // Overwritten on each shot, so held only ever keeps the latest deferred capture.
            held = () -> jpg.onPictureTaken(jpeg, camera);
            if (!hold) held.run();
        }
    }

    private MyApplication app;

    @Before
    public void setUp() {
        // The cast exposes processingCount, which waitForSaves and the tests read.
        app = (MyApplication) RuntimeEnvironment.getApplication();
        TestPictures.cameras();
        Bitmap frame = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(frame);
        // The clip limits the next drawColor to the top 360 rows. The frame is therefore red on
        // top and blue below, and pixel colours later reveal any crop, rotation or mirroring.
        canvas.clipRect(0, 0, 1280, 360);
        canvas.drawColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 90 only approximates the colours, which is why the checks use thresholds
        // above 200 rather than exact values.
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        JpegCamera.jpeg = out.toByteArray();
        JpegCamera.shots = 0;
        JpegCamera.hold = false;
        // Settings are global and static, so each of these is set on every run; values changed by
        // one test must not leak into the next.
        Settings.setAUTO_SAVE_PHOTOS(true);
        Settings.setSTAMP_ACTIVE(true);
        Settings.set3D_EFFECT(false);
        Settings.setMIRROR_FEATURE(true);
        Settings.setASPECT_RATIO(0);
        Settings.setTimerCount(0);
        Settings.setDUST_EFFECT(true);
        Settings.setLIGHTLEAK_EFFECT(true);
    }

    @Test
    public void shutterSavesThreeFilesAndTheRecordWithAPublicCopy() {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        RecyclerView filters = activity.findViewById(R.id.list_filter);
        // Filter position 2 is what the stored filterId is later checked against.
        filters.findViewHolderForAdapterPosition(2).itemView.performClick();
        activity.findViewById(R.id.button_capture).performClick();
        // The shot count can be checked before waiting, because with hold off the shadow delivers
        // synchronously inside the click.
        assertEquals(1, JpegCamera.shots);
        waitForSaves();

        Picture picture = newest();
        File plain = new File(picture.getUrlNoFilter());
        File filtered = new File(picture.getUri());
        File cover = new File(picture.getThumbnailUrl());
        assertTrue(plain.exists() && filtered.exists() && cover.exists());
        assertFalse(plain.equals(filtered));
        // The ratio button shows 4:3, so the 1280x720 frame is cut to its centred 960x720.
        Bitmap shot = BitmapFactory.decodeFile(plain.getPath());
        // A 4:3 crop at height 720 gives 720 * 4 / 3 = 960 wide, taking (1280 - 960) / 2 = 160
        // columns off each side.
        assertEquals(960, shot.getWidth());
        assertEquals(720, shot.getHeight());
        // (480, 100) lies in the red top half and (480, 620) in the blue bottom half, so the
        // back-camera shot is neither rotated nor flipped.
        assertTrue(Color.red(shot.getPixel(480, 100)) > 200 && Color.blue(shot.getPixel(480, 620)) > 200);
        assertEquals(960, BitmapFactory.decodeFile(filtered.getPath()).getWidth());
        assertEquals(400, BitmapFactory.decodeFile(cover.getPath()).getWidth());
        // With AUTO_SAVE_PHOTOS on, a public copy is expected in Pictures/VintageCam under the
        // filtered file's name.
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "VintageCam/" + filtered.getName());
        assertTrue(copy.exists());

        PictureNewSettings settings = Settings.getDataBase().getInstance().getPictureSettings(picture.getId());
        assertEquals(Integer.valueOf(2), settings.getFilterId());
        // STAMP_ACTIVE was set in setUp, so the date stamp is recorded on; 3D was set off.
        assertTrue(settings.getShowDate());
        assertFalse(settings.getIs3D());
        assertEquals(0.5f, settings.getVignetteStrength(), 0f);
        assertTrue(settings.getImageDate() != null && settings.getVignetteId() != null);
    }

    @Test
    public void timerShotFromTheFrontCameraComesAfterTheCountdownMirrored() {
        // With a timer count of 1, the countdown starts at "3" and the shot fires 3000 ms later.
        Settings.setTimerCount(1);
        Settings.setDUST_EFFECT(false);
        Settings.setLIGHTLEAK_EFFECT(false);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        activity.findViewById(R.id.button_switch_camera).performClick();
        // ButterKnife takes one click per frame.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.button_capture).performClick();
        Dialog countdown = ShadowDialog.getLatestDialog();
        assertTrue(countdown.isShowing());
        assertEquals("3", ((TextView) ((ViewGroup) countdown.findViewById(android.R.id.content)).getChildAt(0)).getText());
        // At 2900 ms no picture has been taken; the next 100 ms reach 3000 ms, and only then is
        // the shot taken and the dialog closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(0, JpegCamera.shots);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(countdown.isShowing());
        assertEquals(1, JpegCamera.shots);
        waitForSaves();

        // With those toggles off, no dust or light leak.
        Picture picture = newest();
        PictureNewSettings settings = Settings.getDataBase().getInstance().getPictureSettings(picture.getId());
        assertEquals(Integer.valueOf(0), settings.getDustId());
        assertEquals(Integer.valueOf(0), settings.getLightLeakId());
        // Front frames are turned upright (red side left), then mirrored: blue left, red right.
        Bitmap shot = BitmapFactory.decodeFile(picture.getUrlNoFilter());
        // The upright front shot's width is the frame's 720 height.
        assertEquals(720, shot.getWidth());
        assertTrue(Color.blue(shot.getPixel(100, 640)) > 200 && Color.red(shot.getPixel(620, 640)) > 200);
        // Restores the defaults even though setUp sets them again.
        Settings.setTimerCount(0);
        Settings.setDUST_EFFECT(true);
        Settings.setLIGHTLEAK_EFFECT(true);
    }

    @Test
    public void volumeKeyShootsOnlyWhenThatSettingIsOn() {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
        // The finally block still waits out any started save, so a failing assertion doesn't leave
        // background work running into the next test.
        try {
            Settings.setVOLUME_DOWN_CAPTURE(false);
            // With the setting off, the key event causes no shot.
            activity.dispatchKeyEvent(key);
            assertEquals(0, JpegCamera.shots);
            Settings.setVOLUME_DOWN_CAPTURE(true);
            // Holding the delivery keeps the first capture in progress while the key is pressed a
            // second time.
            JpegCamera.hold = true;
            activity.dispatchKeyEvent(key);
            // Pressed again while that capture is running, the key takes no second picture.
            activity.dispatchKeyEvent(key);
            assertEquals(1, JpegCamera.shots);
            // Releases the deferred JPEG so its save can run and finish.
            JpegCamera.held.run();
        } finally {
            waitForSaves();
        }
    }

    @Test
    public void aShotWhoseFilesCannotBeWrittenIsReportedAndNotStored() throws Exception {
        // The app's picture folder is unavailable: a plain file stands in its place.
        File folder = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "VintageCam");
        // listFiles returns null when the folder doesn't exist, and File.delete fails on a
        // non-empty directory, so the folder is emptied first.
        File[] files = folder.listFiles();
        for (File file : files == null ? new File[0] : files) file.delete();
        folder.delete();
        // A plain file under the folder's name makes every write into it fail.
        assertTrue(folder.createNewFile());
        // The record count before the shot; the test expects it unchanged afterwards.
        int stored = Settings.getDataBase().getInstance().getCreationDateData().size();
        try {
            CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
            activity.findViewById(R.id.button_capture).performClick();
            waitForSaves();
            assertEquals(stored, Settings.getDataBase().getInstance().getCreationDateData().size());
            assertEquals(app.getString(R.string.photo_save_error), ShadowToast.getTextOfLatestToast());
        } finally {
            // Removes the plain file so later saves can create the folder again.
            folder.delete();
        }
    }

    private void waitForSaves() {
        // Bounded at 1500 rounds of 20 ms, about 30 s. The sleep lets background save threads run;
        // idling the main looper runs what they post back.
        for (int i = 0; i < 1500 && app.processingCount > 0; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails here, rather than later, if saves are still running after the bound.
        assertEquals(0, app.processingCount);
        // A last idle runs anything posted as the count reached zero, such as the error toast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The gallery's order: newest first.
     */
    private static Picture newest() {
        RealmDB db = Settings.getDataBase().getInstance();
        RealmResults<Picture> pictures = db.getCreationDateData();
        // Guards against get(0) failing obscurely when no picture was stored.
        assertTrue(pictures.size() > 0);
        return pictures.get(0);
    }
}
