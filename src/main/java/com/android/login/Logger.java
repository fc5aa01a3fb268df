/*
 * Writes a debug message to the Android log under the LoginSDK tag.
 */
package com.android.login;

import android.util.Log;

public class Logger {
	public static void log(String message) {
		Log.d("LoginSDK", message);
	}
}
