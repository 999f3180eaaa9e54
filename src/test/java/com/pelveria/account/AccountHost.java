package com.pelveria.account;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelveria.AppHost;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The user area's part of the host: pages and calls of other devices on the stand-in, rows, fields and a page's JS calls. */
abstract class AccountHost extends AppHost {

    /** A call another device makes on the app's server: JSON posted to the route after the base. */
    static JsonObject post(String route, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://app.cartrip.example/Cmp-Car-Web/" + route).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The URL a screen's WebView was last asked to load. */
    static String loaded(Activity activity, int webViewId) {
        return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
    }

    /** Makes the call a page's script would make on the JS bridge the screen registered under a name. */
    static void js(WebView webView, String bridge, String method, Object... args) throws Exception {
        Object obj = shadowOf(webView).getJavascriptInterface(bridge);
        for (Method m : obj.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                m.invoke(obj, args);
                idle(100);
                return;
            }
        }
        throw new AssertionError("no " + bridge + "." + method);
    }

    /** The list row (position, header included) that shows the text, or -1. */
    static int rowOf(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getFirstVisiblePosition() + i;
            }
        }
        return -1;
    }

    /** Taps the list row that shows the text. */
    static View tapRow(ListView list, String text) {
        int row = rowOf(list, text);
        View view = list.getChildAt(row - list.getFirstVisiblePosition());
        list.performItemClick(view, row, list.getItemIdAtPosition(row));
        return view;
    }

    /** The view under a parent that shows the text, or null. */
    static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
