/*
 * Base presenter that holds its view weakly and subscribes itself to every Observable returned by
 * createObservers. Updates reach onDataChanged only while a view is attached and still reachable.
 * Once the view has been collected, the next update unsubscribes the presenter from all its
 * observables and clears the map.
 */
package com.pelvania.app.base.mvp.presenter;

import bolts.a$1;

import com.pelvania.app.base.mvp.observer.Observable;
import com.pelvania.app.base.mvp.observer.Observer;
import com.pelvania.app.base.mvp.view.MvpView;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

public class BasePresenter<T extends MvpView> implements Observer {
    public WeakReference<T> viewRef;
    public Map<String, Observable> observers;

    public BasePresenter() {
        // Runs in the superclass constructor, before subclass fields are initialised, so overrides
        // cannot rely on their own fields here.
        observers = createObservers();
        if (!a$1.isEmpty(observers)) {
            Observable observable;
            for (Iterator<Observable> localIterator = observers.values().iterator(); localIterator.hasNext(); observable
                    .addObserver(this)) {
                observable = localIterator.next();
            }
        }
    }

    public void onDataChanged(final Observable observable, final Object data) {
    }

    public void attachView(final T view) {
        this.viewRef = new WeakReference<T>(view);
        // Gives the view a back-reference, since the presenter only keeps a weak one.
        view.setPresenter(this);
    }

    public final void update(final Observable observable, final Object data) {
        // Updates arriving before attachView are dropped.
        if (null != viewRef) {
            if (null == viewRef.get()) {
                if (!a$1.isEmpty(observers)) {
                    Observable subscribed;
                    for (final Iterator<Observable> localIterator = observers
                            .values().iterator(); localIterator.hasNext();) {
                        subscribed = localIterator.next();
                        if (subscribed != null) {
                            subscribed.removeObserver(this);
                        }
                    }
                }
                observers.clear();
            } else {
                onDataChanged(observable, data);
            }
        }
    }

    protected Map<String, Observable> createObservers() {
        return null;
    }

}
