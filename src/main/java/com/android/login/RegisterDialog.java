/*
 * Collects a new account and password in a dialog and sends a registration request through
 * LoginApi, with the dialog as its own callback. show() must run first, since it sets every field
 * that the click handler and the callback use.
 */
package com.android.login;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.sdk.lg.port.LoginSDKListener;
import com.android.sdk.lg.port.UserBean;

/**
 * Register form on the register layout: an account, a password and its confirmation. A success
 * saves the returned user, which then shows in the saved-account dropdown and is the current user.
 */
public class RegisterDialog implements View.OnClickListener, LoginCallback {

	private Context context;
	private AlertDialog dialog;
	private EditText accountText;
	private EditText passwdText1;
	private EditText passwdText2;

	/**
	 * The listener is taken for the game's call form; registering reports nothing to it.
	 */
	public void show(Context ctx, LoginSDKListener loginSDKListener) {
		this.context = ctx;
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout layout = (LinearLayout) inflater.inflate(ResourceUtil.getResourceId(context, "layout", "base_layout_register"), null);
		accountText = (EditText) layout.findViewById(ResourceUtil.getResourceId(context, "id", "et_register_account"));
		passwdText1 = (EditText) layout.findViewById(ResourceUtil.getResourceId(context, "id", "et_register_passwd"));
		passwdText2 = (EditText) layout.findViewById(ResourceUtil.getResourceId(context, "id", "et_register_passwd_confirm"));

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// The form is set as the window's content only after show(), so it replaces the dialog's
		// own content.
		dialog.getWindow().setContentView(layout);
		Window window = dialog.getWindow();
		// With this flag cleared, the form's text fields can open the soft keyboard.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.findViewById(ResourceUtil.getResourceId(context, "id", "register")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the account is trimmed, so a password of just spaces passes the empty check.
		String accountString = accountText.getText().toString().trim();
		String passwdString1 = passwdText1.getText().toString();
		String passwdString2 = passwdText2.getText().toString();
		// The checks run in order and only the first failure shows a message. For example, an
		// empty account hides a password mismatch.
		if ("".equals(accountString)) {
			ToastUtil.show(context, "请输入用户名");
		} else if ("".equals(passwdString1)) {
			ToastUtil.show(context, "请输入密码");
		} else if (!passwdString1.equals(passwdString2)) {
			ToastUtil.show(context, "两次输入的密码不一致");
		} else {
			LoginApi.getInstance().register(context, accountString, passwdString1, this);
		}
	}

	@Override
	public void onCompleted(String errorCode, int result, UserBean user) {
		// On failure the dialog stays open with its fields filled, so the player can retry.
		if (result == 0) {
			UserManager.saveUser(user);
			ToastUtil.show(context, "注册成功");
			dialog.dismiss();
		} else {
			ToastUtil.show(context, "注册失败，请重试");
		}
	}
}
