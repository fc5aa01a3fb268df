package com.android.login;

import com.android.sdk.lg.port.UserBean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Saved accounts, kept in memory in saving order and keyed by account name; the last saved one is
 * the current user.
 */
public class UserManager {
	private static final Map<String, UserBean> accounts = new LinkedHashMap<String, UserBean>();
	private static String currentAccount;

	public static void saveUser(UserBean user) {
		accounts.put(user.getAccount(), user);
		currentAccount = user.getAccount();
	}

	public static UserBean getCurrentUser() {
		return currentAccount == null ? null : accounts.get(currentAccount);
	}

	public static Map<String, UserBean> getAccounts() {
		return accounts;
	}

	public static UserBean getUser(String account) {
		return accounts.get(account);
	}

	public static void removeUser(String account) {
		accounts.remove(account);
	}
}
