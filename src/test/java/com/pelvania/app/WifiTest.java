/*
 * Drives the home screen's WiFi list through the shadowed WifiManager and the test server. It
 * checks which networks show and in what order, searching for shared passwords, connecting,
 * sharing, background tries of known passwords, and the header that follows the WiFi state.
 * openHome sets the scan results, starts the main screen and stores the RecyclerView that the row
 * helpers read, so each test calls openHome before those helpers. Passwords reach the server
 * through shared and the local database through the DAO helpers, and they come back as key icons
 * after a search. serverState and verified read back what the app sent and stored.
 */
package com.pelvania.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import appserver.AppServer;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.pelvania.app.activity.BootstrapActivity;
import com.pelvania.app.db.AutoTryRecord;
import com.pelvania.app.db.DatabaseHelper;
import com.pelvania.app.db.InternetAccessPoint;
import com.pelvania.app.db.VerifiedAccessPoint;
import com.pelvania.app.mvp.model.pojo.AccessPoint;
import com.pelvania.app.mvp.presenter.adapter.AccessPointComparator;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvania.app.utils.Preferences;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WifiTest extends AppTestCase {
    /**
     * Three scans: Cafe is open, while Home and Office ask for WPA2; their levels of -50, -40 and
     * -70 set the signal order.
     */
    private static final ScanResult CAFE = scan("Cafe", "00:00:00:00:00:01", "[ESS]", -50);
    private static final ScanResult HOME = scan("Home", "00:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -40);
    private static final ScanResult OFFICE = scan("Office", "00:00:00:00:00:03", "[WPA2-PSK-CCMP][ESS]", -70);

    private BootstrapActivity main;
    /**
     * Set together with main by openHome.
     */
    private RecyclerView list;

    private void openHome(ScanResult... results) {
        // Set before the activity starts so its first list shows these results.
        shadowOf(wifi()).setScanResults(new ArrayList<>(Arrays.asList(results)));
        main = Robolectric.buildActivity(BootstrapActivity.class).setup().get();
        list = (RecyclerView) main.findViewById(R.id.home_page_ap_list);
    }

    /** The list as shown: SSIDs, and "ad" for the ad row. */
    private List<String> rows() {
        // Only rows laid out as children are read, so a row scrolled out of view is missing; a row
        // with no SSID text is the ad.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView ssid = (TextView) list.getChildAt(i).findViewById(R.id.access_point_recyclerview_item_ssid);
            rows.add(ssid == null ? "ad" : ssid.getText().toString());
        }
        return rows;
    }

    /**
     * Returns null when no laid-out row has this SSID, which lets awaits wait for a row to appear.
     */
    private View row(String ssid) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.access_point_recyclerview_item_ssid);
            if (text != null && text.getText().toString().equals(ssid)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static int iconRes(View row, int id) {
        ImageView icon = (ImageView) row.findViewById(id);
        // Gives 0 when the image is empty, and otherwise the drawable resource it was created
        // from, so it can be compared with R.drawable ids.
        return icon.getDrawable() == null ? 0 : shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /** Another user shares a password that worked. */
    private void shared(ScanResult network, String password) throws Exception {
        // The SSID and password go into the JSON unescaped, so they must not hold quotes or
        // backslashes; URLEncoder then turns the whole array into one form value.
        post("v3/uploadPassword", "data=" + java.net.URLEncoder.encode("[{\"bssid\":\"" + network.BSSID
                + "\",\"ssid\":\"" + network.SSID + "\",\"password\":\"" + password + "\",\"sid\":8,\"verify\":1}]", "UTF-8"));
    }

    private void wrongPassword() {
        // Reports an authentication error, as the platform does for a rejected password.
        app.sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING));
    }

    private WifiConfiguration configured(String ssid) {
        for (WifiConfiguration config : wifi().getConfiguredNetworks()) {
            // WifiManager keeps SSIDs in double quotes, so "Home" is matched as "\"Home\"";
            // returns null when there is no match.
            if (config.SSID.equals("\"" + ssid + "\"")) {
                return config;
            }
        }
        return null;
    }

    private List<VerifiedAccessPoint> verified() {
        try {
            // The checked SQLException is rethrown as an AssertionError so the call fits inside
            // await's lambdas.
            return OpenHelperManager.getHelper(app, DatabaseHelper.class).getVerifiedAccessPointDao().queryForAll();
        } catch (java.sql.SQLException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void listShowsNetworksSortedWithIconsRescansAndRefreshes() {
        openHome(OFFICE, HOME, CAFE);
        // Cafe, the open network, comes before the stronger Home, and the ad row sits second.
        await("the list", () -> rows().equals(Arrays.asList("Cafe", "ad", "Home", "Office")));
        assertEquals(R.drawable.wifi_signal_image_level, iconRes(row("Cafe"), R.id.access_point_recyclerview_item_signal_icon));
        assertEquals(R.drawable.signal_need_password, iconRes(row("Home"), R.id.access_point_recyclerview_item_signal_icon));

        ScanResult library = scan("Library", "00:00:00:00:00:04", "[ESS]", -60);
        shadowOf(wifi()).setScanResults(new ArrayList<>(Arrays.asList(OFFICE, HOME, CAFE, library)));
        // Advancing the clock ten seconds makes the app scan again and pick up Library.
        advance(10000);
        await("the rescan", () -> rows().contains("Library"));

        SwipeRefreshLayout refresh = (SwipeRefreshLayout) main.findViewById(R.id.home_page_refresh_View);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        // The spinner is on right after the call and turns off once the refresh ends.
        assertTrue(refresh.isRefreshing());
        await("the refresh to end", () -> !refresh.isRefreshing());

        // a scan that finds nothing empties the list
        shadowOf(wifi()).setScanResults(new ArrayList<>());
        // Here the broadcast, not the timer, delivers the empty result.
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        await("the empty list", () -> !rows().contains("Office"));
    }

    @Test
    public void networksOfOneStatusSortByTheirSignal() {
        List<AccessPoint> points = new ArrayList<>();
        for (ScanResult result : Arrays.asList(OFFICE, HOME, CAFE)) {
            AccessPoint point = new AccessPoint(result);
            // one SSID can stand for several access points, all connected at once
            point.status = AccessPoint.AP_STATUS.CONNECTED;
            points.add(point);
        }
        Collections.sort(points, new AccessPointComparator());
        // Strongest first: -40, then -50, then -70, since a higher level is a stronger signal.
        assertEquals(Arrays.asList(-40, -50, -70), Arrays.asList(points.get(0).scanResult.level, points.get(1).scanResult.level, points.get(2).scanResult.level));
    }

    @Test
    public void searchFindsSharedPasswordsAfterOfferingMobileData() throws Exception {
        shared(HOME, "home-secret");
        // a restarted server answers from what it kept
        server.stop();
        // Restarted on the same port and data folder, so the password posted above can only come
        // from what the server stored.
        server = AppServer.start(server.port(), new File("stubs/appserver"), new File(folder.getRoot(), "server"));
        openHome(OFFICE, HOME, CAFE);
        await("the list", () -> row("Home") != null);

        main.findViewById(R.id.btn_search_free_wifi).performClick();
        // Off WiFi, the search first shows this offer, and its positive button goes on with the
        // search.
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Turn on mobile data to search for free WiFi.",
                ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A key on Home marks a shared password found for that network.
        await("the key of the shared password", () -> row("Home") != null
                && iconRes(row("Home"), R.id.circle_head) == R.drawable.key_icon);
        assertEquals(R.drawable.signal_need_password_image_level,
                iconRes(row("Home"), R.id.access_point_recyclerview_item_signal_icon));
        // the open network and the one with the shared password
        assertEquals("2 free WiFi found\nTap a network with a key to connect", ShadowToast.getTextOfLatestToast());
    }

    private AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps search; off WiFi, the app first offers to turn on mobile data. */
    private void search() {
        // Compares the latest dialog before and after the tap to tell whether an offer appeared;
        // if none did, nothing is clicked.
        Dialog before = ShadowDialog.getLatestDialog();
        main.findViewById(R.id.btn_search_free_wifi).performClick();
        if (ShadowDialog.getLatestDialog() != before) {
            latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    @Test
    public void unreadableAnswerOffersARetry() throws Exception {
        shared(HOME, "home-secret");
        // Port 0 lets the system pick a free loopback port, and every path answers 200 with an
        // HTML page the app cannot read as its answer.
        HttpServer broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        broken.createContext("/", exchange -> {
            byte[] page = "<html>busy</html>".getBytes();
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        broken.start();
        // The working address is saved so that the retry below can restore it.
        String working = Preferences.get().getString("server_url", null);
        // The app takes its server address from this preference, so pointing it at the broken
        // server makes the search fail.
        Preferences.get().putString("server_url", "http://localhost:" + broken.getAddress().getPort() + "/");
        openHome(HOME);
        await("the list", () -> row("Home") != null);
        search();
        await("the error dialog", () -> latestDialog().isShowing() && message(latestDialog()).equals("The answer could not be read."));
        // The broken server is stopped with no delay once its answer has been seen.
        broken.stop(0);

        Preferences.get().putString("server_url", working);
        // The positive button of the error dialog retries, and with the working address back the
        // shared key shows.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the key after the retry", () -> iconRes(row("Home"), R.id.circle_head) == R.drawable.key_icon);
    }

    private JsonObject serverState() {
        File state = new File(folder.getRoot(), "server/state.json");
        try {
            // With no state file yet, empty passwords and connectLogs arrays are used; the
            // unquoted keys parse because parseString is lenient.
            return JsonParser.parseString(!state.exists() ? "{passwords:[],connectLogs:[]}"
                    : new String(Files.readAllBytes(state.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void connectsToOpenAndKnownNetworksAndForgets() throws Exception {
        shared(HOME, "home-secret");
        // Stores a known password for Home in the local table, which the app then tries in the
        // background when a scan sees Home.
        OpenHelperManager.getHelper(app, DatabaseHelper.class).getInternetAccessPointDao()
                .create(new InternetAccessPoint(HOME.BSSID, "home-secret", 8, 1, null, false));
        openHome(HOME, CAFE);
        await("the list", () -> row("Cafe") != null);
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // The scan broadcast starts that try, which shows up as a configuration for Home.
        await("a background try", () -> configured("Home") != null);
        row("Cafe").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_ok_connect).performClick();
        // the tap ends the background try; the header names the network being joined
        await("the connecting header", () -> text(main, R.id.status_layout_ap_ssid).equals("Connecting to Cafe"));
        WifiConfiguration cafe = configured("Cafe");
        assertNotNull(cafe);
        // The open network is configured with no key management.
        assertTrue(cafe.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        connected(CAFE);
        await("the connection log", () -> serverState().getAsJsonArray("connectLogs").size() == 1);
        // The log entry for the Cafe connection carries "sucess", spelled as the app sends it.
        assertEquals("sucess", serverState().getAsJsonArray("connectLogs").get(0).getAsJsonObject().get("connectResult").getAsString());
        await("the online header", () -> text(main, R.id.status_layout_ap_ssid).equals("Connected to Cafe"));

        search();
        await("the key", () -> iconRes(row("Home"), R.id.circle_head) == R.drawable.key_icon);
        row("Home").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_connect).performClick();
        // Joining uses the server's password, quoted the way WifiConfiguration keeps it.
        assertEquals("\"home-secret\"", configured("Home").preSharedKey);
        connected(HOME);
        await("the password to be kept as correct", () -> !verified().isEmpty());
        // A password that connected is stored with the CORRECT code.
        assertEquals(InternetAccessPoint.Verify.CORRECT.getCode(), verified().get(0).verify);

        await("the connected row", () -> iconRes(row("Home"), R.id.circle_head) == R.drawable.connecting_icon);
        row("Home").performClick();
        // Forget on the connected row removes Home's configuration.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_forget_button).performClick();
        assertEquals(null, configured("Home"));
    }

    private void typePassword(String password) {
        // Fills the password field of the latest dialog and taps its OK button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.password_edittext)).setText(password);
        dialog.findViewById(R.id.dialog_ok_button).performClick();
    }

    @Test
    public void typedPasswordIsKeptAndUploadedWhenItWorks() throws Exception {
        openHome(OFFICE);
        await("the list", () -> row("Office") != null);
        row("Office").performClick();
        // OK takes no tap until 8 characters are typed
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_button).isClickable());
        typePassword("office-pass");
        assertEquals("\"office-pass\"", configured("Office").preSharedKey);
        connected(OFFICE);
        // The typed password is uploaded after the connection, with the TYPE source code as sid.
        await("the upload", () -> serverState().getAsJsonArray("passwords").size() == 1);
        JsonObject uploaded = serverState().getAsJsonArray("passwords").get(0).getAsJsonObject();
        assertEquals("office-pass", uploaded.get("password").getAsString());
        assertEquals(InternetAccessPoint.PwdSrc.TYPE.getCode(), uploaded.get("sid").getAsInt());
        // The local record is marked sent once the upload has gone through.
        await("the record to be marked sent", () -> verified().get(0).sent);
    }

    @Test
    public void aPasswordNotToShareStaysOffTheServer() throws Exception {
        openHome(OFFICE);
        await("the list", () -> row("Office") != null);
        row("Office").performClick();
        // Tapping share_check keeps this password from being shared.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_check).performClick();
        typePassword("office-pass");
        connected(OFFICE);
        await("the working password", () -> !verified().isEmpty());
        // an upload would have been queued with the record
        drainBackground();
        // With background work drained, a record that is still unsent and an empty server list
        // show that no upload happened.
        assertFalse(verified().get(0).sent);
        assertEquals(0, serverState().getAsJsonArray("passwords").size());
    }

    @Test
    public void wrongTypedPasswordIsKeptAsFailedAndNotUploaded() throws Exception {
        openHome(OFFICE);
        await("the list", () -> row("Office") != null);
        row("Office").performClick();
        typePassword("wrong-pass");
        // The rejection is broadcast right after the password is typed.
        wrongPassword();
        await("the failed record", () -> !verified().isEmpty());
        assertEquals(InternetAccessPoint.Verify.ERROR.getCode(), verified().get(0).verify);
        assertFalse(verified().get(0).sent);
        assertEquals(0, serverState().getAsJsonArray("passwords").size());
        // The row then shows the failed icon.
        await("the failed row", () -> iconRes(row("Office"), R.id.circle_head) == R.drawable.connect_failed_icon_blue);
    }

    @Test
    public void sharesThePasswordOfTheConnectedNetwork() throws Exception {
        openHome(HOME);
        await("the list", () -> row("Home") != null);
        row("Home").performClick();
        typePassword("home-secret");
        connected(HOME);
        View share = main.findViewById(R.id.iv_share_icon);
        await("the share icon while online", () -> shown(share));

        // The share icon opens the password dialog again, and typing the password reconnects, so
        // the header reads Connecting.
        share.performClick();
        typePassword("home-secret");
        assertTrue(text(main, R.id.status_layout_ap_ssid).startsWith("Connecting to"));
        connected(HOME);
        await("the thanks", () -> "Password shared, thank you!".equals(ShadowToast.getTextOfLatestToast()));
        // The first upload came from typing in the dialog, so the share is the second entry and
        // carries the SHARE source code.
        await("the shared password on the server", () -> serverState().getAsJsonArray("passwords").size() == 2);
        JsonObject shared = serverState().getAsJsonArray("passwords").get(1).getAsJsonObject();
        assertEquals(InternetAccessPoint.PwdSrc.SHARE.getCode(), shared.get("sid").getAsInt());
    }

    private void wifiState(int state) {
        // Broadcasts a WiFi state change carrying the given WIFI_STATE_* value.
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, state));
    }

    @Test
    public void headerFollowsWifiAndTurnsItOnAndCoversTheSearchOnce() {
        openHome(HOME);
        // The cover sits in the window's decor view rather than the activity's content, so it is
        // looked up there.
        await("the first-launch cover", () -> shown(main.getWindow().getDecorView().findViewById(R.id.btn_search)));
        main.getWindow().getDecorView().findViewById(R.id.btn_search).performClick();
        // Tapping the cover removes it and starts the search, which shows the mobile-data offer.
        assertEquals(null, main.getWindow().getDecorView().findViewById(R.id.btn_search));
        assertEquals("Turn on mobile data to search for free WiFi.", message(latestDialog()));
        latestDialog().dismiss();

        // The shadow's WiFi is switched off first, and the broadcast then tells the app.
        wifi().setWifiEnabled(false);
        wifiState(WifiManager.WIFI_STATE_DISABLED);
        await("the turn-on button", () -> shown(main.findViewById(R.id.btn_turn_on_you)));
        main.findViewById(R.id.btn_turn_on_you).performClick();
        // The turn-on button enables WiFi through WifiManager.
        assertTrue(wifi().isWifiEnabled());
        wifiState(WifiManager.WIFI_STATE_ENABLING);
        await("the turning-on hint", () -> "Turning on WiFi…".equals(text(main, R.id.tv_title_hint)));
        wifiState(WifiManager.WIFI_STATE_ENABLED);
        await("the scanning hint", () -> "Scanning for WiFi…".equals(text(main, R.id.tv_title_hint)));

        BootstrapActivity again = Robolectric.buildActivity(BootstrapActivity.class).setup().get();
        sleep(300);
        advance(100);
        // A second main screen, after time and background work move on, shows no cover, so the
        // cover appears only once.
        assertEquals(null, again.getWindow().getDecorView().findViewById(R.id.btn_search));
    }

    @Test
    public void knownPasswordsAreTriedInTheBackgroundAtMostThreeTimes() throws Exception {
        OpenHelperManager.getHelper(app, DatabaseHelper.class).getInternetAccessPointDao()
                .create(new InternetAccessPoint(HOME.BSSID, "home-secret", 8, 1, null, false));
        shadowOf(wifi()).setScanResults(new ArrayList<>(Arrays.asList(CAFE, HOME)));
        // each try adds a configuration; the broadcast of a failure may itself start the next try
        for (int attempt = 1; attempt <= 3; attempt++) {
            final int tries = attempt;
            app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            // Each try adds one configuration, so after try n there are n of them and the nth
            // holds the known password.
            await("try " + attempt, () -> wifi().getConfiguredNetworks().size() == tries);
            assertEquals("\"home-secret\"", wifi().getConfiguredNetworks().get(attempt - 1).preSharedKey);
            // The AutoTryRecord for Home counts the tries made so far.
            assertEquals(attempt, triesOf(HOME));
            wrongPassword();
        }
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        sleep(500);
        advance(100);
        // A fourth scan adds no configuration after three failed tries.
        assertEquals(3, wifi().getConfiguredNetworks().size());
    }

    /**
     * Reads the tryCount of the first AutoTryRecord with this BSSID, or 0 when there is none.
     */
    private int triesOf(ScanResult network) throws Exception {
        AutoTryRecord record = OpenHelperManager.getHelper(app, DatabaseHelper.class).getAutoTryRecordDao()
                .queryBuilder().where().eq("bssid", network.BSSID).queryForFirst();
        return record == null ? 0 : record.tryCount;
    }

    @Test
    public void aPasswordThatFailedIsNotOfferedOverTheServersNewOne() throws Exception {
        // A local record says that old-secret failed for Home.
        OpenHelperManager.getHelper(app, DatabaseHelper.class).getVerifiedAccessPointDao().create(new VerifiedAccessPoint(
                HOME.BSSID, HOME.SSID, "old-secret", 8, InternetAccessPoint.Verify.ERROR.getCode(), null, false));
        shared(HOME, "new-secret");
        openHome(HOME);
        await("the list", () -> row("Home") != null);
        search();
        await("the key", () -> iconRes(row("Home"), R.id.circle_head) == R.drawable.key_icon);
        row("Home").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_connect).performClick();
        // The server's new password is the one configured, not the local one that failed.
        assertEquals("\"new-secret\"", configured("Home").preSharedKey);
    }
}
