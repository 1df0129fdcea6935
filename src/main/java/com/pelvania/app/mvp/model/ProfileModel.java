/*
 * load reads the daily traffic rows twice through TrafficDataManager: grouped by date for a
 * seven-day series ending today, then grouped by package for per-app totals. It publishes in two
 * steps: first the weekday totals and their sum under refreshProfileKey, then the pie slices and
 * app list under refreshPieKey, so an observer can refresh each part on its own key. Each step
 * sets changed just before it notifies.
 */
package com.pelvania.app.mvp.model;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v4.util.Pair;

import com.pelvania.app.base.mvp.observer.Observable;
import com.pelvania.app.db.TrafficDateInfo;
import com.pelvania.app.manager.TrafficDataManager;
import com.pelvania.app.mvp.model.pojo.AppDetails;
import com.pelvania.app.utils.EntryValueComparator;
import com.pelvania.app.view.PieView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The data-usage figures: the traffic of each of the last seven days, their total, and each app's
 * share, from the daily totals that TrafficStatService records.
 */
public final class ProfileModel extends Observable {
    public static String modelName = "profile_model";
    public static String refreshProfileKey = "refresh_profile";
    public static String refreshPieKey = "refresh_pie";
    /**
     * Five colours: the first four go to the first four packages in ranked order, and the last
     * goes to the single slice that pools all the rest.
     */
    private static final int[] SLICE_COLORS = {Color.parseColor("#1E88E5"), Color.parseColor("#43A047"),
            Color.parseColor("#FB8C00"), Color.parseColor("#8E24AA"), Color.parseColor("#9E9E9E")};

    /**
     * Seven pairs of short weekday name and bytes, oldest day first and today last.
     */
    public List<Pair<String, Float>> weekdayTotals;
    public float totalTraffic;
    public List<PieView.PieSlice> pieSlices;
    public ArrayList<AppDetails> appDetails;

    /** Works the figures out on the calling thread, then tells the observers. */
    public void load(PackageManager packageManager) {
        Map<String, List<TrafficDateInfo>> byDate = TrafficDataManager.getInstance().groupByDate();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEE", Locale.US);
        Calendar day = Calendar.getInstance();
        // Starting six days back makes the seven steps end on today; run on a Wednesday, the days
        // go from Thursday through Wednesday.
        day.add(Calendar.DAY_OF_YEAR, -6);
        List<Pair<String, Float>> days = new ArrayList<>();
        float total = 0;
        for (int i = 0; i < 7; i++, day.add(Calendar.DAY_OF_YEAR, 1)) {
            // Looked up by the yyyy-MM-dd text of the day. A day absent from the map gives null,
            // which sum counts as 0.
            float bytes = sum(byDate.get(dateFormat.format(day.getTime())));
            days.add(new Pair<>(dayFormat.format(day.getTime()), bytes));
            total += bytes;
        }
        weekdayTotals = days;
        totalTraffic = total;
        changed = true;
        notifyObservers(refreshProfileKey);

        Map<String, Float> byPackage = new HashMap<>();
        for (Map.Entry<String, List<TrafficDateInfo>> entry : TrafficDataManager.getInstance().groupByPackage().entrySet()) {
            byPackage.put(entry.getKey(), sum(entry.getValue()));
        }
        List<Map.Entry<String, Float>> ranked = new ArrayList<>(byPackage.entrySet());
        // The order set by EntryValueComparator decides which four packages get their own slice;
        // every later one falls into others.
        Collections.sort(ranked, new EntryValueComparator());
        List<PieView.PieSlice> slices = new ArrayList<>();
        ArrayList<AppDetails> details = new ArrayList<>();
        float others = 0;
        for (int i = 0; i < ranked.size(); i++) {
            Map.Entry<String, Float> entry = ranked.get(i);
            AppDetails app = new AppDetails();
            app.setApkName(entry.getKey());
            app.setApkLowSize(entry.getValue());
            try {
                ApplicationInfo info = packageManager.getApplicationInfo(entry.getKey(), 0);
                app.setApkName(packageManager.getApplicationLabel(info).toString());
                app.setIcon(packageManager.getApplicationIcon(info));
            } catch (PackageManager.NameNotFoundException e) {
                // an app removed since: its package name stays as its label
            }
            details.add(app);
            // Entries 0 to 3 get their own slices, and from the fifth entry on the bytes add to
            // others. Example: six ranked apps of 50, 40, 30, 20, 10 and 5 give four slices plus
            // an others slice of 15.
            if (i < SLICE_COLORS.length - 1) {
                slices.add(new PieView.PieSlice(app.getApkName(), entry.getValue(), SLICE_COLORS[i]));
            } else {
                others += entry.getValue();
            }
        }
        // With four apps or fewer, or when the rest sum to 0, no others slice is added. When it is
        // added, its label is empty.
        if (others > 0) {
            slices.add(new PieView.PieSlice("", others, SLICE_COLORS[SLICE_COLORS.length - 1]));
        }
        pieSlices = slices;
        appDetails = details;
        changed = true;
        notifyObservers(refreshPieKey);
    }

    /**
     * Adds receive and send for each row; a null list counts as 0.
     */
    private static float sum(List<TrafficDateInfo> infos) {
        float bytes = 0;
        if (infos != null) {
            for (TrafficDateInfo info : infos) {
                bytes += info.receive + info.send;
            }
        }
        return bytes;
    }

    @Override
    public String getKey() {
        return modelName;
    }
}
