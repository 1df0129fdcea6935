/*
 * Stand-in for the analytics client that the app calls as com.a.a.b (an analytics service that is
 * not rebuilt here): keeps the events and user properties it is sent, in memory, once it is
 * initialised with a context and an API key.
 */
package com.a.a;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class b {
    private static b instance;
    private final ExecutorService logThread = Executors.newSingleThreadExecutor();
    private Context context;
    private String apiKey;
    public final List<String> events = new ArrayList<>();
    public final JSONObject userProperties = new JSONObject();

    /** getInstance. */
    public static synchronized b a() {
        if (instance == null) {
            instance = new b();
        }
        return instance;
    }

    /** initialize. */
    public synchronized b a(Context context, String apiKey) {
        this.context = context.getApplicationContext();
        this.apiKey = apiKey;
        return this;
    }

    /** True once initialised; otherwise the named call is dropped. */
    public synchronized boolean a(String methodName) {
        return context != null && apiKey != null && !apiKey.isEmpty();
    }

    /** logEvent. */
    public void a(final String eventType, final JSONObject properties) {
        if (a("logEvent")) {
            a(new Runnable() {
                @Override
                public void run() {
                    synchronized (events) {
                        events.add(properties == null ? eventType : eventType + " " + properties);
                    }
                }
            });
        }
    }

    /** runOnLogThread. */
    public void a(Runnable runnable) {
        logThread.execute(runnable);
    }
}
