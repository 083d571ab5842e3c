/*
 * Robolectric tests that pin down how ImageBitmapProcessor and ExifUtil behave: decoding and
 * resizing bounds, EXIF orientation, the date stamp, blending of the save-time overlays, and the
 * lookup-table filter. Each test builds its input in memory or as a JPEG in the app cache dir,
 * runs one processor call and compares pixels with values worked out here, using per-channel
 * tolerances where JPEG or rounding loss is expected. Settings is static shared state, so every
 * test that changes HIGH_RESOLUTION or DATE_STAMP_FORMAT restores the default in a finally block.
 */
package quanerel.vintage_camera.photo_editor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quanerel.vintage_camera.photo_editor.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ImageBitmapProcessorTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void decodeSamplesResizeBoundsTheLongSideAndFailuresGiveNull() throws Exception {
        String path = jpeg(solid(400, 300, Color.GRAY), "in.jpg");
        // A 150x100 request on a 400x300 file gives 200x150, the result of halving once: halving
        // again would give 100x75, which is smaller than the request.
        assertSize(200, 150, ImageBitmapProcessor.decodeFile(path, 150, 100));
        assertSize(400, 300, ImageBitmapProcessor.decodeFile(path, 400, 300));
        File bad = new File(ctx.getCacheDir(), "bad.jpg");
        try (FileOutputStream out = new FileOutputStream(bad)) {
            out.write("not a picture".getBytes());
        }
        // Bytes that are not an image and a file that does not exist both give null rather than an
        // exception.
        assertNull(ImageBitmapProcessor.decodeFile(bad.getPath(), 10, 10));
        assertNull(ImageBitmapProcessor.decodeFile(new File(ctx.getCacheDir(), "none.jpg").getPath(), 10, 10));

        Bitmap big = Bitmap.createBitmap(3000, 1500, Bitmap.Config.ARGB_8888);
        Bitmap fits = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        try {
            Settings.setHIGH_RESOLUTION(false);
            // The long side is bounded and the aspect ratio kept: 3000x1500 becomes 1280x640 with
            // high resolution off and 2048x1024 with it on, while 720x1280 is already within the
            // bound and comes back as the same instance.
            assertSize(1280, 640, ImageBitmapProcessor.resize(ctx, big));
            assertSame(fits, ImageBitmapProcessor.resize(ctx, fits));
            Settings.setHIGH_RESOLUTION(true);
            assertSize(2048, 1024, ImageBitmapProcessor.resize(ctx, big));
        } finally {
            // Resets the flag so that later tests start from low resolution even if an assertion
            // fails.
            Settings.setHIGH_RESOLUTION(false);
        }
        // An explicit bound of 400 overrides the setting, so 3000x1500 becomes 400x200.
        assertSize(400, 200, ImageBitmapProcessor.resize(ctx, big, 400));
        assertNull(ImageBitmapProcessor.resize(ctx, null));
        // A null bitmap gives null even with every overlay, the 3D shift and the date switched on.
        assertNull(ImageBitmapProcessor.getSaveBitmap(ctx, null, true, 1, 1f, 1, 1f, 1, 1f, true, new Date()));
    }

    @Test
    public void exifOrientationTurnsEachOfTheEightUpright() throws Exception {
        // Quadrants red | green over blue | white; the expected colours of the upright top corners.
        Bitmap quads = solid(64, 32, Color.WHITE);
        Canvas canvas = new Canvas(quads);
        canvas.clipRect(0, 0, 64, 16);
        canvas.drawColor(Color.GREEN);
        // Clips intersect, so this draws red only in the top-left quarter of the green top half.
        canvas.clipRect(0, 0, 32, 16);
        canvas.drawColor(Color.RED);
        // Starts a new canvas so the bottom-left quarter is not caught by the earlier clip.
        canvas = new Canvas(quads);
        canvas.clipRect(0, 16, 32, 32);
        canvas.drawColor(Color.BLUE);
        int r = Color.RED, g = Color.GREEN, b = Color.BLUE, w = Color.WHITE;
        // Index 0 is unused, so the index equals the EXIF orientation value, and each pair holds
        // the expected top-left and top-right colours. For example, 6 turns the picture clockwise,
        // so the left column, read from the bottom up (blue, then red), becomes the top row.
        int[][] corners = {null, {r, g}, {g, r}, {w, b}, {b, w}, {r, b}, {b, r}, {w, g}, {g, w}};
        String path = jpeg(quads, "quads.jpg");
        for (int o = 1; o <= 8; o++) {
            // The same file is tagged again on each pass; only the orientation attribute changes
            // between passes.
            ExifInterface exif = new ExifInterface(path);
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(o));
            exif.saveAttributes();
            Bitmap up = ExifUtil.getExifOrientation(path, BitmapFactory.decodeFile(path));
            // Orientations 5 to 8 swap the axes, so the 64-wide picture comes back 32 wide.
            assertEquals("orientation " + o, o >= 5 ? 32 : 64, up.getWidth());
            // Samples two pixels in from each top corner, with a tolerance of 40 for JPEG loss
            // near the quadrant edges.
            assertColor("orientation " + o, corners[o][0], up.getPixel(2, 2), 40);
            assertColor("orientation " + o, corners[o][1], up.getPixel(up.getWidth() - 3, 2), 40);
        }
        Bitmap plain = solid(4, 4, Color.RED);
        // With no orientation tag, or with no file, the given bitmap comes back unchanged; a null
        // bitmap gives null.
        assertSame(plain, ExifUtil.getExifOrientation(jpeg(plain, "plain.jpg"), plain));
        assertSame(plain, ExifUtil.getExifOrientation(new File(ctx.getCacheDir(), "none.jpg").getPath(), plain));
        assertNull(ExifUtil.getExifOrientation(path, null));
    }

    @Test
    public void dateStampDrawsTheDateInEachFormat() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2024, Calendar.MARCH, 15, 12, 0);
        Date date = calendar.getTime();
        // Follows the order of Settings.date_Format: year first, month first, then day first.
        String[] expected = {"24 03 15", "03 15 24", "15 03 24"};
        try {
            for (int i = 0; i < 3; i++) {
                Settings.setDATE_STAMP_FORMAT(Settings.date_Format[i]);
                Bitmap layer = ImageBitmapProcessor.createBitmap(ctx, 320, 160, date);
                // Orange text of a 16th of the short side, right-aligned one text size from the corner.
                Bitmap text = Bitmap.createBitmap(320, 160, Bitmap.Config.ARGB_8888);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(0xFFFF8C1A);
                paint.setTextSize(10);
                paint.setTextAlign(Paint.Align.RIGHT);
                // The reference stamp is anchored at (310, 150), one text size (10 = 160 / 16) in
                // from the bottom-right corner.
                new Canvas(text).drawText(expected[i], 310, 150, paint);
                assertFalse(layer.sameAs(Bitmap.createBitmap(320, 160, Bitmap.Config.ARGB_8888)));
                // sameAs needs every pixel to match, so the colour, size, alignment and position
                // must all match the reference exactly.
                assertTrue(expected[i], layer.sameAs(text));
            }
        } finally {
            Settings.setDATE_STAMP_FORMAT(Settings.date_Format[0]);
        }
    }

    @Test
    public void saveBitmapBlendsEachLayerAndIndexZeroIsNone() {
        int grey = 0xFF646464;
        Bitmap in = solid(128, 128, grey);
        // With every index at 0 and both the 3D shift and the date off, the output must equal the
        // input.
        assertTrue(ImageBitmapProcessor.getSaveBitmap(ctx, in, false, 0, 1f, 0, 1f, 0, 1f, false, null).sameAs(in));
        // Dust and light leak: screen, rgb = 1 - (1 - o * s)(1 - c); on black at full strength the overlay itself.
        Bitmap dust = ImageBitmapProcessor.getSaveBitmap(ctx, solid(128, 128, Color.BLACK), false, 0, 0f, 1, 1f, 0, 0f, false, null);
        assertArrayEquals(pixels(overlay(R.drawable.dust_1)), pixels(dust));
        Bitmap leak = ImageBitmapProcessor.getSaveBitmap(ctx, in, false, 1, 0.5f, 0, 0f, 0, 0f, false, null);
        int o = overlay(R.drawable.lightleak1).getPixel(64, 64);
        // Tolerance 1 allows for float rounding between this blend and the processor's.
        assertColor("screen", blend(o, grey, 0.5f, true), leak.getPixel(64, 64), 1);
        // Vignette 1 is source-over, rgb = o * oa + c * (1 - oa); vignette 2 is a screen.
        Bitmap source = ImageBitmapProcessor.getSaveBitmap(ctx, in, false, 0, 0f, 0, 0f, 1, 0.5f, false, null);
        assertColor("source", blend(overlay(R.drawable.vignette_1).getPixel(0, 0), grey, 0.5f, false), source.getPixel(0, 0), 1);
        // The centre pixel must come through exactly grey under vignette 1.
        assertEquals(grey, source.getPixel(64, 64));
        Bitmap screen = ImageBitmapProcessor.getSaveBitmap(ctx, in, false, 0, 0f, 0, 0f, 2, 0.5f, false, null);
        assertColor("screen vignette", blend(overlay(R.drawable.vignette_2).getPixel(0, 0), grey, 0.5f, true), screen.getPixel(0, 0), 1);
        // Date: the stamp layer lies over the picture.
        Date date = new Date();
        Bitmap layer = ImageBitmapProcessor.createBitmap(ctx, 320, 320, date);
        // Passes the same date that built the reference layer, so both stamps hold the same text.
        Bitmap dated = ImageBitmapProcessor.getSaveBitmap(ctx, solid(320, 320, grey), false, 0, 0f, 0, 0f, 0, 0f, true, date);
        int stamped = 0;
        for (int y = 0; y < 320; y++) {
            for (int x = 0; x < 320; x++) {
                int a = Color.alpha(layer.getPixel(x, y));
                // Only fully transparent or fully opaque stamp pixels are checked; anti-aliased
                // edge pixels fall between the two and are skipped.
                if (a == 0) assertEquals(grey, dated.getPixel(x, y));
                if (a == 255) {
                    assertEquals(0xFFFF8C1A, dated.getPixel(x, y));
                    stamped++;
                }
            }
        }
        // Makes sure the opaque branch actually ran and the stamp was found.
        assertTrue(stamped > 0);
        // 3D: red read from (x - dx), blue from (x + dx), dx = (x + 0.5 - w / 2) / 225, green kept.
        int[] ramp = new int[450 * 10];
        for (int i = 0; i < ramp.length; i++) {
            // Red and blue both equal the column mod 256 and green is fixed at 0x4D, so a shifted
            // read shows up as a change in red or blue; columns 256 to 449 wrap round to 0 to 193.
            int x = i % 450 % 256;
            ramp[i] = 0xFF004D00 | x << 16 | x;
        }
        Bitmap shifted = ImageBitmapProcessor.getSaveBitmap(ctx, Bitmap.createBitmap(ramp, 450, 10, Bitmap.Config.ARGB_8888), true, 0, 0f, 0, 0f, 0, 0f, false, null);
        assertEquals(0xFF014D00, shifted.getPixel(0, 5));
        // At x = 100, dx = (100.5 − 225) / 225 ≈ −0.55, so red is read near 100.55, giving 0x65
        // (101), and blue near 99.45, giving 0x63 (99).
        assertEquals(0xFF654D63, shifted.getPixel(100, 5));
        assertEquals(0xFF2C4D2C, shifted.getPixel(300, 5));
        assertEquals(0xFFC04DC1, shifted.getPixel(449, 5));
    }

    @Test
    public void lookupTableKeepsCastsOrLeavesTheColours() {
        int[] colours = {0xFF000000, 0xFFFFFFFF, 0xFF808080, 0xFFC83C14, 0xFF205AB4, 0x80A06040};
        Bitmap in = Bitmap.createBitmap(colours, colours.length, 1, Bitmap.Config.ARGB_8888);
        Bitmap same = ImageBitmapProcessor.applyFilter(ctx, in, 0, 1f);
        Bitmap cast = ImageBitmapProcessor.applyFilter(ctx, in, 1, 1f);
        Bitmap off = ImageBitmapProcessor.applyFilter(ctx, in, 1, 0f);
        // Table 1 is 0.7 identity + 0.3 tint, so its black corner holds 0.3 tint.
        int tint = overlay(R.drawable.lookup_1).getPixel(0, 0);
        for (int i = 0; i < colours.length; i++) {
            int c = in.getPixel(i, 0);
            assertColor("identity " + i, c, same.getPixel(i, 0), 3);
            int expected = Color.argb(Color.alpha(c), Math.round(0.7f * Color.red(c)) + Color.red(tint),
                    Math.round(0.7f * Color.green(c)) + Color.green(tint), Math.round(0.7f * Color.blue(c)) + Color.blue(tint));
            assertColor("cast " + i, expected, cast.getPixel(i, 0), 4);
            // At strength 0 the filter must return the input exactly, the half-transparent pixel
            // included.
            assertEquals("strength 0 " + i, c, off.getPixel(i, 0));
        }
    }

    /**
     * Works out the expected opaque pixel for an overlay o over a picture colour c at strength s.
     * Screen scales the overlay's channels by s, while source-over weights them by the overlay's
     * alpha times s; the shifts cover blue, green and red, and alpha is forced to 0xFF.
     */
    private int blend(int o, int c, float s, boolean screen) {
        int out = 0xFF000000;
        float oa = Color.alpha(o) / 255f * s;
        for (int shift = 0; shift <= 16; shift += 8) {
            float y = (o >> shift & 0xFF) / 255f;
            float x = (c >> shift & 0xFF) / 255f;
            float v = screen ? 1f - (1f - y * s) * (1f - x) : y * oa + x * (1f - oa);
            out |= Math.round(v * 255f) << shift;
        }
        return out;
    }

    private Bitmap overlay(int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Without scaling, the drawable is decoded at its own pixel size, so coordinates such as
        // (64, 64) refer to its own pixels rather than density-scaled ones.
        options.inScaled = false;
        return BitmapFactory.decodeResource(ctx.getResources(), resId, options);
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    private static Bitmap solid(int width, int height, int colour) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    private String jpeg(Bitmap bitmap, String name) throws Exception {
        File file = new File(ctx.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 95 is lossy, which is why the orientation checks use a colour
            // tolerance.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getPath();
    }

    private static void assertSize(int width, int height, Bitmap bitmap) {
        assertEquals(width + "x" + height, width, bitmap.getWidth());
        assertEquals(width + "x" + height, height, bitmap.getHeight());
    }

    /**
     * Checks all four channels, alpha included, each against the same tolerance.
     */
    private static void assertColor(String what, int expected, int actual, int tolerance) {
        for (int shift = 0; shift <= 24; shift += 8) {
            int d = Math.abs((expected >>> shift & 0xFF) - (actual >>> shift & 0xFF));
            assertTrue(what + ": " + Integer.toHexString(expected) + " vs " + Integer.toHexString(actual), d <= tolerance);
        }
    }
}
