/*
 * Reads and writes ORMLite tables through a DatabaseHelper: access-point lookup by bssid, per-app
 * traffic records, daily traffic records and auto-try records. Each method asks the helper for its
 * DAO and runs one query or a loop of writes. SQL failures are printed, not rethrown, so callers
 * get null, 0 or a partial result instead. Every data method except getAllTraffic and
 * deleteAllTraffic first calls HandlerUtil.prepare.
 */
package com.pelvania.app.mvp.model;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.pelvania.app.base.mvp.observer.Observable;
import com.pelvania.app.db.AutoTryRecord;
import com.pelvania.app.db.DatabaseHelper;
import com.pelvania.app.db.InternetAccessPoint;
import com.pelvania.app.db.TrafficDateInfo;
import com.pelvania.app.db.TrafficInfo;
import com.pelvania.app.utils.HandlerUtil;

import java.sql.SQLException;
import java.util.List;

/**
 * 保存和读取网络配置信息的类
 */

public final class WifiDatabaseModel extends Observable{

    public static String modelName = "wifi_database_model";

    public DatabaseHelper dbHelper;

    public WifiDatabaseModel(Context context) {
        // The helper comes from ORMLite's OpenHelperManager, which hands out a shared helper; this
        // model keeps it for its whole life.
        dbHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
    }

    /**
     * 根据bssid，得到与热点有关的数据
     */
    public InternetAccessPoint findAccessPoint(String bssid) {
        HandlerUtil.prepare();

        InternetAccessPoint target = null;

        // A null or empty bssid skips the query and returns null, the same result as no matching
        // row or a failed query.
        if (!TextUtils.isEmpty(bssid)) {
            try {
                Dao<InternetAccessPoint, Integer> accessPointDao = dbHelper
                        .getInternetAccessPointDao();
                // queryForFirst returns only the first matching row, so with several rows for one
                // bssid the rest are not seen here; WifiInternetDatabaseModel.findAccessPoints
                // returns them all.
                target = accessPointDao.queryForFirst(accessPointDao
                        .queryBuilder().where().eq("bssid", bssid).prepare());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return target;
    }

    /**
     * 返回所有流量相关的数据
     * */
    public List<TrafficInfo> getAllTraffic() {
        // Returns null rather than an empty list when the query fails, so callers have to handle
        // both null and an empty list.
        List<TrafficInfo> trafficInfos = null;
        try {
            Dao<TrafficInfo, Integer> TrafficDao = dbHelper.getTrafficDao();
            trafficInfos = TrafficDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return trafficInfos;
    }

    /**
     * 删除所有流量信息
     * */
    public int deleteAllTraffic() {
        Dao<TrafficInfo, Integer> TrafficDao;
        int result = 0;
        try {
            TrafficDao = dbHelper.getTrafficDao();
            // A DeleteBuilder with no where clause removes every row of the traffic table. The
            // returned count is 0 on failure as well as on an empty table.
            DeleteBuilder<TrafficInfo, Integer> deleteBuilder = TrafficDao.deleteBuilder();
            result = deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 存储流量相关的数据
     *
     * @param trafficInfos
     */
    public void saveTraffic(List<TrafficInfo> trafficInfos) {
        try {
            HandlerUtil.prepare();
            Dao<TrafficInfo, Integer> trafficDao = dbHelper.getTrafficDao();
            // Each record is written on its own with no transaction, so an SQLException part way
            // through keeps the earlier records and skips the rest. A null list throws
            // NullPointerException, which this catch does not handle.
            for (TrafficInfo trafficInfo : trafficInfos) {
                trafficDao.createOrUpdate(trafficInfo);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 存储每天的流量和日期
     *
     * @param dateInfos
     */
    public void saveTrafficDates(List<TrafficDateInfo> dateInfos) {
        try {
            HandlerUtil.prepare();
            Dao<TrafficDateInfo, Integer> trafficDateDao = dbHelper.getTrafficDateDao();
            for (TrafficDateInfo trafficDateInfo : dateInfos) {
                // Records with a null or empty applicationPackageName are skipped silently, e.g.
                // three records with one blank name store two.
                if (TextUtils.isEmpty(trafficDateInfo.applicationPackageName)) {
                    continue;
                }
                trafficDateDao.createOrUpdate(trafficDateInfo);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询存储的每天的流量
     *
     * @return list
     */
    public List<TrafficDateInfo> getTrafficDates() {
        List<TrafficDateInfo> allResult = null;
        try {
            HandlerUtil.prepare();
            Dao<TrafficDateInfo, Integer> trafficDateDao = dbHelper.getTrafficDateDao();
            allResult = trafficDateDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return allResult;
    }

    /**
     * 删除数据库中指定的流量信息
     *
     * @param dateInfo
     */
    public int deleteTrafficDates(List<TrafficDateInfo> dateInfo) {
        int resultDeleteCount = 0;
        try {
            HandlerUtil.prepare();
            Dao<TrafficDateInfo, Integer> trafficDateDao = dbHelper.getTrafficDateDao();
            // Dao.delete with a collection deletes the rows by id and returns how many were
            // removed, or 0 if the call fails.
            resultDeleteCount = trafficDateDao.delete(dateInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return resultDeleteCount;
    }

    public AutoTryRecord findAutoTryRecord(String bssid) {
        AutoTryRecord record = null;
        try {
            HandlerUtil.prepare();
            Dao<AutoTryRecord, Integer> autoTryRecordDao = dbHelper.getAutoTryRecordDao();
            // Unlike findAccessPoint there is no empty-bssid check; the result is null when
            // nothing matches or the query fails.
            record = autoTryRecordDao.queryBuilder().where().eq("bssid", bssid).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return record;
    }

    @Override
    public String getKey() {
        return modelName;
    }
}
