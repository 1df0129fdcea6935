/*
 * Serializable entry for one user: rank, shared count, nation, icon and name.
 */
package com.pelvania.app.mvp.model.pojo;

import java.io.Serializable;

public class ContributeItem implements Serializable {
    private int    uid;
    public int     rank;//用户排名
    public int     sharePasswordNumber;//分享至云端信息总数
    public String  nation;//用户所在的国家
    public String icon;
    public String name;
}
