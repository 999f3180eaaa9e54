/*
 * Walks the profile and authentication screens as signed-in users. It asserts the toasts, field
 * errors and dialogs each form shows, and the request bodies the server records. The enterprise
 * test moves from UserCenterActivity through AuthEntActivity, ChooseApplyCityActivity and
 * UploadFileActivity. At each step it hands the result back by hand with receiveResult, so the
 * calling screen reacts as it would to a real return. A failed check is shown to send nothing by
 * comparing server.last before and after with assertSame. The private helpers open screens from
 * the side menu or the Mine tab and feed the city picker and the gallery.
 */
package com.pelveria.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cmp.com.common.views.TitleView;

import com.google.gson.JsonObject;
import com.pelveria.R;
import com.pelveria.enums.AuthNameSourceEnum;
import com.pelveria.enums.InnerCarModelEnum;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.ui.activity.AddPersonalCarActivity;
import com.pelveria.ui.activity.AuthEntActivity;
import com.pelveria.ui.activity.AuthRealNameActivity;
import com.pelveria.ui.activity.CallCarActivity;
import com.pelveria.ui.activity.MainActivity;
import com.pelveria.ui.activity.MineInfoActivity;
import com.pelveria.ui.activity.PersonalCarActivity;
import com.pelveria.ui.activity.UserCenterActivity;
import com.pelveria.ui.activity.login.ChooseApplyCityActivity;
import com.pelveria.ui.activity.login.LoginActivity;
import com.pelveria.ui.activity.login.UploadFileActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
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
 * Profile and authentication: the enterprise in UserCenterActivity with its contract (user/htApply) and enterprise
 * authentication (AuthEntActivity, user/getCmpAccountLog, UploadFileActivity, user/entAuthentication); the user's name and
 * logout in MineInfoActivity (user/updateCmpUser); real-name authentication (user/userAuth) before a car.
 */
public class ProfileJobTest extends AccountHost {

    @Test
    public void enterpriseContractAndAuthentication() throws Exception {
        signIn("13900002320", "1200");
        MainActivity main = startToMain().get();
        Activity center = openUserCenter(main);
        assertTrue(visibleTexts(center).containsAll(List.of("示例信息有限公司", "杭州", "杭州市西湖区示例路12号", "0571-80000000",
                "钱七", "13900002320", "info@example.com")));
        // The contract-clear label stays hidden here. The contract button then applies, and the
        // center finishes once the reply has arrived.
        assertEquals(View.GONE, center.findViewById(R.id.htClearTV).getVisibility());
        center.findViewById(R.id.heTongBtn).performClick();
        assertTrue(until(center::isFinishing, 5000));
        assertEquals("合同申请成功", ShadowToast.getTextOfLatestToast());
        // The htApply body must carry the signed-in user's enterprise id.
        assertEquals("1200", server.last("user/htApply").body.get("entId").getAsString());

        // an authentication turned down ("3") is made again: the reason, the form's checks, the licence
        center = openUserCenter(main);
        // A fresh UserCenterActivity is opened because the first one finished after the contract.
        assertEquals(View.VISIBLE, center.findViewById(R.id.authBtn).getVisibility());
        center.findViewById(R.id.authBtn).performClick();
        Activity auth = follow(opened(AuthEntActivity.class));
        // The reject reason is filled in after the screen opens, so the text is polled rather than
        // read once.
        assertTrue(until(() -> text(auth, R.id.rejectReasonTV).equals("驳回原因:\n营业执照照片不清晰"), 5000));
        assertEquals("示例信息有限公司", text(auth, R.id.entNameET));
        View next = auth.findViewById(R.id.authNextBtn);
        // An address of one space counts as empty and keeps the next button unclickable. Real text
        // makes the button clickable.
        type(auth, R.id.entAddrET, " ");
        assertFalse(next.isClickable());
        type(auth, R.id.entAddrET, "杭州市西湖区示例路16号");
        assertTrue(next.isClickable());
        // The invalid fields are checked one at a time: the name, the phone one digit short, then
        // the email without a domain suffix. Each click sets an error on that EditText and goes no
        // further.
        type(auth, R.id.entNameET, "未知企业");
        next.performClick();
        assertEquals("请输入正确的企业名称", error(auth, R.id.entNameET));
        type(auth, R.id.entNameET, "示例信息有限公司");
        type(auth, R.id.entContactPhoneET, "1390000232");
        next.performClick();
        assertEquals("请输入正确的手机号", error(auth, R.id.entContactPhoneET));
        type(auth, R.id.entContactPhoneET, "13900002320");
        type(auth, R.id.entEmailET, "info@example");
        next.performClick();
        assertEquals("请填写正确的邮箱", error(auth, R.id.entEmailET));
        // After a failed check no screen is started within the 200 ms that nextScreen waits.
        assertNull(nextScreen(200));
        type(auth, R.id.entEmailET, "info@example.com");

        auth.findViewById(R.id.chooseCityLayout).performClick();
        Activity picker = follow(opened(ChooseApplyCityActivity.class));
        // The picker was started for a result. The pending request is taken from auth so that its
        // intent can be passed back with the picker's result code and data.
        ShadowActivity.IntentForResult forCity = shadowOf(auth).getNextStartedActivityForResult();
        pickCity(picker, "上海");
        // Robolectric does not deliver one activity's result to another by itself, so the test
        // relays it.
        shadowOf(auth).receiveResult(forCity.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("上海", text(auth, R.id.cityNameET));
        next.performClick();
        Intent toUpload = opened(UploadFileActivity.class);
        // The upload screen is started with Auth set to true and shows the 企业认证 title.
        assertTrue(toUpload.getBooleanExtra("Auth", false));
        ShadowActivity.IntentForResult forUpload = shadowOf(auth).getNextStartedActivityForResult();
        Activity upload = follow(toUpload);
        assertEquals("企业认证", ((TitleView) upload.findViewById(R.id.uploadTitleView)).titleTV.getText().toString());
        upload.findViewById(R.id.uploadSubmitBtn).performClick();
        // Submitting with no file chosen only shows a toast and sends nothing.
        assertEquals("请选择要上传的文件", ShadowToast.getTextOfLatestToast());
        chooseLicence(upload);
        upload.findViewById(R.id.uploadSubmitBtn).performClick();
        assertTrue(until(upload::isFinishing, 5000));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        shadowOf(auth).receiveResult(forUpload.intent, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
        // Relaying the upload's result finishes the authentication screen as well.
        assertTrue(auth.isFinishing());
        // The posted body combines the form's address, the picked city as cityCode and the chosen
        // file's name.
        JsonObject posted = server.last("user/entAuthentication").body;
        assertEquals("1200", posted.get("entId").getAsString());
        assertEquals("杭州市西湖区示例路16号", posted.get("address").getAsString());
        assertEquals("上海", posted.get("cityCode").getAsString());
        assertEquals("licence.png", posted.get("file").getAsString());

        // signed in again, the enterprise is in review
        signIn("13900002320", "1200");
        Activity inReview = openUserCenter(startToMain().get());
        Button authBtn = (Button) inReview.findViewById(R.id.authBtn);
        assertEquals("实名认证中", authBtn.getText().toString());
        assertFalse(authBtn.isEnabled());
        assertTrue(visibleTexts(inReview).containsAll(List.of("上海", "杭州市西湖区示例路16号")));
    }

    @Test
    public void mineInfoChangesTheNameAndLogsOut() throws Exception {
        signIn("13900002341", "1001");
        MainActivity main = startToMain().get();
        Activity info = openMineInfo(main);
        assertTrue(visibleTexts(info).containsAll(List.of("13900002341", "行政部")));
        // The save action is the first child of the title bar's right view.
        View save = ((TitleView) info.findViewById(R.id.mine_info_title)).rightView.getChildAt(0);
        assertEquals("保存", ((TextView) save).getText().toString());
        // Kept so the test can show later that a blank name sends no update: assertSame compares
        // against this same recorded request object.
        BackendServer.Req before = server.last("user/updateCmpUser");
        // Two spaces count as no name.
        type(info, R.id.name_mine_tv, "  ");
        save.performClick();
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
        // Gives any request time to be recorded before the comparison.
        idle(300);
        assertSame(before, server.last("user/updateCmpUser"));

        type(info, R.id.name_mine_tv, "郑十一");
        save.performClick();
        assertTrue(until(info::isFinishing, 5000));
        assertEquals("更新信息成功", ShadowToast.getTextOfLatestToast());
        // The new name is also written into the stored login info, and a new MainActivity's side
        // menu shows it.
        assertEquals("郑十一", SharePreferenceHelper.GetLoginUserInfo(info).getUserInfo().getRealName());
        MainActivity again = startToMain().get();
        again.findViewById(R.id.main_menu_btn).performClick();
        assertTrue(until(() -> "郑十一".equals(text(again, R.id.userNameTV)), 5000));
        // Closes the side menu through its background before the Mine tab is used again.
        again.findViewById(R.id.main_sliding_bg).performClick();

        Activity logout = openMineInfo(again);
        assertEquals("郑十一", text(logout, R.id.name_mine_tv));
        logout.findViewById(R.id.logout_btn).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出登录?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent login = opened(LoginActivity.class);
        // Only the two task flags are masked in, so any other flag on the intent does not affect
        // the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                login.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // Confirming logout clears the stored login info.
        assertNull(SharePreferenceHelper.GetLoginUserInfo(logout));
    }

    @Test
    public void realNameAuthenticationBeforeACar() throws Exception {
        signIn("13900002330", "1001");
        MainActivity main = startToMain().get();
        main.findViewById(R.id.main_mine_rb).performClick();
        idle(300);
        main.findViewById(R.id.rl_mycar_mine).performClick();
        Activity cars = follow(opened(PersonalCarActivity.class));
        cars.findViewById(R.id.add_personal_car).performClick();
        // Without real-name authentication, adding a car raises the prompt, and its confirm button
        // leads to AuthRealNameActivity.
        goAuthenticate();
        Intent toAuth = opened(AuthRealNameActivity.class);
        // The source extra names the screen that asked, here the add-car screen.
        assertEquals(AuthNameSourceEnum.ADDPERSONALCAR.getSource(), toAuth.getStringExtra("source"));
        Activity auth = follow(toAuth);
        assertEquals("13900002330", text(auth, R.id.auth_name_phone_tv));

        // the checks before asking: a name, a number, a number of an ID card
        View commit = auth.findViewById(R.id.auth_name_commit_btn);
        BackendServer.Req before = server.last("user/userAuth");
        commit.performClick();
        assertEquals("请输入本人的真实姓名", ShadowToast.getTextOfLatestToast());
        type(auth, R.id.auth_name_name_et, "冯十二");
        commit.performClick();
        assertEquals("请输入姓名对应的身份证号码", ShadowToast.getTextOfLatestToast());
        // A 14-digit number fails the local ID check, before any request is sent.
        type(auth, R.id.auth_name_number_et, "11010119900307");
        commit.performClick();
        assertEquals("不是有效的身份证号", ShadowToast.getTextOfLatestToast());
        idle(300);
        assertSame(before, server.last("user/userAuth"));

        // a number whose check digit is wrong fails on the server
        type(auth, R.id.auth_name_number_et, "110101199003071234");
        commit.performClick();
        assertTrue(until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5000));
        assertEquals("姓名与身份证号不匹配", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // A refusal from the server leaves the form open for another try.
        assertFalse(auth.isFinishing());

        type(auth, R.id.auth_name_number_et, "110101199003071233");
        commit.performClick();
        assertTrue(until(auth::isFinishing, 5000));
        // After success the add-car screen opens, so the user continues where they started.
        opened(AddPersonalCarActivity.class);

        // authenticated now, the home tile goes straight to ordering
        main.findViewById(R.id.main_index_rb).performClick();
        idle(300);
        // Now that the user is authenticated, the home tile opens CallCarActivity with the FOREIGN
        // car type and no prompt.
        main.findViewById(R.id.self_call_car_layout).performClick();
        assertEquals(InnerCarModelEnum.FOREIGN.getName(), opened(CallCarActivity.class).getStringExtra("carType"));
    }

    @Test
    public void homeTileAsksForRealNameFirst() throws Exception {
        signIn("13900002331", "1001");
        MainActivity main = startToMain().get();
        // Waits for the balance so that the main screen has loaded before the tile is tapped. The
        // result of until is not asserted.
        until(() -> text(main, R.id.userBalanceTV).length() > 0, 5000);
        main.findViewById(R.id.self_call_car_layout).performClick();
        goAuthenticate();
        Intent toAuth = opened(AuthRealNameActivity.class);
        // Here the source extra names the home tile's car ordering.
        assertEquals(AuthNameSourceEnum.ZHUANCAR.getSource(), toAuth.getStringExtra("source"));
        Activity auth = follow(toAuth);
        type(auth, R.id.auth_name_name_et, "褚十三");
        type(auth, R.id.auth_name_number_et, "110101199003071233");
        auth.findViewById(R.id.auth_name_commit_btn).performClick();
        assertTrue(until(auth::isFinishing, 5000));
        assertEquals(InnerCarModelEnum.FOREIGN.getName(), opened(CallCarActivity.class).getStringExtra("carType"));
    }

    // ---- the user's part

    private static Activity openUserCenter(MainActivity main) throws Exception {
        // Opens the side menu, taps its center entry, then closes the menu through its background
        // before following the started UserCenterActivity.
        main.findViewById(R.id.main_menu_btn).performClick();
        main.findViewById(R.id.sliding_customer_mycenter).performClick();
        main.findViewById(R.id.main_sliding_bg).performClick();
        return follow(opened(UserCenterActivity.class));
    }

    private static Activity openMineInfo(MainActivity main) throws Exception {
        main.findViewById(R.id.main_mine_rb).performClick();
        // Lets the Mine tab show before its head image is tapped.
        idle(300);
        main.findViewById(R.id.iv_head).performClick();
        return follow(opened(MineInfoActivity.class));
    }

    /** The real-name prompt's 去认证. */
    private static void goAuthenticate() throws Exception {
        // The prompt is recognised by its jinggai_tishi2 view, so another dialog that happens to
        // be showing does not match.
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.jinggai_tishi2) != null, 5000));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("完成实名认证", ((TextView) prompt.findViewById(R.id.jinggai_tishi2)).getText().toString());
        prompt.findViewById(R.id.config_btn).performClick();
    }

    /** The licence picked from the gallery of the upload screen's photo choice. */
    private static void chooseLicence(Activity upload) throws Exception {
        upload.findViewById(R.id.uploadFileTV).performClick();
        // The upload screen's photo choice is a popup window; its user_xiangce entry starts the
        // gallery for a result.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.user_xiangce).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(upload).getNextStartedActivityForResult();
        // Writes a four-byte file into the cache directory so the returned URI points to a real
        // file named licence.png.
        File licence = new File(upload.getCacheDir(), "licence.png");
        try (FileOutputStream out = new FileOutputStream(licence)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // Hands the file URI back as the gallery's RESULT_OK data.
        shadowOf(upload).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(licence)));
        // The screen shows the file's name, which is also the file value the server later
        // receives.
        assertEquals("licence.png", text(upload, R.id.uploadFileTV));
    }

    /** Waits for the city list, then taps the city's row. */
    private static void pickCity(Activity picker, String city) throws Exception {
        ListView list = (ListView) picker.findViewById(R.id.cityListView);
        // Waits for the adapter to hold the city. If it never appears, the row below is -1.
        until(() -> cityRow(list, city) >= 0, 5000);
        int row = cityRow(list, city);
        // performItemClick needs a view, so the adapter builds one for the row; the row is passed
        // as both position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    private static int cityRow(ListView list, String city) {
        ListAdapter adapter = list.getAdapter();
        // A null adapter, meaning a list not filled yet, gives -1 just like a city that is not
        // listed.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Items are matched by their string form.
            if (city.equals(String.valueOf(adapter.getItem(i)))) {
                return i;
            }
        }
        return -1;
    }

    private static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        // Returns null when the field has no error.
        return error == null ? null : error.toString();
    }
}
