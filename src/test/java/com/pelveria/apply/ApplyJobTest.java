/*
 * Drives the enterprise-account application end to end under Robolectric, with the helpers and the
 * `server` recorder inherited from AppHost. Each test starts with `signIn`, which runs the app
 * from WelcomeActivity to LoginActivity and logs in with an SMS code. The test then follows the
 * screen the login opens, fills and submits a form, and reads back the JSON body the app posted.
 * `rowOf` and `pickCity` find and tap rows in the city picker's list by the text of each adapter
 * item. `type`, `text` and `error` read and write single views.
 */
package com.pelveria.apply;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelveria.AppHost;
import com.pelveria.R;
import com.pelveria.app.CmpApplication;
import com.pelveria.constant.CommonVariables;
import com.pelveria.db.bean.HistoryCity;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.ui.activity.ChoiceAirPortActivity;
import com.pelveria.ui.activity.MainActivity;
import com.pelveria.ui.activity.WelcomeActivity;
import com.pelveria.ui.activity.login.ChooseApplyCityActivity;
import com.pelveria.ui.activity.login.LoginActivity;
import com.pelveria.ui.activity.login.RegistActivity;
import com.pelveria.ui.activity.login.UploadFileActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Applying for an enterprise account: a phone signs in with no enterprise yet, LoginActivity opens
 * RegistActivity, and the charge (UploadFileActivity, user/registerUserCZ) or credit
 * (user/registerUserSX) application is sent; the city picker and the forms' input checks.
 */
public class ApplyJobTest extends AppHost {

    @Test
    public void chargeApplicationUploadsTheLicence() throws Exception {
        // A phone with no enterprise yet is routed from login straight to RegistActivity; the
        // charge tab is the default one, so only name, contact and email are filled.
        Activity regist = follow(signIn("13700001101"));
        assertTrue(regist instanceof RegistActivity);
        type(regist, R.id.entNameET, "示例充值（上海）公司");
        type(regist, R.id.entContactET, "王五");
        type(regist, R.id.entEmailET, "cz@example.com");
        regist.findViewById(R.id.xieyiCB).performClick();
        regist.findViewById(R.id.chargeSubmitBtn).performClick();

        // Submitting the charge form opens the upload screen instead of posting; the registration
        // request is sent only from UploadFileActivity.
        Activity upload = follow(nextScreen(1000));
        assertTrue(upload instanceof UploadFileActivity);
        upload.findViewById(R.id.uploadFileTV).performClick();
        // The upload button shows a popup; tapping its gallery entry starts an activity for
        // result, which is then answered by hand with a file URI.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.user_xiangce).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(upload).getNextStartedActivityForResult();
        File licence = new File(upload.getCacheDir(), "licence.png");
        FileOutputStream out = new FileOutputStream(licence);
        // The file only has to exist and be non-empty; the test checks nothing but its name, shown
        // on the button and posted as `file`.
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        out.close();
        shadowOf(upload).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(licence)));
        assertEquals("licence.png", text(upload, R.id.uploadFileTV));
        upload.findViewById(R.id.uploadSubmitBtn).performClick();

        Dialog dialog = successDialog();
        JsonObject posted = server.last("user/registerUserCZ").body;
        assertEquals("示例充值（上海）公司", posted.get("entName").getAsString());
        assertEquals("13700001101", posted.get("phone").getAsString());
        assertEquals("王五", posted.get("linkUser").getAsString());
        assertEquals("cz@example.com", posted.get("email").getAsString());
        // Expected values here come from the form and the signed-in phone; `applyType` is the only
        // one the test does not type itself.
        assertEquals("2", posted.get("applyType").getAsString());
        assertEquals("licence.png", posted.get("file").getAsString());
        dialog.findViewById(R.id.pay_btn).performClick();
        // Closing the success dialog leaves the application and opens the main screen.
        assertEquals(MainActivity.class.getName(), nextScreen(1000).getComponent().getClassName());
    }

    @Test
    public void creditApplicationWithQuotaAndCity() throws Exception {
        Activity regist = follow(signIn("13700001102"));
        // Switching to the credit tab re-lays the form, and the idle gives the new fields time to
        // appear before they are typed into.
        regist.findViewById(R.id.registCreditRB).performClick();
        idle(200);
        type(regist, R.id.entNameET, "示例授信公司");
        type(regist, R.id.entAddrET, "杭州市示例路3号");
        type(regist, R.id.entPhoneNameET, "0571-80000000");
        type(regist, R.id.entContactET, "赵六");
        type(regist, R.id.entContactPhoneET, "13700001199");
        type(regist, R.id.entEmailET, "sx@example.com");
        type(regist, R.id.inviteCodeET, "AB12");
        SeekBar quota = (SeekBar) regist.findViewById(R.id.quotaBar);
        // A set progress of 80 is expected to be snapped to 100 once tracking stops, and that
        // position is posted as the amount "20000".
        quota.setProgress(80);
        shadowOf(quota).getOnSeekBarChangeListener().onStopTrackingTouch(quota);
        assertEquals(100, quota.getProgress());

        regist.findViewById(R.id.cityNameET).performClick();
        Activity picker = follow(nextScreen(1000));
        // The picker was started for a result from `regist`, so that request is taken from
        // `regist`'s shadow and the picker's result is delivered back by hand.
        ShadowActivity.IntentForResult forCity = shadowOf(regist).getNextStartedActivityForResult();
        pickCity(picker, "杭州");
        shadowOf(regist).receiveResult(forCity.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("杭州", text(regist, R.id.cityNameET));
        regist.findViewById(R.id.xieyiCB).performClick();
        regist.findViewById(R.id.creditSubmitBtn).performClick();

        Dialog dialog = successDialog();
        JsonObject posted = server.last("user/registerUserSX").body;
        assertEquals("13700001102", posted.get("userPhone").getAsString());
        assertEquals("示例授信公司", posted.get("entName").getAsString());
        // The city name chosen in the picker is what the app posts as `cityCode`.
        assertEquals("杭州", posted.get("cityCode").getAsString());
        assertEquals("20000", posted.get("expectAmount").getAsString());
        assertEquals("AB12", posted.get("inviteCode").getAsString());
        // A successful credit application also stores the enterprise name in the saved login user.
        assertEquals("示例授信公司", SharePreferenceHelper.GetLoginUserInfo(regist).getUserInfo().getEntName());
        dialog.findViewById(R.id.pay_btn).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(1000).getComponent().getClassName());
    }

    @Test
    public void cityPickerKeepsHistoryCities() throws Exception {
        // This phone already has an enterprise, so login opens MainActivity directly and the
        // picker is reached from ChoiceAirPortActivity instead.
        assertEquals(MainActivity.class.getName(), signIn("13700001104").getComponent().getClassName());
        CmpApplication app = (CmpApplication) RuntimeEnvironment.getApplication();
        // The same city is picked twice, so the second pass checks both how history is listed and
        // that a repeat pick does not add a second history row.
        for (int pick = 1; pick <= 2; pick++) {
            Activity airport = launch(ChoiceAirPortActivity.class, new Intent().putExtra("city", "上海"));
            airport.findViewById(R.id.choose_city_layout).performClick();
            Activity picker = follow(nextScreen(1000));
            assertTrue(picker instanceof ChooseApplyCityActivity);
            if (pick == 2) {
                // the history city is listed again under the "#" section, before the letters
                until(() -> rowOf(picker, "H") >= 0, 5000);
                assertTrue(rowOf(picker, "杭州") >= 0 && rowOf(picker, "杭州") < rowOf(picker, "H"));
            }
            pickCity(picker, "杭州");
            ShadowActivity.IntentForResult forCity = shadowOf(airport).getNextStartedActivityForResult();
            shadowOf(airport).receiveResult(forCity.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            assertEquals("杭州", text(airport, R.id.choose_city_tv));
            List<HistoryCity> history = app.daoUtils.queryCityHistory("13700001104");
            // After either pick exactly one row is stored for the phone, so choosing a city again
            // replaces or keeps its entry rather than duplicating it.
            assertEquals(1, history.size());
            assertEquals("330100", history.get(0).getCity_id());
        }
    }

    @Test
    public void applicationInputChecks() throws Exception {
        Activity regist = follow(signIn("13700001103"));
        TextView charge = (TextView) regist.findViewById(R.id.chargeSubmitBtn);
        // The charge button stays unclickable while the agreement box is unticked, even once every
        // field is filled.
        assertFalse(charge.isClickable());
        type(regist, R.id.entNameET, "Acme公司");
        type(regist, R.id.entContactET, "王五");
        type(regist, R.id.entEmailET, "cz@example");
        assertFalse(charge.isClickable());
        regist.findViewById(R.id.xieyiCB).performClick();
        assertTrue(charge.isClickable());
        charge.performClick();
        // Checks run on tap, not on typing; a name with Latin letters fails first, and the email
        // is reported only after the name passes.
        assertEquals("只能输入汉字和括号", error(regist, R.id.entNameET));
        type(regist, R.id.entNameET, "示例公司");
        charge.performClick();
        assertEquals("请填写正确的邮箱", error(regist, R.id.entEmailET));
        // No screen opens while any field is rejected.
        assertNull(nextScreen(200));

        regist.findViewById(R.id.registCreditRB).performClick();
        idle(200);
        TextView credit = (TextView) regist.findViewById(R.id.creditSubmitBtn);
        type(regist, R.id.entNameET, "示例公司");
        type(regist, R.id.entAddrET, "示例路1号");
        type(regist, R.id.entPhoneNameET, "021-50000000");
        type(regist, R.id.entContactET, "王五");
        // A five-digit contact phone keeps the form submittable; it is only rejected when the
        // button is tapped.
        type(regist, R.id.entContactPhoneET, "12345");
        type(regist, R.id.entEmailET, "sx@example");
        regist.findViewById(R.id.xieyiCB).performClick();
        // With the invite code empty the credit button is disabled even though the agreement box
        // is ticked; any text in it enables the button.
        assertFalse(credit.isClickable());
        type(regist, R.id.inviteCodeET, "AB-12");
        assertTrue(credit.isClickable());
        credit.performClick();
        assertEquals("请输入正确的手机号", error(regist, R.id.entContactPhoneET));
        type(regist, R.id.entContactPhoneET, "13700001199");
        credit.performClick();
        assertEquals("请填写正确的邮箱", error(regist, R.id.entEmailET));
        type(regist, R.id.entEmailET, "sx@example.com");
        BackendServer.Req before = server.last("user/registerUserSX");
        credit.performClick();
        // The invite code is checked last, after phone and email, and a hyphen makes it fail.
        assertEquals("验证码格式不正确", error(regist, R.id.inviteCodeET));
        idle(500);
        // The same recorded request object means no new credit application reached the server
        // after the failing tap.
        assertSame(before, server.last("user/registerUserSX"));
    }

    /** From the app's start (not its first run: no guide) to the sign-in with an SMS code; the screen it opens. */
    private static Intent signIn(String phone) throws Exception {
        // Clearing the first-run flag keeps WelcomeActivity from routing to the guide, so the loop
        // below only passes through splash screens.
        SharePreferenceHelper.Set(RuntimeEnvironment.getApplication(), CommonVariables.SHOW_GUID_FIRST, false);
        Activity screen = launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        // Each screen is followed in turn, waiting up to 15 seconds for the next, until the login
        // screen is reached.
        while (!(screen instanceof LoginActivity)) {
            screen = follow(nextScreen(15000));
        }
        type(screen, R.id.loginNameET, phone);
        screen.findViewById(R.id.checkCodeLL).performClick();
        // The code must have been sent before login is tapped, so the test waits for the
        // confirmation toast.
        until(() -> "验证码已发送".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000);
        type(screen, R.id.loginPwdET, "123456");
        screen.findViewById(R.id.loginBtn).performClick();
        // Returns the intent of whatever screen login opens; the callers decide which one it must
        // be.
        return nextScreen(5000);
    }

    /** Waits for the city list, then taps the city's row. */
    private static void pickCity(Activity picker, String city) throws Exception {
        // The list is filled asynchronously, so the row is waited for before its position is read.
        until(() -> rowOf(picker, city) >= 0, 5000);
        ListView list = (ListView) picker.findViewById(R.id.cityListView);
        int row = rowOf(picker, city);
        // A real row view is built and passed so that an item click listener reading the clicked
        // view gets one.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /**
     * Compares each item's string form with the text, so both city names and section letters can
     * be found; returns -1 when the adapter is missing or no item matches.
     */
    private static int rowOf(Activity picker, String text) {
        ListAdapter adapter = ((ListView) picker.findViewById(R.id.cityListView)).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (text.equals(String.valueOf(adapter.getItem(i)))) {
                return i;
            }
        }
        return -1;
    }

    private static Dialog successDialog() throws Exception {
        // Waits up to 10 seconds for a dialog that holds the confirm button, so an earlier dialog
        // without it is not taken for the success dialog.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.pay_btn) != null, 10000);
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        // Null when the field shows no error.
        return error == null ? null : error.toString();
    }
}
