/*
 * Handles both buttons of the delete confirmation dialog, told apart by their tags. "delete"
 * passes the user to the popup's user listener before the account is removed, then reloads the
 * list from UserManager and closes the dialog. "cancel" only closes it. Both paths clear
 * popup.dialog, and any tap after that is ignored.
 */
package com.android.login;

import android.view.View;

import com.android.sdk.lg.port.UserBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class DeleteDialogClickListener implements View.OnClickListener {
	final String item;
	final PopupDeleteListener owner;

	DeleteDialogClickListener(PopupDeleteListener p,String i) {
		owner = p;
		item = i;
	}

	@Override
	public void onClick(View view) {
		if (owner.popup.dialog != null) {
			if (view.getTag().equals("delete")) {
				UserBean user = UserManager.getUser(item);
				if (owner.popup.userListener != null) {
					owner.popup.userListener.onUserSelected(user);
				}
				UserManager.removeUser(item);
				Map map = UserManager.getAccounts();
				List items = new ArrayList();
				items.addAll(map.keySet());
				owner.popup.setItems(items, 0);
				owner.popup.adapter.notifyDataSetChanged();
				owner.popup.dialog.cancel();
				owner.popup.dialog = null;
			}else if(view.getTag().equals("cancel")){
				owner.popup.dialog.cancel();
				owner.popup.dialog = null;
			}
		}
	}
}
