package com.pelvania.app.manager;

import android.text.TextUtils;

import com.a.a.b$11;
import com.pelvania.app.db.InternetAccessPoint;
import com.pelvania.app.mvp.model.pojo.AccessPoint;
import com.pelvania.app.mvp.model.pojo.SavedAccessPointInfo;
import com.pelvania.app.utils.WifiSecurityType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打点统计
 *
 */
public final class StatsReporter {

    /**
     * All reporting methods are static, so they do not depend on getInstance().
     */
    public static String VALUE_ONE = "1";
    private static StatsReporter instance;
    // =================================================== 接入点
    public static String KEY_BSSID = "bssid";
    public static String EVENT_CONNECTING_WIFI = "connecting_wifi";
    // ===================================================
    private static String KEY_SIGNAL_STRENGTH = "signal_strength";
    private static String KEY_SECURITY_TYPE = "security_type";
    private static String KEY_IS_SAVED_BY_SYSTEM = "is_saved_by_system";
    private static String KEY_PASSWORD_SOURCE = "password_source";
    private static String VALUE_OPEN = "open";
    private static String VALUE_LOCKED = "locked";
    private static String VALUE_SERVER = "server";
    private static String VALUE_NONE = "none";
    private static String VALUE_LOCAL = "local";
    private static String KEY_TYPE = "type";

    public static String KEY_RESULT = "result";
    public static String KEY_REASON = "reason";
    public static String MESSAGE_SERVER_NULL = "服务器返回Null";
    public static String MESSAGE_TIMEOUT = "请求超时";
    public static String MESSAGE_WRONG_PASSWORD = "错误的密码";

    private static String EVENT_WIFI_CONNECT_RESULT = "wifi_connect_result";
    private static String KEY_INTERNET_AVAILABLE = "is_internet_available";

    public static synchronized StatsReporter getInstance() {
        if (instance == null) {
            instance = new StatsReporter();
        }
        return instance;
    }

    /**
     * A null or empty event name is dropped.
     */
    public static void trackEvent(String name) {
        if (!TextUtils.isEmpty(name)) {
            com.a.a.b.a().a(name, null);
        }
    }

    /**
     * Sends only when the name is non-empty, the map passes the bolts.a$1.isEmpty check, and the
     * conversion yields an object.
     */
    public static void trackEventWithProperties(String event, Map<String, Object> map) {
        if ((!TextUtils.isEmpty(event)) && (!bolts.a$1.isEmpty(map))) {
            final JSONObject properties = toJson(map);
            if (properties != null) {
                com.a.a.b.a().a(event, properties);
            }
        }
    }

    public static void setUserProperties(Map<String, Object> map) {
        if (!bolts.a$1.isEmpty(map)) {
            JSONObject properties = toJson(map);
            com.a.a.b client = com.a.a.b.a();
            // Nothing is queued for an empty object, or when the client's "setUserProperties"
            // check fails.
            if (properties != null && properties.length() != 0 && client.a("setUserProperties")) {
                client.a(new b$11(client, properties));
            }
        }
    }

    /**
     * Map转为JSONObject
     */
    private static JSONObject toJson(Map<String, Object> map) {
        // Returns null when the map fails the check. An entry that put rejects with JSONException
        // is skipped and the rest are kept. A null value leaves its key out, because
        // JSONObject.put removes the mapping for null.
        JSONObject json = null;
        if (!bolts.a$1.isEmpty(map)) {
            json = new JSONObject();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                try {
                    json.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return json;
    }

    /**
     * Sends one event with the BSSID, signal strength and three security fields chosen by status.
     * Nothing is sent for a null point, an empty BSSID or an unhandled status.
     */
    public static void reportAccessPointStatus(String eventName, AccessPoint accesspoint) {
        if (accesspoint != null) {
            Map<String, Object> map = new HashMap<>();
            if (!TextUtils.isEmpty(accesspoint.scanResult.BSSID)) {
                map.put(KEY_BSSID, accesspoint.scanResult.BSSID);
                map.put(KEY_SIGNAL_STRENGTH, accesspoint.getSignalStrength());
                if (accesspoint.status.equals(AccessPoint.AP_STATUS.FREE) || accesspoint.status.equals(AccessPoint.AP_STATUS.NEED_AUTH_CODE)) {
                    map.put(KEY_SECURITY_TYPE, VALUE_OPEN);
                    map.put(KEY_IS_SAVED_BY_SYSTEM, 0);
                    map.put(KEY_PASSWORD_SOURCE, VALUE_NONE);
                    trackEventWithProperties(eventName, map);
                } else if (accesspoint.status.equals(AccessPoint.AP_STATUS.DATABASE_PASSWORDAVALIABLE)) {
                    int src = accesspoint.networkId;
                    // A database password is still tagged open. The source is local only when
                    // networkId equals WEAK's code 9, otherwise server.
                    map.put(KEY_SECURITY_TYPE, VALUE_OPEN);
                    map.put(KEY_IS_SAVED_BY_SYSTEM, 0);
                    if (src == InternetAccessPoint.PwdSrc.WEAK.getCode()) {
                        map.put(KEY_PASSWORD_SOURCE, VALUE_LOCAL);
                    } else {
                        map.put(KEY_PASSWORD_SOURCE, VALUE_SERVER);
                    }
                    trackEventWithProperties(eventName, map);
                } else if (accesspoint.status.equals(AccessPoint.AP_STATUS.NEED_PASSWORD)) {
                    map.put(KEY_SECURITY_TYPE, VALUE_LOCKED);
                    map.put(KEY_IS_SAVED_BY_SYSTEM, 0);
                    // The password source here is the literal "type", the value of KEY_TYPE.
                    map.put(KEY_PASSWORD_SOURCE, KEY_TYPE);
                    trackEventWithProperties(eventName, map);
                } else if (accesspoint.status.equals(AccessPoint.AP_STATUS.CONNECTED)) {
                    // Connected points are classified by scan capabilities. NONE means open;
                    // otherwise the first saved info decides.
                    WifiSecurityType type = bolts.a$1.getSecurityType(accesspoint.scanResult.capabilities);
                    if (type == WifiSecurityType.NONE) {
                        map.put(KEY_SECURITY_TYPE, VALUE_OPEN);
                        map.put(KEY_IS_SAVED_BY_SYSTEM, 0);
                        map.put(KEY_PASSWORD_SOURCE, VALUE_NONE);
                        trackEventWithProperties(eventName, map);
                    } else {
                        try {
                            // With no saved infos, next() throws and the catch reports the point
                            // as locked.
                            SavedAccessPointInfo info = accesspoint.savedInfos.iterator().next();
                            if (!TextUtils.isEmpty(info.password)) {
                                // A saved password counts as saved by the system and is tagged
                                // open, with the same local/server rule as above.
                                map.put(KEY_IS_SAVED_BY_SYSTEM, 1);

                                int src = accesspoint.networkId;
                                map.put(KEY_SECURITY_TYPE, VALUE_OPEN);
                                if (src == InternetAccessPoint.PwdSrc.WEAK.getCode()) {
                                    map.put(KEY_PASSWORD_SOURCE, VALUE_LOCAL);
                                } else {
                                    map.put(KEY_PASSWORD_SOURCE, VALUE_SERVER);
                                }
                            } else {
                                map.put(KEY_SECURITY_TYPE, VALUE_LOCKED);
                                map.put(KEY_IS_SAVED_BY_SYSTEM, 0);
                                map.put(KEY_PASSWORD_SOURCE, KEY_TYPE);
                            }
                            trackEventWithProperties(eventName, map);
                        } catch (Exception e) {
                            map.put(KEY_SECURITY_TYPE, VALUE_LOCKED);
                            map.put(KEY_IS_SAVED_BY_SYSTEM, 0);
                            map.put(KEY_PASSWORD_SOURCE, KEY_TYPE);
                            trackEventWithProperties(eventName, map);
                        }
                    }
                }
            }
        }
    }

    /**
     * Values are sent as given. A null msg leaves reason out of the JSON.
     */
    public static void reportWifiConnectResult(int result, String msg, int webResult) {
        Map<String, Object> map = new HashMap<>();
        map.put(KEY_INTERNET_AVAILABLE, webResult);
        map.put(KEY_REASON, msg);
        map.put(KEY_RESULT, result);
        trackEventWithProperties(EVENT_WIFI_CONNECT_RESULT, map);
    }

}
