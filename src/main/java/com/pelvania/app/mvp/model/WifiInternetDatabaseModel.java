/*
 * Looks up stored InternetAccessPoint rows by bssid through a shared ORMLite DatabaseHelper,
 * either every row for one bssid or every row whose bssid is in a given set. The two lookups
 * differ on failure: the single-bssid one returns null, the set one returns an empty list.
 */
package com.pelvania.app.mvp.model;

import android.text.TextUtils;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.SelectArg;
import com.pelvania.app.base.mvp.observer.Observable;
import com.pelvania.app.db.DatabaseHelper;
import com.pelvania.app.db.InternetAccessPoint;
import com.pelvania.app.utils.AppEnvironment;
import com.pelvania.app.utils.HandlerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * 保存和读取网络配置信息的类(互联网)
 */

public final class WifiInternetDatabaseModel extends Observable {

    public static String modelName = "wifi_internet_database_model";

    public DatabaseHelper dbHelper;

    public WifiInternetDatabaseModel() {
        dbHelper = OpenHelperManager.getHelper(AppEnvironment.getContext(), DatabaseHelper.class);
    }

    /**
     * 根据bssid，得到与热点有关的数据
     * @param bssid
     */
    public List<InternetAccessPoint> findAccessPoints(String bssid) {
        HandlerUtil.prepare();
        List<InternetAccessPoint> target = null;

        // A null or empty bssid returns null without a query; otherwise every matching row comes
        // back, not just the first.
        if (!TextUtils.isEmpty(bssid)) {
            try {
                Dao<InternetAccessPoint, Integer> accessPointDao = dbHelper
                        .getInternetAccessPointDao();
                target = accessPointDao.query(accessPointDao
                        .queryBuilder().where().eq("bssid", bssid).prepare());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return target;
    }

    /**
     * 根据bssid，得到与热点有关的数据
     * @param bssids Set<String>
     */
    public List<InternetAccessPoint> findAccessPointsByBssids(Set<String> bssids) {
        HandlerUtil.prepare();
        // One SelectArg per bssid gives the IN clause that many placeholders. The loop below
        // assigns values by position while walking the same set in the same order, e.g. {"x","y"}
        // gives argument 0 = "x" and argument 1 = "y".
        List<SelectArg> args = new ArrayList<>();
        // A null set throws NullPointerException here, outside the try, so it reaches the caller.
        for(String arg : bssids) {
            args.add(new SelectArg(arg));
        }
        List<InternetAccessPoint> result;
        try {
            Dao<InternetAccessPoint, Integer> accessPointDao = dbHelper.getInternetAccessPointDao();
            PreparedQuery<InternetAccessPoint> query = accessPointDao.queryBuilder()
                    .where().in("bssid", args).prepare();
            int index = 0;
            for (String bssid : bssids) {
                query.setArgumentHolderValue(index, bssid);
                index++;
            }
            result = accessPointDao.query(query);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including one while building the query, yields an empty list rather
            // than null.
            result = Collections.emptyList();
        }
        return result;
    }


    @Override
    public String getKey() {
        return modelName;
    }
}
