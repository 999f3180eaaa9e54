/*
 * Drives the enterprise credit-account screens under Robolectric. Each test signs in, reaches a
 * screen by tapping through the main screen's side menu, and moves on with follow(opened(...)) to
 * the activity the last tap started. Assertions check either visible texts or the JSON body of the
 * last request the backend server recorded on a route, read through body. Asynchronous loads are
 * awaited with until and a 5000 ms limit, so a response that never arrives fails the test instead
 * of hanging it. The static helpers at the bottom only read views and recorded requests.
 */
package com.pelveria.money;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cmp.com.common.views.TitleView;

import com.pelveria.AppHost;
import com.pelveria.R;
import com.pelveria.ui.activity.AccountUnActivity;
import com.pelveria.ui.activity.AccountedActivity;
import com.pelveria.ui.activity.AccountedDetaileActivity;
import com.pelveria.ui.activity.AccountedDetaileItemActivity;
import com.pelveria.ui.activity.MainActivity;
import com.pelveria.ui.activity.ManagerCreditedActivity;
import com.pelveria.ui.activity.RechargeActivity;
import com.pelveria.ui.activity.RefundRecordActivity;
import com.pelveria.ui.activity.RefundRecordDetaileActivity;
import com.pelveria.ui.activity.UnApplyCreditActivity;
import com.pelveria.ui.activity.UnAuthActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** An enterprise's credit account: its figures, repaying, a higher limit, its bills and repayments. */
public class CreditJobTest extends AppHost {

    /**
     * Reaches the credit account through the overdue popup on the recharge screen, not through the
     * credit menu entry. It then checks the figures, pays by both channels and sends the one-way
     * request for a higher limit.
     */
    @Test
    public void creditAccountAndRepayment() throws Exception {
        signIn("13900002102", "1102");
        MainActivity main = startToMain().get();
        main.findViewById(R.id.main_menu_btn).performClick();
        main.findViewById(R.id.sliding_Recharge).performClick();
        follow(opened(RechargeActivity.class));
        // popupText returns null until a dialog is showing, so until keeps polling through those
        // nulls instead of failing on the first one.
        assertTrue(until(() -> "您的账户存在已到期的未还款项".equals(popupText()), 5000));
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_btn).performClick();
        Activity credit = follow(opened(ManagerCreditedActivity.class));
        // The unpaid sum is compared as the bare number string 1260.5, while the bill row below
        // shows the same amount with two decimals and a unit.
        assertTrue(until(() -> "1260.5".equals(text(credit, R.id.un_refund_money)), 5000));
        assertTrue(until(() -> visibleTexts(credit).containsAll(List.of("3616.0元", "最迟还款日:每月16日", "账单日:每月8日",
                "信用总额 : 5000.00元")), 5000));
        credit.findViewById(R.id.daihuankuan_RL).performClick();
        // The check below is not wrapped in until, so idle(100) must let the expanded row lay out
        // before its texts are read.
        idle(100);
        assertTrue(visibleTexts(credit).containsAll(List.of("2016-08 期", "1260.50元")));

        // repay by WeChat, then by Alipay: orders of type HK; the pay answers unpaid
        credit.findViewById(R.id.manager_credit_refund_btn).performClick();
        // Both conditions are needed: the route may have no request yet, and payType HK tells a
        // repayment order apart from a plain recharge, which RechargeJobTest sees as CZ.
        assertTrue(until(() -> server.last("pay/recharge") != null && "HK".equals(body("pay/recharge", "payType")), 5000));
        assertEquals("weixin", body("pay/recharge", "payChannel"));
        assertEquals("1260.5", body("pay/recharge", "payAmt"));
        // Holding the WeChat request lets the next wait find the Alipay order by identity, since
        // both orders go to the same route.
        BackendServer.Req wechat = server.last("pay/recharge");
        credit.findViewById(R.id.payZhiFuBaoLayout).performClick();
        credit.findViewById(R.id.manager_credit_refund_btn).performClick();
        // Requiring a new request object ties the cancel toast to the second order rather than to
        // anything shown earlier.
        assertTrue(until(() -> server.last("pay/recharge") != wechat && "支付已取消".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("alipay", body("pay/recharge", "payChannel"));

        // a higher limit: asked once, then waiting
        TextView raise = credit.findViewById(R.id.improveBalaceApply);
        // The entry is tapped only once it reports itself clickable.
        assertTrue(until(raise::isClickable, 5000));
        raise.performClick();
        assertTrue(until(() -> "提额申请已提交成功,".equals(popupText()), 5000));
        // EntId matches the second argument given to signIn, 1102.
        assertEquals("1102", body("LoginAbout/ApplyAddCredit", "EntId"));
        assertFalse(raise.isClickable());
        assertEquals("可用额度(提额申请中)", raise.getText().toString());
        // A fresh activity started from a copy of the same intent must load the pending state
        // again, so the disabled label cannot be mere view state of the first screen.
        Activity again = follow(new Intent(credit.getIntent()));
        TextView raiseAgain = again.findViewById(R.id.improveBalaceApply);
        assertTrue(until(() -> "可用额度(提额申请中)".equals(raiseAgain.getText().toString()), 5000));
        assertFalse(raiseAgain.isClickable());
    }

    /**
     * Walks the three lists behind the credit account: rides not yet billed, issued monthly bills
     * with their rides, and the repayment records.
     */
    @Test
    public void billsAndRepayments() throws Exception {
        signIn("13900002102", "1102");
        MainActivity main = startToMain().get();
        main.findViewById(R.id.main_menu_btn).performClick();
        main.findViewById(R.id.xinyongguanli_RL).performClick();
        Activity credit = follow(opened(ManagerCreditedActivity.class));

        // not yet billed: the rides and their total; a ride's detail
        credit.findViewById(R.id.accounted_reLayout).performClick();
        Activity unbilled = follow(opened(AccountUnActivity.class));
        // The unbilled total 133.50 is the two rides 88.00 + 45.50. It is read straight after
        // follow, without until.
        assertTrue(visibleTexts(unbilled).containsAll(List.of("133.50元", "用车时间 : 2016-09-10 10:15", "88.00元", "45.50元")));
        ListView rides = unbilled.findViewById(R.id.un_account_listview);
        // Position 1 is the 45.50 ride, as the detail screen's amount confirms.
        rides.performItemClick(rides.getChildAt(1), 1, 1);
        Activity ride = follow(opened(AccountedDetaileItemActivity.class));
        assertTrue(visibleTexts(ride).containsAll(List.of("人民广场", "会议返回", "45.50元")));

        // issued: the months, one month's bill, a ride of it
        credit.findViewById(R.id.unAccounted_reLayout).performClick();
        Activity issued = follow(opened(AccountedActivity.class));
        ListView months = issued.findViewById(R.id.account_listview);
        // Waits for two month rows: the overdue month first and the repaid one second.
        assertTrue(until(() -> months.getChildCount() == 2, 5000));
        assertTrue(visibleTexts(issued).containsAll(List.of("账单月份 : 2016-08", "1260.50元", "逾期未还款", "账单月份 : 2016-07", "已还款")));
        months.performItemClick(months.getChildAt(0), 0, 0);
        Activity month = follow(opened(AccountedDetaileActivity.class));
        // The expected texts include 1260.50 together with 1250.50 and 10.00, which add up to it.
        assertTrue(visibleTexts(month).containsAll(List.of("账单日 : 2016-09-08", "到期还款日 : 2016-09-16", "1260.50元", "1250.50元",
                "10.00元", "未还款", "650.50元")));
        ListView monthRides = month.findViewById(R.id.accounted_detaile_listview);
        assertEquals(2, monthRides.getCount());
        // The row view is built through the adapter rather than getChildAt, because row 1 need not
        // be laid out. getCount above counts adapter rows either way.
        monthRides.performItemClick(monthRides.getAdapter().getView(1, null, monthRides), 1, 1);
        assertTrue(visibleTexts(follow(opened(AccountedDetaileItemActivity.class))).containsAll(List.of("上海虹桥站", "出差返回", "600.00元")));

        // the repayments; the row tapped is the one shown
        ((TitleView) credit.findViewById(R.id.manager_credited_title)).rightView.getChildAt(0).performClick();
        Activity records = follow(opened(RefundRecordActivity.class));
        ListView list = records.findViewById(R.id.record_listview);
        assertTrue(until(() -> list.getChildCount() == 2, 5000));
        list.performItemClick(list.getChildAt(1), 1, 1);
        // nextScreenOf waits for the next started intent and asserts its target class, so the tap
        // must lead straight to the record detail.
        Activity detail = follow(nextScreenOf(RefundRecordDetaileActivity.class));
        assertTrue(visibleTexts(detail).containsAll(List.of("M0132", "460.00元", "2016-05期  2016-06期")));
        // Tapping row 0 after row 1 checks that each row opens its own record: M0131 here, M0132
        // above.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(visibleTexts(follow(nextScreenOf(RefundRecordDetaileActivity.class))).containsAll(List.of("M0131", "2016-07期  2016-07期")));
    }

    /**
     * Opens the credit application form directly with an empty intent. It checks the prefilled
     * e-mail and its validation, then the fields sent on submit.
     */
    @Test
    public void applyForCredit() throws Exception {
        signIn("13900002103", "1103");
        startToMain();
        // nothing in the app opens the form; it is filled from the enterprise, and a bad e-mail is refused
        Activity form = launch(UnApplyCreditActivity.class, new Intent());
        // The prefilled address belongs to the enterprise signed in as 1103.
        assertEquals("pending@example.com", text(form, R.id.entEmailET));
        ((EditText) form.findViewById(R.id.entEmailET)).setText("pending@");
        form.findViewById(R.id.creditSubmitBtn).performClick();
        // The refusal shows as the error text of the field itself.
        assertEquals("请填写正确的邮箱", ((EditText) form.findViewById(R.id.entEmailET)).getError().toString());
        ((EditText) form.findViewById(R.id.entEmailET)).setText("credit@example.com");
        form.findViewById(R.id.creditSubmitBtn).performClick();
        // The form finishing marks a successful submit, and the screen started next must be
        // UnAuthActivity.
        assertTrue(until(form::isFinishing, 5000));
        nextScreenOf(UnAuthActivity.class);
        // expectAmount is 5000 although the test types no amount.
        assertEquals("5000", body("user/sxAuthentication", "expectAmount"));
        assertEquals("credit@example.com", body("user/sxAuthentication", "email"));
    }

    // ---- the user's part

    private static Intent nextScreenOf(Class<?> screen) throws Exception {
        // nextScreen returns null on timeout. The null check turns that into an assertion failure
        // that names the expected class, instead of a NullPointerException.
        Intent intent = nextScreen(5000);
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    private static String body(String route, String key) {
        // Fails with an exception if the route has no recorded request or the key is absent, so
        // callers wait for the request first.
        return server.last(route).body.get(key).getAsString();
    }

    private static String popupText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives null both when no dialog exists and when the latest one is dismissed, so a stale
        // popup's title is never matched.
        TextView title = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(R.id.jinggai_tishi1);
        return title == null ? null : title.getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
