/*
 * Shows one video category as an endlessly scrolling list with ad entries mixed in. attachView
 * sets up a RecyclerView with a footer adapter, asks VideoModel for the first page, and requests
 * ads under the category key. Pages arrive in onDataChanged, which appends them to videoObjects
 * and moves pageNumber on. Ads arrive in loadAds, which keeps a copy. Both paths rebuild the rows
 * through refreshVideoList. Scrolling to the end calls onLoadMore, which sets the footer to
 * Loading and asks for pageNumber. loadedStates records what has loaded, so onResume can retry the
 * rest.
 */
package com.pelvania.app.mvp.presenter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import bolts.a$1;

import com.pelvania.ads.AdRenderer;
import com.pelvania.app.R;
import com.pelvania.app.base.mvp.observer.Observable;
import com.pelvania.app.base.mvp.presenter.BasePresenter;
import com.pelvania.app.manager.ApListManager;
import com.pelvania.app.manager.StatsReporter;
import com.pelvania.app.manager.ToastManager;
import com.pelvania.app.mvp.model.ModelManager;
import com.pelvania.app.mvp.model.VideoModel;
import com.pelvania.app.mvp.model.pojo.DiscoverBaseDataWrapper;
import com.pelvania.app.mvp.model.pojo.VideoContent;
import com.pelvania.app.mvp.model.pojo.VideoData;
import com.pelvania.app.mvp.model.pojo.VideoObject;
import com.pelvania.app.mvp.presenter.adapter.VideoCategoryAdapter;
import com.pelvania.app.mvp.presenter.adapter.VideoFooterAdapter;
import com.pelvania.app.mvp.presenter.customInterface.EndlessRecyclerOnScrollListener;
import com.pelvania.app.mvp.view.LoadingFooter;
import com.pelvania.app.mvp.view.VideoCategoryLinearLayout;
import com.pelvania.app.utils.HandlerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class VideoCategoryPresenter extends BasePresenter<VideoCategoryLinearLayout> {
    /**
     * Replaced as a whole by loadAds. Once videos exist, only its first entry is placed among
     * them.
     */
    List<AdRenderer> adList = new ArrayList<>();
    VideoCategory category;
    private EndlessRecyclerOnScrollListener scrollListener;
    RecyclerView recyclerView;
    protected Activity activity;
    VideoCategoryAdapter adapterForVideos;
    private VideoFooterAdapter adapter;
    /**
     * The page to ask for next. It starts at 1, follows each response's nextPage, and becomes 0
     * after the last page, which stops onLoadMore.
     */
    protected int pageNumber = 1;
    /**
     * Two flags per category share this map. Under the title, whether a page of videos has
     * arrived; under the key, whether ads have been merged into the list. requestFirstPage sets
     * both to false.
     */
    protected Map<String, Boolean> loadedStates = new HashMap<>();
    private String whiteboardShowKey = "discover_whiteboard_show";
    /**
     * All videos received so far, across pages, in the order they arrived.
     */
    private List<VideoObject> videoObjects = new ArrayList<>();

    public VideoCategoryPresenter(VideoCategory category) {
        scrollListener = new EndlessRecyclerOnScrollListener() {
            // No second request is sent while the footer already shows Loading. With no footer
            // yet, the state counts as Normal.
            @Override
            public final void onLoadMore(View contentView) {
                super.onLoadMore(contentView);
                RecyclerView.Adapter currentAdapter = VideoCategoryPresenter.this.recyclerView.getAdapter();
                LoadingFooter.State footerState;
                if (currentAdapter != null && currentAdapter instanceof VideoFooterAdapter
                        && ((VideoFooterAdapter) currentAdapter).footers.size() > 0) {
                    footerState = ((LoadingFooter) ((VideoFooterAdapter) currentAdapter).getFooter()).getState();
                } else {
                    footerState = LoadingFooter.State.Normal;
                }
                if (footerState == LoadingFooter.State.Loading) {
                    return;
                }
                // a page number of 0 means there is nothing more to load
                if (VideoCategoryPresenter.this.pageNumber == 0) {
                    return;
                }
                // The footer is set to Loading, or one is added first when the adapter has none.
                // The list then scrolls to its last position so the footer shows before the next
                // page is requested.
                LoadingFooter.State state = LoadingFooter.State.Loading;
                Activity context = VideoCategoryPresenter.this.activity;
                // With no activity, or one that is finishing, the footer is left as it is, but the
                // request below is still made.
                if (context != null && !context.isFinishing()) {
                    RecyclerView.Adapter recyclerAdapter = VideoCategoryPresenter.this.recyclerView.getAdapter();
                    if (recyclerAdapter != null && recyclerAdapter instanceof VideoFooterAdapter) {
                        VideoFooterAdapter videoAdapter = (VideoFooterAdapter) recyclerAdapter;
                        if (videoAdapter.footers.size() > 0) {
                            LoadingFooter footer = (LoadingFooter) videoAdapter.getFooter();
                            footer.setState(state);
                            if (state == LoadingFooter.State.NetWorkError) {
                                footer.setOnClickListener(null);
                            }
                            VideoCategoryPresenter.this.recyclerView.scrollToPosition(videoAdapter.getItemCount() - 1);
                        } else {
                            LoadingFooter footer = new LoadingFooter(context);
                            footer.setState(state);
                            if (state == LoadingFooter.State.NetWorkError) {
                                footer.setOnClickListener(null);
                            }
                            videoAdapter.footers.add(footer);
                            videoAdapter.notifyDataSetChanged();
                            VideoCategoryPresenter.this.recyclerView.scrollToPosition(videoAdapter.getItemCount() - 1);
                        }
                    }
                }
                VideoCategoryPresenter.this.requestNextPage();
            }
        };
        this.category = category;
    }

    /**
     * The view's context is cast to Activity, so the view has to be hosted directly by one.
     */
    @Override
    public final void attachView(VideoCategoryLinearLayout viewRef) {
        super.attachView(viewRef);
        if (viewRef != null) {
            this.activity = (Activity) viewRef.getContext();
            this.recyclerView = viewRef.getRecyclerView();
        }

        // The footer adapter wraps the video adapter, so footers follow the video rows.
        this.adapterForVideos = new VideoCategoryAdapter(this.category.title);
        this.adapter = new VideoFooterAdapter(this.adapterForVideos);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false));
        this.recyclerView.addOnScrollListener(this.scrollListener);
        // requestFirstPage comes before loadAds because it sets the key flag to false, and
        // onLoaded merges ads only when that flag exists and is false.
        this.requestFirstPage();
        this.loadAds();
    }

    private void loadAds() {
        ApListManager.getInstance().loadApList(new ApListManager.ApListRequest() {
            @Override
            public final String getKey() {
                return VideoCategoryPresenter.this.category.key;
            }

            @Override
            public final int getTimeout() {
                return 1;
            }

            @Override
            public final void onLoaded(List<AdRenderer> adList) {
                if (adList != null) {
                    // a copy: showing an ad takes it out of the shared list, and this list keeps it
                    // for the refreshes of later pages
                    VideoCategoryPresenter.this.adList = new ArrayList<>(adList);
                    if (!a$1.isEmpty(VideoCategoryPresenter.this.adList)) {
                        VideoCategoryLinearLayout layout = VideoCategoryPresenter.this.viewRef.get();
                        if (layout != null) {
                            layout.showRecycler();
                        }

                        Map<String, Boolean> states = VideoCategoryPresenter.this.loadedStates;
                        String categoryKey = VideoCategoryPresenter.this.category.key;
                        // After the first merge the flag is true, so later ad loads only replace
                        // adList here and leave the rows to the next page refresh.
                        if (states.get(categoryKey) != null && !states.get(categoryKey).booleanValue()) {
                            VideoCategoryPresenter.this.refreshVideoList();
                            states.put(categoryKey, true);
                        }
                    }
                }
            }

            // A failure leaves adList and the key flag unchanged, so onResume tries again while
            // the flag is false.
            @Override
            public final void onError() {
            }
        });
    }

    /**
     * Resets both loaded flags before asking for the current page. Category id 0 is never
     * requested, and the no-network view shows when a$1.isNetworkAvailable() is false.
     */
    private void requestFirstPage() {
        this.loadedStates.put(this.category.title, false);
        this.loadedStates.put(this.category.key, false);
        VideoCategoryLinearLayout layout = this.viewRef.get();
        if (layout != null) {
            if (a$1.isNetworkAvailable()) {
                if (this.category.id != 0) {
                    ModelManager.getInstance().getVideoModel().loadVideoList(this.category.id, this.pageNumber);
                }
            } else {
                layout.showNoNetwork();
            }
        }
    }

    /**
     * Rebuilds the whole row list from videoObjects and adList on the calling thread, then swaps
     * it into the adapter inside a posted Runnable. The list is final so the Runnable can use it.
     */
    final void refreshVideoList() {
        final List<DiscoverBaseDataWrapper> items = new ArrayList<>();
        if (a$1.isEmpty(this.videoObjects)) {
            // When a$1.isEmpty(videoObjects) holds, each ad becomes its own entry; for example,
            // three ads give three rows. When both a$1.isEmpty checks hold, the adapter gets an
            // empty list.
            if (!a$1.isEmpty(this.adList)) {
                for (AdRenderer adRenderer : this.adList) {
                    items.add(wrapAdEntry(adRenderer));
                }
            }
        } else if (!a$1.isEmpty(this.videoObjects)) {
            // Example: with five videos and three ads, taking neither as empty for a$1.isEmpty,
            // the rows are video 0, video 1, ad 0, then videos 2 to 4, six in all. A single video
            // gets no ad, since index 1 never comes.
            int adIndex = 0;
            for (int i = 0; i < this.videoObjects.size(); i++) {
                VideoObject videoObject = this.videoObjects.get(i);
                DiscoverBaseDataWrapper wrapper = new DiscoverBaseDataWrapper();
                wrapper.mVideoObject = videoObject;
                // mType 2 marks a video row, and wrapAdEntry sets 1 for an ad row.
                wrapper.mType = 2;
                items.add(wrapper);
                // an ad entry goes right after the second video
                if (i == 1 && !a$1.isEmpty(this.adList) && this.adList.size() > adIndex) {
                    AdRenderer adRenderer = this.adList.get(adIndex);
                    adIndex++;
                    // A null ad still uses up its index, and no row is added for it.
                    if (adRenderer != null) {
                        items.add(wrapAdEntry(adRenderer));
                    }
                }
            }
        }
        HandlerUtil.post(new Runnable() {
            @Override
            public final void run() {
                if (VideoCategoryPresenter.this.adapterForVideos != null) {
                    if (VideoCategoryPresenter.this.recyclerView != null) {
                        // Clearing the recycled view pool drops cached item views, so rows are
                        // created again for the new list.
                        VideoCategoryPresenter.this.recyclerView.getRecycledViewPool().clear();
                    }

                    VideoCategoryPresenter.this.adapterForVideos.dataList = items;
                    VideoCategoryPresenter.this.adapterForVideos.notifyDataSetChanged();
                }
            }
        });
    }

    private static DiscoverBaseDataWrapper wrapAdEntry(AdRenderer mAdEntity) {
        DiscoverBaseDataWrapper discoverBaseDataWrapper = new DiscoverBaseDataWrapper();
        discoverBaseDataWrapper.mAdEntity = mAdEntity;
        discoverBaseDataWrapper.mType = 1;
        return discoverBaseDataWrapper;
    }

    /**
     * Updates that carry a VideoContent are skipped. Any other non-null parameter is treated as a
     * map from category id to VideoData, and a parameter of another type throws and ends in the
     * catch.
     */
    @Override
    public final void onDataChanged(Observable model, Object param) {
        VideoCategoryLinearLayout view = this.viewRef.get();
        if (model.getKey().equals(VideoModel.modelName) && param != null && !(param instanceof VideoContent)) {
            try {
                Map parameters = (Map) param;
                if (parameters.get(this.category.id) != null
                        && !a$1.isEmpty(((VideoData) parameters.get(this.category.id)).videoList)) {
                    if (view != null) {
                        view.showRecycler();
                    }
                    // only append the page that was asked for: the one whose next page follows it,
                    // or the last one, which names no next page
                    int nextPage = ((VideoData) parameters.get(this.category.id)).nextPage;
                    // Example: pageNumber 1 with nextPage 2 appends, and pageNumber becomes 2.
                    // nextPage 0 appends the last page, sets pageNumber to 0 and sets the footer
                    // to TheEnd. A repeat of page 1 arriving when pageNumber is already 2 is not
                    // appended again, since 2 + 1 is not 2.
                    if (this.pageNumber != 0 && (nextPage == 0 || this.pageNumber + 1 == nextPage)) {
                        this.videoObjects.addAll(((VideoData) parameters.get(this.category.id)).videoList);
                    }

                    // The rows are rebuilt even when nothing was appended. The title flag then
                    // tells onResume that videos have arrived.
                    this.refreshVideoList();
                    this.loadedStates.put(this.category.title, true);
                    this.pageNumber = ((VideoData) parameters.get(this.category.id)).nextPage;
                    if (this.pageNumber != 0) {
                        a$1.setFooterState(this.recyclerView, LoadingFooter.State.Normal);
                    } else {
                        a$1.setFooterState(this.recyclerView, LoadingFooter.State.TheEnd);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The no-data view replaces the list only when nothing at all is shown, neither
                // ads nor videos. Only the entertainment category also logs the whiteboard event.
                if (view != null && this.adList.size() == 0 && this.videoObjects.size() == 0) {
                    view.recyclerView.setVisibility(View.GONE);
                    view.noContentIconView.setVisibility(View.VISIBLE);
                    view.noDataView.setVisibility(View.VISIBLE);
                    view.noNetworkView.setVisibility(View.GONE);
                    if (this.category.key.equals("entertainment")) {
                        StatsReporter.getInstance().trackEvent(this.whiteboardShowKey);
                    }
                }
            }
            // Every VideoModel update but a video's details ends with the footer in Normal state,
            // until the last page has come.
            if (this.pageNumber != 0) {
                a$1.setFooterState(this.recyclerView, LoadingFooter.State.Normal);
            }
        }
    }

    /**
     * Only VideoModel is listed, which matches the single key onDataChanged checks.
     */
    @Override
    protected final Map<String, Observable> createObservers() {
        Map<String, Observable> observerMap = new HashMap<>();
        observerMap.put(VideoModel.modelName, ModelManager.getInstance().getVideoModel());
        return observerMap;
    }

    /**
     * Retries whatever has not loaded yet: videos while the title flag is false, and ads while the
     * key flag is false, a$1.isNetworkAvailable() is true and the key is non-empty.
     */
    public final void onResume() {
        // Both flags are unboxed directly, so requestFirstPage, through attachView, has to have
        // stored them first.
        VideoCategoryLinearLayout view = this.viewRef.get();
        if (view != null) {
            if (!this.loadedStates.get(this.category.title).booleanValue()) {
                if (a$1.isNetworkAvailable()) {
                    if (this.category.id != 0) {
                        ModelManager.getInstance().getVideoModel().loadVideoList(this.category.id, this.pageNumber);
                    }
                } else {
                    view.showNoNetwork();
                }
            }
            if (!this.loadedStates.get(this.category.key).booleanValue() && a$1.isNetworkAvailable()
                    && !TextUtils.isEmpty(this.category.key)) {
                this.loadAds();
            }
        }
    }

    /**
     * Resets both flags and asks again, but pageNumber is kept, so a reload asks for the page the
     * list had reached.
     */
    public final void onReload() {
        this.requestFirstPage();
    }

    /**
     * Clears the model's cached VideoData before asking for pageNumber. When a$1.isNetworkAvailable() is false, it
     * resets the footer and shows a disconnect toast instead, leaving pageNumber unchanged.
     */
    protected final void requestNextPage() {
        if (a$1.isNetworkAvailable()) {
            VideoModel videoModel = ModelManager.getInstance().getVideoModel();
            if (!a$1.isEmpty(videoModel.videoDataById)) {
                videoModel.videoDataById.clear();
            }

            ModelManager.getInstance().getVideoModel().loadVideoList(this.category.id, this.pageNumber);
        } else {
            // Back to Normal, so that onLoadMore, which skips while the footer shows Loading, can
            // try again on the next scroll.
            a$1.setFooterState(this.recyclerView, LoadingFooter.State.Normal);
            ToastManager.getInstance().show(
                    this.activity.getResources().getString(R.string.network_disconnet_hint), this.activity);
        }
    }
}
