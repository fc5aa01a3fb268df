/*
 * Screen that binds a phone number to the signed-in account: the user enters a phone number,
 * requests a verification code, types the six-digit code and submits. When opened with the
 * isSettingEnter extra it also shows the login name read-only and asks for the password, and back
 * leads to the settings screen. Field values are tracked in the phone, verifyCode and password
 * strings, and updateSubmitState turns them into the submit button's enabled state. Requests go
 * through RequestManager, and BindPhoneHandler receives the replies on this activity's looper.
 * onCreate must build the views before any click can be handled.
 */
package com.fentenix.openid.channel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.openid.channel.OpenIdSdk;
import com.fentenix.openid.channel.core.AccountInfo;
import com.fentenix.openid.channel.core.RequestManager;
import com.fentenix.openid.channel.model.InputItem;
import com.fentenix.openid.channel.request.BindPhoneRequest;
import com.fentenix.openid.channel.request.SendCodeRequest;
import com.fentenix.openid.channel.util.ActivityHelper;
import com.fentenix.openid.channel.util.ResourceUtil;
import com.fentenix.openid.channel.util.StatisticsTracker;
import com.fentenix.openid.channel.widget.InputField;
import com.fentenix.openid.channel.widget.MessageDialog;
import com.fentenix.openid.channel.widget.PasswordField;
import com.fentenix.openid.channel.widget.UsernameField;

public class BindPhoneActivity extends OpenIdBaseActivity implements
        View.OnClickListener {

    /**
     * Set once a code request has been sent; submit stays disabled until then.
     */
    boolean codeSent;
    AccountInfo accountInfo;
    CountdownTimer countdownTimer;
    EditText verifyEdit;
    EditText phoneEdit;
    EditText passwordEdit;
    InputField verifyField;
    String verifyCode;
    String phone;
    TextView getCodeButton;
    String password;
    Button submitButton;
    private static final String TAG = BindPhoneActivity.class.getSimpleName();
    private EditText usernameEdit;
    private CheckBox notRemindCheckBox;
    private TextView cancelBindButton;
    private BindPhoneHandler handler;
    InputField phoneField;
    ActivityHelper activityHelper;
    private boolean fromSettings;
    private PasswordField passwordField;
    private UsernameField usernameField;
    private ImageView clearVerifyIcon;
    private LinearLayout inputContainer;

    public BindPhoneActivity() {
        // The three input strings start empty so the length checks in updateSubmitState work
        // before anything is typed.
        password = "";
        phone = "";
        verifyCode = "";
        // The handler is bound to the looper of the thread that constructs the activity, so
        // replies are handled on that thread and can touch the views.
        handler = new BindPhoneHandler(this, Looper.myLooper());
    }

    /**
     * Enables submit only when four things hold: the phone is exactly 11 characters, the code is
     * exactly 6, a code has been requested, and, in the settings flow, the password has at least 6
     * characters. For example, from settings with a full phone and code but a 5-character
     * password, the first clause is false and the button stays disabled. Outside settings the
     * password is ignored. The input filters cap phone and code at 11 and 6, so equality means the
     * field is full.
     */
    protected final void updateSubmitState() {
        if (((fromSettings) && password.length() >= 6 || !fromSettings)
                && phone.length() == 11 && 6 == verifyCode.length()
                && codeSent) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        // From settings, back starts the settings screen, finishes this one and then logs an
        // event; otherwise the bind flow is left through exitBindFlow. A successful bind in
        // BindPhoneHandler also exits through here.
        if (fromSettings) {
            startActivity(new Intent(this, SettingCenterActivity.class));
            finish();
            StatisticsTracker.onEvent("100036", null);
        } else {
            exitBindFlow();
        }
    }

    @Override
    public void onClick(View v) {
        // The back button gets this listener only in the settings flow, and its clicks are routed
        // to onBackPressed so both exits behave the same.
        if (v != getBackButton()) {
            if (v == getCodeButton) {
                // The timer is created at the end of onCreate, hence the null check.
                if (countdownTimer != null) {
                    countdownTimer.start();
                }
                SendCodeRequest sendCodeRequest = new SendCodeRequest(
                        1, phone, OpenIdSdk.appId,
                        accountInfo.getUserId());
                RequestManager.getInstance().sendRequest(this, sendCodeRequest, handler);
                // codeSent is set as soon as the request is sent, without waiting for a reply, so
                // submit can enable once the code is typed.
                codeSent = true;
                updateSubmitState();
            } else if (v == clearVerifyIcon) {
                // The icon's tag holds the mode set by InputField. A value of 1 means it is the
                // clear icon, so the click empties the code field; otherwise it is the tip icon
                // and the click opens a dialog about not receiving the code.
                if (1 == (Integer) clearVerifyIcon.getTag()) {
                    verifyEdit.setText("");
                    clearVerifyIcon.setVisibility(View.GONE);
                } else {
                    new MessageDialog(
                            this,
                            ResourceUtil
                                    .getString(this,
                                            "ipay_openid_not_receive_verifycode"),
                            ResourceUtil
                                    .getString(this,
                                            "ipay_openid_not_receive_verifycode_tip"))
                            .show();
                }
            } else if (v == submitButton) {
                StatisticsTracker
                        .onEvent("100033",
                                null);
                // The password is encoded by RequestManager before sending. The reply arrives in
                // BindPhoneHandler, where arg1 20 stores the phone and leaves the screen.
                BindPhoneRequest bindPhoneRequest = new BindPhoneRequest(
                        1,
                        accountInfo.getUserId(),
                        RequestManager.encodePassword(password),
                        phone, verifyCode);
                RequestManager.getInstance().sendRequest(this, bindPhoneRequest, handler);
            } else if (v == cancelBindButton) {
                exitBindFlow();
            }
        } else {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitleText(ResourceUtil.getString(this,
                "ipay_openid_bind_phone"));
        // This flag decides the layout. The settings flow shows the back button and the username
        // and password fields, and hides the cancel notice and the notify message; the other flow
        // shows the close button instead.
        fromSettings = getIntent().getBooleanExtra("isSettingEnter", false);
        if (fromSettings) {
            setCloseVisibility(View.GONE);
            getBackButton().setVisibility(View.VISIBLE);
            getBackButton().setOnClickListener(this);
        } else {
            setCloseVisibility(View.VISIBLE);
        }
        // The screen layout is inflated straight into the base class's contentLayout, and the
        // returned root is used to look up its views.
        LinearLayout contentView = (LinearLayout) LayoutInflater
                .from(this).inflate(
                        ResourceUtil.getLayoutId(this,
                                "ipay_openid_activity_layout_bindphone"),
                        contentLayout);

        inputContainer = (LinearLayout) contentView
                .findViewById(ResourceUtil.getViewId(this,
                        "input_layout"));
        LinearLayout cancelBindNoticeLayout = (LinearLayout) contentView
                .findViewById(ResourceUtil
                        .getViewId(this,
                                "cancel_bind_notice_layout"));
        accountInfo = OpenIdSdk.getInstance().getAccountInfo();
        if (fromSettings) {
            cancelBindNoticeLayout.setVisibility(View.GONE);
            contentView.findViewById(
                    ResourceUtil.getViewId(this,
                            "notify_message_textview")).setVisibility(View.GONE);
        }
        if (fromSettings) {
            // A disabled username field with no text listener, so it only displays the current
            // login name and gets no text watcher.
            usernameField = new UsernameField(this, false,
                    null);
            usernameField.getTitleView().setText(
                    ResourceUtil.getString(this,
                            "ipay_openid_login_username"));
            usernameField.getTitleView().setCompoundDrawables(null, null, null,
                    null);
            usernameEdit = usernameField.getInputEdit();
            usernameEdit
                    .setText(accountInfo == null ? "" : accountInfo.getLoginName());
            inputContainer.addView(usernameField, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        if (fromSettings) {
            passwordField = new PasswordField(this, new PasswordTextListener(
                    this));
            passwordField.getTitleView().setText(
                    ResourceUtil.getString(this,
                            "ipay_openid_login_password"));
            passwordField.getTitleView().setCompoundDrawables(null, null, null,
                    null);
            passwordEdit = passwordField.getInputEdit();
            passwordEdit.requestFocus();
            inputContainer.addView(passwordField, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        InputItem phoneItem = new InputItem();
        phoneItem.setHelpText(ResourceUtil.getString(this,
                "ipay_openid_get_verifycode"));
        phoneItem.showHelpText();
        phoneItem
                .setHint(ResourceUtil
                        .getString(this,
                                "ipay_openid_phone_edit_hint"));
        phoneItem
                .setTitle(ResourceUtil.getString(this,
                        "ipay_openid_phone"));
        phoneField = new InputField(this, phoneItem, new PhoneTextListener(this));

        phoneEdit = phoneField.getInputEdit();
        // Limits input to 11 characters, matching the exact length that updateSubmitState
        // requires.
        phoneEdit
                .setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                        11)});
        phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

        // The phone field's help text doubles as the get-code button. It starts disabled, so no
        // code can be requested until something enables it.
        getCodeButton = phoneField.getHelpText();
        getCodeButton.setEnabled(false);
        getCodeButton.setOnClickListener(this);
        inputContainer.addView(phoneField, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        InputItem verifyItem = new InputItem();
        verifyItem.setHint(ResourceUtil
                .getString(this,
                        "ipay_openid_verify_edit_hint"));
        verifyItem.setTitle(ResourceUtil.getString(this,
                "ipay_openid_verifycode"));
        verifyItem.useTipIcon();
        verifyField = new InputField(this, verifyItem, new VerifyCodeTextListener(
                this));
        verifyEdit = verifyField.getInputEdit();
        // Limits the code to 6 characters, the length updateSubmitState requires.
        verifyEdit
                .setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                        6)});
        verifyEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        clearVerifyIcon = verifyField.getClearIcon();
        // Setting this listener replaces the ClearIconClickListener that InputField.bindData
        // attached, so clicks on the code field's icon are handled by onClick instead.
        clearVerifyIcon.setOnClickListener(this);
        inputContainer.addView(verifyField, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        submitButton = (Button) contentView.findViewById(ResourceUtil
                .getViewId(this, "submit_btn"));
        submitButton.setOnClickListener(this);
        cancelBindButton = (TextView) contentView
                .findViewById(ResourceUtil.getViewId(this,
                        "cancel_bind_btn"));
        cancelBindButton.setOnClickListener(this);
        notRemindCheckBox = (CheckBox) contentView
                .findViewById(ResourceUtil.getViewId(this,
                        "not_remind_checkbox"));
        activityHelper = new ActivityHelper(this);
        notRemindCheckBox
                .setOnCheckedChangeListener(new NotRemindCheckedListener(this));
        // The countdown drives getCodeButton through the base class's countdownHandler. It is
        // created last, after the button exists.
        countdownTimer = new CountdownTimer(this, countdownHandler,
                getCodeButton);
    }
}
