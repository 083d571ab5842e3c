/*
 * Drives CameraActivity under Robolectric, after TestPictures.cameras, by clicking its controls
 * and checking the camera parameters and the Settings and shared preferences they write. setUp
 * resets torch flash, aspect ratio and timer, so each test starts from the same state. Helpers
 * read the private mCamera by reflection and idle the main looper after each click or tap, so
 * posted work has run before any assertion.
 */
package quanerel.vintage_camera.photo_editor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import quanerel.vintage_camera.photo_editor.R;
import quanerel.vintage_camera.photo_editor.Render.FilterType;
import quanerel.vintage_camera.photo_editor.util.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraControlsTest {
    private CameraActivity activity;

    @Before
    public void setUp() {
        TestPictures.cameras();
        Settings.setTORCH_FLASH(false);
        Settings.setASPECT_RATIO(0);
        Settings.setTimerCount(0);
        activity = Robolectric.buildActivity(CameraActivity.class,
                new Intent(TestPictures.app(), CameraActivity.class)).setup().get();
    }

    @Test
    public void controlsActOnThePreview() {
        RecyclerView filters = activity.findViewById(R.id.list_filter);
        // Clicked through its view holder, which needs the list laid out by setup.
        filters.findViewHolderForAdapterPosition(2).itemView.performClick();
        TextView name = activity.findViewById(R.id.text_filter_name);
        // Drawn and idled first, so work posted by the click has run before the name is read.
        draw();
        assertEquals(FilterType.values()[2].getFullName(), name.getText().toString());
        assertEquals(View.VISIBLE, name.getVisibility());
        assertTrue(FilterType.values()[2].getSelected());

        click(R.id.button_flash);
        // With torch flash off, one click from the reset state gives FLASH_MODE_ON.
        assertEquals(Camera.Parameters.FLASH_MODE_ON, camera().getParameters().getFlashMode());
        click(R.id.button_grid);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_grid_1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_grid_2).getVisibility());
        click(R.id.button_grid);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_grid_1).getVisibility());

        // The old camera is held first because camera() returns the new one after the switch.
        Camera back = camera();
        click(R.id.button_switch_camera);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(back).isReleased());

        click(R.id.button_filter_header);
        assertEquals(View.GONE, filters.getVisibility());
        click(R.id.button_filter_header);
        assertEquals(View.VISIBLE, filters.getVisibility());
    }

    @Test
    public void flashFollowsTorchSettingAndCamera() {
        Settings.setTORCH_FLASH(true);
        click(R.id.button_flash);
        // With torch on, the first click uses torch mode and shows "Flash on", and the next turns
        // it off.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getParameters().getFlashMode());
        assertEquals("Flash on", ((TextView) activity.findViewById(R.id.text_filter_name)).getText().toString());
        click(R.id.button_flash);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());
        Settings.setTORCH_FLASH(false);
        click(R.id.button_flash);
        assertEquals(Camera.Parameters.FLASH_MODE_ON, camera().getParameters().getFlashMode());

        // A front camera without flash keeps its mode; back on camera 0 the flash state is applied again.
        Camera front = Camera.open(1);
        // Camera 1 is opened and released here only to strip its flash modes before the activity
        // switches to it.
        front.getParameters().remove("flash-mode-values");
        front.release();
        click(R.id.button_switch_camera);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        click(R.id.button_flash);
        assertEquals(Camera.Parameters.FLASH_MODE_AUTO, camera().getParameters().getFlashMode());
        click(R.id.button_switch_camera);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        // OFF rather than the earlier ON: the click on the front camera still moved the stored
        // flash state, which is applied when camera 0 reopens.
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());
    }

    @Test
    public void effectTogglesAreKept() {
        // Start values are read, not set, so each click must flip whichever state it finds.
        boolean e3d = Settings.check_3d_effect();
        boolean leak = Settings.check_leak_effect();
        boolean dust = Settings.check_dust_effect();
        click(R.id.button_3d);
        assertEquals(e3d ? "3D Off" : "3D On", ((TextView) activity.findViewById(R.id.text_filter_name)).getText().toString());
        click(R.id.button_light_leak);
        click(R.id.button_dust);
        assertEquals(!e3d, Settings.check_3d_effect());
        assertEquals(!leak, Settings.check_leak_effect());
        assertEquals(!dust, Settings.check_dust_effect());
        // The old value is the default, so a missing key fails the check.
        SharedPreferences prefs = activity.getSharedPreferences("pref", Context.MODE_PRIVATE);
        assertEquals(!e3d, prefs.getBoolean("KEY_3D_EFFECT_ENABLED", e3d));
        assertEquals(!leak, prefs.getBoolean("KEY_LIGHTLEAK_EFFECT_ENABLED", leak));
        assertEquals(!dust, prefs.getBoolean("KEY_DUST_EFFECT_ENABLED", dust));

        // A new camera screen shows the kept state.
        CameraActivity next = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // A flag that started true is now false, so the off drawable shows.
        assertEquals(e3d ? R.drawable.e3d_off : R.drawable.e3d_on, icon(next, R.id.button_3d));
        assertEquals(leak ? R.drawable.lightleaks_off : R.drawable.lightleaks_on, icon(next, R.id.button_light_leak));
        assertEquals(dust ? R.drawable.dust_off : R.drawable.dust_on, icon(next, R.id.button_dust));
    }

    @Test
    public void ratioTogglesAndTimerCycles() {
        Button ratio = activity.findViewById(R.id.button_ratio);
        // 4:3 follows from setUp storing ratio 0. One click moves to index 1, shown as 1:1 with
        // the crop layer visible.
        assertEquals("4:3", ratio.getText().toString());
        click(R.id.button_ratio);
        assertEquals("1:1", ratio.getText().toString());
        assertEquals(1, (int) Settings.keyAspect_Ratio());
        assertEquals(1, activity.getSharedPreferences("pref", Context.MODE_PRIVATE).getInt("KEY_ASPECT_RATIO", 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_crop).getVisibility());
        click(R.id.button_ratio);
        assertEquals("4:3", ratio.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_crop).getVisibility());

        // From 0 the clicks give counts 1, 2 and 0, with icons timer_3, timer_10 and timer_0.
        int[] icons = {R.drawable.timer_3, R.drawable.timer_10, R.drawable.timer_0};
        for (int i = 0; i < 3; i++) {
            click(R.id.button_timer);
            assertEquals((i + 1) % 3, (int) Settings.getTimerCount());
            assertEquals(icons[i], icon(activity, R.id.button_timer));
        }
    }

    @Test
    public void tapFocusesWhereTapped() {
        View preview = activity.findViewById(R.id.render_view);
        float x = preview.getWidth() / 2f;
        float y = preview.getHeight() / 2f;
        tap(preview, x, y);
        Camera.Parameters parameters = camera().getParameters();
        // A centre tap maps into the camera's -1000..1000 focus space as a 150-wide square around
        // 0.
        assertEquals(new Rect(-75, -75, 75, 75), parameters.getFocusAreas().get(0).rect);
        assertEquals(Camera.Parameters.FOCUS_MODE_AUTO, parameters.getFocusMode());
        assertTrue(shadowOf(camera()).hasRequestedAutoFocus());

        // Child 1 of the aspect layout is read as the focus ring view.
        View ring = ((ViewGroup) activity.findViewById(R.id.layout_aspect)).getChildAt(1);
        shadowOf(camera()).invokeAutoFocusCallback(true, camera());
        // The centre plus the 36 dp radius lands on the ring's stroke, so the pixel there has the
        // ring's colour.
        int edge = (int) (x + 36 * activity.getResources().getDisplayMetrics().density);
        assertEquals(Color.GREEN, pixel(ring, edge, (int) y));

        // 3 s after focusing, the tap areas are dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertNull(camera().getParameters().getFocusAreas());
        // Alpha 0 means the ring has cleared and draws nothing.
        assertEquals(0, Color.alpha(pixel(ring, edge, (int) y)));

        // Without auto focus a tap changes nothing.
        shadowOf(camera().getParameters()).setSupportedFocusModes(Camera.Parameters.FOCUS_MODE_FIXED);
        tap(preview, 5, 5);
        assertNull(camera().getParameters().getFocusAreas());
        assertFalse(shadowOf(camera()).hasRequestedAutoFocus());
    }

    private Camera camera() {
        // Read on each call because a camera switch replaces the field.
        return ReflectionHelpers.getField(activity, "mCamera");
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void draw() {
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int icon(CameraActivity activity, int id) {
        return shadowOf(((ImageButton) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // DOWN and UP share one time and place, so the pair reads as a tap with no movement.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Draws only this view into a bitmap of its own size, so x and y must lie inside it.
     */
    private static int pixel(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }
}
