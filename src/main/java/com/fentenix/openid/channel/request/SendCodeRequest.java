/*
 * Asks the sendcode path to send a verify code to a phone; the handler gets arg1 32 on success and
 * 33 on failure.
 */
package com.fentenix.openid.channel.request;

public final class SendCodeRequest extends BaseRequest {

    public SendCodeRequest(int type, String phone, String appId, String userId) {
        super("sendcode", 32, 33, type);
        params.put("phone", phone);
        params.put("appid", appId);
        params.put("userid", userId);
    }
}
