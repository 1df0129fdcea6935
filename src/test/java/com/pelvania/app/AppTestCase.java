/*
 * Base class for the app tests: before each test it starts AppServer on a free port, with its data
 * in a temporary folder, and points the app's server URL and online check at it. After each test
 * it drains the background thread, stops the server and nulls the listed static fields. Its
 * helpers pump the main looper until a condition holds, fake WiFi scan and connection events, and
 * post to the server directly.
 */
package com.pelvania.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import appserver.AppServer;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.pelvania.app.utils.Preferences;
import com.pelvania.app.utils.ThreadPool;
import com.pelvania.networklib.NetworkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh server replacement, with the app pointed at it. The app keeps
 * process-wide singletons, and Robolectric runs every test in one class loader, so they are
 * cleared after each test, before the next test's Application starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Pairs of class name and static field that resetProcess sets to null by reflection; a class
     * name that no longer resolves makes every test fail in teardown with ClassNotFoundException.
     */
    private static final String[][] SINGLETONS = {
            {"com.pelvania.app.manager.WifiBroadcastReceiver", "instance"},
            {"com.pelvania.app.manager.BroadcastDispatcher", "instance"},
            {"com.pelvania.app.manager.ConnectionStateMonitor", "instance"},
            {"com.pelvania.app.manager.WifiStateManager", "instance"},
            {"com.pelvania.app.manager.NotificationBarManager", "instance"},
            {"com.pelvania.app.manager.ApListManager", "instance"},
            {"com.pelvania.app.manager.TrafficDataManager", "instance"},
            {"com.pelvania.app.manager.StatsReporter", "instance"},
            {"com.pelvania.app.manager.ToastManager", "instance"},
            {"com.pelvania.app.mvp.model.ModelManager", "instance"},
            {"com.pelvania.app.network.ImageCacheRequest", "queue"},
            {"com.pelvania.app.utils.AppEnvironment", "wifiManager"},
            {"com.pelvania.ads.ApListRepository", "instance"},
            {"com.pelvania.networklib.NetworkManager", "instance"},
            {"com.a.a.b", "instance"},
    };

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected AppServer server;
    protected Context app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 asks for any free port, which server.port() reads back; TemporaryFolder deletes
        // the data folder only after @After has stopped the server.
        server = AppServer.start(0, new File("stubs/appserver"), folder.newFolder("server"));
        String base = "http://localhost:" + server.port() + "/";
        Preferences.get().putString("server_url", base);
        // checkUrl is static, so it is set again before each test.
        NetworkManager.checkUrl = base + "generate_204";
    }

    /** Waits until the background thread has run everything queued so far. */
    protected static void drainBackground() throws InterruptedException {
        // A marker task is queued behind the earlier ones; once it runs, they have run too, as
        // long as ThreadPool runs its tasks one after another. After 30 seconds the wait returns
        // without failing.
        CountDownLatch drained = new CountDownLatch(1);
        ThreadPool.execute(drained::countDown);
        drained.await(30, TimeUnit.SECONDS);
    }

    @After
    public void resetProcess() throws Exception {
        // the background thread finishes this test's work first, so none of it outlives the reset
        drainBackground();
        server.stop();
        for (String[] singleton : SINGLETONS) {
            ReflectionHelpers.setStaticField(Class.forName(singleton[0]), singleton[1], null);
        }
        // These two flags are booleans, not instances, so they go back to false rather than to
        // null.
        ReflectionHelpers.setStaticField(Class.forName("com.pelvania.app.manager.WifiBroadcastReceiver"), "registered", false);
        ReflectionHelpers.setStaticField(Class.forName("com.pelvania.app.utils.AppEnvironment"), "active", false);
        // ORMLite's cached helper and the connection-class samples live outside the Application,
        // so they are reset as well.
        OpenHelperManager.setHelper(null);
        ConnectionClassManager.getInstance().reset();
    }

    /** Runs the main looper, lets the background work go on, until the condition holds. */
    protected static void await(String what, BooleanSupplier condition) {
        // There is a 15-second wall-clock limit; each round runs the main-looper tasks that are
        // due, tests the condition, then sleeps 20 ms so background threads can post their
        // results. A condition that is already true passes after one idle.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** Moves the main looper's clock on, running what falls due. */
    protected static void advance(long millis) {
        // Unlike await, this moves the looper clock, so posts delayed by up to millis run; for
        // example, advance(1000) runs a task posted with a one-second delay.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static boolean shown(View view) {
        // Null counts as not shown, so ids that are absent from the hierarchy can be checked
        // directly.
        return view != null && view.isShown();
    }

    protected WifiManager wifi() {
        return (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    }

    protected static ScanResult scan(String ssid, String bssid, String capabilities, int level) {
        // Only SSID, BSSID, capabilities and level are set; the other fields keep their defaults.
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.capabilities = capabilities;
        result.level = level;
        return result;
    }

    protected void networkState(NetworkInfo.DetailedState state) {
        // The network is typed as WiFi and available, and reported as connected only for
        // CONNECTED.
        NetworkInfo info = ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true,
                state == NetworkInfo.DetailedState.CONNECTED);
        // It is sent as the system's network-state broadcast, so the app's registered receivers
        // handle it.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
    }

    /** The device leaves the network it was on and reports a connection to this one. */
    protected void connected(ScanResult network) {
        // DISCONNECTED goes out first, and the connection info is updated before CONNECTED, so a
        // receiver that reads getConnectionInfo on CONNECTED sees the new SSID and BSSID.
        networkState(NetworkInfo.DetailedState.DISCONNECTED);
        WifiInfo info = wifi().getConnectionInfo();
        shadowOf(info).setSSID(network.SSID);
        shadowOf(info).setBSSID(network.BSSID);
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        networkState(NetworkInfo.DetailedState.CONNECTED);
    }

    /** Posts to the server as another client would; returns the answer. */
    protected String post(String path, String form) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + server.port() + "/" + path).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            // Reads the whole body as UTF-8; an error status makes getInputStream throw, and that,
            // like any IOException, fails the test.
            return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
