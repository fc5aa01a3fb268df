/*
 * Static holder for the session token, app id and channel id, shared across the process. Each
 * starts as an empty string. The setters store any value unchecked, including null.
 */
package com.android.login;

public class SessionConfig {
	
	private static String token = "";

	private static String appId = "";
	
	private static String channelId = "";

	public static String getToken() {
		return token;
	}

	public static void setToken(String token) {
		SessionConfig.token = token;
	}

	public static String getAppId() {
		return appId;
	}

	public static void setAppId(String appId) {
		SessionConfig.appId = appId;
	}

	public static String getChannelId() {
		return channelId;
	}
	
	public static void setChannelId(String channelId) {
		SessionConfig.channelId = channelId;
	}
}
