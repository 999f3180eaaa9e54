/*
 * Robolectric tests that drive sign-in from the app's start against the backend recorded in
 * server. They cover login with one enterprise, quick registration, the input checks, and the
 * chooser for a phone in two enterprises. Each test reaches Login through toLogin, types a phone
 * and asks for an SMS code through requestCode, then presses the main button and follows the
 * intents that are started. Requests are checked through server.last(path), whose body and headers
 * hold what the app sent, and the saved login is checked through SharePreferenceHelper. Waits go
 * through until, nextScreen and idle, each with a limit in milliseconds.
 */
package com.pelveria.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cmp.com.common.views.TitleView;

import com.pelveria.AppHost;
import com.pelveria.R;
import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.ui.activity.ChooseEntActivity;
import com.pelveria.ui.activity.MainActivity;
import com.pelveria.ui.activity.WelcomeActivity;
import com.pelveria.ui.activity.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in with phone and SMS code, and quick register. */
public class SignInJobTest extends AppHost {

    /** One enterprise: the code, the login stored, Main in a new task, later calls carry the new token. */
    @Test
    public void signInOpensMainAndLaterCallsCarryTheToken() throws Exception {
        LoginActivity login = toLogin();
        // The popup that toLogin leaves showing over Login is an ad; closing it must set the flag
        // that getRegAd reads.
        PopupWindow ad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(ad.isShowing());
        ad.getContentView().findViewById(R.id.close_btn).performClick();
        assertTrue(SharePreferenceHelper.getRegAd(login));

        // This phone is in a single enterprise, so no chooser appears further on.
        requestCode(login, "13900000011");
        // A code asked for in login mode is sent with type "login"; register mode sends "register"
        // instead.
        assertEquals("login", server.last("user/sendSmsCode").body.get("type").getAsString());
        ((EditText) login.findViewById(R.id.loginPwdET)).setText("123456");
        login.findViewById(R.id.loginBtn).performClick();

        // Waits up to 5000 ms for the screen that pressing the button starts.
        Intent main = nextScreen(5000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Masking with both flags lets other flags be set too, while still requiring Main to open
        // in a fresh, cleared task.
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(newTask, main.getFlags() & newTask);
        assertTrue(login.isFinishing());
        // The one enterprise's id is sent without the user choosing it.
        assertEquals("1001", server.last("user/userLogin").body.get("entId").getAsString());
        final LoginResultEntity.ResultEntity stored = SharePreferenceHelper.GetLoginUserInfo(login);
        assertEquals("13900000011", stored.getUserInfo().getPhone());

        // Main's later calls are polled until one getUserInfo request carries the stored access
        // token in its accessToken header. The null check covers the time before Main has made
        // that call.
        follow(main);
        assertTrue(until(() -> {
            BackendServer.Req later = server.last("user/getUserInfo");
            return later != null && stored.getAccessToken().equals(later.headers.getFirst("accessToken"));
        }, 5000));
    }

    /** Register mode: the agreement tick, user/register, the multipart registerUserCZ, the dialog to Main. */
    @Test
    public void quickRegisterOpensMainFromTheSuccessDialog() throws Exception {
        LoginActivity login = toLogin();
        // The mode switch is the first child of the title's right view; one tap turns Login into
        // register mode.
        TextView mode = (TextView) ((TitleView) login.findViewById(R.id.loginTitle)).rightView.getChildAt(0);
        mode.performClick();
        TextView button = (TextView) login.findViewById(R.id.loginBtn);
        assertEquals("注册", button.getText().toString());

        requestCode(login, "13900000013");
        assertEquals("register", server.last("user/sendSmsCode").body.get("type").getAsString());
        ((EditText) login.findViewById(R.id.loginPwdET)).setText("123456");
        // In register mode, both fields filled is not enough: the button stays unclickable until
        // the agreement box is ticked.
        assertFalse(button.isClickable());
        login.findViewById(R.id.xieyiCB).performClick();
        assertTrue(button.isClickable());
        button.performClick();

        // The success dialog is recognised by its pay_btn. The 10000 ms limit covers both
        // user/register and user/registerUserCZ, which run before it shows.
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.pay_btn) != null, 10000));
        assertEquals("13900000013", server.last("user/register").body.get("userPhone").getAsString());
        BackendServer.Req cz = server.last("user/registerUserCZ");
        assertEquals("13900000013", cz.body.get("phone").getAsString());
        assertTrue(cz.body.has("deviceToken") && cz.body.has("appVersion"));
        assertEquals("13900000013", SharePreferenceHelper.GetLoginUserInfo(login).getUserInfo().getPhone());

        Dialog done = ShadowDialog.getLatestDialog();
        done.findViewById(R.id.pay_btn).performClick();
        assertFalse(done.isShowing());
        // A limit of 0 is enough because the dialog's button starts Main within the click itself.
        assertEquals(MainActivity.class.getName(), nextScreen(0).getComponent().getClassName());
    }

    /** The toasts for an empty or wrong phone and an empty code; the button waits for the agreement in register mode. */
    @Test
    public void loginInputChecks() throws Exception {
        LoginActivity login = toLogin();
        EditText phone = (EditText) login.findViewById(R.id.loginNameET);
        EditText code = (EditText) login.findViewById(R.id.loginPwdET);
        TextView button = (TextView) login.findViewById(R.id.loginBtn);

        login.findViewById(R.id.checkCodeLL).performClick();
        assertEquals("请输入您的手机号", ShadowToast.getTextOfLatestToast());
        // A seven-digit phone is refused both when asking for a code and when pressing the button.
        phone.setText("1234567");
        login.findViewById(R.id.checkCodeLL).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        code.setText("123456");
        button.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        phone.setText("13900000014");
        code.setText("");
        // With the code empty, the button reports unclickable, yet a click still gives the
        // empty-code toast.
        assertFalse(button.isClickable());
        button.performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // Switching to register mode with both fields filled asks for the agreement tick again.
        code.setText("123456");
        assertTrue(button.isClickable());
        ((TitleView) login.findViewById(R.id.loginTitle)).rightView.getChildAt(0).performClick();
        assertFalse(button.isClickable());
        login.findViewById(R.id.xieyiCB).performClick();
        assertTrue(button.isClickable());
    }

    /** A phone in two enterprises chooses one before Main (a phone in one goes straight to Main, above). */
    @Test
    public void severalEnterprisesChooseOneThenMain() throws Exception {
        LoginActivity login = toLogin();
        requestCode(login, "13900000002");
        ((EditText) login.findViewById(R.id.loginPwdET)).setText("123456");
        login.findViewById(R.id.loginBtn).performClick();

        // With two enterprises the sign-in stops at ChooseEntActivity instead of Main.
        Intent choose = nextScreen(5000);
        assertEquals(ChooseEntActivity.class.getName(), choose.getComponent().getClassName());
        Activity ents = follow(choose);
        ListView list = (ListView) ents.findViewById(R.id.choose_ent_list);
        assertEquals(2, list.getAdapter().getCount());
        // Selects the row at position 1, the second enterprise; list_btn then confirms it.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        ents.findViewById(R.id.list_btn).performClick();

        assertEquals(MainActivity.class.getName(), nextScreen(5000).getComponent().getClassName());
        // Both the login request and the stored user carry the chosen enterprise, not the first
        // one.
        assertEquals("1002", server.last("user/userLogin").body.get("entId").getAsString());
        assertEquals("1002", SharePreferenceHelper.GetLoginUserInfo(ents).getUserInfo().getEntId());
    }

    /** From the app's start (not its first run, so no guide): Welcome, the welcome ad if shown, then Login. */
    private static LoginActivity toLogin() throws Exception {
        // Clearing the first-run flag makes Welcome skip the guide.
        SharePreferenceHelper.Set(RuntimeEnvironment.getApplication(), CommonVariables.SHOW_GUID_FIRST, false);
        Activity screen = launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        // At most three hops, each allowed 15000 ms: Welcome, an optional ad screen, then Login.
        // The cast below fails if Login is not reached by then.
        for (int i = 0; i < 3 && !(screen instanceof LoginActivity); i++) {
            screen = follow(nextScreen(15000));
        }
        // Gives Login time to show its popup ad, which the first test finds already showing.
        idle(600);
        return (LoginActivity) screen;
    }

    private static void requestCode(LoginActivity login, String phone) throws Exception {
        ((EditText) login.findViewById(R.id.loginNameET)).setText(phone);
        login.findViewById(R.id.checkCodeLL).performClick();
        // The code counts as sent only once the app's "验证码已发送" toast appears within 5000 ms.
        assertTrue(until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }
}
