/*
 * Robolectric tests that drive the self-drive flow through the app's own screens: starting a trip,
 * running and settling it, reading the history, and the no-car, no-position start. Each test signs
 * in a different user, seeds what the device and the user bring (a GPS fix with a geocoder reply,
 * a history address, earlier trips posted through the app's API clients), then opens Main and taps
 * through the screens. Screens are usually brought up from the intent the previous one fired.
 * Checks read view texts, the intents and services the application started, and the last request
 * recorded for a server path. placeDevice must run before the screens that read the position, and
 * each later call replaces both the fix and the geocoder reply.
 */
package com.pelveria.selfdrive;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.webkit.WebView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.bigkoo.pickerview.lib.PickerPanel;
import com.pelveria.AppHost;
import com.pelveria.R;
import com.pelveria.app.CmpApplication;
import com.pelveria.constant.CommonVariables;
import com.pelveria.db.bean.HistoryAddr;
import com.pelveria.entity.PushLocationListReqEntity;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.net.API;
import com.pelveria.service.SelfLocationService;
import com.pelveria.ui.activity.AddPersonalCarActivity;
import com.pelveria.ui.activity.ChoiceAirPortActivity;
import com.pelveria.ui.activity.MainActivity;
import com.pelveria.ui.activity.SetHomeOrComActivity;
import com.pelveria.ui.activity.self_drive.activities.BookPriceDetaileActivity;
import com.pelveria.ui.activity.self_drive.activities.CalculatePriceDetaileActivity;
import com.pelveria.ui.activity.self_drive.activities.ChooseCarTypeActivity;
import com.pelveria.ui.activity.self_drive.activities.GPSNaviActivity;
import com.pelveria.ui.activity.self_drive.activities.ManagerSelfRouteActivity;
import com.pelveria.ui.activity.self_drive.activities.SelfPollingCarActivity;
import com.pelveria.ui.activity.self_drive.activities.SelfRouteDetaileActivity;
import com.pelveria.ui.activity.self_drive.entities.SelfDriveCarCallCarEntity;
import com.pelveria.ui.activity.self_drive.entities.SelfFinishRouteEntity;

import cmp.com.common.helper.SignUtils;
import cmp.com.common.views.TitleView;
import cmp.com.common.views.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Self-drive trips from the app's start: starting one, the running trip and its settlement, the history. */
@Config(qualifiers = "h800dp")
public class SelfDriveJobTest extends AppHost {

    /**
     * Happy path from the home tile to a signed order. The position is seeded and a history
     * destination inserted before Main opens, so ChooseCarTypeActivity finds both on its first
     * load.
     */
    @Test
    public void startATrip() throws Exception {
        signIn("13900001800", "1001");
        placeDevice(31.231706, 121.472644, "人民广场");
        wentToHongqiao("13900001800");
        MainActivity main = openMain();
        main.findViewById(R.id.self_pick_car_layout).performClick();
        // Built through a controller rather than follow, so the screen can later be paused and
        // resumed when the company picker returns.
        ActivityController<ChooseCarTypeActivity> controller = Robolectric.buildActivity(ChooseCarTypeActivity.class,
                opened(ChooseCarTypeActivity.class)).setup();
        ChooseCarTypeActivity choose = controller.get();

        // the device position is the start; the first team the cost centre; no submit before an estimate
        assertTrue(until(() -> text(choose, R.id.self_car_dep).equals("人民广场") && text(choose, R.id.self_car_fee).equals("行政部"), 5000));
        assertFalse(choose.findViewById(R.id.self_car_apply_btn).isClickable());

        // a destination picked before, from the history under the home/company row, once the user's car has come
        // (inner/order/getCarList; nothing on the screen shows it)
        assertTrue(until(() -> !"".equals(carTypeOf(choose)), 5000));
        ListView history = choose.findViewById(R.id.self_driver_history);
        assertTrue(until(() -> history.getChildCount() > 1, 5000));
        // Child 0 is the home/company row above the history, so the first history entry is child 1
        // and its position 1.
        assertEquals("虹桥国际机场", text(history.getChildAt(1), R.id.map_move_head));
        history.performItemClick(history.getChildAt(1), 1, 1);
        assertEquals("虹桥国际机场", text(choose, R.id.self_car_air));
        assertTrue(until(() -> choose.findViewById(R.id.self_car_apply_btn).isClickable(), 5000));

        // the destination search, typed in and cleared again, shows the history it opened with
        choose.findViewById(R.id.self_car_air_layout).performClick();
        Activity destinations = follow(opened(ChoiceAirPortActivity.class));
        ListView shown = destinations.findViewById(R.id.choice_listview);
        // The adapter count is taken before typing, so the check after clearing compares against
        // the list the search opened with.
        int before = shown.getAdapter().getCount();
        ((EditText) destinations.findViewById(R.id.map_choice_input)).setText("虹桥");
        ((EditText) destinations.findViewById(R.id.map_choice_input)).setText("");
        assertEquals(before, shown.getAdapter().getCount());

        // another start from the place search
        choose.findViewById(R.id.self_car_dep_layout).performClick();
        Intent pick = opened(ChoiceAirPortActivity.class);
        Activity search = follow(pick);
        ((EditText) search.findViewById(R.id.map_choice_input)).setText("虹桥站");
        ListView places = search.findViewById(R.id.choice_listview);
        assertTrue(until(() -> places.getAdapter().getCount() > 0, 5000));
        places.performItemClick(places.getChildAt(0), 0, 0);
        // The picked place reaches ChooseCarTypeActivity only when the search screen's result code
        // and intent are handed back by hand, with the intent that opened the search as the
        // request.
        shadowOf(choose).receiveResult(pick, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("上海虹桥站", text(choose, R.id.self_car_dep));

        // the company as destination: set first, then picked
        choose.findViewById(R.id.com_addr_layout).performClick();
        Activity company = follow(opened(SetHomeOrComActivity.class));
        ((EditText) company.findViewById(R.id.map_choice_input)).setText("浦东国际机场");
        ListView found = company.findViewById(R.id.choice_listview);
        assertTrue(until(() -> found.getAdapter().getCount() > 0, 5000));
        found.performItemClick(found.getChildAt(0), 0, 0);
        // The company search finishes itself once a place is picked. Waiting for isFinishing
        // ensures the address has been saved before the chooser is resumed.
        assertTrue(until(company::isFinishing, 5000));
        // Runs the chooser through pause, stop, restart and resume, as coming back from the
        // company screen would, before its company row is tapped.
        controller.pause().stop().restart().resume();
        choose.findViewById(R.id.com_addr_layout).performClick();
        assertEquals("浦东国际机场", text(choose, R.id.self_car_air));

        // the estimate for the car of the user (type A), then the reason and the cost centre
        assertTrue(until(() -> text(choose, R.id.self_car_bookPrice).equals("76.99"), 5000));
        // The estimate was asked for with the car type loaded from getCarList ("A"), not with one
        // the user picked.
        assertEquals("A", server.last("inner/order/getPrice").body.get("carTypeCode").getAsString());
        choose.findViewById(R.id.self_car_reasion_layout).performClick();
        // Option index 1 is the second entry of each picker, which the next two lines check as
        // 加班用车 and 财务部.
        pickOption(1);
        choose.findViewById(R.id.private_car_fee_layout).performClick();
        pickOption(1);
        assertEquals("加班用车", text(choose, R.id.self_car_reasion));
        assertEquals("财务部", text(choose, R.id.self_car_fee));

        // the signed order; the trip screen opens, and the home tile goes back to the open trip
        choose.findViewById(R.id.self_car_apply_btn).performClick();
        // The signed create request opens the polling screen with the order id and the destination
        // coordinates of the company address picked above.
        Intent trip = nextScreen(5000);
        assertEquals(SelfPollingCarActivity.class.getName(), trip.getComponent().getClassName());
        String orderId = trip.getStringExtra("order_id");
        assertTrue(orderId.startsWith("S"));
        assertEquals("31.151826", trip.getStringExtra("tlat"));
        // The cost centre sent is the one picked last, not the first team shown when the screen
        // opened.
        assertEquals("财务部", server.last("inner/order/create").body.get("costCenter").getAsString());
        // Once an order is open, the same tile goes to the polling screen for that order instead
        // of the chooser.
        main.findViewById(R.id.self_pick_car_layout).performClick();
        assertEquals(orderId, opened(SelfPollingCarActivity.class).getStringExtra("order_id"));
    }

    /**
     * This user already has an open order, so the home tile goes straight to the polling screen.
     */
    @Test
    public void aRunningTripIsSettledFromItsPositions() throws Exception {
        signIn("13900001802", "1001");
        placeDevice(31.231706, 121.472644, "人民广场");
        MainActivity main = openMain();
        main.findViewById(R.id.self_pick_car_layout).performClick();
        Intent open = opened(SelfPollingCarActivity.class);
        assertEquals("S20161216001", open.getStringExtra("order_id"));

        // the location service it starts and binds, as the system would run it
        Application app = RuntimeEnvironment.getApplication();
        // The service is created by hand, and its binder is registered so that the activity's
        // bindService call is answered with this instance.
        SelfLocationService service = Robolectric.buildService(SelfLocationService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SelfLocationService.class), service.onBind(null));
        // a fix before the service knows the order (kept off the trip) is posted, though its text has "0.000"
        placeDevice(30.000512, 120.585316, "绍兴");
        SelfPollingCarActivity trip = (SelfPollingCarActivity) follow(open);
        // The fix placed before the activity starts is posted even though the service has no order
        // yet.
        assertTrue(until(() -> server.last("inner/order/saveDriverPositionList") != null
                && server.last("inner/order/saveDriverPositionList").raw.contains("30.000512"), 5000));
        // Only after this start command, carrying the intent the app asked for, does the service
        // tie fixes to the trip.
        service.onStartCommand(started(SelfLocationService.class), 0, 1);

        // the device moves north; each fix is posted, and the car is walked along them
        for (int i = 0; i <= 3; i++) {
            // Four fixes, each 0.001° further north: 31.231706, 31.232706, 31.233706 and
            // 31.234706. The last one is what the next checks look for.
            placeDevice(31.231706 + 0.001 * i, 121.472644, "人民广场");
            // Lets four seconds pass between fixes, so each one is taken up before the next
            // replaces it.
            idle(4000);
        }
        assertTrue(until(() -> server.last("inner/order/saveDriverPositionList").raw.contains("31.234706"), 5000));
        Fragment map = trip.getFragmentManager().findFragmentById(R.id.pollingcarFL);
        // The first marker on the polling map is the car. Its position is checked to have reached
        // at least the first fix of the trip.
        Marker car = ((MapView) map.getView().findViewById(R.id.polling_car_map)).getMap().getMarkers().get(0);
        assertTrue(until(() -> car.getPosition() != null && car.getPosition().latitude >= 31.231706, 5000));

        // navigation from the last fix to the destination
        ((TitleView) trip.findViewById(R.id.self_sending_car_title)).rightView.getChildAt(0).performClick();
        Intent navi = opened(GPSNaviActivity.class);
        // The navigation string is the last fix's lat,lng followed by the destination's lat,lng.
        assertEquals("31.234706,121.472644,31.194370,121.320670", navi.getStringExtra("location"));
        follow(navi);

        // finish with tolls and parking: settled from the 0.33 km driven at type 2's 2.0 a km
        trip.findViewById(R.id.self_handleCarBtn).performClick();
        // Finishing opens a popup for the extra fees. It is found as the application's latest
        // popup window.
        View fees = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) fees.findViewById(R.id.roadFeeET)).setText("15");
        ((EditText) fees.findViewById(R.id.parkingFeeET)).setText("10");
        fees.findViewById(R.id.finishAddFeeBtn).performClick();
        Intent settled = nextScreen(5000);
        assertEquals(BookPriceDetaileActivity.class.getName(), settled.getComponent().getClassName());
        assertEquals("已完成", text(trip, R.id.self_carStatusTV));
        // Three northward steps of 0.001° latitude are about 3 × 111 m ≈ 0.33 km. At 2.0 a km this
        // comes to about 0.67, which gives the first fee line.
        assertEquals(List.of("里程费(0.33公里)", "路桥费", "停车费"), settled.getStringArrayListExtra("BookPriceNameList"));
        // Total is 0.67 mileage + 15.00 toll + 10.00 parking = 25.67.
        assertEquals("25.67", settled.getStringExtra("totle_fee"));

        // the fee page waits for the settled order
        Activity price = follow(settled);
        // The fee amount is shown only once the server reports the order settled, hence the long
        // wait.
        assertTrue(until(() -> price.findViewById(R.id.book_price_money).isShown(), 60000));
        assertEquals("25.67", text(price, R.id.book_price_money));
        assertTrue(visibleTexts(price).containsAll(List.of("里程费(0.33公里)", "0.67元", "路桥费", "15.00元", "停车费", "10.00元")));
        price.findViewById(R.id.book_price_config).performClick();
        // Confirming on the fee page goes back to Main.
        opened(MainActivity.class);

        // the trip is no longer open: the home tile starts a new one
        main.findViewById(R.id.self_pick_car_layout).performClick();
        opened(ChooseCarTypeActivity.class);
    }

    /**
     * Ten finished trips and one left open give eleven, one more than a page of ten.
     */
    @Test
    public void tripHistory() throws Exception {
        signIn("13900001803", "1001");
        for (int i = 0; i < 10; i++) {
            // Each call creates and signs an order through the app's API. With true it also posts
            // a start position and finishes the order at the destination.
            postTrip(true);
        }
        String open = postTrip(false);
        MainActivity main = openMain();
        // The mine tab's views are loaded after the tab is chosen, so the row is waited for before
        // it is tapped.
        main.findViewById(R.id.main_mine_rb).performClick();
        assertTrue(until(() -> main.findViewById(R.id.rl_percar_mine) != null, 5000));
        main.findViewById(R.id.rl_percar_mine).performClick();
        Intent history = opened(ManagerSelfRouteActivity.class);

        // the list shows the refresh time its last load kept
        SharePreferenceHelper.Set(main, "time", "2016-12-16 10:00:00", "isHave", true, CommonVariables.PRIVATERCAR_ORDER_TIME);
        // Only create runs here, so the header time can be checked before any load replaces it.
        ActivityController<ManagerSelfRouteActivity> controller = Robolectric.buildActivity(ManagerSelfRouteActivity.class, history).create();
        XListView list = controller.get().findViewById(R.id.self_car_order_listview);
        assertEquals("2016-12-16 10:00:00", ((TextView) list.findViewById(R.id.xlistview_header_time)).getText().toString());
        controller.start().resume().visible();

        // ten a page, the open trip first; more on the footer, and a pull starts again at page one
        assertTrue(until(() -> rows(list) == 10, 5000));
        // A full first page of ten leaves the footer visible to load more.
        assertEquals(View.VISIBLE, list.mFooterView.getVisibility());
        list.mFooterView.performClick();
        // The second page brings the eleventh trip, and with nothing left the footer is hidden.
        assertTrue(until(() -> rows(list) == 11, 5000));
        assertEquals(View.GONE, list.mFooterView.getVisibility());
        pullDown(list);
        // Pulling down reloads from page one, so the list is back to ten rows.
        assertTrue(until(() -> rows(list) == 10, 5000));

        // the open trip goes on
        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity detail = follow(opened(SelfRouteDetaileActivity.class));
        assertEquals("服务中", text(detail, R.id.route_order_state));
        // Continuing an open trip from its detail opens the polling screen for the same order id
        // that postTrip returned.
        detail.findViewById(R.id.self_continue_route_Btn).performClick();
        assertEquals(open, opened(SelfPollingCarActivity.class).getStringExtra("order_id"));

        // a settled one: its fees, its rule page, and a call to its driver
        list.performItemClick(list.getChildAt(2), 2, 2);
        Activity settled = follow(opened(SelfRouteDetaileActivity.class));
        assertEquals("已完成", text(settled, R.id.route_order_state));
        assertEquals("27.56", text(settled, R.id.route_real_money));
        settled.findViewById(R.id.self_route_see_detaile).performClick();
        Intent fees = opened(BookPriceDetaileActivity.class);
        assertEquals(List.of("里程费(15.04公里)", "路桥费"), fees.getStringArrayListExtra("BookPriceNameList"));
        Activity price = follow(fees);
        price.findViewById(R.id.book_price_rule).performClick();
        WebView rule = follow(opened(CalculatePriceDetaileActivity.class)).findViewById(R.id.calculate_price_detaile_webView);
        // The rule page URL carries the car type, the enterprise id and the URL-encoded city.
        assertEquals("http://app.cartrip.example/Cmp-Car-Web/html/getCalcPriceRule?carTypeCode=A&entId=1001&city=%E4%B8%8A%E6%B5%B7",
                shadowOf(rule).getLastLoadedUrl());
        settled.findViewById(R.id.order_detaile_call).performClick();
        // Calling the driver asks for confirmation first. Confirming starts a dial intent for the
        // phone number of the trip's user.
        ShadowDialog.getLatestDialog().findViewById(R.id.config_btn).performClick();
        assertEquals("tel:13900001803", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    /**
     * This user has no car, and no position has been placed yet.
     */
    @Test
    public void startNeedsAPositionAndACar() throws Exception {
        signIn("13900001801", "1001");
        MainActivity main = openMain();
        main.findViewById(R.id.self_pick_car_layout).performClick();
        Activity choose = follow(opened(ChooseCarTypeActivity.class));

        // no car: rent one or add one
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("您还没有添加车辆", text(popup.getWindow().getDecorView(), R.id.jinggai_tishi1));
        // Confirming the dialog opens the add-car screen.
        popup.findViewById(R.id.config_btn).performClick();
        Intent adding = opened(AddPersonalCarActivity.class);

        // no position of the device: no start or destination search
        choose.findViewById(R.id.self_car_dep_layout).performClick();
        // Without a fix, tapping either the start or the destination search only shows a toast.
        assertEquals("定位失败,请关闭该页面重新进入", ShadowToast.getTextOfLatestToast());
        choose.findViewById(R.id.self_car_air_layout).performClick();
        assertEquals("定位失败,请关闭改页面重新进入", ShadowToast.getTextOfLatestToast());
        // Neither tap opened a screen within a second.
        assertNull(nextScreen(1000));

        // the car added there drives the trip, once the device has a position
        Activity add = follow(adding);
        assertTrue(visibleTexts(add).contains("添加车辆"));
        ((EditText) add.findViewById(R.id.add_car_number)).setText("沪D18011");
        ((EditText) add.findViewById(R.id.add_car_brand)).setText("本田");
        ((EditText) add.findViewById(R.id.add_car_model)).setText("飞度");
        ((CheckBox) add.findViewById(R.id.serviceProvisionCB)).setChecked(true);
        add.findViewById(R.id.add_car_btn).performClick();
        // The add screen finishes itself once the car is saved.
        assertTrue(until(add::isFinishing, 5000));
        // The position and the history address are set only now, so the next chooser finds the new
        // car, a start and a destination.
        placeDevice(31.231706, 121.472644, "人民广场");
        wentToHongqiao("13900001801");
        main.findViewById(R.id.self_pick_car_layout).performClick();
        Activity again = follow(opened(ChooseCarTypeActivity.class));
        // The new car's type "A" is the one the chooser now loads.
        assertTrue(until(() -> "A".equals(carTypeOf(again)), 5000));
        ListView history = again.findViewById(R.id.self_driver_history);
        assertTrue(until(() -> history.getChildCount() > 1, 5000));
        history.performItemClick(history.getChildAt(1), 1, 1);
        assertTrue(until(() -> again.findViewById(R.id.self_car_apply_btn).isClickable(), 5000));
        again.findViewById(R.id.self_car_apply_btn).performClick();
        assertEquals(SelfPollingCarActivity.class.getName(), nextScreen(5000).getComponent().getClassName());
        // The order is created with the newly added car, whose id starts with "RC".
        assertTrue(server.last("inner/order/create").body.get("carId").getAsString().startsWith("RC"));
    }

    // ---- the user's and the device's part

    /** A destination in the user's history: 虹桥国际机场, in 上海. */
    private static void wentToHongqiao(String userId) {
        // A type "1" history row dated now, stored through the app's database helper so the
        // chooser's history list finds it for this user.
        HistoryAddr before = new HistoryAddr();
        before.setUserId(userId);
        before.setType("1");
        before.setCity("上海");
        before.setDisplayName("虹桥国际机场");
        before.setLat("31.197875");
        before.setLng("121.336319");
        before.setTime(new Date());
        CmpApplication.getInstence().daoUtils.insertHistoryAddr(before);
    }

    /** The car type ChooseCarTypeActivity took from inner/order/getCarList (nothing on the screen shows it). */
    private static Object carTypeOf(Activity choose) throws Exception {
        // The private field is made accessible and read directly. The result is whatever the
        // activity holds at that moment, possibly null.
        java.lang.reflect.Field carType = ChooseCarTypeActivity.class.getDeclaredField("carType");
        carType.setAccessible(true);
        return carType.get(choose);
    }

    private MainActivity openMain() throws Exception {
        // The wait below returns no value that is checked, so Main is handed back after at most
        // five seconds even if the balance never showed.
        MainActivity main = startToMain().get();
        // the home tiles read the user that the side menu loads
        until(() -> text(main, R.id.userBalanceTV).length() > 0, 5000);
        return main;
    }

    /** The device's GPS position, and the place the geocoder names there. */
    private static void placeDevice(double lat, double lng, String poi) {
        Context app = RuntimeEnvironment.getApplication();
        // The fix carries the current time, so each one is as new as the call that placed it.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        Address address = new Address(Locale.CHINA);
        address.setLocality("上海");
        address.setFeatureName(poi);
        address.setLatitude(lat);
        address.setLongitude(lng);
        // The geocoder answers any lookup with this single address in 上海, named after the poi
        // argument. A later call replaces it.
        shadowOf(GeocodeSearch.getGeocoder(app)).setFromLocation(List.of(address));
    }

    /**
     * A trip of 13900001803 from 人民广场 to 上海虹桥站 in its car, posted as the app posts it: created, signed; unless
     * left open, one position at the start and the end there with a 5.0 toll.
     */
    private static String postTrip(boolean end) {
        // These fields match what the app sends for a trip in car SC1803 of type A, from 人民广场 to
        // 上海虹桥站.
        SelfDriveCarCallCarEntity trip = new SelfDriveCarCallCarEntity();
        trip.setUserPhone("13900001803");
        trip.setEntId("1001");
        trip.setUserName("13900001803");
        trip.setCity("上海");
        trip.setFlat("31.231706");
        trip.setFlng("121.472644");
        trip.setTlat("31.194370");
        trip.setTlng("121.320670");
        trip.setStartAddress("人民广场");
        trip.setEndAddress("上海虹桥站");
        trip.setCarId("SC1803");
        trip.setCarTypeCode("A");
        // Formatted with the default locale. The same string is used as time_stamp in the
        // signature, so the sign matches the order time sent.
        trip.setOrderTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        Map<String, String> signed = new HashMap<>();
        signed.put("start_address", trip.getStartAddress());
        signed.put("end_address", trip.getEndAddress());
        signed.put("city", trip.getCity());
        signed.put("flat", trip.getFlat());
        signed.put("flng", trip.getFlng());
        signed.put("tlat", trip.getTlat());
        signed.put("tlng", trip.getTlng());
        signed.put("time_stamp", trip.getOrderTime());
        signed.put("car_id", trip.getCarId());
        // The sign covers these nine fields. Changing one of them after this line would no longer
        // match the sign.
        trip.setSign(SignUtils.getSign(signed));
        CmpApplication app = CmpApplication.getInstence();
        // Blocks until the create call replies and keeps the order id it returns. A failing call
        // throws here and fails the test.
        String orderId = app.createApi(API.SelfDriveApplyService.class).applyOutCall(trip).toBlocking().first().getOrderId();
        if (end) {
            PushLocationListReqEntity.PositionListBean start = new PushLocationListReqEntity.PositionListBean();
            start.setUserPhone("13900001803");
            start.setOrderId(orderId);
            start.setLat("31.231706");
            start.setLng("121.472644");
            PushLocationListReqEntity positions = new PushLocationListReqEntity();
            // One position at the start. Together with the finish coordinates below, this is what
            // the order is settled from.
            positions.setPosition_list(List.of(start));
            app.createApi(API.PushListLocationService.class).pushLocationList(positions).toBlocking().first();
            SelfFinishRouteEntity finish = new SelfFinishRouteEntity();
            finish.setUserPhone("13900001803");
            finish.setOrderId(orderId);
            finish.setClat("31.194370");
            finish.setClng("121.320670");
            // Toll 5.0 and parking 0.0. The finished trips in the history therefore list mileage
            // and toll only.
            finish.setRoadTollFee("5.0");
            finish.setParkingFee("0.0");
            app.createApi(API.SelfDriveFinishRouteService.class).finishRoute(finish).toBlocking().first();
        }
        return orderId;
    }

    private static int rows(XListView list) {
        // Header and footer views are counted by the adapter, so they are taken off. For example,
        // 12 items with one header and one footer give 10 rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** A finger pulling the list down from its top. */
    private static void pullDown(XListView list) {
        long t = SystemClock.uptimeMillis();
        // Every event shares the same time t. Only the y coordinates move.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Twenty-one move steps from y = 10 to 410, 400 px in all, each 20 px apart.
        for (int y = 10; y <= 410; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 410, 0));
    }

    /** The next start of that service the app asked for. */
    private static Intent started(Class<?> service) {
        Intent intent;
        // Every service start read here is used up, including ones for other services that are
        // skipped, so a later call sees only the starts after the match.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        // Reached when the queue runs out without a start for this service.
        throw new AssertionError(service.getSimpleName() + " was not started");
    }

    /** Turns the shown picker's first column to the option and confirms. */
    private static void pickOption(int option) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        PickerPanel panel = (PickerPanel) popup.getContentView();
        // Sets the first column by option index, so 1 is the second option, then confirms as a tap
        // on the confirm view would.
        panel.columns[0].setValue(option);
        panel.confirmView.performClick();
    }

    private static String text(Activity activity, int id) {
        // Looks the view up from the window's decor view, so views outside the content layout are
        // found as well.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        // The view with this id must be a TextView, or the cast throws.
        CharSequence text = ((TextView) parent.findViewById(id)).getText();
        // A null text comes back as an empty string, so the equals checks in the tests never meet
        // null.
        return text == null ? "" : text.toString();
    }
}
