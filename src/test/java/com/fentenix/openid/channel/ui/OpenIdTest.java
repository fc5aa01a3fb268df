/*
 * Drives the phone-binding screen and its input widgets under Robolectric against a loopback
 * account server. Each bind test starts BindPhoneActivity, directly or through
 * SettingCenterActivity, fills its fields and clicks its buttons, then checks button state,
 * toasts, preferences and the phone stored in the shared OpenIdSdk account. setUp resets that
 * account and the server's sent codes before every test, so no test sees another's phone or code.
 * requestAndTypeCode is the common path from typing the phone to typing the code the server
 * actually sent.
 */
package com.fentenix.openid.channel.ui;

import static accountserver.TestSupport.await;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import accountserver.AccountServer;
import accountserver.TestSupport;

import com.fentenix.openid.channel.OpenIdSdk;
import com.fentenix.openid.channel.core.AccountInfo;
import com.fentenix.openid.channel.core.RequestManager;
import com.fentenix.openid.channel.model.InputItem;
import com.fentenix.openid.channel.response.ResponseMessage;
import com.fentenix.openid.channel.util.ResourceUtil;
import com.fentenix.openid.channel.widget.InputField;
import com.fentenix.openid.channel.widget.MessageDialog;
import com.fentenix.openid.channel.widget.PasswordField;
import com.fentenix.openid.channel.widget.UsernameField;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OpenIdTest {
    /**
     * Eleven digits; the first test shows that ten digits leave the get-code button disabled.
     */
    private static final String PHONE = "13900139000";
    /**
     * codes holds the last code sent to each phone and lastRequest the form fields of the last
     * request; the tests read both to type the real code and to check what was posted.
     */
    private final AccountServer server = TestSupport.server();

    @Before
    public void setUp() {
        OpenIdSdk.appId = "game-1";
        // Fresh account named player with an empty phone, so a phone found after a bind test can
        // only come from that test's bind.
        OpenIdSdk.getInstance().setAccountInfo(new AccountInfo("2001", "player", ""));
        // Without this, a code left by an earlier test would satisfy the await in
        // requestAndTypeCode before this test's request arrives.
        server.codes.clear();
    }

    private static BindPhoneActivity start(Intent intent) {
        // setup() drives the activity through create, start and resume, so its views exist and are
        // laid out before the test touches them.
        return Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
    }

    private static Intent plainStart() {
        return new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class);
    }

    private static String string(String name) {
        // Looks strings up by resource name, so expected texts follow the resources rather than
        // being copied into the test.
        return ResourceUtil.getString(RuntimeEnvironment.getApplication(), name);
    }

    /** Types the phone, asks for a code and types the one the server sent. */
    private void requestAndTypeCode(BindPhoneActivity activity) {
        activity.phoneEdit.setText(PHONE);
        assertTrue(activity.getCodeButton.isEnabled());
        activity.getCodeButton.performClick();
        // Clicking starts a 60-second countdown shown on the button itself, which stays disabled
        // until the countdown ends or the request fails.
        assertEquals("60s", activity.getCodeButton.getText().toString());
        assertFalse(activity.getCodeButton.isEnabled());
        // The send-code request reaches the server asynchronously, so the test waits until a code
        // for this phone has been recorded before reading it.
        await(() -> server.codes.containsKey(PHONE));
        // The server removes a code once it binds with it, so each code typed here can be used
        // once only.
        activity.verifyEdit.setText(server.codes.get(PHONE));
    }

    @Test
    public void bindPhoneStoresThePhoneAndLeaves() {
        BindPhoneActivity activity = start(plainStart());
        // One digit short of PHONE, so the button must stay off until requestAndTypeCode sets the
        // full number.
        activity.phoneEdit.setText("1390013900");
        assertFalse(activity.getCodeButton.isEnabled());
        requestAndTypeCode(activity);
        activity.submitButton.performClick();
        // Binding answers asynchronously; success closes the screen, so finishing is the signal
        // that the reply was handled.
        await(activity::isFinishing);
        assertEquals(string("ipay_openid_bind_success"), ShadowToast.getTextOfLatestToast());
        assertEquals(PHONE, OpenIdSdk.getInstance().getAccountInfo().getPhone());
    }

    @Test
    public void settingsCenterBindsWithThePasswordAndReturns() {
        SettingCenterActivity settings = Robolectric.buildActivity(SettingCenterActivity.class).setup().get();
        // The first settings row leads to binding; the settings screen closes itself and its
        // started intent is reused below, so the extras it set reach BindPhoneActivity.
        settings.contentLayout.getChildAt(0).performClick();
        assertTrue(settings.isFinishing());
        BindPhoneActivity activity = start(shadowOf(settings).getNextStartedActivity());
        LinearLayout rows = (LinearLayout) activity.findViewById(ResourceUtil.getViewId(activity, "input_layout"));
        EditText username = ((InputField) rows.getChildAt(0)).getInputEdit();
        assertEquals("player", username.getText().toString());
        // On this path the username row shows the signed-in name and cannot be edited.
        assertFalse(username.isEnabled());
        activity.passwordEdit.setText("secret");
        requestAndTypeCode(activity);
        activity.submitButton.performClick();
        await(activity::isFinishing);
        // The form carries the encoded password, which the server decodes from Base64 before
        // comparing it with the account's own.
        assertEquals(RequestManager.encodePassword("secret"), server.lastRequest.get("password"));
        assertEquals(PHONE, OpenIdSdk.getInstance().getAccountInfo().getPhone());
        // Binding that started from settings ends by reopening the settings screen.
        assertEquals(SettingCenterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void submitRuleOfBothEntries() {
        BindPhoneActivity activity = start(plainStart());
        activity.phoneEdit.setText(PHONE);
        activity.verifyEdit.setText("123456");
        // A six-digit code alone is not enough; submit also needs a code to have been requested.
        assertFalse("no code asked for yet", activity.submitButton.isEnabled());
        activity.getCodeButton.performClick();
        assertTrue(activity.submitButton.isEnabled());
        // Five digits turn submit off again, so the code must be six long.
        activity.verifyEdit.setText("12345");
        assertFalse(activity.submitButton.isEnabled());

        BindPhoneActivity fromSettings = start(plainStart().putExtra("isSettingEnter", true));
        fromSettings.phoneEdit.setText(PHONE);
        fromSettings.verifyEdit.setText("123456");
        fromSettings.getCodeButton.performClick();
        // From settings a password is also required: "12345" keeps submit off and "123456" turns
        // it on.
        fromSettings.passwordEdit.setText("12345");
        assertFalse(fromSettings.submitButton.isEnabled());
        fromSettings.passwordEdit.setText("123456");
        assertTrue(fromSettings.submitButton.isEnabled());
        // Lets the send-code request finish inside this test, so it cannot drop a code into the
        // map after the next setUp has cleared it.
        await(() -> server.codes.containsKey(PHONE));
    }

    /**
     * Builds a reply the way the handler receives it: arg1 selects the outcome branch and obj
     * carries the server's code as a string.
     */
    private static Message reply(int arg1, String code) {
        Message message = Message.obtain();
        message.arg1 = arg1;
        message.obj = new ResponseMessage(code);
        return message;
    }

    @Test
    public void bindPhoneHandlerOutcomes() {
        BindPhoneActivity activity = start(plainStart());
        activity.phoneEdit.setText(PHONE);
        // Runs the countdown first, so the button reset by the failing reply below is visible.
        activity.countdownTimer.start();
        BindPhoneHandler handler = new BindPhoneHandler(activity, Looper.getMainLooper());
        // arg1 33 with code "-1" stops the countdown, restores the get-code text and re-enables
        // the button.
        handler.handleMessage(reply(33, "-1"));
        assertEquals(string("ipay_openid_get_verifycode"), activity.getCodeButton.getText().toString());
        assertTrue(activity.getCodeButton.isEnabled());
        // arg1 21 with code "3" keeps the screen open and shows no toast.
        handler.handleMessage(reply(21, "3"));
        assertFalse(activity.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
        // arg1 20 with code "0" closes the screen and writes the typed phone to both the
        // activity's account and the SDK's account.
        handler.handleMessage(reply(20, "0"));
        assertTrue(activity.isFinishing());
        assertEquals(PHONE, activity.accountInfo.getPhone());
        assertEquals(PHONE, OpenIdSdk.getInstance().getAccountInfo().getPhone());
    }

    @Test
    public void cancelAndBackLeaveAndNotRemindIsSaved() {
        BindPhoneActivity activity = start(plainStart());
        // A plain start hides the back button, while a start from settings shows it.
        assertEquals(View.GONE, activity.getBackButton().getVisibility());
        activity.findViewById(ResourceUtil.getViewId(activity, "not_remind_checkbox")).performClick();
        // Clicking the not-remind checkbox saves the choice at once under not_remind_bind_phone in
        // the ipay_openid preferences.
        assertTrue(activity.getSharedPreferences("ipay_openid", 0).getBoolean("not_remind_bind_phone", false));
        activity.findViewById(ResourceUtil.getViewId(activity, "cancel_bind_btn")).performClick();
        assertTrue(activity.isFinishing());

        BindPhoneActivity fromSettings = start(plainStart().putExtra("isSettingEnter", true));
        // Back from settings closes this screen and reopens settings, the same as a finished bind.
        fromSettings.getBackButton().performClick();
        assertTrue(fromSettings.isFinishing());
        assertEquals(SettingCenterActivity.class.getName(),
                shadowOf(fromSettings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void codeIconTipsWhenEmptyAndClearsWhenFilled() {
        BindPhoneActivity activity = start(plainStart());
        // In the code row the right-hand icon has two roles, chosen by its tag.
        ImageView icon = activity.verifyField.getClearIcon();
        // With the field empty the icon opens a tip dialog about codes that did not arrive.
        icon.performClick();
        MessageDialog tip = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals(string("ipay_openid_not_receive_verifycode_tip"), tip.getDetailView().getText().toString());
        tip.dismiss();
        activity.verifyEdit.setText("123");
        // Once text is present the tag becomes 1 and the icon clears the field; the latest dialog
        // is still the dismissed tip, so no new dialog opened.
        assertEquals(1, icon.getTag());
        icon.performClick();
        assertEquals("", activity.verifyEdit.getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void messageDialogButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The two-text form has only a positive button labelled with the has-known string, and it
        // just dismisses.
        MessageDialog single = new MessageDialog(activity, "message", "detail");
        single.show();
        TextView known = (TextView) single.findViewById(ResourceUtil.getViewId(activity, "positive_btn"));
        assertEquals(string("ipay_openid_has_known"), known.getText().toString());
        known.performClick();
        assertFalse(single.isShowing());

        List<String> confirmed = new ArrayList<>();
        MessageDialog full = new MessageDialog(activity, "message", "detail", "no", "yes", () -> confirmed.add("yes"));
        full.show();
        // The negative button dismisses without running the callback.
        full.findViewById(ResourceUtil.getViewId(activity, "negative_btn")).performClick();
        assertFalse(full.isShowing());
        assertTrue(confirmed.isEmpty());
        full.show();
        // The positive button dismisses and runs the callback exactly once.
        full.findViewById(ResourceUtil.getViewId(activity, "positive_btn")).performClick();
        assertFalse(full.isShowing());
        assertEquals(asList("yes"), confirmed);
    }

    @Test
    public void inputRowsClearTipFocusAndLimits() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> texts = new ArrayList<>();
        InputItem clearItem = new InputItem();
        InputField clearRow = new InputField(activity, clearItem, texts::add);
        InputItem tipItem = new InputItem();
        tipItem.useTipIcon();
        InputField tipRow = new InputField(activity, tipItem, texts::add);
        UsernameField username = new UsernameField(activity, texts::add);
        PasswordField password = new PasswordField(activity, texts::add);
        UsernameField disabled = new UsernameField(activity, false, null);
        LinearLayout rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        // The rows share one content view so that focus can move between them, which drives their
        // clear icons and focus lines.
        for (View row : new View[] {clearRow, tipRow, username, password, disabled}) {
            rows.addView(row);
        }
        activity.setContentView(rows);

        EditText edit = clearRow.getInputEdit();
        View line = clearRow.findViewById(ResourceUtil.getViewId(activity, "focus_state_line"));
        edit.requestFocus();
        // Focus colours the row's underline; losing focus restores the normal colour.
        assertEquals(ResourceUtil.getColor(activity, "ipay_openid_focus_line_color"),
                ((ColorDrawable) line.getBackground()).getColor());
        edit.setText("abc");
        assertEquals(View.VISIBLE, clearRow.getClearIcon().getVisibility());
        clearRow.getClearIcon().performClick();
        assertEquals("", edit.getText().toString());
        assertEquals(View.GONE, clearRow.getClearIcon().getVisibility());
        // The change callback receives each text, including the empty text left by clearing.
        assertEquals(asList("abc", ""), texts);
        edit.setText("abc");
        tipRow.getInputEdit().requestFocus();
        // Moving focus away hides the clear icon even though the row still holds text.
        assertEquals(View.GONE, clearRow.getClearIcon().getVisibility());
        assertEquals(ResourceUtil.getColor(activity, "ipay_openid_line_color"),
                ((ColorDrawable) line.getBackground()).getColor());

        // In clear mode 1 an empty field keeps the icon visible with tag 0, the tip role, instead
        // of hiding it.
        tipRow.setClearMode(1);
        tipRow.getInputEdit().setText("1");
        tipRow.getInputEdit().setText("");
        assertEquals(0, tipRow.getClearIcon().getTag());
        assertEquals(View.VISIBLE, tipRow.getClearIcon().getVisibility());

        EditText name = username.getInputEdit();
        name.requestFocus();
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        // The username field drops the space, so only the letter remains.
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE));
        assertTrue(name.getText().toString().equalsIgnoreCase("a"));
        name.setText("abcdefghijklmnopqrstuvwxyz");
        // Twenty-six letters are cut to 24 in the username field and to 16 in the password field.
        assertEquals(24, name.length());
        password.getInputEdit().setText("abcdefghijklmnopqrstuvwxyz");
        assertEquals(16, password.getInputEdit().length());
        assertTrue(password.getInputEdit().getTransformationMethod() instanceof PasswordTransformationMethod);
        // A username row built with false is disabled and drawn in the disabled text colour.
        assertFalse(disabled.getInputEdit().isEnabled());
        assertEquals(ResourceUtil.getColor(activity, "ipay_openid_input_disabled_color"),
                disabled.getInputEdit().getCurrentTextColor());
    }
}
