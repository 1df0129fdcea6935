/*
 * Drives the app from the splash to the three main tabs against a locally started AppServer,
 * recording each screen's visible texts and a 480 by 800 PNG. Navigation follows the intents that
 * each screen starts, and settle lets the looper and the background threads run between steps.
 */
package com.pelvania.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import appserver.AppServer;

import com.pelvania.app.activity.SplashActivity;
import com.pelvania.app.utils.Preferences;
import com.pelvania.networklib.NetworkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the server replacement, then the app from its launcher, and
 * follows its first screens. For each one it prints the texts shown and writes target/screens/NAME.png.
 * Not a test: surefire runs it only when asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    private final File screens = new File("target/screens");

    @Test
    public void run() throws Exception {
        // 8080 when the property is unset; for example, -Dport=9000 gives 9000.
        int port = Integer.getInteger("port", 8080);
        AppServer server = AppServer.start(port, new File("stubs/appserver"), new File("target/appserver-data"));
        String base = "http://localhost:" + server.port() + "/";
        // Both addresses are set before the first activity starts, so the app's first requests and
        // its online check go to this server.
        Preferences.get().putString("server_url", base);
        NetworkManager.checkUrl = base + "generate_204";
        shadowOf((android.net.wifi.WifiManager) RuntimeEnvironment.getApplication().getSystemService("wifi"))
                .setScanResults(new ArrayList<>(Arrays.asList(
                        AppTestCase.scan("Cafe", "00:00:00:00:00:01", "[ESS]", -50),
                        AppTestCase.scan("Home", "00:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -40))));
        screens.mkdirs();

        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash gets two seconds of app time before it is captured; the loop then waits, with
        // no upper bound, until the splash finishes itself.
        settle(2000);
        show("splash", screen);
        while (!screen.isFinishing()) {
            settle(1000);
        }
        // The splash must have started the guide; next builds whatever activity it started.
        screen = next(screen);
        show("guide", screen);
        // The guide's start button launches the main screen, which then gets three seconds to load
        // its lists.
        screen.findViewById(R.id.guide_start).performClick();
        screen = next(screen);
        settle(3000);
        show("home", screen);
        screen.findViewById(R.id.tab_discover).performClick();
        settle(3000);
        show("discover", screen);
        screen.findViewById(R.id.tab_mine).performClick();
        settle(500);
        show("mine", screen);
        server.stop();
    }

    /** Runs the app for a while: its main looper, its clock and its background work. */
    private static void settle(long millis) throws InterruptedException {
        // Each 100 ms of looper time costs 30 ms of real sleep, so background threads make
        // progress too; settle(2000) runs 20 rounds, about 0.6 s of real time.
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    private static Activity next(Activity from) {
        // Takes the next unconsumed intent the activity started; if there is none, the null intent
        // makes classOf throw NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(classOf(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Loads the target class by name; a class missing from the test classpath becomes an
            // IllegalStateException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ") ==");
        for (String text : texts) {
            System.out.println("  " + text);
        }
        // Texts are collected before this fixed 480x800 layout, so their visibility follows the
        // activity's own layout, while the PNG always has the fixed size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(screens, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  -> " + png);
    }

    private static void collect(View view, List<String> texts) {
        // An invisible view, or one with no on-screen area, is skipped together with all its
        // children; texts come in depth-first child order, and empty ones are left out.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
