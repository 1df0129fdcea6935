/*
 * Runs the splash screen: on attach, a pool thread reads a cached splash record from preferences,
 * or builds a default one with wpid 0, and posts to the main thread to start the skip countdown
 * and, inside the record's time window, load and show its image. The same thread then sends the
 * current wpid to the welcome page endpoint. It caches the reply when the cached record has no
 * data or the reply's wpid is higher, and prefetches the reply's image for a later launch. When
 * the countdown ends, the has_guide preference is read on the pool. Then, on the main thread, one
 * of two activities is opened and the splash activity is finished. The activity field set in
 * attachView is what that final step uses.
 */
package com.pelvania.app.mvp.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import bolts.a$1;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelvania.app.R;
import com.pelvania.app.activity.BootstrapActivity;
import com.pelvania.app.activity.GuideActivity;
import com.pelvania.app.base.mvp.observer.Observable;
import com.pelvania.app.base.mvp.presenter.BasePresenter;
import com.pelvania.app.manager.WifiStateManager;
import com.pelvania.app.mvp.model.pojo.SplashBean;
import com.pelvania.app.mvp.view.SplashScreenView;
import com.pelvania.app.network.ImageCacheRequest;
import com.pelvania.app.utils.AppEnvironment;
import com.pelvania.app.utils.CountdownTask;
import com.pelvania.app.utils.HandlerUtil;
import com.pelvania.app.utils.JsonUtil;
import com.pelvania.app.utils.ThreadPool;
import com.pelvania.app.utils.Preferences;

import java.util.HashMap;
import java.util.Map;

public final class SplashPresenter extends BasePresenter<SplashScreenView> {

  public CountdownTask countDownHelper;

  public SplashBean  splashBean;

  public Activity activity;

  @Override
  protected Map<String, Observable> createObservers() {
    return new HashMap<>();
  }

  @Override
  public void attachView(SplashScreenView view) {

    super.attachView(view);
    // The activity is taken from the view's context here, before the countdown that later starts
    // and finishes it can be created.
    if (view != null) {
      activity = (Activity) view.getContext();
    }
    if (view != null) {
      ThreadPool.execute(new Runnable() {
        public static final String KEY = "welcomepage_data";

        @Override
        public void run() {
          HandlerUtil.prepare();
          String json = Preferences.get().getString(KEY, "");
          final SplashBean bean;
          // An empty stored string means nothing has been cached yet, so a default record with
          // wpid 0 stands in and the server is later asked with id 0.
          if (!TextUtils.isEmpty(json)) {
            bean = JsonUtil.fromJson(json, SplashBean.class);
          } else {
            bean = new SplashBean();
            bean.data = new SplashBean.DataBean();
            bean.data.wpid = 0;
          }
          splashBean = bean;

          HandlerUtil.post(new Runnable() {
            @Override
            public void run() {
              // The start, end and load time fields are read below, so data is filled in first.
              if (bean != null && bean.data == null) {
                bean.data = new SplashBean.DataBean();
              }
              final SplashBean splashBean = bean;
              final SplashScreenView view = viewRef.get();
              if (view != null) {
                // Without a record the countdown falls back to a fixed 3 seconds and no image is
                // requested.
                if (splashBean == null) {
                  startCountDown(view.getCountDown(), 3);
                  view.hideSplashViews();
                } else {
                  view.hideSplashViews();
                  final long start = splashBean.data.startTime;
                  final long end = splashBean.data.endTime;
                  final long now = System.currentTimeMillis();
                  // The countdown length comes from the cached record's loadTime, so it starts
                  // whether or not an image is shown.
                  startCountDown(view.getCountDown(), splashBean.data.loadTime);

                  // Both bounds are inclusive and compared with System.currentTimeMillis(), so
                  // they must be epoch milliseconds; with start 1000 and end 2000, now 2000 still
                  // shows the image.
                  if (start <= now && now <= end) {
                    final Response.Listener<Bitmap> listener = new Response.Listener<Bitmap>() {
                      @Override
                      public void onResponse(final Bitmap bitmap) {
                        // The bitmap callback posts again so that the view changes run through
                        // HandlerUtil on the handler thread.
                        HandlerUtil.post(new Runnable() {
                          @Override
                          public void run() {
                            view.detailsView.setVisibility(View.VISIBLE);
                            view.tipView.setVisibility(View.INVISIBLE);
                            view.setSplashImage(bitmap);
                            view.getCountDown().setVisibility(View.VISIBLE);
                          }
                        });
                      }
                    };

                    if (splashBean.data != null && !TextUtils.isEmpty(splashBean.data.imageUrl)) {
                      // RGB_565 keeps two bytes per pixel and no alpha. A failed load hides the
                      // splash views, and the countdown keeps running.
                      new ImageCacheRequest(splashBean.data.imageUrl, listener, 0, 0, Bitmap.Config.RGB_565,
                          new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                              view.hideSplashViews();
                            }
                          }).loadFromDiskOrNetwork();
                    }
                  }
                }
              }
            }
          });

          // Stays 0 when no cached data exists, so the request asks with wpid 0.
          int id = 0;
          if (bean != null && bean.data != null) {
            id = bean.data.wpid;
          }
          try {
            Map<String, String> params = a$1.requestParams(Integer.toString(id));
            params.put("wpid", Integer.toString(id));
            String resp = a$1.post("v2/welcomePage", params);
            SplashBean newBean = JsonUtil.fromJson(resp, SplashBean.class);
            // A reply is used only when it parses and its errorCode counts as success. Otherwise
            // the cached record stays as it is.
            if (newBean != null && a$1.isSuccess(newBean.errorCode) ) {
              json = JsonUtil.toJson(newBean);
              if (bean == null) {
                if (!TextUtils.isEmpty(json)) {
                  HandlerUtil.prepare();
                  Preferences.get().putString(KEY, json);
                }
              } else if (bean.data == null || (newBean.data != null && bean.data.wpid < newBean.data.wpid)) {
                HandlerUtil.prepare();
                Preferences.get().putString(KEY, json);
              }
                // The image is prefetched even when the reply was not stored, so it is in the
                // cache for a later launch.
                if (newBean != null && newBean.data != null && !TextUtils.isEmpty(newBean.data.imageUrl)) {
                  ImageCacheRequest.Builder.create(newBean.data.imageUrl).build().loadFromDiskOrNetwork();
                }
            }
          } catch (Exception e) {
            // Network or parse errors are only printed, and the screen keeps the cached record.
            e.printStackTrace();
          }

          WifiStateManager.getInstance().getState();
        }
      });
    }
  }

  /**
   * 开启启动页倒计时
   */
  void startCountDown(final TextView countDownTextView, final int seconds) {
    // Each call replaces countDownHelper, and the listener below reads that field when it runs.
    countDownHelper = new CountdownTask(countDownTextView, AppEnvironment.getContext().getString
        (R.string.skip_count_down), seconds);
    countDownHelper.listener = new CountdownTask.CountdownListener() {

      @Override
      public void onTick() {
        // Reset the remaining time to the full countdown length
        countDownHelper.remainingSeconds = seconds;
      }

      @Override
      public void onFinish() {
        ThreadPool.execute(new Runnable() {
          @Override
          public void run() {
            HandlerUtil.prepare();
            // A missing has_guide key reads as true, so a first launch goes to the guide.
            AppEnvironment.setActive(Preferences.get().getBoolean("has_guide", true));
            HandlerUtil.post(new Runnable() {
              @Override
              public void run() {
                // Both branches finish the splash activity after starting the next one.
                if (AppEnvironment.isActive()) {
                  GuideActivity.start(activity);
                  activity.finish();
                } else {
                  BootstrapActivity.start(activity);
                  activity.finish();
                }
              }
            });
          }
        });
      }
    };
    CountdownTask task = countDownHelper;
    // The label's current text is saved as finishText before ticking begins.
    task.finishText = (String) task.getTextView().getText();
    task.remainingSeconds = task.totalSeconds;
    // Removing pending callbacks before posting keeps a restarted task from running two tick loops
    // at once.
    task.handler.removeCallbacks(task);
    task.handler.post(task);
    // The first onTick runs at once, before the posted task runs for the first time.
    if (task.listener != null) {
      task.listener.onTick();
    }

  }
}
