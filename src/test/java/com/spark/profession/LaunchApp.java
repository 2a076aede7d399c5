/*
 * Launches the app's launcher activity for inspection rather than testing it. main runs this class
 * through JUnit so that the Robolectric runner supplies the Android environment. launch starts the
 * test backend and points the backend property at it before any screen is built. It then builds
 * the activity, pumps the main looper for three seconds so that the replies to its first requests
 * get drawn, prints the visible texts as an indented tree and saves a PNG of the window.
 */
package com.spark.profession;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britetec.asynchttp.HttpRequest;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import backend.BackendServer;

/**
 * The start: runs the app's launcher activity under Robolectric (the host), with the backend stand-in on loopback
 * and the backend setting pointing at it; prints what the screen shows and writes a PNG screenshot.
 * Run by `mvn -q test-compile exec:exec`; not a surefire test (its name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    public static void main(String[] args) {
        // Going through JUnitCore rather than calling launch directly is what gets the Robolectric
        // runner to set up the application, resources and shadows.
        Result r = new JUnitCore().run(LaunchApp.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        // The exit status is 0 only if the run had no failures, so a calling script can tell
        // whether the launch worked.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        BackendServer backend = BackendServer.start(0);
        // This must be set before the activity is built, because that screen sends requests as
        // soon as it starts.
        System.setProperty(HttpRequest.BACKEND_PROPERTY, backend.url());
        // The qualifiers fix the window size and density, and therefore the size of the
        // screenshot; the default is 360×640 dp at xhdpi, and -Dqualifiers overrides it.
        RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers", "w360dp-h640dp-xhdpi"));
        Context ctx = RuntimeEnvironment.getApplication();
        // Uses the activity the manifest declares as launcher, so the launch follows the manifest
        // without naming a class.
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        // the replies of the requests the screen sent at its start arrive on the main looper
        long until = System.currentTimeMillis() + 3000;
        // The wait is a fixed three seconds, not a condition: a reply that arrives later is
        // missing from the dump and the screenshot.
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View decor = activity.getWindow().getDecorView();
        System.out.println("Launched " + cls.getName() + " (" + decor.getWidth() + "x" + decor.getHeight() + ")");
        dump(decor, "");
        // By now setup() has laid out the decor view, so its width and height are those of the
        // window under the qualifiers.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        String out = System.getProperty("screenshot", "target/screenshot.png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("Screenshot: " + out);
        backend.stop();
    }

    private static void dump(View v, String indent) {
        // Anything GONE or INVISIBLE is skipped along with its whole subtree, so the dump lists
        // only what is on screen.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, and the indent grows by one space for each level of the view
        // tree.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + " ");
            }
        }
    }
}
