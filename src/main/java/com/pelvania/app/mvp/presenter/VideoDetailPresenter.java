/*
 * Drives the video detail screen. attachView sets up the embedded player view once and stores this
 * presenter as its listener. When contentId is set, it also builds the related-video list and asks
 * for ads under the key video_detail: ads wrap the list adapter in a footer adapter with an ad
 * header, and no ads or an error leave the plain adapter. If the network is up, it then starts the
 * model's load task on the pool. The model is registered in createObservers, and when it reports
 * content, onDataChanged fills title, author and counters and swaps in the related videos. The
 * player callback stores the player and passes videoId, or a fixed fallback id, when the state was
 * not restored.
 */
package com.pelvania.app.mvp.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import bolts.a$1;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.android.youtube.player.internal.s;
import com.google.android.youtube.player.internal.t;
import com.pelvania.ads.AdRenderer;
import com.pelvania.app.R;
import com.pelvania.app.base.mvp.observer.Observable;
import com.pelvania.app.base.mvp.presenter.BasePresenter;
import com.pelvania.app.manager.ApListManager;
import com.pelvania.app.manager.ToastManager;
import com.pelvania.app.mvp.model.ModelManager;
import com.pelvania.app.mvp.model.VideoModel;
import com.pelvania.app.mvp.model.pojo.VideoContent;
import com.pelvania.app.mvp.model.pojo.VideoObject;
import com.pelvania.app.mvp.presenter.adapter.VideoAdapter;
import com.pelvania.app.mvp.presenter.adapter.VideoFooterAdapter;
import com.pelvania.app.mvp.view.ApListAdItemView;
import com.pelvania.app.mvp.view.VideoDetailLinearLayout;
import com.pelvania.app.utils.HandlerUtil;
import com.pelvania.app.utils.NumberFormatter;
import com.pelvania.app.utils.ThreadPool;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class VideoDetailPresenter extends BasePresenter<VideoDetailLinearLayout>
    implements
    YouTubePlayer.a,
    YouTubePlayer.b {

  /**
   * 播放相关
   */
  public boolean fullscreen = false;

  public YouTubePlayer youTubePlayer;

  private YouTubePlayerView playerView;

  public String videoId;

  /*** 评论列表相关 */
  VideoAdapter adapter;

  RecyclerView recyclerView;

  ApListAdItemView header;

  VideoFooterAdapter listAdapter;

  public Activity activity;

  /*** 广告相关 */

  /**
   * 初始化标志
   */
  boolean adapterAttached;

  public String contentId;

  /**
   * Registers s(this) on the player's b field and rethrows a RemoteException wrapped in q. It
   * keeps the player and hands it a video id only when wasRestored is false.
   */
  @Override
  public void a(YouTubePlayer youTubePlayer, boolean wasRestored) {
    try {
      youTubePlayer.b.a(new s(this));
    } catch (RemoteException remoteException) {
      throw new com.google.android.youtube.player.internal.q(remoteException);
    }
    this.youTubePlayer = youTubePlayer;
    if (!wasRestored) {
      // An empty videoId falls back to the fixed id literal below.
      if (!TextUtils.isEmpty(this.videoId)) {
        youTubePlayer.a(this.videoId);
      } else {
        youTubePlayer.a("1rdSKcGlY0Y");
      }
    }
  }

  /**
   * 切换横竖屏
   */
  @Override
  public void a(boolean fullscreen) {
    // Stores the latest flag passed in by the player callback.
    this.fullscreen = fullscreen;
  }

  @Override
  public void attachView(VideoDetailLinearLayout view) {
    super.attachView(view);
    // A null view returns before any field is touched, so the fields keep their values from an
    // earlier attach.
    if (view == null) {
      return;
    }
    activity = (Activity) view.getContext();
    recyclerView = view.getRlDetail();
    playerView = view.getPlayerView();

    String developerKey = VideoModel.apiKey;
    // Checks the key before the player view is touched.
    a$1.checkNotEmpty(developerKey, "Developer key cannot be null or empty");
    YouTubePlayerView.b host = playerView.a;
    YouTubeBaseActivity hostActivity = host.a;
    Bundle state = YouTubeBaseActivity.a(host.a);
    // The block runs only while c and g are both null, and g is assigned this inside it. A later
    // attach with the same player view therefore skips it.
    if (playerView.c == null && playerView.g == null) {
      a$1.checkNotNull(hostActivity, "activity cannot be null");
      playerView.e = a$1.checkNotNull(playerView, "provider cannot be null");
      playerView.g = a$1.checkNotNull(this, "listener cannot be null");
      playerView.f = state;
      com.google.android.youtube.player.internal.o overlay = playerView.d;
      overlay.a.setVisibility(View.VISIBLE);
      overlay.b.setVisibility(View.GONE);
      playerView.b = com.google.android.youtube.player.internal.a.a().a(playerView.getContext(), developerKey,
          new t.a(playerView, hostActivity), new t.b(playerView));
      playerView.b.e();
    }
    // Runs on every attach, whether or not the block above ran.
    YouTubeBaseActivity.b(host.a);

    // Without a contentId no adapter is built here, and the list is left as it was.
    if (!TextUtils.isEmpty(contentId)) {
      adapter = new VideoAdapter(contentId, activity);
      header = ApListAdItemView.inflate(activity);
      adapterAttached = false;
      // Clearing listAdapter makes the ad branch build a new footer adapter for this attach.
      listAdapter = null;
      ApListManager.getInstance().loadApList(new ApListManager.ApListRequest() {
        @Override
        public String getKey() {
          return "video_detail";
        }

        @Override
        public void onLoaded(List<AdRenderer> adRenderers) {
          VideoDetailLinearLayout view = viewRef.get();
          if (view != null) {
            if (!a$1.isEmpty(adRenderers)) {
              // adapterAttached limits the ad setup to one run after each attach. It is reset to
              // false before the ads are asked for, as a cached answer arrives at once.
              if (!adapterAttached) {
                if (!a$1.isEmpty(adRenderers)) {
                  // The footer adapter wraps the VideoAdapter built above, so the related videos
                  // still show under the ad header.
                  if (listAdapter == null) {
                    listAdapter = new VideoFooterAdapter(adapter);
                    recyclerView.setAdapter(listAdapter);
                    RecyclerView list = recyclerView;
                    ApListAdItemView adView = header;
                    RecyclerView.Adapter current = list.getAdapter();
                    if (current != null && current instanceof VideoFooterAdapter) {
                      VideoFooterAdapter footerAdapter = (VideoFooterAdapter) current;
                      // Add the ad header only once
                      if (footerAdapter.headers.size() == 0) {
                        if (adView == null) {
                          // An ad list cannot be shown without the inflated header.
                          throw new RuntimeException("header is null");
                        }
                        footerAdapter.headers.add(adView);
                        footerAdapter.notifyDataSetChanged();
                      }
                    }
                    if (recyclerView != null) {
                      // Clearing the pool drops view holders built for the previous adapter, so
                      // they are not reused under the new adapter's view types.
                      recyclerView.getRecycledViewPool().clear();
                    }
                    listAdapter.notifyDataSetChanged();
                  }
                  if (header != null) {
                    // Only the first renderer is used, even when several arrive.
                    AdRenderer adRenderer = adRenderers.get(0);
                    if (adRenderer != null) {
                      try {
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        );
                        lp.gravity = Gravity.CENTER;
                        View videoView = adRenderer.createViewWithLayout(header, 1007);
                        header.addView(videoView, lp);
                      } catch (Exception e) {
                      }
                    }
                  }
                  adapterAttached = true;
                } else {
                  if (recyclerView != null && adapter != null) {
                    recyclerView.setAdapter(adapter);
                    if (recyclerView != null) {
                      recyclerView.getRecycledViewPool().clear();
                    }
                    adapter.notifyDataSetChanged();
                  }
                }
              }
            } else {
              // An empty ad list falls back to the plain adapter, the same as onError.
              if (recyclerView != null && adapter != null) {
                recyclerView.setAdapter(adapter);
                if (recyclerView != null) {
                  recyclerView.getRecycledViewPool().clear();
                }
                adapter.notifyDataSetChanged();
              }
            }
          }
        }

        @Override
        public void onError() {
          if (recyclerView != null && adapter != null) {
            recyclerView.setAdapter(adapter);
            if (recyclerView != null) {
              recyclerView.getRecycledViewPool().clear();
            }
            adapter.notifyDataSetChanged();
          }
        }

        @Override
        public int getTimeout() {
          return 1;
        }
      });
      // The layout manager is set after the request is made. A cached answer can already have set
      // the adapter by this point.
      recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
      adapter.presenter = this;
    }
    // When a$1.isNetworkAvailable() is false, a network hint toast is shown and no video data is
    // loaded.
    if (a$1.isNetworkAvailable()) {
      if (!TextUtils.isEmpty(videoId)) {
        VideoModel videoModel = ModelManager.getInstance().getVideoModel();
        // The loaded content comes back through onDataChanged, because createObservers registers
        // this model.
        ThreadPool.execute(videoModel.new LoadVideoTask(videoId));
      }
    } else {
      // Offline, no load task is started and only a toast is shown.
      String hint = activity.getResources().getString(R.string.network_disconnet_hint);
      ToastManager.getInstance().show(hint, activity);
    }
  }

  @Override
  protected Map<String, Observable> createObservers() {
    // Keyed by VideoModel.modelName, the same key onDataChanged checks.
    Map<String, Observable> observables = new HashMap<>();
    observables.put(VideoModel.modelName, ModelManager.getInstance().getVideoModel());
    return observables;
  }

  @Override
  public void onDataChanged(Observable observable, Object data) {
    // Updates from any other observable are ignored.
    boolean isVideoModel = observable.getKey().equals(VideoModel.modelName);
    try {
      if (isVideoModel) {
        if (data != null) {
          // A failed cast or a null view throws here, and the outer catch drops the whole update,
          // so the view can be left partly filled.
          final VideoContent videoContent = (VideoContent) data;
          VideoDetailLinearLayout view = viewRef.get();
          String title = videoContent.title;
          if (!TextUtils.isEmpty(title)) {
            view.setTvTitle(title);
          } else {
            view.setTvTitle("");
          }
          String channel = videoContent.channelTitle;
          if (!TextUtils.isEmpty(channel)) {
            view.setTvAuthor(channel);
          } else {
            view.setTvAuthor("");
          }
          BigInteger commentCount = videoContent.commentCount;
          try {
            // longValue keeps only the low 64 bits. A null count throws, and the catch turns that
            // into an empty label.
            view.setTvComment(NumberFormatter.format(String.valueOf(commentCount.longValue())) + " " + activity
                .getString(R.string.comments));
          } catch (Exception e) {
            view.setTvComment("");
          }
          BigInteger likeCount = videoContent.likeCount;
          try {
            // A null count shows "0" instead of failing the whole update.
            view.setTvLike(NumberFormatter.format(String.valueOf(likeCount.longValue())));
          } catch (Exception e) {
            view.setTvLike("0");
          }

          BigInteger dislike = videoContent.dislikeCount;
          try {
            view.setTvDisLike(NumberFormatter.format(String.valueOf(dislike.longValue())));
          } catch (Exception e) {
            view.setTvDisLike("0");
          }
          // The appraise row becomes visible only after the three counters are set.
          view.appraiseLayout.setVisibility(View.VISIBLE);
          final List<VideoObject> relatedVideoList = videoContent.relatedVideoList;
          // The related list is applied on the main thread. When a$1.isEmpty is true for it, the adapter
          // keeps its previous videos.
          if (!a$1.isEmpty(relatedVideoList)) {
            HandlerUtil.post(new Runnable() {
              @Override
              public void run() {
                if (adapter != null) {
                  if (recyclerView != null) {
                    // The pool is cleared before the list is swapped, so no stale holders are
                    // rebound to the new videos.
                    recyclerView.getRecycledViewPool().clear();
                  }
                  adapter.videos = relatedVideoList;
                  adapter.notifyDataSetChanged();
                }
              }
            });
          }
        }
      }
    } catch (Exception e) {
    }
  }
}
