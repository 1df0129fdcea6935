/*
 * Follows WiFi broadcasts on appContext, delivered on a NetworkHandler's looper.
 * WIFI_STATE_CHANGED becomes the enabling, enabled and disabled events; NETWORK_STATE_CHANGED
 * becomes authenticating, obtaining IP, connected and disconnected; SUPPLICANT_STATE_CHANGED ends
 * a pending connect on an authentication error. On CONNECTED, a reachability check runs on its own
 * thread and posts its answer back to the handler. connect hands one pending request to
 * WifiConnector and arms a timeout on the handler, which a success, a wrong password or the
 * timeout itself then finishes. The handler field must be set before connect is called or
 * broadcasts arrive.
 */
package com.pelvania.networklib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.pelvania.networklib.connect.ConnectCallback;
import com.pelvania.networklib.connect.ConnectRequest;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the WiFi broadcasts, tells its listeners the states they name, checks whether a connected
 * network reaches the internet, and connects to networks for the app.
 */
public final class NetworkManager {
    /**
     * How long the device has to reach CONNECTED on the requested SSID before the pending connect
     * fails with TIMEOUT.
     */
    private static final long CONNECT_TIMEOUT_MS = 30000;
    private static NetworkManager instance;

    /**
     * Must be set before a NetworkHandler is made, because start registers the receiver on it;
     * currentSsid also reads it.
     */
    public static Context appContext;
    /** Fetched to tell online from offline: any answer below 400 counts as online. */
    public static String checkUrl = "http://connectivitycheck.gstatic.com/generate_204";

    public NetworkHandler handler;
    /**
     * Weak references let a listener be collected without unregistering, and cleared entries are
     * dropped during notify. Copy-on-write allows that removal in the middle of the loop.
     */
    public final List<WeakReference<NetworkStateListener>> listeners = new CopyOnWriteArrayList<>();
    public final WifiConnector connector = new WifiConnector();

    /** Online answer of the last check, null while none has finished for this connection. */
    private Boolean online;
    /**
     * Used to drop repeated NETWORK_STATE_CHANGED broadcasts, and to discard an online answer that
     * arrives after the connection has changed.
     */
    private NetworkInfo.DetailedState lastState;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBroadcast(intent);
        }
    };

    /**
     * Fails whatever request is pending when it fires. The connect, success and
     * authentication-failure paths remove it first.
     */
    private final Runnable connectTimeout = new Runnable() {
        @Override
        public void run() {
            connector.finish(WiFiConnectResult.Result.FAILED, WiFiConnectResult.Reason.TIMEOUT);
        }
    };

    private NetworkManager() {
    }

    public static synchronized NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    /** Starts following the WiFi broadcasts of appContext on the given handler. */
    void start(NetworkHandler handler) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        // Passing the handler makes onReceive run on that handler's looper rather than on the main
        // thread.
        appContext.registerReceiver(receiver, filter, null, handler);
    }

    private WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public WiFiState getWifiState(Context context) {
        WifiManager manager = wifiManager(context);
        switch (manager.getWifiState()) {
            case WifiManager.WIFI_STATE_DISABLED:
                return WiFiState.DISABLED;
            case WifiManager.WIFI_STATE_DISABLING:
                return WiFiState.DISABLING;
            case WifiManager.WIFI_STATE_ENABLING:
                return WiFiState.ENABLING;
            case WifiManager.WIFI_STATE_ENABLED:
                WifiInfo info = manager.getConnectionInfo();
                // WiFi on but the supplicant not in COMPLETED counts as ENABLED. Once associated,
                // the last online answer picks ONLINE_CHECKING for null, or ONLINE or OFFLINE.
                if (info == null || info.getSupplicantState() != SupplicantState.COMPLETED) {
                    return WiFiState.ENABLED;
                }
                return online == null ? WiFiState.ONLINE_CHECKING : online ? WiFiState.ONLINE : WiFiState.OFFLINE;
            default:
                // States outside the four handled above, such as UNKNOWN, give null.
                return null;
        }
    }

    /**
     * Joins the request's network: a new configuration with its password, or the one the device
     * saved. The callback hears SUCCESS once the device is connected to it, FAILED on a wrong
     * password or a timeout, and ERROR when the request cannot be made.
     */
    public void connect(Context context, ConnectRequest request, ConnectCallback callback) {
        // A missing request or scan result reports ERROR at once and leaves any pending request
        // untouched.
        if (request == null || request.scanResult == null) {
            callback.onResult(new WiFiConnectResult(WiFiConnectResult.Result.ERROR, null));
            return;
        }
        WifiManager manager = wifiManager(context);
        // addNetwork returns -1 on failure, and savedNetworkId returns -1 when nothing matches, so
        // a negative id means there is no network to enable.
        int networkId = request.createConfig ? manager.addNetwork(configFor(request))
                : savedNetworkId(manager, request.scanResult.SSID);
        if (networkId < 0) {
            callback.onResult(new WiFiConnectResult(WiFiConnectResult.Result.ERROR, null));
            return;
        }
        // Any request still pending is finished with ERROR before the new one replaces it.
        connector.finish(WiFiConnectResult.Result.ERROR, null);
        connector.request = request;
        connector.callback = callback;
        // The old timeout is removed before a new one is armed, so only the latest request can
        // time out.
        handler.removeCallbacks(connectTimeout);
        handler.postDelayed(connectTimeout, CONNECT_TIMEOUT_MS);
        // Passing true disables the other configured networks so that the device joins this one;
        // reconnect then starts the join.
        manager.enableNetwork(networkId, true);
        manager.reconnect();
    }

    private static WifiConfiguration configFor(ConnectRequest request) {
        ScanResult scan = request.scanResult;
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects a plain name wrapped in double quotes, so Cafe is stored as
        // "Cafe". The password is quoted the same way.
        config.SSID = "\"" + scan.SSID + "\"";
        config.BSSID = scan.BSSID;
        // Null capabilities are treated as empty, which yields an open-network configuration.
        String capabilities = scan.capabilities == null ? "" : scan.capabilities;
        // WEP puts the password in key slot 0; PSK or EAP in the capabilities sets preSharedKey;
        // anything else is configured as open.
        if (capabilities.contains("WEP")) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepKeys[0] = "\"" + request.password + "\"";
            config.wepTxKeyIndex = 0;
        } else if (capabilities.contains("PSK") || capabilities.contains("EAP")) {
            config.preSharedKey = "\"" + request.password + "\"";
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        return config;
    }

    private static int savedNetworkId(WifiManager manager, String ssid) {
        // Can return null, which falls through to -1. Matching is against the quoted SSID as the
        // system stores it, and the first match wins.
        List<WifiConfiguration> configs = manager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                if (TextUtils.equals(config.SSID, "\"" + ssid + "\"")) {
                    return config.networkId;
                }
            }
        }
        return -1;
    }

    private void onBroadcast(Intent intent) {
        String action = intent.getAction();
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            // DISABLING and UNKNOWN raise no event.
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            if (state == WifiManager.WIFI_STATE_ENABLING) {
                notifyListeners(Event.ENABLING);
            } else if (state == WifiManager.WIFI_STATE_ENABLED) {
                notifyListeners(Event.ENABLED);
            } else if (state == WifiManager.WIFI_STATE_DISABLED) {
                // Forgetting the online answer and the last state means the next connection starts
                // in ONLINE_CHECKING and is not mistaken for a repeat.
                online = null;
                lastState = null;
                notifyListeners(Event.DISABLED);
            }
        } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
            // Only an authentication error ends the pending request, as FAILED with
            // AUTHENTICATE_ERROR; other supplicant changes are ignored here.
            if (intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0) == WifiManager.ERROR_AUTHENTICATING) {
                handler.removeCallbacks(connectTimeout);
                connector.finish(WiFiConnectResult.Result.FAILED, WiFiConnectResult.Reason.AUTHENTICATE_ERROR);
            }
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // Repeats of the same detailed state are dropped, so two CONNECTED broadcasts in a row
            // run only one online check.
            if (info != null && info.getDetailedState() != lastState) {
                lastState = info.getDetailedState();
                onNetworkState(lastState);
            }
        }
    }

    private void onNetworkState(NetworkInfo.DetailedState state) {
        switch (state) {
            case AUTHENTICATING:
                notifyListeners(Event.AUTHENTICATING);
                break;
            case OBTAINING_IPADDR:
                notifyListeners(Event.OBTAINING_IP);
                break;
            case CONNECTED:
                ConnectRequest request = connector.request;
                // Success requires the connected SSID to equal the requested one, so joining a
                // different network while waiting leaves the request to its timeout.
                if (request != null && TextUtils.equals(request.scanResult.SSID, currentSsid())) {
                    handler.removeCallbacks(connectTimeout);
                    connector.finish(WiFiConnectResult.Result.SUCCESS, null);
                }
                // Clearing the answer makes getWifiState report ONLINE_CHECKING until checkOnline
                // replies.
                online = null;
                notifyListeners(Event.CHECKING);
                checkOnline();
                break;
            case DISCONNECTED:
                online = null;
                notifyListeners(Event.DISCONNECTED);
                break;
            // Other detailed states, such as CONNECTING or SCANNING, raise no event.
            default:
                break;
        }
    }

    private String currentSsid() {
        String ssid = wifiManager(appContext).getConnectionInfo().getSSID();
        // getSSID wraps a UTF-8 name in quotes. They are stripped so the result compares with
        // ScanResult.SSID, turning "Cafe" into Cafe, while an unquoted value passes through
        // unchanged.
        return ssid != null && ssid.length() > 1 && ssid.startsWith("\"") ? ssid.substring(1, ssid.length() - 1) : ssid;
    }

    private void checkOnline() {
        // The URL is read once, so changing checkUrl during a check does not affect it.
        final String url = checkUrl;
        // A new thread per connect, with 5-second connect and read timeouts. Any exception, such
        // as no route or a timeout, counts as offline.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean reached;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    reached = connection.getResponseCode() < 400;
                    connection.disconnect();
                } catch (Exception e) {
                    reached = false;
                }
                final boolean result = reached;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The answer is ignored unless the connection is still CONNECTED when it
                        // lands, so a result from a network already left does not set online.
                        if (lastState == NetworkInfo.DetailedState.CONNECTED) {
                            online = result;
                            notifyListeners(result ? Event.ONLINE : Event.OFFLINE);
                        }
                    }
                });
            }
        }, "online_check").start();
    }

    /**
     * Internal events that notifyListeners maps one-to-one onto NetworkStateListener callbacks.
     */
    private enum Event {
        ENABLING, ENABLED, DISABLED, AUTHENTICATING, OBTAINING_IP, CHECKING, ONLINE, OFFLINE, DISCONNECTED
    }

    private void notifyListeners(Event event) {
        for (WeakReference<NetworkStateListener> reference : listeners) {
            NetworkStateListener listener = reference.get();
            if (listener == null) {
                // Safe during the loop, because the CopyOnWriteArrayList iterator walks a snapshot
                // taken before the removal.
                listeners.remove(reference);
                continue;
            }
            switch (event) {
                case ENABLING:
                    listener.onWifiEnabling();
                    break;
                case ENABLED:
                    listener.onWifiEnabled();
                    break;
                case DISABLED:
                    listener.onWifiDisabled();
                    break;
                case AUTHENTICATING:
                    listener.onAuthenticating();
                    break;
                case OBTAINING_IP:
                    listener.onObtainingIp();
                    break;
                case CHECKING:
                    listener.onNetworkChecking();
                    break;
                case ONLINE:
                    listener.onOnline();
                    break;
                case OFFLINE:
                    listener.onOffline();
                    break;
                case DISCONNECTED:
                    listener.onDisconnected();
                    break;
            }
        }
    }
}
