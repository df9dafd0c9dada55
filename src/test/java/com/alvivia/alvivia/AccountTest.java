/*
 * Drives the account flows through the app's screens against the shared stub server: sign-in, the
 * login form's checks, registration, password reset and change, sign-out, and a server reset after
 * sign-in sending the user back to login. Each test starts from the splash through startLogin or
 * AppTest.signIn. It then moves screen to screen with open, which checks the type of the activity
 * the app started next, and with giveResult, which passes a finished screen's result to the one
 * that started it. smsCode and tryLogin wrap the repeated captcha-and-SMS step and a login attempt
 * that ends in a toast. goodsScreen and editor reach the goods editor for the two upload tests.
 */
package com.alvivia.alvivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvivia.alvivia.activity.Commodity_Activity;
import com.alvivia.alvivia.activity.Commodity_Manage_Activity;
import com.alvivia.alvivia.activity.Find_Password_Activity;
import com.alvivia.alvivia.activity.Login_Activity;
import com.alvivia.alvivia.activity.MainActivity;
import com.alvivia.alvivia.activity.Modify_PassWordActivity;
import com.alvivia.alvivia.activity.Regist_Activity;
import com.alvivia.alvivia.activity.RegistrationProtocolActivity;
import com.alvivia.alvivia.activity.Set_Password_Activity;
import com.alvivia.alvivia.activity.WelcomeActivity;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.db.DataSharedPreferences;
import com.alvivia.alvivia.jpush.JPushTool;
import com.hyphenate.chat.EMClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

/** Sign in, register, reset and change the password, sign out, and a stale key sending the user to login. */
public class AccountTest extends AppTest {
    /**
     * A second mobile, different from AppTest.MOBILE, so registration uses a number other than the
     * one signIn logs in with.
     */
    private static final String NEW_MOBILE = "13700137000";

    /** As in a new process: the push helper keeps the context of the first screen that used it. */
    @Before
    public void newPushTool() throws Exception {
        // The field is static, so set takes null as its receiver; setAccessible lets the write
        // through whatever the field's access level is.
        Field instance = JPushTool.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void signInKeepsTheLoginSetsThePushAliasAndSignsInToChat() {
        // After sign-in the test checks four places the login writes: the saved-login flag, the
        // stored user message holding the session key, the push alias and tags, and the chat
        // client's login.
        signIn();
        assertTrue(DataSharedPreferences.getisSave(RuntimeEnvironment.getApplication()));
        assertTrue(DataSharedPreferences.getUserMessage(RuntimeEnvironment.getApplication())
                .contains(WGApplication.getUserInfo().getKey()));
        // Alias and tags are read back from the preferences file named here; both are expected to
        // be "1", the tags as a one-element set.
        SharedPreferences push = RuntimeEnvironment.getApplication().getSharedPreferences("jpush_stand_in", 0);
        assertEquals("1", push.getString("alias", null));
        assertEquals(Collections.singleton("1"), push.getStringSet("tags", null));
        assertTrue(EMClient.getInstance().isLoggedInBefore());
    }

    @Test
    public void loginChecksRunInTheCodesOrderThenTheServerChecksThePassword() {
        // Each attempt retypes both fields, so every step fixes only the check that failed before
        // it: empty mobile, a 10-digit mobile, empty password, a 5-character password, and last a
        // 7-character one that passes the local checks and gets the server's wrong-password toast.
        Login_Activity login = startLogin();
        tryLogin(login, "", "", "请输入手机号");
        tryLogin(login, "1380013800", "", "请输入正确的手机号");
        tryLogin(login, MOBILE, "", "请输入密码");
        tryLogin(login, MOBILE, "12345", "请输入6位密码");
        tryLogin(login, MOBILE, "1234567", "密码错误");
        // After the refusal the login button is usable again and no screen was started, so a
        // failed login leaves the user on the form.
        assertTrue(login.findViewById(R.id.loginText).isEnabled());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void registeringBringsTheNewMobileBackToLogin() throws Exception {
        Login_Activity login = startLogin();
        click(login, R.id.fast_RegistText);
        Regist_Activity regist = open(Regist_Activity.class);
        type(regist, R.id.phone_num_Edit, NEW_MOBILE);
        // smsCode needs the mobile already typed, and it reads the SMS code from the stub server
        // by that same number.
        smsCode(regist, NEW_MOBILE, R.id.register_send_sms, R.id.register_sms_Edit);
        // Submitting with the agreement box unchecked must only give the toast asking the user to
        // read and agree to the registration agreement.
        click(regist, R.id.register_submit);
        waitForToast("请阅读并同意《唯够商家注册协议》");
        click(regist, R.id.register_xieyi);
        RegistrationProtocolActivity protocol = open(RegistrationProtocolActivity.class);
        // The agreement screen must load Config.agreement into its web view; the WebView shadow
        // records the last URL loaded.
        assertEquals(Config.agreement, shadowOf((WebView) protocol.findViewById(R.id.web_common)).getLastLoadedUrl());
        ((CheckBox) regist.findViewById(R.id.register_checkBox)).setChecked(true);
        click(regist, R.id.register_submit);
        Set_Password_Activity password = open(Set_Password_Activity.class);
        type(password, R.id.input_passwordEidt, "abc123");
        type(password, R.id.input_againEidt, "abc123");
        click(password, R.id.register_submit);
        // The password screen finishes on success; its result goes to the register screen, which
        // must then finish too, and that screen's result goes to login, which must show the new
        // mobile.
        waitFor(password::isFinishing);
        giveResult(password, regist);
        assertTrue(regist.isFinishing());
        giveResult(regist, login);
        assertEquals(NEW_MOBILE, text(login, R.id.mobileEdit));
        // Only the password is typed: the mobile field already holds the registered number from
        // the result.
        type(login, R.id.mobile_passwrod_Edit, "abc123");
        click(login, R.id.loginText);
        open(MainActivity.class);
        // A freshly registered account signs in with getIs_renzheng() returning "0".
        assertEquals("0", WGApplication.getUserInfo().getIs_renzheng());
    }

    @Test
    public void aResetPasswordReplacesTheOldOne() {
        Login_Activity login = startLogin();
        click(login, R.id.forget_password_Text);
        Find_Password_Activity find = open(Find_Password_Activity.class);
        type(find, R.id.mobile_num_Edit, MOBILE);
        smsCode(find, MOBILE, R.id.send_sms, R.id.code_Eidt);
        type(find, R.id.password_Edit, "abcdef");
        // The real SMS code is saved before a wrong one is typed over it, so it can be put back
        // after the server rejects the wrong one.
        String code = text(find, R.id.code_Eidt);
        type(find, R.id.code_Eidt, "12345");
        click(find, R.id.set_new_password_submit);
        waitForToast("短信验证码错误");
        type(find, R.id.code_Eidt, code);
        click(find, R.id.set_new_password_submit);
        waitFor(find::isFinishing);
        // The old password now fails and the new one signs in, which shows the reset reached the
        // server.
        tryLogin(login, MOBILE, PASSWORD, "密码错误");
        type(login, R.id.mobile_passwrod_Edit, "abcdef");
        click(login, R.id.loginText);
        open(MainActivity.class);
    }

    @Test
    public void aChangedPasswordIsTheOneThatSignsInAfterSigningOut() {
        MainActivity main = signIn();
        click(main, R.id.tab_rb_3);
        click(main, R.id.tv_passwrod);
        Modify_PassWordActivity modify = open(Modify_PassWordActivity.class);
        type(modify, R.id.old_passwordEdit, PASSWORD);
        type(modify, R.id.new_passwordEdit, "654321");
        type(modify, R.id.sure_passwordEdit, "654321");
        click(modify, R.id.commit_modifyText);
        // The success toast must show and the change screen must already be finishing.
        waitForToast("密码修改成功");
        assertTrue(modify.isFinishing());

        // Signing out must open login, finish the home screen, clear the saved-login flag, stop
        // push and log the chat client out; then only the changed password signs in.
        click(main, R.id.tc_exit);
        Login_Activity login = open(Login_Activity.class);
        assertTrue(main.isFinishing());
        assertFalse(DataSharedPreferences.getisSave(RuntimeEnvironment.getApplication()));
        assertTrue(JPushInterface.isPushStopped(RuntimeEnvironment.getApplication()));
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        tryLogin(login, MOBILE, PASSWORD, "密码错误");
        type(login, R.id.mobile_passwrod_Edit, "654321");
        click(login, R.id.loginText);
        open(MainActivity.class);
    }

    @Test
    public void aStaleKeySendsTheUserBackToLoginClosingTheOpenScreens() {
        MainActivity main = signIn();
        click(main, R.id.tab_rb_3);
        click(main, R.id.tv_passwrod);
        Modify_PassWordActivity modify = open(Modify_PassWordActivity.class);
        // Resetting the server to its seed after sign-in leaves the app holding the key it got at
        // sign-in; the test expects the next request, the password change, to open login and
        // finish both screens behind it.
        StubServer.shared().reset();
        type(modify, R.id.old_passwordEdit, PASSWORD);
        type(modify, R.id.new_passwordEdit, "654321");
        type(modify, R.id.sure_passwordEdit, "654321");
        click(modify, R.id.commit_modifyText);
        open(Login_Activity.class);
        assertTrue(modify.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aStaleKeyOnAGoodsUploadSendsTheUserBackToLoginToo() {
        MainActivity main = signIn();
        Commodity_Manage_Activity manage = goodsScreen(main);
        Commodity_Activity goods = editor(manage);
        // Same reset after sign-in, but the request is the goods save; login must open and all
        // three open screens must finish.
        StubServer.shared().reset();
        click(goods, R.id.comm_right_lable);
        // The save button opens a confirm dialog; its positive button sends the upload.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_pos));
        open(Login_Activity.class);
        assertTrue(goods.isFinishing());
        assertTrue(manage.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aFailedGoodsUploadSaysSoAndLeavesTheEditorOpen() {
        Commodity_Activity goods = editor(goodsScreen(signIn()));
        // The next answer on the save path is set to null; the test expects the
        // network-unavailable toast, the editor's progress dialog to close and the editor to stay
        // open.
        StubServer.shared().answerNext("app/goods/saveGoods", null);
        click(goods, R.id.comm_right_lable);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_pos));
        waitForToast("网络不可用，请检查网络设置");
        // dialog is read straight off the editor; waiting for it to hide shows the failure path
        // closed it.
        waitFor(() -> !goods.dialog.isShowing());
        assertFalse(goods.isFinishing());
    }

    /** The goods screen from the home grid, once its list shows. */
    private static Commodity_Manage_Activity goodsScreen(MainActivity main) {
        GridView grid = main.findViewById(R.id.main_gridview);
        // The grid fills asynchronously; the wait needs a second cell because the goods screen is
        // the one at position 1.
        waitFor(() -> grid.getChildCount() > 1);
        // Passes that cell's view with position 1 and id 1, as a tap would.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Commodity_Manage_Activity manage = open(Commodity_Manage_Activity.class);
        // tv_editor only exists once the product list has rows, so this waits for the list to
        // load.
        waitFor(() -> manage.findViewById(R.id.tv_editor) != null);
        return manage;
    }

    /** The editor of the list's first product, once its data is in. */
    private static Commodity_Activity editor(Commodity_Manage_Activity manage) {
        click(manage, R.id.tv_editor);
        Commodity_Activity goods = open(Commodity_Activity.class);
        // The title field stays empty until the product data arrives, so a non-empty title marks
        // the editor as loaded.
        waitFor(() -> text(goods, R.id.edit_title).length() > 0);
        return goods;
    }

    /** The splash, then the login screen. */
    private static Login_Activity startLogin() {
        // The same preference step AppTest.signIn takes before the splash; open then fails unless
        // the splash starts Login_Activity.
        DataSharedPreferences.setFirstLogin(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        return open(Login_Activity.class);
    }

    private static void tryLogin(Login_Activity login, String mobile, String password, String message) {
        type(login, R.id.mobileEdit, mobile);
        type(login, R.id.mobile_passwrod_Edit, password);
        click(login, R.id.loginText);
        // waitForToast compares with the latest toast's text, so each attempt passes only when its
        // expected message is showing.
        waitForToast(message);
    }

    /** Opens the captcha with the send button, types the code its image shows, then the SMS code sent. */
    private static void smsCode(Activity screen, String mobile, int send, int codeField) {
        click(screen, send);
        // The send button shows a captcha dialog; ShadowDialog gives the most recent one.
        Dialog captcha = ShadowDialog.getLatestDialog();
        ImageView image = captcha.findViewById(R.id.img_code);
        // The captcha image loads from the server, and the code is read from the stub only after
        // the drawable is set.
        waitFor(() -> image.getDrawable() != null);
        ((TextView) captcha.findViewById(R.id.edt_code)).setText(StubServer.shared().lastCaptcha());
        // Confirming the captcha asks the server to send the SMS code; the sent toast comes before
        // the code is read back from the stub for this mobile.
        click(captcha.findViewById(R.id.tv_sure));
        waitForToast("验证码已发送");
        type(screen, codeField, StubServer.shared().smsCode(mobile));
    }
}
