/*
 * Tracks the Wi-Fi connection state and drives connection attempts. A NetworkStateListener
 * registered with NetworkManager maps each library callback to a WiFiState through updateState,
 * which stores the state and notifies weakly held WifiStateListeners; several callbacks also
 * refresh the status notification. connect records the target in connectingAp, builds a
 * ConnectRequest with any saved password, and on the result moves the target into lastFailedAp
 * when the result is not SUCCESS. Static helpers read the current SSID and BSSID from the system
 * WifiManager.
 */
package com.pelvania.app.manager;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Base64;

import com.pelvania.app.mvp.model.pojo.AccessPoint;
import com.pelvania.app.mvp.model.pojo.SavedAccessPointInfo;
import com.pelvania.app.stat.EventLogger;
import com.pelvania.app.utils.AppEnvironment;
import com.pelvania.app.utils.CipherUtil;
import com.pelvania.app.utils.ThreadPool;
import com.pelvania.networklib.NetworkManager;
import com.pelvania.networklib.NetworkStateListener;
import com.pelvania.networklib.WiFiConnectResult;
import com.pelvania.networklib.WifiConnector;
import com.pelvania.networklib.connect.ConnectCallback;
import com.pelvania.networklib.connect.ConnectRequest;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class WifiStateManager {
    public AccessPoint currentAp;
    /**
     * Set by connect and cleared when its result arrives or when Wi-Fi is disabled or enabled;
     * onAuthenticating reports only while it is set.
     */
    AccessPoint connectingAp;
    /**
     * Holds the last access point whose connect result was not SUCCESS; connect and several
     * callbacks clear it, and getLastFailedSsid reads it.
     */
    AccessPoint lastFailedAp;
    WiFiState state = WiFiState.UNKNOW;
    public String speed = "---";
    private static WifiStateManager instance;
    /**
     * Kept in a field because NetworkManager gets only a WeakReference to it; without this strong
     * reference the listener could be collected and the callbacks would stop.
     */
    private NetworkStateListener networkListener;
    /**
     * Each add wraps the listener anew, and WeakReference compares by identity, so adding the same
     * listener twice notifies it twice.
     */
    private Set<WeakReference<WifiStateListener>> listeners = new HashSet<>();

    private WifiStateManager() {
        networkListener = new NetworkStateListener() {
            @Override
            public void onOnline() {
                // Each callback passes the cached state as previous, so listeners see the change
                // from whatever was stored before, UNKNOW included.
                updateState(state, WiFiState.CONNECTIVITY_CONNECTED_ONLINE);

                try {
                    AppEnvironment.getContext().sendBroadcast(
                            new Intent("com.pelvania.app.internet_check"));
                } catch (Throwable ignored) {
                }

                NotificationBarManager.getInstance().refreshIfShown();

                // log online
                EventLogger.logEvent("ap_online");
                // connection was made through this app
                if (hasActiveConnection()) {
                    EventLogger.logEvent("connect_by_pelvania_online");
                }
                // Going online clears the failure record, so getLastFailedSsid then returns an
                // empty string; the disconnect, enabling, IP and authentication callbacks leave
                // it.
                lastFailedAp = null;
            }

            @Override
            public void onOffline() {
                updateState(state, WiFiState.CONNECTIVITY_CONNECTED_OFFLINE);
                try {
                    AppEnvironment.getContext().sendBroadcast(
                            new Intent("com.pelvania.app.internet_check"));
                } catch (Throwable ignored) {
                }

                // The offline event needs a database lookup, so it runs as a WifiOfflineStatTask
                // on the thread pool instead of on this callback's thread.
                NotificationBarManager.getInstance().refreshIfShown();

                // log offline
                ThreadPool.execute(new WifiOfflineStatTask());

                lastFailedAp = null;
            }

            @Override
            public void onWifiDisabled() {
                updateState(state, WiFiState.WIFI_DISABLED);
                NotificationBarManager.getInstance().refreshIfShown();
                // Disabling or enabling Wi-Fi drops the pending connect record; a result that
                // arrives later does not bring connectingAp back.
                connectingAp = null;
                lastFailedAp = null;
            }

            @Override
            public void onWifiEnabled() {
                updateState(state, WiFiState.WIFI_ENABLED);
                NotificationBarManager.getInstance().refreshIfShown();
                lastFailedAp = null;
                connectingAp = null;
            }

            @Override
            public void onNetworkChecking() {
                updateState(state, WiFiState.CONNECTIVITY_CONNECTED_NETWORK_CHECKING);
                lastFailedAp = null;
            }

            @Override
            public void onAuthenticating() {
                // 正在连接某个WiFi热点，更新状态为“认证”
                if (connectingAp != null) {
                    // An authentication phase with no connect started here leaves the state
                    // unchanged and sends no stats event.
                    updateState(state, WiFiState.CONNECTIVITY_AUTHENTICATION);

                    Map<String, Object> properties = new HashMap<>();
                    properties.put(StatsReporter.KEY_BSSID,
                            WifiStateManager.getInstance().getCurrentBssid());
                    // 上报连接状态事件
                    StatsReporter.getInstance().trackEventWithProperties(
                            StatsReporter.EVENT_CONNECTING_WIFI, properties);
                }
            }

            @Override
            public void onWifiEnabling() {
                updateState(state, WiFiState.WIFI_ENABLING);
            }

            @Override
            public void onDisconnected() {
                updateState(state, WiFiState.CONNECTIVITY_DISCONNECTED);
            }

            @Override
            public void onObtainingIp() {
                updateState(state, WiFiState.CONNECTIVITY_OBTAIN_IPADDR);
            }
        };

        NetworkManager.getInstance().listeners.add(
                new WeakReference<com.pelvania.networklib.NetworkStateListener>(networkListener));
    }

    public synchronized static WifiStateManager getInstance() {
        if (instance == null) {
            instance = new WifiStateManager();
        }

        return instance;
    }

    /**
     * Resolves the state lazily: while it is UNKNOW, asks NetworkManager and caches the mapped
     * value. DISABLING maps to WIFI_DISABLED; a null answer or a library state without a case here
     * returns UNKNOW and leaves the cache unset, so the next call asks again.
     */
    public final WiFiState getState() {
        if (WiFiState.UNKNOW.equals(state)) {
            com.pelvania.networklib.WiFiState state =
                    NetworkManager.getInstance().getWifiState(AppEnvironment.getContext());
            if (state == null) {
                return WiFiState.UNKNOW;
            }

            switch (state) {
                case DISABLED:
                    this.state = WiFiState.WIFI_DISABLED;
                    break;
                case ENABLED:
                    this.state = WiFiState.WIFI_ENABLED;
                    break;
                case ENABLING:
                    this.state = WiFiState.WIFI_ENABLING;
                    break;
                case DISABLING:
                    this.state = WiFiState.WIFI_DISABLED;
                    break;
                case ONLINE_CHECKING:
                    this.state = WiFiState.CONNECTIVITY_CONNECTED_NETWORK_CHECKING;
                    break;
                case ONLINE:
                    this.state = WiFiState.CONNECTIVITY_CONNECTED_ONLINE;
                    break;
                case OFFLINE:
                    this.state = WiFiState.CONNECTIVITY_CONNECTED_OFFLINE;
                    break;
            }
        }

        return this.state;
    }

    public final String getConnectingSsid() {
        // Null when no connect is pending, while getLastFailedSsid returns an empty string when
        // nothing failed.
        return connectingAp != null ? connectingAp.scanResult.SSID : null;
    }

    public final String getLastFailedSsid() {
        return lastFailedAp != null ? lastFailedAp.scanResult.SSID : "";
    }

    /**
     * Reads the SSID only once the supplicant state is COMPLETED, otherwise returns an empty
     * string. Each surrounding quote is stripped on its own, so "\"Home\"" becomes Home.
     */
    public static String getCurrentSsid() {
        String currentWifiSsid = "";
        Context context = AppEnvironment.getContext();
        if (context != null) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = null;
            if (wifiManager != null) {
                wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null
                        && SupplicantState.COMPLETED.equals(wifiInfo.getSupplicantState())) {
                    currentWifiSsid = wifiInfo.getSSID();

                    // 去除双引号
                    if (!TextUtils.isEmpty(currentWifiSsid)) {
                        if (currentWifiSsid.startsWith("\"")) {
                            currentWifiSsid = currentWifiSsid.substring(1);
                        }

                        if (currentWifiSsid.endsWith("\"")) {
                            currentWifiSsid =
                                    currentWifiSsid.substring(0, currentWifiSsid.length() - 1);
                        }
                    }
                }
            }
        }

        // The literal "0x" becomes null, so callers can get a name, an empty string or null.
        currentWifiSsid = TextUtils.equals(currentWifiSsid, "0x") ? null : currentWifiSsid;

        return currentWifiSsid;
    }

    /**
     * Unlike getCurrentSsid, this does not wait for COMPLETED; with no WifiManager or no
     * connection info it returns an empty string.
     */
    public static String getCurrentBssid() {
        WifiManager wifi =
                (WifiManager) AppEnvironment.getContext().getSystemService(Context.WIFI_SERVICE);

        if (wifi != null) {
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null) {
                return info.getBSSID();
            }
        }
        return "";
    }

    /**
     * True whenever NetworkManager's connector holds a request object, whichever code started that
     * request.
     */
    public static boolean hasActiveConnection() {
        NetworkManager wifiManager = NetworkManager.getInstance();
        if (wifiManager.connector.request != null) {
            return true;
        }

        return false;
    }

    /**
     * to make a wifi connection.
     *
     */
    public final void connect(final WifiConnector.ConnectCallback callback, final AccessPoint accessPoint) {
        // With an access point, the attempt is tracked and a fresh request is built; with null,
        // NetworkManager gets a null request and the callback is passed through with no tracking
        // or state change.
        if (accessPoint != null) {
            connectingAp = accessPoint;
            lastFailedAp = null;

            ConnectRequest request = new ConnectRequest();
            String bssid = accessPoint.scanResult.BSSID;
            String ssid = accessPoint.scanResult.SSID;
            request.scanResult = accessPoint.scanResult;

            // check available password if configurated
            accessPoint.updateStatus();
            // A LOCAL_CONFIG status, read right after updateStatus, sets createConfig false and
            // leaves the password unset; any other status sends the saved password, or null when
            // none is saved.
            if (AccessPoint.AP_STATUS.LOCAL_CONFIG.equals(accessPoint.status)) {
                request.createConfig = false;
            } else {
                SavedAccessPointInfo info = accessPoint.getSavedInfo();
                String password = null;
                if (info != null) {
                    password = info.password;
                    // The stored password is decoded from Base64 and decrypted with the key from
                    // CipherUtil.loadAesKey; if either step throws, the stored encoded string is
                    // sent as is.
                    try {
                        password =
                                new String(CipherUtil.decryptBytes(
                                        Base64.decode(password, Base64.NO_WRAP),
                                        CipherUtil.loadAesKey(AppEnvironment.getContext())));
                    } catch (Exception e) {
                    }
                }

                request.password = password;
            }

            NetworkManager.getInstance().connect(AppEnvironment.getContext(), request, new ConnectCallback() {
                @Override
                public void onResult(WiFiConnectResult result) {
                    // Any result ends this pending connection, unless a later connect replaced
                    // it. A result other than SUCCESS also records the network as the last failure.
                    if (connectingAp == accessPoint) {
                        connectingAp = null;
                    }
                    if (!result.result.equals(WiFiConnectResult.Result.SUCCESS)) {
                        lastFailedAp = accessPoint;
                    }

                    // An authentication error also sets AUTHENTICATION_ERROR and reports a
                    // wrong-password result, after lastFailedAp is already set.
                    if (WiFiConnectResult.Reason.AUTHENTICATE_ERROR.equals(result.reason)) {
                        updateState(state, WiFiState.AUTHENTICATION_ERROR);
                        StatsReporter.getInstance().reportWifiConnectResult(0,
                                StatsReporter.MESSAGE_WRONG_PASSWORD, 0);
                    }

                    // The caller's callback runs last, so connectingAp and lastFailedAp already
                    // reflect this result when it runs.
                    callback.onConnectResult(result);
                }
            });

            // CONNECTING is set once the request has been handed over; previous is whatever state
            // was cached at that moment.
            updateState(state, WiFiState.CONNECTIVITY_CONNECTING);
        } else {
            NetworkManager.getInstance().connect(AppEnvironment.getContext(), null, callback::onConnectResult);
        }
    }

    /**
     * Null is ignored. The caller must keep its own strong reference, because the set holds only a
     * weak one and the listener is dropped once it is collected.
     */
    public final void addStateListener(WifiStateListener listener) {
        if (listener != null) {
            listeners.add(new WeakReference<>(listener));
        }
    }

    /**
     * Stores next before notifying, so getState inside a listener already returns it. Cleared
     * references are removed during the loop, and listeners are notified in HashSet order, which
     * is unspecified.
     */
    final void updateState(WiFiState previous, WiFiState next) {
        state = next;
        Iterator<WeakReference<WifiStateListener>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WifiStateListener listener = iterator.next().get();
            if (listener != null) {
                listener.onStateChanged(previous, next);
            } else {
                iterator.remove();
            }
        }
    }

    public interface WifiStateListener {
        void onStateChanged(WiFiState previous, WiFiState next);
    }
}
