/*
 * Tests the gallery, ImageActivity, under Robolectric. setUp empties the database through
 * TestPictures, stores three pictures out of time order, 10 s apart, and opens the gallery. Tests
 * tap toolbar buttons, rows and dialogs, then check started intents, files, toasts, database
 * records and the grid's rows. The helpers row, text and click read the grid and views and click
 * with an idle afterwards, so dialogs and grid updates settle. tearDown destroys the activity
 * unless the test already did.
 */
package quanerel.vintage_camera.photo_editor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import quanerel.vintage_camera.photo_editor.R;
import quanerel.vintage_camera.photo_editor.model.Picture;
import quanerel.vintage_camera.photo_editor.util.RealmDB;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private RealmDB db;
    private Picture oldest, middle, newest;
    private ActivityController<ImageActivity> controller;
    private ImageActivity gallery;
    private RecyclerView grid;

    @Before
    public void setUp() {
        db = TestPictures.emptyDb();
        long now = System.currentTimeMillis();
        // Insertion order is middle, newest, oldest, so the newest-first order must come from the
        // timestamps, not from insertion.
        middle = TestPictures.store(db, 2L, now - 10000);
        newest = TestPictures.store(db, 3L, now);
        oldest = TestPictures.store(db, 1L, now - 20000);
        controller = Robolectric.buildActivity(ImageActivity.class, new Intent(TestPictures.app(), ImageActivity.class)).setup();
        gallery = controller.get();
        grid = gallery.findViewById(R.id.recycler_view);
        TestPictures.idle();
    }

    @After
    public void tearDown() {
        // One test destroys the gallery itself; destroying it twice is skipped.
        if (!gallery.isDestroyed()) controller.pause().stop().destroy();
    }

    @Test
    public void gridShowsNewestFirstAndOpensTheViewer() throws Exception {
        assertEquals(3, grid.getChildCount());
        // Waits until the top row's thumbnail has loaded, not just until the row exists.
        assertTrue(TestPictures.until(() -> ((ImageView) row(0).findViewById(R.id.image)).getDrawable() != null));
        // A save finishing on another thread while the gallery is open joins the grid at the top.
        Thread save = new Thread(() -> TestPictures.store(db.getInstance(), 4L, System.currentTimeMillis() + 1000));
        save.start();
        save.join();
        // The grid grows to four rows without being reopened.
        assertTrue(TestPictures.until(() -> grid.getChildCount() == 4));
        // Row order expected after the new save: newest first by stored time.
        long[] ids = {4L, 3L, 2L, 1L};
        for (int i = 0; i < 4; i++) {
            row(i).performClick();
            Intent viewer = shadowOf(gallery).getNextStartedActivity();
            assertEquals(ViewImageActivity.class.getName(), viewer.getComponent().getClassName());
            // Each row opens ViewImageActivity carrying its picture id as "picture_id".
            assertEquals(ids[i], viewer.getLongExtra("picture_id", -1));
        }
    }

    @Test
    public void processingBannerFollowsRunningSaves() {
        MyApplication app = (MyApplication) gallery.getApplication();
        View banner = gallery.findViewById(R.id.layout_processing);
        // The banner follows processingCount; the waits allow for its timed updates.
        app.processingCount = 2;
        assertTrue(TestPictures.until(() -> banner.getVisibility() == View.VISIBLE));
        assertEquals("Processing 2 picture(s)...", text(R.id.text_processing));
        app.processingCount = 0;
        assertTrue(TestPictures.until(() -> banner.getVisibility() == View.GONE));
    }

    @Test
    public void bannerUpdatePostedJustBeforeTheGalleryClosesIsDropped() throws Exception {
        // The timer ticks each second and posts its update to the main thread.
        Thread.sleep(1100);
        controller.pause().stop().destroy();
        TestPictures.idle();
    }

    @Test
    public void aClosedCopyOfTheDatabaseOpensAgain() {
        // A fresh RealmDB, closed and reopened through OpenDB, must report open again.
        RealmDB copy = new RealmDB(TestPictures.app()).getInstance();
        copy.close();
        assertFalse(copy.isOpen());
        copy.OpenDB();
        assertTrue(copy.isOpen());
        copy.close();
    }

    @Test
    public void selectAllSharesAndSelectedPicturesAreSaved() throws Exception {
        click(R.id.select);
        // Selection mode swaps the toolbar: these actions show and the normal buttons hide.
        for (int id : new int[]{R.id.cancel, R.id.select_all, R.id.trash, R.id.save, R.id.share}) {
            assertEquals(View.VISIBLE, gallery.findViewById(id).getVisibility());
        }
        for (int id : new int[]{R.id.back, R.id.select, R.id.text_import, R.id.settings}) {
            assertEquals(View.GONE, gallery.findViewById(id).getVisibility());
        }
        click(R.id.select_all);
        // Select all works as a toggle: the button's text and every row's marker flip on each
        // press.
        assertEquals(gallery.getString(R.string.deselect_all), text(R.id.select_all));
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.selected).getVisibility());
        click(R.id.select_all);
        assertEquals(gallery.getString(R.string.select_all), text(R.id.select_all));
        assertEquals(View.GONE, row(2).findViewById(R.id.selected).getVisibility());

        click(R.id.select_all);
        click(R.id.share);
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        // The share goes through a chooser wrapping ACTION_SEND_MULTIPLE with one content URI per
        // selected picture, all from the app's provider authority.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, uris.size());
        assertEquals("quanerel.vintage_camera.photo_editor.provider", uris.get(0).getAuthority());
        try (InputStream in = gallery.getContentResolver().openInputStream(uris.get(0))) {
            // The first URI serves the newest picture's filtered file byte for byte.
            assertArrayEquals(Files.readAllBytes(new File(newest.getUri()).toPath()), in.readAllBytes());
        }
        // Sharing ends selection mode.
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.select).getVisibility());

        click(R.id.select);
        // Rows 0 and 2 are the newest and oldest, so only those two are copied and the middle one
        // must not be.
        row(0).performClick();
        row(2).performClick();
        click(R.id.save);
        TestPictures.answer(TestPictures.YES);
        File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "VintageCam");
        assertTrue(new File(pictures, new File(newest.getUri()).getName()).exists());
        assertTrue(new File(pictures, new File(oldest.getUri()).getName()).exists());
        assertFalse(new File(pictures, new File(middle.getUri()).getName()).exists());
        assertEquals(gallery.getString(R.string.photo_saved), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, gallery.findViewById(R.id.save).getVisibility());
    }

    @Test
    public void deleteAsksThenRemovesRecordsAndFiles() {
        click(R.id.select);
        row(0).performClick();
        click(R.id.trash);
        // Answering NO leaves all three records in place.
        TestPictures.answer(TestPictures.NO);
        assertEquals(3, db.getCreationDateData().size());

        click(R.id.trash);
        TestPictures.answer(TestPictures.YES);
        TestPictures.idle();
        assertEquals(2, db.getCreationDateData().size());
        assertEquals(middle.getId(), db.getCreationDateData().get(0).getId());
        // Deleting removes the record and all three of its files while other pictures' files
        // remain.
        for (String path : new String[]{newest.getUri(), newest.getUrlNoFilter(), newest.getThumbnailUrl()}) {
            assertFalse(path, new File(path).exists());
        }
        assertTrue(new File(middle.getUri()).exists());
        assertEquals(2, grid.getChildCount());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.select).getVisibility());
    }

    @Test
    public void toolbarOpensSettingsAndGoesBack() {
        click(R.id.settings);
        assertEquals(SettingActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());

        // Opened on its own, back leads to the camera; opened from the camera, back returns there.
        shadowOf(gallery).setIsTaskRoot(true);
        click(R.id.back);
        assertEquals(CameraActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        assertFalse(gallery.isFinishing());
        shadowOf(gallery).setIsTaskRoot(false);
        click(R.id.back);
        assertTrue(gallery.isFinishing());
    }

    private View row(int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int id) {
        return ((TextView) gallery.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        gallery.findViewById(id).performClick();
        // Idles after each click so dialogs, toasts and grid changes are in place before the test
        // checks them.
        TestPictures.idle();
    }
}
