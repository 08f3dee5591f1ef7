/*
 * Resolves the launcher intent through the package manager, builds that activity, follows at most
 * one activity it starts, drains the main looper and draws the final window's decor view into a
 * bitmap saved as a PNG. The fixed qualifiers give a 360 by 640 dp screen at xhdpi, 720 by 1280
 * pixels, and native graphics mode makes draw produce real pixels.
 */
package com.dalbevex.bloodpressuredaily;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part of starting the app (README: mvn test -Dtest=StartApp): Robolectric plays the
 * phone, opens the activity the manifest names MAIN/LAUNCHER, follows the screen it hands on to,
 * and writes what it shows to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = open(launch);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Only one hop is followed; on a first run this lands on Height, which TabbedMain starts.
        if (next != null) {
            activity = open(next);
        }
        // Layout and posted work finish here, so the decor view has its size before the bitmap is
        // made.
        ShadowLooper.idleMainLooper();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; target must already exist or the stream
        // throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + activity.getClass().getSimpleName() + ", screen in target/start.png");
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        // Loads the activity class named by the intent's component; a name not on the classpath
        // throws ClassNotFoundException.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
