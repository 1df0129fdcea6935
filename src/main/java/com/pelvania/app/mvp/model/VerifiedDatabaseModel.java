/*
 * Wraps the verified-access-point DAO of the shared DatabaseHelper. savePoint inserts or updates
 * one row, findUnsentVerified and findByBssids query, and markAllSent sets the sent flag on each
 * row and saves it. Every SQL failure is printed and swallowed, and a failed query returns an
 * empty list, so callers cannot tell a failure from no rows.
 */
package com.pelvania.app.mvp.model;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.pelvania.app.base.mvp.observer.Observable;
import com.pelvania.app.db.DatabaseHelper;
import com.pelvania.app.db.VerifiedAccessPoint;
import com.pelvania.app.utils.AppEnvironment;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The passwords tried on this device, with their verification result and whether they were sent.
 */
public final class VerifiedDatabaseModel extends Observable {
    public static String modelName = "verified_database_model";

    private DatabaseHelper dbHelper;

    /** A null context falls back to the application context. */
    public VerifiedDatabaseModel(Context context) {
        // OpenHelperManager hands out one shared helper for the process.
        dbHelper = OpenHelperManager.getHelper(context != null ? context : AppEnvironment.getContext(), DatabaseHelper.class);
    }

    public void savePoint(VerifiedAccessPoint point) {
        try {
            // createOrUpdate updates the row when its id already exists and inserts it otherwise.
            dbHelper.getVerifiedAccessPointDao().createOrUpdate(point);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<VerifiedAccessPoint> findUnsentVerified() {
        try {
            Dao<VerifiedAccessPoint, Integer> dao = dbHelper.getVerifiedAccessPointDao();
            // SelectArg binds false as a query parameter instead of writing it into the SQL text.
            return dao.query(dao.queryBuilder().where().eq("sent", new SelectArg(false)).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return Collections.emptyList();
        }
    }

    public void markAllSent(List<VerifiedAccessPoint> points) {
        for (VerifiedAccessPoint point : points) {
            // Each row is saved on its own, so a failure partway leaves the earlier rows marked.
            // The objects change in memory even when their save fails.
            point.sent = true;
            savePoint(point);
        }
    }

    public Collection<VerifiedAccessPoint> findByBssids(Set<String> bssids) {
        List<SelectArg> args = new ArrayList<>();
        for (String bssid : bssids) {
            args.add(new SelectArg(bssid));
        }
        try {
            Dao<VerifiedAccessPoint, Integer> dao = dbHelper.getVerifiedAccessPointDao();
            // Matches rows whose bssid is any of the given values.
            return dao.query(dao.queryBuilder().where().in("bssid", args).prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            return Collections.emptyList();
        }
    }

    @Override
    public String getKey() {
        return modelName;
    }
}
