/*
 * Runs the app's launcher activity under Robolectric with native graphics, against the ad service
 * script. It lets the splash screen get its ad reply and run for 1.5 seconds of main-looper time,
 * then collects the visible texts and draws the window into a PNG under target/screens. It checks
 * that the launcher is Dream_Splash_Screen and that it shows a single countdown digit. The script
 * is stopped in finally whether the checks pass or not.
 */
package org.velsarix.fullhdvideoplayer;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the app from its launcher with the ad-service stand-in
 * running, prints the texts of the screen it reaches and saves a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherShowsTheSplashCountdown() throws Exception {
        AdServiceStandIn service = AdServiceStandIn.start("stubs/adservice/ads.json");
        try {
            Application app = RuntimeEnvironment.getApplication();
            // commit writes synchronously, so the URL is in the default preferences before the
            // activity starts.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ad_service_url", service.url()).commit();
            // Storage permissions are granted before launch so the screen starts as it would with
            // them allowed.
            shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The class comes from the manifest's launch intent, so the test starts whatever
            // activity is the launcher; the assertion at the end checks which one it is.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup drives the activity through create, start and resume.
            Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
            // The cast assumes the launcher is Dream_Splash_Screen. Replies are awaited before the
            // looper is idled so that idling runs their callbacks rather than racing them.
            AdServiceStandIn.awaitReplies(((Dream_Splash_Screen) screen).httpClient);
            // Advances the main looper's clock by 1.5 seconds, running whatever falls due by then.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

            View root = screen.getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            collectTexts(root, texts);
            File png = new File("target/screens/" + launcher.getSimpleName() + ".png");
            png.getParentFile().mkdirs();
            // The bitmap has the decor view's laid-out size.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println(launcher.getSimpleName() + " shows " + texts + "; picture: " + png.getAbsolutePath());

            assertEquals(Dream_Splash_Screen.class, launcher);
            // There must be exactly one visible non-empty text, and it must be a single digit from
            // 1 to 5; the failure message lists all texts found.
            assertTrue(texts.toString(), texts.size() == 1 && texts.get(0).matches("[1-5]"));
        } finally {
            service.stop();
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is INVISIBLE or GONE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
