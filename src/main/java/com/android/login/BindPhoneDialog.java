/*
 * Bind-phone dialog that collects a phone number and a verification code. It requests the code
 * through LoginApi while a 60-second countdown runs on the request button, then submits the
 * binding with the stored current user's account and password. Server replies go to BindCallback,
 * which reads this object's context, dialog and listener fields. Countdown events reach the button
 * through CountDownUiListener. show must run before any click, since onClick reads the inputs and
 * context that show sets.
 */
package com.android.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sdk.lg.port.LoginSDKListener;
import com.android.sdk.lg.port.UserBean;

public class BindPhoneDialog implements View.OnClickListener {
	private EditText phoneInput;
	private EditText codeInput;
	/**
	 * Package-visible so CountDownUiListener can change its text and color.
	 */
	TextView authCodeButton;
	Context context = null;
	AlertDialog dialog = null;
	/**
	 * Package-visible, like context and dialog, so BindCallback can close the dialog and report
	 * success.
	 */
	LoginSDKListener listener;

	public void show(Context context, LoginSDKListener loginListener) {
		Logger.log("show bind mobile dialog");
		this.context = context;
		this.listener = loginListener;
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				ResourceUtil.getResourceId(context, "layout",
						"base_layout_bind_phone"), null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		// However the dialog closes, its countdown listener is removed so the singleton lets it go.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				CountDownManager.getInstance().removeListener(countDownListener);
			}
		});
		dialog.show();
		dialog.getWindow().setContentView(layout);
		Window window = dialog.getWindow();
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for the EditTexts placed in
		// this custom-content AlertDialog.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		View dismissBtn = window.findViewById(ResourceUtil.getResourceId(context,
				"id", "tv_dismiss"));
		phoneInput = (EditText) window.findViewById(ResourceUtil.getResourceId(context,
				"id", "et_bind_phone"));
		codeInput = (EditText) window.findViewById(ResourceUtil.getResourceId(context, "id",
				"et_auth_code"));
		authCodeButton = (TextView) window.findViewById(ResourceUtil.getResourceId(context,
				"id", "tv_get_auth_code"));
		View bindPhoneBtn = window.findViewById(ResourceUtil.getResourceId(
				context, "id", "tv_bind_phone"));
		dismissBtn.setOnClickListener(this);
		authCodeButton.setOnClickListener(this);
		bindPhoneBtn.setOnClickListener(this);
	}

	/**
	 * Field initializers run at construction, so callback and countDownListener exist before show.
	 * The dismiss listener therefore removes the same countdown listener instance that was added.
	 */
	private LoginCallback callback = new BindCallback(this);

	private CountDownListener countDownListener = new CountDownUiListener(this);

	@Override
	public void onClick(View view) {
		int id = view.getId();
		String phone = phoneInput.getText().toString().trim();
		String code = codeInput.getText().toString().trim();
		if (ResourceUtil.getResourceId(context, "id", "tv_get_auth_code") == id) {
			if (!TextUtils.isEmpty(phone) && PhoneValidator.isValid(phone)) {
				// While the shared countdown is running, further taps on the code button do
				// nothing, so no second request is sent from here until it stops.
				if (!CountDownManager.getInstance().isRunning()) {
					CountDownManager.getInstance().addListener(countDownListener);
					// The listener is added before start, so it is registered when the start
					// message that start posts is handled.
					CountDownManager.getInstance().start(60);
					LoginApi.getInstance().sendAuthCode(context, phone, callback);
				}
			} else {
				ToastUtil.show(context, "手机号格式不正确");
			}
		} else if (ResourceUtil.getResourceId(context, "id", "tv_bind_phone") == id) {
			if (!TextUtils.isEmpty(phone) && PhoneValidator.isValid(phone)) {
				if (TextUtils.isEmpty(code)) {
					ToastUtil.show(context, "验证码不正确");
				} else {
					// bind
					UserBean user = UserManager.getCurrentUser();
					if(user!=null){
						String account = user.getAccount();
						String passwd = user.getPasswd();
						// With no current user, no request is sent and only a toast is shown.
						LoginApi.getInstance().bindPhone(context,account,passwd,phone,code, callback);
					}else{
						ToastUtil.show(context, "没有匹配的账号信息");
					}
					
				}
			} else {
				ToastUtil.show(context, "手机号格式不正确");
			}
		} else if (ResourceUtil.getResourceId(context, "id", "tv_dismiss") == id) {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			if (listener != null) {
				// A user close reports -1, while BindCallback reports the server result on
				// success.
				listener.onBindMobileCompleted(-1);
			}
		}
	}
}
