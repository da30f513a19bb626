/*
 * Walks the app screen by screen: each activity is built with the intent the previous one started,
 * given up to 50 rounds to start the next, then named on stdout and drawn to a PNG. The walk ends
 * at the first screen that starts nothing, or starts an intent without a component or for another
 * package.
 */
package com.obdanix.bestwishes.festivalpost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.android.providers.media.MediaProvider;
import com.obdanix.bestwishes.festivalpost.festival.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.FestivalServer;

/**
 * The start (README: mvn test -Pstart): runs the app from its launcher activity under Robolectric
 * with the stand-ins, follows each screen the app itself opens, prints its name and writes a PNG
 * of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        FestivalServer.start();
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        int screen = 0;
        while (activity != null) {
            Intent next = null;
            for (int i = 0; i < 50 && next == null; i++) {
                // The real sleep lets HTTP and worker threads progress while idleFor runs what
                // they posted to the main looper, each round moving its clock 500 ms.
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                next = shadowOf(activity).getNextStartedActivity();
            }
            System.out.println("screen " + (++screen) + ": " + activity.getClass().getSimpleName());
            screenshot(activity, new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png"));
            activity = next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(activity.getPackageName())
                    ? Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get() : null;
        }
        FestivalServer.stop();
    }

    static void screenshot(Activity activity, File out) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so a view not laid out still gives a 1x1
        // image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates target/screens on the first write.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
