/*
 * Receives a user object. DeleteDialogClickListener passes the account that is about to be
 * deleted.
 */
package com.android.login;

public interface UserSelectListener {
	void onUserSelected(Object userObject);
}
