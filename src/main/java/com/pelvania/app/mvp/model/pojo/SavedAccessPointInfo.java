/*
 * ORMLite-mapped, Serializable record of one saved network password, keyed by an id built from
 * BSSID and sid. It is built from raw values or copied from an InternetAccessPoint, and nests the
 * PwdSrc codes and the Verify states.
 */
package com.pelvania.app.mvp.model.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.pelvania.app.db.InternetAccessPoint;

import java.io.Serializable;

public class SavedAccessPointInfo implements Serializable{
    /**
     * Primary key. The public constructor sets it to bssid + "|" + sid, so "00:11:22:33:44:55"
     * with sid 2 gives "00:11:22:33:44:55|2"; a null bssid yields "null|2".
     */
    @DatabaseField(id = true)
    public String id;
    @DatabaseField
    public String BSSID;
    @DatabaseField
    public String password;
    @DatabaseField
    public int sid;
    @DatabaseField
    public int verify;
    @DatabaseField
    public String iconUrl;
    @DatabaseField
    public boolean oneselfIcon;

    /**
     * No-arg constructor for ORMLite, which builds rows by reflection and then sets the fields;
     * until then every field keeps its default.
     */
    SavedAccessPointInfo(){}

    public SavedAccessPointInfo(String bssid, String password, int sid, int verify, String iconUrl, boolean oneselfIcon){
        this.id = bssid + "|" + sid;
        this.BSSID = bssid;
        this.password = password;
        this.sid = sid;
        this.verify = verify;
        this.iconUrl = iconUrl;
        this.oneselfIcon = oneselfIcon;
    }

    /**
     * Copies the six fields through the main constructor, so the id is derived the same way; a
     * null argument throws NullPointerException.
     */
    public SavedAccessPointInfo(InternetAccessPoint internetAccessPoint){
        this(internetAccessPoint.bssid,
                internetAccessPoint.password,
                internetAccessPoint.sid,
                internetAccessPoint.verify,
                internetAccessPoint.iconUrl,
                internetAccessPoint.oneselfIcon);
    }

    /**
     * Each constant returns a fixed code from 1 to 9. The codes are written out explicitly, so
     * reordering the constants does not change them.
     */
    public static enum PwdSrc {

        FRIEND_1 {
            @Override
            public int getCode() {
                return 1;
            }
        },FRIEND_2 {
            @Override
            public int getCode() {
                return 2;
            }
        },DEFAULT {
            @Override
            public int getCode() {
                return 3;
            }
        },FRIEND_3 {
            @Override
            public int getCode() {
                return 4;
            }
        },ROOT {
            @Override
            public int getCode() {
                return 5;
            }
        },KEEPER {
            @Override
            public int getCode() {
                return 6;
            }
        },TYPE {
            @Override
            public int getCode() {
                return 7;
            }
        },SHARE {
            @Override
            public int getCode() {
                return 8;
            }
        },WEAK {
            @Override
            public int getCode() {
                return 9;
            }
        };

        // 得到params
        public abstract int getCode();

    }

    public static enum Verify {

        NO_VERIFY,
        CORRECT,
        ERROR

    }
}
