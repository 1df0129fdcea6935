package com.pelvania.app.db;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * A password record for an access point with its verification result. The sent flag starts false.
 */
public class VerifiedAccessPoint implements Serializable{

	@DatabaseField(id = true)
	public String id;

	@DatabaseField
	public String bssid;

	@DatabaseField
	public String ssid;

	@DatabaseField
	public String password;

	@DatabaseField
	public int sid;

	/*0 尚未被验证，1 密码验证正确， 2 密码验证错误*/
	@DatabaseField
	public int verify;

	@DatabaseField
	public String iconUrl;

	@DatabaseField
	public boolean oneselfIcon;

	@DatabaseField
	public boolean sent = false;

	/**
	 * No-arg constructor for ORMLite to use when it loads rows.
	 */
	VerifiedAccessPoint(){}

	public VerifiedAccessPoint(String bssid, String ssid, String password, int sid, int verify, String iconUrl, boolean oneselfIcon){
		// Same id format as InternetAccessPoint: the BSSID, '|', then the source code.
		this.id = bssid + '|' + sid;
		this.bssid = bssid;
		this.password = password;
		this.sid = sid;
		this.verify = verify;
		this.ssid = ssid;
		this.iconUrl = iconUrl;
		this.oneselfIcon = oneselfIcon;
	}
}
