package com.pelveria.carpool;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import cmp.com.common.views.TitleView;

import com.pelveria.AppHost;
import com.pelveria.R;
import com.pelveria.service.carpool.CpDriverOrderLocationService;
import com.pelveria.service.carpool.DriverSaveLocationService;
import com.pelveria.ui.activity.ChoiceAirPortActivity;
import com.pelveria.ui.activity.self_drive.activities.GPSNaviActivity;
import com.pelveria.ui.activity.MainActivity;
import com.pelveria.ui.activity.carpool.CpBeGoodAtActivity;
import com.pelveria.ui.activity.carpool.CpCarOwnerOrderFinishActivity;
import com.pelveria.ui.activity.carpool.CpCarOwnerOrderUnFinishActivity;
import com.pelveria.ui.activity.carpool.CpComplainOrCancelOrderActivity;
import com.pelveria.ui.activity.carpool.CpDriverPublishRouteActivity;
import com.pelveria.ui.activity.carpool.CpRouteDetaileActivity;
import com.pelveria.ui.activity.carpool.RecommendRouteActivity;
import com.pelveria.ui.views.FlowLayout;
import com.google.gson.JsonObject;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.pelveria.carpool.CarpoolPassengerJobTest.at;
import static com.pelveria.carpool.CarpoolPassengerJobTest.grab;
import static com.pelveria.carpool.CarpoolPassengerJobTest.publish;
import static com.pelveria.carpool.CarpoolPassengerJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Carpool from the app's start: the driver's side, the carpool profile, car-owner certification and the order lists. */
public class CarpoolDriverJobTest extends AppHost {

    private static final String[] PUDONG = {"浦东国际机场", "上海市浦东新区启航路900号", "31.151826", "121.801547"};
    private static final String[] HONGQIAO = {"上海虹桥站", "上海市闵行区申贵路1500号", "31.194370", "121.320670"};

    @Test
    public void driverFindsAndGrabsAPassenger() throws Exception {
        publish("13900001911", "乘客己", "2026-12-16 07:30:00", PUDONG, "1", "凭经验支付", null);
        String late = publish("13900001912", "乘客庚", "2026-12-16 09:00:00", HONGQIAO, "1", "凭经验支付", null);
        signIn("13900001951", "1001");
        ActivityController<MainActivity> main = startToMain();
        MainActivity activity = driverHome(main, "13900001951");
        at(31.2317, 121.4726);

        // 上班接单: the start from the device's position, the end from the address search
        activity.findViewById(R.id.cp_index_start_work_book_car_ll).performClick();
        Intent toPublish = opened(CpDriverPublishRouteActivity.class);
        assertEquals("2", toPublish.getStringExtra("sex"));
        main.pause().stop();
        Activity publish = follow(toPublish);
        assertTrue(until(() -> "人民广场".equals(text(publish, R.id.cp_driver_start_addr_name_tv)), 15000));
        publish.findViewById(R.id.cp_driver_end_addr_lr).performClick();
        Intent toPicker = opened(ChoiceAirPortActivity.class);
        Activity picker = follow(toPicker);
        ((EditText) picker.findViewById(R.id.map_choice_input)).setText("虹桥站");
        ListView found = picker.findViewById(R.id.choice_listview);
        assertTrue(until(() -> found.getHeaderViewsCount() == 0 && found.getAdapter().getCount() == 1, 15000));
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        shadowOf(publish).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        publish.findViewById(R.id.cp_query_route_ll).performClick();
        Intent toList = opened(RecommendRouteActivity.class);
        Activity recommend = follow(toList);

        // soonest first; by the end nearest to his end; a row's tags expanded stay expanded when shown again
        ListView rows = recommend.findViewById(R.id.recommend_route_listview);
        assertTrue(names(rows).indexOf("乘客己") < names(rows).indexOf("乘客庚"));
        ((RadioGroup) recommend.findViewById(R.id.recommend_route_item_RG)).check(R.id.recommend_route_item_end_RB);
        assertTrue(until(() -> names(rows).indexOf("乘客庚") >= 0 && names(rows).indexOf("乘客庚") < names(rows).indexOf("乘客己"), 15000));
        int row = names(rows).indexOf("乘客庚");
        android.view.View shown = rows.getAdapter().getView(row, null, rows);
        assertTrue(((FlowLayout) shown.findViewById(R.id.recommend_route_item_add_tag)).isShowOneRow);
        shown.findViewById(R.id.recommend_route_item_right_icon).performClick();
        assertFalse(((FlowLayout) rows.getAdapter().getView(row, null, rows).findViewById(R.id.recommend_route_item_add_tag)).isShowOneRow);

        // the passenger's detail: call, then 抢单
        rows.performItemClick(null, row, row);
        Activity detail = follow(opened(CpRouteDetaileActivity.class));
        assertTrue(visibleTexts(detail).containsAll(List.of("乘客庚", "上海市闵行区申贵路1500号", "准时", "健谈")));
        detail.findViewById(R.id.cp_route_detaile_call_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.config_btn).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900001912", call.getDataString());
        detail.findViewById(R.id.cp_route_detaile_grab_single_btn).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(15000).getComponent().getClassName());

        // the position service it started reports where the driver is for this order
        Intent saving = startedService(DriverSaveLocationService.class);
        assertEquals(late, saving.getStringExtra("requestId"));
        Robolectric.buildService(DriverSaveLocationService.class, saving).create().startCommand(0, 1);
        assertTrue(until(() -> server.last("carpooling/driver/savePositionList") != null
                && server.last("carpooling/driver/savePositionList").raw.contains("\"requestId\":\"" + late + "\""), 15000));
        DriverSaveLocationService.stopLocation();

        // it is his serving order now, and no longer found by others
        main.restart().resume();
        ListView orders = activity.findViewById(R.id.cp_index_owner_order_Listview);
        assertTrue(until(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 1, 15000));
        assertEquals("乘客庚", text(orders.getAdapter().getView(0, null, orders), R.id.cp_order_item_name));
        assertEquals("抢单失败:该需求已被抢或已取消", grabAgain(detail));
    }

    @Test
    public void driverRunsACashOrder() throws Exception {
        String requestId = publish("13900001913", "乘客辛", "2026-12-16 08:00:00", PUDONG, "2", "20.0", "alipay");
        grab("13900001950", requestId);
        signIn("13900001950", "1001");
        ActivityController<MainActivity> main = startToMain();
        Activity order = openDriverOrder(main, "13900001950", "乘客辛");
        assertTrue(until(() -> "乘客辛".equals(text(order, R.id.car_owner_passenger_name)), 15000));
        TextView right = (TextView) ((TitleView) order.findViewById(R.id.car_owner_order_unfinish_title)).rightView.getChildAt(0);
        assertEquals("取消订单", right.getText().toString());

        // the position service the screen started reports the driver's fixes to it
        at(31.2250, 121.4650);
        Robolectric.buildService(CpDriverOrderLocationService.class, startedService(CpDriverOrderLocationService.class)).create().startCommand(0, 1);

        // arrived: navigation to the passenger's end (a geo: link, else the built-in navigator)
        step(order, "到达指定位置,等待乘客上车", "请耐心等待乘客上车");
        assertEquals("31.225", server.last("carpooling/driver/chgOrderStatus").body.get("lat").getAsString());
        assertEquals("使用导航", right.getText().toString());
        right.performClick();
        Intent geo = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("geo:31.151826,121.801547?z=14&q=上海市浦东新区启航路900号", geo.getData().toString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        right.performClick();
        assertEquals("31.231706,121.472644,31.151826,121.801547", opened(GPSNaviActivity.class).getStringExtra("location"));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // picked up, delivered: cash to ask for
        step(order, "已接到乘客,开始行程", "乘客已上车,开始服务");
        step(order, "已送达乘客,结束行程", null);
        Intent toFinish = opened(CpCarOwnerOrderFinishActivity.class);
        assertTrue(order.isFinishing());
        Activity finish = follow(toFinish);
        assertEquals("上海市浦东新区启航路900号 浦东国际机场", text(finish, R.id.owner_order_passenger_info_end_addr));
        TextView complain = (TextView) ((TitleView) finish.findViewById(R.id.cp_car_owner_order_finish_title)).rightView.getChildAt(0);
        assertEquals("投诉", complain.getText().toString());
        finish.findViewById(R.id.owner_order_finish_option_btn).performClick();
        assertTrue(until(() -> "已经通知乘客支付,请耐心等待".equals(ShadowToast.getTextOfLatestToast()), 15000));
        assertEquals(MainActivity.class.getName(), nextScreen(1000).getComponent().getClassName());
        finish.findViewById(R.id.owner_order_finish_option_btn).performClick();
        assertTrue(until(() -> "已经通知过乘客,请等待乘客付款".equals(ShadowToast.getTextOfLatestToast()), 15000));
        complain.performClick();
        assertEquals("C_COMPLAIN", opened(CpComplainOrCancelOrderActivity.class).getStringExtra("type"));
    }

    @Test
    public void driverEndsOrCancelsAnOrderNotPaidInCash() throws Exception {
        String done = publish("13900001914", "乘客壬", "2026-12-16 08:10:00", PUDONG, "1", "凭经验支付", null);
        String cancelled = publish("13900001915", "乘客癸", "2026-12-16 08:20:00", PUDONG, "1", "凭经验支付", null);
        grab("13900001951", done);
        grab("13900001951", cancelled);
        signIn("13900001951", "1001");
        ActivityController<MainActivity> main = startToMain();

        // the trip's end finishes it; the driver complains about or rates the passenger
        Activity order = openDriverOrder(main, "13900001951", "乘客壬");
        assertTrue(until(() -> "乘客壬".equals(text(order, R.id.car_owner_passenger_name)), 15000));
        step(order, "到达指定位置,等待乘客上车", "请耐心等待乘客上车");
        step(order, "已接到乘客,开始行程", "乘客已上车,开始服务");
        step(order, "已送达乘客,结束行程", null);
        TextView right = (TextView) ((TitleView) order.findViewById(R.id.car_owner_order_unfinish_title)).rightView.getChildAt(0);
        assertTrue(until(() -> "投诉".equals(right.getText().toString()) && order.findViewById(R.id.driver_to_appraise).isShown(), 15000));
        right.performClick();
        assertEquals("C_COMPLAIN", opened(CpComplainOrCancelOrderActivity.class).getStringExtra("type"));
        order.findViewById(R.id.driver_to_appraise).performClick();
        Activity rate = follow(opened(CpBeGoodAtActivity.class));
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.commentRatingBar)).setRating(5);
        ShadowDialog.getLatestDialog().findViewById(R.id.comment_grade_btn).performClick();
        TagFlowLayout tags = rate.findViewById(R.id.all_tag_layout);
        assertTrue(until(() -> tags.getChildCount() == 3, 15000));
        tags.getChildAt(1).performClick();
        rate.findViewById(R.id.passenger_or_driver_commit_appraise).performClick();
        assertTrue(until(() -> "提交评价成功".equals(ShadowToast.getTextOfLatestToast()), 15000));
        JsonObject comment = server.last("carpooling/passenger/passengerComment").body;
        assertEquals(List.of("5", "礼貌", "1", "13900001914"), List.of(comment.get("star").getAsString(), comment.get("comments").getAsString(),
                comment.get("role").getAsString(), comment.get("evaluatedPhone").getAsString()));

        // before arriving he may cancel, with a reason
        main.restart().resume();
        Activity other = openDriverOrder(main, "13900001951", "乘客癸");
        TextView cancel = (TextView) ((TitleView) other.findViewById(R.id.car_owner_order_unfinish_title)).rightView.getChildAt(0);
        cancel.performClick();
        Intent toCancel = opened(CpComplainOrCancelOrderActivity.class);
        assertEquals("C_CANCEL", toCancel.getStringExtra("type"));
        Activity reasons = follow(toCancel);
        assertTrue(until(() -> "乘客联系不上".equals(text(reasons, R.id.complain_btn2)), 15000));
        reasons.findViewById(R.id.complain_btn2).performClick();
        reasons.findViewById(R.id.cp_commit_btn).performClick();
        assertTrue(until(() -> "取消订单成功,欢迎下次使用".equals(ShadowToast.getTextOfLatestToast()), 15000));
    }

    // ---- the driver's part

    /** The carpool tab as a driver once it has loaded his profile and orders. */
    static MainActivity driverHome(ActivityController<MainActivity> main, String phone) throws Exception {
        MainActivity activity = main.get();
        activity.findViewById(R.id.main_carpool_rb).performClick();
        assertTrue(until(() -> activity.findViewById(R.id.cp_index_mine_info_layout) != null
                && (visibleTexts(activity).stream().anyMatch(t -> t.endsWith("欢迎回来!")) || !activity.findViewById(R.id.cp_index_mine_info_layout).isShown())
                && server.last("carpooling/passenger/getLatestOrder") != null
                && phone.equals(server.last("carpooling/passenger/getLatestOrder").body.get("userPhone").getAsString()), 15000));
        return activity;
    }

    /** From the carpool home, the driver's serving order of the passenger opened. */
    static Activity openDriverOrder(ActivityController<MainActivity> main, String phone, String passenger) throws Exception {
        MainActivity activity = driverHome(main, phone);
        ListView orders = activity.findViewById(R.id.cp_index_owner_order_Listview);
        assertTrue(until(() -> orders.isShown() && rowOf(orders, passenger) >= 0, 15000));
        orders.performItemClick(null, rowOf(orders, passenger), 0);
        Intent intent = opened(CpCarOwnerOrderUnFinishActivity.class);
        main.pause().stop();
        return follow(intent);
    }

    private static int rowOf(ListView orders, String passenger) {
        for (int i = 0; orders.getAdapter() != null && i < orders.getAdapter().getCount(); i++) {
            if (passenger.equals(text(orders.getAdapter().getView(i, null, orders), R.id.cp_order_item_name))) {
                return i;
            }
        }
        return -1;
    }

    /** The step button with the given label, confirmed; then the toast it ends with, when one is given. */
    private static void step(Activity order, String label, String toast) throws Exception {
        assertEquals(label, text(order, R.id.car_owner_options_btn));
        order.findViewById(R.id.car_owner_options_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(toast == null || until(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 15000));
    }

    /** The app's latest start of the service. */
    static Intent startedService(Class<?> service) {
        Intent started;
        Intent found = null;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            found = service.getName().equals(started.getComponent().getClassName()) ? started : found;
        }
        assertTrue(service + " was not started", found != null);
        return found;
    }

    /** The passengers' names of the rows, in order. */
    private static List<String> names(ListView rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            names.add(text(rows.getAdapter().getView(i, null, rows), R.id.recommend_route_item_passenger_name));
        }
        return names;
    }

    /** 抢单 again on a detail screen still open: the server's answer as the app shows it. */
    private static String grabAgain(Activity detail) throws Exception {
        detail.findViewById(R.id.cp_route_detaile_grab_single_btn).performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("抢单失败"), 15000);
        return ShadowToast.getTextOfLatestToast();
    }
}
