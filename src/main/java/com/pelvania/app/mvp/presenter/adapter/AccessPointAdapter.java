/*
 * Shows scanned Wi-Fi networks in a RecyclerView with at most one ad row, and turns a tap on a
 * network into a password or connect dialog. setAccessPoints builds the items rows from a list of
 * AccessPoint, and getItemViewType and getItemCount read those rows. onCreateViewHolder builds an
 * access point holder or wraps the single shared ad view, and onBindViewHolder fills a row from
 * the network's status. Ad content comes from ApListManager through loadAdView. loadAdView runs
 * when the ad holder is created, and again on a bind once the last load is over a minute old.
 * shownBssids, adItemView and adLastLoadTime persist across binds, and presenter must be set
 * before any row is tapped.
 */
package com.pelvania.app.mvp.presenter.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvania.ads.AdRenderer;
import com.pelvania.app.R;
import com.pelvania.app.base.mvp.holder.PresenterHolder;
import com.pelvania.app.dialog.FreeWifiConnectDialog;
import com.pelvania.app.dialog.PasswordDialog;
import com.pelvania.app.manager.ApListManager;
import com.pelvania.app.manager.StatsReporter;
import com.pelvania.app.manager.WiFiState;
import com.pelvania.app.manager.WifiStateManager;
import com.pelvania.app.mvp.model.pojo.AccessPoint;
import com.pelvania.app.mvp.model.pojo.AccessPoint.AP_STATUS;
import com.pelvania.app.mvp.model.pojo.SavedAccessPointInfo;
import com.pelvania.app.mvp.model.pojo.SavedAccessPointInfo.PwdSrc;
import com.pelvania.app.mvp.model.pojo.WifiApType;
import com.pelvania.app.mvp.presenter.ApListPresenter;
import com.pelvania.app.mvp.view.AccessPointRecyclerItemView;
import com.pelvania.app.mvp.view.ApListAdItemView;
import com.pelvania.app.utils.WifiSecurityType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * WiFi热点列表的Adapter，列表中包含一个广告项
 */
public final class AccessPointAdapter extends RecyclerView.Adapter {
    /**
     * Read at tap time: its viewRef supplies the view used to find the activity, and it is handed
     * to both dialogs, so it must be assigned before the first tap.
     */
    public ApListPresenter presenter;
    
    public List<AccessPoint> accessPoints;
    
    /**
     * Rows in display order; type 0 carries an AccessPoint and type AD_TYPE carries a null
     * accessPoint. Stays null until setAccessPoints gets a list, and getItemCount returns 0 until
     * then.
     */
    private List<WifiApType> items;
    
    /**
     * One ad view shared by every ad holder; it is inflated once and kept GONE until a load
     * delivers ads, so an ad row with no ad takes no space.
     */
    private ApListAdItemView adItemView;
    private String itemClickEvent = "wifi_list_item_click";
    /**
     * BSSIDs whose show event was already handled. Set.add returns false for a repeat, so
     * rebinding the same network while scrolling sends nothing. A network first bound in a status
     * that has no event is still added, so it is not reported later.
     */
    private Set<String> shownBssids = new HashSet<String>();
    private int AD_TYPE = 1;
    /**
     * Wall-clock millis of the last accepted ad list. Starting at 0 makes the first ad-row bind
     * count as stale, since now minus 0 is far above 60000.
     */
    private long adLastLoadTime = 0;
    
    /**
     * View type 0 gets an AccessPointViewHolder; AD_TYPE starts an ad load and wraps the shared
     * adItemView; any other type returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0) {
            viewHolder = new AccessPointViewHolder(AccessPointRecyclerItemView.inflate(parent));
        } else if (viewType == AD_TYPE) {
            loadAdView(parent);
            if (adItemView != null) {
                viewHolder = new AdViewHolder(adItemView);
            }
        }
        return viewHolder;

    }
    
    /**
     * Inflates adItemView on the first call, then requests ads under the key "wifi_list". The
     * callback fills the one shared view, so every ad holder shows the newest ad. onError leaves
     * the view as it was, which is hidden if nothing has ever loaded.
     */
    private void loadAdView(ViewGroup parent) {
        
        if (adItemView == null) {
            adItemView = ApListAdItemView.inflate(parent);
            adItemView.setVisibility(View.GONE);
        }
        ApListManager.getInstance().loadApList(new ApListManager.ApListRequest() {
            
            @Override
            public void onLoaded(List<AdRenderer> data) {
                if (!bolts.a$1.isEmpty(data)) {
                    adItemView.setVisibility(View.VISIBLE);
                    ApListAdItemView itemView = adItemView;
                    // Only the first renderer in the list is shown.
                    AdRenderer adEntity = data.get(0);
                    if (adEntity != null) {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                (int) bolts.b.dpToPx(itemView.getContext(), 80.0F));
                        params.gravity = Gravity.CENTER;
                        // Clearing first makes a reload replace the old ad instead of stacking a
                        // second one in the container.
                        itemView.adContainer.removeAllViews();
                        itemView.adContainer.addView(adEntity.createViewWithLayout(itemView, 1001), params);
                    }
                    // Set whenever the list passes the check above, even if its first entry is
                    // null, so the next reload waits another minute from here.
                    adLastLoadTime = System.currentTimeMillis();
                }
            }
            
            @Override
            public void onError() {
            }
            
            @Override
            public int getTimeout() {
                return 5;
            }
            
            @Override
            public String getKey() {
                return "wifi_list";
            }
        });
    }
    
    /**
     * Access point rows send a one-time show event, set their icons from the status and get a new
     * click listener. Ad rows only start a reload when the last load is stale.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (items.get(position).type == 0) {
            final AccessPoint accessPoint = items.get(position).accessPoint;
            if (shownBssids.add(accessPoint.scanResult.BSSID)) {
                String event = null;
                Map<String, Object> properties = new HashMap<>();
                // DATABASE_PASSWORDAVALIABLE sends free_wifi_list_item_show. Its password_source
                // is local for the WEAK code, type for the TYPE code and server for any other sid,
                // and it is left out when there is no saved info. FREE sends
                // unlocked_wifi_list_item_show with source none. Any other status leaves event
                // null, and nothing is sent.
                if (AP_STATUS.DATABASE_PASSWORDAVALIABLE.equals(accessPoint.status)) {
                    event = "free_wifi_list_item_show";
                    SavedAccessPointInfo savedAccessPointInfo = accessPoint.getSavedInfo();
                    if (savedAccessPointInfo != null) {
                        if (PwdSrc.WEAK.getCode() == savedAccessPointInfo.sid) {
                            properties.put("password_source", "local");
                        } else if (savedAccessPointInfo.sid == PwdSrc.TYPE.getCode()) {
                            properties.put("password_source", "type");
                        } else {
                            properties.put("password_source", "server");
                        }
                    }
                }
                if (AP_STATUS.FREE.equals(accessPoint.status)) {
                    event = "unlocked_wifi_list_item_show";
                    properties.put("password_source", "none");
                }
                // bssid, signal_strength and security_type are added only when one of the two
                // events was picked.
                if (!TextUtils.isEmpty(event)) {
                    properties.put("bssid", accessPoint.scanResult.BSSID);
                    properties.put("signal_strength", accessPoint.getSignalLevel());
                    properties.put("security_type", bolts.a$1.getSecurityType(accessPoint.scanResult.capabilities).name());
                    StatsReporter.getInstance().trackEventWithProperties(event, properties);
                }

            }

            if (accessPoint != null) {
                AccessPointViewHolder viHolder = (AccessPointViewHolder) holder;
                viHolder.ssidView.setText(accessPoint.scanResult.SSID);
                // 默认隐藏进度条
                viHolder.connectingBar.setVisibility(View.GONE);
                // NEED_PASSWORD uses a fixed image with no level. The other statuses set a
                // drawable and, except CONNECT_FAILED, then pass getSignalStrength to
                // setImageLevel.
                if (accessPoint.status.equals(AP_STATUS.NEED_PASSWORD)) {
                    viHolder.signalIcon.setImageResource(R.drawable.signal_need_password);
                    viHolder.keyIcon.setVisibility(View.GONE);
                } else if (accessPoint.status.equals(AP_STATUS.DATABASE_PASSWORDAVALIABLE)) {
                    viHolder.keyIcon.setVisibility(View.VISIBLE);
                    viHolder.keyIcon.setImageResource(R.drawable.key_icon);
                    viHolder.signalIcon.setImageResource(R.drawable.signal_need_password_image_level);
                    viHolder.signalIcon.setImageLevel(accessPoint.getSignalStrength());
                } else if (accessPoint.status.equals(AP_STATUS.FREE)) {
                    viHolder.keyIcon.setVisibility(View.VISIBLE);
                    viHolder.keyIcon.setImageResource(R.drawable.key_icon);
                    viHolder.keyIcon.setVisibility(View.GONE);
                    viHolder.signalIcon.setImageResource(R.drawable.wifi_signal_image_level);
                    viHolder.signalIcon.setImageLevel(accessPoint.getSignalStrength());
                } else if (accessPoint.status.equals(AP_STATUS.CONNECTED)) { // 已连接WiFi
                    // For CONNECTED, the signal image depends on whether the scan capabilities
                    // give WifiSecurityType.NONE. The key icon then shows WifiStateManager's
                    // offline or online state.
                    viHolder.keyIcon.setVisibility(View.VISIBLE);
                    if (bolts.a$1.getSecurityType(accessPoint.scanResult.capabilities) == WifiSecurityType.NONE) {
                        // 如果没有密码
                        viHolder.signalIcon.setImageResource(R.drawable.wifi_signal_image_level);
                    } else {
                        viHolder.signalIcon.setImageResource(R.drawable.signal_need_password_image_level);
                    }
                    viHolder.signalIcon.setImageLevel(accessPoint.getSignalStrength());
                    if (WifiStateManager.getInstance().getState().equals(WiFiState.CONNECTIVITY_CONNECTED_OFFLINE)) {
                        viHolder.keyIcon.setImageResource(R.drawable.no_network_blue);
                    } else if (WifiStateManager.getInstance().getState()
                            .equals(WiFiState.CONNECTIVITY_CONNECTED_ONLINE)) {
                        viHolder.keyIcon.setImageResource(R.drawable.connecting_icon);
                    }

                } else if (accessPoint.status.equals(AP_STATUS.CONNECT_FAILED)) {
                    viHolder.keyIcon.setVisibility(View.VISIBLE);
                    if (bolts.a$1.getSecurityType(accessPoint.scanResult.capabilities) == WifiSecurityType.NONE) {
                        // 如果没有密码
                        viHolder.signalIcon.setImageResource(R.drawable.wifi_signal_image_level);
                    } else {
                        viHolder.signalIcon.setImageResource(R.drawable.signal_need_password_image_level);
                    }
                    
                    viHolder.keyIcon.setImageResource(R.drawable.connect_failed_icon_blue);
                } else if (accessPoint.status.equals(AP_STATUS.CONNECTING)) {
                    // While connecting, the key icon is hidden and the progress bar takes its
                    // place.
                    viHolder.keyIcon.setVisibility(View.GONE);
                    if (bolts.a$1.getSecurityType(accessPoint.scanResult.capabilities) == WifiSecurityType.NONE) {
                        // 如果没有密码
                        viHolder.signalIcon.setImageResource(R.drawable.wifi_signal_image_level);
                    } else {
                        viHolder.signalIcon.setImageResource(R.drawable.signal_need_password_image_level);
                    }
                    viHolder.signalIcon.setImageLevel(accessPoint.getSignalStrength());
                    viHolder.connectingBar.setVisibility(View.VISIBLE);
                }
                // A new listener replaces the recycled holder's old one, so a tap acts on the
                // network from the latest bind. The status is read when the tap happens, not when
                // the row was bound.
                viHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap is reported before the view check, so it is counted even when no
                        // dialog can open.
                        StatsReporter.getInstance().reportAccessPointStatus(itemClickEvent, accessPoint);
                        ApListPresenter listPresenter = presenter;
                        // No dialog opens when the presenter's view reference returns null.
                        View view = listPresenter.viewRef.get();
                        if (view != null) {
                            // 需要密码时弹出密码输入框，否则弹出连接对话框
                            if (accessPoint.status.equals(AP_STATUS.NEED_PASSWORD)) {
                                // NEED_PASSWORD logs the presenter's connectLockedDialogFlag event
                                // and builds a PasswordDialog for the view's activity. show runs
                                // only when the second check on that activity passes.
                                StatsReporter.getInstance().reportAccessPointStatus(
                                        listPresenter.connectLockedDialogFlag, accessPoint);
                                if (view != null) {
                                    PasswordDialog dialog = PasswordDialog.create(bolts.a$1.getActivity(view), accessPoint,
                                            new PresenterHolder(listPresenter));
                                    if (bolts.a$1.canShowDialog(bolts.a$1.getActivity(view))) {
                                        dialog.show();
                                    }
                                }
                            } else if (accessPoint.status.equals(AP_STATUS.DATABASE_PASSWORDAVALIABLE)
                                    || accessPoint.status.equals(AP_STATUS.FREE)
                                    || accessPoint.status.equals(AP_STATUS.CONNECTED)
                                    || accessPoint.status.equals(AP_STATUS.CONNECTING)) {
                                // The four listed statuses open FreeWifiConnectDialog with the
                                // request's accessPoint and presenter; CONNECT_FAILED or any other
                                // status does nothing on tap.
                                FreeWifiConnectDialog.ConnectRequest builder = new FreeWifiConnectDialog.ConnectRequest(accessPoint);
                                builder.presenter = new FreeWifiConnectDialog.PresenterRef(listPresenter);
                                Activity activity = bolts.a$1.getActivity(view);
                                new FreeWifiConnectDialog(activity, builder.accessPoint, builder.presenter).show();
                            }
                        }
                    }
                });
            }
        }
        if (items.get(position).type == AD_TYPE) {
            // With a load at time t, a bind at t+30 s keeps the current ad, and a bind at t+61 s
            // starts a new request.
            if (System.currentTimeMillis() - adLastLoadTime > 60 * 1000) {
                // The parent is only used if adItemView has not been inflated yet.
                loadAdView((ViewGroup) holder.itemView.getParent());
            }
        }
    }
    
    /**
     * Plain holder around the shared adItemView; binding an ad row only decides whether to reload.
     */
    static final class AdViewHolder extends RecyclerView.ViewHolder {

        public AdViewHolder(View itemView) {
            super(itemView);
        }
    }
    
    /** 每个Item的相关控件,若有控件可在此声明,以供onBindViewHolder直接调用 */
    public final class AccessPointViewHolder extends RecyclerView.ViewHolder {
        // Item各个控件声明
        TextView ssidView;
        ImageView signalIcon;
        // 连接图标
        ImageView keyIcon;
        ProgressBar connectingBar;
        
        /**
         * Looks up the child views once, so binds set them directly without searching the tree.
         */
        AccessPointViewHolder(View itemView) {
            super(itemView);
            ssidView = (TextView) itemView.findViewById(R.id.access_point_recyclerview_item_ssid);
            signalIcon = (ImageView) itemView.findViewById(R.id.access_point_recyclerview_item_signal_icon);
            itemView.findViewById(R.id.list_item_divider_line);
            keyIcon = (ImageView) itemView.findViewById(R.id.circle_head);
            connectingBar = (ProgressBar) itemView.findViewById(R.id.connecting_bar);
        }
    }
    
    /**
     * Returns the row's stored type; the default 0 is the access point type.
     */
    @Override
    public int getItemViewType(int position) {
        int result = 0;
        if (!bolts.a$1.isEmpty(items)) {
            result = items.get(position).type;
        }
        return result;
    }
    
    /** 从datas中获取所有Item的数量. */
    @Override
    public int getItemCount() {
        // Before setAccessPoints gets a list, items is null and the list shows no rows.
        return items == null ? 0 : items.size();
    }
    
    /**
     * Rebuilds items in the order given, reusing the same list instance; a null argument sets
     * items to null. The ad row goes right before the first NEED_PASSWORD network. Example:
     * [FREE, NEED_PASSWORD A, NEED_PASSWORD B] gives [FREE, ad, A, B]. With no NEED_PASSWORD
     * network there is no ad row. Every ap.status must be non-null. The accessPoints field is not
     * touched, and nothing here notifies the RecyclerView.
     */
    public void setAccessPoints(List<AccessPoint> accessPoints) {
        if (accessPoints == null) {
            items = null;
        } else {
            if (items == null) {
                items = new ArrayList<WifiApType>();
            } else {
                // Clearing keeps the same list instance, so the rows are rebuilt in place.
                items.clear();
            }
            // Counts the NEED_PASSWORD networks seen so far. The ad is added only while the count
            // is 0, so there is at most one ad row.
            int atvCount = 0;
            for (AccessPoint ap : accessPoints) {
                WifiApType wifiAdItem = new WifiApType();
                if (ap.status.equals(AP_STATUS.NEED_PASSWORD)) {
                    if (atvCount == 0) {
                        WifiApType adItem = new WifiApType();
                        adItem.type = AD_TYPE;
                        adItem.accessPoint = null;
                        items.add(adItem);
                    }
                    wifiAdItem.type = 0;
                    wifiAdItem.accessPoint = ap;
                    items.add(wifiAdItem);
                    atvCount++;
                } else {
                    wifiAdItem.type = 0;
                    wifiAdItem.accessPoint = ap;
                    items.add(wifiAdItem);
                }
            }
        }
    }

}
