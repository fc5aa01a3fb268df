package com.fentenix.openid.channel.response;

/**
 * A server reply; its header's code is "0" on success.
 */
public final class ResponseMessage {
    private final Header header = new Header();

    public ResponseMessage(String code) {
        header.code = code;
    }

    public Header getHeader() {
        return header;
    }

    public static final class Header {
        public String code;
    }
}
