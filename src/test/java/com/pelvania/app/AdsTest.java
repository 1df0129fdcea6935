/*
 * Robolectric tests of the ad placements: they drive the main, video detail and exit screens, or
 * ApListManager directly, against the per-test server that AppTestCase starts, then read the ad
 * titles each placement shows. Ads arrive from background work, so each test waits with await
 * before it reads a view.
 */
package com.pelvania.app;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelvania.ads.AdRenderer;
import com.pelvania.app.activity.BootstrapActivity;
import com.pelvania.app.activity.ExitAdActivity;
import com.pelvania.app.activity.VideoDetailActivity;
import com.pelvania.app.manager.ApListManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdsTest extends AppTestCase {

    /**
     * Reads a TextView found under parent; throws if the id is missing or names some other kind of
     * view.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void adsShowInTheWifiListAndOnTheVideoScreen() {
        // The scan results are set before the activity starts, so the WiFi list is built from this
        // single network.
        shadowOf(wifi()).setScanResults(new ArrayList<>(Arrays.asList(scan("Home", "00:00:00:00:00:02", "[WPA2-PSK]", -40))));
        BootstrapActivity main = Robolectric.buildActivity(BootstrapActivity.class).setup().get();
        await("the list ad", () -> main.findViewById(R.id.fb_item_ad_title) != null
                && shown(main.findViewById(R.id.fb_item_ad_title)));
        assertEquals("Ad 1 of YOUR_FACEBOOK_PLACEMENT_ID_WIFI_LIST", text(main.getWindow().getDecorView(), R.id.fb_item_ad_title));

        // The detail screen is opened with these source and video_id extras; the first row of its
        // related list is expected to be the ad.
        Intent play = new Intent(app, VideoDetailActivity.class).putExtra("source", "Games").putExtra("video_id", "x");
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, play).setup().get();
        RecyclerView related = (RecyclerView) detail.findViewById(R.id.recycler_video_detail);
        await("the video page ad", () -> related.getChildCount() > 0
                && related.getChildAt(0).findViewById(R.id.fb_large_ad_title) != null);
        assertEquals("Ad 1 of YOUR_FACEBOOK_PLACEMENT_ID_VIDEO_DETAIL", text(related.getChildAt(0), R.id.fb_large_ad_title));
    }

    /** A request that records what it hears. */
    private static final class Request implements ApListManager.ApListRequest {
        final String key;
        List<AdRenderer> loaded;
        boolean failed;

        Request(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public int getTimeout() {
            return 2;
        }

        public void onLoaded(List<AdRenderer> ads) {
            // Copies the list, so the assertions see what was delivered even if the caller reuses
            // its own list.
            loaded = new ArrayList<>(ads);
        }

        public void onError() {
            failed = true;
        }
    }

    @Test
    public void aShownAdLeavesTheCacheAndAnUnknownSlotFailsThroughEveryLoader() {
        Request first = new Request("exit_id");
        // The first load arrives asynchronously, hence the await; two exit ads come back.
        ApListManager.loadApList(first);
        await("the exit ads", () -> first.loaded != null);
        assertEquals(2, first.loaded.size());
        // Building a view for the first ad counts as showing it; the next load for the same key is
        // then expected to return only the other ad.
        first.loaded.get(0).createViewWithLayout(new android.widget.FrameLayout(app), 1006);
        Request second = new Request("exit_id");
        ApListManager.loadApList(second);
        // There is no await here: the cached ad must be delivered during the loadApList call
        // itself.
        assertEquals(1, second.loaded.size());
        assertEquals(first.loaded.get(1).getTag(), second.loaded.get(0).getTag());

        // A key that no loader knows ends in onError, and onLoaded is never called for it.
        Request unknown = new Request("nowhere");
        ApListManager.loadApList(unknown);
        await("the failure", () -> unknown.failed);
        assertNull(unknown.loaded);
    }

    @Test
    public void giftShowsTheBalloonThenShufflesAdsUntilBackClosesThem() {
        BootstrapActivity main = Robolectric.buildActivity(BootstrapActivity.class).setup().get();
        View decor = main.getWindow().getDecorView();
        // Moves the looper clock on by a second, so the delayed display of the gift can fall due.
        advance(1000);
        await("the gift", () -> shown(decor.findViewById(R.id.gift)));
        decor.findViewById(R.id.gift).performClick();
        assertTrue(shown(decor.findViewById(R.id.water_loading)));

        // Once the first shuffle ad is in place, the loading balloon is removed from the
        // hierarchy, not merely hidden.
        await("the first shuffle ad", () -> decor.findViewById(R.id.water_loading) == null
                && decor.findViewById(R.id.ad_shuffle_container).findViewById(R.id.fb_large_ad_title) != null);
        View shuffle = decor.findViewById(R.id.ad_shuffle_container);
        assertEquals("Ad 1 of YOUR_FACEBOOK_PLACEMENT_ID_SHUFFLE", text(shuffle, R.id.fb_large_ad_title));
        // Each refresh click swaps in the next ad synchronously: 1, then 2, then 3.
        shuffle.findViewById(R.id.shuffle_refresh).performClick();
        assertEquals("Ad 2 of YOUR_FACEBOOK_PLACEMENT_ID_SHUFFLE", text(shuffle, R.id.fb_large_ad_title));
        shuffle.findViewById(R.id.shuffle_refresh).performClick();
        assertEquals("Ad 3 of YOUR_FACEBOOK_PLACEMENT_ID_SHUFFLE", text(shuffle, R.id.fb_large_ad_title));

        // Back closes the shuffle panel and stays on the main screen instead of starting the exit
        // screen.
        main.onBackPressed();
        assertFalse(shown(shuffle));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void leavingTheMainScreenShowsTheExitAdAndExitCloses() {
        BootstrapActivity main = Robolectric.buildActivity(BootstrapActivity.class).setup().get();
        // With no overlay open, back starts the exit screen for a result rather than finishing.
        main.onBackPressed();
        Intent exit = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ExitAdActivity.class.getName(), exit.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(ExitAdActivity.class, exit).setup().get();
        await("the exit ad", () -> screen.findViewById(R.id.fb_exit_title) != null);
        assertEquals("Ad 1 of YOUR_FACEBOOK_PLACEMENT_ID_EXIT", text(screen.getWindow().getDecorView(), R.id.fb_exit_title));
        // The fallback layout stays hidden once a real exit ad is shown.
        assertFalse(shown(screen.findViewById(R.id.exit_default_ad_layout)));

        screen.findViewById(R.id.btn_exit).performClick();
        assertTrue(screen.isFinishing());
        // The exit screen's result code and intent are passed back to the main screen by hand;
        // receiving them makes the main screen finish.
        shadowOf(main).receiveResult(exit, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(main.isFinishing());
    }
}
