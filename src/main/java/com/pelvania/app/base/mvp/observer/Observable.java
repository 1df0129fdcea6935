/*
 * Base class for publishers. Each observer is registered at most once, and notifyObservers sends
 * data to all of them only when changed has been set. Delivery goes through HandlerUtil.post,
 * using a snapshot of the list taken under the lock.
 */
package com.pelvania.app.base.mvp.observer;

import com.pelvania.app.utils.HandlerUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class Observable {
    private List<Observer> observers;
    /**
     * Must be set to true before each notifyObservers call; otherwise the call returns without
     * notifying, and each delivery resets it to false.
     */
    public boolean changed = false;

    public Observable() {
        observers = new ArrayList<>();
    }

    public final void addObserver(final Observer observer) {
        if (observer == null) {
            throw new NullPointerException("observer == null");
        }

        synchronized (this) {
            if (!observers.contains(observer))
                observers.add(observer);
        }
    }

    public final synchronized void removeObserver(final Observer observer) {
        observers.remove(observer);
    }

    public final void notifyObservers(final Object data) {
        Observer[] snapshot;
        synchronized (this) {
            if (changed == false)
                return;
            changed = false;
            // Copying the list lets observers add or remove themselves during delivery without
            // disturbing the loop.
            snapshot = new Observer[observers.size()];
            observers.toArray(snapshot);
        }

        if (snapshot != null) {
            HandlerUtil.post(new Runnable() {

                @Override
                public void run() {
                    final int len = snapshot.length;
                    for (int i = 0; i < len; ++i) {
                        snapshot[i].update(Observable.this, data);
                    }
                }
            });
        }
    }

    public abstract String getKey();

}
