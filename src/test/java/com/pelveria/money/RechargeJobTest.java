/*
 * Tests the enterprise recharge screen: online payments by Alipay and WeChat, recharging with a
 * prepaid card, the checks on amount and channel, and the entries other than the side menu that
 * lead to the screen. PayTask's static paid/unpaid answer decides whether an Alipay order ends in
 * success. One test sets it to paid, and the @After method sets it back. Orders are checked
 * through the last request the server recorded on pay/recharge, and later orders are told apart by
 * object identity. Ad and card pages are driven by invoking their JavaScript bridge object
 * directly.
 */
package com.pelveria.money;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.pelveria.AppHost;
import com.pelveria.R;
import com.pelveria.entity.PrePayCardResEntity;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.ui.activity.AdActivity;
import com.pelveria.ui.activity.BalanceActivity;
import com.pelveria.ui.activity.MainActivity;
import com.pelveria.ui.activity.ManagerCreditedActivity;
import com.pelveria.ui.activity.PrePayCardDetailActivity;
import com.pelveria.ui.activity.PrePayCardRecordActivity;
import com.pelveria.ui.activity.RechargeActivity;
import com.pelveria.ui.activity.RechargeRecordActivity;
import com.pelveria.ui.activity.WelcomeActivity;
import com.pelveria.ui.activity.ad.WelcomeAdActivity;
import com.pelveria.ui.activity.login.LoginActivity;
import com.pelveria.ui.activity.market_event.CardAndCouponsActivity;
import com.pelveria.ui.activity.market_event.EventShareActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recharging the enterprise's balance: online from the side menu and its other entries, with a prepaid card; the checks. */
public class RechargeJobTest extends AppHost {

    /**
     * PayTask's answer is set through a static call, and rechargeOnlineFromTheSideMenu switches it
     * to paid. Resetting after each test keeps that from leaking into later tests.
     */
    @After
    public void unpaid() {
        PayTask.setAnswerPaid(false);
    }

    /**
     * Checks the form's defaults, then three payments: a preset by Alipay left unpaid, a typed
     * amount by WeChat, and a paid Alipay order that ends on the success page. It finishes with
     * the recharge history.
     */
    @Test
    public void rechargeOnlineFromTheSideMenu() throws Exception {
        signIn("13900002101", "1101");
        Activity recharge = rechargeFromTheMenu();
        EditText amount = recharge.findViewById(R.id.reChargeBalance);
        Button pay = recharge.findViewById(R.id.recharge_config_pay_btn);
        // The hint arrives with the account data, hence the wait. For this account the minimum
        // shown is 100.00.
        assertTrue(until(() -> "手动输入充值金额(100.00元起充)".equals(String.valueOf(amount.getHint())), 5000));
        assertEquals("示例钱包有限公司", text(recharge, R.id.entNameTV));

        // a preset and Alipay: the order is made, the pay answers unpaid and the user is told
        recharge.findViewById(R.id.recharge_price_RG_btn2).performClick();
        recharge.findViewById(R.id.zhifubao_btn).performClick();
        assertTrue(pay.isClickable());
        pay.performClick();
        assertTrue(until(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()), 5000));
        BackendServer.Req order = server.last("pay/recharge");
        assertEquals("alipay", order.body.get("payChannel").getAsString());
        assertEquals("CZ", order.body.get("payType").getAsString());
        // Compared as a double with zero tolerance, so any rounding of 300 fails.
        assertEquals(300.0, order.body.get("payAmt").getAsDouble(), 0);
        // No screen opens after a cancelled payment; 500 ms is how long the test waits before
        // accepting null.
        assertNull(nextScreen(500));

        // a typed amount by WeChat: the order goes to the WeChat stand-in, which pays nothing
        recharge.findViewById(R.id.weixin_btn).performClick();
        amount.setText("150");
        pay.performClick();
        // Waiting for a request object other than order tells the new WeChat order apart from the
        // Alipay one on the same route.
        assertTrue(until(() -> server.last("pay/recharge") != order, 5000));
        assertEquals("weixin", server.last("pay/recharge").body.get("payChannel").getAsString());
        assertEquals(150.0, server.last("pay/recharge").body.get("payAmt").getAsDouble(), 0);
        assertNull(nextScreen(1000));

        // paid by Alipay: the success page
        PayTask.setAnswerPaid(true);
        recharge.findViewById(R.id.zhifubao_btn).performClick();
        pay.performClick();
        opened(EventShareActivity.class);

        // the history lists the user's recharges
        recharge.findViewById(R.id.rechargeRecordTV).performClick();
        Activity history = follow(opened(RechargeRecordActivity.class));
        // The history loads asynchronously. The expected texts mix two amounts with a record time.
        assertTrue(until(() -> visibleTexts(history).containsAll(List.of("300.00", "2016-09-05 14:20:00", "500.00")), 5000));
    }

    /** The minimum (the server's, or the debt of a balance below zero), the amount, the channel, the overdue bill, no sign-in. */
    @Test
    public void rechargeChecks() throws Exception {
        signIn("13900002102", "1102");
        Activity recharge = rechargeFromTheMenu();
        EditText amount = recharge.findViewById(R.id.reChargeBalance);
        Button pay = recharge.findViewById(R.id.recharge_config_pay_btn);

        // an issued bill not repaid: the popup leads to the credit account
        assertTrue(until(() -> "您的账户存在已到期的未还款项".equals(popupText()), 5000));
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.pay_btn).performClick();
        opened(ManagerCreditedActivity.class);

        // balance -250 against a minimum of 100: 250 at least
        assertTrue(until(() -> "手动输入充值金额(250.00元起充)".equals(String.valueOf(amount.getHint())), 5000));
        // The amount field starts empty, and that already counts as invalid, so pay stays
        // unclickable.
        assertEquals("请输入合法的金额!", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isClickable());
        // 200 is below 250 and stays refused; 260 passes.
        amount.setText("200");
        assertFalse(pay.isClickable());
        amount.setText("260");
        assertTrue(pay.isClickable());
        // The channel also gates the button: with 260 typed, WeChat turns it off and Alipay turns
        // it back on.
        recharge.findViewById(R.id.weixin_btn).performClick();
        assertFalse(pay.isClickable());
        recharge.findViewById(R.id.zhifubao_btn).performClick();
        assertTrue(pay.isClickable());
        // Clearing the field shows the invalid-amount toast again and disables pay.
        amount.setText("");
        assertEquals("请输入合法的金额!", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isClickable());

        // with the bill unpaid, paying asks for the repayment instead of making an order
        amount.setText("300");
        // Kept so that assertSame below proves by identity that the tap sent no new order.
        BackendServer.Req before = server.last("pay/recharge");
        pay.performClick();
        Dialog repay = ShadowDialog.getLatestDialog();
        assertEquals("去还款", ((TextView) repay.findViewById(R.id.pay_btn)).getText().toString());
        repay.findViewById(R.id.pay_btn).performClick();
        opened(ManagerCreditedActivity.class);
        assertSame(before, server.last("pay/recharge"));

        // signed out, the recharge screen hands over to the sign-in
        SharePreferenceHelper.SetLoginUserInfo(RuntimeEnvironment.getApplication(), "");
        // The amount extra is passed on to the sign-in intent unchanged, and the recharge screen
        // finishes itself.
        Activity signedOut = follow(new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class).putExtra("amount", "500"));
        Intent login = opened(LoginActivity.class);
        assertEquals("500", login.getStringExtra("amount"));
        assertTrue(signedOut.isFinishing());
    }

    @Test
    public void rechargeWithAPrepaidCard() throws Exception {
        signIn("13900002104", "1104");
        Activity recharge = rechargeFromTheMenu();
        recharge.findViewById(R.id.prePayCardRB).performClick();
        // idle lets the switch to the card tab relabel the record link before it is read.
        idle(100);
        assertEquals("绑卡记录", text(recharge, R.id.rechargeRecordTV));
        EditText cardNo = recharge.findViewById(R.id.prePayCardNoET);
        EditText password = recharge.findViewById(R.id.prePayCardPwdET);
        View charge = recharge.findViewById(R.id.prePayCardRechargeBtn);

        // the checks: no number, no password, a wrong password, a card with nothing left
        charge.performClick();
        assertEquals("请输入预付卡号", ShadowToast.getTextOfLatestToast());
        cardNo.setText("6688000000002101");
        charge.performClick();
        assertEquals("请输入预付卡密码", ShadowToast.getTextOfLatestToast());
        password.setText("000000");
        charge.performClick();
        // The wrong-password and empty-card answers come from the server, so these toasts are
        // awaited, unlike the two before them.
        assertTrue(until(() -> "卡号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        cardNo.setText("6688000000002104");
        password.setText("210400");
        charge.performClick();
        assertTrue(until(() -> "该卡余额为零".equals(ShadowToast.getTextOfLatestToast()), 5000));

        // the card's 300 goes to the enterprise: the record below, its detail, the records page, the balance
        cardNo.setText("6688000000002101");
        password.setText("210100");
        charge.performClick();
        assertTrue(until(() -> "充值成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        ListView records = recharge.findViewById(R.id.prePayCardRecordLV);
        assertTrue(until(() -> records.getCount() == 1, 5000));
        // A successful charge clears the card number field.
        assertEquals("", cardNo.getText().toString());
        // idle lets the new record row render before its texts are read.
        idle(100);
        assertTrue(visibleTexts(recharge).containsAll(List.of("卡号 : 6688000000002101", "300.00元")));
        records.performItemClick(records.getChildAt(0), 0, 0);
        Activity detail = follow(opened(PrePayCardDetailActivity.class));
        assertTrue(visibleTexts(detail).containsAll(List.of("6688000000002101", "面值：300.00元")));

        recharge.findViewById(R.id.rechargeRecordTV).performClick();
        Activity cardRecords = follow(opened(PrePayCardRecordActivity.class));
        ListView list = cardRecords.findViewById(R.id.prePayCardLV);
        assertTrue(until(() -> list.getChildCount() == 1, 5000));
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The detail screen receives the record as the serializable extra cardDetail.
        assertEquals("6688000000002101", ((PrePayCardResEntity.ResultEntity) opened(PrePayCardDetailActivity.class)
                .getSerializableExtra("cardDetail")).getCardnum());

        MainActivity main = startToMain().get();
        main.findViewById(R.id.main_menu_btn).performClick();
        main.findViewById(R.id.sliding_manager_xingcheng).performClick();
        Activity balance = follow(opened(BalanceActivity.class));
        // The balance screen's 400.00 includes the 300.00 just charged from the card.
        assertTrue(until(() -> "400.00".equals(text(balance, R.id.balance_account_tv)), 5000));
    }

    /** The welcome ad's page, an ad page and the card page call clickOnAndroid; the balance screen has a button. */
    @Test
    public void otherWaysToTheRechargeScreen() throws Exception {
        signIn("13900002101", "1101");
        // Launching WelcomeActivity with ACTION_MAIN starts the app as the launcher would, and
        // that leads to the welcome ad.
        launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        Activity welcomeAd = follow(opened(WelcomeAdActivity.class));
        welcomeAd.findViewById(R.id.welcome_ad_img).performClick();
        Activity adPage = follow(opened(AdActivity.class));
        clickOnAndroid(adPage, R.id.adWebView);
        Intent fromAd = opened(RechargeActivity.class);
        // The welcome ad sets source to WelcomeAd. Below, the back button is expected to go to the
        // home screen for such a recharge.
        assertEquals("WelcomeAd", fromAd.getStringExtra("source"));
        // back from a recharge opened by the welcome ad goes to the home screen
        Activity recharge = follow(fromAd);
        recharge.findViewById(R.id.iv_backIndex).performClick();
        opened(MainActivity.class);

        MainActivity main = startToMain().get();
        main.findViewById(R.id.main_menu_btn).performClick();
        main.findViewById(R.id.coupons_r_layout).performClick();
        clickOnAndroid(follow(opened(CardAndCouponsActivity.class)), R.id.eventWebView);
        // Reached from the card page through the same bridge, the recharge screen gets no source
        // extra.
        assertNull(opened(RechargeActivity.class).getStringExtra("source"));
        // main is still the activity from startToMain, so its menu entries can be tapped again.
        main.findViewById(R.id.sliding_manager_xingcheng).performClick();
        follow(opened(BalanceActivity.class)).findViewById(R.id.balance_account_recharge_btn).performClick();
        opened(RechargeActivity.class);
    }

    // ---- the page's part and the user's

    private static Activity rechargeFromTheMenu() throws Exception {
        MainActivity main = startToMain().get();
        main.findViewById(R.id.main_menu_btn).performClick();
        main.findViewById(R.id.sliding_Recharge).performClick();
        return follow(opened(RechargeActivity.class));
    }

    /** What the page's script does: window.demo.clickOnAndroid(). */
    private static void clickOnAndroid(Activity page, int webViewId) throws Exception {
        // Robolectric's shadow WebView keeps the objects added with addJavascriptInterface; the
        // bridge is looked up here by the name demo.
        Object bridge = shadowOf((WebView) page.findViewById(webViewId)).getJavascriptInterface("demo");
        Method method = bridge.getClass().getMethod("clickOnAndroid");
        // setAccessible lets the invoke go through even when the bridge's class itself is not
        // public.
        method.setAccessible(true);
        method.invoke(bridge);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The title of the app's popup (PopWindowHelper) showing last, or null. */
    private static String popupText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives null both when no dialog exists and when the latest one is dismissed, so an old
        // popup's title is never matched.
        TextView title = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(R.id.jinggai_tishi1);
        return title == null ? null : title.getText().toString();
    }
}
