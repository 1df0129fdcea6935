/*
 * Sorts access points into status groups, and then by signal within a group. The order is
 * CONNECTING, CONNECTED, CONNECT_FAILED, any other status, FREE, and NEED_PASSWORD last. Example:
 * a FREE and a NEED_PASSWORD network give -1 at the NEED_PASSWORD test, so FREE comes first.
 */
package com.pelvania.app.mvp.presenter.adapter;

import com.pelvania.app.mvp.model.pojo.AccessPoint;
import com.pelvania.app.mvp.model.pojo.AccessPoint.AP_STATUS;

import java.util.Comparator;

public final class AccessPointComparator implements Comparator<AccessPoint> {
    
    /** 按照登陆状态、加密类型和强度排序 */
    @Override
    public int compare(AccessPoint o1, AccessPoint o2) {
        // Each pair of tests returns as soon as exactly one side is in the group, so earlier
        // groups win. A null status equals none of the constants and falls in the other-status
        // group.
        int ret = 0;
        
        if (AP_STATUS.CONNECTING.equals(o1.status) && !AP_STATUS.CONNECTING.equals(o2.status)) {
            return -1;
        } else if (AP_STATUS.CONNECTING.equals(o2.status) && !AP_STATUS.CONNECTING.equals(o1.status)) {
            return 1;
        } else if (AP_STATUS.CONNECTED.equals(o1.status) && !AP_STATUS.CONNECTED.equals(o2.status)) {
            return -1;
        } else if (AP_STATUS.CONNECTED.equals(o2.status) && !AP_STATUS.CONNECTED.equals(o1.status)) {
            return 1;
        } else if (AP_STATUS.CONNECT_FAILED.equals(o1.status) && !AP_STATUS.CONNECT_FAILED.equals(o2.status)) {
            return -1;
        } else if (AP_STATUS.CONNECT_FAILED.equals(o2.status) && !AP_STATUS.CONNECT_FAILED.equals(o1.status)) {
            return 1;
        } else if (AP_STATUS.NEED_PASSWORD.equals(o1.status) && !AP_STATUS.NEED_PASSWORD.equals(o2.status)) {
            return 1;
        } else if (AP_STATUS.NEED_PASSWORD.equals(o2.status) && !AP_STATUS.NEED_PASSWORD.equals(o1.status)) {
            return -1;
        } else if (AP_STATUS.FREE.equals(o1.status) && !AP_STATUS.FREE.equals(o2.status)) {
            return 1;
        } else if (AP_STATUS.FREE.equals(o2.status) && !AP_STATUS.FREE.equals(o1.status)) {
            return -1;
        } else {
            // Only when both items fall in the same group does compareLevel decide the order.
            ret = o1.compareLevel(o2);
        }
        
        return ret;
    }
}
