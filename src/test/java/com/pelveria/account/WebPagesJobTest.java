/*
 * Opens each web-based screen of the app as a signed-in user. It checks the URL each WebView
 * loads, the headers sent with it and the page the server serves there. Pages are driven by
 * calling the demo JavaScript interface's methods and the WebViewClient's callbacks directly,
 * because Robolectric's WebView runs no page script. The travel test relies on a sign-in that is
 * kept across screens, which the @After method clears.
 */
package com.pelveria.account;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.PopupWindow;

import cn.jpush.android.api.JPushInterface;

import com.pelveria.R;
import com.pelveria.constant.CommonVariables;
import com.pelveria.helper.NaviLoginHelper;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.ui.activity.AdActivity;
import com.pelveria.ui.activity.MainActivity;
import com.pelveria.ui.activity.PushMessageActivity;
import com.pelveria.ui.activity.RechargeActivity;
import com.pelveria.ui.activity.carpool.CpMineInfoActivity;
import com.pelveria.ui.activity.flight.FlightActivity;
import com.pelveria.ui.activity.hotel.HotelActivity;
import com.pelveria.ui.activity.market_event.CardAndCouponsActivity;
import com.pelveria.ui.activity.meeting.MeetingActivity;
import com.pelveria.ui.activity.train.TrainActivity;
import com.pelveria.ui.activity.webview.ActivityDetailActivity;
import com.pelveria.ui.activity.webview.RentCarActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web pages: the travel tiles (a sign call on the travel site, then its page with the phone, token, flag and entId),
 * 租车, the 活动 tab's links, the cards and coupons, a pushed page and the ads' JS bridge; the stand-in serves each page.
 */
public class WebPagesJobTest extends AccountHost {

    private static final String PHONE = "13900002360";

    @After
    public void signedOut() {
        // the travel screens keep their sign-in for the process until a logout
        NaviLoginHelper.cleanCache();
    }

    @Test
    public void travelTilesSignInOnTheirSites() throws Exception {
        signIn(PHONE, "1001");
        MainActivity main = startToMain().get();
        String token = null;
        // Each row holds the home tile's id, the activity it starts, the site's base URL and the
        // title expected on the loaded page.
        Object[][] tiles = {
                {R.id.flight_layout, FlightActivity.class, CommonVariables.WebUrl.FLIGHT_URL, "机票"},
                {R.id.train_layout, TrainActivity.class, CommonVariables.WebUrl.TRAIN_URL, "登录"},
                {R.id.hotel_layout, HotelActivity.class, CommonVariables.WebUrl.HOTEL_URL, "登录"},
                {R.id.meeting_layout, MeetingActivity.class, CommonVariables.WebUrl.MEETING_URL, "会议"}};
        for (Object[] tile : tiles) {
            main.findViewById((Integer) tile[0]).performClick();
            Intent intent = opened((Class<?>) tile[1]);
            assertEquals("index", intent.getStringExtra("flag"));
            Activity screen = follow(intent);
            assertTrue(until(() -> loaded(screen, R.id.h5WebView) != null, 5000));
            // The URL must be the base followed by phone, a token of word characters, flag=index
            // and entId, in that order. The token is captured as group 1.
            Matcher url = Pattern.compile(Pattern.quote((String) tile[2]) + "phone=" + PHONE + "&token=(\\w+)&flag=index&entId=1001")
                    .matcher(loaded(screen, R.id.h5WebView));
            assertTrue(loaded(screen, R.id.h5WebView), url.matches());
            // All four tiles must carry one token; the first tile sets it.
            assertTrue(token == null || token.equals(url.group(1)));
            token = url.group(1);
            assertEquals(tile[3], page(url.group()));
            // the page loads; later the site is opened without signing again
            WebView web = (WebView) screen.findViewById(R.id.h5WebView);
            shadowOf(web).getWebViewClient().onPageFinished(web, url.group());
        }
        // The last sign requests recorded so far, kept to show afterwards that no further ones are
        // made.
        BackendServer.Req flightSign = server.last("GetLoginToken.ashx");
        BackendServer.Req trainSign = server.last("login/GetLoginToken");
        main.findViewById(R.id.flight_layout).performClick();
        // With the sign-in kept, the flight tile loads the search URL directly.
        assertEquals(CommonVariables.WebUrl.FLIGHT_SEARCH_URL, loaded(follow(opened(FlightActivity.class)), R.id.h5WebView));
        main.findViewById(R.id.main_mine_rb).performClick();
        idle(300);
        main.findViewById(R.id.rl_train_mine_order).performClick();
        Intent orders = opened(TrainActivity.class);
        // The Mine tab's train orders use flag list and load the order URL instead of the index.
        assertEquals("list", orders.getStringExtra("flag"));
        assertEquals(CommonVariables.WebUrl.TRAIN_ORDER_URL, loaded(follow(orders), R.id.h5WebView));
        assertEquals("火车票订单", page(CommonVariables.WebUrl.TRAIN_ORDER_URL));
        assertSame(flightSign, server.last("GetLoginToken.ashx"));
        assertSame(trainSign, server.last("login/GetLoginToken"));
    }

    @Test
    public void rentCarCouponsAndActivityPages() throws Exception {
        signIn(PHONE, "1001");
        MainActivity main = startToMain().get();
        // The access token from the stored login, expected as the accessToken header of the rent
        // and cards pages.
        String token = SharePreferenceHelper.GetLoginUserInfo(main).getAccessToken();
        // Waits for the balance so the main screen has loaded. The wait is not asserted.
        until(() -> text(main, R.id.userBalanceTV).length() > 0, 5000);

        main.findViewById(R.id.rent_car_layout).performClick();
        Activity rent = follow(opened(RentCarActivity.class));
        String rentUrl = "http://app.example/Car-Web/pages/rentCar.html?entId=1001&userPhone=" + PHONE;
        assertEquals(rentUrl, loaded(rent, R.id.rentCarWebView));
        // The token is sent as an extra HTTP header, not in the URL.
        assertEquals(token, shadowOf((WebView) rent.findViewById(R.id.rentCarWebView)).getLastAdditionalHttpHeaders().get("accessToken"));
        assertEquals("可租车辆", page(rentUrl));

        // the side menu's 卡券: its page, a card used, recharging
        main.findViewById(R.id.main_menu_btn).performClick();
        main.findViewById(R.id.coupons_r_layout).performClick();
        main.findViewById(R.id.main_sliding_bg).performClick();
        Activity cards = follow(opened(CardAndCouponsActivity.class));
        String cardsUrl = "http://app.example/Cmp-Car-Web/market/card.do?entId=1001&userPhone=" + PHONE;
        WebView cardsWeb = (WebView) cards.findViewById(R.id.eventWebView);
        assertEquals(cardsUrl, shadowOf(cardsWeb).getLastLoadedUrl());
        assertEquals(token, shadowOf(cardsWeb).getLastAdditionalHttpHeaders().get("accessToken"));
        assertEquals("卡券", page(cardsUrl));
        // clickGoUse receives a link and starts a VIEW intent for it with a sign parameter
        // appended.
        js(cardsWeb, "demo", "clickGoUse", "http://shop.example/use?cardId=9&entId=1001");
        Intent use = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, use.getAction());
        // Only the part up to sign= is compared.
        assertTrue(use.getDataString().startsWith("http://shop.example/use?cardId=9&entId=1001&sign="));
        js(cardsWeb, "demo", "clickOnAndroid");
        opened(RechargeActivity.class);
        // and the Mine tab's 我的卡券
        main.findViewById(R.id.main_mine_rb).performClick();
        idle(300);
        main.findViewById(R.id.rl_mycard_mine).performClick();
        String mineUrl = "http://app.ridecompany.example/Car-Web/market/index.do?entId=1001&userPhone=" + PHONE;
        // The Mine tab's entry opens the same activity on a different URL from the side menu's.
        assertEquals(mineUrl, shadowOf((WebView) follow(opened(CardAndCouponsActivity.class)).findViewById(R.id.eventWebView)).getLastLoadedUrl());
        assertEquals("我的卡券", page(mineUrl));

        // the 活动 tab: a link of its page opens in ActivityDetailActivity
        main.findViewById(R.id.main_activity_rb).performClick();
        idle(300);
        WebView activities = (WebView) main.findViewById(R.id.commonWebView);
        String activitiesUrl = "https://web.example/Cmp-Car-Web/pages/activity/activity.html";
        assertEquals(activitiesUrl, shadowOf(activities).getLastLoadedUrl());
        assertEquals("优惠活动", page(activitiesUrl));
        String link = "http://web.example/Cmp-Car-Web/pages/help.html";
        // A link followed from the 活动 page goes through shouldOverrideUrlLoading into
        // ActivityDetailActivity rather than loading in the tab.
        shadowOf(activities).getWebViewClient().shouldOverrideUrlLoading(activities, link);
        Activity detail = follow(opened(ActivityDetailActivity.class));
        assertEquals(link, loaded(detail, R.id.activityDetailWebView));
        assertEquals("帮助中心", page(link));
        js((WebView) detail.findViewById(R.id.activityDetailWebView), "demo", "clickOnAndroid");
        opened(RechargeActivity.class);
    }

    @Test
    public void pushedPageAndTheAdsBridge() throws Exception {
        signIn(PHONE, "1001");
        startToMain();
        // a notification of a page, opened by the user
        String url = "http://app.cartrip.example/Cmp-Car-Web/pages/activity/activity.html";
        // The broadcast carries the JPush opened action, the app's package as category and an
        // extras JSON naming activePush with its url.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .addCategory("com.pelveria").putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"activePush\",\"url\":\"" + url + "\"}"));
        Activity push = follow(opened(PushMessageActivity.class));
        assertEquals(url, loaded(push, R.id.commonWebView));
        assertEquals("优惠活动", page(url));
        js((WebView) push.findViewById(R.id.commonWebView), "demo", "clickOnAndroid");
        opened(RechargeActivity.class);

        // the popup ad's page: share, recharge, carpool
        assertTrue(until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 5000));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.ad_showInfoBtn).performClick();
        Activity ad = follow(opened(AdActivity.class));
        WebView adWeb = (WebView) ad.findViewById(R.id.adWebView);
        // The ad URL is kept so that the page can be loaded back after leaving it.
        String adUrl = shadowOf(adWeb).getLastLoadedUrl();
        String share = "{\"title\":\"企业用车\",\"text\":\"充值有礼\",\"targetUrl\":\"" + url + "\",\"imgUrl\":\"http://images.example/upload_files/share.png\"}";
        // a site that the ad's page links to opens in its place, without the bridge
        shadowOf(adWeb).getWebViewClient().shouldOverrideUrlLoading(adWeb, "http://other-site.example/offer.html");
        // Toasts are reset so that a null afterwards shows the share call did nothing while the
        // other site was loaded.
        ShadowToast.reset();
        js(adWeb, "demo", "clickShare", share);
        assertNull(ShadowToast.getTextOfLatestToast());
        adWeb.loadUrl(adUrl);
        // Back on the ad's own page the bridge answers, and a share ends with the 分享取消了 toast.
        js(adWeb, "demo", "clickShare", share);
        assertEquals("分享取消了", ShadowToast.getTextOfLatestToast());
        js(adWeb, "demo", "clickOnAndroid");
        opened(RechargeActivity.class);
        js(adWeb, "demo", "clickPinche");
        opened(CpMineInfoActivity.class);
        // The carpool call also finishes the ad screen.
        assertTrue(ad.isFinishing());
    }
}
