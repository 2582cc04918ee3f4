/*
 * Runs the app once under Robolectric as a command rather than as a check. It starts the local
 * backend server, stores that server's URL in preferences and launches whatever activity the
 * manifest marks as launcher. It then prints the visible texts and writes a PNG of the window. The
 * server is stopped in finally, so a failed launch still releases it.
 */
package com.jalrafen.hrd365;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrafen.hrd365.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

/**
 * The start command (see README): starts the backend stand-in, points the app at it, launches the
 * manifest's LAUNCHER activity, prints the screen's texts and saves target/screenshot.png.
 * Not picked up by a plain `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Stored before the activity is built, so requests made during the screen's setup go
            // to this server.
            Constant.setStringPreferences(app, Constant.PREF_BACKEND_URL, Constant.PREF_KEY_BACKEND_URL, backend.baseUrl());
            System.out.println("Backend stand-in: " + backend.baseUrl());

            // Resolves the launcher from the manifest instead of naming a class. A null result,
            // when no launcher is declared, fails on the next line.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Idling runs work posted to the main looper, so the screen is printed and drawn in
            // its settled state.
            ShadowLooper.idleMainLooper();

            View decor = activity.getWindow().getDecorView();
            System.out.println("Screen: " + launcher.getName());
            printTexts(decor);

            // NATIVE graphics mode gives the decor view real sizes; a zero width or height would
            // make createBitmap throw IllegalArgumentException.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/screenshot.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            backend.stop();
        }
    }

    private static void printTexts(View view) {
        // isShown also checks every ancestor, so a hidden view and its whole subtree are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // A view with text prints that text, an empty one prints its hint in brackets, and one
            // with neither prints nothing.
            if (text.getText().length() > 0) {
                System.out.println("  " + text.getText());
            } else if (text.getHint() != null) {
                System.out.println("  [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
