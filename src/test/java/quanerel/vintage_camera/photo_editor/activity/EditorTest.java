/*
 * Tests the photo editor, ImageFilterActivity, under Robolectric. Tests write JPEGs to the cache
 * directory and open the editor with "image_path", adding "picture_id" to re-edit a stored
 * picture. Each test picks effects through list taps, the seekbar, spinner and 3D switch, saves,
 * and reads the resulting Realm record. open waits for loading, click opens a list and taps an
 * item, and save waits until the editor finishes and starts the gallery. idle sleeps real time and
 * advances the main looper by the same amount, so background loading and delayed main-thread work
 * both progress.
 */
package quanerel.vintage_camera.photo_editor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.angads25.toggle.widget.LabeledSwitch;

import io.realm.RealmResults;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import quanerel.vintage_camera.photo_editor.R;
import quanerel.vintage_camera.photo_editor.Render.LightLeakType;
import quanerel.vintage_camera.photo_editor.Render.VignetteType;
import quanerel.vintage_camera.photo_editor.model.Picture;
import quanerel.vintage_camera.photo_editor.model.PictureNewSettings;
import quanerel.vintage_camera.photo_editor.util.RealmDB;
import quanerel.vintage_camera.photo_editor.util.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    private File dir;

    @Before
    public void setUp() {
        dir = RuntimeEnvironment.getApplication().getCacheDir();
        // Auto-save is a global setting that CaptureTest turns on; every test here runs with it
        // off.
        Settings.setAUTO_SAVE_PHOTOS(false);
    }

    @Test
    public void chosenEffectsAreSavedAndRestoredUnderTheSameId() throws Exception {
        Bitmap photo = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(90, 140, 60));
        // The file names are distinct per test so files don't collide in the shared cache
        // directory.
        File file = new File(dir, "TMP_IMG_1.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImageFilterActivity editor = open(new Intent().putExtra("image_path", file.getPath()));
        // -1: the dust list is tapped without opening a menu; position 1 is the dustId that
        // checkSettings expects.
        click(editor, R.id.list_dust, -1, 1);
        click(editor, R.id.list_light_leak, R.id.button_menu_light_leak, 2);
        click(editor, R.id.list_light_leak, -1, 2);
        ((SeekBar) editor.findViewById(R.id.seekbar)).setProgress(80);
        // Seekbar progress 80 is shown as "80" and stored as light-leak strength 0.8.
        assertEquals("80", ((TextView) editor.findViewById(R.id.text_seekbar)).getText().toString());
        click(editor, R.id.list_vignette, R.id.button_menu_vignette, 1);
        click(editor, R.id.list_filter, R.id.button_menu_filter, 3);
        ((Spinner) editor.findViewById(R.id.spinner_choose_date)).setSelection(1);
        editor.findViewById(R.id.checkbox_3d).performClick();
        idle(100);
        // The same results object is read after saving, and the count check relies on it
        // reflecting the new record.
        RealmResults<Picture> pictures = gallery();
        int count = pictures.size();
        save(editor);
        assertEquals(count + 1, pictures.size());
        // Newest first, so position 0 is the picture just saved.
        Picture picture = pictures.get(0);
        assertTrue(new File(picture.getUri()).exists() && new File(picture.getUrlNoFilter()).exists()
                && new File(picture.getThumbnailUrl()).exists());
        checkSettings(picture.getId());

        // The viewer's edit: the stored settings come back, and the save keeps the id.
        ImageFilterActivity again = open(new Intent().putExtra("picture_id", picture.getId())
                .putExtra("image_path", picture.getUrlNoFilter()));
        // Gives the stored settings time to be applied before the switch is checked.
        idle(1200);
        assertTrue(((LabeledSwitch) again.findViewById(R.id.checkbox_3d)).isOn());
        save(again);
        // The count is unchanged and the top id is the same, so the save updated the record rather
        // than adding one.
        assertEquals(count + 1, pictures.size());
        assertEquals(picture.getId(), pictures.get(0).getId());
        checkSettings(picture.getId());

        // Paused while a large photo still loads (its view waits on the main queue), the edit
        // gets the stored settings once it is back.
        File large = new File(dir, "TMP_IMG_3.jpg");
        try (FileOutputStream out = new FileOutputStream(large)) {
            // 8000x800 makes decoding slow enough that loading is still running during the pause.
            Bitmap.createBitmap(8000, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ActivityController<ImageFilterActivity> paused = Robolectric.buildActivity(ImageFilterActivity.class,
                new Intent().putExtra("picture_id", picture.getId()).putExtra("image_path", large.getPath()));
        // Holding the main queue's lock blocks other threads' posts to it. The loaded photo
        // therefore cannot reach its view until after the pause and the 1100 ms idle.
        synchronized (Looper.getMainLooper().getQueue()) {
            paused.setup().pause();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        }
        // Once resumed, the editor must finish loading and still restore the stored settings.
        paused.resume();
        loaded(paused.get());
        idle(1200);
        save(paused.get());
        checkSettings(picture.getId());
    }

    @Test
    public void aPathThatCannotBeDecodedShowsAToastAndCloses() throws Exception {
        File file = new File(dir, "TMP_IMG_2.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("not a picture".getBytes());
        }
        Activity editor = Robolectric.buildActivity(ImageFilterActivity.class,
                new Intent().putExtra("image_path", file.getPath())).setup().get();
        // Up to 250 rounds of 20 ms, about 5 s, for the failed decode to close the editor.
        for (int i = 0; i < 250 && !editor.isFinishing(); i++) idle(20);
        assertTrue(editor.isFinishing());
        assertEquals("Cannot load photo! Please try again.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Expected values mirror the first test's choices: dust 1, the third light-leak type at
     * strength 0.8, the second vignette type, filter 3, the date shown and 3D on.
     */
    private static void checkSettings(Long id) {
        PictureNewSettings settings = Settings.getDataBase().getInstance().getPictureSettings(id);
        assertEquals(Integer.valueOf(1), settings.getDustId());
        assertEquals(Integer.valueOf(LightLeakType.values()[2].getlightLeakIndex()), settings.getLightLeakId());
        assertEquals(0.8f, settings.getLightLeakStrength(), 0.001f);
        assertEquals(Integer.valueOf(VignetteType.values()[1].getvignetteIndex()), settings.getVignetteId());
        assertEquals(Integer.valueOf(3), settings.getFilterId());
        assertTrue(settings.getShowDate());
        assertTrue(settings.getIs3D());
    }

    private static ImageFilterActivity open(Intent intent) {
        ImageFilterActivity editor = Robolectric.buildActivity(ImageFilterActivity.class, intent).setup().get();
        loaded(editor);
        return editor;
    }

    /**
     * Waits (bounded) until the photo is loaded and the loading view is gone.
     */
    private static void loaded(Activity editor) {
        // Bounded at 250 rounds of 20 ms, about 5 s; the assertion after the loop fails if loading
        // never ends.
        for (int i = 0; i < 250 && editor.findViewById(R.id.layout_loading).getVisibility() != android.view.View.GONE; i++) {
            idle(20);
        }
        assertEquals(android.view.View.GONE, editor.findViewById(R.id.layout_loading).getVisibility());
    }

    /**
     * Opens a list with its menu button (unless -1) and taps one of its items.
     */
    private static void click(Activity editor, int list, int menu, int position) {
        // -1 means the list is already on screen and needs no menu button.
        if (menu != -1) editor.findViewById(menu).performClick();
        idle(100);
        ((RecyclerView) editor.findViewById(list)).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(100);
    }

    /**
     * Saves, waiting (bounded) on the background save until the gallery is opened.
     */
    private static void save(Activity editor) {
        editor.findViewById(R.id.button_save).performClick();
        // Up to 1500 rounds of 20 ms, about 30 s. A successful save ends with the editor finishing
        // and ImageActivity being the next started activity.
        for (int i = 0; i < 1500 && !editor.isFinishing(); i++) idle(20);
        assertTrue(editor.isFinishing());
        assertEquals(ImageActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    private static RealmResults<Picture> gallery() {
        RealmDB db = Settings.getDataBase().getInstance();
        return db.getCreationDateData();
    }

    private static void idle(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // The looper's clock moves by the same ms the thread slept, so delayed posts fire on the
        // same schedule as real background progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
