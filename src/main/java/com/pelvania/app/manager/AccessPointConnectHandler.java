package com.pelvania.app.manager;

import android.text.TextUtils;

import com.pelvania.app.db.InternetAccessPoint;
import com.pelvania.app.db.VerifiedAccessPoint;
import com.pelvania.app.mvp.model.pojo.AccessPoint;
import com.pelvania.app.mvp.model.pojo.SavedAccessPointInfo;
import com.pelvania.app.utils.ThreadPool;
import com.pelvania.networklib.WiFiConnectResult;
import com.pelvania.networklib.WifiConnector;

/**
 * Handles one access point's connection result: stores how a tried password turned out and drops a
 * saved password that failed.
 */
public class AccessPointConnectHandler implements WifiConnector.ConnectCallback{

    private AccessPoint accessPoint;

    public  AccessPointConnectHandler(final AccessPoint accessPoint){
        this.accessPoint = accessPoint;
    }

    @Override
    public void onConnectResult(WiFiConnectResult wiFiConnectResult) {
        final WiFiConnectResult.Result code = wiFiConnectResult.result;
        // An ERROR result changes nothing.
        if(WiFiConnectResult.Result.ERROR.equals(code)){
            return;
        }
        // For LOCAL_CONFIG points only a FAILED result does anything, and no password record is
        // written.
        if(AccessPoint.AP_STATUS.LOCAL_CONFIG.equals(this.accessPoint.status)){
            if(WiFiConnectResult.Result.FAILED.equals(code)){
                bolts.a$1.forgetNetwork(this.accessPoint.scanResult.SSID);
            }

        }else{

            final String bssid = this.accessPoint.scanResult.BSSID;
            final String ssid = this.accessPoint.scanResult.SSID;
            final String iconUrl = this.accessPoint.summary;
            // Stays empty when there is no saved info, which skips the saving below.
            String pwd = "";
            if(this.accessPoint.getSavedInfo() != null){
                pwd = this.accessPoint.getSavedInfo().password;
            }
            if(!TextUtils.isEmpty(pwd)){
                int pwdSource = SavedAccessPointInfo.PwdSrc.DEFAULT.getCode();
                int verifyed = InternetAccessPoint.Verify.ERROR.getCode();
                boolean oneself = this.accessPoint.enabled;
                if(this.accessPoint.getSavedInfo() != null){
                    pwdSource = this.accessPoint.getSavedInfo().sid;
                }
                // Any result other than SUCCESS that reaches here, such as FAILED, is stored as
                // Verify.ERROR (code 2).
                if(WiFiConnectResult.Result.SUCCESS.equals(code)){
                    verifyed = InternetAccessPoint.Verify.CORRECT.getCode();
                }
                VerifiedAccessPoint addPoint = new VerifiedAccessPoint(bssid, ssid, pwd, pwdSource, verifyed, iconUrl, oneself);
                // Written on a pool thread. The record already holds the password, so clearing
                // savedInfo below does not affect it.
                ThreadPool.execute(new SavePasswordTask(pwd, addPoint));

                if(WiFiConnectResult.Result.FAILED.equals(code)){
                    // After a failure the saved password is removed and the reference cleared.
                    this.accessPoint.removeSavedInfo(this.accessPoint.getSavedInfo());
                    this.accessPoint.savedInfo = null;
                }
            }

        }
    }
}
