package com.pelveria.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.GsonBuilder;
import com.pelveria.AppHost;
import com.pelveria.R;
import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.VerifySmsCodeReqEntity;
import com.pelveria.enums.PushTypeEnum;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.net.DefaultSubscriber;
import com.pelveria.service.PatchDownloadIntentService;
import com.pelveria.service.UserLoginService;
import com.pelveria.ui.activity.AdActivity;
import com.pelveria.ui.activity.GuidViewPageActivity;
import com.pelveria.ui.activity.MainActivity;
import com.pelveria.ui.activity.PushMessageActivity;
import com.pelveria.ui.activity.WelcomeActivity;
import com.pelveria.ui.activity.ad.WelcomeAdActivity;
import com.pelveria.ui.activity.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, the welcome ad and an opened push message. */
public class StartJobTest extends AppHost {

    /** First run: the guide, then the ad (first of the day); later runs: Login, or Main with a stored login. */
    @Test
    public void startGoesThroughGuideToAdThenLoginOrMain() throws Exception {
        BackendServer.Req before = server.last("common/getAppMsg");
        Intent patch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(PatchDownloadIntentService.class, patch).create().handleIntent();
        assertTrue(until(() -> server.last("common/getAppMsg") != before, 5000));
        // the offered patch is added and its version kept, so that a later start does not fetch it again
        assertTrue(until(() -> "1".equals(SharePreferenceHelper.getFixedVer(RuntimeEnvironment.getApplication())), 5000));

        Activity guide = follow(splash(GuidViewPageActivity.class));
        ViewPager pager = (ViewPager) ((ViewGroup) guide.findViewById(R.id.infiniteLL)).getChildAt(0);
        pager.setCurrentItem(3, false);
        pager.beginFakeDrag();
        pager.fakeDragBy(-200);
        pager.endFakeDrag();
        assertEquals(WelcomeAdActivity.class.getName(), nextScreen(1000).getComponent().getClassName());

        splash(LoginActivity.class);
        // 进入, tapped before the splash's own delay ends, opens the next screen once
        launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN)).findViewById(R.id.activity_welcome_slip).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(0).getComponent().getClassName());
        assertNull(nextScreen(4000));
        storeLogin("13700001191");
        splash(MainActivity.class);
    }

    /** The ad stays its seconds and then goes on; skip goes on at once; a tap opens the ad page. */
    @Test
    public void welcomeAdTimesOutSkipsOrOpensAdPage() throws Exception {
        SharePreferenceHelper.Set(RuntimeEnvironment.getApplication(), CommonVariables.SHOW_GUID_FIRST, false);
        Intent ad = splash(WelcomeAdActivity.class);

        Activity shown = follow(ad);
        assertTrue(visibleTexts(shown).contains("跳过 5"));
        assertNull(nextScreen(4500));
        assertEquals(LoginActivity.class.getName(), nextScreen(1000).getComponent().getClassName());

        follow(ad).findViewById(R.id.welcome_ad_skip_tv).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(0).getComponent().getClassName());

        follow(ad).findViewById(R.id.welcome_ad_img).performClick();
        Intent page = nextScreen(0);
        assertEquals(AdActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://app.cartrip.example/Cmp-Car-Web/pages/help.html", page.getStringExtra("url"));
        assertEquals("WelcomeAd", page.getStringExtra("source"));
        follow(page);
    }

    /** Opened notifications: Login when signed out; signed in, a URL over Main, other types Main with pushType. */
    @Test
    public void openedPushReachesItsScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharePreferenceHelper.Set(app, CommonVariables.SHOW_GUID_FIRST, false);
        splash(WelcomeAdActivity.class);

        app.sendBroadcast(opened("{\"type\":\"person\"}"));
        assertEquals(LoginActivity.class.getName(), nextScreen(1000).getComponent().getClassName());

        storeLogin("13700001192");
        app.sendBroadcast(opened("{\"type\":\"activePush\",\"url\":\"http://app.cartrip.example/Cmp-Car-Web/pages/help.html\"}"));
        Intent page = nextScreen(1000);
        assertEquals(PushMessageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://app.cartrip.example/Cmp-Car-Web/pages/help.html", page.getStringExtra("url"));
        // started together with Main below it; Robolectric hands back the top one first
        assertEquals(MainActivity.class.getName(), nextScreen(0).getComponent().getClassName());
        follow(page);

        app.sendBroadcast(opened("{\"type\":\"sys\"}"));
        Intent main = nextScreen(1000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(PushTypeEnum.ACTIVITY, main.getSerializableExtra("pushType"));
    }

    /** Launches the splash as the launcher would and returns the screen it opens, which must be the expected one. */
    private static Intent splash(Class<? extends Activity> expected) throws Exception {
        launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        Intent next = nextScreen(10000);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The broadcast JPush sends when the user opens a notification carrying these extras. */
    private static Intent opened(String extras) {
        return new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, extras);
    }

    /** A stored login as the app's sign-in leaves it: the stand-in's user/userLogin reply saved as LoginActivity.saveInfo does. */
    private static void storeLogin(String phone) throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        VerifySmsCodeReqEntity req = new VerifySmsCodeReqEntity();
        req.setUserPhone(phone);
        UserLoginService.loginService(req, new DefaultSubscriber<LoginResultEntity>() {
            @Override
            public void next(LoginResultEntity reply) {
                SharePreferenceHelper.SetLoginUserInfo(app, new GsonBuilder().serializeNulls().create().toJson(reply.getResult()));
                SharePreferenceHelper.Set(app, CommonVariables.SHAREPREFERENCE_ISLOGIN, true);
                SharePreferenceHelper.Set(app, true);
            }

            @Override
            public void error() {
            }
        });
        assertTrue(until(() -> SharePreferenceHelper.GetLoginUserInfo(app) != null, 5000));
    }
}
