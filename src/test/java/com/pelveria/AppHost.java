package com.pelveria;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.pelveria.app.CmpApplication;
import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.VerifySmsCodeReqEntity;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.net.API;
import com.pelveria.ui.activity.MainActivity;
import com.pelveria.ui.activity.WelcomeActivity;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the job tests and the start command: one backend stand-in for the JVM, and
 * running the device's main looper (and its clock) while the app's network threads answer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

    protected static BackendServer server;

    /** A content provider of the device (contacts, photos) that a run supplies: it only answers what it is asked. */
    public abstract static class QueryProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    protected AppHost() {
        synchronized (AppHost.class) {
            if (server == null) {
                server = new BackendServer();
                server.start();
            }
        }
    }

    /** A user/userLogin reply of the server, stored as the app's sign-in stores it (LoginActivity.saveInfo), on a device that has shown the guide. */
    public static void signIn(String phone, String entId) {
        Context context = RuntimeEnvironment.getApplication();
        SharePreferenceHelper.SetLoginUserInfo(context, new GsonBuilder().serializeNulls().create().toJson(login(phone, entId).getResult()));
        SharePreferenceHelper.Set(context, CommonVariables.SHAREPREFERENCE_ISLOGIN, true);
        SharePreferenceHelper.Set(context, true);
        SharePreferenceHelper.Set(context, CommonVariables.SHOW_GUID_FIRST, false);
    }

    public static LoginResultEntity login(String phone, String entId) {
        VerifySmsCodeReqEntity req = new VerifySmsCodeReqEntity();
        req.setUserPhone(phone);
        req.setEntId(entId);
        return CmpApplication.getInstence().createApi(API.LoginService.class).login(req).toBlocking().first();
    }

    /** From the app's start to the main screen, following the screens the app opens (Welcome, maybe the welcome ad). */
    public static ActivityController<MainActivity> startToMain() throws Exception {
        launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        Intent next = nextScreen(15000);
        while (!next.getComponent().getClassName().equals(MainActivity.class.getName())) {
            follow(next);
            next = nextScreen(15000);
        }
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /** The next screen the app asked to start, which must be the given one. */
    public static Intent opened(Class<?> screen) throws Exception {
        Intent intent = nextScreen(5000);
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** Builds and resumes a screen as the system would start it. */
    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The title of the HTML page the stand-in answers for a URL a WebView of the app loads (a GET through the JVM's proxy settings, as the page's). */
    public static String page(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, c.getResponseCode());
        assertTrue(url, c.getContentType().startsWith("text/html"));
        try (InputStream in = c.getInputStream()) {
            Matcher title = Pattern.compile("<title>(.*)</title>").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return title.find() ? title.group(1) : null;
        }
    }

    /** Runs the main looper until the condition holds or maxMillis of device time pass. */
    public static boolean until(Callable<Boolean> condition, long maxMillis) throws Exception {
        for (long t = 0; t <= maxMillis; t += 100) {
            if (condition.call()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(15);
        }
        return condition.call();
    }

    /** Runs the main looper for the given device time. */
    public static void idle(long millis) throws Exception {
        until(() -> false, millis);
    }

    /** The next screen the app asked to start, running the looper up to maxMillis for it. */
    public static Intent nextScreen(long maxMillis) throws Exception {
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        final Intent[] next = new Intent[1];
        until(() -> {
            Intent started = app.getNextStartedActivity();
            while (started != null && started.getComponent() == null) {
                started = app.getNextStartedActivity();
            }
            next[0] = started;
            return started != null;
        }, maxMillis);
        return next[0];
    }

    /** Starts the screen an intent names, as the system would. */
    public static Activity follow(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return launch(screen, intent);
    }

    /** The texts a user sees on the screen. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
