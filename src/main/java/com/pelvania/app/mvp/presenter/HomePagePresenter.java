/*
 * Drives the home page. attachView builds the child presenters for the notification bar, AP list,
 * AP status and shuffle ad, gives them the current Wi-Fi state, and posts the gift animation. A
 * Wi-Fi state listener then keeps the AP list and AP status in step, scrolls to the top when Wi-Fi
 * turns on, and starts bandwidth sampling once the connection is online. onDataChanged ends the
 * refresh and loading states after a WifiNetworkModel update and reports how many access points
 * can be joined. Other classes in the package read its fields directly.
 */
package com.pelvania.app.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import bolts.a$1;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.pelvania.adshuffle.loading.LoadingController;
import com.pelvania.adshuffle.loading.LoadingOverlay;
import com.pelvania.app.R;
import com.pelvania.app.activity.BootstrapActivity;
import com.pelvania.app.base.activity.BaseTabActivity;
import com.pelvania.app.base.mvp.observer.Observable;
import com.pelvania.app.base.mvp.presenter.BasePresenter;
import com.pelvania.app.manager.NotificationBarManager;
import com.pelvania.app.manager.StatsReporter;
import com.pelvania.app.manager.WiFiState;
import com.pelvania.app.manager.WifiStateManager;
import com.pelvania.app.mvp.model.BandwidthSampleTask;
import com.pelvania.app.mvp.model.ModelManager;
import com.pelvania.app.mvp.model.SpeedNetworkModel;
import com.pelvania.app.mvp.model.VerifiedDatabaseModel;
import com.pelvania.app.mvp.model.WifiInternetDatabaseModel;
import com.pelvania.app.mvp.model.WifiNetworkModel;
import com.pelvania.app.mvp.model.WifiScanModel;
import com.pelvania.app.mvp.model.pojo.AccessPoint;
import com.pelvania.app.mvp.view.HomePageLinearLayout;
import com.pelvania.app.utils.AppEnvironment;
import com.pelvania.app.utils.HandlerUtil;
import com.pelvania.app.utils.ThreadPool;

import java.util.HashMap;
import java.util.Map;

public final class HomePagePresenter extends BasePresenter<HomePageLinearLayout> {
    /**
     * Read by GiftClickListener, and null until attachView runs.
     */
    public ShuffleAdPresenter shuffleAdPresenter;
    ApStatusPresenter apStatusPresenter;
    /**
     * Created in attachView and shared with shuffleAdPresenter. GiftAnimationTask reads its
     * overlay.
     */
    LoadingController adShuffler;
    private Context appContext;
    private NotificationPresenter notificationPresenter;
    private WifiStateManager.WifiStateListener wifiStateListener;
    ApListPresenter apListPresenter;

    public HomePagePresenter() {
        // Built here, but added to WifiStateManager only in attachView.
        wifiStateListener = new WifiStateManager.WifiStateListener() {
            @Override
            public final void onStateChanged(WiFiState oldState, WiFiState newState) {
                if (newState.equals(WiFiState.WIFI_ENABLED)) {
                    scrollToTop();
                } else if (newState.equals(WiFiState.CONNECTIVITY_CONNECTED_ONLINE)) {
                    // start bandwidth sampling once the connection is online
                    SpeedNetworkModel speedModel = ModelManager.getInstance().getSpeedNetworkModel();
                    // Takes the shared connection class and sampler instances, marks the model as
                    // monitoring, and sets its quality from the download rate known at this
                    // moment. The registered listener and the sampling task then add new samples.
                    speedModel.connectionClassManager = ConnectionClassManager.getInstance();
                    speedModel.bandwidthSampler = DeviceBandwidthSampler.getInstance();
                    speedModel.monitoring = true;
                    speedModel.updateConnectionQuality(a$1.formatSpeed(speedModel.connectionClassManager.getDownloadKBitsPerSecond()));
                    ConnectionClassManager manager = ConnectionClassManager.getInstance();
                    SpeedNetworkModel.BandwidthStateListener bandwidthListener =
                            speedModel.new BandwidthStateListener();
                    manager.register(bandwidthListener);
                    ThreadPool.execute(new BandwidthSampleTask(speedModel));
                }

                // Both children see a change from WIFI_ENABLING to WIFI_ENABLED as WIFI_SCANNING.
                // Any other change, including WIFI_ENABLED reached from another old state, is
                // passed on unchanged.
                if (WiFiState.WIFI_ENABLED.equals(newState) && WiFiState.WIFI_ENABLING.equals(oldState)) {
                    apStatusPresenter.onWifiStateChanged(WiFiState.WIFI_SCANNING);
                    apListPresenter.onWifiStateChanged(WiFiState.WIFI_SCANNING);
                } else {
                    apStatusPresenter.onWifiStateChanged(newState);
                    apListPresenter.onWifiStateChanged(newState);
                }
            }
        };
    }

    /**
     * Logs a screen_dropdown event and moves the scroll view back to its top. The state listener
     * calls it whenever Wi-Fi becomes enabled.
     */
    public final void scrollToTop() {
        HomePageLinearLayout view = this.viewRef.get();
        if (view != null) {
            StatsReporter.getInstance().trackEvent("screen_dropdown");
            view.scrollView.scrollTo(0, 0);
        }
    }

    /**
     * A WifiNetworkModel update ends both busy indicators, the pull-to-refresh spinner and the tab
     * frame's loading state, and then reports the count of joinable APs from countAvailableAps.
     */
    @Override
    public final void onDataChanged(Observable model, Object params) {
        if (TextUtils.equals(model.getKey(), WifiNetworkModel.modelName)) {
            HomePageLinearLayout layout = this.viewRef.get();
            if (layout != null) {
                StatsReporter.getInstance().trackEvent("screen_dropdown");
                layout.refreshLayout.setRefreshing(false);
            }

            View view = this.viewRef.get();
            if (view != null) {
                ((BaseTabActivity) a$1.getActivity(view)).presenter.stopLoading();
            }

            // While AppEnvironment.isActive() is true, the count fills the result title; for
            // example, 3 joinable APs put 3 into the string. Otherwise only the content text
            // shows, as a short toast, since duration 0 is Toast.LENGTH_SHORT.
            if (AppEnvironment.isActive()) {
                String title = a$1.getString(R.string.ap_result_number_title,
                        new Object[]{Integer.valueOf(this.countAvailableAps())});
                a$1.showResult(AppEnvironment.getContext(), title,
                        AppEnvironment.getContext().getString(R.string.ap_result_number_content));
            } else {
                Toast.makeText(AppEnvironment.getContext(),
                        AppEnvironment.getContext().getString(R.string.ap_result_number_content), 0).show();
            }
        } else if (TextUtils.equals(model.getKey(), SpeedNetworkModel.modelName)) {
            // Speed updates reach only the notification bar, through refreshIfShown().
            NotificationBarManager.getInstance().refreshIfShown();
        }
    }

    public final void setScanning(boolean autoScan) {
        this.apListPresenter.setAutoRefresh(autoScan);
    }

    /**
     * Reads the Wi-Fi state once and gives it to both the AP list and the AP status presenters, so
     * they start from the same state. Later changes arrive through wifiStateListener.
     */
    @Override
    public final void attachView(HomePageLinearLayout viewRef) {
        super.attachView(viewRef);
        WiFiState state = WifiStateManager.getInstance().getState();
        // The application context is kept instead of the view's context, and createObservers
        // passes it to VerifiedDatabaseModel.
        this.appContext = viewRef.getContext().getApplicationContext();
        WifiStateManager.getInstance().addStateListener(this.wifiStateListener);
        this.notificationPresenter = new NotificationPresenter();
        this.notificationPresenter.attachView(viewRef.getNotificationLinearLayout());
        this.apListPresenter = new ApListPresenter();
        this.apListPresenter.loadingView = this;
        this.apListPresenter.attachView(viewRef.getApListRecyclerView());
        this.apListPresenter.onWifiStateChanged(state);
        this.apListPresenter.persistScanResults();
        this.apListPresenter.setAutoRefresh(true);
        this.apStatusPresenter = new ApStatusPresenter();
        this.apStatusPresenter.apModel = this;
        this.apStatusPresenter.attachView(viewRef.getApStatusFrameLayout());
        this.apStatusPresenter.onWifiStateChanged(state);
        this.shuffleAdPresenter = new ShuffleAdPresenter();
        this.shuffleAdPresenter.attachView(viewRef.getShuffleAdLinearLayout());
        BootstrapActivity activity = (BootstrapActivity) a$1.getActivity(viewRef);
        // adShuffler has to be set before the gift task runs, because GiftAnimationTask reads
        // presenter.adShuffler. The task is posted last, 1000 ms later.
        this.adShuffler = new LoadingController(new LoadingOverlay(a$1.getActivity(viewRef)));
        this.shuffleAdPresenter.shuffleController = this.adShuffler;
        HandlerUtil.postDelayed(new GiftAnimationTask(this, activity), 1000L);
    }

    /**
     * Counts APs with a database password, plus connected APs with saved info. For example, two
     * with database passwords and one connected saved AP give 3. Returns 0 early when
     * a$1.isEmpty(accessPoints) is true.
     */
    public final int countAvailableAps() {
        if (a$1.isEmpty(apListPresenter.accessPoints)) {
            return 0;
        }

        int count = 0;
        for (AccessPoint ap : apListPresenter.accessPoints) {
            // An AP with a database password counts once and skips the connected check, so no AP
            // adds 2.
            if (AccessPoint.AP_STATUS.DATABASE_PASSWORDAVALIABLE.equals(ap.status)) {
                count++;
                continue;
            }
            if (AccessPoint.AP_STATUS.CONNECTED.equals(ap.status) && ap.getSavedInfo() != null) {
                count++;
            }
        }

        return count;
    }

    /**
     * Passes the AP list's current scan results to WifiNetworkModel.fetchAccessPoints.
     * onDataChanged handles WifiNetworkModel updates by stopping the spinner and showing the
     * count.
     */
    public final void reportScanResult() {
        ModelManager.getInstance().getWifiNetworkModel().fetchAccessPoints(this.apListPresenter.apDataSource.scanResults);
    }

    /**
     * Pull to refresh: a new scan, and the current list sent to the server. With nothing scanned
     * there is nothing to send, so the spinner stops at once.
     */
    public final void doRefresh() {
        // The scan is started first, but the check below uses whatever scan results are held at
        // this moment.
        ApListPresenter.triggerScan(true);
        if (a$1.isEmpty(this.apListPresenter.apDataSource.scanResults)) {
            HomePageLinearLayout view = this.viewRef.get();
            if (view != null) {
                view.refreshLayout.setRefreshing(false);
            }
        } else {
            this.apListPresenter.persistScanResults();
        }
    }

    /**
     * Shows the tab frame's loading state while a connection is made.
     */
    public final void show() {
        // The activity found for the view is cast to BaseTabActivity, so the view has to live
        // inside one; the same holds for stopRefreshing.
        View view = this.viewRef.get();
        if (view != null) {
            ((BaseTabActivity) a$1.getActivity(view)).presenter.showLoading();
        }
    }

    public final void stopRefreshing() {
        View view = this.viewRef.get();
        if (view != null) {
            ((BaseTabActivity) a$1.getActivity(view)).presenter.stopLoading();
        }
    }

    /**
     * Five models are listed, but onDataChanged acts only on the WifiNetworkModel and
     * SpeedNetworkModel keys and ignores updates from the others.
     */
    @Override
    protected final Map<String, Observable> createObservers() {
        Map<String, Observable> map = new HashMap<>();
        map.put(WifiScanModel.modelName, ModelManager.getInstance().getWifiScanModel());
        map.put(WifiNetworkModel.modelName, ModelManager.getInstance().getWifiNetworkModel());
        map.put(WifiInternetDatabaseModel.modelName, ModelManager.getInstance().getWifiInternetModel());
        map.put(VerifiedDatabaseModel.modelName, ModelManager.getInstance().getVerifiedDatabaseModel(this.appContext));
        map.put(SpeedNetworkModel.modelName, ModelManager.getInstance().getSpeedNetworkModel());
        return map;
    }
}
