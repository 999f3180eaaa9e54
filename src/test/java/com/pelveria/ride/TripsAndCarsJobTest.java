/*
 * Drives the app's trip and car screens end to end under Robolectric: each test signs in, starts
 * to the main screen and then taps through the Mine tab much as a user would. Screens are started
 * through RideHost's open or kept in its screens list, so closeAll finishes and destroys them
 * after each test. The assertions read what the screens show, the toasts and popups they raise,
 * and the bodies of the calls the app made through server.last. The private helpers at the end
 * reach list rows, the pull gesture and the plate keyboard the same way for every test.
 */
package com.pelveria.ride;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import cmp.com.common.utils.KeyBoardUtils;
import cmp.com.common.views.TitleView;
import cmp.com.common.views.XListView;

import com.pelveria.R;
import com.pelveria.ui.activity.CallCarActivity;
import com.pelveria.ui.activity.CommentActivity;
import com.pelveria.ui.activity.MainActivity;
import com.pelveria.ui.activity.AddPersonalCarActivity;
import com.pelveria.ui.activity.MineInfoActivity;
import com.pelveria.ui.activity.PersonalCarActivity;
import com.pelveria.ui.activity.AuthRealNameActivity;
import com.pelveria.ui.activity.PollingCarActivity;
import com.pelveria.ui.activity.PriceDetailActivity;
import com.pelveria.ui.activity.PriceRuleActivity;
import com.pelveria.ui.activity.ManagerRouteActivity;
import com.pelveria.ui.activity.RouteDetaileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Trips and cars from the app's start: the trip list and its actions, price detail and rules, rating, my cars. */
public class TripsAndCarsJobTest extends RideHost {

    /**
     * The account used here serves two pages of trips: ten, then two more.
     */
    @Test
    public void tripList() throws Exception {
        signIn("13900001700", "1001");
        MainActivity main = startToMain().get();
        ManagerRouteActivity trips = tripsOf(main, R.id.rl_cmpcar_mine);
        ListView list = trips.findViewById(R.id.car_order_listview);
        // rows leaves out the list's header and footer, so 10 here is the first page of trips
        // alone.
        assertTrue(until(() -> rows(list) == 10, 5000));
        // Child 1 is the first trip, because the list's header view sits at child 0, as detail
        // also assumes.
        assertEquals("11月12日 09:00", text(list.getChildAt(1), R.id.car_orders_item_date));
        assertEquals("已取消", text(list.getChildAt(1), R.id.car_orders_item_state));

        // ten more at a time, until there are no more; a pull starts again from the newest
        ((XListView) list).mFooterView.performClick();
        // Tapping the footer asks for the next page; 12 rows and a hidden footer mean the two
        // extra trips came and nothing is left to load.
        assertTrue(until(() -> rows(list) == 12, 5000));
        assertEquals(View.GONE, ((XListView) list).mFooterView.getVisibility());
        pull(list);
        // A pull reloads from the first page, so the count drops back from 12 to 10 rather than
        // growing.
        assertTrue(until(() -> rows(list) == 10, 5000));
        // The header's refresh time is kept here to compare with the list that is opened again
        // below.
        String refreshed = text(list, R.id.xlistview_header_time);

        // a trip's details
        list.performItemClick(list.getChildAt(2), 2, 2);
        // nextScreen waits up to 5 seconds for the screen the row tap started.
        RouteDetaileActivity detail = (RouteDetaileActivity) open(nextScreen(5000));
        // A finished trip offers rating and calling again but no cancel.
        assertTrue(visibleTexts(detail).containsAll(List.of("已完成", "订单号 R20161111001", "上海虹桥站", "浦东国际机场", "评价", "重新叫车")));
        assertFalse(visibleTexts(detail).contains("取消订单"));

        // the list opened again shows when it was last refreshed
        trips.finish();
        // closeFinished destroys the finished list screen, so the list checked next is a new
        // instance that must recover the time on its own.
        closeFinished();
        main.findViewById(R.id.rl_cmpcar_mine).performClick();
        // Only create runs here, so the header text compared is the one the new screen sets while
        // being created; adding it to screens lets closeAll finish it with the rest.
        ActivityController<ManagerRouteActivity> again = Robolectric.buildActivity(ManagerRouteActivity.class, opened(ManagerRouteActivity.class)).create();
        screens.add(again);
        assertEquals(refreshed, text(again.get().findViewById(R.id.car_order_listview), R.id.xlistview_header_time));
    }

    @Test
    public void tripDetailActions() throws Exception {
        // A GPS fix and a geocoded place are set before sign-in, so screens that ask for the
        // location find one.
        at(31.231706, 121.472644, "人民广场", "人民大道");
        signIn("13900001710", "1001");
        MainActivity main = startToMain().get();
        ManagerRouteActivity trips = tripsOf(main, R.id.rl_comcar_mine);
        ListView list = trips.findViewById(R.id.car_order_listview);
        // This account has two trips: one whose car is on the way, and one the user drives.
        assertTrue(until(() -> rows(list) == 2, 5000));

        // a car on the way is cancelled, for the empty-ride fee
        RouteDetaileActivity waiting = detail(list, 1);
        assertEquals("订单号 R20161113002", text(waiting.getWindow().getDecorView(), R.id.route_order_no));
        ((TitleView) waiting.findViewById(R.id.route_detaile_title)).rightView.getChildAt(0).performClick();
        popup("确定取消吗？").findViewById(R.id.config_btn).performClick();
        popup("取消将收取10.0元空驶费").findViewById(R.id.config_btn).performClick();
        assertTrue(until(waiting::isFinishing, 5000));
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());

        // the other one the user drives: the trip starts once GPS is on, and ends with its fees
        RouteDetaileActivity driving = detail(list, 2);
        // Before the trip starts, the driven trip's button reads 开始行程.
        assertEquals("开始行程", text(driving.getWindow().getDecorView(), R.id.startOrEndBtn));
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With GPS off the start button only warns: alert() taps 确定 and returns the message, and
        // the location settings screen is started.
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        driving.findViewById(R.id.startOrEndBtn).performClick();
        assertEquals("您未打开GPS,存在较大的定位不准风险，请马上打开", alert());
        // getNextStartedActivity also takes the settings intent off the queue, so a later
        // nextScreen does not see it.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        driving.findViewById(R.id.startOrEndBtn).performClick();
        popup("确认开始行程?").findViewById(R.id.config_btn).performClick();
        // serve() runs each service the app has started and always returns true, so it can sit
        // first in the condition and keep running services on every check until the button reads
        // 结束行程.
        assertTrue(until(() -> serve() && text(driving.getWindow().getDecorView(), R.id.startOrEndBtn).equals("结束行程"), 10000));
        assertEquals("服务中", text(driving.getWindow().getDecorView(), R.id.route_order_state));
        // serve() kept the last LocationService start in locating; its orderId shows the location
        // service follows this trip.
        assertEquals("R20161113001", locating.getStringExtra("orderId"));
        driving.findViewById(R.id.startOrEndBtn).performClick();
        // Ending the trip opens a popup window with a fee form; its finishAddFeeBtn sends the end.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.finishAddFeeBtn).performClick();
        assertTrue(until(() -> serve() && driving.isFinishing(), 10000));
        assertEquals(MainActivity.class.getName(), nextScreen(2000).getComponent().getClassName());
        // 500 is the car status the last updateCarStatus call sent when the trip ended.
        assertEquals("500", server.last("order/driver/updateCarStatus").body.get("carStatus").getAsString());
    }

    @Test
    public void payOrCallAgain() throws Exception {
        signIn("13900001701", "1001");
        MainActivity main = startToMain().get();
        ListView list = tripsOf(main, R.id.rl_cmpcar_mine).findViewById(R.id.car_order_listview);
        assertTrue(until(() -> rows(list) == 1, 5000));
        // detail counts from 1, so this opens the account's single trip.
        RouteDetaileActivity done = detail(list, 1);

        // pay: the pay centre's order for the trip goes to Alipay, whose stand-in answers unpaid
        done.findViewById(R.id.route_person_pay).performClick();
        assertTrue(until(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The payment request names the same order as the trip.
        assertEquals("R20161117001", server.last("alipay/PayForm.aspx").body.get("OrderNo").getAsString());

        done.findViewById(R.id.re_call_car_Btn).performClick();
        Intent polling = nextScreen(5000);
        assertEquals(PollingCarActivity.class.getName(), polling.getComponent().getClassName());
        // Calling again first asks for a new order id from the old one, then creates the order
        // with the id the polling screen was given.
        assertEquals("R20161117001", server.last("order/create/getOrderIdAgain").body.get("old_order_id").getAsString());
        assertEquals(polling.getStringExtra("order_id"), server.last("order/create/createOrder").body.get("order_id").getAsString());
        // The new order keeps the old trip's destination and car class.
        assertEquals("上海虹桥站", polling.getStringExtra("endAddr"));
        assertEquals("舒适型", polling.getStringExtra("car_leave"));
    }

    @Test
    public void priceDetailAndRules() throws Exception {
        at(31.231706, 121.472644, "人民广场", "人民大道");
        signIn("13900001702", "1001");
        MainActivity main = startToMain().get();
        // The result of until is not asserted: this only waits, up to 5 seconds, for the balance
        // to appear before the call screen is opened.
        until(() -> text(main.getWindow().getDecorView(), R.id.userBalanceTV).length() > 0, 5000);

        // the estimate's parts, and the rule of its car type in its city
        main.findViewById(R.id.invite_out_car_layout).performClick();
        Activity call = open(opened(CallCarActivity.class));
        // pickPlace sets the destination to the first place found for 虹桥站, choosing 上海 in the
        // picker's city list if another city shows.
        pickPlace(call, R.id.end_address_RL, "虹桥站", 0);
        // The estimate area is waited for before its detail is opened.
        assertTrue(until(() -> call.findViewById(R.id.yueTV).isShown(), 5000));
        call.findViewById(R.id.pcarPriceDetailLL).performClick();
        Activity estimate = open(opened(PriceDetailActivity.class));
        // The estimate is the sum of its parts: 10.0 + 30.1 + 9.0 = 49.1.
        assertTrue(visibleTexts(estimate).containsAll(List.of("预估金额", "49.1", "起步价", "10.0元", "里程费", "30.1元", "时长费", "9.0元")));
        estimate.findViewById(R.id.book_price_explain).performClick();
        Activity rule = open(opened(PriceRuleActivity.class));
        // The WebView is given the city as plain text; the check after it uses the same address
        // with the city percent-encoded as UTF-8.
        assertEquals("http://app.rides.example/Cmp-Car-Web/common/estimate/getPriceRule?carTypeCode=A&city=上海市",
                shadowOf((WebView) rule.findViewById(R.id.price_rule_webView)).getLastLoadedUrl());
        assertEquals("经济型 上海市 计价规则", page("http://app.rides.example/Cmp-Car-Web/common/estimate/getPriceRule?carTypeCode=A&city="
                + URLEncoder.encode("上海市", "UTF-8")));

        // a finished trip's parts
        main.findViewById(R.id.main_mine_rb).performClick();
        idle(300);
        main.findViewById(R.id.rl_cmpcar_mine).performClick();
        ListView list = open(opened(ManagerRouteActivity.class)).findViewById(R.id.car_order_listview);
        assertTrue(until(() -> rows(list) == 1, 5000));
        detail(list, 1).findViewById(R.id.route_youhuiquan_RL).performClick();
        Activity paid = open(opened(PriceDetailActivity.class));
        // The paid amount arrives after the screen opens, so it is waited for before the parts are
        // read.
        assertTrue(until(() -> text(paid.getWindow().getDecorView(), R.id.book_price_money).length() > 0, 5000));
        assertTrue(visibleTexts(paid).containsAll(List.of("实付金额", "94.6", "起步价", "10.0元", "里程费", "65.0元", "时长费", "19.5元")));

        // the rules page from the user's info, for the city the device is in
        main.findViewById(R.id.iv_head).performClick();
        open(opened(MineInfoActivity.class)).findViewById(R.id.price_rule_btn).performClick();
        Activity here = open(opened(PriceRuleActivity.class));
        // getLastLoadedUrl is null until a page loads; String.valueOf turns that into "null",
        // which fails endsWith instead of throwing, so until keeps waiting.
        assertTrue(until(() -> String.valueOf(shadowOf((WebView) here.findViewById(R.id.price_rule_webView)).getLastLoadedUrl()).endsWith("&city=上海市"), 5000));
    }

    @Test
    public void rateTheDriver() throws Exception {
        signIn("13900001702", "1001");
        MainActivity main = startToMain().get();
        ListView list = tripsOf(main, R.id.rl_cmpcar_mine).findViewById(R.id.car_order_listview);
        assertTrue(until(() -> rows(list) == 1, 5000));
        detail(list, 1).findViewById(R.id.comment_Btn).performClick();
        Activity comment = open(opened(CommentActivity.class));
        assertTrue(visibleTexts(comment).containsAll(List.of("王师傅", "沪A·R1790 大众帕萨特", "94.6")));
        comment.findViewById(R.id.submit_comment_Btn).performClick();
        // Submitting with no stars only shows a toast and leaves the screen open.
        assertEquals("请选择星级", ShadowToast.getTextOfLatestToast());
        ((RatingBar) comment.findViewById(R.id.commentRatingBar)).setRating(4);
        comment.findViewById(R.id.submit_comment_Btn).performClick();
        assertTrue(until(comment::isFinishing, 5000));
        // The rating sent equals the stars set, 4.
        assertEquals("4", server.last("order/driver/comment").body.get("level").getAsString());
        // the rated trip offers no second rating
        assertFalse(detail(list, 1).findViewById(R.id.comment_Btn).isShown());
    }

    @Test
    public void myCars() throws Exception {
        signIn("13900001720", "1001");
        MainActivity main = startToMain().get();
        main.findViewById(R.id.main_mine_rb).performClick();
        idle(300);
        main.findViewById(R.id.rl_mycar_mine).performClick();
        Intent carsIntent = opened(PersonalCarActivity.class);
        // The controller is kept here, not only the activity, so pause().resume() below can run
        // the screen's resume again after each edit.
        ActivityController<PersonalCarActivity> carsScreen = Robolectric.buildActivity(PersonalCarActivity.class, carsIntent).setup();
        screens.add(carsScreen);
        ListView cars = carsScreen.get().findViewById(R.id.personal_car_manager_lv);
        assertTrue(until(() -> rows(cars) == 2, 5000));
        // row binds a new view through the adapter, so the text read is what the adapter sets for
        // that car rather than what a recycled child shows.
        assertEquals("审核成功", text(row(cars, 0), R.id.manager_car_item_audit_state));
        assertEquals("审核拒绝", text(row(cars, 1), R.id.manager_car_item_audit_state));

        // a car's standard is changed: it waits for review again
        cars.getChildAt(0).findViewById(R.id.manager_car_item_options).performClick();
        Activity edit = open(nextScreen(5000));
        assertEquals("修改车辆", ((TitleView) edit.findViewById(R.id.add_personal_car_title)).titleTV.getText().toString());
        edit.findViewById(R.id.chooseCarTypeLayout).performClick();
        Intent choose = nextScreen(5000);
        Activity types = open(choose);
        RadioGroup group = types.findViewById(R.id.choose_subsidy_car_group);
        // The second type option is the one the edit screen then shows as 舒适型.
        group.getChildAt(1).performClick();
        types.findViewById(R.id.choose_subsidy_car_type_config).performClick();
        // The type screen's result reaches the edit screen only through answer, as the system
        // would deliver it.
        answer(edit, choose, types);
        assertEquals("舒适型", text(edit.getWindow().getDecorView(), R.id.carPricePerKilometerTV));
        ((CheckBox) edit.findViewById(R.id.serviceProvisionCB)).setChecked(true);
        edit.findViewById(R.id.add_car_btn).performClick();
        assertTrue(until(edit::isFinishing, 5000));
        // Pausing and resuming the list screen lets it load the cars again, after which the first
        // row shows the new type.
        carsScreen.pause().resume();
        assertTrue(until(() -> text(row(cars, 0), R.id.manager_car_item_price).equals("车型:舒适型"), 5000));
        assertEquals("已提交申请", text(row(cars, 0), R.id.manager_car_item_options));

        // a car is added, its plate typed on the plate keyboard, once the user has passed the real-name check
        carsScreen.get().findViewById(R.id.add_personal_car).performClick();
        // Adding a car without the real-name check first shows a popup that leads to the check.
        popup("完成实名认证").findViewById(R.id.config_btn).performClick();
        Activity auth = open(opened(AuthRealNameActivity.class));
        ((EditText) auth.findViewById(R.id.auth_name_name_et)).setText("周九");
        ((EditText) auth.findViewById(R.id.auth_name_number_et)).setText("310101199003071230");
        auth.findViewById(R.id.auth_name_commit_btn).performClick();
        Activity add = open(nextScreen(5000));
        EditText plate = add.findViewById(R.id.add_car_number);
        // The add form starts with a plate filled in, waited for before typing.
        assertTrue(until(() -> plate.getText().toString().equals("沪A·RC720"), 5000));
        // the plate keyboard is this app run's, not one an earlier test's screen left up
        KeyBoardUtils.mPopupWindow = null;
        long t = SystemClock.uptimeMillis();
        // A touch down on the plate field opens the plate keyboard, which
        // KeyBoardUtils.mPopupWindow then holds.
        plate.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // 清空 empties the filled-in plate first, so only the typed keys remain.
        for (String key : new String[]{"清空", "沪", "B", "R", "7", "2", "9"}) {
            key(key);
        }
        assertEquals("沪BR729", plate.getText().toString());
        ((EditText) add.findViewById(R.id.add_car_brand)).setText("本田");
        ((EditText) add.findViewById(R.id.add_car_model)).setText("雅阁");
        ((CheckBox) add.findViewById(R.id.serviceProvisionCB)).setChecked(true);
        add.findViewById(R.id.add_car_btn).performClick();
        assertTrue(until(add::isFinishing, 5000));
        carsScreen.pause().resume();
        // The new car is the third row, under review.
        assertTrue(until(() -> rows(cars) == 3, 5000));
        assertEquals("车牌号:沪BR729", text(row(cars, 2), R.id.manager_car_item_name));
        assertEquals("审核中", text(row(cars, 2), R.id.manager_car_item_audit_state));

        // the trips driven with the user's car
        carsScreen.get().findViewById(R.id.personal_car_order_manager).performClick();
        ListView orders = carsScreen.get().findViewById(R.id.personal_car_order_manager_lv);
        // The order tab of the car screen lists two trips driven with the user's cars; child 1 is
        // the first of them.
        assertTrue(until(() -> rows(orders) == 2, 5000));
        orders.performItemClick(orders.getChildAt(1), 1, 1);
        Intent trip = nextScreen(5000);
        // The trip screen is told the order is a personal one.
        assertTrue(trip.getBooleanExtra("isPersonal", false));
        assertTrue(visibleTexts(open(trip)).containsAll(List.of("订单号 R20161114001", "大众 朗逸", "沪A·RC720", "94.6")));
    }

    @Test
    public void myCarRules() throws Exception {
        signIn("13900001721", "1001");
        MainActivity main = startToMain().get();
        main.findViewById(R.id.main_mine_rb).performClick();
        idle(300);
        main.findViewById(R.id.rl_mycar_mine).performClick();
        Activity carsScreen = open(opened(PersonalCarActivity.class));
        ListView cars = carsScreen.findViewById(R.id.personal_car_manager_lv);
        // This account has one reviewed car and one rejected car.
        assertTrue(until(() -> rows(cars) == 2, 5000));

        // a rejected car offers nothing; a row shown again for a reviewed car offers the change again
        View rejected = row(cars, 1);
        // A rejected car's row hides its action button.
        assertEquals(View.GONE, rejected.findViewById(R.id.manager_car_item_options).getVisibility());
        // Binding the reviewed car into the rejected row's view checks that the adapter sets the
        // button back to visible, rather than keeping the GONE a reused view carries.
        View reused = cars.getAdapter().getView(0, rejected, cars);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.manager_car_item_options).getVisibility());
        assertEquals("申请调整标准", text(reused, R.id.manager_car_item_options));

        // no change while a trip with the user's car is going on
        reused.findViewById(R.id.manager_car_item_options).performClick();
        // A trip in service with the user's car blocks the change with an alert.
        assertEquals("您有服务中的私车订单，请结束行程后再试", alert());

        // the add form's checks, in order; a plate the user has already added is refused
        Activity add = open(new Intent(RuntimeEnvironment.getApplication(), AddPersonalCarActivity.class));
        EditText plate = add.findViewById(R.id.add_car_number);
        // The form fills in a plate, here one this user already has.
        assertTrue(until(() -> plate.getText().toString().equals("沪A·RC722"), 5000));
        EditText brand = add.findViewById(R.id.add_car_brand);
        EditText model = add.findViewById(R.id.add_car_model);
        // The two arrays go in step: the nth run empties the nth field and expects the nth toast;
        // null means no field is emptied, so only the unticked terms remain to fail.
        String[] fieldsThenToast = {"请填写车牌号", "请填写车品牌", "请填写车型号", "请同意服务条款"};
        EditText[] emptied = {plate, brand, model, null};
        // Each run restores its field, so when a later field is emptied all earlier ones are
        // filled; this checks that the form tests them in this order.
        for (int i = 0; i < emptied.length; i++) {
            // kept is "" for the terms case, where nothing is emptied or restored.
            String kept = emptied[i] == null ? "" : emptied[i].getText().toString();
            if (emptied[i] != null) {
                emptied[i].setText("");
            }
            add.findViewById(R.id.add_car_btn).performClick();
            assertEquals(fieldsThenToast[i], ShadowToast.getTextOfLatestToast());
            if (emptied[i] != null) {
                emptied[i].setText(kept);
            }
        }
        ((CheckBox) add.findViewById(R.id.serviceProvisionCB)).setChecked(true);
        add.findViewById(R.id.add_car_btn).performClick();
        // With every field filled, the form is sent, the already-added plate is refused and the
        // screen stays open.
        assertTrue(until(() -> "该车牌号已添加".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(add.isFinishing());
    }

    @Test
    public void noTripsYet() throws Exception {
        signIn("13900001730", "1001");
        MainActivity main = startToMain().get();
        ManagerRouteActivity trips = tripsOf(main, R.id.rl_cmpcar_mine);
        // An account with no trips shows the empty text instead of rows.
        assertTrue(until(() -> visibleTexts(trips).contains("您还没有行程"), 5000));
    }

    /** The Mine tab's trip row (外部专车 or 公车外出) to the trip list. */
    private ManagerRouteActivity tripsOf(MainActivity main, int row) throws Exception {
        main.findViewById(R.id.main_mine_rb).performClick();
        // The Mine tab is given time to show before its row is tapped.
        idle(300);
        main.findViewById(row).performClick();
        // opened gives the intent the row tap started, and open starts that screen and keeps it
        // for closeAll.
        return (ManagerRouteActivity) open(opened(ManagerRouteActivity.class));
    }

    /** The nth trip of the list (from 1) opened. */
    private RouteDetaileActivity detail(ListView list, int n) throws Exception {
        // The child index and the position are both n, because the header takes child 0 and
        // position 0; n = 1 is the first trip.
        list.performItemClick(list.getChildAt(n), n, n);
        return (RouteDetaileActivity) open(nextScreen(5000));
    }

    /** A key of the plate keyboard that is showing tapped. */
    private static void key(String label) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view containing the label, ignoring case, so the loop
        // below keeps only a key whose whole text is the label.
        KeyBoardUtils.mPopupWindow.getContentView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (((TextView) v).getText().toString().equalsIgnoreCase(label)) {
                v.performClick();
                return;
            }
        }
        // A label with no exact key fails the test at once rather than skipping a key.
        throw new AssertionError("no key " + label);
    }

    /** A finger pulls the list down from its top and lets go. */
    private static void pull(ListView list) {
        // The gesture is one down at y 100, moves from 150 to 600 in steps of 50, and an up at
        // 600: a 500-pixel drag, with each event timed after the one before it.
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 600; y += 50) {
            list.onTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.onTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    /**
     * Unlike RideHost's text, this reads a view inside any parent, such as a list row or a
     * screen's decor view.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The view of a list's row (from 0, after the headers) as the list would bind it. */
    private static View row(ListView list, int n) {
        // Data row n sits after the headers in the adapter: with one header, row 0 is adapter
        // position 1.
        return list.getAdapter().getView(n + list.getHeaderViewsCount(), null, list);
    }

    /** The data rows a list shows (headers and footers aside). */
    private static int rows(ListView list) {
        // An adapter not yet set counts as no rows; otherwise, for example, 12 items with one
        // header and one footer are 10 data rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
