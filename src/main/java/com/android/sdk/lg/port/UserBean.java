/*
 * Holds one account. Account and password are fixed at construction, while userid and mobile start
 * empty and are filled later, as LoginApi does from a server reply.
 */
package com.android.sdk.lg.port;

public class UserBean {
	private final String account;
	private final String passwd;
	private String userid = "";
	private String mobile = "";

	public UserBean(String account, String passwd) {
		this.account = account;
		this.passwd = passwd;
	}

	public String getAccount() {
		return account;
	}

	public String getPasswd() {
		return passwd;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
