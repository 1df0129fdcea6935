package com.pelvania.app.db;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Timestamped received and sent totals per package, tagged with an action code. Every column
 * except id must be non-null.
 */
public class TrafficInfo implements Serializable{

    @DatabaseField(id = true)
    public String id;

    @DatabaseField(canBeNull = false)
    public long time;

    @DatabaseField(canBeNull = false)
    public long receive;
    
    @DatabaseField(canBeNull = false)
    public long send;
    
    @DatabaseField(canBeNull = false)
    public String applicationPackageName;
    
    @DatabaseField(canBeNull = false)
    public Integer action;
}
