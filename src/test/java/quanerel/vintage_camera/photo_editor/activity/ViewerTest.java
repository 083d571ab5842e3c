/*
 * Tests ViewImageActivity over three stored pictures: paging, editing the shown picture, saving a
 * public copy, sharing through the FileProvider, and deleting after confirmation. setUp empties
 * the database and stores pictures 1, 2 and 3, created two days ago, one day ago and now. The
 * viewer lists them newest first, so middle sits at page 1 and oldest at page 2. open builds the
 * viewer from a picture_id extra, and every check reads the activity's next started intent, its
 * toast, the database or the files on disk.
 */
package quanerel.vintage_camera.photo_editor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import quanerel.vintage_camera.photo_editor.R;
import quanerel.vintage_camera.photo_editor.model.Picture;
import quanerel.vintage_camera.photo_editor.util.RealmDB;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    /**
     * Milliseconds in a day: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private RealmDB db;
    private Picture oldest, middle, newest;

    @Before
    public void setUp() {
        // Starts every test from exactly the three rows stored next, so counts and positions are
        // predictable.
        db = TestPictures.emptyDb();
        long now = System.currentTimeMillis();
        oldest = TestPictures.store(db, 1L, now - 2 * DAY);
        middle = TestPictures.store(db, 2L, now - DAY);
        newest = TestPictures.store(db, 3L, now);
    }

    @Test
    public void pagesFromTheChosenPictureAndEditsTheShownOne() {
        ViewImageActivity viewer = open(middle.getId());
        ViewPager pager = viewer.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Opening the middle picture lands on page 1 of 3, because pages run newest first.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Utils.getDate(middle.getCreationDate()), ((TextView) viewer.findViewById(R.id.date)).getText().toString());

        // Page 2 is the oldest picture, and the date label must follow the page that is shown.
        pager.setCurrentItem(2);
        assertEquals(Utils.getDate(oldest.getCreationDate()), ((TextView) viewer.findViewById(R.id.date)).getText().toString());
        viewer.findViewById(R.id.button_edit).performClick();
        Intent edit = shadowOf(viewer).getNextStartedActivity();
        assertEquals(ImageFilterActivity.class.getName(), edit.getComponent().getClassName());
        // The edit intent carries the shown picture's id and its unfiltered path, and the viewer
        // finishes after starting it.
        assertEquals(oldest.getId().longValue(), edit.getLongExtra("picture_id", -1));
        assertEquals(oldest.getUrlNoFilter(), edit.getStringExtra("image_path"));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void savesAPublicCopyAndSharesThroughTheProvider() throws Exception {
        ViewImageActivity viewer = open(newest.getId());
        // These bytes are the reference for both the public copy and the shared stream.
        byte[] bytes = Files.readAllBytes(new File(newest.getUri()).toPath());
        viewer.findViewById(R.id.save).performClick();
        // The copy is expected under Pictures/VintageCam with the stored file's name.
        File copy = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "VintageCam"),
                new File(newest.getUri()).getName());
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
        assertEquals(viewer.getString(R.string.photo_saved), ShadowToast.getTextOfLatestToast());

        viewer.findViewById(R.id.share).performClick();
        // Sharing starts a chooser, and the real ACTION_SEND intent is its EXTRA_INTENT.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("quanerel.vintage_camera.photo_editor.provider", uri.getAuthority());
        // Reading through the content resolver checks that the provider serves the same bytes as
        // the stored file.
        try (InputStream in = viewer.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void aCopyThatFailsIsNotReportedAsSaved() {
        ViewImageActivity viewer = open(newest.getId());
        String saved = viewer.getString(R.string.photo_saved);
        // Removing the source file makes the copy fail, and the toast then must not be
        // photo_saved.
        assertTrue(new File(newest.getUri()).delete());
        viewer.findViewById(R.id.save).performClick();
        assertNotEquals(saved, ShadowToast.getTextOfLatestToast());
        // The activity package keeps its own copy of Utils, which copies the same way.
        Utils.SaveImageToast(newest.getUri(), viewer);
        assertNotEquals(saved, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAsksThenRemovesTheShownPicture() {
        ViewImageActivity viewer = open(newest.getId());
        viewer.findViewById(R.id.trash).performClick();
        TestPictures.answer(TestPictures.NO);
        // NO leaves all three rows in place and keeps the viewer open.
        assertEquals(3, db.getCreationDateData().size());
        assertFalse(viewer.isFinishing());

        viewer.findViewById(R.id.trash).performClick();
        TestPictures.answer(TestPictures.YES);
        // After YES, the newest row is gone and the middle picture heads the newest-first list.
        assertEquals(middle.getId(), db.getCreationDateData().get(0).getId());
        assertEquals(2, db.getCreationDateData().size());
        // All three files of the deleted picture must be removed along with its row.
        for (String path : new String[]{newest.getUri(), newest.getUrlNoFilter(), newest.getThumbnailUrl()}) {
            assertFalse(path, new File(path).exists());
        }
        assertTrue(viewer.isFinishing());
        // A picture that is gone closes the viewer at once.
        assertTrue(open(newest.getId()).isFinishing());
    }

    /** As the gallery opens it. */
    private static ViewImageActivity open(long id) {
        // The id is a long extra, matching the getLongExtra read on the edit path.
        Intent intent = new Intent(TestPictures.app(), ViewImageActivity.class).putExtra("picture_id", id);
        return Robolectric.buildActivity(ViewImageActivity.class, intent).setup().get();
    }
}
