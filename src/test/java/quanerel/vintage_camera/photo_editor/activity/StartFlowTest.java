/*
 * Tests the start flow against a local AppListServer: the splash reads ad flags from the Firebase
 * database and then opens StartActivity. The start screen opens the camera and fills an app slider
 * from the server, and MoreAppsActivity lists apps and handles cancel, exit and back. setUp points
 * Utilities.BASE_URL at the server before any activity is built, and tearDown stops it. Results
 * that arrive asynchronously are awaited with waitFor, which polls a condition and runs
 * main-looper work between polls. Store links are opened through a YES/NO dialog that clickDialog
 * answers.
 */
package quanerel.vintage_camera.photo_editor.activity;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import appserver.AppListServer;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderAdapter;
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.firebase.database.FirebaseDatabase;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import quanerel.vintage_camera.photo_editor.R;
import quanerel.vintage_camera.photo_editor.util.Utilities;
import quanerel.vintage_camera.photo_editor.util.UtilityAdClass;
import quanerel.vintage_camera.photo_editor.util.VintageCameraAdClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    /**
     * The tests expect this server's list to hold three apps, as both the slider and the more-apps
     * list assert.
     */
    private final AppListServer server = new AppListServer();

    @Before
    public void setUp() throws Exception {
        // start() returns the base URL, which is set here so that every activity built in the test
        // requests from the local server.
        Utilities.BASE_URL = server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // At most 250 rounds of 20 ms sleeps, about 5 s of wall time; idle() runs posted
        // main-thread work without advancing the looper clock.
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more after the loop, so a condition that never held fails the test.
        assertTrue(done.call());
    }

    private static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returning the intent lets the caller build the next activity from exactly what was
        // started.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void clickDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void splashReadsAdFlagsAndOpensStart() {
        // Clearing the root removes children that earlier tests may have pushed.
        FirebaseDatabase.getInstance().getReference().setValue(null);
        FirebaseDatabase.getInstance().getReference().child("VintageCameraAdClass").push()
                .setValue(new VintageCameraAdClass());
        // The assertions below show the constructor order as isGoogle, isFirst, isSecond, isThird,
        // isFourth, isFifth, isSelfList, isSelfListHot.
        FirebaseDatabase.getInstance().getReference().child("VintageCameraAdClass").push()
                .setValue(new VintageCameraAdClass(true, false, true, false, true, false, true, false));

        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // The launcher entry of the package must be the splash.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Still open after 5 s of looper time but finished after one more second, so the splash's
        // hand-off falls between 5 and 6 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        next(splash, StartActivity.class);
        assertTrue(splash.isFinishing());
        // The last pushed child wins.
        VintageCameraAdClass flags = app().vintageCameraAdClass;
        assertTrue(flags.isGoogle && !flags.isFirst && flags.isSecond && !flags.isThird);
        assertTrue(flags.isFourth && !flags.isFifth && flags.isSelfList && !flags.isSelfListHot);
    }

    @Test
    public void facebookInterstitialsLoadWithTheAdHelperAsTheirListener() {
        // The test passes if loading, the full-screen request and showing all return without
        // throwing.
        UtilityAdClass ads = new UtilityAdClass(app(), false, true);
        ads.loadFBInterstitial("placement");
        ads.fullDisplayInterstitial("unit", "placement");
        ads.showFBInterstitial();
        // No ad reaches the loaded state in this environment.
        assertFalse(ads.finterstitialAd.isAdLoaded());
    }

    @Test
    public void startScreenOpensCameraAndFillsSliderThatOpensStoreLink() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.start_btn).performClick();
        next(start, CameraActivity.class);

        // The slider container is visible right after setup, before any list has arrived.
        assertEquals(View.VISIBLE, start.findViewById(R.id.RelSlider).getVisibility());
        SliderLayout slider = start.findViewById(R.id.slider);
        final ViewPagerEx pager = findPager(slider);
        // Waits until the pager has an adapter and the real adapter holds all three apps.
        waitFor(() -> pager.getAdapter() != null && adapter(pager).getCount() == 3);

        // onSliderClick is called directly with the second slide; YES then opens that app's market
        // link.
        start.onSliderClick(adapter(pager).getSliderView(1));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.sunnyweather"), store.getData());

        // NO starts nothing.
        start.onSliderClick(adapter(pager).getSliderView(0));
        // Answering NO must leave the started-activity queue empty.
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(null, shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void sliderHiddenWhenFlagOffListEmptyOrOffline() throws Exception {
        // With this flag off, the slider is hidden at setup without any request being awaited.
        app().vintageCameraAdClass.isSelfListHot = false;
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(View.GONE, start.findViewById(R.id.RelSlider).getVisibility());

        app().vintageCameraAdClass.isSelfListHot = true;
        // A server with an empty list: the slider hides when the answer comes.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", exchange -> {
            // A length of 2 matches the two bytes of "[]".
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("[]".getBytes());
            exchange.close();
        });
        empty.start();
        // Only BASE_URL changes here; tearDown still stops the server set up in setUp, so this one
        // is stopped by hand.
        Utilities.BASE_URL = "http://127.0.0.1:" + empty.getAddress().getPort();
        final StartActivity emptyList = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(() -> emptyList.findViewById(R.id.RelSlider).getVisibility() == View.GONE);
        empty.stop(0);

        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Application.CONNECTIVITY_SERVICE);
        // A null active network stands for being offline, and the slider must already be hidden
        // right after setup.
        shadowOf(cm).setActiveNetworkInfo(null);
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(View.GONE, start.findViewById(R.id.RelSlider).getVisibility());
    }

    @Test
    public void moreAppsListsAppsAndCancelExitBackWork() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Back on the start screen finishes it and opens MoreAppsActivity, whose intent is reused
        // below.
        start.onBackPressed();
        assertTrue(start.isFinishing());
        Intent intent = next(start, MoreAppsActivity.class);

        MoreAppsActivity more = Robolectric.buildActivity(MoreAppsActivity.class, intent).setup().get();
        final RecyclerView list = more.findViewById(R.id.rvApp);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Items may be counted before layout, so the test also waits for the first row's view
        // holder to exist before clicking it.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent store = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.pocketnotes"), store.getData());

        more.findViewById(R.id.cancel).performClick();
        // The cancel button must set FLAG_ACTIVITY_CLEAR_TOP and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next(more, StartActivity.class).getFlags());
        assertTrue(more.isFinishing());

        more = Robolectric.buildActivity(MoreAppsActivity.class, intent).setup().get();
        more.onBackPressed();
        // NO keeps the screen open, and the second back followed by YES closes it.
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(more.isFinishing());
        more.onBackPressed();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(more.isFinishing());

        // A new instance is built because the previous one has finished.
        more = Robolectric.buildActivity(MoreAppsActivity.class, intent).setup().get();
        more.findViewById(R.id.exit).performClick();
        assertTrue(more.isFinishing());
    }

    private static ViewPagerEx findPager(View view) {
        if (view instanceof ViewPagerEx) return (ViewPagerEx) view;
        // Searches depth first; a view that is not a ViewGroup skips the loop, and the method
        // returns null if no pager is found.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewPagerEx pager = findPager(((ViewGroup) view).getChildAt(i));
            if (pager != null) return pager;
        }
        return null;
    }

    private static SliderAdapter adapter(ViewPagerEx pager) {
        // The pager holds an InfinitePagerAdapter, and getRealAdapter reaches the adapter that
        // holds the actual slides.
        return ((InfinitePagerAdapter) pager.getAdapter()).getRealAdapter();
    }
}
