/*
 * Handles the server reply for both the code request and the binding started in BindPhoneDialog.
 * It first closes the shared loading dialog. On result 0 with errorCode "26" it saves the user,
 * shows a success toast, closes the bind dialog and reports 0 to the SDK listener. On a non-zero
 * result it shows a toast chosen by the error code.
 */
package com.android.login;

import com.android.sdk.lg.port.UserBean;
import com.android.sdk.lg.util.LodingDialogUtil;

class BindCallback implements LoginCallback{
	final BindPhoneDialog dialog;
	BindCallback(BindPhoneDialog d){
		dialog = d;
	}
	@Override
	public void onCompleted(String errorCode, int result,  UserBean user) {
		if(LodingDialogUtil.getDialog()!=null){
			LodingDialogUtil.getDialog().dismiss();
		}
		if (result==0) {
			if(errorCode!=null&&""!=errorCode){
				if(errorCode.equals("26")){
					UserManager.saveUser(user);
					ToastUtil.show(dialog.context, "绑定成功");
					if (dialog.dialog != null) {
						dialog.dialog.dismiss();
					}
					if (dialog.listener != null) {
						dialog.listener.onBindMobileCompleted(result);
					}
				}
			}	
		}else{
			if(errorCode!=null&&""!=errorCode){
				if(errorCode.equals("25")){
					ToastUtil.show(dialog.context, "验证码发送失败");
				}else if(errorCode.equals("26")){
					ToastUtil.show(dialog.context, "绑定失败，请重试");
				}
			}
		}
	}
}
