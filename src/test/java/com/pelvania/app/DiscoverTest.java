/*
 * Tests of the Discover tab's category pages and of the video screen. Each test opens the main
 * screen, switches to Discover and a top tab, finds the page fragment of the wanted class and
 * works on its RecyclerView, with answers coming from AppTestCase's server. rows reduces a list to
 * titles and ad markers for the assertions.
 */
package com.pelvania.app;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerView;
import com.pelvania.ads.ApListRepository;
import com.pelvania.app.activity.BootstrapActivity;
import com.pelvania.app.activity.VideoDetailActivity;
import com.pelvania.app.fragment.EntertainmentFragment;
import com.pelvania.app.fragment.GamesFragment;
import com.pelvania.app.fragment.RecommendFragment;
import com.pelvania.app.fragment.TechnologyFragment;
import com.pelvania.app.utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DiscoverTest extends AppTestCase {
    /**
     * Set by openCategory and read afterwards by tests that need the activity itself.
     */
    private BootstrapActivity main;

    /** Opens Discover and the category page of the given top tab; gives the page's video list. */
    private RecyclerView openCategory(int tab, Class<? extends Fragment> page) {
        main = Robolectric.buildActivity(BootstrapActivity.class).setup().get();
        main.findViewById(R.id.tab_discover).performClick();
        // The tab argument is clicked as a view id; Discover is pager page 1, and its child
        // fragment manager holds the category pages. If no fragment of the wanted class is there,
        // the test fails.
        main.findViewById(tab).performClick();
        for (Fragment fragment : main.pagerAdapter.getItem(1).getChildFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return (RecyclerView) fragment.getView().findViewById(R.id.discover_layout_recycler_view);
            }
        }
        throw new AssertionError("no page " + page);
    }

    /** The rows of a video list: titles, and "ad" for an ad card. */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Only attached rows are seen, so the result covers what is laid out, not the whole
        // adapter; rows with neither a title nor an ad container, such as the footer, are left
        // out.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = (TextView) row.findViewById(R.id.video_item_title);
            if (title != null) {
                rows.add(title.getText().toString());
            } else if (row.findViewById(R.id.recommend_item_container) != null) {
                rows.add("ad");
            }
        }
        return rows;
    }

    @Test
    public void categoriesLoadPageByPage() {
        RecyclerView games = openCategory(R.string.games, GamesFragment.class);
        // The first page is complete at 11 adapter items, with the ad card third.
        await("the first page", () -> games.getAdapter().getItemCount() == 11);
        assertEquals("Top 10 puzzle games", rows(games).get(0));
        assertEquals("ad", rows(games).get(2));

        // Scrolling to the end inside the condition keeps asking for the next page until the last
        // title appears.
        games.scrollBy(0, 100000);
        await("every page up to the last", () -> {
            games.scrollBy(0, 100000);
            return rows(games).contains("Season finale match");
        });
        // 21 videos, the ad and the footer
        assertEquals(23, games.getAdapter().getItemCount());
        // Position 21 is the last video: positions 0 and 1 are videos, 2 is the ad, 3 to 21 are
        // the other 19 videos, and 22 is the footer.
        assertEquals("1M views", text(games.findViewHolderForAdapterPosition(21).itemView, R.id.video_item_views));
        assertEquals("No more videos", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void categoryShowsNoNetworkThenReloads() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network before the screen opens makes the category start on its
        // no-network panel.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RecyclerView entertainment = openCategory(R.string.entertainment, EntertainmentFragment.class);
        View page = (View) entertainment.getParent();
        assertTrue(shown(page.findViewById(R.id.rl_no_network)));
        // the Recommend page, first shown with Discover, tells that there is no network
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());

        // A connected mobile network is enough for the reload; no WiFi is needed.
        shadowOf(connectivity).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true));
        page.findViewById(R.id.tv_reload).performClick();
        await("the videos", () -> rows(entertainment).contains("Street magic tricks"));
        assertFalse(shown(page.findViewById(R.id.rl_no_network)));
    }

    @Test
    public void categoryShowsNoDataWhenTheServerFailsAndNoAdCame() {
        // Requests go to localhost port 1, which this test expects to fail, and the ad configs are
        // emptied, so neither videos nor an ad arrive.
        Preferences.get().putString("server_url", "http://localhost:1/");
        ApListRepository.getInstance().adConfigs = new ArrayList<>();
        RecyclerView technology = openCategory(R.string.technology, TechnologyFragment.class);
        View page = (View) technology.getParent();
        await("the no-data panel", () -> shown(page.findViewById(R.id.rl_no_data)));
        assertFalse(shown(technology));
    }

    @Test
    public void recommendTabShowsAdsOnFirstShow() {
        openCategory(R.string.recommend, RecommendFragment.class);
        // Looked up on main, which openCategory has just set.
        RecyclerView cards = (RecyclerView) main.findViewById(R.id.recommend_view_editor);
        await("the recommended cards", () -> cards.getChildCount() > 0);
        // Only the first card's title prefix and suffix are checked, not its number.
        assertTrue(text(cards.getChildAt(0), R.id.fb_large_ad_title).startsWith("Ad "));
        assertTrue(text(cards.getChildAt(0), R.id.fb_large_ad_title).endsWith("RECOMMEND"));
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void tappingAVideoPlaysItWithItsDetailsAndRelatedVideos() {
        RecyclerView games = openCategory(R.string.games, GamesFragment.class);
        await("the first page", () -> games.getAdapter().getItemCount() == 11);
        // Clicking the first row starts the detail screen; its intent is then built into a real
        // activity.
        games.getChildAt(0).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), play.getComponent().getClassName());

        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, play).setup().get();
        await("the details", () -> "Top 10 puzzle games".equals(text(detail.getWindow().getDecorView(), R.id.tv_video_detail_title)));
        YouTubePlayerView player = (YouTubePlayerView) detail.findViewById(R.id.youtube_view);
        // The player view must show the video_id extra as the text of one of its direct TextView
        // children.
        assertTrue(hasText(player, play.getStringExtra("video_id")));
        assertTrue(text(detail.getWindow().getDecorView(), R.id.tv_comments).endsWith("comments"));
        RecyclerView related = (RecyclerView) detail.findViewById(R.id.recycler_video_detail);
        await("the related videos", () -> {
            // Each round scrolls 100 pixels further, so more related rows get laid out.
            related.scrollBy(0, 100);
            return rows(related).contains("Speedrun of the week");
        });
        // the related rows show their duration, as the category lists do
        assertTrue(text(related, R.id.tv_video_time).matches("\\d+:\\d\\d"));

        player.c.a(true);
        // The first back press is handled without finishing; only the second closes the screen.
        detail.onBackPressed();
        assertFalse(detail.isFinishing());
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }

    private static boolean hasText(ViewGroup group, String text) {
        // Looks only at direct children; a text nested deeper is not found.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return true;
            }
        }
        return false;
    }
}
