package com.pelvania.app.db;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * A stored password for one access point, keyed by BSSID together with its password source.
 */
public class InternetAccessPoint implements Serializable{


	@DatabaseField(id = true)
	public String id;

	@DatabaseField
	public String bssid;

	@DatabaseField
	public String password;

	@DatabaseField
	public int sid;

	/**
	 * Values match the Verify codes below.
	 */
	@DatabaseField
	/*0 尚未被验证，1 密码验证正确， 2 密码验证错误*/
	public int verify;

	@DatabaseField
	public String iconUrl;

	@DatabaseField
	public boolean oneselfIcon;

	/**
	 * No-arg constructor for ORMLite to use when it loads rows.
	 */
	InternetAccessPoint(){}

	public InternetAccessPoint(String bssid, String password, int sid, int verify, String iconUrl, boolean oneselfIcon){
		// For BSSID "x" and sid 3 the id is "x|3", so each source gets its own row per access
		// point.
		this.id = bssid + '|' + sid;
		this.bssid = bssid;
		this.password = password;
		this.sid = sid;
		this.verify = verify;
		this.iconUrl = iconUrl;
		this.oneselfIcon = oneselfIcon;
	}

	/**
	 * Each code is fixed per constant, so reordering the constants leaves stored sid values
	 * unchanged.
	 */
	public enum PwdSrc{
		FRIEND_1{public final int getCode(){return 1;}},
		FRIEND_2{public final int getCode(){return 2;}},
		DEFAULT{public final int getCode(){return 3;}},
		FRIEND_3{public final int getCode(){return 4;}},
		ROOT{public final int getCode(){return 5;}},
		KEEPER{public final int getCode(){return 6;}},
		TYPE{public final int getCode(){return 7;}},
		SHARE{public final int getCode(){return 8;}},
		WEAK{public final int getCode(){return 9;}};
		public abstract int getCode();
	}

	public enum Verify{
		NO_VERIFY{public final int getCode(){return 0;}},
		CORRECT{public final int getCode(){return 1;}},
		ERROR{public final int getCode(){return 2;}};
		public abstract int getCode();
	}
}
