/*
 * Tests that SettingActivity writes its six switches and its date format spinner through to
 * Settings, and that defaults and stored choices survive a restart. It also covers the version
 * label, the rate action and the invite action. SWITCHES and stored() are index-parallel: entry i
 * of one is the view whose value entry i of the other reads back. Two helpers stand in for a new
 * process: newProcess nulls the cached static fields and calls CreatePref again, while
 * freshSettings loads a second copy of the Settings class so that all of its static state starts
 * over.
 */
package quanerel.vintage_camera.photo_editor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.suke.widget.SwitchButton;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quanerel.vintage_camera.photo_editor.R;
import quanerel.vintage_camera.photo_editor.util.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * The order must match stored(), because each test compares them index by index.
     */
    private static final int[] SWITCHES = {R.id.torch_flash, R.id.auto_save, R.id.date_stamp_enabled,
            R.id.invert, R.id.highResolution, R.id.volume_capture};

    /** The switch values as the camera reads them, in the order of SWITCHES. */
    private static boolean[] stored() {
        return new boolean[]{Settings.check_torch_flash(), Settings.AutoSavePhotos(), Settings.TimeStampActive(),
                Settings.check_mirror_feature_enable(), Settings.check_high_resolution_effect(),
                Settings.VolumeDownCapture()};
    }

    /** A new process: Settings' cached values gone, preferences read again. */
    private static void newProcess() throws Exception {
        // Each name must be a reference-typed static field of Settings: a renamed field throws
        // NoSuchFieldException, and setting null on a primitive field throws
        // IllegalArgumentException, failing the test in either case.
        for (String name : new String[]{"mDateStamp", "TorchEffect", "mAutoSave", "mTimeStamp", "MirrorEffect",
                "HighResolution", "mVolumeDown"}) {
            Field field = Settings.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Rebinding to the application's preferences makes the next getters reload from storage
        // instead of from the nulled caches.
        Settings.CreatePref(RuntimeEnvironment.getApplication());
    }

    /** Settings as a new process first loads it: its static fields initialised afresh. */
    private static Class<?> freshSettings() throws Exception {
        ClassLoader parent = Settings.class.getClassLoader();
        String name = Settings.class.getName();
        byte[] bytes;
        // Reads the exact class bytes the parent loader uses, so the copy behaves like Settings
        // but keeps separate static state.
        try (InputStream in = parent.getResourceAsStream(name.replace('.', '/') + ".class")) {
            bytes = in.readAllBytes();
        }
        return new ClassLoader(parent) {
            @Override
            protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
                // Every class except Settings is delegated to the parent, so Context and the app's
                // other classes stay shared with the test.
                if (!className.equals(name)) return super.loadClass(className, resolve);
                Class<?> loaded = findLoadedClass(className);
                // findLoadedClass keeps a second lookup of the same name from defining the class
                // again, which would throw LinkageError; the result can only be called by
                // reflection because its type is not the compiled Settings.
                return loaded != null ? loaded : defineClass(className, bytes, 0, bytes.length);
            }
        }.loadClass(name);
    }

    /**
     * Sends a real down and up touch pair through the view's touch handling instead of calling
     * performClick.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Touches the view's centre; for a 100 by 40 view that is (50, 20).
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // Advancing the clock a full second lets delayed work posted by the switch run before its
        // state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void resolves(String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        // Taking the package name from the URI's first character gives distinct handlers, viewer.h
        // for the http link and viewer.m for the market link.
        info.activityInfo.packageName = "viewer." + uri.charAt(0);
        info.activityInfo.name = "Viewer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    @Test
    public void settingsScreenStoresChoicesShowsVersionRatesAndInvites() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Each switch both ways.
        for (int i = 0; i < SWITCHES.length * 2; i++) {
            SwitchButton button = activity.findViewById(SWITCHES[i / 2]);
            boolean before = button.isChecked();
            tap(button);
            assertEquals(!before, button.isChecked());
            // stored() is read after every tap, so each change must already have reached Settings.
            assertEquals("switch " + i / 2, !before, stored()[i / 2]);
        }
        Spinner format = activity.findViewById(R.id.date_stamp_format);
        // Steps to the next of three positions and wraps around: from 2 it goes to 0.
        int pos = (format.getSelectedItemPosition() + 1) % 3;
        format.setSelection(pos);
        // Idling runs the spinner's selection callback, which writes the format.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new String[]{"yy MM dd", "MM dd yy", "dd MM yy"}[pos], Settings.DateStampFormat());

        assertEquals("1.0", ((TextView) activity.findViewById(R.id.version)).getText().toString());

        String page = "details?id=" + activity.getPackageName();
        activity.findViewById(R.id.invite).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(page));

        // Without a market app the web page opens; with one, the market link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        resolves("http://play.google.com/store/apps/" + page);
        activity.findViewById(R.id.rate).performClick();
        assertEquals(Uri.parse("http://play.google.com/store/apps/" + page),
                shadowOf(activity).getNextStartedActivity().getData());
        // Once the market link also resolves, the same click must prefer it over the web page.
        resolves("market://" + page);
        activity.findViewById(R.id.rate).performClick();
        assertEquals(Uri.parse("market://" + page), shadowOf(activity).getNextStartedActivity().getData());
        // Rating sets the boolean rate in the preferences named after the package.
        assertTrue(activity.getSharedPreferences(activity.getPackageName(), 0).getBoolean("rate", false));
    }

    @Test
    public void settingsDefaultAndPersistAcrossProcesses() throws Exception {
        // Static Settings state is shared across tests in the JVM, so caches from the other test
        // are dropped before the defaults are checked.
        newProcess();
        assertEquals("yy MM dd", Settings.DateStampFormat());
        // Defaults in SWITCHES order: torch off, auto-save off, date stamp on, invert on, high
        // resolution off, volume capture on.
        boolean[] defaults = {false, false, true, true, false, true};
        for (int i = 0; i < SWITCHES.length; i++) assertEquals("default " + i, defaults[i], stored()[i]);

        // Each setter stores the opposite of its default, so the reload can be checked with
        // !defaults[i].
        Settings.setTORCH_FLASH(true);
        Settings.setAUTO_SAVE_PHOTOS(true);
        Settings.setSTAMP_ACTIVE(false);
        Settings.setMIRROR_FEATURE(false);
        Settings.setHIGH_RESOLUTION(true);
        Settings.setVOLUME_DOWN_CAPTURE(false);
        Settings.setDATE_STAMP_FORMAT("MM dd yy");
        // Runs any posted work before the caches are dropped and the values are reloaded.
        shadowOf(Looper.getMainLooper()).idle();
        newProcess();
        assertEquals("MM dd yy", Settings.DateStampFormat());
        for (int i = 0; i < SWITCHES.length; i++) assertEquals("kept " + i, !defaults[i], stored()[i]);

        // The screen opens on the kept values.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Position 1 is the stored "MM dd yy", matching the format list checked in the first test.
        assertEquals(1, ((Spinner) activity.findViewById(R.id.date_stamp_format)).getSelectedItemPosition());
        for (int i = 0; i < SWITCHES.length; i++) {
            assertEquals("shown " + i, !defaults[i], ((SwitchButton) activity.findViewById(SWITCHES[i])).isChecked());
        }

        // The camera's 3D and ratio choices are kept too.
        Settings.set3D_EFFECT(true);
        // The field list in newProcess does not include these two values, so a freshly loaded
        // class is used to prove that they are read back from storage.
        Settings.setASPECT_RATIO(1);
        Class<?> fresh = freshSettings();
        fresh.getMethod("CreatePref", Context.class).invoke(null, RuntimeEnvironment.getApplication());
        assertEquals(true, fresh.getMethod("check_3d_effect").invoke(null));
        assertEquals(1, fresh.getMethod("keyAspect_Ratio").invoke(null));
        // Restored because the static Settings outlives this test and later tests in the JVM would
        // start from these values.
        Settings.set3D_EFFECT(false);
        Settings.setASPECT_RATIO(0);
    }
}
