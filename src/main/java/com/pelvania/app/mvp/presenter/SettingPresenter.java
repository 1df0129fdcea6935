/*
 * Loads and stores the notification on/off setting for the settings screen. attachView reads
 * "show_notification" on a pool thread and posts the matching enable or disable call to the view
 * on the main thread. The nested tasks each do one preference write when run: the flag set to true
 * or false, or the user id entry cleared.
 */
package com.pelvania.app.mvp.presenter;

import android.app.Activity;

import com.pelvania.app.base.mvp.observer.Observable;
import com.pelvania.app.base.mvp.presenter.BasePresenter;
import com.pelvania.app.mvp.view.SettingLinearLayout;
import com.pelvania.app.utils.HandlerUtil;
import com.pelvania.app.utils.Preferences;
import com.pelvania.app.utils.ThreadPool;

import java.util.Map;

public final class SettingPresenter extends BasePresenter<SettingLinearLayout> {
    public Activity activity;

    /**
     * Runs the view's EnableSettingTask on the thread pool.
     */
    public final void loadSettings() {
        viewRef.get();
        ThreadPool.execute(new SettingLinearLayout.EnableSettingTask());
    }

    @Override
    protected final Map<String, Observable> createObservers() {
        // Returns null rather than a map; this presenter observes no model.
        return null;
    }

    @Override
    public final void attachView(final SettingLinearLayout mvpView) {
        super.attachView(mvpView);
        if (mvpView != null) {
            // The view's context must be an Activity; any other context type throws
            // ClassCastException here.
            activity = (Activity) mvpView.getContext();
            ThreadPool.execute(new Runnable() {
                @Override
                public final void run() {
                    // The preference is read on a pool thread and defaults to enabled when never
                    // stored. The view is set on the main thread.
                    HandlerUtil.prepare();
                    Preferences preferences = Preferences.get();
                    final boolean enabled = preferences.getBoolean("show_notification", true);
                    HandlerUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            if (enabled) {
                                mvpView.enableNotificationView();
                            } else {
                                mvpView.disableNotificationView();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Sets "show_notification" to true, so the next attachView enables the notification view.
     */
    public static final class EnableNotificationTask implements Runnable {

        @Override
        public final void run() {
            HandlerUtil.prepare();
            Preferences preferences = Preferences.get();
            preferences.putBoolean("show_notification", true);
        }
    }

    /**
     * Sets "show_notification" to false, so the next attachView disables the notification view.
     */
    public static final class DisableNotificationTask implements Runnable {

        @Override
        public final void run() {
            HandlerUtil.prepare();
            Preferences preferences = Preferences.get();
            preferences.putBoolean("show_notification", false);
        }
    }

    /**
     * Stores an empty string through the three-argument putString with "userId" and "uid".
     */
    public static final class ClearUserIdTask implements Runnable {

        public ClearUserIdTask() {
        }

        @Override
        public final void run() {
            HandlerUtil.prepare();
            Preferences preferences = Preferences.get();
            preferences.putString("userId", "uid", "");
        }
    }

}
