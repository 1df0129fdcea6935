/*
 * Shows a server-provided notice banner and remembers which notice the user closed. attachView
 * hides the view and runs loadNotice(true) on a pool thread; loadNotice first shows the cached
 * notice from preferences, then sends the cached notice id through a$1.post with the path
 * "v2/notification", stores a newer response and runs again with false to display it. CloseIdSaver
 * writes the shown notice's nfid as the closed id, which loadNotice compares against before
 * showing anything. The notice field links the two and is set only when a notice passes the
 * display checks.
 */
package com.pelvania.app.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import bolts.a$1;

import com.pelvania.app.base.mvp.observer.Observable;
import com.pelvania.app.base.mvp.presenter.BasePresenter;
import com.pelvania.app.mvp.model.pojo.NoticeBean;
import com.pelvania.app.mvp.view.NotificationLinearLayout;
import com.pelvania.app.utils.HandlerUtil;
import com.pelvania.app.utils.JsonUtil;
import com.pelvania.app.utils.Preferences;
import com.pelvania.app.utils.ThreadPool;

import java.util.HashMap;
import java.util.Map;

/**
 * 通知Presenter
 */
public final class NotificationPresenter extends BasePresenter<NotificationLinearLayout> {

    public Context context;
    /**
     * Last notice that passed the display checks in loadNotice; CloseIdSaver reads its nfid, and
     * it stays null until a notice qualifies.
     */
    public NoticeBean notice;

    @Override
    protected final Map<String, Observable> createObservers() {
        // No models are observed; the notice is fetched directly in loadNotice.
        return new HashMap<String, Observable>();
    }

    @Override
    public final void attachView(NotificationLinearLayout mvpView) {
        super.attachView(mvpView);
        if (mvpView != null) {
            context = mvpView.getContext();
        }
        if (mvpView != null) {
            // Hidden until loadNotice finds a notice to show, since the cache read and request run
            // off the main thread.
            mvpView.setVisibility(View.GONE);
            ThreadPool.execute(new Runnable() {
                @Override
                public final void run() {
                    loadNotice(true);
                }
            });
        }
    }

    /**
     * Saves the shown notice's nfid under "default_notification_close_id" so loadNotice skips that
     * notice afterwards; it does nothing when no notice was shown, and uses apply when supported,
     * commit otherwise.
     */
    public static final class CloseIdSaver implements Runnable {

        public CloseIdSaver(NotificationPresenter presenter) {
            this.presenter = presenter;
        }

        private NotificationPresenter presenter;

        @Override
        public final void run() {
            if (presenter.notice != null && presenter.notice.data != null) {
                HandlerUtil.prepare();
                Preferences preferences = Preferences.get();
                int closeId = presenter.notice.data.nfid;
                String key = "notification_close_id";
                preferences.ensureLoaded();
                preferences.ensureLoaded();
                preferences.ensureLoaded();
                if (Preferences.isApplySupported()) {
                    preferences.prefs.edit().putInt("default" + "_" + key, closeId).apply();
                } else {
                    preferences.prefs.edit().putInt("default" + "_" + key, closeId).commit();
                }
            }
        }
    }

    /**
     * First shows the cached notice if allowed. When askServer is true, it then asks the server, may
     * store a newer notice, and calls itself once with false to show it.
     */
    final void loadNotice(boolean askServer) {
        HandlerUtil.prepare();
        Preferences preferences = Preferences.get();
        // An empty default means no cached notice, which leads straight to the request with nfid
        // 0.
        String string = preferences.getString("notification_data", "");

        NoticeBean noticeBean = null;

        if (!TextUtils.isEmpty(string)) {
            try {
                // A parse failure leaves noticeBean null, so nothing is shown and the request
                // below still runs with nfid 0.
                noticeBean = JsonUtil.fromJson(string, NoticeBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 解析失败时不展示
            if (noticeBean != null && noticeBean.data != null) {
                long now = System.currentTimeMillis();
                long startTime = noticeBean.data.startTime;
                long endTime = noticeBean.data.endTime;

                HandlerUtil.prepare();
                String closeId = "default" + "_" + "notification_close_id";
                preferences.ensureLoaded();
                preferences.ensureLoaded();
                // Uses the same composed key that CloseIdSaver writes; 0 when nothing was saved.
                int closeIdInt = preferences.prefs.getInt(closeId, 0);
                int nfid = noticeBean.data.nfid;

                boolean notClosed = true;

                // A notice whose id matches the saved closed id is suppressed, even when it is
                // forced.
                if (closeIdInt == nfid) {
                    notClosed = false;
                }

                boolean inTimeWindow = false;
                if (noticeBean != null) {
                    // Both bounds are exclusive: with startTime 100, endTime 200 and now 200, the
                    // notice is outside the window.
                    if (startTime < now && now < endTime) {
                        inTimeWindow = true;
                    }
                }
                // isForceShow bypasses the time window but not the closed-id check.
                if (noticeBean.data.isForceShow || inTimeWindow) {
                    if (notClosed) {
                        if (!TextUtils.isEmpty(noticeBean.data.massage)) {
                            final String massage = noticeBean.data.massage;
                            // The view is touched only on the main thread and through viewRef, so
                            // a detached view is skipped.
                            HandlerUtil.post(new Runnable() {
                                @Override
                                public void run() {
                                    NotificationLinearLayout mvpView = viewRef.get();
                                    if (mvpView != null) {
                                        mvpView.setNoticeInfo(massage);
                                        mvpView.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }
                        // Set even when the message is empty, so CloseIdSaver can still record
                        // this id.
                        notice = noticeBean;
                    }
                }
            }
        }

        if (noticeBean == null) {
            // A placeholder with nfid 0 is what the request sends when nothing usable is cached.
            noticeBean = new NoticeBean();
            noticeBean.data = new NoticeBean.DataBean();
            noticeBean.data.nfid = 0;
        }

        if (askServer) {
            try {
                int nfid = 0;
                if (noticeBean != null && noticeBean.data != null) {
                    nfid = noticeBean.data.nfid;
                }
                // The nfid goes both to a$1.requestParams and into the "nfid" parameter.
                Map<String, String> params = a$1.requestParams(Integer.toString(nfid));
                params.put("nfid", String.valueOf(nfid));

                String url = "v2/notification";
                String result = a$1.post(url, params);
                NoticeBean resultObject = JsonUtil.fromJson(result, NoticeBean.class);
                // The response is used only when it parses and a$1.isSuccess(errorCode) returns true.
                if (resultObject != null && a$1.isSuccess(resultObject.errorCode)) {
                    if (resultObject.data != null) {
                        if (noticeBean == null) {
                            if (!TextUtils.isEmpty(result)) {
                                HandlerUtil.prepare();
                                preferences.putString("notification_data", result);
                            }
                        } else {
                            // Only a strictly larger nfid replaces the cache: with cached 5 and
                            // response 5, nothing is stored and the second pass shows the same
                            // notice.
                            if (noticeBean.data.nfid < resultObject.data.nfid) {
                                HandlerUtil.prepare();
                                preferences.putString("notification_data", result);
                            }
                        }
                    }
                }
                // Runs again with askServer false to show what is now cached, without another request.
                // Any exception from the request or parsing skips this step.
                loadNotice(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
