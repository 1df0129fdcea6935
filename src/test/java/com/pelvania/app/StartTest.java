/*
 * Runs a first launch through the splash screen to the guide and then the main screen, followed by
 * a second launch that shows the cached welcome page. The first splash caches the welcome page in
 * the "pelvania" preferences, and the second splash in the same test reads that cache, so the two
 * launches must keep their order.
 */
package com.pelvania.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.pelvania.app.activity.BootstrapActivity;
import com.pelvania.app.activity.GuideActivity;
import com.pelvania.app.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestCase {

    private Intent runSplash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await("the welcome page to be cached",
                () -> app.getSharedPreferences("pelvania", 0).contains("default_welcomepage_data"));
        // Advances the clock one second at a time, at most five times, and stops early once the
        // splash is finishing; the await below then checks that it did finish.
        for (int second = 0; second < 5 && !splash.isFinishing(); second++) {
            advance(1000);
            sleep(100);
        }
        await("the splash to finish", splash::isFinishing);
        // The started activity shows where the splash led, which on a first run is the guide.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsTheGuideThenTheWelcomeImageAndTheMainScreen() {
        assertEquals(GuideActivity.class.getName(), runSplash().getComponent().getClassName());

        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The start button on the guide leads to the main screen.
        guide.findViewById(R.id.guide_start).performClick();
        assertEquals(BootstrapActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // the second launch shows the cached welcome page, inside its time window, with the countdown
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView background = (ImageView) splash.findViewById(R.id.splash_background);
        await("the welcome image", () -> background.getDrawable() instanceof BitmapDrawable);
        assertTrue(shown(splash.findViewById(R.id.splash_start)));
        // The countdown label is "Skip" followed by a single digit.
        assertTrue(text(splash, R.id.splash_start).matches("Skip \\d"));
        assertTrue(shown(splash.findViewById(R.id.splash_details)));
        // a tap on Skip moves on at once and leaves no splash behind
        splash.findViewById(R.id.splash_start).performClick();
        // isFinishing is true right after the click with no clock advance, so the move does not
        // wait for the countdown.
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(BootstrapActivity.class.getName(), next.getComponent().getClassName());
    }
}
