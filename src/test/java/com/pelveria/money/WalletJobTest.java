/*
 * Tests three side-menu screens of the enterprise wallet: the balance account with its monthly
 * recharge records, binding prepaid cards, and applying for an invoice over selected recharges.
 * fromTheMenu opens each screen from a fresh main screen. The invoice tests cover both an
 * authenticated enterprise, which submits and then sees its recharges removed from the list, and
 * an unauthenticated one, which is sent to authentication. Dialogs and toasts are read through
 * Robolectric's shadows, and submitted values through the server's last recorded request.
 */
package com.pelveria.money;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cmp.com.common.views.TitleView;

import com.pelveria.AppHost;
import com.pelveria.R;
import com.pelveria.ui.activity.AuthEntActivity;
import com.pelveria.ui.activity.BalanceActivity;
import com.pelveria.ui.activity.InvoiceActivity;
import com.pelveria.ui.activity.MainActivity;
import com.pelveria.ui.activity.PrePaidCardRecordActivity;
import com.pelveria.ui.activity.PrepaidCardActivity;
import com.pelveria.ui.activity.SubmitInvoiceActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The enterprise's wallet from the side menu: the balance account, its prepaid cards, invoices of its recharges. */
public class WalletJobTest extends AppHost {

    @Test
    public void balanceAccount() throws Exception {
        signIn("13900002101", "1101");
        Activity balance = fromTheMenu(R.id.sliding_manager_xingcheng, BalanceActivity.class);
        assertTrue(until(() -> visibleTexts(balance).contains("2016年9月充值记录"), 5000));
        // subList(0, 9) pins the order of the first nine texts: two figures, the recharge entry,
        // then September's header and its first record.
        assertEquals(List.of("1000.00", "50.00", "充值", "2016年9月充值记录", "微信", "2016-09-05 14:20:00", "充 300.00", "赠 0",
                "操作人: 钱一"), visibleTexts(balance).subList(0, 9));
        ListView list = balance.findViewById(R.id.balance_account_list);
        // The adapter holds four rows; setSelection(2) scrolls so that August's record comes into
        // view.
        assertEquals(4, list.getCount());
        list.setSelection(2);
        idle(100);
        assertTrue(visibleTexts(balance).containsAll(List.of("2016年8月充值记录", "支付宝", "2016-08-12 09:30:00", "充 500.00", "赠 50.00")));
    }

    @Test
    public void prepaidCards() throws Exception {
        signIn("13900002101", "1101");
        Activity cards = fromTheMenu(R.id.reCharge_btn, PrepaidCardActivity.class);
        // Before any binding: 80.00 in total over 1 card, with the number shown masked.
        assertTrue(until(() -> visibleTexts(cards).containsAll(List.of("80.00", "1", "6688********2103")), 5000));

        // bind: a wrong password keeps the dialog; a card bound already is refused; a free one is added
        ListView list = cards.findViewById(R.id.prepaidCardListView);
        // bindDialog taps the footer each time, so every attempt goes through a newly shown
        // dialog.
        AlertDialog dialog = bindDialog(list, "6688000000002102", "000000");
        assertTrue(until(() -> "卡号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(dialog.isShowing());
        dialog = bindDialog(list, "6688000000002103", "210300");
        assertTrue(until(() -> "该卡已被绑定".equals(ShadowToast.getTextOfLatestToast()), 5000));
        dialog = bindDialog(list, "6688000000002102", "210200");
        AlertDialog bound = dialog;
        // Only a successful bind closes the dialog.
        assertTrue(until(() -> !bound.isShowing(), 5000));
        // After binding: 80.00 + 150.00 = 230.00 over 2 cards.
        assertTrue(until(() -> visibleTexts(cards).containsAll(List.of("230.00", "2", "6688********2102", "150.00")), 5000));

        // the consumption page lists the binding
        ViewGroup right = ((TitleView) cards.findViewById(R.id.prepaidCardTitle)).rightView;
        // The consumption records open from the first right-hand view of the title bar.
        right.getChildAt(0).performClick();
        Activity sales = follow(opened(PrePaidCardRecordActivity.class));
        assertTrue(until(() -> visibleTexts(sales).containsAll(List.of("150.00", "绑卡")), 5000));
    }

    @Test
    public void invoiceOfRecharges() throws Exception {
        signIn("13900002101", "1101");
        Activity invoice = fromTheMenu(R.id.invoice_r_layout, InvoiceActivity.class);
        ListView list = invoice.findViewById(R.id.invoiceList);
        assertTrue(until(() -> list.getChildCount() == 2, 5000));
        invoice.findViewById(R.id.invoiceBtn).performClick();
        // With nothing selected, the button only toasts.
        assertEquals("尚未选择需要开发票的金额", ShadowToast.getTextOfLatestToast());
        list.performItemClick(list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(1), 1, 1);
        idle(100);
        // The two selected recharges add up to 800.0, which the submit screen shows and the
        // request carries.
        assertEquals("800.0", text(invoice, R.id.invoice_amount));
        invoice.findViewById(R.id.invoiceBtn).performClick();
        Activity submit = follow(opened(SubmitInvoiceActivity.class));
        assertEquals("示例钱包有限公司", text(submit, R.id.invoice_name_TV));
        assertEquals("800.0", text(submit, R.id.invoice_amount_TV));

        // the button waits for the four fields; then the phone and the postcode are checked
        View button = submit.findViewById(R.id.submit_invoice_btn);
        // All four fields must be non-empty; with three filled the button stays off.
        assertFalse(button.isClickable());
        EditText name = submit.findViewById(R.id.invoice_contact_name_TV);
        EditText phone = submit.findViewById(R.id.invoice_contact_phone_TV);
        EditText postcode = submit.findViewById(R.id.invoice_postcodes_TV);
        name.setText("钱一");
        // 1390000210 has ten digits and 2000401 has seven, so the phone is refused first and the
        // postcode on the next tap.
        phone.setText("1390000210");
        postcode.setText("2000401");
        assertFalse(button.isClickable());
        ((EditText) submit.findViewById(R.id.invoice_address_TV)).setText("上海市静安区示例路21号");
        assertTrue(button.isClickable());
        button.performClick();
        assertEquals("请输入正确手机号码", String.valueOf(phone.getError()));
        phone.setText("13900002101");
        Thread.sleep(2100); // the button takes one tap in two seconds
        button.performClick();
        assertEquals("请输入正确邮政编码", String.valueOf(postcode.getError()));
        postcode.setText("200040");
        Thread.sleep(2100);
        button.performClick();

        // applied: the dialog leads home, and the two recharges are no longer offered
        assertTrue(until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5000));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("我们将尽快为您邮寄发票，请耐心等待！", shadowOf(done).getMessage().toString());
        // Both selected trade ids are sent in one field, joined by a comma.
        assertEquals("M0102,M0101", server.last("invoice/invoiceSubmit").body.get("tradeIds").getAsString());
        assertEquals("800.0", server.last("invoice/invoiceSubmit").body.get("invoiceValue").getAsString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        opened(MainActivity.class);
        Activity again = fromTheMenu(R.id.invoice_r_layout, InvoiceActivity.class);
        // A fixed one-second idle is used instead of until, because waiting for a count of zero
        // would pass before the list had even loaded.
        idle(1000);
        assertEquals(0, ((ListView) again.findViewById(R.id.invoiceList)).getChildCount());
    }

    @Test
    public void invoiceNeedsAnAuthenticatedEnterprise() throws Exception {
        // This enterprise has one recharge on offer but no real-name authentication, so the button
        // leads to the authentication screen instead.
        signIn("13900002103", "1103");
        Activity invoice = fromTheMenu(R.id.invoice_r_layout, InvoiceActivity.class);
        ListView list = invoice.findViewById(R.id.invoiceList);
        assertTrue(until(() -> list.getChildCount() == 1, 5000));
        list.performItemClick(list.getChildAt(0), 0, 0);
        invoice.findViewById(R.id.invoiceBtn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的企业尚未完成实名认证。请先完成企业实名认证后，再申领发票", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        opened(AuthEntActivity.class);
    }

    // ---- the user's part

    private static Activity fromTheMenu(int entry, Class<? extends Activity> screen) throws Exception {
        // Starts a fresh main screen, taps the menu entry given by id, and returns the activity
        // that entry opened, asserting its class.
        MainActivity main = startToMain().get();
        main.findViewById(R.id.main_menu_btn).performClick();
        main.findViewById(entry).performClick();
        return follow(opened(screen));
    }

    /** The list's footer 绑定预付卡, the card typed into its dialog, 绑定. */
    private static AlertDialog bindDialog(ListView list, String cardNo, String password) {
        // The footer is taken as the last laid-out child, so the list must be short enough to show
        // it.
        View footer = list.getChildAt(list.getChildCount() - 1);
        assertEquals("绑定预付卡", ((TextView) footer).getText().toString());
        footer.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.bindCardNoET)).setText(cardNo);
        ((EditText) dialog.findViewById(R.id.bindCardPwdET)).setText(password);
        dialog.findViewById(R.id.bindConfirmBTn).performClick();
        return dialog;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
