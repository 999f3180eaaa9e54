package com.pelveria.ride;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.geocoder.GeocodeSearch;
import com.bigkoo.pickerview.lib.PickerPanel;
import com.pelveria.AppHost;
import com.pelveria.R;
import com.pelveria.entity.Place_dataEntity;
import com.pelveria.service.DriverHandleCarService;
import com.pelveria.service.HandleCarService;
import com.pelveria.service.LocationService;
import com.pelveria.service.PollingCarService;
import com.pelveria.ui.activity.ChoiceAirPortActivity;
import com.pelveria.ui.activity.login.ChooseApplyCityActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device and the user's part for the ride job tests: screens as the system runs them, services, dialogs, places, pickers. */
abstract class RideHost extends AppHost {

    /** The screens this test started; each is destroyed when it has finished, as the system would. */
    protected final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /** The start of LocationService the app asked for last. */
    protected Intent locating;

    @After
    public void closeAll() {
        for (ActivityController<? extends Activity> screen : screens) {
            screen.get().finish();
        }
        closeFinished();
    }

    /** Starts the screen an intent names, as the system would, keeping it to destroy once it finishes. */
    protected Activity open(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    protected void closeFinished() {
        for (Iterator<ActivityController<? extends Activity>> i = screens.iterator(); i.hasNext(); ) {
            ActivityController<? extends Activity> screen = i.next();
            if (screen.get().isFinishing()) {
                screen.pause().stop().destroy();
                i.remove();
            }
        }
    }

    /** The message of the alert that shows last, whose 确定 is then tapped. */
    static String alert() throws Exception {
        assertTrue(until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(dialog).getMessage().toString();
    }

    /** The app's popup (PopWindowHelper's) that shows the text, the latest one once it shows. */
    static Dialog popup(String text) throws Exception {
        assertTrue(until(() -> showing(text) != null, 5000));
        return showing(text);
    }

    /** The latest of the app's popups showing the text now, or null. */
    static Dialog showing(String text) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView up = d.findViewById(R.id.jinggai_tishi1), down = d.findViewById(R.id.jinggai_tishi2);
            if (d.isShowing() && up != null && (up.getText().toString().contains(text) || down.getText().toString().contains(text))) {
                found = d;
            }
        }
        return found;
    }

    /** Runs the HandleCarService intent that the confirm started, as the system would. */
    protected static void runCancelService() {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (HandleCarService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildIntentService(HandleCarService.class, started).create().handleIntent();
                return;
            }
        }
        throw new AssertionError("HandleCarService was not started");
    }

    /** Runs, as the system would, the app's services that were started (the polls, the driver and cancel calls); true. */
    protected boolean serve() {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = started.getComponent().getClassName();
            if (name.equals(PollingCarService.class.getName())) {
                Robolectric.buildIntentService(PollingCarService.class, started).create().handleIntent();
            } else if (name.equals(HandleCarService.class.getName())) {
                Robolectric.buildIntentService(HandleCarService.class, started).create().handleIntent();
            } else if (name.equals(DriverHandleCarService.class.getName())) {
                Robolectric.buildIntentService(DriverHandleCarService.class, started).create().handleIntent();
            } else if (name.equals(LocationService.class.getName())) {
                locating = started;
            }
        }
        return true;
    }

    // ---- the device and the user's part

    /** The device is at the point, and its geocoder names the place there. */
    static void at(double lat, double lng, String feature, String street) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        named("上海市", feature, street, lat, lng);
    }

    static void named(String city, String feature, String street, double lat, double lng) {
        Address address = new Address(Locale.CHINA);
        address.setAdminArea(city);
        address.setLocality(city);
        address.setThoroughfare(street);
        address.setFeatureName(feature);
        address.setLatitude(lat);
        address.setLongitude(lng);
        address.setAddressLine(0, city + street);
        shadowOf(GeocodeSearch.getGeocoder(RuntimeEnvironment.getApplication())).setFromLocation(Collections.singletonList(address));
    }

    /** From the field on the map to the place picker, where the nth place found for the text is taken. */
    static void pickPlace(Activity call, int field, String input, int n) throws Exception {
        call.findViewById(field).performClick();
        Intent pick = opened(ChoiceAirPortActivity.class);
        Activity places = follow(pick);
        inShanghai(places);
        ((EditText) places.findViewById(R.id.map_choice_input)).setText(input);
        ListView list = places.findViewById(R.id.choice_listview);
        assertTrue(until(() -> list.getAdapter().getCount() > n
                && ((Place_dataEntity) list.getAdapter().getItem(n)).getDisplayname().contains(input), 5000));
        list.performItemClick(list.getChildAt(n), n, n);
        answer(call, pick, places);
    }

    /**
     * The place picker searches in 上海: it keeps the destination city of the app's life, so when
     * another one shows, 上海 is chosen in its city list.
     */
    static void inShanghai(Activity places) throws Exception {
        if (text(places, R.id.choose_city_tv).startsWith("上海")) {
            return;
        }
        places.findViewById(R.id.choose_city_layout).performClick();
        Intent choose = opened(ChooseApplyCityActivity.class);
        Activity cities = follow(choose);
        ListView list = cities.findViewById(R.id.cityListView);
        int[] at = {-1};
        assertTrue(until(() -> {
            for (int i = 0; i < list.getAdapter().getCount() && at[0] < 0; i++) {
                View row = list.getAdapter().getView(i, null, list);
                at[0] = list.getAdapter().isEnabled(i) && "上海".equals(((TextView) row).getText().toString()) ? i : -1;
            }
            return at[0] >= 0;
        }, 5000));
        list.performItemClick(list.getAdapter().getView(at[0], null, list), at[0], at[0]);
        answer(places, choose, cities);
        assertEquals("上海", text(places, R.id.choose_city_tv));
    }

    /** The picker that is open (time: day from today, hour, minute; options: the item) is set and confirmed. */
    static void pick(int... values) {
        PickerPanel panel = (PickerPanel) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < values.length; i++) {
            panel.columns[i].setValue(values[i]);
        }
        panel.confirmView.performClick();
    }

    /** The screen a fragment or activity of the caller opened for a result has finished: its result goes back. */
    static void answer(Activity caller, Intent request, Activity callee) {
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A text of a dialog, "" when it has no such view. */
    static String text(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }
}
