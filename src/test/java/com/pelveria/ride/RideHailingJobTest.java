/*
 * End-to-end Robolectric tests of ride hailing, each walking the screens a user would: the map in
 * CallCarActivity, the place pickers, the trip-details form, PollingCarActivity and the screens
 * after it. Each test signs in with its own phone number, opens the home screen and waits for the
 * balance text before acting. server.last(path) gives the latest request sent to a backend path;
 * its body is checked for what the app sent, and its identity shows whether a new request went
 * out. officeCall opens the 公车外出 map once it has estimated. started, waiting and post let
 * pollingStatusRules feed PollingCarActivity bus replies directly and read which services it
 * starts in answer.
 */
package com.pelveria.ride;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cmp.com.common.utils.BusProvider;
import cmp.com.common.views.TitleView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.fancycoverlibary.FancyCoverFlow;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelveria.R;
import com.pelveria.app.CmpApplication;
import com.pelveria.entity.PCarOrderDetaileResult;
import com.pelveria.entity.Place_dataEntity;
import com.pelveria.entity.SendOrderChangeResult;
import com.pelveria.net.API;
import com.pelveria.service.LocationService;
import com.pelveria.service.PollingCarService;
import com.pelveria.ui.activity.AddPersonalCarActivity;
import com.pelveria.ui.activity.AuthRealNameActivity;
import com.pelveria.ui.activity.CallCarActivity;
import com.pelveria.ui.activity.CheckRouteActivity;
import com.pelveria.ui.activity.ChoiceAirPortActivity;
import com.pelveria.ui.activity.CommentActivity;
import com.pelveria.ui.activity.MainActivity;
import com.pelveria.ui.activity.ManagerRouteActivity;
import com.pelveria.ui.activity.PollingCarActivity;
import com.pelveria.ui.activity.SendCarActivity;
import com.pelveria.ui.activity.SetHomeOrComActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ride hailing from the app's start: calling a car on the map, places, trip details, the ride. */
public class RideHailingJobTest extends RideHost {

    /**
     * Follows one 公车外出 order from the map to a free cancel; the dragged start, the chosen end, the
     * booked time and the car type must all reach the order requests.
     */
    @Test
    public void callACarOnTheMap() throws Exception {
        at(31.231706, 121.472644, "人民广场", "人民大道");
        signIn("13900001600", "1001");
        MainActivity main = startToMain().get();
        // The result of until is not asserted here, so a home screen that never fills the balance
        // only fails later on.
        until(() -> text(main, R.id.userBalanceTV).length() > 0, 5000);
        main.findViewById(R.id.invite_out_car_layout).performClick();
        CallCarActivity call = (CallCarActivity) open(opened(CallCarActivity.class));
        // successPriceLayout shows once the first estimate for the current start has come back.
        assertTrue(until(() -> call.findViewById(R.id.successPriceLayout).isShown(), 5000));
        // The button label follows the entry used on the home screen: 外出办公 here, 叫车 for 外部专车 in
        // waitForTheDriverAndRide.
        assertEquals("外出办公", text(call, R.id.callCarBtn));

        // a drag of the map names the new start
        named("上海市", "上海博物馆", "人民大道", 31.228, 121.4755);
        ((MapView) call.findViewById(R.id.map_mapview)).getMap().dragCameraTo(new LatLng(31.228, 121.4755));
        // The start label takes the name given in named() for the dragged-to point, not the 人民广场
        // given by at().
        assertTrue(until(() -> text(call, R.id.start_address_tv).equals("上海博物馆"), 5000));

        // the destination, the time, the car type: the estimates are of this trip
        pickPlace(call, R.id.end_address_RL, "虹桥站", 0);
        assertTrue(until(() -> call.findViewById(R.id.yueTV).isShown(), 5000));
        // 31.194370 is the latitude of 虹桥站, written with six decimals, so the estimate was asked
        // for the picked end.
        assertEquals("31.194370", server.last("common/estimate/getPrice").body.get("tlat").getAsString());
        call.findViewById(R.id.chooseTimeLL).performClick();
        // pick(1, 9, 30) chooses the second day entry with hour 9 and minute 30, which the label
        // shows as 明天 09:30.
        pick(1, 9, 30);
        assertEquals("明天 09:30", text(call, R.id.book_start_time));
        FancyCoverFlow types = call.findViewById(R.id.carTypeLayout);
        // Selecting index 1 switches to the second car type; the price becomes 65, and the order
        // later carries 舒适型 and car_type_code B.
        types.setSelection(1);
        assertTrue(until(() -> text(call, R.id.pcarPrice).equals("65"), 5000));

        call.findViewById(R.id.callCarBtn).performClick();
        Intent polling = opened(PollingCarActivity.class);
        String orderId = polling.getStringExtra("order_id");
        // PollingCarActivity gets the id that getOrderId returned, and here it begins with R.
        assertTrue(orderId.startsWith("R"));
        assertEquals("舒适型", polling.getStringExtra("car_leave"));
        assertEquals("上海博物馆", polling.getStringExtra("strAddr"));
        // useTime keeps seconds, so the 09:30 picked ends as " 09:30:00" after the date.
        assertTrue(polling.getStringExtra("useTime").endsWith(" 09:30:00"));
        BackendServer.Req order = server.last("order/create/getOrderId");
        // getOrderId carries is_departure 1 and car_type_code B; createOrder is then sent with the
        // id that getOrderId gave back.
        assertEquals("1", order.body.get("is_departure").getAsString());
        assertEquals("B", order.body.get("car_type_code").getAsString());
        assertEquals(orderId, server.last("order/create/createOrder").body.get("order_id").getAsString());

        // cancelled before a driver has answered: free, and the map no longer asks about the order
        PollingCarActivity waiting = (PollingCarActivity) open(polling);
        ((TitleView) waiting.findViewById(R.id.sending_car_title)).rightView.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.config_btn).performClick();
        // With no driver yet, no fee dialog comes between the confirm and the finish, unlike
        // HttpsCancelTest.
        runCancelService();
        assertTrue(until(waiting::isFinishing, 10000));
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
        call.finish();
        // The last checkHomePage request is kept so the wait below can tell when reopening the map
        // has sent a new one.
        BackendServer.Req check = server.last("order/create/checkHomePage");
        officeCall(main);
        assertTrue(until(() -> server.last("order/create/checkHomePage") != check, 5000));
        // The idle gives any dialog time to appear; none about an unfinished order may show once
        // the order is cancelled.
        idle(1000);
        assertNull(showing("您有未完成订单"));
    }

    /**
     * Each refusal is shown in an alert and keeps the user on the same screen; none of them sends
     * an order.
     */
    @Test
    public void callCarChecks() throws Exception {
        at(31.231706, 121.472644, "人民广场", "人民大道");
        signIn("13900001670", "1001");
        MainActivity main = startToMain().get();
        until(() -> text(main, R.id.userBalanceTV).length() > 0, 5000);
        CallCarActivity call = officeCall(main);

        // no destination
        BackendServer.Req before = server.last("order/create/getOrderId");
        call.findViewById(R.id.callCarBtn).performClick();
        assertEquals("请选择目的地!", alert());
        // assertSame compares the request objects, so any new getOrderId request, even one with
        // the same body, would fail the check.
        assertSame(before, server.last("order/create/getOrderId"));

        // the trip details refuse a passenger without a phone or with a wrong one, and 其他 without a reason
        pickPlace(call, R.id.end_address_RL, "虹桥站", 0);
        call.findViewById(R.id.routeDetaileRL).performClick();
        Activity route = follow(opened(CheckRouteActivity.class));
        EditText phone = route.findViewById(R.id.passenger_phone);
        phone.setText("");
        route.findViewById(R.id.check_button).performClick();
        assertEquals("请填用车人手机号码!", alert());
        // Ten digits get the wrong-number message; an empty field gets its own message first.
        phone.setText("1390000167");
        route.findViewById(R.id.check_button).performClick();
        assertEquals("请填正确手机号码!", alert());
        route.findViewById(R.id.user_car_reason_RL).performClick();
        // pick(3) chooses the fourth reason, 其他, which then needs a typed reason before the form
        // is accepted.
        pick(3);
        route.findViewById(R.id.check_button).performClick();
        assertEquals("请输入用车原因", alert());
        // The form stays open after all three refusals.
        assertFalse(route.isFinishing());

        // a start where no car is served: no estimate, and no call
        named("拉萨市", "布达拉宫", "北京中路", 29.657, 91.117);
        ((MapView) call.findViewById(R.id.map_mapview)).getMap().dragCameraTo(new LatLng(29.657, 91.117));
        // A start where no car is served switches to falurePriceLayout and leaves the call button
        // unclickable.
        assertTrue(until(() -> call.findViewById(R.id.falurePriceLayout).isShown(), 5000));
        assertFalse(call.findViewById(R.id.callCarBtn).isClickable());

        // a user who has no car is told so first; either answer leads on to the map
        Activity noCar = open(new Intent(RuntimeEnvironment.getApplication(), CallCarActivity.class).putExtra("carType", "自驾办公"));
        // 自驾办公 for a user without a car shows a no-car notice before the map.
        assertTrue(visibleTexts(noCar).contains("您还没有车辆"));
        noCar.findViewById(R.id.have_no_car_add_btn).performClick();
        opened(AddPersonalCarActivity.class);
        idle(100);
        // After the add-car screen has been started and the main thread has idled 100 ms, the
        // map's call button is shown on the screen left behind.
        assertTrue(noCar.findViewById(R.id.callCarBtn).isShown());
        noCar.finish();
        Activity known = open(new Intent(RuntimeEnvironment.getApplication(), CallCarActivity.class).putExtra("carType", "自驾办公"));
        // A second open of the same type also shows the call button.
        assertTrue(known.findViewById(R.id.callCarBtn).isShown());
    }

    /**
     * A company address is saved through the API before the home screen opens, so the picker gets
     * it from the server; home is then set in the app.
     */
    @Test
    public void pickAPlace() throws Exception {
        at(31.231706, 121.472644, "人民广场", "人民大道");
        signIn("13900001660", "1001");
        Place_dataEntity company = new Place_dataEntity();
        company.setDisplayname("浦东国际机场");
        company.setAddress("上海市浦东新区启航路900号");
        company.setCity("上海");
        company.setLat("31.151826");
        company.setLng("121.801547");
        company.setUserPhone("13900001660");
        company.setAddressType("1");
        // toBlocking().first() waits for the save to finish before the app starts, so the later
        // fetch finds the company with addressType 1.
        CmpApplication.getInstence().createApi(API.SaveHomeAndHomeService.class).saveHomeAndCom(company).toBlocking().first();
        MainActivity main = startToMain().get();
        until(() -> text(main, R.id.userBalanceTV).length() > 0, 5000);
        CallCarActivity call = officeCall(main);

        // the company saved before comes from the server; home is set here
        call.findViewById(R.id.end_address_RL).performClick();
        Intent pick = opened(ChoiceAirPortActivity.class);
        // The picker is built with its own ActivityController rather than open(), so the test can
        // pause, stop, restart and resume it around the home screen.
        ActivityController<ChoiceAirPortActivity> places = Robolectric.buildActivity(ChoiceAirPortActivity.class, pick).setup();
        inShanghai(places.get());
        assertTrue(until(() -> text(places.get(), R.id.comAddrTV).equals("浦东国际机场"), 5000));
        places.get().findViewById(R.id.chooseHomeBtn).performClick();
        // Pausing and stopping the picker leaves it beneath SetHomeOrComActivity; restarting and
        // resuming it later makes it show the new home.
        places.pause().stop();
        Activity home = follow(opened(SetHomeOrComActivity.class));
        ((EditText) home.findViewById(R.id.map_choice_input)).setText("虹桥站");
        ListView found = home.findViewById(R.id.choice_listview);
        assertTrue(until(() -> found.getAdapter().getCount() > 0, 5000));
        found.performItemClick(found.getChildAt(0), 0, 0);
        assertTrue(until(home::isFinishing, 5000));
        // Home is saved with addressType 0, against the 1 sent above for the company.
        assertEquals("0", server.last("common/address/saveHomeAndCompanyAdd").body.get("addressType").getAsString());
        places.restart().resume();
        // The place found for the search 虹桥站 is stored and shown as 上海虹桥站.
        assertEquals("上海虹桥站", text(places.get(), R.id.homeAddrTV));
        places.get().findViewById(R.id.home_addr_layout).performClick();
        answer(call, pick, places.get());
        assertTrue(until(() -> text(call, R.id.end_address_tv).equals("上海虹桥站"), 5000));

        // a place found is kept as history; home and company are kept on the device
        pickPlace(call, R.id.end_address_RL, "浦东", 0);
        // The last getHomeAndCompanyAdd request is kept; opening the picker again must not send a
        // new one, because home and company are read from the device.
        BackendServer.Req fetched = server.last("common/address/getHomeAndCompanyAdd");
        call.findViewById(R.id.end_address_RL).performClick();
        Activity again = follow(opened(ChoiceAirPortActivity.class));
        assertTrue(visibleTexts(again).containsAll(List.of("上海虹桥站", "浦东国际机场", "上海市浦东新区启航路900号")));
        ListView history = again.findViewById(R.id.choice_listview);
        // The list's second entry is 浦东国际机场, the place picked by the 浦东 search and kept as
        // history.
        assertEquals("浦东国际机场", ((Place_dataEntity) history.getAdapter().getItem(1)).getDisplayname());
        assertSame(fetched, server.last("common/address/getHomeAndCompanyAdd"));
    }

    /**
     * Every field edited on the trip-details form must come back to the map and then go into the
     * getOrderId request.
     */
    @Test
    public void editTheTripDetails() throws Exception {
        at(31.231706, 121.472644, "人民广场", "人民大道");
        signIn("13900001650", "1001");
        MainActivity main = startToMain().get();
        until(() -> text(main, R.id.userBalanceTV).length() > 0, 5000);
        CallCarActivity call = officeCall(main);
        assertTrue(until(() -> call.findViewById(R.id.routeDetaileRL).isShown(), 5000));

        call.findViewById(R.id.routeDetaileRL).performClick();
        Intent edit = opened(CheckRouteActivity.class);
        Activity route = follow(edit);
        ((EditText) route.findViewById(R.id.passenger_name)).setText("孙八");
        ((EditText) route.findViewById(R.id.passenger_phone)).setText("13900001651");
        // The team list is asked for with the signed-in user's phone as id; the wait and the idle
        // make sure the department choices are loaded before they are opened.
        assertTrue(until(() -> server.last("user/queryTeamsByUser") != null
                && "13900001650".equals(server.last("user/queryTeamsByUser").body.get("id").getAsString()), 5000));
        idle(300);
        route.findViewById(R.id.choice_passenger_department).performClick();
        pick(1);
        route.findViewById(R.id.user_car_reason_RL).performClick();
        pick(1);
        route.findViewById(R.id.choice_user_car_time).performClick();
        pick(1, 8, 0);
        pickPlace(route, R.id.choice_end_addr, "虹桥站", 0);
        // The second department entry is 财务部; the second reason and pick(1, 8, 0) give 加班用车 and 明天
        // 08:00, checked on the map below.
        assertEquals("财务部", text(route, R.id.passenger_department));
        route.findViewById(R.id.check_button).performClick();
        answer(call, edit, route);

        // the map shows the edited trip and estimates it again
        assertTrue(visibleTexts(call).containsAll(List.of("孙八", "财务部", "13900001651", "加班用车", "上海虹桥站", "明天 08:00")));
        assertTrue(until(() -> call.findViewById(R.id.yueTV).isShown(), 5000));
        assertEquals("31.194370", server.last("common/estimate/getPrice").body.get("tlat").getAsString());
        call.findViewById(R.id.callCarBtn).performClick();
        opened(PollingCarActivity.class);
        JsonObject order = server.last("order/create/getOrderId").body;
        assertEquals("孙八", order.get("passenger_name").getAsString());
        // team_id 12 is sent for the 财务部 chosen, so the order carries the department's id rather
        // than its name.
        assertEquals("12", order.get("team_id").getAsString());
        assertEquals("加班用车", order.get("riding_reasons").getAsString());
    }

    /**
     * An external ride from the real-name check to rating: the driver's details, the service
     * status, the car's marker and the final amount are all checked.
     */
    @Test
    public void waitForTheDriverAndRide() throws Exception {
        at(31.231706, 121.472644, "人民广场", "人民大道");
        signIn("13900001610", "1001");
        MainActivity main = startToMain().get();
        until(() -> text(main, R.id.userBalanceTV).length() > 0, 5000);

        // 外部专车 asks a user who has not passed the real-name check to pass it first
        main.findViewById(R.id.self_call_car_layout).performClick();
        // popup finds the dialog by its text; its confirm leads to AuthRealNameActivity.
        popup("完成实名认证").findViewById(R.id.config_btn).performClick();
        Activity auth = follow(opened(AuthRealNameActivity.class));
        ((EditText) auth.findViewById(R.id.auth_name_name_et)).setText("钱七");
        ((EditText) auth.findViewById(R.id.auth_name_number_et)).setText("310101199003071230");
        auth.findViewById(R.id.auth_name_commit_btn).performClick();
        // Once the check passes, the next screen started within 5000 ms must be the 外部专车 map.
        Intent external = nextScreen(5000);
        assertEquals("外部专车", external.getStringExtra("carType"));
        CallCarActivity call = (CallCarActivity) open(external);
        assertTrue(until(() -> call.findViewById(R.id.successPriceLayout).isShown(), 5000));
        assertEquals("叫车", text(call, R.id.callCarBtn));
        pickPlace(call, R.id.end_address_RL, "浦东", 0);
        assertTrue(until(() -> call.findViewById(R.id.yueTV).isShown(), 5000));
        // The estimate is kept so that the final amount can be checked against it.
        String estimate = text(call, R.id.pcarPrice);
        call.findViewById(R.id.callCarBtn).performClick();
        PollingCarActivity polling = (PollingCarActivity) open(opened(PollingCarActivity.class));

        // polled: a driver takes the order, comes, drives; the finished trip is rated
        assertTrue(until(() -> serve() && text(polling, R.id.send_car_driver_name).length() > 0, 15000));
        assertTrue(visibleTexts(polling).contains("待服务"));
        assertTrue(text(polling, R.id.send_car_driver_cartype).contains("·R17"));
        assertTrue(until(() -> serve() && text(polling, R.id.carStatusTV).equals("服务中"), 15000));
        // the driver's car walks on the map from the positions he reported on his way to the start
        AMap map = ((MapView) polling.findViewById(R.id.polling_car_map)).getMap();
        // The window from 31.231706 to 31.2323 lies just north of the start, and its lower bound
        // is strict, so a marker at the start itself does not count.
        assertTrue(until(() -> map.getMarkers().stream().anyMatch(car -> car.getPosition() != null
                && car.getPosition().latitude > 31.231706 && car.getPosition().latitude < 31.2323), 5000));
        // A one-slot array lets the lambda store the started intent, since a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        assertTrue(until(() -> serve() && (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 15000));
        assertEquals(CommentActivity.class.getName(), next[0].getComponent().getClassName());
        PCarOrderDetaileResult trip = (PCarOrderDetaileResult) next[0].getSerializableExtra("orderDetail");
        assertEquals(text(polling, R.id.send_car_driver_name), trip.getDriver_name());
        // The amount must be the estimate followed by decimals; for an estimate of 49, 49.0 or
        // 49.5 both pass.
        assertTrue(trip.getActure_amount().startsWith(estimate + "."));
        assertTrue(polling.isFinishing());
    }

    /**
     * A company car driven by the user: starting and ending the trip, the positions sent on the
     * way, and the fees added at the end.
     */
    @Test
    public void driveTheCompanyCarYourself() throws Exception {
        at(31.231706, 121.472644, "人民广场", "人民大道");
        signIn("13900001630", "1001");
        MainActivity main = startToMain().get();
        until(() -> text(main, R.id.userBalanceTV).length() > 0, 5000);
        main.findViewById(R.id.invite_out_car_layout).performClick();
        CallCarActivity call = (CallCarActivity) open(opened(CallCarActivity.class));
        assertTrue(until(() -> call.findViewById(R.id.successPriceLayout).isShown(), 5000));
        pickPlace(call, R.id.end_address_RL, "虹桥站", 0);
        assertTrue(until(() -> call.findViewById(R.id.yueTV).isShown(), 5000));
        call.findViewById(R.id.callCarBtn).performClick();
        PollingCarActivity polling = (PollingCarActivity) open(opened(PollingCarActivity.class));
        String orderId = polling.getIntent().getStringExtra("order_id");

        // a car is given: the user starts the trip himself
        assertTrue(until(() -> serve() && text(polling, R.id.handleCarBtn).equals("开始行程"), 15000));
        assertEquals("车主已接单，请取车后开始行程", text(polling, R.id.polling_car_clear1TV));
        polling.findViewById(R.id.handleCarBtn).performClick();
        popup("确认开始行程?").findViewById(R.id.config_btn).performClick();
        assertTrue(until(() -> serve() && text(polling, R.id.handleCarBtn).equals("结束行程"), 15000));

        // on the way, the device sends where it is
        at(31.194370, 121.320670, "上海虹桥站", "申贵路");
        // The service is started with the locating intent after at() moved the device to 虹桥站; the
        // saveDriverPosition request must carry this order's id in its raw body.
        ServiceController<LocationService> location = Robolectric.buildService(LocationService.class, locating).create().startCommand(0, 1);
        assertTrue(until(() -> server.last("order/driver/saveDriverPosition") != null
                && server.last("order/driver/saveDriverPosition").raw.contains(orderId), 15000));

        // the end of the trip, with a road toll and a parking fee
        polling.findViewById(R.id.handleCarBtn).performClick();
        // The fee form is read from the latest popup window, not from a dialog.
        View fees = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) fees.findViewById(R.id.roadFeeET)).setText("20");
        // a parking fee typed and cleared again counts as none: the + below makes it 1.0, not 6.0
        ((EditText) fees.findViewById(R.id.parkingFeeET)).setText("5");
        ((EditText) fees.findViewById(R.id.parkingFeeET)).setText("");
        fees.findViewById(R.id.plusBtn2).performClick();
        fees.findViewById(R.id.finishAddFeeBtn).performClick();
        Intent[] next = new Intent[1];
        assertTrue(until(() -> serve() && (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 15000));
        // The location service is destroyed only once the trip has ended, so it keeps reporting
        // for the whole ride.
        location.destroy();
        assertEquals(CommentActivity.class.getName(), next[0].getComponent().getClassName());
        BackendServer.Req end = server.last("order/driver/updateCarStatus");
        assertEquals("500", end.body.get("carStatus").getAsString());
        assertEquals("20.0", end.body.get("roadTollFee").getAsString());
        assertEquals("1.0", end.body.get("parkingFee").getAsString());
        // The latitude set above, 31.194370, is sent as 31.19437, without the trailing zero.
        assertEquals("31.19437", end.body.get("clat").getAsString());
        PCarOrderDetaileResult trip = (PCarOrderDetaileResult) next[0].getSerializableExtra("orderDetail");
        // The trip total is 70.1, and the end request carried a 20.0 toll and a 1.0 parking fee.
        assertEquals("70.1", trip.getActure_amount());
    }

    /**
     * Reopening the map with an order not yet done shows a popup whose two buttons lead to
     * different screens, depending on whether the car was booked or called for now.
     */
    @Test
    public void backOnTheMapWithAnUnfinishedOrder() throws Exception {
        at(31.231706, 121.472644, "人民广场", "人民大道");
        signIn("13900001640", "1001");
        MainActivity main = startToMain().get();
        until(() -> text(main, R.id.userBalanceTV).length() > 0, 5000);

        // a car booked for tomorrow: the map, opened again, leads to the booked orders
        CallCarActivity call = officeCall(main);
        pickPlace(call, R.id.end_address_RL, "虹桥站", 0);
        call.findViewById(R.id.chooseTimeLL).performClick();
        pick(1, 10, 0);
        assertTrue(until(() -> call.findViewById(R.id.yueTV).isShown(), 5000));
        call.findViewById(R.id.callCarBtn).performClick();
        opened(PollingCarActivity.class);
        call.finish();
        CallCarActivity again = officeCall(main);
        popup("您有未完成订单...").findViewById(R.id.config_btn).performClick();
        // For a car booked for tomorrow, the popup's config button opens ManagerRouteActivity.
        opened(ManagerRouteActivity.class);

        // a car called for now: the map, opened again, leads to that order, which is then served
        pickPlace(again, R.id.end_address_RL, "浦东", 0);
        assertTrue(until(() -> again.findViewById(R.id.yueTV).isShown(), 5000));
        again.findViewById(R.id.callCarBtn).performClick();
        String orderId = opened(PollingCarActivity.class).getStringExtra("order_id");
        again.finish();
        officeCall(main);
        // For a car called for now, the same popup's pay_btn opens SendCarActivity with that
        // order's id.
        popup("您有未完成订单...").findViewById(R.id.pay_btn).performClick();
        Intent intent = opened(SendCarActivity.class);
        assertEquals(orderId, intent.getStringExtra("order_id"));
        SendCarActivity send = (SendCarActivity) open(intent);
        // The wait allows up to 20000 ms for the end place and a driver's name ending in 师傅 to
        // show.
        assertTrue(until(() -> visibleTexts(send).contains("浦东国际机场") && visibleTexts(send).stream().anyMatch(t -> t.endsWith("师傅")), 20000));
    }

    /** 公车外出 on the home screen, to the map once it has estimated. */
    private CallCarActivity officeCall(MainActivity main) throws Exception {
        // closeFinished runs before the map is opened; the call then waits up to 5000 ms for the
        // first estimate before it returns.
        closeFinished();
        main.findViewById(R.id.invite_out_car_layout).performClick();
        CallCarActivity call = (CallCarActivity) open(opened(CallCarActivity.class));
        assertTrue(until(() -> call.findViewById(R.id.successPriceLayout).isShown(), 5000));
        return call;
    }

    /**
     * No server poll is used here: post puts replies on the bus, and started() reads which
     * services PollingCarActivity starts in answer.
     */
    @Test
    public void pollingStatusRules() throws Exception {
        signIn("13900001620", "1001");
        startToMain();
        PollingCarActivity polling = (PollingCarActivity) open(waiting("R20160101001"));
        // a reply that is not a success changes nothing; back is swallowed while no driver is known
        post("201", "210", "0", false);
        assertFalse(started().contains("driverInfo"));
        // onKeyDown returns true, so the back key was consumed, and no other screen is started.
        assertTrue(polling.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // the wait clock goes on from the time the order has waited already
        post("200", "200", "75", false);
        // call_call_time 75 starts the clock at 01:15, so its text begins with 01: within the
        // 20000 ms allowed.
        assertTrue(until(() -> text(polling, R.id.send_car_notific_time).startsWith("01:"), 20000));
        // no driver for long: a dearer car type is offered, and asked for
        post("200", "200", "75", true);
        idle(100);
        assertEquals("是否改叫舒适型专车?", text(ShadowAlertDialog.getLatestAlertDialog(), R.id.jinggai_tishi1));
        assertEquals("49元", text(ShadowAlertDialog.getLatestAlertDialog(), R.id.jinggai_tishiPrice));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.config_btn).performClick();
        // Confirming the offer starts a changeCarType service and relabels the car type on the
        // screen.
        assertTrue(started().contains("changeCarType"));
        assertEquals("舒适型", text(polling, R.id.send_car_type));
        // a driver: his details are asked for
        post("200", "210", "75", false);
        assertTrue(started().contains("driverInfo"));
        // the call failed (311) or timed out (400): the user is told, and the screen closes
        post("200", "311", "80", false);
        popup("叫车失败,已取消,请重新下单").findViewById(R.id.pay_btn).performClick();
        assertTrue(polling.isFinishing());
        closeFinished();
        // The timeout case uses a second order id and a fresh screen after the first one has
        // finished.
        PollingCarActivity late = (PollingCarActivity) open(waiting("R20160101002"));
        post("200", "400", "90", false);
        popup("订单超时,已取消,请重新下单").findViewById(R.id.pay_btn).performClick();
        assertTrue(late.isFinishing());
    }

    /** The actions of the services the app has started since last asked. */
    private static List<String> started() {
        // Each call to getNextStartedService removes that intent from Robolectric's queue, so the
        // loop drains it and the next call to started() begins empty.
        List<String> actions = new ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            actions.add(i.getAction());
        }
        return actions;
    }

    /** PollingCarActivity's extras for an order waiting for a driver (as CallCar gives them). */
    private static Intent waiting(String orderId) {
        // The intent only carries the extras: order id, 经济型, call mode 0, inner car model 3 and
        // the 人民广场 start coordinates; open() is what starts the screen.
        return new Intent(RuntimeEnvironment.getApplication(), PollingCarActivity.class).putExtra("order_id", orderId).putExtra("car_leave", "经济型").putExtra("callCarMode", "0")
                .putExtra("innerCarModel", "3").putExtra("clat", "31.231706").putExtra("clng", "121.472644");
    }

    /** A poll reply as PollingCarService hands it on. */
    private static void post(String code, String status, String waited, boolean overTime) {
        // The JSON is built by joining strings: waited becomes call_car_time, overTime is written
        // as true or false into the string over_time_alert, and estimate_price is fixed at 49,
        // which is the source of the 49元 offer.
        BusProvider.getInstance().post(new Gson().fromJson("{\"code\":\"" + code + "\",\"msg\":\"\",\"status\":\"" + status
                + "\",\"clat\":\"31.235\",\"clng\":\"121.476\",\"call_car_time\":\"" + waited + "\",\"change_driver\":false,"
                + "\"total_amount\":\"\",\"over_time_alert\":\"" + overTime + "\",\"estimate_price\":\"49\",\"change_supplier\":\"false\"}",
                SendOrderChangeResult.class));
    }

}
