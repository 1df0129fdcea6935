package com.pelvania.app.mvp.presenter;

import android.net.wifi.ScanResult;
import android.text.TextUtils;

import bolts.a$1;

import com.pelvania.app.db.InternetAccessPoint;
import com.pelvania.app.db.VerifiedAccessPoint;
import com.pelvania.app.mvp.model.pojo.AccessPoint;
import com.pelvania.app.mvp.model.pojo.SavedAccessPointInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the latest scan results and database rows, and caches the BSSID-to-saved-info map built
 * from them. The map is rebuilt only after either row set is marked changed.
 */
public final class AccessPointInfoCache {

    private int           skippedCount;
    /**
     * Both flags start true, so the first build after construction always merges instead of
     * returning the empty cached map.
     */
    boolean internetChanged = true;
    boolean verifiedChanged = true;

    /**
     * A {@link VerifiedAccessPoint} collection obtained in last load.
     */
    Collection<VerifiedAccessPoint>                                  verifiedAps;
    /**
     * A {@link InternetAccessPoint} collection obtained in last load.
     */
    private Collection<InternetAccessPoint>                          internetAps;
    /**
     * Returned as is while neither change flag is set. reset() clears this same map object.
     */
    private Map<String, Collection<SavedAccessPointInfo>>            cachedInfoMap           = new HashMap<>();
    /**
     * A map recording latest {@link AccessPoint} objects constructed with
     * same BSSID in currently scan results.
     */
    Map<String, AccessPoint>                         apByBssid               = new HashMap<>();
    Collection<ScanResult>           scanResults;

    /**
     * Replaces the cached internet access point list and marks it as changed.
     *
     * @param infos: The internet access point list;
     */
    public final void setInternetAccessPoints(Collection<InternetAccessPoint> infos) {
        this.internetAps = infos;
        this.internetChanged = true;
    }

    /**
     * Build access points info map by merging internet and verified database models.
     *
     * @return A map of which key as AP's BSSID, value as a collection of
     * saved information for that AP; null when there are no scan results.
     */
    final Map<String, Collection<SavedAccessPointInfo>> buildSavedInfoMap() {
        Map<String, Collection<SavedAccessPointInfo>> savedApInfoSetMap;
        if (a$1.isEmpty(scanResults)) {
            savedApInfoSetMap = null;
        } else if (!internetChanged && !verifiedChanged) {
            savedApInfoSetMap = cachedInfoMap;
        } else {
            // STEP1:
            // build verifiedAps by BSSID keys
            HashMap<String, List<VerifiedAccessPoint>> verifiedApsByBssid = new HashMap<>();
            if (!a$1.isEmpty(verifiedAps)) {
                for (VerifiedAccessPoint accessPoint : verifiedAps) {
                    List<VerifiedAccessPoint> apCollection = verifiedApsByBssid.get(accessPoint.bssid);
                    if (apCollection == null) {
                        apCollection = new ArrayList<>();
                        verifiedApsByBssid.put(accessPoint.bssid, apCollection);
                    }
                    apCollection.add(accessPoint);
                }
            }
            // STEP2:
            // build internetAps by BSSID keys
            Map<String, List<InternetAccessPoint>> internetApsByBssid = new HashMap<>();
            if (!a$1.isEmpty(internetAps)) {
                for (InternetAccessPoint accessPoint : internetAps) {
                    List<InternetAccessPoint> apCollection = internetApsByBssid.get(accessPoint.bssid);
                    if (apCollection == null) {
                        apCollection = new ArrayList<>();
                        internetApsByBssid.put(accessPoint.bssid, apCollection);
                    }
                    apCollection.add(accessPoint);
                }
            }
            // STEP3:
            // 根据扫描到的结果判断每个BSSID对应VerifiedAccessPoint的有效性
            savedApInfoSetMap = new HashMap<>();
            // For each scanned BSSID, internet rows are first keyed by id. Verified rows with the
            // same id then replace them, so verified data wins per id. If several rows share an
            // id, the last one wins.
            for (ScanResult scanResult : scanResults) {
                Collection<VerifiedAccessPoint> verifiedModels = verifiedApsByBssid.get(scanResult.BSSID);
                Collection<InternetAccessPoint> internetAps = internetApsByBssid.get(scanResult.BSSID);
                Map<String, SavedAccessPointInfo> internetInfoMap = new HashMap<>();
                if (!a$1.isEmpty(internetAps)) {
                    for (InternetAccessPoint accessPoint : internetAps) {
                        SavedAccessPointInfo internetApInfo = new SavedAccessPointInfo(
                                accessPoint.bssid, accessPoint.password,
                                accessPoint.sid, accessPoint.verify,
                                accessPoint.iconUrl, accessPoint.oneselfIcon);
                        internetInfoMap.put(accessPoint.id, internetApInfo);
                    }
                }
                if (!a$1.isEmpty(verifiedModels)) {
                    for (VerifiedAccessPoint accessPoint : verifiedModels) {
                        // A verified row marked ERROR drops the internet entry with the same id
                        // when that entry has no password or the same password that failed. A
                        // password already known to fail is then not offered. If the internet
                        // password differs, the internet entry stays. The failed row itself is
                        // always dropped.
                        if (accessPoint.verify == InternetAccessPoint.Verify.ERROR.getCode()) {
                            SavedAccessPointInfo value = internetInfoMap.get(accessPoint.id);
                            if (value == null) {
                                continue;
                            } else if (TextUtils.isEmpty(value.password)
                                    || TextUtils.equals(value.password, accessPoint.password)) {
                                internetInfoMap.remove(accessPoint.id);
                                skippedCount++;
                            }
                            continue;
                        }
                        SavedAccessPointInfo savedApInfo = new SavedAccessPointInfo(
                                accessPoint.bssid, accessPoint.password,
                                accessPoint.sid, accessPoint.verify,
                                accessPoint.iconUrl, accessPoint.oneselfIcon);
                        internetInfoMap.put(accessPoint.id, savedApInfo);
                    }
                }
                // BSSIDs with no info get no key, so lookups for them return null.
                if (!a$1.isEmpty(internetInfoMap)) {
                    savedApInfoSetMap.put(scanResult.BSSID, internetInfoMap.values());
                }
            }
            // The flags are cleared only after a full rebuild. A call that returns null for the
            // scan results leaves them set, so the next build still merges.
            cachedInfoMap = savedApInfoSetMap;
            internetChanged = false;
            verifiedChanged = false;
        }
        return savedApInfoSetMap;
    }

    /**
     * The change flags are left as they are. Unless new rows are set first, the next build returns
     * the now empty cached map.
     */
    public final void reset() {
        scanResults = null;
        internetAps = null;
        verifiedAps = null;
        cachedInfoMap.clear();
        apByBssid.clear();
    }
}
