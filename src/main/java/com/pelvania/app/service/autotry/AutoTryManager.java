/*
 * Runs one auto-connect attempt at a time. start marks the manager running and, unless a try is
 * already in flight, queues a search on ThreadPool's single thread. The search picks the strongest
 * secured network in range that has a stored password not flagged as an error and fewer than
 * MAX_TRIES recorded attempts. It raises that network's count, then posts the connect to the main
 * thread through WifiStateManager. The trying flag stays set from start until the connect result
 * arrives or the search finds nothing, and that flag is what makes repeated start calls harmless.
 */
package com.pelvania.app.service.autotry;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.pelvania.app.db.AutoTryRecord;
import com.pelvania.app.db.InternetAccessPoint;
import com.pelvania.app.manager.AccessPointConnectHandler;
import com.pelvania.app.manager.WifiStateManager;
import com.pelvania.app.mvp.model.ModelManager;
import com.pelvania.app.mvp.model.WifiDatabaseModel;
import com.pelvania.app.mvp.model.pojo.AccessPoint;
import com.pelvania.app.mvp.model.pojo.SavedAccessPointInfo;
import com.pelvania.app.utils.HandlerUtil;
import com.pelvania.app.utils.ThreadPool;
import com.pelvania.app.utils.WifiSecurityType;
import com.pelvania.networklib.WiFiConnectResult;

import java.sql.SQLException;
import java.util.List;

import bolts.a$1;

/**
 * Connects, one network at a time, to the strongest locked network in range whose password the
 * server gave. Each network is tried at most MAX_TRIES times, counted in AutoTryRecord.
 */
public final class AutoTryManager implements AutoTryController {
    static final int MAX_TRIES = 3;

    private Context context;
    /**
     * Cleared by stop and read by the queued search, so a stop that lands before the search runs
     * means no try is made.
     */
    private volatile boolean running;
    /**
     * Set for the whole life of one try. destroy clears it so that a later start can search again.
     */
    private volatile boolean trying;

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    private WifiManager wifiManager() {
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public boolean isAutoTryAllowed() {
        // Needs setContext to have been called first; without a context it returns false instead
        // of throwing.
        return context != null && wifiManager().isWifiEnabled()
                && TextUtils.isEmpty(WifiStateManager.getCurrentSsid())
                && !WifiStateManager.hasActiveConnection();
    }

    @Override
    public synchronized void start() {
        // Set even while a try is in flight, so a stop followed quickly by a start still lets the
        // queued search go ahead.
        running = true;
        if (trying) {
            return;
        }
        trying = true;
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the background thread, which keeps the scan read and the database
                // queries off the main thread.
                final AccessPoint candidate = running ? findCandidate() : null;
                if (candidate == null) {
                    // No candidate means no connect result will ever arrive, so the flag must be
                    // cleared here; otherwise every later start would return early.
                    trying = false;
                    return;
                }
                HandlerUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        WifiStateManager.getInstance().connect(new AccessPointConnectHandler(candidate) {
                            @Override
                            public void onConnectResult(WiFiConnectResult result) {
                                // The parent's result handling runs first, and only then is the
                                // next search allowed.
                                super.onConnectResult(result);
                                trying = false;
                            }
                        }, candidate);
                    }
                });
            }
        });
    }

    /** The strongest locked network with a known password and tries left; its count goes up. */
    private AccessPoint findCandidate() {
        List<ScanResult> results = wifiManager().getScanResults();
        if (a$1.isEmpty(results)) {
            return null;
        }
        WifiDatabaseModel model = ModelManager.getInstance().getWifiDatabaseModel(context);
        ScanResult best = null;
        InternetAccessPoint bestPassword = null;
        AutoTryRecord bestRecord = null;
        for (ScanResult result : results) {
            // Open networks are skipped, as is anything no stronger than the best so far. Levels
            // are dBm, so -50 beats -70, and of two equal levels the first one seen is kept. The
            // level test comes before the database lookups, so weaker networks cost no queries.
            if (a$1.getSecurityType(result.capabilities) == WifiSecurityType.NONE || (best != null && best.level >= result.level)) {
                continue;
            }
            InternetAccessPoint known = model.findAccessPoint(result.BSSID);
            AutoTryRecord record = model.findAutoTryRecord(result.BSSID);
            // A network needs a non-empty password, a verify code other than ERROR, and either no
            // record or fewer than three tries. A record with tryCount 3 fails this test.
            if (known != null && !TextUtils.isEmpty(known.password)
                    && known.verify != InternetAccessPoint.Verify.ERROR.getCode()
                    && (record == null || record.tryCount < MAX_TRIES)) {
                best = result;
                bestPassword = known;
                bestRecord = record;
            }
        }
        if (best == null) {
            return null;
        }
        // The count rises before the connect is made, so a try that never reports back still uses
        // up one of its three chances.
        countTry(model, best.BSSID, bestRecord);
        AccessPoint accessPoint = new AccessPoint(best);
        accessPoint.addSavedInfo(new SavedAccessPointInfo(bestPassword));
        return accessPoint;
    }

    /**
     * A network seen for the first time gets a new record whose count goes from 0 to 1.
     * createOrUpdate then inserts the row or updates it. A failed write is only printed, and that
     * try goes uncounted.
     */
    private static void countTry(WifiDatabaseModel model, String bssid, AutoTryRecord record) {
        if (record == null) {
            record = new AutoTryRecord();
            record.bssid = bssid;
        }
        record.tryCount++;
        try {
            model.dbHelper.getAutoTryRecordDao().createOrUpdate(record);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        // Affects only a search that has not begun; a connect already posted still goes ahead.
        running = false;
    }

    @Override
    public void destroy() {
        trying = false;
    }
}
