/*
 * Collects a car purchase request and submits it with the business number through
 * SelfCallCarService.checkFinancialService. The price range is picked from a bottom popup, while
 * brand, model and plate city are typed in. onCreate reads an optional prefilled bean and bizNo
 * from the intent, fills the form, and builds the picker; the picker's listener writes the chosen
 * range into the price field. The commit click checks the four fields in a fixed order, then
 * builds an ApplyEntity and hands it, with a CommitApplyEntity callback built on this activity, to
 * the service.
 */
package com.pelveria.ui.activity.car_financial.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cmp.com.common.helper.StringUtil;
import cmp.com.common.helper.ToastHelper;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.service.SelfCallCarService;
import com.pelveria.ui.activity.car_financial.entity.ApplyEntity;
import com.pelveria.ui.activity.car_financial.entity.CommitApplyEntity;
import com.pelveria.ui.activity.car_financial.entity.SearchCommitStateResult;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

/**
 * desc   : 购车需求页
 */
public class BuyCarNeedActivity extends BaseActivity {

    /**
     * These views stay null until ViewUtils.inject runs in onCreate. The price view is a TextView
     * because its text comes from the picker listener or the prefilled bean.
     */
    @ViewInject(R.id.buy_car_need_number)
    EditText buyCarNeedNumber;              //汽车型号
    @ViewInject(R.id.buy_car_need_type)
    EditText buyCarNeedType;                //汽车品牌
    @ViewInject(R.id.buy_car_need_price)
    TextView buyCarNeedPrice;               //汽车价格区间
    @ViewInject(R.id.buy_car_need_city)
    EditText buyCarNeedCity;                //汽车上牌所在城市

    /**
     * Built once in onCreate over priceData, so every index the popup reports back maps into that
     * list.
     */
    private OptionsPopupWindow pwOptionsPrice;
    private ArrayList<String> priceData = new ArrayList<>();

    private SearchCommitStateResult.ResultBean resultBean;
    /**
     * The "" default is replaced by the intent extra in onCreate; getStringExtra returns null when
     * the extra is missing, and that value is passed to setBizNo as is.
     */
    private String bizNo = "";                //业务编号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_car_need);

        // Must run after setContentView and before any bound view is touched below.
        ViewUtils.inject(this);
        //获取传递过来的数据信息
        resultBean = (SearchCommitStateResult.ResultBean) getIntent().getSerializableExtra("buyCarNeedInfo");
        // The bean under key buyCarNeedInfo may be absent, in which case the form starts empty and
        // nothing is prefilled.
        bizNo = getIntent().getStringExtra("bizNo");

        //如果信息值不为空，则赋值表单
        if (resultBean != null) {
            buyCarNeedPrice.setText(resultBean.getCarPriceRange());
            buyCarNeedType.setText(resultBean.getCarBrand());
            buyCarNeedNumber.setText(resultBean.getCarModel());
            buyCarNeedCity.setText(resultBean.getCarPlateCity());
        }

        //初始化表单信息
        priceData.add("3万-10万");
        priceData.add("10万-20万");
        priceData.add("20万-30万");
        priceData.add("30万-40万");
        priceData.add("40万-50万");
        priceData.add("50万以上");

        // The picker shows priceData in insertion order, so index 0 is the first range added above
        // and index 5 the last.
        pwOptionsPrice = new OptionsPopupWindow(this);
        pwOptionsPrice.setPicker(priceData);
        pwOptionsPrice.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {

                // options1 is the selected row in this single-column picker; choosing the second
                // row gives 1 and writes priceData.get(1). The other two indexes are not used.
                buyCarNeedPrice.setText(priceData.get(options1));

            }
        });
    }


    /**
     * desc 汽车价格区间
     */
    @OnClick(R.id.buy_car_need_price)
    private void chooseBuyCarPriceRankClick(View v) {
        // Anchored to the bottom of the page's root layout with zero offsets.
        pwOptionsPrice.showAtLocation((View) findViewById(R.id.activity_buy_car_need_layout), Gravity.BOTTOM
                , 0, 0);
    }

    /**
     * desc 提交申请
     */
    @OnClick(R.id.buy_car_need_commit)
    private void buyCarNeedCommitClick(View v) {

        // Checks run in the order price, brand, model, city; the first empty field shows its toast
        // and returns, so one tap shows at most one message and submits nothing.
        String buyCarNeedPriceStr = buyCarNeedPrice.getText().toString();

        if (StringUtil.isNullOrEmpty(buyCarNeedPriceStr)) {
            ToastHelper.showToast(this, "请选择汽车价格区间");
            return;
        }

        String buyCarNeedTypeStr = buyCarNeedType.getText().toString();
        if (StringUtil.isNullOrEmpty(buyCarNeedTypeStr)) {
            ToastHelper.showToast(this, "请填写想购买的汽车品牌");
            return;
        }

        String buyCarNeedNumberStr = buyCarNeedNumber.getText().toString();
        if (StringUtil.isNullOrEmpty(buyCarNeedNumberStr)) {
            ToastHelper.showToast(this, "请填写想购买的汽车型号");
            return;
        }

        String buyCarNeedCityStr = buyCarNeedCity.getText().toString();
        if (StringUtil.isNullOrEmpty(buyCarNeedCityStr)) {
            ToastHelper.showToast(this, "请填写您的汽车上牌所在城市");
            return;
        }

        //保存用户信息并提交
        ApplyEntity applyEntity = new ApplyEntity();
        // Each value goes into the entity exactly as read from its field, together with bizNo.
        applyEntity.setCarPriceRange(buyCarNeedPriceStr);
        applyEntity.setCarBrand(buyCarNeedTypeStr);
        applyEntity.setCarModel(buyCarNeedNumberStr);
        applyEntity.setCarPlateCity(buyCarNeedCityStr);
        applyEntity.setBizNo(bizNo);
        // Sending the request and handling its result are left to the service and the
        // CommitApplyEntity callback; this method neither waits nor navigates.
        SelfCallCarService.checkFinancialService(applyEntity, new CommitApplyEntity(this));

    }
}
