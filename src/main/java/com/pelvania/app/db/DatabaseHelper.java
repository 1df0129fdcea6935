/*
 * Opens the app's SQLite database through ORMLite, creates one table per entity class in TABLES,
 * and hands out a typed DAO for each. Creation and upgrade share one path: every missing table is
 * created and existing ones are left as they are.
 */
package com.pelvania.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The app's database: the passwords from the server, the tried passwords, the traffic snapshots and
 * daily totals, and the auto-try counts.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Adding an entity here is enough to get its table created, both on a fresh install and on a
     * version bump, because onCreate walks this array.
     */
    private static final Class<?>[] TABLES = {InternetAccessPoint.class, VerifiedAccessPoint.class,
            TrafficInfo.class, TrafficDateInfo.class, AutoTryRecord.class};

    public DatabaseHelper(Context context) {
        // Version 1 of the pelvania.db file. Raising it makes the framework call onUpgrade with
        // the old and new numbers.
        super(context, "pelvania.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            // The callback cannot throw SQLException, so a failed create is rethrown unchecked and
            // opening the database fails.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Re-runs createTableIfNotExists for every table, so an upgrade only adds missing tables;
        // the columns of existing tables are not changed and no rows are dropped.
        onCreate(database, connectionSource);
    }

    public Dao<InternetAccessPoint, Integer> getInternetAccessPointDao() throws SQLException {
        return getDao(InternetAccessPoint.class);
    }

    public Dao<VerifiedAccessPoint, Integer> getVerifiedAccessPointDao() throws SQLException {
        return getDao(VerifiedAccessPoint.class);
    }

    public Dao<TrafficInfo, Integer> getTrafficDao() throws SQLException {
        return getDao(TrafficInfo.class);
    }

    public Dao<TrafficDateInfo, Integer> getTrafficDateDao() throws SQLException {
        return getDao(TrafficDateInfo.class);
    }

    public Dao<AutoTryRecord, Integer> getAutoTryRecordDao() throws SQLException {
        return getDao(AutoTryRecord.class);
    }
}
