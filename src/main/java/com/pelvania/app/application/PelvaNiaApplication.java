/*
 * Starts the app's process-wide services in onCreate and hands out one shared tracker through
 * getTracker. onCreate gives NetworkManager the app context and a main-looper handler, registers
 * Wi-Fi broadcasts, starts traffic tracking, and schedules a one-shot wake-up alarm that sends
 * TrafficStatService a "record" command. It then loads ad configs, moves the auto-try wiring and
 * the optional notification onto ThreadPool, and requests the "wifi_list" list. Several statics
 * set here are read later, so each assignment must stay ahead of its first use.
 */
package com.pelvania.app.application;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import bolts.a$1;

import com.google.android.gms.analytics.c;
import com.google.android.gms.analytics.h;
import com.pelvania.ads.AdConfigProvider;
import com.pelvania.ads.AdRenderer;
import com.pelvania.ads.ApListRepository;
import com.pelvania.app.manager.ApListManager;
import com.pelvania.app.manager.BroadcastDispatcher;
import com.pelvania.app.manager.ConnectionStateMonitor;
import com.pelvania.app.manager.NotificationBarManager;
import com.pelvania.app.manager.TrafficDataManager;
import com.pelvania.app.manager.WifiBroadcastReceiver;
import com.pelvania.app.service.autotry.AutoTryController;
import com.pelvania.app.service.autotry.AutoTryManager;
import com.pelvania.app.service.trafficstat.TrafficStatService;
import com.pelvania.app.utils.AppEnvironment;
import com.pelvania.app.utils.HandlerUtil;
import com.pelvania.app.utils.Preferences;
import com.pelvania.app.utils.ThreadPool;
import com.pelvania.networklib.NetworkHandler;
import com.pelvania.networklib.NetworkManager;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PelvaNiaApplication extends Application {
    /**
     * Static, so one instance serves the whole process; getTracker creates it on first use.
     */
    private static h tracker;


    /**
     * Synchronized so two concurrent first calls cannot both see null and build two instances; the
     * "udid" value is attached once, when the instance is made.
     */
    public final synchronized h getTracker() {
        if (tracker == null) {
            c analytics = c.a(this);
            tracker = analytics.b();
            tracker.a("udid", AppEnvironment.getUdid());
        }
        return tracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        c.a(this);
        NetworkManager networkManager = NetworkManager.getInstance();
        if (this != null) {
            NetworkManager.appContext = getApplicationContext();
            networkManager.handler = new NetworkHandler(Looper.getMainLooper());
        }

        AppEnvironment.init(this);
        BroadcastDispatcher.getInstance();// init BroadcastDispatcher
        WifiBroadcastReceiver.register(this);

        TrafficDataManager.getInstance();
        TrafficDataManager.appContext = getApplicationContext();
        // Must come before the alarm setup below, which reads a$1.appContext for the system
        // service, the Intent and the PendingIntent.
        a$1.appContext = this;
        com.a.a.b.a().a(this, "YOUR_ANALYTICS_API_KEY");
        TrafficDataManager.getInstance();
        TrafficStatService.startTracking(TrafficDataManager.appContext);

        AlarmManager am = (AlarmManager) a$1.appContext.getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(a$1.appContext, TrafficStatService.class);
        intent.putExtra("command", "record");
        // Request code 0 with FLAG_UPDATE_CURRENT means a later launch updates the matching
        // PendingIntent's extras instead of creating a second one.
        PendingIntent pendingIntent = PendingIntent.getService(a$1.appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        long nowMillis = new Date().getTime();
        long todayMillis = a$1.startOfToday().getTime().getTime();
        // With T the value read from a$1.startOfToday(), the delay is T plus one day minus now;
        // for now = T + 3,600,000 ms it gives 82,800,000 ms.
        long triggerMills = todayMillis + TimeUnit.DAYS.toMillis(1) - nowMillis;
        // Only when now equals T exactly does the sum come to a full day, and the delay is then
        // zeroed instead.
        if (triggerMills == TimeUnit.DAYS.toMillis(1)) {
            triggerMills = 0;
        }
        final long interval = SystemClock.elapsedRealtime() + triggerMills;
        // Elapsed-realtime base plus a one-minute margin: a delay of 82,800,000 ms fires
        // 82,860,000 ms after this call, waking the device; set() schedules a single alarm.
        am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, interval + 60000L, pendingIntent);

        ApListRepository.getInstance().adConfigs = new AdConfigProvider(this).getAdConfigs();
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; the controller becomes the monitor's connection
                // handler before the monitor's listener is added to BroadcastDispatcher.
                final AutoTryController autoTryController = new AutoTryManager();
                autoTryController.setContext(getApplicationContext());
                ConnectionStateMonitor.getInstance().connectionHandler = autoTryController;
                ConnectionStateMonitor monitor = ConnectionStateMonitor.getInstance();
                BroadcastDispatcher.getInstance().addListener(monitor.listener);

                HandlerUtil.prepare();
                // A missing preference counts as true, so the notification shows unless turned
                // off.
                boolean shouldShowNotification = Preferences.get().getBoolean("show_notification", true);
                if (shouldShowNotification) {
                    NotificationBarManager.getInstance().showNotification();
                }
            }
        });

        // Both callbacks are empty, so nothing in this class consumes the loaded list.
        ApListManager.loadApList(new ApListManager.ApListRequest() {
            @Override
            public String getKey() {
                return "wifi_list";
            }

            @Override
            public int getTimeout() {
                return 5;
            }

            @Override
            public void onLoaded(List<AdRenderer> value) {
            }

            @Override
            public void onError() {
            }
        });
    }
}
