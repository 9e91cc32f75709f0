/*
 * Base class of the app tests, run under Robolectric. Before each test it sets AdMob requests to
 * return no fill and gives the StartApp native ad nothing, so a test that wants ads must change
 * this inside its own body. The default uncaught-exception handler is saved and put back after
 * each test, because starting the main screen replaces it. The static helpers start screens
 * through the same intents the system would use, advance the main looper's clock, press dialog and
 * toolbar buttons, read text, and send multi-finger touch events.
 */
package com.bellaria.easydiychickencoopideas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** What the tests share: the app started as a user starts it, the ad stand-ins answering "no ad" unless a test hands them ads. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    private Thread.UncaughtExceptionHandler crashHandler;

    @Before
    public void noAds() {
        crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        // These defaults apply at the start of every test; setTestFill(true) or handStartAppAd
        // inside a test overrides them.
        AdRequest.setTestFill(false);
        StartAppNativeAd.setTestAds();
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    /**
     * Returns the same object it hands over, so a test can compare rows with it by identity and
     * read its clicks and impressions counters.
     */
    static NativeAdDetails handStartAppAd(String installs) {
        NativeAdDetails ad = new NativeAdDetails("Title", "Description", 4, installs, null, null);
        StartAppNativeAd.setTestAds(ad);
        return ad;
    }

    /**
     * Runs the main-looper tasks that fall due within the next millis of the simulated clock;
     * delayed callbacks and timers fire only through calls like this.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static MainActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolves the launcher intent against the manifest, so the test fails if a different
        // activity becomes the launcher.
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0).activityInfo.name;
        assertEquals(MainActivity.class.getName(), name);
        // setup drives the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(MainActivity.class, launcher.setClassName(RuntimeEnvironment.getApplication(), name)).setup().get();
    }

    /** Starts, as the host would, the activity that from asked for last, after checking its class. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static GalleryActivity openGallery(int button) {
        MainActivity main = launch();
        // button is a main-screen view id; the intent started by its click is then followed to a
        // gallery.
        main.findViewById(button).performClick();
        return follow(main, GalleryActivity.class);
    }

    static void tapUpArrow(Activity activity) {
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar's up arrow is an ImageButton child, so clicking each ImageButton found there
        // reaches it.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    /** Taps a button of the dialog shown last; the dialog hands the tap to its listener through the main looper. */
    static void pressDialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        // The 100 ms idle lets the listener call posted by the dialog run before the test checks
        // its result.
        idle(100);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void touch(View view, int action, float... xy) {
        // xy holds x,y pairs, one per finger; integer division drops an odd trailing value. For
        // example, touch(v, ACTION_DOWN, 10, 10) sends one pointer at (10, 10).
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids equal their index, so the second pair is pointer 1, which matches the
            // pointer-index bits the pinch helper puts into its actions.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal; the later arguments give no meta or button state, a
        // precision of 1, and zero for device, edge flags, source and flags.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        // The 20 ms idle after each event lets anything the view posts in reply run before the
        // next event arrives.
        idle(20);
    }
}
