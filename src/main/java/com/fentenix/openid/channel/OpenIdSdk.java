package com.fentenix.openid.channel;

import com.fentenix.openid.channel.core.AccountInfo;

/**
 * What the game hands the SDK: its app id and the logged-in account.
 */
public final class OpenIdSdk {
    public static String appId = "";
    private static final OpenIdSdk instance = new OpenIdSdk();
    private AccountInfo accountInfo;

    public static OpenIdSdk getInstance() {
        return instance;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }
}
