/*
 * Tests a driver's personal account reached from the Mine tab: earnings, adding a bank card, and
 * withdrawing to it. Activity results do not reach the withdrawal screen by themselves here; each
 * test passes them back with receiveResult after the child screen finishes. The alert helper waits
 * for the latest alert dialog to show a given message. Each one is dismissed before the next
 * check, so a stale dialog cannot match. The second test repeats the checks for a driver with no
 * account data.
 */
package com.pelveria.money;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cmp.com.common.views.TitleView;

import com.pelveria.AppHost;
import com.pelveria.R;
import com.pelveria.ui.activity.BalanceWithdrawActivity;
import com.pelveria.ui.activity.ChooseBankCardActivity;
import com.pelveria.ui.activity.MainActivity;
import com.pelveria.ui.activity.PersonalAccountActivity;
import com.pelveria.ui.activity.WithDrawCashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A driver's account from the Mine tab: a bank card added, then the earnings withdrawn to it. */
public class WithdrawJobTest extends AppHost {

    @Test
    public void withdrawTheEarnings() throws Exception {
        signIn("13900002105", "1101");
        MainActivity main = startToMain().get();
        main.findViewById(R.id.main_mine_rb).performClick();
        // The Mine tab's content appears only after the tap, so the account row is awaited before
        // it is clicked.
        assertTrue(until(() -> main.findViewById(R.id.rl_account_mine) != null, 5000));
        main.findViewById(R.id.rl_account_mine).performClick();
        Activity account = follow(opened(PersonalAccountActivity.class));
        // 350.50 is the two incomes listed below, 120.50 + 230.00.
        assertTrue(until(() -> "350.50".equals(text(account, R.id.personal_account_money)), 5000));
        assertTrue(visibleTexts(account).containsAll(List.of("沪A21050 订单收入", "＋120.50元", "＋230.00元")));
        ((TitleView) account.findViewById(R.id.personalAccountTitle)).rightView.getChildAt(0).performClick();
        Intent toWithdraw = opened(BalanceWithdrawActivity.class);
        // The available balance goes to the withdrawal screen as the string extra okBalance.
        assertEquals("350.50", toWithdraw.getStringExtra("okBalance"));
        Activity withdraw = follow(toWithdraw);

        // no card yet: add one; it comes back to the withdrawal screen
        assertTrue(until(() -> withdraw.findViewById(R.id.balance_withdraw_no_bank).isShown(), 5000));
        withdraw.findViewById(R.id.balance_withdraw_bank_add).performClick();
        Intent toAdd = opened(WithDrawCashActivity.class);
        Activity add = follow(toAdd);
        assertEquals("孙五", text(add, R.id.account_name));
        ((EditText) add.findViewById(R.id.bank_number)).setText("6225880000002105");
        ((EditText) add.findViewById(R.id.choose_branch_name)).setText("上海静安支行");
        assertTrue(add.findViewById(R.id.commit_apply).isClickable());
        add.findViewById(R.id.commit_apply).performClick();
        assertTrue(until(add::isFinishing, 5000));
        // The add screen's result code and intent are handed back to withdraw, which then shows
        // the new card.
        shadowOf(withdraw).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertTrue(visibleTexts(withdraw).containsAll(List.of("中国银行", "尾号2105 储蓄卡")));

        // the card list offers it too
        withdraw.findViewById(R.id.balance_withdraw_bank_layout).performClick();
        Intent toChoose = opened(ChooseBankCardActivity.class);
        Activity choose = follow(toChoose);
        ListView cards = choose.findViewById(R.id.choose_bank_card_listview);
        // Two card rows are expected; row 0 is the new card, as the text shown afterwards
        // confirms.
        assertTrue(until(() -> cards.getChildCount() == 2, 5000));
        cards.performItemClick(cards.getChildAt(0), 0, 0);
        shadowOf(withdraw).receiveResult(toChoose, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertTrue(visibleTexts(withdraw).contains("尾号2105 储蓄卡"));

        // all of it: the button takes taps on the 1st to the 5th of a month only
        withdraw.findViewById(R.id.balance_withdraw_all_money).performClick();
        assertEquals("350.50", ((EditText) withdraw.findViewById(R.id.balance_withdraw_money)).getText().toString());
        View apply = withdraw.findViewById(R.id.balance_withdraw_commit);
        // The expected state follows today's date, so the assertion holds on any day of the month.
        assertEquals(Calendar.getInstance().get(Calendar.DATE) <= 5, apply.isClickable());
        apply.performClick();
        AlertDialog done = alert("申请提现成功");
        assertEquals("6225880000002105", server.last("withdrawals/apply").body.get("bankCard").getAsString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dismissing the success dialog finishes the screen. A fresh account screen then shows
        // 0.00 and the withdrawal entry.
        assertTrue(until(withdraw::isFinishing, 1000));
        Activity after = follow(new Intent(account.getIntent()));
        assertTrue(until(() -> "0.00".equals(text(after, R.id.personal_account_money)), 5000));
        assertTrue(visibleTexts(after).containsAll(List.of("中国银行 提现", "-350.50元")));
    }

    /** A new driver (no account in the seed): no card; a card number the bank refuses; the amount: none, not money, more than the earnings. */
    @Test
    public void withdrawalChecks() throws Exception {
        signIn("13900002106", "1101");
        Activity withdraw = withdrawalScreen();
        EditText amount = withdraw.findViewById(R.id.balance_withdraw_money);
        View apply = withdraw.findViewById(R.id.balance_withdraw_commit);
        assertTrue(until(() -> withdraw.findViewById(R.id.balance_withdraw_no_bank).isShown(), 5000));
        amount.setText("50");
        apply.performClick();
        // With no card added, an amount alone is refused with the choose-card alert.
        alert("请选择已添加的银行卡").getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        withdraw.findViewById(R.id.balance_withdraw_bank_add).performClick();
        Intent toAdd = opened(WithDrawCashActivity.class);
        Activity add = follow(toAdd);
        EditText number = add.findViewById(R.id.bank_number);
        View commit = add.findViewById(R.id.commit_apply);
        ((EditText) add.findViewById(R.id.choose_branch_name)).setText("上海长宁支行");
        // Commit stays off until the card number is typed as well.
        assertFalse(commit.isClickable());
        // An eight-digit number is refused by the card number check.
        number.setText("62258800");
        commit.performClick();
        alert("请填写正确的银行卡号").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        number.setText("6225880000002106");
        commit.performClick();
        assertTrue(until(add::isFinishing, 5000));
        shadowOf(withdraw).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

        // Each pair holds an amount and the alert it must raise: empty, three decimals, zero, and
        // 50, which exceeds the earnings. Every alert is dismissed so that the next lookup cannot
        // match a dialog still showing.
        for (String[] check : new String[][]{{"", "请填写要提现的金额"}, {"12.345", "请填写正确的金额"}, {"0", "请填写正确的金额"},
                {"50", "提现金额超过可提现金额"}}) {
            amount.setText(check[0]);
            apply.performClick();
            alert(check[1]).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // None of the refused amounts may close the screen.
        assertFalse(withdraw.isFinishing());
    }

    private static Activity withdrawalScreen() throws Exception {
        MainActivity main = startToMain().get();
        main.findViewById(R.id.main_mine_rb).performClick();
        assertTrue(until(() -> main.findViewById(R.id.rl_account_mine) != null, 5000));
        main.findViewById(R.id.rl_account_mine).performClick();
        Activity account = follow(opened(PersonalAccountActivity.class));
        // Waits for any non-empty balance, since this driver's figure is not asserted.
        assertTrue(until(() -> !text(account, R.id.personal_account_money).isEmpty(), 5000));
        ((TitleView) account.findViewById(R.id.personalAccountTitle)).rightView.getChildAt(0).performClick();
        return follow(opened(BalanceWithdrawActivity.class));
    }

    private static AlertDialog alert(String message) throws Exception {
        // String.valueOf turns a missing message into the text null instead of throwing, so
        // polling goes on until the expected message shows.
        assertTrue(until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 5000));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
