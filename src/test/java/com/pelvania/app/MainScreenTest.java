/*
 * Tests of the main screen and of app-wide behaviour: tab switching, the title bar's WiFi and
 * mobile-data toggles, the server notice, the status notification and the install referrer. They
 * act through views, broadcasts and system settings, then read views, notifications and the
 * pelvania shared preferences, waiting with await wherever the app answers from background work.
 */
package com.pelvania.app;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.pelvania.app.activity.BootstrapActivity;
import com.pelvania.app.activity.FeedbackActivity;
import com.pelvania.app.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestCase {

    private BootstrapActivity main() {
        // Each call builds a new, fully set-up BootstrapActivity.
        return Robolectric.buildActivity(BootstrapActivity.class).setup().get();
    }

    private static int textColor(Activity activity, int tabId) {
        // The label inside a tab shows selection through its text color.
        return ((TextView) activity.findViewById(tabId).findViewById(R.id.base_tab_activity_radio_txt)).getCurrentTextColor();
    }

    @Test
    public void tabsSwitchThePages() {
        BootstrapActivity main = main();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // stroke_color is the selected tab's text color; an unselected tab shows any other color.
        int selected = main.getResources().getColor(R.color.stroke_color);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(selected, textColor(main, R.id.tab_home));
        assertTrue(shown(main.findViewById(R.id.home_page_ap_list)));

        main.findViewById(R.id.tab_discover).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(selected, textColor(main, R.id.tab_discover));
        assertNotEquals(selected, textColor(main, R.id.tab_home));

        main.findViewById(R.id.tab_mine).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(selected, textColor(main, R.id.tab_mine));
        assertTrue(main.findViewById(R.id.mine_fragment).isShown());
    }

    @Test
    public void titleBarTogglesSwitchWifiAndMobileData() {
        ActivityController<BootstrapActivity> screen = Robolectric.buildActivity(BootstrapActivity.class).setup();
        BootstrapActivity main = screen.get();
        ToggleButton wifiToggle = (ToggleButton) main.findViewById(R.id.base_tab_wifi_toggleButton);
        ToggleButton dataToggle = (ToggleButton) main.findViewById(R.id.base_tab_wifi_data_function);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        assertTrue(wifiToggle.isChecked());
        assertTrue(shown(dataToggle));

        // Clicks change the WiFi and data state at once, with no await.
        wifiToggle.performClick();
        assertFalse(wifi().isWifiEnabled());
        wifiToggle.performClick();
        assertTrue(wifi().isWifiEnabled());

        assertTrue(dataToggle.isChecked());
        dataToggle.performClick();
        assertFalse(telephony.isDataEnabled());
        dataToggle.performClick();
        assertTrue(telephony.isDataEnabled());

        // a change of the system setting reaches the toggle
        Settings.Global.putInt(app.getContentResolver(), "mobile_data", 0);
        // The toggle follows the setting through a content observer, which needs the looper to
        // run, hence the await.
        await("the data toggle to follow the setting", () -> !dataToggle.isChecked());
        assertFalse(telephony.isDataEnabled());
        // a closed screen no longer watches the setting
        screen.destroy();
        // Destroying the activity must unregister that observer.
        assertTrue(shadowOf(app.getContentResolver()).getContentObservers(Settings.Global.getUriFor("mobile_data")).isEmpty());
    }

    @Test
    public void noticeOpensFeedbackAndStaysClosedOnceDismissed() {
        BootstrapActivity main = main();
        View notice = main.findViewById(R.id.home_page_notice_layout);
        await("the server's notice", () -> shown(notice));
        // The notice comes from the server, so only the start of its text is checked.
        assertTrue(text(main, R.id.notice_text).startsWith("Tell us how free WiFi works"));

        main.findViewById(R.id.notice_text).performClick();
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.stop).performClick();
        assertFalse(shown(notice));
        // The close is stored asynchronously, hence the wait for the kept id.
        await("the closed notice to be kept",
                () -> app.getSharedPreferences("pelvania", 0).getInt("default_notification_close_id", 0) == 1);
        BootstrapActivity again = main();
        // Half a second of real time for background work, then a 100 ms looper step; the notice
        // must still be hidden after both, a negative check that can only rest on these fixed
        // waits.
        sleep(500);
        advance(100);
        assertFalse(shown(again.findViewById(R.id.home_page_notice_layout)));
    }

    private Notification statusNotification() {
        // Notification id 1; null while no such notification is posted.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    private String statusText(int id) {
        // Inflates the notification's RemoteViews into a throwaway parent to read the text it
        // would show.
        View bar = statusNotification().contentView.apply(app, new FrameLayout(app));
        return ((TextView) bar.findViewById(id)).getText().toString();
    }

    @Test
    public void statusNotificationFollowsTheWifiStateAndTheSetting() {
        // It is awaited before any activity is built, so the app posts it without a screen.
        await("the status notification", () -> statusNotification() != null);
        main();
        await("the WiFi state", () -> statusText(R.id.notification_status).equals("WiFi on"));

        connected(scan("Cafe", "00:00:00:00:00:01", "[ESS]", -50));
        await("the online state", () -> statusText(R.id.notification_status).equals("Online"));
        assertEquals("Cafe", statusText(R.id.notification_ssid));
        // Matches texts such as Speed:12.5 KB/s once a speed has been measured.
        await("the measured speed", () -> statusText(R.id.notification_speed).matches("Speed:[0-9.]+ (KB|MB)/s"));

        // A disabled-state broadcast alone is enough to turn the text to WiFi off.
        Intent off = new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
        app.sendBroadcast(off);
        await("the disabled state", () -> statusText(R.id.notification_status).equals("WiFi off"));

        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        TextView toggle = (TextView) settings.get().findViewById(R.id.profile_notification);
        await("the setting", () -> toggle.getText().toString().equals("Status notification: on"));
        // Turning the setting off removes notification 1 at once; storing the choice happens
        // later.
        toggle.performClick();
        assertNull(statusNotification());
        assertEquals("Status notification: off", toggle.getText().toString());
        await("the setting to be kept",
                () -> !app.getSharedPreferences("pelvania", 0).getBoolean("default_show_notification", true));
        toggle.performClick();
        await("the notification back", () -> statusNotification() != null);
    }

    @Test
    public void installReferrerRecordsItsSource() {
        // The referrer is sent URL-encoded; the user property must come out decoded as newsletter,
        // while lastReferrer keeps the string exactly as sent.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source%3Dnewsletter%26utm_medium%3Demail"));
        await("the utm_source user property",
                () -> com.a.a.b.a().userProperties.optString("utm_source").equals("newsletter"));
        assertEquals("utm_source%3Dnewsletter%26utm_medium%3Demail", CampaignTrackingReceiver.lastReferrer);
    }
}
