package com.pelveria.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.pelveria.R;
import com.pelveria.constant.CommonVariables;
import com.pelveria.ui.activity.AddPersonalCarActivity;
import com.pelveria.ui.activity.MainActivity;
import com.pelveria.ui.activity.MineInfoActivity;
import com.pelveria.ui.activity.PersonalCarActivity;
import com.pelveria.ui.activity.ProtocolActivity;
import com.pelveria.ui.activity.login.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;

/** The agreements and the about page in ProtocolActivity, one page for each protocolType, from the screens that open them. */
public class HelpJobTest extends AccountHost {

    @Test
    public void protocolPagesOfEachType() throws Exception {
        signIn("13900002350", "1001");
        MainActivity main = startToMain().get();
        main.findViewById(R.id.main_mine_rb).performClick();
        idle(300);
        main.findViewById(R.id.iv_head).performClick();
        Activity info = follow(opened(MineInfoActivity.class));
        // an enterprise whose contract is signed ("2") is shown the agreement's tip page
        info.findViewById(R.id.agreement_btn).performClick();
        protocol("1", CommonVariables.WebUrl.USER_PROTOCOL_TIP_HTML, "用户协议提示");
        info.findViewById(R.id.about_btn).performClick();
        protocol("3", CommonVariables.WebUrl.ABOUT_HTML, "关于我们");

        main.findViewById(R.id.rl_mycar_mine).performClick();
        Activity cars = follow(opened(PersonalCarActivity.class));
        cars.findViewById(R.id.add_personal_car).performClick();
        Activity addCar = follow(opened(AddPersonalCarActivity.class));
        addCar.findViewById(R.id.serviceProvisionBtn1).performClick();
        protocol("5", CommonVariables.WebUrl.SCGY_HTML, "私车公用协议");
        addCar.findViewById(R.id.serviceProvisionBtn2).performClick();
        protocol("4", CommonVariables.WebUrl.QRH_HTML, "确认函");

        // signed out, the sign-in screen's agreement
        info.findViewById(R.id.logout_btn).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity login = follow(opened(LoginActivity.class));
        login.findViewById(R.id.protocolTV).performClick();
        protocol("2", CommonVariables.WebUrl.USER_PROTOCOL_HTML, "用户协议");
    }

    /** The protocol screen the app opened: its type, the page it loads and the page the stand-in serves there. */
    private static void protocol(String type, String path, String title) throws Exception {
        Intent intent = opened(ProtocolActivity.class);
        assertEquals(type, intent.getStringExtra("protocolType"));
        String url = loaded(follow(intent), R.id.protocolWeb);
        assertEquals(CommonVariables.CreateApi(path), url);
        assertEquals(title, page(url));
    }
}
