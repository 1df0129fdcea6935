/*
 * Drives the Mine tab of the main screen with Robolectric against the test server that AppTestCase
 * provides. It covers login through the Facebook login activity, the settings screen and logout,
 * the menu links, and the data-usage details screen. openMine must run before any helper that
 * reads the field main, and logIn needs the tab to be open. Server data is posted before the
 * screens open, so what they show comes from the server's answers. await is given a description
 * and the condition each step waits for. The data-usage test replaces TrafficStats with
 * UidTraffic, so per-app byte counts come from that class's map.
 */
package com.pelvania.app;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.TrafficStats;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelvania.app.activity.AboutActivity;
import com.pelvania.app.activity.BootstrapActivity;
import com.pelvania.app.activity.CommonProblemActivity;
import com.pelvania.app.activity.DetailsActivity;
import com.pelvania.app.activity.FeedbackActivity;
import com.pelvania.app.activity.SettingActivity;
import com.pelvania.app.service.trafficstat.TrafficStatService;
import com.facebook.FacebookActivity;
import com.facebook.Profile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineTest extends AppTestCase {
    /**
     * Set by openMine; logIn and nextScreen read it, so each test calls openMine first.
     */
    private BootstrapActivity main;

    private void openMine() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the tab is clicked.
        main = Robolectric.buildActivity(BootstrapActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
    }

    /** Logs in through the Facebook stand-in's login screen and waits for the server's user info. */
    private void logIn() {
        main.findViewById(R.id.rl_login).performClick();
        // The login screen is started for a result, and this captured intent is also the one
        // receiveResult is matched against below.
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(FacebookActivity.class.getName(), login.getComponent().getClassName());
        // Runs the login activity on the captured intent before RESULT_OK, with no data Intent, is
        // delivered back to main.
        Robolectric.buildActivity(FacebookActivity.class, login).setup();
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        // The test waits for the bottom user-info block instead of asserting right after the
        // result, because the block appears after the server answers.
        await("the user info", () -> shown(main.findViewById(R.id.ll_user_info_bottom)));
    }

    @Test
    public void facebookLoginShowsRankSharedCountAndFlag() throws Exception {
        // the first user gets uid 1000; a password they shared earlier counts
        post("v3/uploadPassword", "uid=1000&data=" + Uri.encode(
                "[{\"bssid\":\"00:00:00:00:00:09\",\"ssid\":\"Park\",\"password\":\"p4ssword\",\"sid\":8,\"verify\":1}]"));
        // The tab opens logged out, and the password was posted for uid 1000 before it opened, so
        // the counts below come from the server's stored data.
        openMine();
        assertTrue(shown(main.findViewById(R.id.ll_login_no)));
        logIn();
        assertTrue(shown(main.findViewById(R.id.ll_login_yes)));
        assertEquals("Local user", text(main, R.id.tv_facebook_name));
        // With one user and one shared password on the server, both the rank and the shared count
        // read 1.
        assertEquals("1", text(main, R.id.tv_rank));
        assertEquals("1", text(main, R.id.tv_password_count));
        ImageView flag = (ImageView) main.findViewById(R.id.civ_country);
        // The flag image arrives after the text, so the test waits until the ImageView holds a
        // bitmap.
        await("the flag", () -> flag.getDrawable() instanceof BitmapDrawable);
        // The uid the server assigned is saved in the "pelvania" preferences under userId_uid.
        assertEquals("1000", app.getSharedPreferences("pelvania", 0).getString("userId_uid", null));
    }

    @Test
    public void settingsSendAvatarChoicesAndLogOut() throws Exception {
        openMine();
        logIn();
        // Settings are built directly; after login the avatar row is visible, which the next
        // assertion checks.
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity screen = settings.get();
        assertTrue(shown(screen.findViewById(R.id.rl_set_oneself_head)));
        screen.findViewById(R.id.rl_set_oneself_head).performClick();
        screen.findViewById(R.id.rl_other_people_choice_head).performClick();
        // The test relies on pausing and stopping the screen to get the two avatar choices sent,
        // then polls getUserInfo until oneselfIcon is true.
        settings.pause().stop();
        await("the choices on the server", () -> post("v3/getUserInfo", "uid=1000").contains("\"oneselfIcon\":true"));

        // The screen is resumed before the log-out tap, which finishes it and clears what
        // Profile.a() returns.
        settings.resume();
        screen.findViewById(R.id.tv_out_app).performClick();
        assertTrue(screen.isFinishing());
        assertNull(Profile.a());
        // The uid is kept as an empty string rather than removed, so the check compares with ""
        // instead of null.
        await("the user id to be cleared",
                () -> "".equals(app.getSharedPreferences("pelvania", 0).getString("userId_uid", null)));
        // A fresh main screen also shows the logged-out block, so the logout outlasts the activity
        // that made it.
        BootstrapActivity again = Robolectric.buildActivity(BootstrapActivity.class).setup().get();
        again.findViewById(R.id.tab_mine).performClick();
        await("the logged-out mine tab", () -> shown(again.findViewById(R.id.ll_login_no)));
    }

    /**
     * Takes the next activity main started; each call consumes one, so the asserts below must
     * follow the clicks in the same order.
     */
    private String nextScreen() {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void menuOpensItsScreensAndStoreLinks() throws Exception {
        openMine();
        main.findViewById(R.id.profile_problem).performClick();
        assertEquals(CommonProblemActivity.class.getName(), nextScreen());
        main.findViewById(R.id.profile_about).performClick();
        assertEquals(AboutActivity.class.getName(), nextScreen());
        main.findViewById(R.id.ll_setting).performClick();
        assertEquals(SettingActivity.class.getName(), nextScreen());
        main.findViewById(R.id.ll_detail).performClick();
        assertEquals(DetailsActivity.class.getName(), nextScreen());

        // No activity handles market links yet, so the rate link ends in a toast and starts
        // nothing.
        main.findViewById(R.id.google_rate).performClick();
        await("the no-store hint", () -> "Google Play is not installed".equals(ShadowToast.getTextOfLatestToast()));
        // Registers an activity with an ACTION_VIEW filter for the market scheme and the default
        // category, so a market intent now resolves and the next link is started.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.android.vending", "Store"));
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addDataScheme("market");
        market.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.android.vending", "Store"), market);
        main.findViewById(R.id.keeper).performClick();
        // The keeper row opens the store page for its package id through a market URI.
        assertEquals("market://details?id=com.keeper.app", shadowOf(main).getNextStartedActivity().getDataString());

        main.findViewById(R.id.profile_feedback).performClick();
        Intent feedback = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        // The form is built from the captured intent, so it gets the same extras as when it is
        // started from the tab.
        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class, feedback).setup().get();
        ((EditText) form.findViewById(R.id.feedback_message)).setText("The map would help");
        form.findViewById(R.id.feedback_send).performClick();
        // Sending finishes the form only after some background work, so the test waits for
        // isFinishing before it reads the thank-you toast.
        await("the feedback to be sent", form::isFinishing);
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
    }

    /** Per-app traffic counters the test sets, in place of the kernel's. */
    @Implements(TrafficStats.class)
    public static class UidTraffic {
        /**
         * Static and read by both shadow methods; a uid missing from the map reads as -1, the
         * value TrafficStats returns when counters are unsupported.
         */
        static final Map<Integer, Long> received = new HashMap<>();

        @Implementation
        protected static long getUidRxBytes(int uid) {
            return received.containsKey(uid) ? received.get(uid) : -1;
        }

        @Implementation
        protected static long getUidTxBytes(int uid) {
            // Sent bytes are a tenth of received, by long division: 1,000,000 received gives
            // 100,000 sent.
            return received.containsKey(uid) ? received.get(uid) / 10 : -1;
        }
    }

    /**
     * Installs a package under the given uid so that the traffic counters above can be tied to a
     * named app.
     */
    private void install(String packageName, int uid) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.uid = uid;
        // The label is the part after the last dot, so "org.example.browser" gives "browser"; a
        // name with no dot is kept whole, since lastIndexOf returns -1.
        info.applicationInfo.nonLocalizedLabel = packageName.substring(packageName.lastIndexOf('.') + 1);
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    @Config(shadows = UidTraffic.class)
    public void dataUsageIsRecordedDailyAndShownPerApp() throws Exception {
        install("org.example.browser", 10001);
        install("org.example.maps", 10002);
        UidTraffic.received.put(10001, 1000000L);
        UidTraffic.received.put(10002, 2000000L);
        // the app's own start took the first snapshot
        Intent start = shadowOf((android.app.Application) app).getNextStartedService();
        assertEquals("start", start.getStringExtra("command"));
        Robolectric.buildService(TrafficStatService.class, start).create().startCommand(0, 1);
        sleep(300);

        // Browser grows by 3,000,000 received, so it also grows by 300,000 sent, 3,300,000 bytes
        // in all since the snapshot.
        UidTraffic.received.put(10001, 1000000L + 3000000L);
        // the maps counter started again from 0, as after a reboot
        UidTraffic.received.put(10002, 1000000L);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The start command scheduled an alarm, and its saved intent carries the "record" command
        // for the daily run.
        PendingIntent daily = shadowOf(alarms).getNextScheduledAlarm().operation;
        Intent record = shadowOf(daily).getSavedIntent();
        assertEquals("record", record.getStringExtra("command"));
        Robolectric.buildService(TrafficStatService.class, record).create().startCommand(0, 2);
        sleep(300);

        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class).setup().get();
        // Expected total: browser's 3,300,000 plus maps' 1,100,000 makes 4,400,000 bytes, about
        // 4.196 in units of 1,048,576, which shows as 4.2 MB. Maps counts its whole value after
        // the drop, 1,000,000 received and 100,000 sent.
        await("the weekly total", () -> "4.2 MB".equals(text(details, R.id.flow_size)));
        assertEquals("5%", text(details, R.id.ahead_size));
        ListView apps = (ListView) details.findViewById(R.id.details_lv);
        await("the per-app list", () -> apps.getAdapter() != null && apps.getAdapter().getCount() == 2);
        assertTrue(shown(details.findViewById(R.id.pie_chart)));
        // The ListView is measured and laid out by hand so its rows exist as children that can be
        // read.
        apps.measure(0, 0);
        apps.layout(0, 0, 480, 400);
        assertEquals("browser", text(apps.getChildAt(0), R.id.apk_name));
        // 3,300,000 bytes divided by 1,048,576 is about 3.147, shown as 3.1 MB; browser, the
        // larger app, comes first.
        assertEquals("3.1 MB", text(apps.getChildAt(0), R.id.app_flow_size));
        assertEquals("maps", text(apps.getChildAt(1), R.id.apk_name));
    }

    /**
     * Reads the text of the TextView with the given id under a view; a missing view, or one that
     * is not a TextView, throws.
     */
    private static String text(android.view.View parent, int id) {
        return ((android.widget.TextView) parent.findViewById(id)).getText().toString();
    }
}
