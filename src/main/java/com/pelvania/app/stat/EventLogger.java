/*
 * Sends analytics events from one background thread. Callers put the action and optional key/value
 * pairs into a Message bundle. The worker reads them back and passes them to the tracker from the
 * application object, with the action under "&ea" and "&ec" fixed to "CommonAction". The thread
 * and handler are created lazily, under a class lock, and recreated if the thread has died.
 */
package com.pelvania.app.stat;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.android.gms.analytics.d;
import com.google.android.gms.analytics.h;
import com.pelvania.app.application.PelvaNiaApplication;
import com.pelvania.app.utils.AppEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class EventLogger {

    /**
     * Shared by all callers; written only inside the synchronized block in sendEvent.
     */
    private static Handler handler;
    private static HandlerThread handlerThread;

    public static void logEvent(final String action, final String label, final String data) {
        // Double braces create an anonymous HashMap subclass holding the single label/data pair.
        sendEvent(action, new HashMap<String, String>() {{
            put(label, data);
        }});
    }

    public static void logEvent(final String action) {
        // With null params, only the action and the fixed category are sent.
        sendEvent(action, null);
    }

    private static void sendEvent(final String action, final HashMap<String, String> params) {
        // The class lock keeps concurrent first calls from each starting their own thread.
        synchronized (EventLogger.class) {
            if (handlerThread == null || !handlerThread.isAlive()) {
                handlerThread = new HandlerThread("LogThread");
                handlerThread.start();
                handler = new Handler(handlerThread.getLooper()) {
                    @Override
                    public final void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        String action = msg.getData().getString("action");
                        // The map travels through the Bundle as a Serializable, so its contents
                        // must be serializable.
                        Map<String, String> params = (Map<String, String>) msg.getData().getSerializable("params");
                        try {
                            // Any exception here, including a context that is not a
                            // PelvaNiaApplication, is caught and the event is dropped.
                            h tracker = ((PelvaNiaApplication) AppEnvironment.getContext()).getTracker();
                            d eventBuilder = new  d();
                            eventBuilder.a("&ea", action);
                            eventBuilder.a("&ec", "CommonAction");
                            if (params != null) {
                                Set<String> strings = params.keySet();
                                for (String key : strings) {
                                    eventBuilder.a(key, params.get(key));
                                }
                            }
                            tracker.a(eventBuilder.a());
                        } catch (Exception e) {
                        }
                    }
                };
            }
        }
        if (handler != null) {
            Message msg = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putString("action", action);
            bundle.putSerializable("params", params);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }
}
