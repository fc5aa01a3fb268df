/*
 * Robolectric tests drive the login SDK over HTTP against the account server from TestSupport;
 * requests run on background threads, and await runs the main Looper until their main-thread
 * callbacks land. Each test gets a fresh activity and an empty UserManager, and stopCountdown
 * stops the CountDownManager from getInstance after every test. Dialog views are found by resource
 * name through ResourceUtil, toasts are read through ShadowToast, and bindResults records what the
 * bind dialog reports to its LoginSDKListener.
 */
package com.android.login;

import static accountserver.TestSupport.await;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import accountserver.AccountServer;
import accountserver.TestSupport;

import com.android.sdk.lg.port.LoginSDKListener;
import com.android.sdk.lg.port.UserBean;
import com.android.sdk.lg.util.LodingDialogUtil;

import org.junit.After;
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
public class LoginSdkTest {
    /**
     * Eleven digits starting with 1, so PhoneValidator accepts it.
     */
    private static final String PHONE = "13800138000";
    /**
     * One server per JVM, so accounts registered in one test stay on it; the tests register
     * distinct names.
     */
    private final AccountServer server = TestSupport.server();
    private final List<Integer> bindResults = new ArrayList<>();
    /**
     * Each result reported through onBindMobileCompleted is appended to bindResults.
     */
    private final LoginSDKListener listener = bindResults::add;
    private Activity activity;

    @Before
    public void setUp() {
        // setup() brings the activity to resumed, so dialogs can be shown on it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // currentAccount is not reset, but getCurrentUser returns null once its entry is gone.
        UserManager.getAccounts().clear();
    }

    /**
     * Runs after every test, so a countdown started by a bind dialog or a countdown test cannot
     * tick into the next test.
     */
    @After
    public void stopCountdown() {
        CountDownManager.getInstance().stop();
    }

    /**
     * Ids are resolved by name in the activity's package, then looked up in the dialog.
     */
    private View view(Dialog dialog, String name) {
        return dialog.findViewById(ResourceUtil.getResourceId(activity, "id", name));
    }

    /**
     * setText fires the field's TextWatchers as typing would.
     */
    private void type(Dialog dialog, String name, String text) {
        ((EditText) view(dialog, name)).setText(text);
    }

    private void click(Dialog dialog, String name) {
        view(dialog, name).performClick();
    }

    /**
     * Latest toast text, or null if none has been shown in this test.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Registers the account on the server and saves it as the current user. */
    private void register(String account, String passwd) {
        List<UserBean> users = new ArrayList<>();
        LoginApi.getInstance().register(activity, account, passwd, (code, result, user) -> users.add(user));
        // await runs the main Looper so the callback posted by LoginApi can run.
        await(() -> !users.isEmpty());
        // Saved whatever the result; a refused register still returns the user as sent, with an
        // empty userid.
        UserManager.saveUser(users.get(0));
    }

    private BindPhoneDialog showBindDialog() {
        BindPhoneDialog bind = new BindPhoneDialog();
        bind.show(activity, listener);
        return bind;
    }

    @Test
    public void bindPhoneBindsTheCurrentAccount() {
        Dialog dialog = showBindDialog().dialog;
        // Listener count before any countdown, compared at the end to check that the closed dialog
        // removed its listener.
        int listeners = CountDownManager.getInstance().listeners.size();
        // With no phone typed, get-code is refused at once with a toast, without await.
        click(dialog, "tv_get_auth_code");
        assertEquals("手机号格式不正确", toast());
        type(dialog, "et_bind_phone", PHONE);
        type(dialog, "et_auth_code", "123456");
        click(dialog, "tv_bind_phone");
        // With a phone and code but no current user, bind is refused locally too.
        assertEquals("没有匹配的账号信息", toast());

        register("binder", "pw1234");
        // Cleared so the await below sees the code from this send, not from an earlier test.
        server.codes.clear();
        click(dialog, "tv_get_auth_code");
        TextView codeButton = (TextView) view(dialog, "tv_get_auth_code");
        // Waits until the server stores a code for PHONE, the loading dialog closes and the button
        // shows a countdown label ending in s.
        await(() -> server.codes.containsKey(PHONE) && !LodingDialogUtil.getDialog().isShowing()
                && codeButton.getText().toString().endsWith("s"));
        // Only a moment has passed, so the label is between 50s and 59s.
        assertTrue(codeButton.getText().toString().matches("5\\ds"));
        Dialog loading = LodingDialogUtil.getDialog();
        click(dialog, "tv_get_auth_code");
        // LodingDialogUtil replaces its dialog on every show, so the unchanged instance shows that
        // no request started.
        assertSame("a tap during the countdown sends nothing", loading, LodingDialogUtil.getDialog());

        type(dialog, "et_auth_code", "");
        click(dialog, "tv_bind_phone");
        // An empty code is refused locally, without await.
        assertEquals("验证码不正确", toast());
        String code = server.codes.get(PHONE);
        // Any six digits but the real code: 111111 if the server chose 000000, else 000000.
        type(dialog, "et_auth_code", code.equals("000000") ? "111111" : "000000");
        click(dialog, "tv_bind_phone");
        // The server refuses the wrong code; the toast comes from the async callback, hence await.
        await(() -> "绑定失败，请重试".equals(toast()));
        type(dialog, "et_auth_code", code);
        click(dialog, "tv_bind_phone");
        await(() -> "绑定成功".equals(toast()));
        // Only the successful bind reports, with 0; the failures added nothing.
        assertEquals(asList(0), bindResults);
        assertFalse(dialog.isShowing());
        // The current user now carries the bound number.
        assertEquals(PHONE, UserManager.getCurrentUser().getMobile());
        assertEquals("the closed dialog leaves the countdown", listeners, CountDownManager.getInstance().listeners.size());
    }

    @Test
    public void bindPhoneDismissReportsMinusOne() {
        Dialog dialog = showBindDialog().dialog;
        click(dialog, "tv_dismiss");
        assertFalse(dialog.isShowing());
        // Dismissing closes the dialog and reports -1 once.
        assertEquals(asList(-1), bindResults);
    }

    @Test
    public void bindCallbackOutcomes() {
        // Calls the callback directly, with no server, to check each code and result pair.
        BindCallback callback = new BindCallback(showBindDialog());
        UserBean user = new UserBean("caller", "pw1234");
        // "25" is the code request; its success shows no toast.
        callback.onCompleted("25", 0, user);
        assertNull(toast());
        callback.onCompleted("25", 1, user);
        assertEquals("验证码发送失败", toast());
        callback.onCompleted("26", 1, user);
        assertEquals("绑定失败，请重试", toast());
        // Failed sends and binds report nothing to the game and save no user.
        assertTrue(bindResults.isEmpty());
        assertNull(UserManager.getCurrentUser());
        callback.onCompleted("26", 0, user);
        assertEquals("绑定成功", toast());
        // A successful bind saves the very user passed in as the current user.
        assertSame(user, UserManager.getCurrentUser());
        assertEquals(asList(0), bindResults);
    }

    @Test
    public void phoneRule() {
        assertTrue(PhoneValidator.isValid(PHONE));
        // A wrong first digit, ten digits, twelve digits, a letter and null must each be refused.
        for (String phone : new String[] {"23800138000", "1380013800", "138001380000", "1380013800a", null}) {
            assertFalse(phone, PhoneValidator.isValid(phone));
        }
    }

    @Test
    public void changePasswordReportsTheServersAnswerAndEyesToggleBothFields() {
        register("changer", "old123");
        List<Integer> results = new ArrayList<>();
        // The lambda receives each change-password result; listener is the game's listener.
        new ChangePasswordDialog().show(activity, (code, result, user) -> results.add(result), listener);
        // dialog is read statically, so it is the one shown last.
        Dialog dialog = ChangePasswordDialog.dialog;
        // The form reuses the register layout's ids: the old password goes in et_register_passwd
        // and the new one in the confirm field.
        type(dialog, "et_register_account", "changer");
        type(dialog, "et_register_passwd", "wrong1");
        type(dialog, "et_register_passwd_confirm", "new1234");
        click(dialog, "register");
        // Wrong old password first, so the server answers non-zero.
        await(() -> results.size() == 1);
        // Only the old password is retyped; account and new password stay as typed.
        type(dialog, "et_register_passwd", "old123");
        click(dialog, "register");
        await(() -> results.size() == 2);
        assertNotEquals(0, (int) results.get(0));
        assertEquals(0, (int) results.get(1));

        EditText first = (EditText) view(dialog, "et_register_passwd");
        EditText confirm = (EditText) view(dialog, "et_register_passwd_confirm");
        // Either eye switches both fields together: the first tap shows both as plain text, the
        // second masks both again.
        click(dialog, "register_passwd_eye_1");
        assertEquals(InputType.TYPE_CLASS_TEXT, first.getInputType());
        assertEquals(InputType.TYPE_CLASS_TEXT, confirm.getInputType());
        click(dialog, "register_passwd_eye_2");
        // Plain text plus the password variation is the masked input type.
        int masked = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        assertEquals(masked, first.getInputType());
        assertEquals(masked, confirm.getInputType());
    }

    /** Each form (account, password, confirmation) gets its toast, and no request is sent. */
    private void assertRefused(Dialog dialog, String[][] forms) {
        // Held so each refused form can be shown to leave the loading dialog untouched.
        Dialog loading = LodingDialogUtil.getDialog();
        for (String[] form : forms) {
            type(dialog, "et_register_account", form[0]);
            type(dialog, "et_register_passwd", form[1]);
            type(dialog, "et_register_passwd_confirm", form[2]);
            click(dialog, "register");
            // Checked without await, since the refusal is local.
            assertEquals(form[3], toast());
            assertSame(loading, LodingDialogUtil.getDialog());
        }
    }

    @Test
    public void changePasswordFormRulesSendNothing() {
        new ChangePasswordDialog().show(activity, (code, result, user) -> { }, listener);
        Dialog dialog = ChangePasswordDialog.dialog;
        // Each row gives account, old password, new password and expected toast; the new password
        // must be 6 to 8 characters, so 5 and 9 fail, and it must differ from the old one.
        String[][] forms = {
                {"", "old123", "new1234", "请输入用户名"},
                {"someone", "", "new1234", "请输入密码"},
                {"someone", "old123", "", "请确认密码"},
                {"someone", "old123", "12345", "请确认密码长度为6-8位"},
                {"someone", "old123", "123456789", "请确认密码长度为6-8位"},
                {"someone", "same123", "same123", "新密码与旧密码相同"}};
        assertRefused(dialog, forms);
    }

    private SpinnerPopup openDropdown(Dialog dialog) {
        click(dialog, "showMoreAccount");
        // The dropdown is the latest PopupWindow, cast to SpinnerPopup.
        return (SpinnerPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private Dialog tapDelete(SpinnerPopup popup, int row) {
        ListView list = (ListView) popup.getContentView().findViewById(ResourceUtil.getResourceId(activity, "id", "listview"));
        // Builds the row's view from the adapter and taps its itemBtn, which opens the confirm
        // dialog kept in popup.dialog.
        list.getAdapter().getView(row, null, list).findViewById(ResourceUtil.getResourceId(activity, "id", "itemBtn"))
                .performClick();
        return popup.dialog;
    }

    @Test
    public void dropdownFillsAndDeletesSavedAccounts() {
        UserManager.saveUser(new UserBean("first", "pw1234"));
        // UserManager keeps saving order, so row 0 is first and row 1 is second.
        UserManager.saveUser(new UserBean("second", "pw1234"));
        new ChangePasswordDialog().show(activity, null, listener);
        Dialog dialog = ChangePasswordDialog.dialog;
        SpinnerPopup popup = openDropdown(dialog);
        ListView list = (ListView) popup.getContentView().findViewById(ResourceUtil.getResourceId(activity, "id", "listview"));
        assertEquals(2, list.getAdapter().getCount());
        // Picking row 1 fills the account field with second.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("second", ((EditText) view(dialog, "et_register_account")).getText().toString());

        popup = openDropdown(dialog);
        // Cancel keeps both accounts.
        click(tapDelete(popup, 0), "cancelBtn");
        assertEquals(2, UserManager.getAccounts().size());
        // Delete drops first from UserManager and from the adapter, and clears popup.dialog.
        click(tapDelete(popup, 0), "deleteBtn");
        assertEquals(asList("second"), new ArrayList<>(UserManager.getAccounts().keySet()));
        assertEquals(1, popup.adapter.getCount());
        assertNull(popup.dialog);
    }

    @Test
    public void registerSavesTheNewAccount() {
        new ChangePasswordDialog().show(activity, null, listener);
        // registerBackToLogin opens the register form, found below as the latest dialog.
        click(ChangePasswordDialog.dialog, "registerBackToLogin");
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, "et_register_account", "newbie");
        type(dialog, "et_register_passwd", "abc123");
        type(dialog, "et_register_passwd_confirm", "abc123");
        click(dialog, "register");
        await(() -> "注册成功".equals(toast()));
        assertFalse(dialog.isShowing());
        assertEquals("newbie", UserManager.getCurrentUser().getAccount());
        // A non-empty userid shows that the server's reply filled the saved user.
        assertNotEquals("", UserManager.getCurrentUser().getUserid());
    }

    @Test
    public void registerRefusesIncompleteFormsAndTakenNames() {
        // Registers taken first, so that name is already in use on the server.
        register("taken", "abc123");
        new RegisterDialog().show(activity, listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String[][] forms = {
                {"", "abc123", "abc123", "请输入用户名"},
                {"someone", "", "", "请输入密码"},
                {"someone", "abc123", "abc124", "两次输入的密码不一致"}};
        assertRefused(dialog, forms);
        // The last refused form left abc123 in the password field, so retyping account and
        // confirmation completes the form, and only the taken name is left for the server to
        // refuse.
        type(dialog, "et_register_account", "taken");
        type(dialog, "et_register_passwd_confirm", "abc123");
        click(dialog, "register");
        await(() -> "注册失败，请重试".equals(toast()));
        // A failed register keeps the dialog open for another try.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void countdownReportsStartTicksAndStop() {
        List<String> events = listen();
        CountDownManager countdown = CountDownManager.getInstance();
        // Two seconds, so the whole run fits within await's ten-second limit.
        countdown.start(2);
        assertTrue(countdown.isRunning());
        await(() -> !countdown.isRunning());
        // Idles once more so that a stop posted just as isRunning turned false is delivered.
        shadowOf(Looper.getMainLooper()).idle();
        // The timer's first tick may be posted before the start message.
        assertTrue(events.toString(), events.containsAll(asList("start 2", "tick 1", "tick 0")));
        // stop must be the last event.
        assertEquals("stop", events.get(events.size() - 1));
    }

    @Test
    public void countdownStopEndsTheTicks() throws InterruptedException {
        List<String> events = listen();
        CountDownManager countdown = CountDownManager.getInstance();
        countdown.start(60);
        countdown.stop();
        assertFalse(countdown.isRunning());
        // Waits 1100 ms and idles, so any tick still pending would land after stop and fail the
        // check.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("stop", events.get(events.size() - 1));
    }

    private static List<String> listen() {
        List<String> events = new ArrayList<>();
        // Adds a listener to the shared manager and never removes it.
        CountDownManager.getInstance().addListener(new CountDownListener() {
            public void onStart(int second) {
                events.add("start " + second);
            }

            public void onTick(int second) {
                events.add("tick " + second);
            }

            public void onStop() {
                events.add("stop");
            }
        });
        return events;
    }

    @Test
    public void requestsCarryTheSessionValues() {
        // Distinct values show that the server received each one under its own name.
        SessionConfig.setAppId("app-7");
        SessionConfig.setChannelId("channel-3");
        SessionConfig.setToken("token-9");
        List<Integer> results = new ArrayList<>();
        // The send's result is not checked; only the fields the server recorded are.
        LoginApi.getInstance().sendAuthCode(activity, PHONE, (code, result, user) -> results.add(result));
        await(() -> !results.isEmpty());
        assertEquals("app-7", server.lastRequest.get("appid"));
        assertEquals("channel-3", server.lastRequest.get("channelid"));
        assertEquals("token-9", server.lastRequest.get("token"));
    }
}
