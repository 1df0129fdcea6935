/*
 * Sends the current Wi-Fi scan results to the v3/fetch endpoint and reports the parsed access
 * points, or a failure key, to this model's observers. fetchAccessPoints does all work in a
 * ThreadPool job. It copies BSSID, SSID and capabilities into FetchRequestEntity objects, posts
 * them as JSON, records a request_sap_result stats event, and notifies. A successful reply reaches
 * observers as a List of InternetAccessPoint through HandlerUtil.post; every other outcome
 * notifies directly from the pool thread with null or one of the error keys.
 */
package com.pelvania.app.mvp.model;

import android.net.wifi.ScanResult;

import bolts.a$1;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.pelvania.app.base.mvp.observer.Observable;
import com.pelvania.app.db.InternetAccessPoint;
import com.pelvania.app.manager.StatsReporter;
import com.pelvania.app.mvp.model.pojo.FetchRequestEntity;
import com.pelvania.app.stat.EventLogger;
import com.pelvania.app.utils.HandlerUtil;
import com.pelvania.app.utils.JsonUtil;
import com.pelvania.app.utils.ThreadPool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 与服务器交互获取密码的Model
 */

public final class WifiNetworkModel extends Observable {

    public static String modelName = "wifi_network_model";
    /**
     * Observer arguments on failure: volleyErrorKey for a TimeoutError, decryptFailedKey for any
     * other VolleyError, serverErrorKey for any other exception.
     */
    public static String volleyErrorKey = "volleyError";
    public static String serverErrorKey = "serverError";
    public static String decryptFailedKey = "decrypt failed";

    private String resultKey = "request_sap_result";
    /**
     * One map is shared by all calls and cleared before each fill, so keys from an earlier outcome
     * do not carry over; e.g. a success after a failure sends only KEY_RESULT 1.
     */
    private Map<String, Object> resultParams = new HashMap<>();


    public void fetchAccessPoints(final Collection<ScanResult> scanResults) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                //发送请求
                if (!a$1.isEmpty(scanResults)) {
                    List<FetchRequestEntity> list = new ArrayList<>();
                    for (ScanResult result : scanResults) {
                        FetchRequestEntity entity = new FetchRequestEntity();
                        entity.BSSID = result.BSSID;
                        entity.SSID = result.SSID;
                        entity.capabilities = result.capabilities;
                        list.add(entity);
                    }

                    // When a$1.isNetworkAvailable() is false, no request is sent and observers get null.
                    if (a$1.isNetworkAvailable()) {
                        InternetAccessPoint[] u = null;

                        try {
                            EventLogger.logEvent("GetPassword");

                            StatsReporter.getInstance().trackEvent("request_sap");

                            String data = a$1.postJson("v3/fetch", JsonUtil.toJson(list));

                            // If JsonUtil.fromJson returns null without throwing, no stats event
                            // is sent and the flow falls through to the null notification below.
                            u = JsonUtil.fromJson(data, InternetAccessPoint[].class);
                        } catch (VolleyError volleyError) {
                            resultParams.clear();
                            // Every VolleyError is recorded with MESSAGE_TIMEOUT as its reason;
                            // only the observer key below tells a timeout apart from other request
                            // errors.
                            resultParams.put(StatsReporter.KEY_RESULT, 0);
                            resultParams.put(StatsReporter.KEY_REASON,
                                    StatsReporter.MESSAGE_TIMEOUT);
                            StatsReporter.getInstance().trackEventWithProperties(resultKey, resultParams);

                            changed = true;
                            if (volleyError instanceof TimeoutError) {
                                notifyObservers(volleyErrorKey);
                            } else {
                                notifyObservers(decryptFailedKey);
                            }
                        } catch (Exception e) {
                            resultParams.clear();
                            resultParams.put(StatsReporter.KEY_REASON,
                                    StatsReporter.MESSAGE_SERVER_NULL);
                            resultParams.put(StatsReporter.KEY_RESULT, 0);
                            StatsReporter.getInstance().trackEventWithProperties(resultKey, resultParams);
                            changed = true;
                            // After any caught error u is still null, so the block below also logs
                            // GetPasswordFailed and sends null. Observers therefore get the error
                            // key followed by null.
                            notifyObservers(serverErrorKey);
                        }
                        if (u != null) {
                            resultParams.clear();
                            resultParams.put(StatsReporter.KEY_RESULT, 1);
                            StatsReporter.getInstance().trackEventWithProperties(resultKey, resultParams);
                        }

                        if (u == null) {
                            //与服务器交互失败
                            EventLogger.logEvent("GetPasswordFailed");
                            changed = true;
                            notifyObservers(null);
                        } else {
                            try {
                                final List<InternetAccessPoint> internetAccessPoints =
                                        toAccessPointList(u);
                                // Only the success notification is handed to HandlerUtil.post; the
                                // failure notifications run on the pool thread.
                                HandlerUtil.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        changed = true;
                                        notifyObservers(internetAccessPoints);
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        changed = true;
                        notifyObservers(null);
                    }
                } else {
                    changed = true;
                    notifyObservers(null);
                }
            }
        });
    }

    /**
     * InternetAccessPoint[]转化成list
     */
    private static List<InternetAccessPoint> toAccessPointList(
            InternetAccessPoint[] array)
            throws JSONException {

        List<InternetAccessPoint> list = new ArrayList<>();

        // Each element is copied field by field into a new InternetAccessPoint. An element whose
        // copy throws, such as a null entry, is skipped, so three entries with one null yield a
        // two-item list.
        for (int i = 0; i < array.length; i++) {
            try {
                list.add(new InternetAccessPoint(array[i].bssid, array[i].password,
                        array[i].sid, array[i].verify, array[i].iconUrl, array[i].oneselfIcon));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    @Override
    public String getKey() {
        return modelName;
    }
}
