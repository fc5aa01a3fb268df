package com.android.login;

import com.android.sdk.lg.port.UserBean;

/**
 * Gets the outcome of a LoginApi request on the main thread: errorCode names the request, result
 * is 0 on success, and user is never null.
 */
public interface LoginCallback {
	void onCompleted(String errorCode, int result, UserBean user);
}
