/*
 * Starts the local BackendServer and points soldero.server at it, then launches the app under
 * Robolectric the way a user would. It opens the manifest's launcher activity and answers any
 * permission prompt it raises as granted. It then advances the main looper so the launcher can
 * hand over to its next screen, and opens that screen. After letting the screen settle, it draws
 * its window into a 1080×1920 PNG and prints the screen's name and the file path.
 */
package com.soldero.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.soldero.stub.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command: runs the app in its host (Robolectric) as a user starts it, against the backend stand-in.
 * Run with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Started in a static initializer, so the server is running before the test body opens any
     * screen.
     */
    static final BackendServer SERVER = BackendServer.start();

    static {
        // ServerSetting.apply reads this property only when it runs, so the property has to be set
        // before the app builds its HTTP client.
        System.setProperty("soldero.server", SERVER.url());
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Follows whatever activity the manifest marks as the launcher, without naming it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        if (asked != null) {
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            // new int[n] holds n zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
            // requested permission reads as allowed.
            splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[asked.requestedPermissions.length]);
        }
        // Moves the looper clock ahead 3 s, running any hand-off the launcher has posted with a
        // delay within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));

        // If the launcher started no activity within those 3 s, the run stops here.
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("the splash opened no screen");
        }
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // 20 rounds of 100 ms of looper time plus 50 ms of real sleep: 2 s of simulated time and
        // at least 1 s of wall time, so replies from server threads can be posted back.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        String name = screen.getClass().getSimpleName();
        View root = screen.getWindow().getDecorView();
        // There is no real display, so the window is measured and laid out at exactly 1080×1920
        // before it is drawn into the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The start.png property overrides the path; otherwise the file is target/<screen>.png,
        // relative to the working directory, made absolute for printing.
        File png = new File(System.getProperty("start.png", "target/" + name + ".png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Opened: " + name);
        System.out.println("Screenshot: " + png);
        SERVER.stop();
    }
}
