/*
 * Receives the publishing Observable and its data from notifyObservers.
 */
package com.pelvania.app.base.mvp.observer;

public interface Observer  {
    void update(final Observable observable, final Object data);
}
