/*
 * Turns Wi-Fi scan results into the sorted access point list of a RecyclerView by observing four
 * models: scans, a network fetch, an internet-record database and a verified-record database. Scan
 * results go to processScanResults, which loads the stored records for the scanned BSSIDs on the
 * thread pool into the shared AccessPointInfoCache and then posts refreshAdapter to the main
 * thread. refreshAdapter merges those records into AccessPoint objects, counts them, shows a
 * result message and hands the sorted list to the adapter. Records from the network fetch are
 * first written to the database and then go through the same path. While auto refresh is on and a
 * view is attached, a new scan is started every 10 seconds.
 */
package com.pelvania.app.mvp.presenter;

import android.content.DialogInterface;
import android.net.wifi.ScanResult;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import bolts.a$1;

import com.j256.ormlite.dao.Dao;
import com.pelvania.app.R;
import com.pelvania.app.base.mvp.observer.Observable;
import com.pelvania.app.base.mvp.presenter.BasePresenter;
import com.pelvania.app.db.InternetAccessPoint;
import com.pelvania.app.dialog.OpenGprsDialog;
import com.pelvania.app.manager.WiFiState;
import com.pelvania.app.manager.WifiStateManager;
import com.pelvania.app.mvp.model.ModelManager;
import com.pelvania.app.mvp.model.VerifiedDatabaseModel;
import com.pelvania.app.mvp.model.WifiInternetDatabaseModel;
import com.pelvania.app.mvp.model.WifiNetworkModel;
import com.pelvania.app.mvp.model.WifiScanModel;
import com.pelvania.app.mvp.model.pojo.AccessPoint;
import com.pelvania.app.mvp.model.pojo.SavedAccessPointInfo;
import com.pelvania.app.mvp.presenter.adapter.AccessPointAdapter;
import com.pelvania.app.mvp.presenter.adapter.AccessPointComparator;
import com.pelvania.app.mvp.view.ApListRecyclerView;
import com.pelvania.app.stat.EventLogger;
import com.pelvania.app.utils.AppEnvironment;
import com.pelvania.app.utils.HandlerUtil;
import com.pelvania.app.utils.ThreadPool;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ApListPresenter extends BasePresenter<ApListRecyclerView> {


    /**
     * The first result message goes through a$1.showResult. Later ones are short toasts.
     */
    private boolean                     firstResult = true;

    /**
     * The list built by the last refreshAdapter, or null when there are no scan results. The
     * adapter gets this same list object and sorts it in place, so it ends up sorted here too.
     */
    List<AccessPoint> accessPoints;                         //Adapter源数据
    /**
     * 自动刷新
     */
    boolean autoRefresh = false;
    /**
     * Written from thread-pool tasks in processScanResults and read by refreshAdapter on the main
     * thread; it holds the scan results, the stored records and their change flags.
     */
    AccessPointInfoCache apDataSource   = new AccessPointInfoCache();

    /**
     * Used with no null check in the network branch of onDataChanged and in refreshAdapter, so it
     * must be assigned before either runs with an attached view.
     */
    public HomePagePresenter loadingView = null;

    public String connectLockedDialogFlag = "dialog_connect_locked_wifi_show";

    /**
     * The value stored in sapFlags for every BSSID of a network result.
     */
    private String sapFlagKey = "sap_flag";
    /**
     * Set once an error dialog is shown and cleared by its dismiss listener, so a new error
     * message is not shown while another is open.
     */
    boolean dialogShowing;

    /**
     * Cleared and refilled from the BSSIDs of each non-empty network result.
     */
    private Map<String, String> sapFlags  = new HashMap<>();

    private Runnable autoRefreshTask;
    /**
     * Set when a network result arrives and cleared by the next refreshAdapter that builds a
     * non-empty list, so that the count message is shown once per network load.
     */
    private boolean apListLoaded;

    private WifiStateManager.WifiStateListener wifiStateListener;
    /**
     * Access points whose status is NEED_PASSWORD or CONNECTED; otherCount holds all the rest, and
     * only otherCount goes into the title of the count message.
     */
    private int passwordOrConnectedCount;
    private int otherCount;

    public ApListPresenter() {
        // Disabling Wi-Fi clears the cache so that old scan results are not listed; every state
        // change rebuilds the list.
        wifiStateListener = new WifiStateManager.WifiStateListener() {
            @Override
            public final void onStateChanged(WiFiState oldState, WiFiState newState) {
                if (newState.equals(WiFiState.WIFI_DISABLED)) {
                    apDataSource.reset();
                }
                refreshAdapter();
            }
        };
        // Starts a real scan and then calls setAutoRefresh with the current flag, which posts this
        // task again after 10 seconds, so it loops until the flag is false or the view is gone.
        autoRefreshTask = new Runnable() {
            @Override
            public void run() {
                triggerScan(true);
                setAutoRefresh(autoRefresh);
            }
        };
    }

    /**
     * Removing the callback before posting keeps at most one pending task. 10000L is 10 seconds.
     * With no attached view, nothing is posted, which ends the loop.
     */
    public final void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
        if (autoRefresh) {
            if (viewRef.get() != null) {
                HandlerUtil.removeCallbacks(autoRefreshTask);
                HandlerUtil.postDelayed(autoRefreshTask, 10000L);
            }else{
                HandlerUtil.removeCallbacks(autoRefreshTask);
            }
        }else{
            HandlerUtil.removeCallbacks(autoRefreshTask);
        }
    }

    @Override
    public final void onDataChanged(Observable observable, Object data) {
        if (TextUtils.equals(observable.getKey(), WifiScanModel.modelName)) {
            // Non-null scan data is stored and processed; null data instead asks the network model
            // for records that match the current scan results.
            if (data != null) {
                final Collection<ScanResult> newResults = (Collection<ScanResult>) data;
                apDataSource.scanResults = newResults;
                processScanResults(newResults);
            } else {
                persistScanResults();
            }
        } else if (TextUtils.equals(observable.getKey(), WifiNetworkModel.modelName)) {
            // network model changed
            this.loadingView.stopRefreshing();
            try {
                if (data != null) {
                        // From here a result message is due, because refreshAdapter shows one when
                        // this flag is set.
                        apListLoaded = true;
                        final List<InternetAccessPoint> internetAccessPointList = (List) data;
                        if (internetAccessPointList.size() > 0) {
                            if ((List<InternetAccessPoint>) data == null) {
                                processScanResults(apDataSource.scanResults);
                            } else if (internetAccessPointList.size() > 0) {           //用于判断是否_SAP_Flag
                                // The previous flags are dropped, so only the BSSIDs of the latest
                                // result are kept.
                                sapFlags.clear();
                                for (int i = 0; i < internetAccessPointList.size(); i++) {
                                    sapFlags.put(internetAccessPointList.get(i).bssid, sapFlagKey);
                                }

                                // store the received access points in the database, then rebuild the list
                                ThreadPool.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Each received record is written on the thread pool, and
                                        // afterwards the list is rebuilt from the current scan
                                        // results; processScanResults then reloads the records
                                        // from the database.
                                        WifiInternetDatabaseModel wifiInternetModel = ((WifiInternetDatabaseModel) observers.get(WifiInternetDatabaseModel.modelName));
                                        for (InternetAccessPoint accessPoint : internetAccessPointList) {
                                            // Records that are null or have no BSSID are not
                                            // stored.
                                            if (accessPoint == null || TextUtils.isEmpty(accessPoint.bssid)) {
                                                continue;
                                            }
                                            try {
                                                HandlerUtil.prepare();
                                                Dao<InternetAccessPoint, Integer> dao = wifiInternetModel.dbHelper.getInternetAccessPointDao();
                                                // Locking the DAO keeps the query and the following
                                                // create or update together against other code that
                                                // locks the same DAO object.
                                                synchronized (dao) {
                                                    // The record's id decides between insert and update:
                                                    // with no row for that id it is created, otherwise
                                                    // the stored row is overwritten.
                                                    List<InternetAccessPoint> findResultList = dao.queryBuilder().where().eq("id", accessPoint.id).query();
                                                    if (a$1.isEmpty(findResultList)) {
                                                        dao.create(accessPoint);
                                                    } else {
                                                        dao.update(accessPoint);
                                                    }
                                                }
                                            } catch (SQLException e) {
                                                // A failed record is only printed, and the loop goes
                                                // on with the rest.
                                                e.printStackTrace();
                                            }
                                        }
                                        processScanResults(apDataSource.scanResults);
                                    }
                                });
                            }
                        } else {
                            // An empty result shows the zero-result message: through
                            // a$1.showResult the first time and as a short toast afterwards.
                            if (firstResult) {
                                firstResult = false;
                                a$1.showResult(AppEnvironment.getContext(),
                                        AppEnvironment.getContext().getString(R.string.ap_result_zero_title),
                                        AppEnvironment.getContext().getString(R.string.ap_result_zero_content));
                            } else {
                                Toast.makeText(AppEnvironment.getContext(), AppEnvironment.getContext().getString(R.string.ap_result_zero_title), Toast.LENGTH_SHORT).show();
                            }
                        }
                }
            } catch (Exception e) {
                // Error keys reach this branch because data is then not a List, so the cast in the
                // try block throws. The data is compared with the error keys of WifiNetworkModel,
                // and no dialog is shown while one is open. Only the server-error dialog carries
                // the retry button.
                String dataStr = data.toString();
                if (!TextUtils.isEmpty(dataStr) && !dialogShowing) {
                    if (dataStr.equals(WifiNetworkModel.serverErrorKey)) {
                        showDialog(AppEnvironment.getContext().getString(R.string.server_error_hint),
                                AppEnvironment.getContext().getString(R.string.retry), "");
                    } else if (dataStr.equals(WifiNetworkModel.decryptFailedKey)) {
                        showDialog(AppEnvironment.getContext().getString(R.string.network_unavailable_error_hint),
                                AppEnvironment.getContext().getString(R.string.btn_clear), "");
                    } else if (dataStr.equals(WifiNetworkModel.volleyErrorKey)) {
                        showDialog(AppEnvironment.getContext().getString(R.string.network_error_hint),
                                AppEnvironment.getContext().getString(R.string.btn_clear), "");
                    }
                }
            }
        } else if (TextUtils.equals(observable.getKey(), WifiInternetDatabaseModel.modelName)) {
            // The cache takes the new list and marks internet records as changed, so the rebuild
            // below creates the AccessPoint objects again.
            apDataSource.setInternetAccessPoints((List<InternetAccessPoint>) data);
            refreshAdapter();
        }
    }

    /**
     * Needs an attached view to find the activity; without one, nothing is shown. Every caller
     * passes an empty title.
     */
    private void showDialog(final String message, final String buttonText, final String title) {
        View view = viewRef.get();
        if (view == null) {
            return;
        }
        OpenGprsDialog.Builder builder = new OpenGprsDialog.Builder(a$1.getActivity(view));
        builder.title = title;
        builder.message = message;
        OpenGprsDialog.Builder build = builder.setButton(buttonText, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the retry button, which is used by the server-error dialog, requests the
                // records again; the other buttons just close the dialog.
                if (buttonText.equals(AppEnvironment.getContext().getString(R.string.retry))) {
                    persistScanResults();
                }
            }
        });
        build.dismissListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogShowing = false;
            }
        };
        OpenGprsDialog dialog = build.create();
        // The flag is set only when a dialog was actually created and shown.
        if (null != dialog) {
            dialog.show();
            dialogShowing = true;
        }
    }

    @Override
    public final void attachView(ApListRecyclerView view) {
        super.attachView(view);
        if (view != null && view != null) {
            // On attach, the scan model is asked to update its scan results rather than start a
            // new scan, and a fresh adapter replaces any old one.
            triggerScan(false);
            view.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
            view.setAdapter(new AccessPointAdapter());
            WifiStateManager.getInstance().addStateListener(wifiStateListener);
        }
    }

    /*****
     * 监听Wifi状态变化，并更新Adapter
     ****/
    public final void onWifiStateChanged(WiFiState newState) {
        if (newState != null) {
            switch (newState) {
                case WIFI_DISABLED:
                case WIFI_ENABLING:
                case WIFI_ENABLED:
                case WIFI_SCANNING:
                    if (apDataSource != null) {
                        apDataSource.reset();
                    }
                    refreshAdapter();
                    break;
                case CONNECTIVITY_DISCONNECTED:
                    refreshAdapter();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends the current scan results to the network model; its answer comes back through the
     * WifiNetworkModel branch of onDataChanged. Does nothing when there are no scan results.
     */
    public final void persistScanResults() {
        if (!a$1.isEmpty(apDataSource.scanResults)) {
            WifiNetworkModel networkModel = ModelManager.getInstance().getWifiNetworkModel();
            networkModel.fetchAccessPoints(apDataSource.scanResults);
            EventLogger.logEvent("refresh_list");
        }
    }

    /**
     * Must run on the main thread because it touches the RecyclerView; processScanResults posts it
     * there.
     */
    final void refreshAdapter() {
        RecyclerView recyclerView = viewRef.get();
        if (recyclerView != null) {
            loadingView.stopRefreshing();
            List<AccessPoint> newAps;

            if (apDataSource.scanResults == null) {
                newAps = null;
            } else {
                newAps = new ArrayList<>(apDataSource.scanResults.size());
                // The flags are copied before buildSavedInfoMap, because a rebuild in that call
                // sets both to false. Example: after processScanResults sets verifiedChanged to
                // true, every scanned BSSID gets a new AccessPoint; a second call with no new data
                // reuses the objects kept in apByBssid.
                final boolean verifiedChanged = apDataSource.verifiedChanged;
                final boolean internetChanged = apDataSource.internetChanged;
                Map<String, Collection<SavedAccessPointInfo>> infoMap = apDataSource.buildSavedInfoMap();
                for (ScanResult scanResult : apDataSource.scanResults) {
                    AccessPoint accessPoint;
                    if (apDataSource.apByBssid.get(scanResult.BSSID) == null || verifiedChanged || internetChanged) {
                        accessPoint = new AccessPoint(scanResult);
                        if (infoMap != null) {
                            Collection<SavedAccessPointInfo> savedApInfo = infoMap.get(scanResult.BSSID);
                            String iconUrl = "";
                            // Each saved info visited sets networkId from its sid, and the loop
                            // stops at the first one that has an icon URL, which becomes the
                            // summary. With infos A (no icon) and B (icon "x"), networkId is B's
                            // sid and the summary is "x". With no icon, the summary stays empty
                            // and networkId comes from the last info.
                            if (savedApInfo != null && savedApInfo.size() > 0) {
                                for (SavedAccessPointInfo value : savedApInfo) {
                                    iconUrl = value.iconUrl;
                                    accessPoint.networkId = value.sid;
                                    if (!TextUtils.isEmpty(iconUrl)) {
                                        accessPoint.summary = iconUrl;
                                        break;
                                    }
                                    accessPoint.summary = "";
                                }
                            } else {
                                // With no saved info, the access point gets an empty summary, is
                                // enabled and has networkId 0.
                                accessPoint.summary = "";
                                accessPoint.enabled = true;
                                accessPoint.networkId = 0;
                            }
                            accessPoint.addSavedInfos(savedApInfo);
                        }
                    } else {
                        // reuse the access point built for this BSSID when nothing changed
                        accessPoint = apDataSource.apByBssid.get(scanResult.BSSID);
                        // Only the scan result is replaced, so the reused object gets the new scan
                        // data but keeps its saved infos.
                        accessPoint.scanResult = scanResult;
                    }
                    newAps.add(accessPoint);
                    // The status is computed after the scan result is set. The connected access
                    // point is also stored in WifiStateManager as currentAp.
                    accessPoint.updateStatus();
                    if (AccessPoint.AP_STATUS.CONNECTED.equals(accessPoint.status)) {
                        WifiStateManager.getInstance().currentAp = accessPoint;
                    }
                    // Kept so that the next rebuild with no changed data can reuse this object.
                    apDataSource.apByBssid.put(scanResult.BSSID, accessPoint);
                }
            }
            this.accessPoints = newAps;
            if (!a$1.isEmpty(this.accessPoints)) {
                this.passwordOrConnectedCount = 0;
                this.otherCount = 0;
                for (AccessPoint ap : this.accessPoints) {
                    if (AccessPoint.AP_STATUS.NEED_PASSWORD.equals(ap.status) || AccessPoint.AP_STATUS.CONNECTED.equals(ap.status)) {
                        this.passwordOrConnectedCount++;
                    } else {
                        this.otherCount++;
                    }
                }
                // Shown once per network load: the first time with a title formatted with
                // otherCount, later only as a toast with the content text.
                if (this.apListLoaded) {
                    this.apListLoaded = false;
                    if (this.firstResult) {
                        String title = a$1.getString(R.string.ap_result_number_title, new Object[]{otherCount});
                        a$1.showResult(AppEnvironment.getContext(), title,
                                AppEnvironment.getContext().getString(R.string.ap_result_number_content));
                        this.firstResult = false;
                    } else {
                        Toast.makeText(AppEnvironment.getContext(), AppEnvironment.getContext().getString(R.string.ap_result_number_content), Toast.LENGTH_SHORT).show();
                    }
                }
            }


            // newList, newAps and this.accessPoints are the same object, so the sort below orders
            // all three.
            List<AccessPoint> newList = newAps;
            AccessPointAdapter adapter = (AccessPointAdapter) recyclerView.getAdapter();
            if (adapter != null) {
                adapter.presenter = this;
                adapter.accessPoints = newList;
                if (!a$1.isEmpty(adapter.accessPoints)) {
                    Collections.sort(adapter.accessPoints, new AccessPointComparator());
                }
                adapter.setAccessPoints(adapter.accessPoints);
                adapter.notifyDataSetChanged();
                recyclerView.getRecycledViewPool().clear();
                // The shared helper clears the pool and notifies again, so the adapter is notified
                // twice here.
                refreshRecyclerView(recyclerView);
            }
            // The list scrolls back to the top after every rebuild while a view is attached.
            loadingView.scrollToTop();
        }
    }

    /**
     * Drops recycled row views so every row is bound again from the current adapter data.
     */
    public static void refreshRecyclerView(RecyclerView recyclerView) {
        AccessPointAdapter adapter = (AccessPointAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            recyclerView.getRecycledViewPool().clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing unless a$1.isWifiEnabled passes. true starts a new scan through
     * WifiScanModel.triggerScan; false only calls updateScanResults on the model. In both cases
     * results arrive through onDataChanged.
     */
    static void triggerScan(boolean callStartScan) {
        if (a$1.isWifiEnabled(AppEnvironment.getContext())) {
            WifiScanModel scanModel = ModelManager.getInstance().getWifiScanModel();
            if (callStartScan) {
                WifiScanModel.triggerScan();
            } else {
                scanModel.updateScanResults();
            }
        }
    }


    /**
     * Runs the database lookups on the thread pool and ends by posting refreshAdapter to the main
     * thread, also when the scan found nothing. The BSSID set drops duplicate scan entries.
     */
    final void processScanResults(final Collection<ScanResult> scanResults) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (!a$1.isEmpty(scanResults)) {
                    // Only the BSSIDs are used for the database lookups below.
                    Set<String> scanedApsFake = new HashSet<>(scanResults.size());   //wifi热点列表
                    for (ScanResult scanResult : scanResults) {
                        scanedApsFake.add(scanResult.BSSID);
                    }
                    // Step1: look up the internet AP records for the scanned BSSIDs
                    WifiInternetDatabaseModel internetDbModel = (WifiInternetDatabaseModel) observers.get(WifiInternetDatabaseModel.modelName);
                    // setInternetAccessPoints marks internet records as changed, so the next
                    // buildSavedInfoMap builds the map again.
                    final List<InternetAccessPoint> internetAccessPoints = internetDbModel.findAccessPointsByBssids(scanedApsFake);
                    apDataSource.setInternetAccessPoints(internetAccessPoints);
                    // 缓存了网络上来的AP列表(internetAccessPoints)、刚刚扫描到的热点列表(scanResults)，接下来再获取本地数据库verifiedPoints，并在主线程刷新列表。

                    final VerifiedDatabaseModel verifiedDbModel = (VerifiedDatabaseModel)
                            observers.get(VerifiedDatabaseModel.modelName);
                    HandlerUtil.prepare();
                    apDataSource.verifiedAps = verifiedDbModel.findByBssids(scanedApsFake);
                    // Setting the flag makes the next refreshAdapter rebuild every AccessPoint
                    // with the newly loaded verified records.
                    apDataSource.verifiedChanged = true;
                }
                HandlerUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshAdapter();
                    }
                });
            }
        });
    }
    @Override
    protected final Map<String, Observable> createObservers() {
        HashMap<String, Observable> map = new HashMap<>();
        map.put(WifiScanModel.modelName, ModelManager.getInstance().getWifiScanModel());
        map.put(WifiNetworkModel.modelName, ModelManager.getInstance().getWifiNetworkModel());
        map.put(WifiInternetDatabaseModel.modelName, ModelManager.getInstance().getWifiInternetModel());
        map.put(VerifiedDatabaseModel.modelName, ModelManager.getInstance().getVerifiedDatabaseModel(AppEnvironment.getContext()));
        return map;
    }
}
