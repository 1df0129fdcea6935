package com.pelvania.app.manager;

import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * Process-wide queue of weakly held broadcast listeners. A caller must keep its own strong
 * reference, or its listener stops receiving without notice.
 */
public final class BroadcastDispatcher {

    private static BroadcastDispatcher instance;

    PriorityBlockingQueue<PrioritizedListener> listeners = new PriorityBlockingQueue<PrioritizedListener>();

    private BroadcastDispatcher(){

    }

    public static synchronized BroadcastDispatcher getInstance(){
        if(instance == null){
            instance = new BroadcastDispatcher();
        }
        return instance;
    }

    final class PrioritizedListener implements Comparable<PrioritizedListener> {
        public WeakReference<BroadcastListener> listener;
        private int priority;

        public final int compareTo(PrioritizedListener other) {
            // Every entry is built with priority 100, so this always returns 0.
            return this.priority - other.priority;
        }

        public PrioritizedListener(BroadcastListener listener) {
            // Held weakly, so registering does not keep the listener alive.
            this.listener = new WeakReference<BroadcastListener>(listener);
            this.priority = 100;
        }

        /**
         * Two entries are equal only when both referents are alive and equal. A collected referent
         * matches nothing, not even itself.
         */
        public final boolean equals(Object obj) {
            if ((obj == null) || !(obj instanceof PrioritizedListener)) {
                return false;
            }
            WeakReference<BroadcastListener> other = ((PrioritizedListener)obj).listener;
            if ((other == null) || (this.listener == null)) {
                return false;
            }

            boolean ok = false;

            BroadcastListener otherListener = other.get();
            BroadcastListener listener = this.listener.get();
            if ((otherListener != null) && (listener != null)) {
                ok = otherListener.equals(listener);
            }

            return ok;
        }
    }

    public final void addListener(BroadcastListener listener) {
        // A null listener is ignored.
        if (listener == null) {
            return;
        }
        // Duplicates are found by a linear scan using the listener's equals.
        Iterator<PrioritizedListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            PrioritizedListener prioritizedListener = iterator.next();
            // Skip listeners that are already registered
            if (listener.equals(prioritizedListener.listener.get())) {
                return;
            }
        }
        this.listeners.add(new PrioritizedListener(listener));
    }

    public interface BroadcastListener {
        public void onBroadcast(Intent intent);
    }
}
