/*
 * Robolectric tests that sign a user in, run the app through to MainActivity and exercise the home
 * screen. They cover the popup ad and the self-turning carousel, the home tiles, the side-menu
 * entries, the bottom tabs, switching enterprise, an enterprise without funds, forced logout and
 * the entries a plain user may not open. openMain keeps the ActivityController in main, so that
 * switchEnterprise can pause and stop Main while ChooseEntActivity runs and then restart and
 * resume it; the menu is checked for the new enterprise only after that. A click that should start
 * a screen is checked with opened, which yields the started intent. A click that must start
 * nothing is checked with assertNull(nextScreen(...)).
 */
package com.pelveria.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelveria.AppHost;
import com.pelveria.R;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.ui.activity.AdActivity;
import com.pelveria.ui.activity.BalanceActivity;
import com.pelveria.ui.activity.CallCarActivity;
import com.pelveria.ui.activity.ChooseEntActivity;
import com.pelveria.ui.activity.InviteContactActivity;
import com.pelveria.ui.activity.InvoiceActivity;
import com.pelveria.ui.activity.MainActivity;
import com.pelveria.ui.activity.PrepaidCardActivity;
import com.pelveria.ui.activity.RechargeActivity;
import com.pelveria.ui.activity.UserCenterActivity;
import com.pelveria.ui.activity.car_financial.activities.PromptHintActivity;
import com.pelveria.ui.activity.login.LoginActivity;
import com.pelveria.ui.activity.market_event.CardAndCouponsActivity;
import com.pelveria.ui.activity.self_drive.activities.SelfPollingCarActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen from the app's start: home tiles and ads, the side menu, the tabs, forced logout. */
public class MainScreenJobTest extends AppHost {

    /**
     * Set only by openMain; switchEnterprise drives this controller's lifecycle, so openMain must
     * run before it.
     */
    private ActivityController<MainActivity> main;

    @Test
    public void homeMenuAndTabs() throws Exception {
        // The second argument is an enterprise id; the other tests pass an empty string.
        signIn("13900000610", "1001");
        MainActivity activity = openMain();

        // the popup ad over the home screen, and the carousel, which turns by itself
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 5000);
        PopupWindow ad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ad.getContentView().findViewById(R.id.ad_showInfoBtn).performClick();
        assertEquals("http://recharge", opened(AdActivity.class).getStringExtra("url"));
        ViewPager banner = (ViewPager) ((android.view.ViewGroup) activity.findViewById(R.id.indicator_default_circle)).getChildAt(0);
        int shown = banner.getCurrentItem();
        // Three seconds with no input must be enough for the carousel to move to another page by
        // itself.
        idle(3000);
        assertNotEquals(shown, banner.getCurrentItem());
        // Page 0 opens recharging and page 1 opens the help page in AdActivity.
        tapBanner(banner, 0);
        opened(RechargeActivity.class);
        tapBanner(banner, 1);
        assertTrue(opened(AdActivity.class).getStringExtra("url").endsWith("/pages/help.html"));

        // home tiles, once the side menu has the user
        until(() -> visibleText(activity, R.id.userBalanceTV).length() > 0, 5000);
        activity.findViewById(R.id.self_call_car_layout).performClick();
        // Both the call-car and outgoing-car tiles open CallCarActivity, told apart by the carType
        // extra.
        assertEquals("外部专车", opened(CallCarActivity.class).getStringExtra("carType"));
        activity.findViewById(R.id.self_pick_car_layout).performClick();
        // The pick-up tile opens the self-drive screen for an order id taken from the loaded data.
        assertEquals("P20160901001", opened(SelfPollingCarActivity.class).getStringExtra("order_id"));
        activity.findViewById(R.id.invite_out_car_layout).performClick();
        assertEquals("公车外出", opened(CallCarActivity.class).getStringExtra("carType"));

        // the side menu and its entries
        activity.findViewById(R.id.main_menu_btn).performClick();
        assertTrue(visibleTexts(activity).containsAll(List.of("赵六", "示例科技有限公司", "可用金额  5000余元")));
        // entries and screens are parallel arrays of seven each: tapping entries[i] must open
        // screens[i].
        int[] entries = {R.id.sliding_customer_mycenter, R.id.reCharge_btn, R.id.sliding_Recharge, R.id.sliding_manager_xingcheng,
                R.id.sliding_team_management, R.id.coupons_r_layout, R.id.invoice_r_layout};
        Class<?>[] screens = {UserCenterActivity.class, PrepaidCardActivity.class, RechargeActivity.class, BalanceActivity.class,
                InviteContactActivity.class, CardAndCouponsActivity.class, InvoiceActivity.class};
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            opened(screens[i]);
        }
        // Tapping the shaded background closes the side menu before the tabs are used.
        activity.findViewById(R.id.main_sliding_bg).performClick();

        // the tabs: the order tab lists the unfinished order; the Mine tab's credit row
        activity.findViewById(R.id.main_order_msg_rb).performClick();
        // The order tab lists the unfinished order, recognised by its place name.
        until(() -> visibleTexts(activity).contains("上海虹桥站"), 5000);
        assertEquals("订单", visibleText(activity, R.id.main_title_tv));
        // These tabs are only tapped through on the way to Mine; nothing of theirs is checked.
        activity.findViewById(R.id.main_activity_rb).performClick();
        activity.findViewById(R.id.main_msg_rb).performClick();
        activity.findViewById(R.id.main_carpool_rb).performClick();
        activity.findViewById(R.id.main_mine_rb).performClick();
        idle(500);
        assertEquals("我的", visibleText(activity, R.id.main_title_tv));
        assertTrue(visibleTexts(activity).containsAll(List.of("赵六", "行政部", "13900000610")));
        activity.findViewById(R.id.rl_mycredit_mine).performClick();
        opened(PromptHintActivity.class);
        activity.findViewById(R.id.main_index_rb).performClick();

        // switch enterprise: the menu shows the other one when Main is back
        switchEnterprise(activity, "示例物流有限公司");
        activity.findViewById(R.id.main_menu_btn).performClick();
        // Once Main is resumed after the switch, the menu shows the new enterprise and its
        // balance, and the stored login holds the new entId.
        assertTrue(until(() -> visibleTexts(activity).containsAll(List.of("示例物流有限公司", "可用金额  800元")), 5000));
        assertEquals("1002", storedLogin().getUserInfo().getEntId());
    }

    @Test
    public void enterpriseWithNoMoney() throws Exception {
        signIn("13900000611", "1001");
        MainActivity activity = openMain();
        until(() -> visibleText(activity, R.id.userBalanceTV).length() > 0, 5000);
        switchEnterprise(activity, "示例新创有限公司");

        // the activation popup, which leads to recharging
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("您的企业账户尚未激活", ((TextView) popup.findViewById(R.id.jinggai_tishi1)).getText().toString());
        popup.findViewById(R.id.config_btn).performClick();
        opened(RechargeActivity.class);

        // and no car is ordered on it
        activity.findViewById(R.id.self_call_car_layout).performClick();
        // Ordering a car is refused with a toast rather than a new screen. The refusal follows
        // user/inner/order/isOverdraft, which is sent the new enterprise's id.
        assertNull(nextScreen(3000));
        assertEquals("企业账户余额不足,请先充值", ShadowToast.getTextOfLatestToast());
        assertEquals("1003", server.last("inner/order/isOverdraft").body.get("entId").getAsString());
    }

    @Test
    public void forcedLogout() throws Exception {
        // a locked user
        signIn("13900000612", "");
        openMain();
        // For a locked user Main shows an alert; confirming it must sign out.
        assertTrue(until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该用户已被锁定", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        signedOut(nextScreen(3000));

        // a stored login that a sign-in on another device has replaced: 登录已失效
        signIn("13900000614", "");
        // A second login for the same phone follows signIn, so Main is expected to find its stored
        // login no longer valid and sign out with the 登录已失效 toast.
        login("13900000614", "");
        openMain();
        signedOut(nextScreen(5000));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登录已失效"));
    }

    @Test
    public void menuEntriesOfAUser() throws Exception {
        signIn("13900000613", "");
        MainActivity activity = openMain();
        activity.findViewById(R.id.main_menu_btn).performClick();
        activity.findViewById(R.id.sliding_manager_xingcheng).performClick();
        // A user who is not an admin gets a toast for trips and team management, and neither tap
        // opens a screen.
        assertEquals("仅限管理员查看", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.sliding_team_management).performClick();
        assertEquals("请联系企业管理员邀请同事", ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen(1000));
    }

    // ---- the user's part

    private static LoginResultEntity.ResultEntity storedLogin() {
        return SharePreferenceHelper.GetLoginUserInfo(RuntimeEnvironment.getApplication());
    }

    private MainActivity openMain() throws Exception {
        // startToMain gives the controller of a started Main; the field keeps it for
        // switchEnterprise.
        main = startToMain();
        return main.get();
    }

    /** Through the menu's 切换企业 to ChooseEntActivity and back to Main. */
    private void switchEnterprise(MainActivity activity, String entName) throws Exception {
        activity.findViewById(R.id.main_menu_btn).performClick();
        activity.findViewById(R.id.change_ent).performClick();
        Intent intent = nextScreen(3000);
        // Main marks this ChooseEntActivity start as a change of enterprise, not a first choice.
        assertTrue(intent.getBooleanExtra("ifChange", false));
        // Main is paused and stopped so that it goes through restart and resume when the chooser
        // finishes, as it would on a device.
        main.pause().stop();
        Activity choose = follow(intent);
        ListView list = choose.findViewById(R.id.choose_ent_list);
        // Running the looper lays out the list; before that getChildCount may be zero and no row
        // would be matched.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows are matched by their shown name, so the choice does not depend on the order in
            // which the backend lists enterprises.
            if (entName.equals(visibleText(list.getChildAt(i), R.id.choose_ent_name_tv))) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        choose.findViewById(R.id.list_btn).performClick();
        // Confirming must finish the chooser; the menu left open in Main is closed before Main
        // comes back.
        assertTrue(choose.isFinishing());
        activity.findViewById(R.id.main_sliding_bg).performClick();
        main.restart().resume();
    }

    /** The page of the carousel (0 = first ad) brought forward and tapped. */
    private static void tapBanner(ViewPager banner, int page) {
        // The carousel's item numbers alternate between its two ads. Rounding down to an even item
        // and adding page picks the wanted ad near the current item, e.g. item 7 with page 0 gives
        // 6 and with page 1 gives 7.
        int item = banner.getCurrentItem();
        banner.setCurrentItem(item - item % 2 + page, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the child whose left edge equals the pager's scroll offset is on screen, so only
        // that page is clicked.
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                banner.getChildAt(i).performClick();
            }
        }
    }

    /**
     * Signing out must open Login in a new, cleared task and remove the stored login.
     */
    private static void signedOut(Intent intent) {
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK))
                == (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertNull(storedLogin());
    }

    private static String visibleText(Activity activity, int id) {
        return visibleText(activity.getWindow().getDecorView(), id);
    }

    private static String visibleText(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
