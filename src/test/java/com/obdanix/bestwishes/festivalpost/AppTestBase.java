/*
 * Base for the flow tests: every test gets a fresh FestivalServer and media provider, and the
 * static helpers step through the app as a user would, waiting on the main looper and following
 * each started intent into a newly built activity. Tests chain launch, click, open and idle; each
 * open consumes the start it follows.
 */
package com.obdanix.bestwishes.festivalpost;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Filter;

import com.android.providers.media.MediaProvider;
import com.obdanix.bestwishes.festivalpost.festival.SplashActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.FestivalServer;

/** Shared set-up: the server stand-in, the media stand-in, and the app started from its launcher. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startServer() throws Exception {
        FestivalServer.start();
        // Registered under the "media" authority, so the app's MediaStore queries and inserts
        // resolve to this provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    @After
    public void stopServer() {
        FestivalServer.stop();
    }

    /** Lets background work (HTTP, Rx io, Glide) finish and runs what it posted, for about ms. */
    public static void idle(long ms) throws InterruptedException {
        // Each round sleeps 50 ms of real time and advances the looper by 100 ms: idle(1500) runs
        // 15 rounds, about 0.75 s real, and idle(0) does nothing.
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Waits up to 5 s for the activity to start another one, and returns that intent. */
    public static Intent nextIntent(Activity activity) throws InterruptedException {
        // getNextStartedActivity removes the intent it returns, so each start can be picked up
        // once only.
        Intent next = shadowOf(activity).getNextStartedActivity();
        for (int i = 0; i < 50 && next == null; i++) {
            idle(100);
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("no activity started by " + activity.getClass().getSimpleName(), next);
        return next;
    }

    /** Builds the activity that the given one started, as the system would, and returns its controller. */
    public static <T extends Activity> ActivityController<T> start(Activity from, Class<T> expected) throws Exception {
        Intent next = nextIntent(from);
        // Fails on the class name before the activity is built, so a wrong screen shows as an
        // assertion.
        org.junit.Assert.assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup();
    }

    /** Builds the activity that the given one started, as the system would. */
    public static <T extends Activity> T open(Activity from, Class<T> expected) throws Exception {
        return start(from, expected).get();
    }

    /** Starts the app from SplashActivity and returns the screen it opens. */
    public static <T extends Activity> T launch(Class<T> expected) throws Exception {
        return open(Robolectric.buildActivity(SplashActivity.class).setup().get(), expected);
    }

    /** Runs a filter's worker step alone, as a device's filter thread does (Robolectric runs the whole filter at once). */
    public static void filterOffThread(Filter filter, String query) {
        // publishResults is not called, so the adapter's shown list stays as it was; a test uses
        // this to see that filtering alone changes nothing visible.
        ReflectionHelpers.callInstanceMethod(filter, "performFiltering", ReflectionHelpers.ClassParameter.from(CharSequence.class, query));
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A missing id fails here rather than as a NullPointerException.
        assertNotNull(view);
        view.performClick();
    }
}
