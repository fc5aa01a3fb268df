/*
 * sendRequest resolves the URL on the calling thread, then a worker thread form-encodes the
 * request's params through post, sends them and reads the reply's code into a ResponseMessage. Any
 * exception on the way becomes a ResponseMessage with code "-1". The code then selects the
 * request's successCode or failureCode as arg1, and the caller's handler decides which thread the
 * answer lands on.
 */
package com.fentenix.openid.channel.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.fentenix.openid.channel.request.BaseRequest;
import com.fentenix.openid.channel.response.ResponseMessage;
import com.fentenix.openid.channel.util.ResourceUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts requests to the server named by the ipay_openid_server_url string, off the main thread.
 * The handler gets a Message whose obj is the ResponseMessage and whose arg1 is the request's
 * success or failure code; a network failure is a failure with header code "-1".
 */
public final class RequestManager {
    private static final RequestManager instance = new RequestManager();

    public static RequestManager getInstance() {
        return instance;
    }

    /**
     * NO_WRAP keeps the Base64 text on one line so it fits a single form value; the bytes come
     * from the platform default charset.
     */
    public static String encodePassword(String password) {
        return Base64.encodeToString(password.getBytes(), Base64.NO_WRAP);
    }

    public void sendRequest(Context context, final BaseRequest request, final Handler handler) {
        // The path is appended with no separator added.
        final String url = ResourceUtil.getString(context, "ipay_openid_server_url") + request.path;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseMessage response;
                try {
                    JSONObject reply = new JSONObject(post(url, request.params));
                    // The code is kept as a string; a missing code throws and lands in the catch.
                    response = new ResponseMessage(reply.getString("code"));
                } catch (Exception e) {
                    response = new ResponseMessage("-1");
                }
                Message message = handler.obtainMessage();
                message.obj = response;
                // Only the exact string "0" counts as success; e.g. a SendCodeRequest gets arg1 32
                // on "0" and 33 on any other code, "-1" included.
                message.arg1 = "0".equals(response.getHeader().code) ? request.successCode : request.failureCode;
                // obtainMessage ties the message to handler, so the answer runs on that handler's
                // thread.
                handler.sendMessage(message);
            }
        }).start();
    }

    private static String post(String url, Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        // Follows the map's order; BaseRequest's LinkedHashMap puts type first, then the
        // subclass's fields in put order.
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.append(body.length() == 0 ? "" : "&").append(param.getKey()).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // Lets the body be written; HttpURLConnection then sends POST.
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        // Throws on an error status, which ends in code "-1".
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        connection.disconnect();
        return buffer.toString("UTF-8");
    }
}
