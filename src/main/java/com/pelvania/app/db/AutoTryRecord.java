package com.pelvania.app.db;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Count of automatic connection attempts per BSSID. The BSSID is the primary key.
 */
public class AutoTryRecord implements Serializable{


    @DatabaseField(id = true)
    public String bssid;


    @DatabaseField
    public int tryCount;
}
