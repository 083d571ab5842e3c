package quanerel.vintage_camera.photo_editor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import quanerel.vintage_camera.photo_editor.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImportTest {
    private File source;

    @Before
    public void setUp() throws Exception {
        // Must run before any CameraActivity is built: it grants the camera and storage
        // permissions and adds back camera 0 and front camera 1.
        TestPictures.cameras();
        source = TestPictures.jpeg(new File(TestPictures.app().getCacheDir(), "picked.jpg"), Color.BLUE);
    }

    @Test
    public void galleryButtonOpensThePickedImageInTheEditor() throws Exception {
        CameraActivity camera = camera(new Intent(TestPictures.app(), CameraActivity.class));
        ShadowActivity.IntentForResult pick = pick(camera, R.id.button_gallery);
        // This content URI is only a key; the next line makes the shadow content resolver serve
        // the source file's bytes for it, so this import reads through the resolver and not from a
        // file path.
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(camera.getContentResolver()).registerInputStream(uri, new FileInputStream(source));
        // receiveResult delivers the answer to the activity's onActivityResult under the request
        // code captured when pick recorded the request.
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertCopiedToEditor(camera);
    }

    @Test
    public void sharedImageOpensInTheEditor() throws Exception {
        // The share is handled while the activity is being set up, so this route needs no click
        // before the editor intent is checked.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(source));
        assertCopiedToEditor(camera(send));
    }

    @Test
    public void galleryImportOpensThePickedImageInTheEditor() throws Exception {
        ImageActivity gallery = gallery();
        ShadowActivity.IntentForResult pick = pick(gallery, R.id.text_import);
        // This route uses a file URI, while the camera route above uses a content URI.
        shadowOf(gallery).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));
        assertCopiedToEditor(gallery);
    }

    @Test
    public void pickWithoutAnImageShowsTheError() {
        String error = TestPictures.app().getString(R.string.text_an_error);
        CameraActivity camera = camera(new Intent(TestPictures.app(), CameraActivity.class));
        ShadowActivity.IntentForResult pick = pick(camera, R.id.button_gallery);
        // Cancelling must stay silent, while RESULT_OK with a null intent must show text_an_error
        // and start no editor.
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(ShadowToast.getLatestToast());
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, null);
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(camera).getNextStartedActivity());

        // Clears the camera's toast so that the check after the gallery pick can only pass on a
        // toast the gallery itself shows.
        ShadowToast.reset();
        ImageActivity gallery = gallery();
        pick = pick(gallery, R.id.text_import);
        // An empty Intent means RESULT_OK with no data URI.
        shadowOf(gallery).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    private static CameraActivity camera(Intent intent) {
        return Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
    }

    /** The gallery as the camera's lab button opens it. */
    private static ImageActivity gallery() {
        CameraActivity camera = camera(new Intent(TestPictures.app(), CameraActivity.class));
        camera.findViewById(R.id.button_lab).performClick();
        TestPictures.idle();
        // Builds the gallery from the intent the lab button actually started, so it receives the
        // extras the camera gives it.
        return Robolectric.buildActivity(ImageActivity.class, shadowOf(camera).getNextStartedActivity()).setup().get();
    }

    private static ShadowActivity.IntentForResult pick(Activity activity, int button) {
        activity.findViewById(button).performClick();
        // Lets the click's posted work run, advancing the clock by 50 ms, before the started
        // requests are read.
        TestPictures.idle();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The for-result request also shows up as a plain started activity; popping it here leaves
        // that queue empty, so getNextStartedActivity in assertCopiedToEditor returns the editor
        // intent.
        assertEquals(pick.intent, shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        return pick;
    }

    private void assertCopiedToEditor(Activity activity) throws Exception {
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageFilterActivity.class.getName(), editor.getComponent().getClassName());
        File copy = new File(editor.getStringExtra("image_path"));
        // The copy must be a new TMP_IMG_ file inside MyApplication.getFolderFile(), not the
        // picked file itself.
        assertTrue(copy.getName().startsWith("TMP_IMG_"));
        assertEquals(((MyApplication) TestPictures.app()).getFolderFile(), copy.getParentFile());
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(copy.toPath()));
    }
}
