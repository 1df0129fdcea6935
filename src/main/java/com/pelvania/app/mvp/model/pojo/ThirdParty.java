/*
 * Serializable third-party account record: code, id, name, icon and creation time, plus private
 * fields with no accessors.
 */
package com.pelvania.app.mvp.model.pojo;

import java.io.Serializable;

public class ThirdParty implements Serializable{

    public Integer thirdPartyCode;
    public String thirdPartyId;
    private String uid;
    public String  name;
    public String icon;
    private String gender;
    private String email;
    public Long createTime;
    private String tpid;


}
