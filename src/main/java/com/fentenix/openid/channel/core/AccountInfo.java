/*
 * Holds the logged-in OpenID account. User id and login name are fixed at construction; the phone
 * alone can change afterwards.
 */
package com.fentenix.openid.channel.core;

public final class AccountInfo {
    private final String userId;
    private final String loginName;
    private String phone;

    public AccountInfo(String userId, String loginName, String phone) {
        this.userId = userId;
        this.loginName = loginName;
        this.phone = phone;
    }

    public String getUserId() {
        return userId;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
