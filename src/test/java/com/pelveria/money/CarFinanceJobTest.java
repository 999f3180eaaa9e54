/*
 * Drives the car-finance screens under Robolectric as a user would and checks both what they show
 * and what they post, reading the backend's most recent request for a path through server.last.
 * The user's side and the device's side are faked separately: the user clicks views and turns
 * pickers through choose, while fake contacts and media providers, a last known location, a
 * geocoder answer and answered activity-for-result intents stand in for the phone. In the full
 * application test each step screen is opened from the steps screen, and returned hands its result
 * back between a pause and a resume. The order matters: sign in first, register the contacts
 * provider before the contacts step, and mount storage and register the media provider before the
 * camera is used.
 */
package com.pelveria.money;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.services.geocoder.GeocodeSearch;
import com.bigkoo.pickerview.lib.PickerPanel;
import com.pelveria.AppHost;
import com.pelveria.R;
import cmp.com.common.helper.SignUtils;

import com.pelveria.constant.CommonVariables;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.ui.activity.ChoosePhoneActivity;
import com.pelveria.ui.activity.ManageFinanceActivity;
import com.pelveria.ui.activity.RechargeActivity;
import com.pelveria.ui.activity.MainActivity;
import com.pelveria.ui.activity.car_financial.activities.AccountDetaileActivity;
import com.pelveria.ui.activity.car_financial.activities.ApplyCreditActivity;
import com.pelveria.ui.activity.car_financial.activities.ApplySuccessHineActivity;
import com.pelveria.ui.activity.car_financial.activities.BindBankCardActivity;
import com.pelveria.ui.activity.car_financial.activities.BuyCarNeedActivity;
import com.pelveria.ui.activity.car_financial.activities.ChooseNewCarActivity;
import com.pelveria.ui.activity.car_financial.activities.ContactsInfoActivity;
import com.pelveria.ui.activity.car_financial.activities.CreditUseRecordActivity;
import com.pelveria.ui.activity.car_financial.activities.CutBankCardActivity;
import com.pelveria.ui.activity.car_financial.activities.DataUploadActivity;
import com.pelveria.ui.activity.car_financial.activities.IdentityInfoActivity;
import com.pelveria.ui.activity.car_financial.activities.MineAccountActivity;
import com.pelveria.ui.activity.car_financial.activities.MineCreditActivity;
import com.pelveria.ui.activity.car_financial.activities.ProductPresentationActivity;
import com.pelveria.ui.activity.car_financial.activities.PromptHintActivity;
import com.pelveria.ui.activity.car_financial.activities.WorkIncomeActivity;

import org.junit.Test;

import backend.BackendServer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The car-finance application from the Mine tab: five steps in order, each posted, then the commit. */
public class CarFinanceJobTest extends AppHost {

    /**
     * Fills one application from start to commit. After each step the latest car/addCarApply post
     * is read through body, and the steps screen's completeness label rises through 30, 50, 70 and
     * 100 percent.
     */
    @Test
    public void applyForCarFinance() throws Exception {
        signIn("13900002109", "1101");
        // Set before the steps screen opens, so the identity step already has a last known
        // location and a geocoded city when it asks for them.
        deviceIn("上海市", 31.230416, 121.473701);
        // Registered under the real contacts authority, so the picks in step 3 are answered from
        // Contacts rather than an empty address book.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // The controller is kept, not just the activity, so that returned can pause and resume the
        // steps screen around each result. The launching intent comes from fromPromptToSteps and
        // carries num 0.
        ActivityController<ApplyCreditActivity> steps = Robolectric.buildActivity(ApplyCreditActivity.class, fromPromptToSteps()).setup();
        Activity apply = steps.get();

        // step 1: identity, with the device's city and the province picker
        assertEquals("身份信息", text(apply, R.id.identity_info_layout_text));
        // opened gives back the intent this click started for the named screen, and follow brings
        // that screen up so it can be filled.
        apply.findViewById(R.id.identity_info_layout).performClick();
        Intent toIdentity = opened(IdentityInfoActivity.class);
        Activity identity = follow(toIdentity);
        // The name is already on the form when the screen opens, so only the ID number and the
        // address are typed.
        assertEquals("周九", ((EditText) identity.findViewById(R.id.identity_info_name)).getText().toString());
        ((EditText) identity.findViewById(R.id.identity_info_card_number)).setText("11010519491231002X");
        ((EditText) identity.findViewById(R.id.identity_info_address)).setText("上海市静安区示例路29号");
        // Both pickers are opened only after the screen's dialog has closed, because choose works
        // on whatever popup window is the latest one.
        assertTrue(until(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
        identity.findViewById(R.id.identity_info_home_city).performClick();
        // The first two columns are turned to entry 0 and the third to entry 1. The returned text
        // joins the visible columns' values with commas, and it must match the posted liveCity
        // exactly.
        String city = choose(0, 0, 1);
        identity.findViewById(R.id.identity_info_live_type).performClick();
        choose(1);
        identity.findViewById(R.id.identity_info_commit_apply).performClick();
        // Waits for the identity screen to finish, then delivers its result to the steps screen,
        // which then shows the new completeness.
        returned(steps, toIdentity, identity);
        assertEquals("上海", body("applyLocation"));
        assertEquals(city, body("liveCity"));
        assertEquals("租房", body("liveType"));
        assertEquals("资料完整度30%", text(apply, R.id.apply_full_limit));
        // The first post has no bizNo. From step 2 on one is present, and body("bizNo") can read
        // it.
        assertFalse(server.last("car/addCarApply").body.has("bizNo"));

        // step 2: work and income
        apply.findViewById(R.id.work_income_layout).performClick();
        Intent toWork = opened(WorkIncomeActivity.class);
        Activity work = follow(toWork);
        // The company name is also filled in before any typing, like the identity name.
        assertEquals("示例钱包有限公司", text(work, R.id.work_incom_company_name));
        assertTrue(until(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
        work.findViewById(R.id.work_incom_work_type_layout).performClick();
        // The ninth industry entry, which the post must carry as engageIndustry.
        choose(8);
        work.findViewById(R.id.work_incom_company_address_layout).performClick();
        choose(0);
        ((EditText) work.findViewById(R.id.work_incom_company_address_detaile)).setText("示例路21号");
        ((EditText) work.findViewById(R.id.work_incom_company_phone)).setText("021-21000000");
        work.findViewById(R.id.work_incom_time_layout).performClick();
        // Only the first column is given an entry, so every other column of the date picker stays
        // at entry 0. Together with the expected 2010-01-01, this puts month and day at their
        // first entries.
        choose(40);
        work.findViewById(R.id.work_incom_layout).performClick();
        choose(3);
        work.findViewById(R.id.work_incom_style_layout).performClick();
        choose(1);
        work.findViewById(R.id.work_incom_social_security_layout).performClick();
        choose(0);
        work.findViewById(R.id.work_income_commit).performClick();
        returned(steps, toWork, work);
        // Kept so the file upload and the final commit can be checked against the same application
        // number.
        String application = body("bizNo");
        assertTrue(application.startsWith("M"));
        assertEquals("2010-01-01", body("entryTime"));
        assertEquals("信息传输、软件和信息技术服务业", body("engageIndustry"));
        assertEquals("资料完整度50%", text(apply, R.id.apply_full_limit));

        // step 3: two contacts from the device's contacts; the first has two numbers to choose from
        apply.findViewById(R.id.contacts_info_layout).performClick();
        Intent toContacts = opened(ContactsInfoActivity.class);
        Activity contacts = follow(toContacts);
        contacts.findViewById(R.id.contacts_info_relation).performClick();
        choose(0);
        contacts.findViewById(R.id.contacts_name_iv).performClick();
        // Contact 1 has two numbers in Contacts, so answering the pick with it makes the app open
        // the phone chooser next.
        picked(contacts, 1);
        Intent toPhones = opened(ChoosePhoneActivity.class);
        Activity phones = follow(toPhones);
        ListView numbers = phones.findViewById(R.id.phoneList);
        assertEquals(2, numbers.getCount());
        // Row 1 is the second number, +86 138 2100 0002. The form is expected to show it as
        // 13821000002, without the prefix and the spaces.
        numbers.performItemClick(numbers.getChildAt(1), 1, 1);
        // The chooser was started by the contacts screen, not by the steps screen, so its result
        // goes straight back to the contacts screen.
        shadowOf(contacts).receiveResult(toPhones, shadowOf(phones).getResultCode(), shadowOf(phones).getResultIntent());
        contacts.findViewById(R.id.contacts_info_relation1).performClick();
        choose(1);
        contacts.findViewById(R.id.contacts_name_iv1).performClick();
        // Contact 2 has a single number, so no chooser opens and the form is filled directly.
        picked(contacts, 2);
        assertEquals(List.of("吴母", "13821000002", "郑同事", "13821000003"), List.of(text(contacts, R.id.contacts_info_relation_name),
                text(contacts, R.id.contacts_info_relation_phone), text(contacts, R.id.contacts_info_relation_name1),
                text(contacts, R.id.contacts_info_relation_phone1)));
        contacts.findViewById(R.id.activity_cl_commit_apply).performClick();
        returned(steps, toContacts, contacts);
        assertEquals("父母", body("firstContactRelation"));
        assertEquals("同事", body("secondContactRelation"));
        assertEquals("资料完整度70%", text(apply, R.id.apply_full_limit));
        // Even at 70 percent the commit button stays unclickable. It becomes clickable after the
        // car step, before any photo is uploaded.
        assertFalse(apply.findViewById(R.id.apply_credit_commit_btn).isClickable());

        // step 4: the car wanted
        apply.findViewById(R.id.buy_car_need_layout).performClick();
        Intent toCar = opened(BuyCarNeedActivity.class);
        Activity car = follow(toCar);
        car.findViewById(R.id.buy_car_need_price).performClick();
        choose(1);
        ((EditText) car.findViewById(R.id.buy_car_need_type)).setText("示例汽车");
        ((EditText) car.findViewById(R.id.buy_car_need_number)).setText("S1 豪华版");
        ((EditText) car.findViewById(R.id.buy_car_need_city)).setText("上海");
        car.findViewById(R.id.buy_car_need_commit).performClick();
        returned(steps, toCar, car);
        assertEquals("10万-20万", body("carPriceRange"));
        assertTrue(apply.findViewById(R.id.apply_credit_commit_btn).isClickable());

        // step 5: three photos taken with the camera, sent together
        apply.findViewById(R.id.data_uploaad_layout).performClick();
        Intent toUpload = opened(DataUploadActivity.class);
        Activity upload = follow(toUpload);
        // The app needs mounted external storage to create the photo file and the media provider
        // to scan it. Both are set only here, just before the camera is used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        for (int button : new int[]{R.id.data_upload_work_info_choosePicImg, R.id.data_upload_money_info_choosePicImg,
                R.id.data_upload_personal_credit_choosePicImg}) {
            upload.findViewById(button).performClick();
            // Each upload button shows a popup, and its camera entry starts the capture intent
            // that photographed then answers.
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.user_camera).performClick();
            photographed(upload);
        }
        upload.findViewById(R.id.data_upload_commit_btn).performClick();
        returned(steps, toUpload, upload);
        // All three photos arrive in one car/addCarApplyFile post, tied to the bizNo from step 2.
        BackendServer.Req files = server.last("car/addCarApplyFile");
        assertEquals(application, files.body.get("bizNo").getAsString());
        // The name ends in .png because photographed writes PNG data to the path the app chose.
        assertTrue(files.body.get("file3").getAsString().endsWith(".png"));
        assertEquals("资料完整度100%", text(apply, R.id.apply_full_limit));

        // the commit: in review, and so the Mine tab's 我的信用 says
        apply.findViewById(R.id.apply_credit_commit_btn).performClick();
        // The commit opens the success screen, posts isApply 1 for the same application and
        // finishes the steps screen. A fresh main screen's 我的信用 then opens that success screen
        // rather than the prompt, showing the application is in review.
        opened(ApplySuccessHineActivity.class);
        assertEquals("1", body("isApply"));
        assertEquals(application, body("bizNo"));
        assertTrue(apply.isFinishing());
        MainActivity main = startToMain().get();
        main.findViewById(R.id.main_mine_rb).performClick();
        assertTrue(until(() -> main.findViewById(R.id.rl_mycredit_mine) != null, 5000));
        main.findViewById(R.id.rl_mycredit_mine).performClick();
        opened(ApplySuccessHineActivity.class);
    }

    /** The steps open in order only; each step checks its fields, and nothing is posted until they pass. */
    @Test
    public void stepOrderAndFieldChecks() throws Exception {
        signIn("13900002110", "1101");
        ActivityController<ApplyCreditActivity> steps = Robolectric.buildActivity(ApplyCreditActivity.class, fromPromptToSteps()).setup();
        Activity apply = steps.get();
        // Every step row other than identity is refused with the same toast while identity is
        // still unfilled, and no screen is started.
        for (int step : new int[]{R.id.work_income_layout, R.id.contacts_info_layout, R.id.buy_car_need_layout, R.id.data_uploaad_layout}) {
            apply.findViewById(step).performClick();
            assertEquals("请按顺序完善信息", ShadowToast.getTextOfLatestToast());
            assertNull(nextScreen(0));
        }
        assertFalse(apply.findViewById(R.id.apply_credit_commit_btn).isClickable());
        // The latest car/addCarApply request seen so far. The final assertSame proves that none of
        // the rejected commits below posted a new one.
        BackendServer.Req before = server.last("car/addCarApply");

        apply.findViewById(R.id.identity_info_layout).performClick();
        Activity identity = follow(opened(IdentityInfoActivity.class));
        assertTrue(until(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
        EditText name = identity.findViewById(R.id.identity_info_name);
        EditText idNumber = identity.findViewById(R.id.identity_info_card_number);
        View commit = identity.findViewById(R.id.identity_info_commit_apply);
        // Each row holds a name, an ID number and the expected toast. The checks fire in order:
        // empty name, empty ID, an ID of 17 characters, and then, with a valid 18-character ID
        // ending in X, the missing city.
        String[][] identityChecks = {{"", "", "请填写姓名"}, {"冯十", "", "请填写身份证号码"}, {"冯十", "11010519491231002", "请填写正确的身份证号码"},
                {"冯十", "11010519491231002X", "请选择居住城市"}};
        for (String[] check : identityChecks) {
            name.setText(check[0]);
            idNumber.setText(check[1]);
            commit.performClick();
            assertEquals(check[2], ShadowToast.getTextOfLatestToast());
        }
        // With the city chosen and an address given, the live type is the only field left, and its
        // own toast appears.
        identity.findViewById(R.id.identity_info_home_city).performClick();
        choose(0);
        ((EditText) identity.findViewById(R.id.identity_info_address)).setText("示例路30号");
        commit.performClick();
        assertEquals("请选择居住类型", ShadowToast.getTextOfLatestToast());

        // the later steps, each as the steps screen opens it for an application under way
        Activity work = follow(new Intent(apply, WorkIncomeActivity.class).putExtra("bizNo", "M0"));
        work.findViewById(R.id.work_income_commit).performClick();
        assertEquals("请选择从事行业", ShadowToast.getTextOfLatestToast());
        Activity contacts = follow(new Intent(apply, ContactsInfoActivity.class).putExtra("bizNo", "M0"));
        contacts.findViewById(R.id.contacts_info_relation).performClick();
        choose(0);
        ((EditText) contacts.findViewById(R.id.contacts_info_relation_name)).setText("冯父");
        ((EditText) contacts.findViewById(R.id.contacts_info_relation_phone)).setText("0212100");
        contacts.findViewById(R.id.activity_cl_commit_apply).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        Activity car = follow(new Intent(apply, BuyCarNeedActivity.class).putExtra("bizNo", "M0"));
        car.findViewById(R.id.buy_car_need_commit).performClick();
        assertEquals("请选择汽车价格区间", ShadowToast.getTextOfLatestToast());
        Activity upload = follow(new Intent(apply, DataUploadActivity.class).putExtra("bizNo", "M0"));
        upload.findViewById(R.id.data_upload_commit_btn).performClick();
        assertEquals("请上传工作证明", ShadowToast.getTextOfLatestToast());
        // Gives any post set off by the commits above time to reach the server before the no-post
        // check.
        idle(500);
        assertSame(before, server.last("car/addCarApply"));
    }

    /** A refused application: the reason, and 再次申请 starts a new one. */
    @Test
    public void refusedApplicationAppliesAgain() throws Exception {
        // This account's application was refused, so 我的信用 leads to the prompt screen showing the
        // refusal reason.
        signIn("13900002108", "1101");
        MainActivity main = startToMain().get();
        main.findViewById(R.id.main_mine_rb).performClick();
        assertTrue(until(() -> main.findViewById(R.id.rl_mycredit_mine) != null, 5000));
        main.findViewById(R.id.rl_mycredit_mine).performClick();
        Activity prompt = follow(opened(PromptHintActivity.class));
        assertTrue(visibleTexts(prompt).containsAll(List.of("审批未通过!", "拒绝原因:收入证明不清晰", "再次申请")));
        prompt.findViewById(R.id.again_apply_credit_btn).performClick();
        // 再次申请 starts the steps over with num 0, the same extra a new application gets.
        assertEquals(0, opened(ApplyCreditActivity.class).getIntExtra("num", -1));
    }

    /** An approved application: credit and expiry, the card, the car's repayment plan, the credit used. */
    @Test
    public void financeAccount() throws Exception {
        // This account holds an approved application, so 我的信用 opens the credit screen directly.
        signIn("13900002107", "1101");
        MainActivity main = startToMain().get();
        main.findViewById(R.id.main_mine_rb).performClick();
        assertTrue(until(() -> main.findViewById(R.id.rl_mycredit_mine) != null, 5000));
        main.findViewById(R.id.rl_mycredit_mine).performClick();
        Activity credit = follow(opened(MineCreditActivity.class));
        assertTrue(visibleTexts(credit).containsAll(List.of("150000", "有效期至2017-09-30", "已绑定")));

        credit.findViewById(R.id.mine_credit_mine_account_layout).performClick();
        Activity account = follow(opened(MineAccountActivity.class));
        assertTrue(visibleTexts(account).containsAll(List.of("示例汽车  S1 豪华版", "新车", "2016-09-01", "第1期", "已还款", "2016-10-01",
                "第2期", "逾期中")));
        ListView plan = account.findViewById(R.id.mine_account_listview);
        // Row 1 is the second period, the one shown as overdue. The expected detail figures agree
        // with each other: 3020.00 plus 180.00 makes 3200.00.
        plan.performItemClick(plan.getChildAt(1), 1, 1);
        Activity period = follow(opened(AccountDetaileActivity.class));
        assertTrue(visibleTexts(period).containsAll(List.of("第2期", "逾期中", "2016-11-01", "3200.00", "3020.00", "180.00",
                "4天", "12.80元")));

        credit.findViewById(R.id.mine_credit_credit_use_record_layout).performClick();
        Activity used = follow(opened(CreditUseRecordActivity.class));
        assertTrue(visibleTexts(used).containsAll(List.of("申请授信", "+150000", "购车首付", "-30000")));

        credit.findViewById(R.id.mine_credit_my_bank_cart_layout).performClick();
        Activity card = follow(opened(CutBankCardActivity.class));
        assertTrue(visibleTexts(card).containsAll(List.of("工商银行", "尾号2107 储蓄卡")));
        card.findViewById(R.id.bind_bank_card_cut).performClick();
        Activity bind = follow(opened(BindBankCardActivity.class));
        // The bound card number shows only its first three and last three digits, with ten
        // asterisks between them.
        assertEquals("622**********107", text(bind, R.id.bind_bank_card_number));
        assertEquals("立即解绑", text(bind, R.id.bind_bank_card_commit_apply));
    }

    /** The product page (the bundled cmp_financial.html): choosing a new car in the city kept, and applying. */
    @Test
    public void productPage() throws Exception {
        signIn("13900002107", "1101");
        startToMain();
        // The city is saved before the product page is launched. The choose-new-car URL ends with
        // 上海 percent-encoded as UTF-8.
        SharePreferenceHelper.saveCity(RuntimeEnvironment.getApplication(), "上海");
        Activity product = launch(ProductPresentationActivity.class, new Intent());
        assertEquals("file:///android_asset/cmp_financial.html",
                shadowOf((WebView) product.findViewById(R.id.product_introduce_webview)).getLastLoadedUrl());
        product.findViewById(R.id.choose_new_car).performClick();
        Activity choose = follow(opened(ChooseNewCarActivity.class));
        assertEquals(CommonVariables.WebUrl.CHOOSE_NEW_CAR_URL + "%E4%B8%8A%E6%B5%B7",
                shadowOf((WebView) choose.findViewById(R.id.choose_new_car_webview)).getLastLoadedUrl());
        product.findViewById(R.id.apply_credit).performClick();
        Intent toCredit = opened(MineCreditActivity.class);
        // The apply button passes the credit amount to the credit screen as an extra, and the
        // screen shows the card as bound.
        assertEquals("150000", toCredit.getStringExtra("creditAmount"));
        assertEquals("已绑定", text(follow(toCredit), R.id.mine_credit_mine_card_state));
    }

    /** The home tiles 车金融 / 车生活: the finance host's page with the phone, the page and a sign; its 充值 button. */
    @Test
    public void financePage() throws Exception {
        // Both finance tiles load the same finance URL with the phone number. Only forWardPage
        // differs, eshenghuo for 车生活 and index for 车金融.
        signIn("13900002101", "1101");
        MainActivity main = startToMain().get();
        main.findViewById(R.id.manage_finance_LINE).performClick();
        Activity life = follow(opened(ManageFinanceActivity.class));
        assertTrue(loadedUrl(life).startsWith(CommonVariables.WebUrl.FINANCE_URL + "phone=13900002101&forWardPage=eshenghuo&sign="));
        main.findViewById(R.id.manage_finance_layout).performClick();
        Activity finance = follow(opened(ManageFinanceActivity.class));
        String url = loadedUrl(finance);
        assertTrue(url.startsWith(CommonVariables.WebUrl.FINANCE_URL + "phone=13900002101&forWardPage=index&sign="));
        List<String> signs = new ArrayList<>();
        // The sign covers the date truncated to the hour, so it is recomputed for now and for one
        // minute earlier. For example, a page loaded at 10:59:59.9 and checked at 11:00:00.1
        // matches only the sign made from the earlier time, "…10".
        for (long at : new long[]{System.currentTimeMillis() - 60000, System.currentTimeMillis()}) {
            Map<String, String> signed = new HashMap<>(Map.of("phone", "13900002101", "forWardPage", "index"));
            signed.put("date", new SimpleDateFormat("yyyy-MM-dd HH").format(new Date(at)));
            signs.add(SignUtils.getSign(signed));
        }
        // The 6 skips the six characters of "&sign=", leaving just the sign value.
        assertTrue(signs.contains(url.substring(url.indexOf("&sign=") + 6)));

        // The page's script bridge is registered under the name demo. Calling its clickOnAndroid,
        // as the page's 充值 button would, must open the recharge screen.
        Object bridge = shadowOf((WebView) finance.findViewById(R.id.adWebView)).getJavascriptInterface("demo");
        Method clickOnAndroid = bridge.getClass().getMethod("clickOnAndroid");
        // Lets the reflective call through even when the bridge's class is not public.
        clickOnAndroid.setAccessible(true);
        clickOnAndroid.invoke(bridge);
        opened(RechargeActivity.class);
    }

    /**
     * Both finance screens load into the view with id adWebView, so one helper reads the URL for
     * either.
     */
    private static String loadedUrl(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.adWebView)).getLastLoadedUrl();
    }

    // ---- the user's part and the device's

    /** Mine tab → 我的信用 → PromptHint (no application) → 重新申请 → the steps. */
    private static Intent fromPromptToSteps() throws Exception {
        // A user with no application yet sees the prompt screen from 我的信用. Its button opens the
        // steps, and the intent is returned unstarted so the test can build the steps screen with
        // a controller.
        MainActivity main = startToMain().get();
        main.findViewById(R.id.main_mine_rb).performClick();
        assertTrue(until(() -> main.findViewById(R.id.rl_mycredit_mine) != null, 5000));
        main.findViewById(R.id.rl_mycredit_mine).performClick();
        Activity prompt = follow(opened(PromptHintActivity.class));
        prompt.findViewById(R.id.again_apply_credit_btn).performClick();
        Intent steps = opened(ApplyCreditActivity.class);
        assertEquals(0, steps.getIntExtra("num", -1));
        return steps;
    }

    /** The step finished with its result, which goes back to the steps screen. */
    private static void returned(ActivityController<ApplyCreditActivity> steps, Intent request, Activity step) throws Exception {
        // Waits until the step has called finish. The result is read after that point.
        assertTrue(until(step::isFinishing, 5000));
        // The result is delivered while the steps screen is paused and is followed by a resume.
        // This mirrors the platform, which hands a result to a paused screen just before it comes
        // back.
        steps.pause();
        shadowOf(steps.get()).receiveResult(request, shadowOf(step).getResultCode(), shadowOf(step).getResultIntent());
        steps.resume();
    }

    /** The device's contacts app answers the pick with the given contact. */
    private static void picked(Activity screen, int contact) {
        // Takes the pick the screen started for a result. It must be ACTION_PICK before it is
        // answered.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The answer is the contacts content URI with the contact's id appended. Contacts returns
        // that last segment as the _ID.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(contact))));
    }

    /** The device's camera writes a photo where the app asked and answers OK. */
    private static void photographed(Activity screen) throws Exception {
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The camera intent must name a file URI in EXTRA_OUTPUT, since its path is written to
        // directly.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // An 8×8 bitmap is enough to give the upload a real PNG file.
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answered with no data intent, because the photo is found at the output the app asked
        // for, not in the result.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
    }

    /** The device's media store: a file handed to the camera is scanned (the platform does it for an app of SDK 23). */
    public static class Media extends QueryProvider {
        /**
         * Answers a call by returning the argument's path as a file URI under EXTRA_STREAM. Any
         * method name is accepted.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        /**
         * Queries on the media store find nothing.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }
    }

    /** The device's contacts: 1 吴母 with two numbers, 2 郑同事 with one. */
    public static class Contacts extends QueryProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A path starting with contacts is the lookup of the picked contact. It returns one
            // row with the requested id and a has-number flag of "1".
            if (uri.getPathSegments().get(0).equals("contacts")) {
                MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                cursor.addRow(new Object[]{uri.getLastPathSegment(), "1"});
                return cursor;
            }
            // Any other query is taken as the phone-number lookup, with number, name and type
            // columns.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.TYPE});
            // The selection ending in "= 1" is the query for contact 1, which gets two numbers.
            // Any other contact id gets 郑同事's single number.
            if (selection.endsWith("= 1")) {
                cursor.addRow(new Object[]{"138 2100 0001", "吴母", "2"});
                cursor.addRow(new Object[]{"+86 138 2100 0002", "吴母", "1"});
            } else {
                cursor.addRow(new Object[]{"138 2100 0003", "郑同事", "2"});
            }
            return cursor;
        }
    }

    /** In the picker showing, each column turned as a user turns it to the given entry (the others' first), then 确定; the texts turned to. */
    private static String choose(int... entries) throws Exception {
        // The latest popup window is assumed to be the picker that was just opened, with a
        // PickerPanel as its content.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        PickerPanel panel = (PickerPanel) popup.getContentView();
        // setValueInternal with notify true fires the column's change listener, as a turn by hand
        // does. NumberPicker.setValue does not fire it, and dependent columns would not refill.
        Method turn = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        turn.setAccessible(true);
        StringBuilder chosen = new StringBuilder();
        // Entries are matched to column indexes, not to visible columns. Hidden columns and
        // columns without displayed values are skipped along with their entry. Missing entries
        // default to 0, and extra entries are ignored. For example, choose(0, 0, 1) on three
        // visible columns turns them to 0, 0 and 1 and returns the three texts as "a,b,c".
        for (int i = 0; i < panel.columns.length; i++) {
            NumberPicker column = panel.columns[i];
            if (column.getDisplayedValues() != null && column.getVisibility() == View.VISIBLE) {
                int entry = i < entries.length ? entries[i] : 0;
                turn.invoke(column, entry, true);
                // Values are read after each turn, so a column refilled by an earlier one reports
                // its new text.
                chosen.append(chosen.length() > 0 ? "," : "").append(column.getDisplayedValues()[entry]);
            }
        }
        // Only 确定 makes the screen take the values. Until then the turned columns are just shown.
        panel.confirmView.performClick();
        return chosen.toString();
    }


    private static void deviceIn(String city, double lat, double lng) {
        Context app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted, so the app can read the last known GPS location
        // set below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        Address address = new Address(Locale.CHINA);
        address.setLocality(city);
        address.setLatitude(lat);
        address.setLongitude(lng);
        // The geocoder answers any reverse lookup with this one address, whose locality is the
        // given city.
        shadowOf(GeocodeSearch.getGeocoder(app)).setFromLocation(List.of(address));
    }

    /**
     * Reads a key from the latest car/addCarApply post as a string. An absent key makes get return
     * null, so check absence with has, as the identity step does.
     */
    private static String body(String key) {
        return server.last("car/addCarApply").body.get(key).getAsString();
    }

    /**
     * The view with this id must be a TextView. EditTexts qualify, which is how form fields are
     * read too.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
