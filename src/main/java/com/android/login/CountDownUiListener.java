/*
 * Drives the bind dialog's code button from countdown events. On start it switches to the default
 * text color, and on each tick it shows the seconds left with an "s" suffix. On stop it restores
 * the red color and the request label.
 */
package com.android.login;

class CountDownUiListener implements CountDownListener{
	final BindPhoneDialog dialog;
	CountDownUiListener(BindPhoneDialog d){
		dialog = d;
	}
	@Override
	public void onStart(int second) {
		dialog.authCodeButton.setTextColor(dialog.context.getResources().getColor(
				ResourceUtil.getResourceId(dialog.context, "color", "default_et_text")));
	}
	@Override
	public void onTick(int second) {
		dialog.authCodeButton.setText(second + "s");
	}
	@Override
	public void onStop() {
		dialog.authCodeButton.setTextColor(dialog.context.getResources().getColor(
				ResourceUtil.getResourceId(dialog.context, "color",
						"default_button_red")));
		dialog.authCodeButton.setText("获取验证码");
	}
}
