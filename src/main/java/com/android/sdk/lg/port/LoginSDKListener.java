package com.android.sdk.lg.port;

/**
 * The game's listener: 0 when a phone was bound, -1 when the bind dialog was dismissed.
 */
public interface LoginSDKListener {
	void onBindMobileCompleted(int result);
}
