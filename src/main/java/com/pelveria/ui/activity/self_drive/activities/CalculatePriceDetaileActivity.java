/*
 * Opens a web page with the pricing rules for a car type, built from CALCULAE_PRICE_DETAILE with
 * carType and the logged-in user's entId appended. A URL-encoded city is appended as well when the
 * city extra is present.
 */
package com.pelveria.ui.activity.self_drive.activities;

import android.os.Bundle;
import android.webkit.WebView;

import cmp.com.common.views.TitleView;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.constant.CommonVariables;
import com.pelveria.helper.SharePreferenceHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CalculatePriceDetaileActivity extends BaseActivity {
    @ViewInject(R.id.calculate_price_detaile_titleView)
    TitleView titleView;

    @ViewInject(R.id.calculate_price_detaile_webView)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculate_price_detaile);
        ViewUtils.inject(this);
        String carType = getIntent().getStringExtra("carType");
        // Only a null city takes this branch; an empty string goes to the else branch and appends
        // an empty &city= value.
        if(getIntent().getStringExtra("city") == null ){
            webView.loadUrl(CommonVariables.CreateApi(CommonVariables.WebUrl.CALCULAE_PRICE_DETAILE + carType + "&entId=" + SharePreferenceHelper.GetLoginUserInfo(this).getUserInfo().getEntId()));
        }else {
            String city;
            try {
                // UTF-8 form encoding turns spaces into '+' and non-ASCII characters into %XX
                // bytes; for example, "a b" becomes "a+b". If encoding fails, the raw city is used
                // instead.
                city = URLEncoder.encode(getIntent().getStringExtra("city"),"utf-8");
            }catch (UnsupportedEncodingException e){
                e.printStackTrace();
                city = getIntent().getStringExtra("city");
            }
            webView.loadUrl(CommonVariables.CreateApi(CommonVariables.WebUrl.CALCULAE_PRICE_DETAILE + carType + "&entId=" + SharePreferenceHelper.GetLoginUserInfo(this).getUserInfo().getEntId()+ "&city=" + city));
        }
    }
}
