package com.pelvania.app.manager;

import android.content.Context;

import com.pelvania.app.db.TrafficDateInfo;
import com.pelvania.app.mvp.model.ModelManager;
import com.pelvania.app.service.trafficstat.TrafficStatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Cache of traffic records shared by the grouping methods. Callers always get a copy, so changing
 * a returned list never alters the cached one.
 */
public final class TrafficDataManager {
    private static TrafficDataManager instance;
    /**
     * Must be set before loadTrafficInfos or startTrafficService run, since both pass it to the
     * database model.
     */
    public static Context appContext;
    private List<TrafficDateInfo> trafficInfos;
    private long lastLoadTime;

    private TrafficDataManager() {
    }

    public synchronized static TrafficDataManager getInstance() {
        if (instance == null) {
            instance = new TrafficDataManager();
        }

        return instance;
    }

    private List<TrafficDateInfo> loadTrafficInfos() {
        List<TrafficDateInfo> infos;
        // reuse the cached list for one minute, then reload it
        if (!bolts.a$1.isEmpty(trafficInfos)
                && System.currentTimeMillis() < (lastLoadTime + TimeUnit.MINUTES.toMillis(1))) {
            // The cached list is reused while bolts.a$1.isEmpty(trafficInfos) is false and less than
            // 60000 ms have passed. Loaded at t=1000 ms, it is served until t=61000 ms, then
            // reloaded.
            infos = new ArrayList<>(trafficInfos);
        } else {
            trafficInfos = ModelManager.getInstance().getWifiDatabaseModel(appContext).getTrafficDates();
            // The timestamp moves even when the database gives back null. The cache then stays
            // null and the next call reloads.
            lastLoadTime = System.currentTimeMillis();
            // A null result becomes an empty list, so the grouping loops run zero times and return
            // an empty map.
            if (trafficInfos == null) {
                infos = new ArrayList<>();
            } else {
                infos = new ArrayList<>(trafficInfos);
            }
        }

        return infos;
    }

    /**
     * Keys are package names. Each list keeps load order, and records with a null package share
     * the null key, which HashMap allows.
     */
    public final Map<String, List<TrafficDateInfo>> groupByPackage() {
        List<TrafficDateInfo> trafficInfos = loadTrafficInfos();
        Map<String, List<TrafficDateInfo>> collects = new HashMap<>();
        for (TrafficDateInfo trafficInfo : trafficInfos) {
            List<TrafficDateInfo> group = collects.get(trafficInfo.applicationPackageName);
            if (group == null) {
                group = new ArrayList<>();
                collects.put(trafficInfo.applicationPackageName, group);
            }
            group.add(trafficInfo);
        }
        return collects;
    }

    /**
     * 按照day统计
     */
    public final Map<String, List<TrafficDateInfo>> groupByDate() {
        List<TrafficDateInfo> trafficInfos = loadTrafficInfos();
        Map<String, List<TrafficDateInfo>> collects = new HashMap<>();
        for (TrafficDateInfo trafficInfo : trafficInfos) {
            List<TrafficDateInfo> group = collects.get(trafficInfo.date);
            if (group == null) {
                group = new ArrayList<>();
                collects.put(trafficInfo.date, group);
            }
            group.add(trafficInfo);
        }
        return collects;
    }

    /**
     * Stop then start, so a running service is replaced rather than left as is. Nothing happens
     * when bolts.a$1.isEmpty returns true for the stored access point records.
     */
    public static void startTrafficService() {
        if (!bolts.a$1.isEmpty(ModelManager.getInstance().getWifiDatabaseModel(appContext).getAllTraffic())) {
            TrafficStatService.stopTracking(appContext);
            TrafficStatService.startTracking(appContext);
        }
    }
}
