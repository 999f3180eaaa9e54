/*
 * Robolectric tests that drive the carpool tab of MainActivity from sign-in, through a passenger's
 * demand, to the passenger's order screen, checking what is shown and the request bodies the test
 * server recorded. Static helpers at the bottom change server state outside the UI through the
 * app's own API client: publish posts a signed demand and returns its requestId, grab has a driver
 * take it and returns the driver's order id, and driverStep and savePosition carry that order
 * forward. at() fakes the device's GPS fix and geocoder answer. Screens are followed by hand: the
 * test takes each started intent, builds the next activity and hands its result back with
 * receiveResult, pausing or stopping MainActivity as the system would.
 */
package com.pelveria.carpool;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cmp.com.common.helper.SignUtils;
import cmp.com.common.views.TitleView;

import com.google.gson.JsonObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.pelveria.AppHost;
import com.pelveria.R;
import com.pelveria.app.CmpApplication;
import com.pelveria.config.AppConfig;
import com.pelveria.entity.carpool.CpIndexDemandReqEntity;
import com.pelveria.entity.carpool.CpIndexDemandResEntity;
import com.pelveria.entity.carpool.CpPsgPublishRouteReqEntity;
import com.pelveria.net.API;
import com.bigkoo.pickerview.lib.PickerPanel;
import com.pelveria.ui.activity.ChoiceAirPortActivity;
import com.pelveria.ui.activity.MainActivity;
import com.pelveria.service.carpool.PassengerPollingCarService;
import com.pelveria.ui.activity.carpool.CpBeGoodAtActivity;
import com.pelveria.ui.activity.carpool.CpComplainOrCancelOrderActivity;
import com.pelveria.ui.activity.carpool.CpNotifyActivity;
import com.pelveria.ui.activity.carpool.CpPassengerOrderActivity;
import com.pelveria.ui.activity.carpool.CpPsgPublishRouteActivity;
import com.pelveria.ui.activity.carpool.entities.CarOwnerUpdateStateEntity;
import com.pelveria.ui.activity.carpool.entities.CpSaveDriverLocationEntity;
import com.pelveria.ui.activity.carpool.entities.ReceivePassengerEntity;
import com.pelveria.ui.activity.carpool.entities.ReceivePassengerResult;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Carpool from the app's start: the carpool home, a passenger's demand and the passenger's order. */
public class CarpoolPassengerJobTest extends AppHost {

    /**
     * The demand is published by another phone before the driver signs in, so the home's search
     * and order list can find it.
     */
    @Test
    public void carpoolHomeOfADriver() throws Exception {
        // Pay type "1" with an experience-based reward and no pay channel is the non-cash case
        // reused by several tests.
        String requestId = publish("13900001910", "乘客甲", "1", "凭经验支付", null);
        signIn("13900001950", "1001");
        ActivityController<MainActivity> main = startToMain();
        MainActivity activity = main.get();
        // The fix is set after MainActivity starts but before the tab is clicked, so the tab reads
        // it as soon as it opens.
        at(31.2317, 121.4726);
        activity.findViewById(R.id.main_carpool_rb).performClick();
        // the banner and his profile (complete: no prompt to complete it); the driver's buttons
        assertTrue(until(() -> activity.findViewById(R.id.cp_index_circle_pic) != null
                && ((ViewPager) ((ViewGroup) activity.findViewById(R.id.cp_index_circle_pic)).getChildAt(0)).getAdapter().getCount() == 1
                && !activity.findViewById(R.id.cp_index_mine_info_layout).isShown(), 15000));
        assertTrue(visibleTexts(activity).containsAll(List.of("上班接单", "下班接单")));

        // the device's position, known before the tab opened: the own marker; the search shows the waiting demands as markers and cards
        AMap map = ((MapView) activity.findViewById(R.id.cp_index_map_location)).getMap();
        // Before any search only the device's own marker is expected, and its latitude must match
        // the fix set by at().
        assertTrue(until(() -> map.getMarkers().size() == 1, 15000));
        assertEquals(31.2317, map.getMarkers().get(0).getPosition().latitude, 1e-6);
        activity.findViewById(R.id.cp_index_search_route_btn).performClick();
        AdapterView<?> cards = activity.findViewById(R.id.cp_index_map_marker_layout);
        // The search gets a much larger wait budget than the other steps. It ends only when the
        // card adapter is non-empty and the map holds as many markers as there are cards.
        assertTrue(until(() -> cards.getAdapter().getCount() > 0 && map.getMarkers().size() == cards.getAdapter().getCount(), 300000));
        View card = null;
        // Every card is scanned because demands left by other tests may also be waiting; the last
        // card whose name matches is the one checked.
        for (int i = 0; i < cards.getAdapter().getCount(); i++) {
            View shown = cards.getAdapter().getView(i, null, cards);
            card = "乘客甲".equals(text(shown, R.id.cp_index_map_marker_item_passenger_name)) ? shown : card;
        }
        // Order of the checked fields: start name, end name, pay amount text and sex symbol, all
        // from the published demand and the passenger's profile.
        assertEquals(List.of("人民广场", "上海虹桥站", "凭经验支付", "♂"), List.of(text(card, R.id.cp_index_map_marker_item_passenger_start_addr),
                text(card, R.id.cp_index_map_marker_item_passenger_info_end_addr), text(card, R.id.cp_index_map_marker_item_pay_amount),
                text(card, R.id.cp_index_map_marker_item_passenger_sex)));

        // once the driver has taken it (his other screens), it is his serving order and his latest route
        grab("13900001950", requestId);
        // Pausing and resuming MainActivity makes the tab reload, so the grab done through the API
        // shows up without a new sign-in.
        main.pause().resume();
        // 08:30 comes from the fixed departure time that publish() uses.
        assertTrue(until(() -> visibleTexts(activity).contains("08:30"), 15000));
        ListView orders = activity.findViewById(R.id.cp_index_owner_order_Listview);
        // The last row of the driver's order list is taken as the order just grabbed.
        View row = orders.getAdapter().getView(orders.getAdapter().getCount() - 1, null, orders);
        assertEquals("乘客甲", text(row, R.id.cp_order_item_name));
        assertEquals("♂", text(row, R.id.cp_order_item_sex));
        assertTrue(visibleTexts(activity).containsAll(List.of("人民广场", "上海虹桥站")));

        // as a passenger he has no demand
        activity.findViewById(R.id.psgRB).performClick();
        // Clicking psgRB switches the same tab to the passenger role; this user has no demand, so
        // the booking entries are shown instead of an order list.
        assertTrue(until(() -> activity.findViewById(R.id.cp_index_find_route_layout).isShown()
                && visibleTexts(activity).containsAll(List.of("上班约车", "下班约车")), 15000));
    }

    @Test
    public void passengerPublishesADemand() throws Exception {
        signIn("13900001900", "1001");
        ActivityController<MainActivity> main = startToMain();
        MainActivity activity = passengerHome(main, "13900001900");
        at(31.2317, 121.4726);
        activity.findViewById(R.id.cp_index_start_work_book_car_ll).performClick();
        // The start-of-work entry opens the publish screen with ifStart set to true; the
        // end-of-work entry leads to type "1" in publishChecksAndCashPay.
        Intent toPublish = opened(CpPsgPublishRouteActivity.class);
        assertTrue(toPublish.getBooleanExtra("ifStart", false));
        // MainActivity is paused and stopped while the publish screen covers it; the restart and
        // resume further down then reload its lists.
        main.pause().stop();
        Activity publish = follow(toPublish);

        // the start from the device's position, the end from the address search
        assertTrue(until(() -> "人民广场".equals(text(publish, R.id.cp_psg_start_addr_name_tv)), 15000));
        publish.findViewById(R.id.cp_psg_choose_end_addr_layout).performClick();
        Intent toPicker = opened(ChoiceAirPortActivity.class);
        searchPlace(publish, toPicker, "虹桥站");
        assertEquals("上海虹桥站", text(publish, R.id.cp_psg_end_addr_name_tv));

        // tomorrow 08:30
        publish.findViewById(R.id.cp_psg_choose_time_layout).performClick();
        // The time picker is the newest popup window. Column 0 is the day offset (1 gives 明天),
        // column 1 the hour and column 2 the minute, so 1, 8, 30 reads "明天 08:30".
        PickerPanel time = (PickerPanel) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        time.columns[0].setValue(1);
        time.columns[1].setValue(8);
        time.columns[2].setValue(30);
        time.confirmView.performClick();
        assertEquals("明天 08:30", text(publish, R.id.cp_psg_choose_time_tv));

        // a coupon
        ListView payTypes = publish.findViewById(R.id.cp_index_pay_style_lv);
        // Index 2 of the pay-type list is the coupon entry, posted as payType "3"; clicking it
        // opens a coupon popup.
        payTypes.performItemClick(payTypes.getChildAt(2), 2, 2);
        assertTrue(until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing()
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 15000));
        ListView couponList = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.cp_psg_choose_coupon_lv);
        // Picking the first coupon writes its text into row 2 of the pay list and becomes couponId
        // "C9001" in the posted body.
        couponList.performItemClick(couponList.getAdapter().getView(0, null, couponList), 0, 0);
        assertEquals("拼车立减5元", text(payTypes.getAdapter().getView(2, null, payTypes), R.id.item_cp_index_pay_style_clare_tv));

        // a co-rider from the device's contacts, notified
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        publish.findViewById(R.id.cp_psg_team_layout).performClick();
        Intent toNotify = opened(CpNotifyActivity.class);
        Activity notify = follow(toNotify);
        ListView contacts = notify.findViewById(R.id.cp_notify_address_book_lv);
        assertTrue(visibleTexts(notify).containsAll(List.of("李娜", "张伟")));
        // Index 1 picks the contact stored as "+8613900001921". The posted designatePhone
        // "13900001921," shows the number sent without the +86 prefix and with a trailing comma.
        contacts.performItemClick(contacts.getAdapter().getView(1, null, contacts), 1, 1);
        notify.findViewById(R.id.cp_notify_ok_btn).performClick();
        // The notify screen is never really started, so its result code and intent are passed back
        // to the publish screen here.
        shadowOf(publish).receiveResult(toNotify, shadowOf(notify).getResultCode(), shadowOf(notify).getResultIntent());

        // published: kept, signed, with the co-rider to notify and the coupon
        publish.findViewById(R.id.cp_psg_publish_route).performClick();
        // The publish screen finishing is the sign that the demand was saved.
        assertTrue(until(publish::isFinishing, 15000));
        JsonObject posted = server.last("carpooling/passenger/saveDemand").body;
        // Expected values: payType "3" for coupon, the picked couponId, isDesignate "2" with one
        // designated phone, and type "0" for the start-of-work booking.
        assertEquals(List.of("3", "C9001", "2", "13900001921,", "0"), List.of(posted.get("payType").getAsString(), posted.get("couponId").getAsString(),
                posted.get("isDesignate").getAsString(), posted.get("designatePhone").getAsString(), posted.get("type").getAsString()));
        // Only the time part is checked, because the date is the day after the test runs.
        assertTrue(posted.get("departureTime").getAsString().endsWith(" 08:30:00"));

        // back home: the demand waits for a driver; it is the latest route
        main.restart().resume();
        ListView demands = activity.findViewById(R.id.cp_index_passenger_order_Listview);
        assertTrue(until(() -> demands.getAdapter() != null && demands.getAdapter().getCount() == 1 && visibleTexts(activity).contains("08:30"), 15000));
        View row = demands.getAdapter().getView(0, null, demands);
        // The end cell joins the end address and the end name with one space.
        assertEquals("上海市闵行区申贵路1500号 上海虹桥站", text(row, R.id.cp_order_item_end_addr));
        // The state icon is compared by the drawable resource it was created from; daiyingda is
        // the icon of a demand not yet taken.
        assertEquals(R.drawable.daiyingda, shadowOf(((ImageView) row.findViewById(R.id.orders_layout_item_order_state)).getDrawable()).getCreatedFromResId());
        assertTrue(visibleTexts(activity).containsAll(List.of("人民广场", "上海虹桥站")));
    }

    @Test
    public void publishChecksAndCashPay() throws Exception {
        // This user is signed in without calling at(), so the tab starts with no known position.
        signIn("13900001902", "1001");
        ActivityController<MainActivity> main = startToMain();
        MainActivity activity = passengerHome(main, "13900001902");

        // without the device's position: no search, and no city, so no address can be chosen
        activity.findViewById(R.id.cp_index_search_route_btn).performClick();
        // Without a fix the search is refused with a toast rather than sent.
        assertEquals("定位失败，请检查定位权限或网络", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.cp_index_end_work_book_car_ll).performClick();
        Activity publish = follow(opened(CpPsgPublishRouteActivity.class));
        publish.findViewById(R.id.cp_psg_choose_start_addr_layout).performClick();
        // With no located city, choosing a start address is refused, and publishing is then
        // refused for the missing start.
        assertEquals("请获取定位城市", ShadowToast.getTextOfLatestToast());
        publish.findViewById(R.id.cp_psg_publish_route).performClick();
        assertEquals("请输入出发地", ShadowToast.getTextOfLatestToast());
        // The first publish screen is closed so the second one starts from scratch with the
        // position known.
        publish.finish();

        // with it: a destination, then a pay type are asked for
        at(31.2317, 121.4726);
        activity.findViewById(R.id.cp_index_end_work_book_car_ll).performClick();
        Activity publish2 = follow(opened(CpPsgPublishRouteActivity.class));
        assertTrue(until(() -> "人民广场".equals(text(publish2, R.id.cp_psg_start_addr_name_tv)), 15000));
        publish2.findViewById(R.id.cp_psg_publish_route).performClick();
        // Publish checks the fields in order: start, then destination, then pay type, each refusal
        // showing its own toast.
        assertEquals("请输入目的地", ShadowToast.getTextOfLatestToast());
        publish2.findViewById(R.id.cp_psg_choose_end_addr_layout).performClick();
        Intent toPicker = opened(ChoiceAirPortActivity.class);
        searchPlace(publish2, toPicker, "浦东国际机场");
        publish2.findViewById(R.id.cp_psg_publish_route).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        // no coupon to pay with
        ListView payTypes = publish2.findViewById(R.id.cp_index_pay_style_lv);
        // Index 2 is the coupon entry; this user has no coupon, so a toast appears instead of the
        // coupon popup.
        payTypes.performItemClick(null, 2, 2);
        assertTrue(until(() -> "没有优惠券".equals(ShadowToast.getTextOfLatestToast()), 15000));

        // a co-rider chosen, then unchosen again: designation is off
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // The same contact is chosen twice; the second choice unchooses it, so the posted body has
        // isDesignate "0" and no designatePhone.
        for (int pass = 0; pass < 2; pass++) {
            publish2.findViewById(R.id.cp_psg_team_layout).performClick();
            Intent toNotify = opened(CpNotifyActivity.class);
            Activity notify = follow(toNotify);
            ListView contacts = notify.findViewById(R.id.cp_notify_address_book_lv);
            contacts.performItemClick(contacts.getAdapter().getView(1, null, contacts), 1, 1);
            notify.findViewById(R.id.cp_notify_ok_btn).performClick();
            shadowOf(publish2).receiveResult(toNotify, shadowOf(notify).getResultCode(), shadowOf(notify).getResultIntent());
        }

        // cash by Alipay: the amount must be a number; the pay order the server answers goes to Alipay, which answers unpaid
        payTypes.performItemClick(null, 1, 1);
        // Index 1 is the cash entry; its popup's Alipay button opens the dialog for the amount.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.cp_choose_pay_style_pop_alipay_btn).performClick();
        AlertDialog amount = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) amount.findViewById(R.id.cp_psg_other_content_et)).setText("十五");
        amount.findViewById(R.id.cp_psg_other_dialog_ok_btn).performClick();
        assertEquals("请输入正确金额", ShadowToast.getTextOfLatestToast());
        ((EditText) amount.findViewById(R.id.cp_psg_other_content_et)).setText("15");
        amount.findViewById(R.id.cp_psg_other_dialog_ok_btn).performClick();
        // "15" is read as a number and shown as "15.0", and the same text is posted as the reward.
        assertEquals("将支付现金15.0元", text(payTypes.getAdapter().getView(1, null, payTypes), R.id.item_cp_index_pay_style_clare_tv));
        publish2.findViewById(R.id.cp_psg_publish_route).performClick();
        // The demand is posted first and the pay order goes to Alipay, which reports it cancelled
        // here, so the screen stays open.
        assertTrue(until(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()), 15000));
        assertFalse(publish2.isFinishing());
        JsonObject posted = server.last("carpooling/passenger/saveDemand").body;
        // Expected: payType "2" for cash, channel alipay, reward "15.0", type "1" from the
        // end-of-work entry, and designation off.
        assertEquals(List.of("2", "alipay", "15.0", "1", "0"), List.of(posted.get("payType").getAsString(), posted.get("payChannel").getAsString(),
                posted.get("reward").getAsString(), posted.get("type").getAsString(), posted.get("isDesignate").getAsString()));
        assertFalse(posted.has("designatePhone"));
    }

    @Test
    public void passengerFollowsTheOrderAndPays() throws Exception {
        // Pay type "2" with a 15.0 reward by Alipay is the cash case, which ends in a payment
        // confirmation rather than a rating.
        String requestId = publish("13900001903", "乘客丙", "2", "15.0", "alipay");
        String driverOrderId = grab("13900001950", requestId);
        signIn("13900001903", "1001");
        ActivityController<MainActivity> main = startToMain();
        Activity order = openOrder(main, "13900001903");
        // The driver's name and car come from the server's profile of the grabbing driver, not
        // from this test.
        assertTrue(visibleTexts(order).containsAll(List.of("乘客丙", "老王", "大众 帕萨特(黑色)", "15.0")));
        // Before the driver moves, the order shows the daifuwu icon and no rating link.
        assertEquals(R.drawable.daifuwu, stateImage(order));
        assertFalse(visibleTexts(order).contains("去评价"));

        // the poll reports the driver's steps and positions: in service, the map frames the driver and the passenger
        savePosition(requestId, driverOrderId, "31.2200", "121.4600");
        driverStep(requestId, driverOrderId, "210", "31.2250", "121.4650");
        driverStep(requestId, driverOrderId, "220", "31.2300", "121.4700");
        AMap map = ((MapView) order.findViewById(R.id.polling_car_map)).getMap();
        // In service the options button is hidden and the camera centres between the driver's last
        // position and the device's fix: latitude (31.2300 + 31.2317) / 2 = 31.23085 and longitude
        // (121.4700 + 121.4726) / 2 = 121.4713.
        assertTrue(poll(() -> stateImage(order) == R.drawable.fuwuzhong && !order.findViewById(R.id.passenger_order_options_btn).isShown()
                && Math.abs(map.getCameraPosition().target.latitude - (31.2300 + 31.2317) / 2) < 1e-6
                && Math.abs(map.getCameraPosition().target.longitude - (121.4700 + 121.4726) / 2) < 1e-6));

        // the trip ends: cash to pay, which the passenger confirms
        driverStep(requestId, driverOrderId, "230", "31.1944", "121.3207");
        assertTrue(poll(() -> "确 认 支 付".equals(text(order, R.id.passenger_order_options_btn)) && stateImage(order) == R.drawable.daizhifu));
        order.findViewById(R.id.passenger_order_options_btn).performClick();
        // Confirming the dialog posts passengerPayConfirm for this requestId and returns to
        // MainActivity with a success toast.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(5000).getComponent().getClassName());
        assertEquals("支付成功,欢迎您下次使用", ShadowToast.getTextOfLatestToast());
        assertEquals(requestId, server.last("carpooling/passenger/passengerPayConfirm").body.get("requestId").getAsString());
    }

    @Test
    public void passengerRatesTheDriverWithStars() throws Exception {
        String requestId = publish("13900001904", "乘客丁", "1", "凭经验支付", null);
        String driverOrderId = grab("13900001951", requestId);
        // Both steps are done before sign-in, so the order opens already in service.
        driverStep(requestId, driverOrderId, "210", "31.2250", "121.4650");
        driverStep(requestId, driverOrderId, "220", "31.2300", "121.4700");
        signIn("13900001904", "1001");
        ActivityController<MainActivity> main = startToMain();
        Activity order = openOrder(main, "13900001904");
        assertEquals(R.drawable.fuwuzhong, stateImage(order));

        // not paid in cash: the trip's end finishes the order, and the passenger rates the driver
        driverStep(requestId, driverOrderId, "230", "31.1944", "121.3207");
        // Without cash to pay, status 230 finishes the order straight away: the icon becomes
        // yiwanc and the rating link is shown.
        assertTrue(poll(() -> order.findViewById(R.id.passenger_to_appraise).isShown() && stateImage(order) == R.drawable.yiwanc));
        order.findViewById(R.id.passenger_to_appraise).performClick();
        Intent toRate = opened(CpBeGoodAtActivity.class);
        Activity rate = follow(toRate);
        // The rating screen opens with a star dialog on top.
        Dialog stars = ShadowDialog.getLatestDialog();
        // Submitting with no stars is refused and the dialog stays open.
        stars.findViewById(R.id.comment_grade_btn).performClick();
        assertEquals("请选择您的评分", ShadowToast.getTextOfLatestToast());
        assertTrue(stars.isShowing());
        ((RatingBar) stars.findViewById(R.id.commentRatingBar)).setRating(4);
        stars.findViewById(R.id.comment_grade_btn).performClick();
        assertFalse(stars.isShowing());
        TagFlowLayout tags = rate.findViewById(R.id.all_tag_layout);
        assertTrue(until(() -> tags.getChildCount() == 4, 15000));
        // The third tag is the one posted as comments, next to star "4", role "0" and the driver's
        // phone as evaluatedPhone.
        tags.getChildAt(2).performClick();
        rate.findViewById(R.id.passenger_or_driver_commit_appraise).performClick();
        assertTrue(until(() -> "提交评价成功".equals(ShadowToast.getTextOfLatestToast()), 15000));
        JsonObject comment = server.last("carpooling/passenger/passengerComment").body;
        assertEquals(List.of("4", "驾驶平稳", "0", "13900001951"), List.of(comment.get("star").getAsString(), comment.get("comments").getAsString(),
                comment.get("role").getAsString(), comment.get("evaluatedPhone").getAsString()));
    }

    @Test
    public void passengerCancelsOrComplainsWithAReason() throws Exception {
        String waiting = publish("13900001905", "乘客戊", "1", "凭经验支付", null);
        signIn("13900001905", "1001");
        ActivityController<MainActivity> main = startToMain();

        // a demand no driver has taken yet is cancelled, with a reason
        Activity order = openOrder(main, "13900001905");
        assertEquals(R.drawable.daiyingda, stateImage(order));
        // On a demand no driver has taken, the options button opens the reason screen in P_CANCEL
        // mode.
        order.findViewById(R.id.passenger_order_options_btn).performClick();
        Intent toCancel = opened(CpComplainOrCancelOrderActivity.class);
        assertEquals("P_CANCEL", toCancel.getStringExtra("type"));
        Activity cancel = follow(toCancel);
        cancel.findViewById(R.id.cp_commit_btn).performClick();
        assertEquals("请选择取消原因", ShadowToast.getTextOfLatestToast());
        // The reason buttons are labelled only once their texts arrive, so the test waits for the
        // second label before choosing it.
        assertTrue(until(() -> "等待时间太长".equals(text(cancel, R.id.complain_btn2)), 15000));
        cancel.findViewById(R.id.complain_btn2).performClick();
        cancel.findViewById(R.id.cp_commit_btn).performClick();
        assertTrue(until(() -> "取消订单成功,欢迎下次使用".equals(ShadowToast.getTextOfLatestToast()), 15000));
        assertEquals(MainActivity.class.getName(), nextScreen(1000).getComponent().getClassName());
        // After the cancel, a driver trying to take the same requestId gets a refusal message
        // instead of an order.
        ReceivePassengerEntity late = new ReceivePassengerEntity();
        late.setUserPhone("13900001950");
        late.setRequestId(waiting);
        assertEquals("该需求已被抢或已取消", api(API.carOwnerReceivePassenger.class).receivePassenger(late).toBlocking().first().getMsg());

        // once in service, the driver is complained about, with a reason
        String serving = publish("13900001905", "乘客戊", "1", "凭经验支付", null);
        String driverOrderId = grab("13900001950", serving);
        driverStep(serving, driverOrderId, "210", "31.2250", "121.4650");
        driverStep(serving, driverOrderId, "220", "31.2300", "121.4700");
        main.pause().resume();
        Activity order2 = openOrder(main, "13900001905");
        ((TitleView) order2.findViewById(R.id.passenger_order_title)).rightView.getChildAt(0).performClick();
        Intent toComplain = opened(CpComplainOrCancelOrderActivity.class);
        assertEquals("P_COMPLAIN", toComplain.getStringExtra("type"));
        Activity complain = follow(toComplain);
        complain.findViewById(R.id.cp_commit_btn).performClick();
        assertEquals("请选择投诉原因", ShadowToast.getTextOfLatestToast());
        assertTrue(until(() -> "车主迟到".equals(text(complain, R.id.complain_btn1)), 15000));
        complain.findViewById(R.id.complain_btn1).performClick();
        complain.findViewById(R.id.cp_commit_btn).performClick();
        assertTrue(until(() -> "投诉成功,我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()), 15000));
        // The complaint is posted with type "0".
        assertEquals("0", server.last("carpooling/passenger/passengerComplain").body.get("type").getAsString());
    }

    // ---- the passenger's part

    /**
     * The carpool tab switched to the passenger role, as a user does once it has loaded: the profile shown and the
     * driver role's orders answered (its latest-route request follows them).
     */
    private static MainActivity passengerHome(ActivityController<MainActivity> main, String phone) throws Exception {
        // Waits until the profile greeting is shown and the latest-order request for this phone
        // has reached the server before switching roles, so the switch does not race the driver
        // role's loading.
        MainActivity activity = main.get();
        activity.findViewById(R.id.main_carpool_rb).performClick();
        assertTrue(until(() -> visibleTexts(activity).contains("欢迎回来!") && server.last("carpooling/passenger/getLatestOrder") != null
                && phone.equals(server.last("carpooling/passenger/getLatestOrder").body.get("userPhone").getAsString()), 15000));
        activity.findViewById(R.id.psgRB).performClick();
        return activity;
    }

    /** From the carpool home as a passenger, the only demand of the list opened. */
    private static Activity openOrder(ActivityController<MainActivity> main, String phone) throws Exception {
        // The list must hold exactly one demand, because item 0 is clicked without checking which
        // demand it is.
        MainActivity activity = passengerHome(main, phone);
        ListView demands = activity.findViewById(R.id.cp_index_passenger_order_Listview);
        assertTrue(until(() -> demands.isShown() && demands.getAdapter() != null && demands.getAdapter().getCount() == 1, 15000));
        // The fix is set just before the order screen opens, so that screen's map has the device's
        // position to frame.
        at(31.2317, 121.4726);
        demands.performItemClick(null, 0, 0);
        Intent intent = nextScreen(5000);
        assertEquals(CpPassengerOrderActivity.class.getName(), intent.getComponent().getClassName());
        // MainActivity is stopped as when the order screen covers it.
        main.pause().stop();
        return follow(intent);
    }

    /** Runs the PassengerPollingCarService starts of each polling period, as the system would, until the condition holds. */
    private static boolean poll(Callable<Boolean> condition) throws Exception {
        // At most five rounds. Each round drains every service start recorded so far, runs each
        // PassengerPollingCarService start in place, drops any other service start, and then waits
        // one polling period for the condition.
        for (int i = 0; i < 5; i++) {
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (PassengerPollingCarService.class.getName().equals(started.getComponent().getClassName())) {
                    assertEquals("driverLocation", started.getAction());
                    // Each start must carry the driverLocation action; building the IntentService
                    // and calling handleIntent runs one polling pass, as the system would.
                    Robolectric.buildIntentService(PassengerPollingCarService.class, started).create().handleIntent();
                }
            }
            // POLLING_TIME is multiplied by 1000 to match the unit of the other wait budgets.
            if (until(condition, AppConfig.POLLING_TIME * 1000)) {
                return true;
            }
        }
        return false;
    }

    private static int stateImage(Activity order) {
        // Returns the resource id the state icon was created from, so callers compare it with
        // R.drawable constants.
        return shadowOf(((ImageView) order.findViewById(R.id.passenger_order_state_img)).getDrawable()).getCreatedFromResId();
    }

    /** In the address search a publish screen opened: the input typed, its one place picked and handed back to the screen. */
    static void searchPlace(Activity publish, Intent toPicker, String input) throws Exception {
        Activity picker = follow(toPicker);
        ((EditText) picker.findViewById(R.id.map_choice_input)).setText(input);
        ListView found = picker.findViewById(R.id.choice_listview);
        // Waits until the list has no header and exactly one result, so the place clicked is the
        // only match for the input.
        assertTrue(until(() -> found.getHeaderViewsCount() == 0 && found.getAdapter().getCount() == 1, 15000));
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        shadowOf(publish).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The driver's step (CpCarOwnerOrderUnFinishActivity's button) at a position. */
    static void driverStep(String requestId, String driverOrderId, String status, String lat, String lng) {
        CarOwnerUpdateStateEntity step = new CarOwnerUpdateStateEntity();
        step.setRequestId(requestId);
        step.setOrderId(driverOrderId);
        step.setStatus(status);
        step.setLat(lat);
        step.setLng(lng);
        // Any answer code other than "200" fails the calling test right here. Statuses used by the
        // tests: 210 then 220 put the order in service, and 230 ends the trip.
        assertEquals("200", api(API.CarOwnerOptionsOrderService.class).updateCarOwnerOrderState(step).toBlocking().first().getCode());
    }

    /** A position the driver's DriverSaveLocationService sends. */
    static void savePosition(String requestId, String driverOrderId, String lat, String lng) {
        CpSaveDriverLocationEntity.PositionListBean position = new CpSaveDriverLocationEntity.PositionListBean();
        position.setOrderId(driverOrderId);
        position.setLat(lat);
        position.setLng(lng);
        CpSaveDriverLocationEntity positions = new CpSaveDriverLocationEntity();
        positions.setRequestId(requestId);
        // One position is wrapped in the list the service expects and tagged with the demand and
        // the driver's order.
        positions.setPositionList(List.of(position));
        assertEquals("200", api(API.CarPoolSaveDriverLoactionService.class).receivePassenger(positions).toBlocking().first().getCode());
    }

    // ---- the device and the other party

    /** The device's position and the address the geocoder gives for it. */
    static void at(double lat, double lng) {
        Context context = RuntimeEnvironment.getApplication();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // The fix is stamped with the current time, so it reads as a fresh location.
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        Address address = new Address(Locale.CHINA);
        address.setLocality("上海市");
        address.setThoroughfare("人民大道");
        address.setFeatureName("人民广场");
        address.setAddressLine(0, "上海市黄浦区人民大道120号");
        // The geocoder answers every lookup with this single address; its feature name is what the
        // publish screen shows as the start.
        shadowOf(GeocodeSearch.getGeocoder(context)).setFromLocation(Collections.singletonList(address));
    }

    /** Another passenger's demand from 人民广场 to 上海虹桥站 at 08:30, signed as the app signs it; its requestId. */
    static String publish(String phone, String name, String payType, String reward, String payChannel) {
        // The default end is Hongqiao station at a fixed departure of 08:30, which is why the
        // tests look for 08:30.
        return publish(phone, name, "2026-12-16 08:30:00", new String[]{"上海虹桥站", "上海市闵行区申贵路1500号", "31.194370", "121.320670"},
                payType, reward, payChannel);
    }

    /** A demand from 人民广场 to the given end (name, address, lat, lng) at the given time, 上班 (type "0"). */
    static String publish(String phone, String name, String time, String[] end, String payType, String reward, String payChannel) {
        CpPsgPublishRouteReqEntity demand = new CpPsgPublishRouteReqEntity();
        demand.setUserPhone(phone);
        // The phone is used as the user id too.
        demand.setUserId(phone);
        demand.setUserName(name);
        demand.setType("0");
        demand.setDepartureTime(time);
        demand.setCityName("上海");
        demand.setFlat("31.231706");
        demand.setFlng("121.472644");
        demand.setStartName("人民广场");
        demand.setStartAddress("上海市黄浦区人民大道120号");
        demand.setEndName(end[0]);
        demand.setEndAddress(end[1]);
        demand.setTlat(end[2]);
        demand.setTlng(end[3]);
        demand.setPayType(payType);
        demand.setPayChannel(payChannel);
        demand.setReward(reward);
        demand.setTimeStamp(String.valueOf(System.currentTimeMillis()));
        // The signed map holds eleven keys taken from the demand's own fields, with the city as a
        // literal. payChannel may be null, which a HashMap accepts.
        Map<String, String> signed = new HashMap<>();
        String[] keys = {"start_address", "end_address", "city", "flng", "flat", "tlng", "tlat", "pay_channel", "pay_type", "reward", "time_stamp"};
        String[] values = {demand.getStartAddress(), demand.getEndAddress(), "上海", demand.getFlng(), demand.getFlat(), demand.getTlng(),
                demand.getTlat(), payChannel, payType, reward, demand.getTimeStamp()};
        for (int i = 0; i < keys.length; i++) {
            signed.put(keys[i], values[i]);
        }
        demand.setSign(SignUtils.getSign(signed));
        // The service must answer "200"; this phone's demands are then fetched and the last entry
        // is taken as the one just posted, so an empty answer fails here.
        assertEquals("200", api(API.CpPsgPublishRouteService.class).cpPsgPublishRoute(demand).toBlocking().first().getCode());
        CpIndexDemandReqEntity mine = new CpIndexDemandReqEntity();
        mine.setUserPhone(phone);
        List<CpIndexDemandResEntity.ResultEntity> list = api(API.CpIndexDemandService.class).getServiceDemand(mine).toBlocking().first().getResult();
        return list.get(list.size() - 1).getRequestId();
    }

    /** A certified driver takes the demand, as CpRouteDetaileActivity's 抢单 does; the driver's order id. */
    static String grab(String driver, String requestId) {
        ReceivePassengerEntity grab = new ReceivePassengerEntity();
        grab.setUserPhone(driver);
        grab.setRequestId(requestId);
        ReceivePassengerResult result = api(API.carOwnerReceivePassenger.class).receivePassenger(grab).toBlocking().first();
        assertEquals("200", result.getCode());
        // The driver's order id is what driverStep and savePosition need next to the requestId.
        return result.getResult().getDriverOrderId();
    }

    static String text(Activity activity, int id) {
        // The lookup starts at the decor view, so any view in the window can be found.
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View parent, int id) {
        // The id must name a TextView, or the cast throws.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The device's contacts: two people. */
    public static class Contacts extends QueryProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each row has two values, so a projection without exactly two columns makes addRow
            // throw.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"张伟", "139 0000 1920"});
            cursor.addRow(new Object[]{"李娜", "+8613900001921"});
            return cursor;
        }
    }

    static <T> T api(Class<T> service) {
        // The client comes from the application instance, so these calls reach the same server the
        // screens talk to.
        return CmpApplication.getInstence().createApi(service);
    }
}
