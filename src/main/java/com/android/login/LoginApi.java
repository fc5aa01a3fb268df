/*
 * Each public call builds a UserBean and hands request a path, a fixed error code and alternating
 * name/value strings. request reads the server URL and the session values on the caller's thread
 * and shows the loading dialog. A worker thread then form-encodes the body, sends it through post
 * and parses the JSON reply into the user. The outcome goes back through mainHandler, which closes
 * the loading dialog before calling back.
 */
package com.android.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.sdk.lg.port.UserBean;
import com.android.sdk.lg.util.LodingDialogUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends account requests to the server named by the login_server_url string, off the main thread,
 * with the session values of SessionConfig. The answer reaches the callback on the main thread,
 * with the request's error code: "25" code request, "26" bind, "27" change password, "28" register.
 */
public class LoginApi {
	/**
	 * One shared instance; every request also shares mainHandler.
	 */
	private static final LoginApi instance = new LoginApi();
	/**
	 * Bound to the main Looper, so callbacks posted from worker threads run on the UI thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static LoginApi getInstance() {
		return instance;
	}

	public void sendAuthCode(Context context, String phone, LoginCallback callback) {
		// Account and password are empty here; only the mobile is filled, so the callback's user
		// carries the phone the code went to.
		UserBean user = new UserBean("", "");
		user.setMobile(phone);
		request(context, "sendcode", "25", user, callback, "phone", phone);
	}

	public void bindPhone(Context context, String account, String passwd, String phone, String code, LoginCallback callback) {
		request(context, "bind", "26", new UserBean(account, passwd), callback,
				"account", account, "passwd", passwd, "phone", phone, "code", code);
	}

	public void changePassword(Context context, String account, String oldPasswd, String newPasswd, LoginCallback callback) {
		// The user is built with the new password, so the callback's user holds it whatever the
		// result.
		request(context, "changepwd", "27", new UserBean(account, newPasswd), callback,
				"account", account, "oldpasswd", oldPasswd, "newpasswd", newPasswd);
	}

	public void register(Context context, String account, String passwd, LoginCallback callback) {
		request(context, "register", "28", new UserBean(account, passwd), callback,
				"account", account, "passwd", passwd);
	}

	/**
	 * Posts the name/value pairs; a reply with code 0 fills the user's id and mobile. Any failure,
	 * the network's included, gives a non-zero result and the user as it was sent.
	 */
	private void request(Context context, final String path, final String errorCode, final UserBean user,
			final LoginCallback callback, final String... params) {
		// Resolved on the calling thread: the login_server_url string with the path appended
		// directly, with no separator added.
		final String url = context.getString(ResourceUtil.getResourceId(context, "string", "login_server_url")) + path;
		// Read now, on the calling thread, so the values sent are those set before this call even
		// if SessionConfig changes while the worker runs.
		final String[] session = {"appid", SessionConfig.getAppId(), "channelid", SessionConfig.getChannelId(),
				"token", SessionConfig.getToken()};
		// Shown before the worker starts and dismissed only in the main-thread callback below, so
		// request is called from the main thread.
		LodingDialogUtil.show(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				int result;
				try {
					StringBuilder body = new StringBuilder();
					// Session pairs come first, then the caller's, all in one body; e.g.
					// sendAuthCode gives appid=…&channelid=…&token=…&phone=13800138000.
					for (String[] pairs : new String[][] {session, params}) {
						// Names and values alternate; an odd count makes pairs[i + 1] throw, which
						// the catch turns into result -1.
						for (int i = 0; i < pairs.length; i += 2) {
							// Only values are URL-encoded; names go in as given. The & is left out
							// before the very first pair only.
							body.append(body.length() == 0 ? "" : "&").append(pairs[i]).append('=')
									.append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
						}
					}
					// An HTTP error status, a timeout or a reply that is not a JSON object throws
					// here and ends in -1.
					JSONObject reply = new JSONObject(post(url, body.toString()));
					// A missing or non-integer code also throws, giving -1.
					result = reply.getInt("code");
					if (result == 0) {
						// Fields missing from the reply keep what the user already had, e.g. the
						// phone set by sendAuthCode.
						user.setUserid(reply.optString("userid", user.getUserid()));
						user.setMobile(reply.optString("mobile", user.getMobile()));
					}
				} catch (Exception e) {
					Logger.log(path + " failed: " + e);
					// -1 marks any local failure; server codes pass through unchanged, so callers
					// test only for 0.
					result = -1;
				}
				// Copied into a final local so the anonymous Runnable can capture it.
				final int outcome = result;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Null only if no loading dialog was ever shown; otherwise it is the
						// latest one LodingDialogUtil showed.
						if (LodingDialogUtil.getDialog() != null) {
							LodingDialogUtil.getDialog().dismiss();
						}
						// errorCode is the fixed code of the request kind; the server's own code
						// arrives as outcome.
						callback.onCompleted(errorCode, outcome, user);
					}
				});
			}
		}).start();
	}

	/**
	 * Writes the form body, then reads the whole reply as UTF-8 text. Each timeout is 10000 ms, so
	 * a silent server fails after about ten seconds per phase.
	 */
	private static String post(String url, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		// Lets getOutputStream send a body; HttpURLConnection then uses POST.
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = connection.getOutputStream();
		// Closing the stream ends the body before the reply is read.
		out.write(body.getBytes("UTF-8"));
		out.close();
		// Throws for an error status, which request turns into -1.
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[1024];
		// Copies 1024-byte chunks until read returns -1 at the end of the stream.
		for (int n; (n = in.read(chunk)) > 0;) {
			buffer.write(chunk, 0, n);
		}
		in.close();
		connection.disconnect();
		return buffer.toString("UTF-8");
	}
}
