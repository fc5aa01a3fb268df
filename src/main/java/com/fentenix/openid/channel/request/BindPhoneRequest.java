package com.fentenix.openid.channel.request;

public final class BindPhoneRequest extends BaseRequest {

    /** The password comes encoded by RequestManager.encodePassword; empty means none was asked. */
    public BindPhoneRequest(int type, String userId, String password, String phone, String code) {
        super("openid/bind", 20, 21, type);
        params.put("userid", userId);
        params.put("password", password);
        params.put("phone", phone);
        params.put("code", code);
    }
}
