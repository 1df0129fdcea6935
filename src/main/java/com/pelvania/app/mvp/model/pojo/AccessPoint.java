/*
 * Wraps one Wi-Fi ScanResult with a display status and the saved passwords known for that network.
 * addSavedInfo fills savedInfos, getSavedInfo caches one entry from it and removeSavedInfo drops
 * entries by id. updateStatus derives the status from the SSIDs WifiStateManager reports, the
 * security type and savedInfos. Sorting is by signal level and equality is by BSSID.
 */
package com.pelvania.app.mvp.model.pojo;

import android.net.wifi.ScanResult;
import android.text.TextUtils;

import bolts.a$1;

import com.pelvania.app.manager.WifiStateManager;
import com.pelvania.app.utils.WifiSecurityType;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 管理扫描到的WIFI信息及扩展一些属性的类
 *
 */
public final class AccessPoint implements Cloneable, Comparable {
    /**
     *  wifi 连接状态(仅用于显示)
     */
    public static enum AP_STATUS {
        CONNECTED, // 已连接
        DATABASE_PASSWORDAVALIABLE, // 有密码
        FREE, // 免费wifi(仅用于免密码wifi)
        NEED_AUTH_CODE, // 免费需要验证码(仅用于免密码wifi)
        NEED_PASSWORD, // 需要密码
        LOCAL_CONFIG,
        CONNECTING,
        CONNECT_FAILED
    }

    public boolean enabled = true;

    // network id
    public int networkId;

    // wifi连接状态(仅用于显示)
    public AP_STATUS status = AP_STATUS.NEED_PASSWORD;
    /**
     * May be null; getSignalLevel, updateStatus and compareLevel check for that, but equals,
     * hashCode and getSignalStrength read it directly.
     */
    public ScanResult scanResult;
    public String summary;

    // 保存的WIFI信息
    public HashSet<SavedAccessPointInfo> savedInfos;
    /**
     * Cached by getSavedInfo; removeSavedInfo clears it only when it removes this same object.
     */
    public SavedAccessPointInfo savedInfo;

    public AccessPoint(ScanResult scanResult){
        this.scanResult = scanResult;
    }

    /**
     * 获取保存的密码信息，未缓存时取集合中的第一个
     *
     * @return 保存的密码信息
     */
    public final SavedAccessPointInfo getSavedInfo() {
        // HashSet iteration order is unspecified, so which entry gets cached is arbitrary.
        if (savedInfo == null && !a$1.isEmpty(savedInfos)){
            savedInfo = savedInfos.iterator().next();
        }
        return savedInfo;
    }

    /**
     * 删除本地保存的密码
     *
     * @param selectedSavedInfo 删除的密码信息
     */
    public final void removeSavedInfo(SavedAccessPointInfo selectedSavedInfo) {
        if (selectedSavedInfo != null && !a$1.isEmpty(savedInfos)){
            Iterator<SavedAccessPointInfo> iterator = savedInfos.iterator();
            // Drops every entry with a matching id, not just the first, and removes through the
            // iterator to avoid ConcurrentModificationException.
            while (iterator.hasNext()){
                SavedAccessPointInfo savedInfo = iterator.next();
                if(TextUtils.equals(savedInfo.id,selectedSavedInfo.id)){
                    iterator.remove();
                    if (savedInfo == this.savedInfo) this.savedInfo = null;
                }
            }
        }
    }

    /**
     * 添加保存的密码信息，密码为空时忽略
     * @param selectedSavedInfo 添加的密码信息
     */
    public final void addSavedInfo(SavedAccessPointInfo selectedSavedInfo) {
        if (savedInfos == null){
            savedInfos = new HashSet<>();
        }
        // SavedAccessPointInfo does not override equals, so the set keeps distinct objects that
        // share one id.
        if (selectedSavedInfo != null && !TextUtils.isEmpty(selectedSavedInfo.password)) {
            savedInfos.add(selectedSavedInfo);
        }
    }

    /**
     * A null collection does nothing and leaves savedInfos unset.
     */
    public final void addSavedInfos(Collection<SavedAccessPointInfo> selectedSavedInfos) {
        if (selectedSavedInfos != null){
            for (SavedAccessPointInfo savedInfo : selectedSavedInfos){
                addSavedInfo(savedInfo);
            }
        }
    }

    /**
     * 获取信号等级
     *
     * @return 信号等级，没有扫描结果时为Integer.MIN_VALUE
     */
    public final int getSignalLevel() {
        if (scanResult == null)
            return Integer.MIN_VALUE;
        return a$1.getSignalLevel(scanResult.level);
    }

    /**
     * Has no null guard, unlike getSignalLevel, so scanResult must be set.
     */
    public final int getSignalStrength() {
        return a$1.getSignalBucket(scanResult.level);
    }

    /**
     * Keeps the old status when scanResult is null. The first match wins, so an open network that
     * is also the last failed SSID shows CONNECT_FAILED, not FREE.
     */
    public final void updateStatus() {
        if (scanResult != null){
            // Holds the SSID despite its name, so all three comparisons below are by SSID.
            final String bssid = scanResult.SSID;
            WifiStateManager.getInstance();
            final String currentAp = WifiStateManager.getCurrentSsid();
            final String failAp = WifiStateManager.getInstance().getLastFailedSsid();
            final String connectingAp = WifiStateManager.getInstance().getConnectingSsid();
            if (TextUtils.equals(bssid, currentAp))
                status = AP_STATUS.CONNECTED;
            else if (TextUtils.equals(bssid, connectingAp))
                status = AP_STATUS.CONNECTING;
            else if (TextUtils.equals(bssid, failAp))
                status = AP_STATUS.CONNECT_FAILED;
            else if (a$1.getSecurityType(scanResult.capabilities) == WifiSecurityType.NONE)
                status = AP_STATUS.FREE;
            else if (!a$1.isEmpty(savedInfos))
                status = AP_STATUS.DATABASE_PASSWORDAVALIABLE;
            else
                status = AP_STATUS.NEED_PASSWORD;
        }
    }

    /**
     * The cast is unchecked, so a non-AccessPoint argument throws ClassCastException.
     */
    @Override
    public final int compareTo(Object another) {
        return compareLevel((AccessPoint) another);
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof AccessPoint))
            return false;
        // Two points are equal when they stand for the same BSSID, the key the list keeps them by.
        return TextUtils.equals(scanResult.BSSID, ((AccessPoint) other).scanResult.BSSID);
    }

    /**
     * String.valueOf maps a null BSSID to "null", which matches equals, where two null BSSIDs
     * count as equal.
     */
    @Override
    public final int hashCode() {
        return String.valueOf(scanResult.BSSID).hashCode();
    }

    /**
     * Sorts by descending level: with this at -50 and another at -70, the result is -70 - (-50) =
     * -20, so this sorts first. A null argument returns 1.
     */
    public final int compareLevel(AccessPoint another) {
        if (another == null)
            return 1;
        if (scanResult == null)
            return -1;
        return another.scanResult.level - scanResult.level;
    }

    /**
     * Shallow copy: the clone shares scanResult and the savedInfos set with the original.
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
