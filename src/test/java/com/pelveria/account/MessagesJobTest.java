/*
 * Drives the main screen's order and message tabs through Robolectric as a signed-in user,
 * checking list rows against what the server returns and the screens each row opens. Each test
 * signs in, starts MainActivity, clicks a tab's radio button and polls until the expected rows
 * exist before it touches the list. The order and message tests first store a refresh time in
 * shared preferences so that the list header can be compared with it. The invite test posts two
 * invitations to the server before the invitee signs in. The private helpers reach a row's child
 * views by shifting the adapter position by the list's first visible position.
 */
package com.pelveria.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.pelveria.R;
import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.PCarOrderDetaileResult;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.ui.activity.MainActivity;
import com.pelveria.ui.activity.MessageDetailActivity;
import com.pelveria.ui.activity.RechargeActivity;
import com.pelveria.ui.activity.RouteDetaileActivity;
import com.pelveria.ui.activity.self_drive.activities.SelfRouteDetaileActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's 订单 tab (MessageFragment: the unfinished orders, a row opens the order) and 消息 tab
 * (ActivityMessageFragment: messages read and followed, invites agreed or refused); each keeps the time of its last refresh.
 * A tall screen shows every row.
 */
@Config(qualifiers = "h1000dp")
public class MessagesJobTest extends AccountHost {

    /**
     * Written into preferences before a tab opens and expected back in the list header, so both
     * tab tests compare the header with this one value.
     */
    private static final String LAST_REFRESH = "2016-10-01 07:00:00";

    @Test
    public void orderTabOpensTheTappedOrder() throws Exception {
        signIn("13900002300", "1001");
        // the time of the last refresh, as the tab stored it on an earlier run
        SharePreferenceHelper.Set(RuntimeEnvironment.getApplication(), "msg_time", LAST_REFRESH, "msg_isHave", true,
                CommonVariables.PRIVATERCAR_ORDER_TIME);
        MainActivity main = startToMain().get();
        main.findViewById(R.id.main_order_msg_rb).performClick();
        // The list view exists only after the tab has been shown, so the condition checks for it
        // before calling rowOf. A row index above zero for both place names means both orders have
        // arrived.
        assertTrue(until(() -> main.findViewById(R.id.msg_order_LV) != null
                && rowOf(list(main, R.id.msg_order_LV), "浦东国际机场") > 0 && rowOf(list(main, R.id.msg_order_LV), "上海虹桥站") > 0, 5000));
        ListView list = list(main, R.id.msg_order_LV);
        // The header must still show the stored time rather than the time of this load.
        assertEquals(LAST_REFRESH, text(main, R.id.xlistview_header_time));

        // a 私车订单 row opens the self-drive detail, any other the ride detail, each of the tapped order
        tapRow(list, "私车订单");
        // The self-drive detail receives the tapped order as the serializable orderDetail extra.
        // Its id and a place shown on screen tie it to the 私车订单 row.
        Activity selfDetail = follow(opened(SelfRouteDetaileActivity.class));
        assertEquals("U20161001002", ((PCarOrderDetaileResult) selfDetail.getIntent().getSerializableExtra("orderDetail")).getOrder_id());
        assertTrue(visibleTexts(selfDetail).contains("上海虹桥站"));
        // The same list is tapped again after the first detail opened; the other kind of row must
        // lead to the ride detail instead.
        tapRow(list, "外部专车");
        Activity rideDetail = follow(opened(RouteDetaileActivity.class));
        assertEquals("U20161001001", ((PCarOrderDetaileResult) rideDetail.getIntent().getSerializableExtra("orderDetail")).getOrder_id());
        assertTrue(visibleTexts(rideDetail).contains("浦东国际机场"));
    }

    @Test
    public void messageTabReadsAndFollowsMessages() throws Exception {
        signIn("13900002300", "1001");
        SharePreferenceHelper.Set(RuntimeEnvironment.getApplication(), "activity_msg_time", LAST_REFRESH, "activity_msg_isHave", true,
                CommonVariables.PRIVATERCAR_ORDER_TIME);
        MainActivity main = startToMain().get();
        // holding the stand-in back keeps the list's reply from replacing the stored time before it is read
        synchronized (server) {
            main.findViewById(R.id.main_msg_rb).performClick();
            // Runs the tasks the click posted to the main looper while the lock is still held, so
            // the header is filled from preferences before the assertion below.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(LAST_REFRESH, text(main, R.id.xlistview_header_time));
        }
        // Once the lock is released the list reply can land; the 余额不足提醒 row appearing shows the
        // messages have loaded.
        assertTrue(until(() -> rowOf(list(main, R.id.activity_msg_order_LV), "余额不足提醒") > 0, 5000));
        ListView list = list(main, R.id.activity_msg_order_LV);
        // One message arrives unread and one already read, so the dot is checked in both states
        // before any tap.
        assertEquals(View.VISIBLE, unreadDot(list, "系统升级通知"));
        assertEquals(View.INVISIBLE, unreadDot(list, "余额不足提醒"));

        // linkType 0: the message itself; reading it marks it read on the server
        tapRow(list, "系统升级通知");
        Intent detail = opened(MessageDetailActivity.class);
        // The dot is cleared on the row at once. The server's record of message/updateMessage is
        // then polled separately, because that call completes later.
        assertEquals(View.INVISIBLE, unreadDot(list, "系统升级通知"));
        // s gives an empty string while no request has been recorded, so the poll keeps waiting
        // instead of throwing.
        assertTrue(until(() -> "系统升级通知".equals(s(server.last("message/updateMessage"), "msgTitle")), 5000));
        assertTrue(visibleTexts(follow(detail)).containsAll(List.of("系统升级通知", "2016-10-08 09:00:00", "系统将于10月9日凌晨升级,届时暂停服务。")));

        // linkType 1: the page of its link, whose recharge button opens recharging
        tapRow(list, "充值有礼");
        Activity page = follow(opened(MessageDetailActivity.class));
        String url = "http://app.cartrip.example/Cmp-Car-Web/pages/activity/activity.html";
        assertEquals(url, loaded(page, R.id.activity_detail_webview));
        assertEquals("优惠活动", page(url));
        // Calls clickOnAndroid on the web view's demo JavaScript interface, which must start
        // RechargeActivity.
        js((WebView) page.findViewById(R.id.activity_detail_webview), "demo", "clickOnAndroid");
        opened(RechargeActivity.class);

        // linkType 2 with cipherCode cz: recharging
        tapRow(list, "余额不足提醒");
        opened(RechargeActivity.class);

        // the next time the tab loads, the message read is no longer marked unread
        MainActivity again = startToMain().get();
        again.findViewById(R.id.main_msg_rb).performClick();
        assertTrue(until(() -> again.findViewById(R.id.activity_msg_order_LV) != null
                && rowOf(list(again, R.id.activity_msg_order_LV), "系统升级通知") > 0, 5000));
        assertEquals(View.INVISIBLE, unreadDot(list(again, R.id.activity_msg_order_LV), "系统升级通知"));
    }

    @Test
    public void invitesAreAgreedOrRefusedOnce() throws Exception {
        // two colleagues invite the phone, each to their enterprise
        post("user/inviteRegister", "{\"entId\":\"1001\",\"inviteUserId\":\"13900002301\",\"inviteUserPhone\":\"13900002301\","
                + "\"inviteedUserPhone\":\"13900002302\",\"inviteedUserName\":\"孙八\",\"role\":\"1\"}");
        // A second invite from another enterprise to the same invitee phone, so the invitee's tab
        // lists two invites.
        post("user/inviteRegister", "{\"entId\":\"1200\",\"inviteUserId\":\"13900002320\",\"inviteUserPhone\":\"13900002320\","
                + "\"inviteedUserPhone\":\"13900002302\",\"inviteedUserName\":\"孙八\",\"role\":\"1\"}");
        signIn("13900002302", "1001");
        MainActivity main = startToMain().get();
        main.findViewById(R.id.main_msg_rb).performClick();
        String fromTech = "13900002301邀请您加入示例科技有限公司";
        String fromInfo = "13900002320邀请您加入示例信息有限公司";
        // Only the second invite's row is awaited, on the assumption that both invites come in the
        // same reply.
        assertTrue(until(() -> main.findViewById(R.id.activity_msg_order_LV) != null
                && rowOf(list(main, R.id.activity_msg_order_LV), fromInfo) > 0, 5000));
        ListView list = list(main, R.id.activity_msg_order_LV);

        button(list, fromTech, R.id.mine_message_agree_btn).performClick();
        // After an agreement, the refuse button shows the status text and the agree button is
        // removed.
        assertTrue(until(() -> "已同意".equals(button(list, fromTech, R.id.mine_message_refuse_btn).getText().toString()), 5000));
        assertEquals(View.GONE, button(list, fromTech, R.id.mine_message_agree_btn).getVisibility());
        button(list, fromInfo, R.id.mine_message_refuse_btn).performClick();
        assertTrue(until(() -> "已拒绝".equals(button(list, fromInfo, R.id.mine_message_refuse_btn).getText().toString()), 5000));
        // Reads each inviter's invite from the server: the agreed one holds audi_status 2 and the
        // refused one 3.
        assertEquals("2", invite("13900002301", "1001").get("audi_status").getAsString());
        assertEquals("3", invite("13900002320", "1200").get("audi_status").getAsString());

        // an answered invite stays answered
        button(list, fromTech, R.id.mine_message_refuse_btn).performClick();
        // Answering a second time only raises a dialog; both the row's label and the server's
        // status must stay as they were.
        assertTrue(until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5000));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该邀请已处理", shadowOf(alert).getMessage().toString());
        assertEquals("已同意", button(list, fromTech, R.id.mine_message_refuse_btn).getText().toString());
        assertEquals("2", invite("13900002301", "1001").get("audi_status").getAsString());
    }

    // ---- the user's part

    private static ListView list(Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    private static int unreadDot(ListView list, String text) {
        // getChildAt counts from the first visible row, so the adapter position from rowOf is
        // shifted by getFirstVisiblePosition. The class's tall-screen qualifier keeps every row a
        // child; a row off screen would give a null child.
        return list.getChildAt(rowOf(list, text) - list.getFirstVisiblePosition()).findViewById(R.id.un_read_img).getVisibility();
    }

    private static android.widget.Button button(ListView list, String text, int id) {
        // Uses the same offset as unreadDot, then looks up the button by id inside that row.
        return (android.widget.Button) list.getChildAt(rowOf(list, text) - list.getFirstVisiblePosition()).findViewById(id);
    }

    /** The inviter's list of invites as the stand-in answers it, its only invite. */
    private static com.google.gson.JsonObject invite(String inviter, String entId) throws Exception {
        // Builds the query body by string concatenation. get(0) takes the first element of result,
        // so the check reads the right invite only while the inviter has exactly one.
        return post("user/queryCmpUserViteList", "{\"ent_id\":\"" + entId + "\",\"invite_user_id\":\"" + inviter + "\"}")
                .getAsJsonArray("result").get(0).getAsJsonObject();
    }

    private static String s(BackendServer.Req req, String key) {
        // Both a missing request and a body without the key give an empty string, never null.
        return req == null || !req.body.has(key) ? "" : req.body.get(key).getAsString();
    }
}
