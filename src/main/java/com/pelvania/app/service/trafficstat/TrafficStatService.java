/*
 * Records per-app network traffic as daily totals, using a background service that compares
 * snapshots of byte counters. onStartCommand turns the "command" extra into message codes and
 * posts them to a single worker handler. Code 1 stores the current counters as a snapshot. Code 2
 * adds the traffic since the stored snapshot to today's rows and then clears the snapshot.
 * "record" posts 2 and then 1, so the worker's looper updates the totals before a fresh snapshot
 * replaces the old one. All counter reads and database work run on the worker thread rather than
 * in onStartCommand.
 */
package com.pelvania.app.service.trafficstat;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import bolts.a$1;

import com.pelvania.app.db.TrafficDateInfo;
import com.pelvania.app.db.TrafficInfo;
import com.pelvania.app.mvp.model.ModelManager;
import com.pelvania.app.mvp.model.WifiDatabaseModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TrafficStatService extends Service {
    /**
     * Static, so the worker thread outlives any one service instance; ensureHandler starts a new
     * one if it has died.
     */
    private static HandlerThread handlerThread = null;
    /**
     * Bound to handlerThread's looper and cleared whenever a new thread is created, so it is
     * always rebuilt on the live looper.
     */
    private Handler handler = null;

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding yields null.
        return null;
    }

    /**
     * The message carries only the command code in what; counters are read when the message is
     * handled, not when it is posted.
     */
    private void postCommand(int cmd) {
        ensureHandler();
        Message message = handler.obtainMessage(cmd);
        handler.sendMessage(message);
    }

    /**
     * Lazily creates or restarts the worker thread and rebuilds the handler; postCommand calls it
     * before every send.
     */
    private synchronized void ensureHandler() {
        if (handlerThread == null || !handlerThread.isAlive()) {
            // Priority 19 is the lowest Android thread priority, so traffic counting yields to
            // other work.
            handlerThread = new HandlerThread("traffic_thread", 19);
            // As a daemon, this thread alone does not keep the VM from exiting.
            handlerThread.setDaemon(true);
            handlerThread.start();
            // The old handler still points at the dead thread's looper, so it is cleared to force
            // the rebuild below.
            handler = null;
        }
        if (handler == null) {
            handler = new Handler(handlerThread.getLooper()) {
                @Override
                public final void handleMessage(Message message) {
                    // Stays null if any step of the read throws; the catch also discards a partly
                    // filled list, so a half snapshot is never used.
                    List<TrafficInfo> currentTraffics = null;
                    try {
                        if (System.currentTimeMillis() < TimeUnit.SECONDS.toMillis(10)) {
                            throw new Exception("You cannot get traffic repeat in 10s !");
                        }
                        // One TrafficInfo is built for each installed app, and each is tagged with
                        // the command code that triggered the read.
                        List<ApplicationInfo> installedApplications = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
                        currentTraffics = new ArrayList<TrafficInfo>(installedApplications.size());
                        String packageName = a$1.getPackageName();
                        for (ApplicationInfo info : installedApplications) {
                            // skip system uids and this app itself
                            if (info.uid < 1000 || packageName.equals(info.packageName)) {
                                continue;
                            }

                            // These are totals since boot per uid, so apps sharing a uid get the
                            // same numbers; TrafficStats returns -1 where per-uid stats are
                            // unsupported.
                            long receive = TrafficStats.getUidRxBytes(info.uid);
                            long send = TrafficStats.getUidTxBytes(info.uid);

                            TrafficInfo trafficInfo = new TrafficInfo();
                            trafficInfo.applicationPackageName = info.packageName;
                            trafficInfo.receive = receive;
                            trafficInfo.send = send;
                            trafficInfo.action = message.what;
                            currentTraffics.add(trafficInfo);
                        }
                    } catch (Exception e) {
                        currentTraffics = null;
                    }
                    // record: add the traffic since the last snapshot to today's totals
                    if (message.what == 2) {
                        WifiDatabaseModel databaseModel = ModelManager.getInstance().getWifiDatabaseModel(TrafficStatService.this);
                        List<TrafficInfo> tempTraffics = databaseModel.getAllTraffic();
                        if (a$1.isEmpty(tempTraffics) || a$1.isEmpty(currentTraffics)) {
                            return;
                        }
                        // Pairs each stored snapshot row (first) with the fresh reading (second)
                        // by package name; apps found in only one list are dropped, and a
                        // duplicate name keeps the last pair.
                        Map<String, Pair<TrafficInfo, TrafficInfo>> trafficResults = new HashMap<String, Pair<TrafficInfo, TrafficInfo>>();
                        for (TrafficInfo trafficInfo : tempTraffics) {
                            for (TrafficInfo info : currentTraffics) {
                                if (trafficInfo.applicationPackageName.equals(info.applicationPackageName)) {
                                    Pair<TrafficInfo, TrafficInfo> pair = new Pair<TrafficInfo, TrafficInfo>(trafficInfo, info);
                                    trafficResults.put(trafficInfo.applicationPackageName, pair);
                                }
                            }
                        }
                        WifiDatabaseModel model = ModelManager.getInstance().getWifiDatabaseModel(TrafficStatService.this);
                        List<TrafficDateInfo> trafficDateInfos = model.getTrafficDates();
                        // Today's key is formatted in the device's default time zone and becomes
                        // part of each row id.
                        String currDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                        Map<String, TrafficDateInfo> curDateTraffics = new HashMap<String, TrafficDateInfo>();
                        List<TrafficDateInfo> expireTrafficDateInfos = new ArrayList<TrafficDateInfo>();
                        // A single pass collects today's rows for updating and rows whose day gap
                        // is 7 or more for deletion.
                        for (TrafficDateInfo trafficDateInfo : trafficDateInfos) {
                            if (currDate.equals(trafficDateInfo.date)) {
                                curDateTraffics.put(trafficDateInfo.applicationPackageName, trafficDateInfo);
                            }
                            if (a$1.daysBetween(currDate, trafficDateInfo.date) >= 7) {
                                expireTrafficDateInfos.add(trafficDateInfo);
                            }
                        }
                        if (!a$1.isEmpty(expireTrafficDateInfos)) {
                            model.deleteTrafficDates(expireTrafficDateInfos);
                        }

                        List<TrafficDateInfo> results = new ArrayList<TrafficDateInfo>();
                        for (Map.Entry<String, Pair<TrafficInfo, TrafficInfo>> entry : trafficResults.entrySet()) {
                            String packageName = entry.getKey();
                            TrafficDateInfo trafficDateInfo = curDateTraffics.get(packageName);
                            if (trafficDateInfo == null) {
                                trafficDateInfo = new TrafficDateInfo();
                                trafficDateInfo.date = currDate;
                                trafficDateInfo.applicationPackageName = packageName;
                                // The id is built as "<date>|<package>", so there is one row per
                                // app per day.
                                trafficDateInfo.id = currDate + "|" + packageName;
                            }
                            // A counter below its snapshot was reset by a reboot, so all of it is new.
                            trafficDateInfo.send += entry.getValue().second.send - (entry.getValue().second.send < entry.getValue().first.send ? 0 : entry.getValue().first.send);
                            // Example: a snapshot receive of 5000 and a current 8000 add 3000; a
                            // current 1200 is below 5000, so all 1200 is added.
                            trafficDateInfo.receive += entry.getValue().second.receive - (entry.getValue().second.receive < entry.getValue().first.receive ? 0 : entry.getValue().first.receive);
                            results.add(trafficDateInfo);
                        }
                        // Updated rows and newly created rows are saved together.
                        model.saveTrafficDates(results);
                        // clear temp data
                        databaseModel.deleteAllTraffic();
                    }
                    // reset: store the current counters as the new snapshot
                    if (message.what == 1) {
                        // Whatever was read becomes the new baseline, including null after a
                        // failed read.
                        ModelManager.getInstance().getWifiDatabaseModel(TrafficStatService.this).saveTraffic(currentTraffics);
                    }
                }
            };
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart can deliver a null intent, and in that case nothing is posted.
        if (intent != null) {
            if ("start".equals(intent.getStringExtra("command"))) {
                postCommand(1);
            }
            if ("record".equals(intent.getStringExtra("command"))) {
                // Recording must come before the new snapshot, or the delta would be measured
                // against the counters just stored.
                postCommand(2);
                postCommand(1);
            }
            if ("stop".equals(intent.getStringExtra("command"))) {
                // Only records; no new snapshot is stored, and the service is not stopped here.
                postCommand(2);
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    /**
     * Static helpers let callers send commands without building the intent themselves.
     */
    public static void startTracking(Context ctx) {
        Intent intent = new Intent(ctx, TrafficStatService.class);
        intent.putExtra("command", "start");
        ctx.startService(intent);
    }

    public static void stopTracking(Context ctx) {
        Intent intent = new Intent(ctx, TrafficStatService.class);
        intent.putExtra("command", "stop");
        ctx.startService(intent);
    }
}
