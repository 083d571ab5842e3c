package quanerel.vintage_camera.photo_editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import appserver.AppListServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import quanerel.vintage_camera.photo_editor.util.Utilities;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, run by `mvn -q test -Dtest=StartApp`: does the host's part under Robolectric. Starts the
 * app-list stand-in server, launches the app from its manifest, lets the splash pass, and prints and
 * draws each screen it reaches into target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppListServer server = new AppListServer();
        Utilities.BASE_URL = server.start();
        try {
            // The launcher activity named by the manifest, started as the launcher would.
            Context app = RuntimeEnvironment.getApplication();
            Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            show(splash);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            Activity start = launch(shadowOf(splash).getNextStartedActivity());
            // Lets the app list arrive from the server before the screen is drawn.
            for (int i = 0; i < 50; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            show(start);
        } finally {
            server.stop();
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    private static void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println(name);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Pagers and zoomable images move on only while drawn: draw frames for a moment, as a screen would.
        for (int i = 0; i < 40; i++) {
            root.draw(canvas);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        }
        root.draw(canvas);
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
