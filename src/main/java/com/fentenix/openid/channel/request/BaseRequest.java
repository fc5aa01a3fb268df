package com.fentenix.openid.channel.request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request's path on the server, its form fields, and the arg1 codes that its success and its
 * failure reach the handler with.
 */
public abstract class BaseRequest {
    public final String path;
    public final int successCode;
    public final int failureCode;
    public final Map<String, String> params = new LinkedHashMap<String, String>();

    protected BaseRequest(String path, int successCode, int failureCode, int type) {
        this.path = path;
        this.successCode = successCode;
        this.failureCode = failureCode;
        params.put("type", String.valueOf(type));
    }
}
