package com.pelvania.app.db;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Received and sent totals per date and per package. Every column except id must be non-null.
 */
public class TrafficDateInfo implements Serializable, Cloneable{

    @DatabaseField(id = true)
    public String id;

    @DatabaseField(canBeNull = false)
    public String date;

    @DatabaseField(canBeNull = false)
    public long receive;

    @DatabaseField(canBeNull = false)
    public long send;

    @DatabaseField(canBeNull = false)
    public String applicationPackageName;
    
}
