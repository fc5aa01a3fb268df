/*
 * Change-password dialog built on the registration layout. show rewrites the title, hints and main
 * button label, then wires the clicks. onClick handles four cases by view id: a dropdown of saved
 * accounts under the account field, a return to the registration dialog, a toggle that masks or
 * shows both password fields, and input checks before LoginApi.changePassword is called with the
 * given callback. The dialog sits in a static field, so only the most recently shown instance can
 * be dismissed through it. A dropdown selection arrives through onItemSelected and fills the
 * account field.
 */
package com.android.login;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sdk.lg.port.LoginSDKListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChangePasswordDialog implements View.OnClickListener,ItemSelectListener{
	
	private Context context;
	
	private LoginCallback callback;
	private LoginSDKListener listener;
	private EditText accountInput;
	/**
	 * Account map from UserManager, reloaded on each dropdown tap. Only its keys are listed, and
	 * its size bounds fillAccount.
	 */
	private Map accounts;
	/**
	 * Static, so every instance shares it. show overwrites it, and the back button dismisses
	 * whatever it currently holds.
	 */
	protected static AlertDialog dialog = null;
	
	
	
	/**
	 * 显示历史记录
	 */
	private void showAccountDropdown() {
		// Items are the map's keys in the map's iteration order, so list positions refer to this
		// snapshot only.
		List items = new ArrayList();
		items.addAll(accounts.keySet());
		// Each tap builds a new popup with its own adapter, and its delete handling goes through
		// PopupDeleteListener.
		SpinnerPopup popup = new SpinnerPopup(context);
		popup.setItems(items, 0);
		popup.setItemListener(this);
		showPopup(popup);
	}
	
	
	/**
	 * 显示下拉框
	 */
	private void showPopup(SpinnerPopup popup){
		// Matches the popup width to the account field and anchors the popup just below it.
		popup.setWidth(accountInput.getWidth());
		popup.showAsDropDown(accountInput);
	}
	
	/**
	 * 注册历史列表中选择填充账号信息
	 */
	private void fillAccount(int index,String value){
		// The value is the tapped row's text. It is written only when the index passes this check
		// and the field has been found.
		if(index>=0&&index<=accounts.size()){
			if(accountInput!=null){
				accountInput.setText(value);
			}
		}
	}

	@Override
	public void onItemSelected(int index, String item) {
		// Called by SpinnerPopup after the popup has dismissed itself, with the row position and
		// the row's tag text.
		fillAccount(index,item);
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (ResourceUtil.getResourceId(context, "id", "showMoreAccount") == id) {
			LinearLayout parent = (LinearLayout) v.getParent();
			// The account field is found again from the button's parent, and the map is reread so
			// accounts deleted in an earlier popup no longer appear.
			accountInput = (EditText) parent.findViewById(ResourceUtil.getResourceId(context, "id", "et_register_account"));
			accounts = UserManager.getAccounts();
			showAccountDropdown();
		} else if (ResourceUtil.getResourceId(context, "id", "registerBackToLogin") == id) {
	    	// Relies on the static dialog being the one this instance showed. The registration
	    	// dialog then opens with the same SDK listener.
	    	dialog.dismiss();
	    	new RegisterDialog().show(context, listener);
	    } else if(ResourceUtil.getResourceId(context, "id", "register_passwd_eye_1")==id || ResourceUtil.getResourceId(context, "id", "register_passwd_eye_2") == id){
	    	// Either eye resolves both password rows from its grandparent layout, so one tap
	    	// switches both fields together.
	    	LinearLayout etLayout = (LinearLayout) ((LinearLayout) v.getParent()).getParent();
	    	LinearLayout firstPasswdLayout = (LinearLayout) etLayout.findViewById(ResourceUtil.getResourceId(context, "id", "passwdLayoutFirst"));
	    	LinearLayout confirmPasswdLayout = (LinearLayout) etLayout.findViewById(ResourceUtil.getResourceId(context, "id", "passwdLayoutConfirm"));
	    	EditText passwdText1 = (EditText) firstPasswdLayout.findViewById(ResourceUtil.getResourceId(context, "id", "et_register_passwd"));
	    	EditText passwdText2 = (EditText) confirmPasswdLayout.findViewById(ResourceUtil.getResourceId(context, "id", "et_register_passwd_confirm"));
	    	TextView eye_1 = (TextView) firstPasswdLayout.findViewById(ResourceUtil.getResourceId(context, "id", "register_passwd_eye_1"));
	    	TextView eye_2 = (TextView) confirmPasswdLayout.findViewById(ResourceUtil.getResourceId(context, "id", "register_passwd_eye_2"));
	    	// The tapped eye's tag decides the new state. "open" masks both fields and sets both
	    	// tags to "close". Anything else, including no tag, unmasks them and sets "open". The
	    	// first eye gets no tag in show, so its first tap unmasks.
	    	if ("open".equals(v.getTag())) {
	    		// Masking needs the text class combined with the password variation. The plain
	    		// TYPE_CLASS_TEXT in the other branch shows the characters.
	    		passwdText1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);  
	    		passwdText2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);  
	    		eye_1.setBackgroundResource(ResourceUtil.getResourceId(context, "drawable", "z_eye_close"));
	    		eye_2.setBackgroundResource(ResourceUtil.getResourceId(context, "drawable", "z_eye_close"));
	    		eye_1.setTag("close");
	    		eye_2.setTag("close");
            } else {  
            	passwdText1.setInputType(InputType.TYPE_CLASS_TEXT);  
            	passwdText2.setInputType(InputType.TYPE_CLASS_TEXT);  
            	eye_1.setBackgroundResource(ResourceUtil.getResourceId(context, "drawable", "z_eye_open"));
	    		eye_2.setBackgroundResource(ResourceUtil.getResourceId(context, "drawable", "z_eye_open"));
	    		eye_1.setTag("open");
	    		eye_2.setTag("open");
            }  
        } else if (ResourceUtil.getResourceId(context, "id", "register") == id) {
	    	// The fields are reached from the button's parent through etLayout, so the button must
	    	// share a LinearLayout with etLayout.
	    	LinearLayout buttonParent = (LinearLayout) v.getParent();
	    	LinearLayout etLayout = (LinearLayout) buttonParent.findViewById(ResourceUtil.getResourceId(context, "id", "etLayout"));
	    	LinearLayout accountLayout = (LinearLayout) etLayout.findViewById(ResourceUtil.getResourceId(context, "id", "accountLayout"));
	    	LinearLayout firstPasswdLayout = (LinearLayout) etLayout.findViewById(ResourceUtil.getResourceId(context, "id", "passwdLayoutFirst"));
	    	LinearLayout confirmPasswdLayout = (LinearLayout) etLayout.findViewById(ResourceUtil.getResourceId(context, "id", "passwdLayoutConfirm"));
	    	EditText accountText = (EditText) accountLayout.findViewById(ResourceUtil.getResourceId(context, "id", "et_register_account"));
	    	EditText passwdText1 = (EditText) firstPasswdLayout.findViewById(ResourceUtil.getResourceId(context, "id", "et_register_passwd"));
	    	EditText passwdText2 = (EditText) confirmPasswdLayout.findViewById(ResourceUtil.getResourceId(context, "id", "et_register_passwd_confirm"));
	    	String accountString = accountText.getText().toString();
	    	String passwdString1 = passwdText1.getText().toString();
	    	String passwdString2 = passwdText2.getText().toString();
	    	// Checks run in order and stop at the first failure: empty account, empty old
	    	// password, empty new password, new length outside 6 to 8, then new equal to old.
	    	if(accountString==null || "".equals(accountString)){
	    		ToastUtil.show(context, "请输入用户名");
	    		return;
	    	}
	    	if(passwdString1==null || "".equals(passwdString1)){
	    		ToastUtil.show(context, "请输入密码");
	    		return;
	    	}
	    	if(passwdString2 == null || "".equals(passwdString2)){
	    		ToastUtil.show(context, "请确认密码");
	    	}else{
	    		// Example: a new password of 5 characters fails, 6 and 8 pass, and 9 fails. Only
	    		// the new password's length is checked.
	    		if(passwdString2.length()<6 || passwdString2.length()>8){
	    			ToastUtil.show(context, "请确认密码长度为6-8位");
	    			return;
	    		}
	    		if(passwdString1.equals(passwdString2)){
	    			ToastUtil.show(context, "新密码与旧密码相同");
	    			return;
	    		}
	    		// Sends the account, the old password and the new one. The reply goes to the
	    		// callback passed into show.
	    		LoginApi.getInstance().changePassword(context, accountString, passwdString1, passwdString2, callback);
	    	}
	    }
	}
	
	
	/**
	 * Must run before any click. It stores the context, callback and listener, then inflates the
	 * registration layout and relabels it for a password change.
	 */
	public void show(Context ctx,LoginCallback loginCallback,LoginSDKListener loginSDKListener) {
		this.context = ctx;
		this.callback = loginCallback;
		this.listener = loginSDKListener;
		
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout layout = (LinearLayout) inflater.inflate(ResourceUtil.getResourceId(context, "layout", "base_layout_register"), null);
		RelativeLayout titleLayout = (RelativeLayout) layout.findViewById(ResourceUtil.getResourceId(context, "id", "titleLayout"));
		TextView titleLabel = (TextView) titleLayout.findViewById(ResourceUtil.getResourceId(context, "id", "titleTv"));
		titleLabel.setText("修改密码");
		LinearLayout etLayout = (LinearLayout) layout.findViewById(ResourceUtil.getResourceId(context, "id", "etLayout"));
		LinearLayout accountLayout = (LinearLayout) etLayout.findViewById(ResourceUtil.getResourceId(context, "id", "accountLayout"));
		accountInput = (EditText) accountLayout.findViewById(ResourceUtil.getResourceId(context, "id", "et_register_account"));
		accountInput.setHint("输入手机号/邮箱/游戏账号");
		TextView showMoreBtn = (TextView) accountLayout.findViewById(ResourceUtil.getResourceId(context, "id", "showMoreAccount"));
		// The saved-accounts button is made visible and wired here, which is what enables the
		// dropdown branch.
		showMoreBtn.setVisibility(View.VISIBLE);
		showMoreBtn.setOnClickListener(this);
		LinearLayout passwdLayout_1 = (LinearLayout) etLayout.findViewById(ResourceUtil.getResourceId(context, "id", "passwdLayoutFirst"));
		EditText accountPasswdText1 = (EditText) passwdLayout_1.findViewById(ResourceUtil.getResourceId(context, "id", "et_register_passwd"));
		// The first password field is reused for the old password and the confirm field for the
		// new one. onClick reads them in that order.
		accountPasswdText1.setHint("请输入原密码");
		LinearLayout passwdLayout_2 = (LinearLayout) etLayout.findViewById(ResourceUtil.getResourceId(context, "id", "passwdLayoutConfirm"));
		EditText accountPasswdText2 = (EditText) passwdLayout_2.findViewById(ResourceUtil.getResourceId(context, "id", "et_register_passwd_confirm"));
		accountPasswdText2.setHint("请输入新密码");
		TextView registerbtn = (TextView) layout.findViewById(ResourceUtil.getResourceId(context, "id", "register"));
		registerbtn.setText("确认修改");
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The new dialog replaces the static reference, so any earlier instance loses its handle
		// to its own dialog.
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		dialog.getWindow().setContentView(layout);
		Window window = dialog.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		
		TextView tologinbtn = (TextView) window.findViewById(ResourceUtil.getResourceId(context, "id", "registerBackToLogin"));
		tologinbtn.setOnClickListener(this);
		
		TextView eye_1 = (TextView) window.findViewById(ResourceUtil.getResourceId(context, "id", "register_passwd_eye_1"));
		eye_1.setOnClickListener(this);
		
		TextView eye_2 = (TextView) window.findViewById(ResourceUtil.getResourceId(context, "id", "register_passwd_eye_2"));
		// Only the second eye starts with "close". Either eye rewrites both tags on its first tap,
		// so the tags agree from then on.
		eye_2.setTag("close");
		eye_2.setOnClickListener(this);
		
		// The relabelled main button leads to the validation branch in onClick.
		window.findViewById(ResourceUtil.getResourceId(context, "id", "register")).setOnClickListener(this);
		
	}
}
