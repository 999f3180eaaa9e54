/*
 * Drives the carpool feature from sign-in to finished orders, seeding the backend through
 * CarpoolPassengerJobTest's static helpers before each sign-in. `publish` posts passenger demands,
 * `grab` and `driverStep` act as a driver, and `at` sets the device position. Each test starts
 * MainActivity, waits in `driverHome` until the carpool tab has loaded for the signed-in phone,
 * then follows the screens it opens with `opened` and `follow`. Outcomes are checked in shown
 * views, toasts and the request bodies `server` recorded. `driverHome`, `openDriverOrder`, `photo`
 * and `startedService` are package-visible and shared with other tests.
 */
package com.pelveria.carpool;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import cmp.com.common.utils.KeyBoardUtils;
import cmp.com.common.views.TitleView;

import com.bigkoo.pickerview.lib.PickerPanel;
import com.pelveria.AppHost;
import com.pelveria.ui.activity.AdActivity;
import com.pelveria.ui.activity.carpool.CpConstellationActivity;
import com.pelveria.ui.activity.carpool.CpEditInformationActivity;
import com.pelveria.ui.activity.carpool.CpMineInfoActivity;
import com.pelveria.ui.activity.carpool.CpOwnerNickNameActivity;
import com.pelveria.ui.activity.carpool.CpOwnerSignActivity;
import com.pelveria.R;
import com.pelveria.service.carpool.CpDriverOrderLocationService;
import com.pelveria.service.carpool.DriverSaveLocationService;
import com.pelveria.ui.activity.ChoiceAirPortActivity;
import com.pelveria.ui.activity.self_drive.activities.GPSNaviActivity;
import com.pelveria.ui.activity.MainActivity;
import com.pelveria.ui.activity.carpool.CarAuthActivity;
import com.pelveria.ui.activity.carpool.CarOwnerAuthActivity;
import com.pelveria.ui.activity.carpool.CarOwnerChooseCarActivity;
import com.pelveria.ui.activity.carpool.CpBeGoodAtActivity;
import com.pelveria.ui.activity.carpool.CpOrdersListActivity;
import com.pelveria.ui.activity.carpool.CpPassengerOrderActivity;
import com.pelveria.ui.activity.carpool.entities.OwnerOrderResult;
import com.pelveria.ui.activity.carpool.entities.PassengerOrderPollingResult;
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

import java.io.File;
import java.io.FileOutputStream;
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

    /**
     * Each place is name, address, latitude, longitude; the geo link asserted in the cash test
     * uses indices 3 and 4 in that order and the address as its query.
     */
    private static final String[] PUDONG = {"浦东国际机场", "上海市浦东新区启航路900号", "31.151826", "121.801547"};
    private static final String[] HONGQIAO = {"上海虹桥站", "上海市闵行区申贵路1500号", "31.194370", "121.320670"};

    @Test
    public void driverFindsAndGrabsAPassenger() throws Exception {
        // The earlier demand goes to Pudong and the later one to Hongqiao, so sorting by time and
        // sorting by the driver's destination give opposite orders.
        publish("13900001911", "乘客己", "2026-12-16 07:30:00", PUDONG, "1", "凭经验支付", null);
        String late = publish("13900001912", "乘客庚", "2026-12-16 09:00:00", HONGQIAO, "1", "凭经验支付", null);
        signIn("13900001951", "1001");
        ActivityController<MainActivity> main = startToMain();
        MainActivity activity = driverHome(main, "13900001951");
        // The device position is set before the publish screen opens, because that screen fills
        // its start address from the current fix.
        at(31.2317, 121.4726);

        // 上班接单: the start from the device's position, the end from the address search
        activity.findViewById(R.id.cp_index_start_work_book_car_ll).performClick();
        Intent toPublish = opened(CpDriverPublishRouteActivity.class);
        assertEquals("2", toPublish.getStringExtra("sex"));
        // Main is paused and stopped so that it leaves the foreground, as it would behind the new
        // screen.
        main.pause().stop();
        Activity publish = follow(toPublish);
        assertTrue(until(() -> "人民广场".equals(text(publish, R.id.cp_driver_start_addr_name_tv)), 15000));
        publish.findViewById(R.id.cp_driver_end_addr_lr).performClick();
        Intent toPicker = opened(ChoiceAirPortActivity.class);
        CarpoolPassengerJobTest.searchPlace(publish, toPicker, "虹桥站");
        publish.findViewById(R.id.cp_query_route_ll).performClick();
        Intent toList = opened(RecommendRouteActivity.class);
        Activity recommend = follow(toList);

        // soonest first; by the end nearest to his end; a row's tags expanded stay expanded when shown again
        ListView rows = recommend.findViewById(R.id.recommend_route_listview);
        assertTrue(names(rows).indexOf("乘客己") < names(rows).indexOf("乘客庚"));
        ((RadioGroup) recommend.findViewById(R.id.recommend_route_item_RG)).check(R.id.recommend_route_item_end_RB);
        // The end-distance sort reloads the list, so the reversed order is waited for rather than
        // read at once.
        assertTrue(until(() -> names(rows).indexOf("乘客庚") >= 0 && names(rows).indexOf("乘客庚") < names(rows).indexOf("乘客己"), 15000));
        int row = names(rows).indexOf("乘客庚");
        // Rows are rebuilt from the adapter with no convert view, so the expanded state checked
        // next must be kept by the adapter, not by the view that was clicked.
        android.view.View shown = rows.getAdapter().getView(row, null, rows);
        assertTrue(((FlowLayout) shown.findViewById(R.id.recommend_route_item_add_tag)).isShowOneRow);
        shown.findViewById(R.id.recommend_route_item_right_icon).performClick();
        assertFalse(((FlowLayout) rows.getAdapter().getView(row, null, rows).findViewById(R.id.recommend_route_item_add_tag)).isShowOneRow);

        // the passenger's detail: call, then 抢单
        rows.performItemClick(null, row, row);
        Activity detail = follow(opened(CpRouteDetaileActivity.class));
        assertTrue(visibleTexts(detail).containsAll(List.of("乘客庚", "上海市闵行区申贵路1500号", "准时", "健谈")));
        detail.findViewById(R.id.cp_route_detaile_call_btn).performClick();
        // The call button first shows a confirm dialog; only its confirm button starts the dial
        // intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.config_btn).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900001912", call.getDataString());
        detail.findViewById(R.id.cp_route_detaile_grab_single_btn).performClick();
        // A successful grab returns to the main screen.
        assertEquals(MainActivity.class.getName(), nextScreen(15000).getComponent().getClassName());

        // the position service it started reports where the driver is for this order
        Intent saving = startedService(DriverSaveLocationService.class);
        assertEquals(late, saving.getStringExtra("requestId"));
        // Starting the captured intent by hand runs the service; the test then waits for an upload
        // of positions that names this order's request id.
        Robolectric.buildService(DriverSaveLocationService.class, saving).create().startCommand(0, 1);
        assertTrue(until(() -> server.last("carpooling/driver/savePositionList") != null
                && server.last("carpooling/driver/savePositionList").raw.contains("\"requestId\":\"" + late + "\""), 15000));
        // Stops the service's static location updates so they do not keep posting into later
        // tests.
        DriverSaveLocationService.stopLocation();

        // it is his serving order now, and no longer found by others
        main.restart().resume();
        ListView orders = activity.findViewById(R.id.cp_index_owner_order_Listview);
        assertTrue(until(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 1, 15000));
        assertEquals("乘客庚", text(orders.getAdapter().getView(0, null, orders), R.id.cp_order_item_name));
        // The detail screen stays open after the grab, so grabbing again shows the server's
        // refusal.
        assertEquals("抢单失败:该需求已被抢或已取消", grabAgain(detail));
    }

    @Test
    public void driverRunsACashOrder() throws Exception {
        // This demand is grabbed by another call before sign-in, so the driver's home lists it as
        // a serving order at once.
        String requestId = publish("13900001913", "乘客辛", "2026-12-16 08:00:00", PUDONG, "2", "20.0", "alipay");
        grab("13900001950", requestId);
        signIn("13900001950", "1001");
        ActivityController<MainActivity> main = startToMain();
        Activity order = openDriverOrder(main, "13900001950", "乘客辛");
        assertTrue(until(() -> "乘客辛".equals(text(order, R.id.car_owner_passenger_name)), 15000));
        // The title's right button changes its label and action as the order moves on; before
        // arrival it cancels.
        TextView right = (TextView) ((TitleView) order.findViewById(R.id.car_owner_order_unfinish_title)).rightView.getChildAt(0);
        assertEquals("取消订单", right.getText().toString());

        // the position service the screen started reports the driver's fixes to it
        at(31.2250, 121.4650);
        // The screen starts the service; running it with the fix set just above is what puts
        // latitude 31.225 into the next status change.
        Robolectric.buildService(CpDriverOrderLocationService.class, startedService(CpDriverOrderLocationService.class)).create().startCommand(0, 1);

        // arrived: navigation to the passenger's end (a geo: link, else the built-in navigator)
        step(order, "到达指定位置,等待乘客上车", "请耐心等待乘客上车");
        assertEquals("31.225", server.last("carpooling/driver/chgOrderStatus").body.get("lat").getAsString());
        assertEquals("使用导航", right.getText().toString());
        // With activity checking off, the geo intent is taken as started and reported first.
        right.performClick();
        Intent geo = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("geo:31.151826,121.801547?z=14&q=上海市浦东新区启航路900号", geo.getData().toString());
        // Once activities are checked, no app resolves the geo link, so the second tap falls back
        // to GPSNaviActivity; its `location` extra is four comma-separated coordinates ending with
        // the passenger's end.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        right.performClick();
        assertEquals("31.231706,121.472644,31.151826,121.801547", opened(GPSNaviActivity.class).getStringExtra("location"));
        // Restores the default so later tests are not affected.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // picked up, delivered: cash to ask for
        step(order, "已接到乘客,开始行程", "乘客已上车,开始服务");
        step(order, "已送达乘客,结束行程", null);
        Intent toFinish = opened(CpCarOwnerOrderFinishActivity.class);
        // Ending the trip finishes the unfinished-order screen and opens the finish screen in its
        // place.
        assertTrue(order.isFinishing());
        Activity finish = follow(toFinish);
        assertEquals("上海市浦东新区启航路900号 浦东国际机场", text(finish, R.id.owner_order_passenger_info_end_addr));
        TextView complain = (TextView) ((TitleView) finish.findViewById(R.id.cp_car_owner_order_finish_title)).rightView.getChildAt(0);
        assertEquals("投诉", complain.getText().toString());
        finish.findViewById(R.id.owner_order_finish_option_btn).performClick();
        // The first tap notifies the passenger and returns to main; the second, on the still-open
        // finish screen, only reminds that the passenger was already notified.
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
        // Both demands are grabbed by the same driver, so his home lists two serving orders and
        // `openDriverOrder` picks one by passenger name.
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
        // After the end step the same screen stays open; its title button turns into a complaint
        // and the rating entry appears.
        assertTrue(until(() -> "投诉".equals(right.getText().toString()) && order.findViewById(R.id.driver_to_appraise).isShown(), 15000));
        right.performClick();
        assertEquals("C_COMPLAIN", opened(CpComplainOrCancelOrderActivity.class).getStringExtra("type"));
        order.findViewById(R.id.driver_to_appraise).performClick();
        // The rating screen opens with a star dialog; the star grade must be confirmed before the
        // tags load.
        Activity rate = follow(opened(CpBeGoodAtActivity.class));
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.commentRatingBar)).setRating(5);
        ShadowDialog.getLatestDialog().findViewById(R.id.comment_grade_btn).performClick();
        TagFlowLayout tags = rate.findViewById(R.id.all_tag_layout);
        assertTrue(until(() -> tags.getChildCount() == 3, 15000));
        // The second of the three loaded tags is the one expected in `comments` below.
        tags.getChildAt(1).performClick();
        rate.findViewById(R.id.passenger_or_driver_commit_appraise).performClick();
        assertTrue(until(() -> "提交评价成功".equals(ShadowToast.getTextOfLatestToast()), 15000));
        JsonObject comment = server.last("carpooling/passenger/passengerComment").body;
        // Role "1" is what the driver's rating of a passenger is posted with, and the rated phone
        // is the passenger's.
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
        // Reasons load from the network; the second button's label is waited for before it is
        // chosen.
        assertTrue(until(() -> "乘客联系不上".equals(text(reasons, R.id.complain_btn2)), 15000));
        reasons.findViewById(R.id.complain_btn2).performClick();
        reasons.findViewById(R.id.cp_commit_btn).performClick();
        assertTrue(until(() -> "取消订单成功,欢迎下次使用".equals(ShadowToast.getTextOfLatestToast()), 15000));
    }

    @Test
    public void carpoolProfileEditedAndTagged() throws Exception {
        signIn("13900001962", "1001");
        ActivityController<MainActivity> main = startToMain();
        MainActivity activity = driverHome(main, "13900001962");

        // the page's 拼车 link (AdActivity's JS bridge) and the home's 完善资料 both open the profile
        Activity ad = launch(AdActivity.class, new Intent().putExtra("url", "http://app.cartrip.example/Cmp-Car-Web/pages/help.html"));
        // The page's JavaScript bridge is registered under "demo"; calling its method directly
        // stands in for the page's link.
        Object bridge = shadowOf((WebView) ad.findViewById(R.id.adWebView)).getJavascriptInterface("demo");
        java.lang.reflect.Method clickPinche = bridge.getClass().getMethod("clickPinche");
        // setAccessible lets the reflective call go through even when the bridge's class is not
        // public.
        clickPinche.setAccessible(true);
        clickPinche.invoke(bridge);
        opened(CpMineInfoActivity.class);
        activity.findViewById(R.id.cp_complete_info_tv).performClick();
        Intent toProfile = opened(CpMineInfoActivity.class);
        // Only the home's link passes the loaded profile along; the bridge's open is checked for
        // its target alone.
        assertTrue(toProfile.hasExtra("mineInfo"));
        main.pause().stop();
        // The profile is built with a held controller so that its lifecycle can be cycled later,
        // after the editors finish.
        ActivityController<CpMineInfoActivity> profileScreen = Robolectric.buildActivity(CpMineInfoActivity.class, toProfile).setup();
        Activity profile = profileScreen.get();
        assertTrue(visibleTexts(profile).containsAll(List.of("介绍一下自己", "0分")));

        // edit it: avatar from the camera, nickname, sex, birth year, constellation, hometown, signature
        profile.findViewById(R.id.cp_mine_info_change_info_tv).performClick();
        Activity edit = follow(opened(CpEditInformationActivity.class));
        // The editor loads the current details behind a dialog; input is given only after the
        // dialog is gone.
        assertTrue(until(() -> !ShadowDialog.getLatestDialog().isShowing(), 15000));
        edit.findViewById(R.id.edit_info_head_img).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.user_xiangce).performClick();
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, gallery.getAction());
        File avatar = photo("avatar.png");
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(avatar)));

        edit.findViewById(R.id.edit_info_name_layout).performClick();
        Intent toName = opened(CpOwnerNickNameActivity.class);
        // The nickname editor starts empty because this phone has no nickname yet; saving an empty
        // one is refused with a toast.
        assertEquals("", toName.getStringExtra("editName"));
        Activity name = follow(toName);
        EditText nameField = name.findViewById(R.id.owner_nick_et);
        nameField.setText("");
        ((TitleView) name.findViewById(R.id.owner_nick_title)).rightView.getChildAt(0).performClick();
        assertEquals("请填写昵称", ShadowToast.getTextOfLatestToast());
        nameField.setText("阿明");
        ((TitleView) name.findViewById(R.id.owner_nick_title)).rightView.getChildAt(0).performClick();
        // Each sub-editor's result is handed back to the edit screen by hand, using the very
        // intent it was started with as the request.
        shadowOf(edit).receiveResult(toName, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());

        pick(edit, R.id.edit_info_sex_layout, 1);
        // The age column is given index 1990 − 1960 = 30, the position of 1990 counted from 1960,
        // and the screen then shows it as "90后".
        pick(edit, R.id.edit_info_age_layout, 1990 - 1960);
        edit.findViewById(R.id.edit_info_constellation_layout).performClick();
        Intent toStars = opened(CpConstellationActivity.class);
        Activity stars = follow(toStars);
        ListView signs = stars.findViewById(R.id.cp_constellation_lv);
        // The fifth sign in the list is the one expected as 狮子座 below.
        signs.performItemClick(null, 4, 4);
        shadowOf(edit).receiveResult(toStars, shadowOf(stars).getResultCode(), shadowOf(stars).getResultIntent());
        // Three columns, province, city and district, each set to the given index.
        pick(edit, R.id.edit_info_home_layout, 0, 0, 2);
        edit.findViewById(R.id.edit_info_signature_layout).performClick();
        Intent toSign = opened(CpOwnerSignActivity.class);
        Activity sign = follow(toSign);
        ((EditText) sign.findViewById(R.id.cp_owner_sign_et)).setText("爱开车");
        ((TitleView) sign.findViewById(R.id.cp_owner_sign_title)).rightView.getChildAt(0).performClick();
        shadowOf(edit).receiveResult(toSign, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
        assertTrue(visibleTexts(edit).containsAll(List.of("阿明", "女", "90后", "狮子座", "北京市,北京市,朝阳区", "爱开车")));
        ((TitleView) edit.findViewById(R.id.edit_information_title)).rightView.performClick();
        assertTrue(until(edit::isFinishing, 15000));
        assertEquals("avatar.png", server.last("user/editUserDetail").body.get("file").getAsString());

        // back on the profile: what was posted
        profileScreen.pause().stop().restart().start().resume();
        ListView details = profile.findViewById(R.id.cp_mine_info_detail_lv);
        assertTrue(until(() -> visibleTexts(profile).containsAll(List.of("阿明", "♀", "爱开车"))
                && details(details).equals(List.of("年龄 90后", "星座 狮子座", "家乡 北京市,北京市,朝阳区")), 15000));

        // tags: offered by the server, no tag twice, a custom one typed
        profile.findViewById(R.id.cp_mine_info_be_good_at).performClick();
        Activity tagScreen = follow(opened(CpBeGoodAtActivity.class));
        TagFlowLayout offered = tagScreen.findViewById(R.id.all_tag_layout);
        // Five tags are offered; tapping the first one again after it was chosen is refused with a
        // toast rather than toggling it off.
        assertTrue(until(() -> offered.getChildCount() == 5, 15000));
        offered.getChildAt(0).performClick();
        offered.getChildAt(2).performClick();
        offered.getChildAt(0).performClick();
        assertEquals("请选择其他标签", ShadowToast.getTextOfLatestToast());
        EditText custom = tagScreen.findViewById(R.id.custom_tag_et);
        // Confirming an empty custom tag from the keyboard gives a toast; a typed one is added
        // beside the chosen ones.
        custom.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("请输入自定义标签", ShadowToast.getTextOfLatestToast());
        custom.setText("爱聊天");
        custom.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ((TitleView) tagScreen.findViewById(R.id.chooseEntTitle)).rightView.getChildAt(0).performClick();
        assertTrue(until(tagScreen::isFinishing, 15000));
        profileScreen.pause().stop().restart().start().resume();
        // Two chosen offered tags and the custom one are all shown on the profile after saving.
        assertTrue(until(() -> visibleTexts(profile).containsAll(List.of("准时", "音乐达人", "爱聊天")), 15000));
    }

    @Test
    public void carOwnerCertification() throws Exception {
        signIn("13900001960", "1001");
        ActivityController<MainActivity> main = startToMain();
        MainActivity activity = driverHome(main, "13900001960");
        activity.findViewById(R.id.cp_index_start_work_book_car_ll).performClick();
        // Without certification the home refuses to start work and says so in a toast.
        assertEquals("请进行车主认证", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.cp_complete_info_tv).performClick();
        Intent toProfile = opened(CpMineInfoActivity.class);
        main.pause().stop();
        Activity profile = follow(toProfile);

        // one of his cars, its plate typed on the plate keyboard, then its papers
        profile.findViewById(R.id.cp_mine_info_car_owner_auth).performClick();
        Activity choose = follow(opened(CarOwnerChooseCarActivity.class));
        ((ListView) choose.findViewById(R.id.car_owner_choose_list)).performItemClick(null, 1, 1);
        Activity car = follow(opened(CarAuthActivity.class));
        assertEquals(List.of("沪C22222", "本田", "雅阁"), List.of(text(car, R.id.car_auth_car_number), text(car, R.id.car_auth_car_brand),
                text(car, R.id.car_auth_car_type)));
        EditText plate = car.findViewById(R.id.car_auth_car_number);
        plate.setText("");
        // Dispatching a touch-down to the plate field shows the static plate keyboard, which this
        // field then reads back as the popup below.
        KeyBoardUtils.mPopupWindow = null; // a keyboard an earlier test left showing
        plate.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        android.view.View keys = KeyBoardUtils.mPopupWindow.getContentView();
        // Four key taps, the last two on the same key, should give a four-character plate.
        for (int key : new int[]{R.id.btn_num1, R.id.btn_abc1, R.id.btn_abc27, R.id.btn_abc27}) {
            keys.findViewById(key).performClick();
        }
        KeyBoardUtils.hideStaticKeyBoard();
        String typed = plate.getText().toString();
        assertEquals(4, typed.length());
        ((EditText) car.findViewById(R.id.car_auth_car_color)).setText("白色");
        ((EditText) car.findViewById(R.id.car_auth_car_num)).setText("5");
        car.findViewById(R.id.car_auth_nex_btn).performClick();
        Activity papers = follow(opened(CarOwnerAuthActivity.class));
        ((EditText) papers.findViewById(R.id.car_owner_auth_name_et)).setText("王五");
        ((EditText) papers.findViewById(R.id.car_owner_auth_licence_number)).setText("310101199001011234");
        ((EditText) papers.findViewById(R.id.car_owner_auth_engine_number)).setText("EN123456");
        for (int photo : new int[]{R.id.car_owner_auth_licence_img1, R.id.car_owner_auth_licence_img2, R.id.car_owner_auth_engine_img1,
                R.id.car_owner_auth_engine_img2}) {
            // Each of the four picture buttons gets its own file name, so every upload is a
            // distinct file.
            galleryPhoto(papers, photo, "paper" + photo + ".png");
        }
        ((EditText) papers.findViewById(R.id.car_owner_auth_aplipay_no)).setText("wangwu@example.com");
        papers.findViewById(R.id.car_owner_auth_nex_btn).performClick();
        // A successful submission returns to the profile, whose status text shows the review
        // state.
        Activity after = follow(nextScreenOf(CpMineInfoActivity.class));
        assertTrue(until(() -> "正在审核中".equals(text(after, R.id.cp_mine_info_car_auth_status_tv)), 15000));
        JsonObject posted = server.last("user/submitCarUserAuth").body;
        // The plate posted is the one typed on the keyboard, not the plate the chosen car came
        // with.
        assertEquals(List.of(typed, "本田", "雅阁", "白色", "5", "王五"), List.of(posted.get("carnumber").getAsString(), posted.get("carbrand").getAsString(),
                posted.get("carcodel").getAsString(), posted.get("carcolor").getAsString(), posted.get("carnum").getAsString(),
                posted.get("realname").getAsString()));

        // under review: the car is shown as sent, and can't be sent again
        after.findViewById(R.id.cp_mine_info_car_owner_auth).performClick();
        Intent toState = opened(CarAuthActivity.class);
        // The profile opens the car screen with state "0", shown as a disabled button, so the car
        // can't be sent again.
        assertEquals("0", toState.getStringExtra("applyState"));
        Activity state = follow(toState);
        assertEquals(List.of(typed, "资料审核中"), List.of(text(state, R.id.car_auth_car_number), text(state, R.id.car_auth_nex_btn)));
        assertFalse(state.findViewById(R.id.car_auth_nex_btn).isClickable());
    }

    @Test
    public void certificationChecks() throws Exception {
        signIn("13900001963", "1001");
        ActivityController<MainActivity> main = startToMain();
        MainActivity activity = driverHome(main, "13900001963");
        activity.findViewById(R.id.cp_complete_info_tv).performClick();
        Intent toProfile = opened(CpMineInfoActivity.class);
        main.pause().stop();
        Activity profile = follow(toProfile);

        // no car of his: the car is typed; brand and colour Chinese or letters, the model digits too (CpUtils)
        profile.findViewById(R.id.cp_mine_info_car_owner_auth).performClick();
        Activity car = follow(opened(CarAuthActivity.class));
        // Each row fills the five car fields and names the toast expected; the rows follow the
        // order in which the screen checks the fields, so each adds the next field or a corrected
        // value.
        String[][] cases = {
                {"", "", "", "", "", "请输入车牌号"},
                {"沪D33333", "", "", "", "", "请输入车辆品牌"},
                {"沪D33333", "Audi-A4", "", "", "", "请输入正确的车辆品牌"},
                {"沪D33333", "奥迪", "A4L+", "", "", "请输入正确的车辆型号"},
                {"沪D33333", "奥迪", "A4L", "", "", "请输入车辆颜色"},
                {"沪D33333", "奥迪", "A4L", "白色2", "", "请输入正确的车辆颜色"},
                {"沪D33333", "奥迪", "A4L", "白色", "", "请输入车辆座位数"}};
        int[] fields = {R.id.car_auth_car_number, R.id.car_auth_car_brand, R.id.car_auth_car_type, R.id.car_auth_car_color, R.id.car_auth_car_num};
        for (String[] c : cases) {
            for (int i = 0; i < fields.length; i++) {
                ((EditText) car.findViewById(fields[i])).setText(c[i]);
            }
            car.findViewById(R.id.car_auth_nex_btn).performClick();
            assertEquals(c[5], ShadowToast.getTextOfLatestToast());
        }
        ((EditText) car.findViewById(R.id.car_auth_car_num)).setText("5");
        // With seats given every car field passes and the papers screen opens.
        car.findViewById(R.id.car_auth_nex_btn).performClick();

        // the papers: licence and engine numbers letters and digits only, four photos, an Alipay account
        Activity papers = follow(opened(CarOwnerAuthActivity.class));
        // Same table scheme for name, licence and engine number; a licence number with a hyphen
        // and an engine number with a space are rejected.
        String[][] paperCases = {
                {"", "", "", "请填写真实姓名"},
                {"赵七", "", "", "请填写驾驶证号码"},
                {"赵七", "3101-0119", "", "请填写正确的驾驶证号码"},
                {"赵七", "310101199001011234", "EN 1", "请填写正确的发动机号码"},
                {"赵七", "310101199001011234", "EN1", "请上传驾驶证正面照片"}};
        int[] paperFields = {R.id.car_owner_auth_name_et, R.id.car_owner_auth_licence_number, R.id.car_owner_auth_engine_number};
        for (String[] c : paperCases) {
            for (int i = 0; i < paperFields.length; i++) {
                ((EditText) papers.findViewById(paperFields[i])).setText(c[i]);
            }
            papers.findViewById(R.id.car_owner_auth_nex_btn).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        String[] missing = {"请上传驾驶证反面照片", "请上传行驶证正面照片", "请上传行驶证反面照片", "请填写收款的支付宝账号"};
        int[] photos = {R.id.car_owner_auth_licence_img1, R.id.car_owner_auth_licence_img2, R.id.car_owner_auth_engine_img1, R.id.car_owner_auth_engine_img2};
        // Each added photo moves the message on to the next missing item, ending with the payment
        // account, which is left empty.
        for (int i = 0; i < photos.length; i++) {
            galleryPhoto(papers, photos[i], "check" + i + ".png");
            papers.findViewById(R.id.car_owner_auth_nex_btn).performClick();
            assertEquals(missing[i], ShadowToast.getTextOfLatestToast());
        }
        // Nothing was accepted, so no screen opened.
        assertEquals(null, nextScreen(500));
    }

    @Test
    public void carpoolOrderLists() throws Exception {
        for (int i = 0; i < 11; i++) {
            // Eleven demands by this phone as passenger, one more than a page; for example, i = 0
            // gives 2026-12-10 07:00, i = 9 gives 2026-12-10 07:09 and i = 10 gives 2026-12-11
            // 07:00, so every time differs.
            publish("13900001952", "老赵", "2026-12-1" + (i % 9) + " 07:0" + (i % 10) + ":00", PUDONG, "1", "凭经验支付", null);
        }
        String waiting = publish("13900001916", "乘客子", "2026-12-16 07:40:00", HONGQIAO, "2", "30.0", "weixin");
        String unpaid = publish("13900001917", "乘客丑", "2026-12-16 07:50:00", HONGQIAO, "2", "30.0", "weixin");
        grab("13900001952", waiting);
        String unpaidOrder = grab("13900001952", unpaid);
        // These status steps move the second grabbed order on to where the finish screen, not the
        // unfinished one, opens it.
        for (String status : new String[]{"210", "220", "230"}) {
            CarpoolPassengerJobTest.driverStep(unpaid, unpaidOrder, status, "31.19", "121.32");
        }
        signIn("13900001952", "1001");
        ActivityController<MainActivity> main = startToMain();
        MainActivity activity = driverHome(main, "13900001952");
        activity.findViewById(R.id.cp_complete_info_tv).performClick();
        Intent toProfile = opened(CpMineInfoActivity.class);
        main.pause().stop();
        Activity profile = follow(toProfile);
        assertTrue(visibleTexts(profile).containsAll(List.of("实名认证", "车主认证")));

        // his orders as a driver, newest first: one to serve, one to be paid
        profile.findViewById(R.id.cp_mine_info_entrust_driver).performClick();
        Intent toLists = opened(CpOrdersListActivity.class);
        assertTrue(toLists.getBooleanExtra("ifDriver", false));
        CpOrdersListActivity lists = (CpOrdersListActivity) follow(toLists);
        ListView driverRows = lists.findViewById(R.id.cp_orders_owner_listview);
        // The adapter counts two rows besides the two orders; `rowNames` leaves them out.
        assertTrue(until(() -> driverRows.getAdapter().getCount() == 2 + 2, 15000));
        assertEquals(List.of("乘客丑", "乘客子"), rowNames(driverRows));
        // Row 1 is the first order row after a leading extra row; the finished order opens
        // CpCarOwnerOrderFinishActivity with its order id.
        driverRows.performItemClick(null, 1, 1);
        Intent toFinish = nextScreenOf(CpCarOwnerOrderFinishActivity.class);
        assertEquals(unpaidOrder, toFinish.getStringExtra("order_id"));
        driverRows.performItemClick(null, 2, 2);
        assertEquals("乘客子", ((OwnerOrderResult.ResultBean) opened(CpCarOwnerOrderUnFinishActivity.class).getSerializableExtra("CarOwnerInfo")).getPassengerName());

        // as a passenger: ten a page, the next one on more, the same after a refresh
        lists.findViewById(R.id.cp_passenger_order_RB).performClick();
        ListView passengerRows = lists.findViewById(R.id.cp_orders_passenger_listview);
        // The first page shows ten of the eleven demands, loading more adds the eleventh, and a
        // refresh goes back to one page.
        assertTrue(until(() -> passengerRows.getAdapter().getCount() == 10 + 2, 15000));
        assertEquals("上海市浦东新区启航路900号 浦东国际机场", text(passengerRows.getAdapter().getView(1, null, passengerRows), R.id.cp_order_item_end_addr));
        lists.onLoadMore();
        assertTrue(until(() -> passengerRows.getAdapter().getCount() == 11 + 2, 15000));
        lists.onRefresh();
        assertTrue(until(() -> passengerRows.getAdapter().getCount() == 10 + 2, 15000));
        passengerRows.performItemClick(null, 1, 1);
        PassengerOrderPollingResult.ResultBean mine = (PassengerOrderPollingResult.ResultBean) nextScreenOf(CpPassengerOrderActivity.class)
                .getSerializableExtra("PassengerInfo");
        // The opened demand keeps its published reward and status "200", since nobody grabbed it.
        assertEquals(List.of("200", "凭经验支付"), List.of(mine.getDemand().getStatus(), mine.getDemand().getReward()));

        // the Mine tab's 拼车订单 opens the lists too
        activity.findViewById(R.id.main_mine_rb).performClick();
        assertTrue(until(() -> activity.findViewById(R.id.rl_car_pool_mine_order) != null, 5000));
        activity.findViewById(R.id.rl_car_pool_mine_order).performClick();
        opened(CpOrdersListActivity.class);
    }

    // ---- the driver's part

    /** The carpool tab as a driver once it has loaded his profile and orders. */
    static MainActivity driverHome(ActivityController<MainActivity> main, String phone) throws Exception {
        MainActivity activity = main.get();
        activity.findViewById(R.id.main_carpool_rb).performClick();
        // Waits until the tab shows its mine-info block and has asked for the latest order of this
        // very phone, so a request left from an earlier sign-in does not count.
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
        // The row's position is passed as the position; the id is not used.
        orders.performItemClick(null, rowOf(orders, passenger), 0);
        Intent intent = opened(CpCarOwnerOrderUnFinishActivity.class);
        main.pause().stop();
        return follow(intent);
    }

    private static int rowOf(ListView orders, String passenger) {
        // Builds each row fresh and compares its name view; -1 when there is no adapter or no row
        // matches.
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
        // Every step button asks for confirmation; the positive button sends the status change.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A null toast skips the wait, for the final step, which moves to another screen instead.
        assertTrue(toast == null || until(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 15000));
    }

    /** Options of the picker a row opens, chosen and confirmed. */
    private static void pick(Activity screen, int row, int... options) {
        screen.findViewById(row).performClick();
        // The row opens a PickerPanel in a popup; option i is set on column i, so the number of
        // options must not exceed the panel's columns.
        PickerPanel panel = (PickerPanel) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < options.length; i++) {
            panel.columns[i].setValue(options[i]);
        }
        panel.confirmView.performClick();
    }

    /** A picture of the device's gallery. */
    static File photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 8×8 PNG, so that code decoding the chosen picture gets a valid image;
            // try-with-resources closes the stream.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A photo chosen from the gallery for the picture button. */
    private static void galleryPhoto(Activity screen, int button, String name) throws Exception {
        screen.findViewById(button).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.user_xiangce).performClick();
        // The picture is answered as a plain started activity, not one for result, with the
        // request intent itself passed back.
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(name))));
    }

    /** The next screen the app opened, waiting for the network, which must be the given one. */
    private static Intent nextScreenOf(Class<?> screen) throws Exception {
        Intent intent = nextScreen(15000);
        // A timeout gives null, which fails here with the expected class shown.
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    private static List<String> rowNames(ListView rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Skips the extra rows, whose view type is negative or whose item is null, so only
            // order rows are read.
            if (rows.getAdapter().getItemViewType(i) >= 0 && rows.getAdapter().getItem(i) != null) {
                names.add(text(rows.getAdapter().getView(i, null, rows), R.id.cp_order_item_name));
            }
        }
        return names;
    }

    /** The app's latest start of the service. */
    static Intent startedService(Class<?> service) {
        Intent started;
        Intent found = null;
        // Drains every queued service start and keeps the last one for the class, so a later call
        // sees only starts made after this one.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            found = service.getName().equals(started.getComponent().getClassName()) ? started : found;
        }
        assertTrue(service + " was not started", found != null);
        return found;
    }

    /** The profile's detail rows, "key value". */
    private static List<String> details(ListView rows) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            android.view.View row = rows.getAdapter().getView(i, null, rows);
            texts.add(text(row, R.id.cp_mine_info_detail_key_tv) + " " + text(row, R.id.cp_mine_info_detail_value_tv));
        }
        return texts;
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
        // The wait's result is not asserted: on timeout the latest toast is returned anyway and
        // the caller's comparison fails.
        until(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("抢单失败"), 15000);
        return ShadowToast.getTextOfLatestToast();
    }
}
