/*
 * Runs the app once under Robolectric with native graphics, so drawing the decor view produces
 * real pixels. The launcher class is taken from the package manager's launch intent, and the main
 * looper is idled in short steps so server answers can arrive. The view tree is then rendered to a
 * file and walked for its texts, and the server is stopped last.
 */
package com.tormevex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormevex.server.ApiServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command of the README, not a test: runs the app as a device would, under Robolectric.
 * It starts the replacement API server, opens the manifest's launcher activity in the application
 * the manifest names, lets the screen load, writes it to target/start.png and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.startAsProxy();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent names its class only as a string, so the class is loaded by reflection
        // and checked to be an Activity before Robolectric builds it.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        // Forty rounds of idling, each followed by a 50 ms sleep, give answers about two seconds
        // to arrive, and each round runs the work they posted.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View root = screen.getWindow().getDecorView();
        // Setup has already laid out the decor view, so the bitmap takes its current width and
        // height.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // Try-with-resources closes the file even if compressing fails; the target directory must
        // already exist or opening the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(app.getClass().getSimpleName() + " started " + launcher.getSimpleName() + "; screen in target/start.png");
        printTexts(root);
        server.stop();
    }

    private static void printTexts(View view) {
        // Only non-empty text views that are at least partly on screen are printed, since
        // getGlobalVisibleRect is false for hidden or clipped views; text views are not descended
        // into, and other leaf views print nothing.
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect()) && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
