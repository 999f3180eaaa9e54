/*
 * Shows the details of one self-service car order, passed in as a serialized
 * PCarOrderDetaileResult under the "orderDetail" extra. onCreate inflates the layout, binds the
 * annotated views and click handlers through xUtils ViewUtils, then calls setValues. setValues
 * fills the text and shows or hides rows based on the order status name and on whether the
 * discount or activity amounts count as non-zero. The detailResult field it stores is read by all
 * three click handlers. The price link builds name/value lists of positive fees for
 * BookPriceDetaileActivity, the call icon asks for confirmation before dialing the driver, and the
 * continue button forwards the order's coordinates to SelfPollingCarActivity.
 */
package com.pelveria.ui.activity.self_drive.activities;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cmp.com.common.helper.StringUtil;
import cmp.com.common.views.FontIconView;
import cmp.com.common.views.TitleView;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.PCarOrderDetaileResult;
import com.pelveria.enums.InnerCarModelEnum;
import com.pelveria.helper.PopWindowHelper;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.interfaces.IDialogCallBack;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

/**
 * 自助用车行程详情界面
 */
public class SelfRouteDetaileActivity extends BaseActivity {
    @ViewInject(R.id.route_detaile_title)
    TitleView orderDetailTitle;//标题
    @ViewInject(R.id.route_order_state)
    TextView orderState;//订单状态
    @ViewInject(R.id.driver_info_LL)
    RelativeLayout driverInfoLL;//司机信息
    @ViewInject(R.id.order_detaile_call)
    FontIconView CallDriverPhone;//拨打司机电话
    @ViewInject(R.id.route_driver_name)
    TextView driverName;//司机姓名
    @ViewInject(R.id.route_driver_phone)
    TextView driverPhone;//司机电话
    @ViewInject(R.id.route_driver_cartype)
    TextView driverCarType;//司机所开车牌

    @ViewInject(R.id.personal_car_LL)
    LinearLayout personalCarLayout;
    @ViewInject(R.id.route_order_car_type)
    TextView orderCarType;//车型
    @ViewInject(R.id.route_order_type)
    TextView orderStyle;//订单类型
    @ViewInject(R.id.route_user_car_time)
    TextView orderDate;//用车日期 时间
    @ViewInject(R.id.route_order_no)
    TextView orderOrderNo;//订单号
    @ViewInject(R.id.route_user_start_addr)
    TextView startAddr;//起始位置
    @ViewInject(R.id.route_user_end_addr)
    TextView endAddr;//终点
    @ViewInject(R.id.route_money_RL)
    LinearLayout routeMoneyRL;//费用layout
    @ViewInject(R.id.route_discount_money)
    TextView discountPrice;//折扣值
    @ViewInject(R.id.route_money)
    TextView orderPrice;//申请金额
    @ViewInject(R.id.route_real_money)
    TextView realPrice;//实付金额
    @ViewInject(R.id.route_line3)
    View routeLine3;
    @ViewInject(R.id.route_line4)
    View routeLine4;

    @ViewInject(R.id.self_route_see_detaile)
    TextView selfRoutePriceDetaileTv;//查看费用详情
    @ViewInject(R.id.self_continue_route_Btn)
    Button continueBtn;//继续用车
    @ViewInject(R.id.personal_route_money)
    TextView mPersonalEstimatTV;//预估金额
    @ViewInject(R.id.carTypeNameTV)
    private TextView carTypeNameTV;//车型名称
    private LoginResultEntity.ResultEntity userInfo;
    PCarOrderDetaileResult detailResult;
    @ViewInject(R.id.orderMoneyLL)
    LinearLayout orderMoneyLL;
    @ViewInject(R.id.discountMoneyLL)
    LinearLayout discountMoneyLL;
    @ViewInject(R.id.activityMoneyLL)
    LinearLayout activityMoneyLL;
    @ViewInject(R.id.route_activity_money)
    TextView route_activity_money_tv;
    private Dialog mDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check lets a dialog that was never created be skipped; a dialog still showing
        // is dismissed here so its window does not outlive the activity.
        if(mDialog != null && mDialog.isShowing())
        {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    //优惠券
    @ViewInject(R.id.route_youhuiquan_RL)
    RelativeLayout youHuiRl;
    TextView costPreTV;
    @ViewInject(R.id.realMoneyLL)
    LinearLayout realMoneyLL;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_route_detaile);
        // Injection must come after setContentView so the @ViewInject ids resolve against the
        // inflated layout, and before setValues, which uses those fields straight away; the
        // @OnClick methods are bound in the same call.
        ViewUtils.inject(this);
        setValues();
    }

    @Override
    public void setValues() {
        orderDetailTitle.titleTV.setText("订单详情");
        userInfo = SharePreferenceHelper.GetLoginUserInfo(this);
        // The extra must be present and of this type, because every later statement and every
        // click handler uses detailResult without a null check.
        detailResult = (PCarOrderDetaileResult) getIntent().getSerializableExtra("orderDetail");
        orderState.setText(detailResult.getOrder_status_name());//订单状态
        // Status is matched by its literal Chinese name: awaiting response, awaiting service and
        // in service get textColor5, and any other status gets textColor1.
        if(detailResult.getOrder_status_name().equals("待应答") || detailResult.getOrder_status_name().equals("待服务") || detailResult.getOrder_status_name().equals("服务中")){
            orderState.setTextColor(getResources().getColor(R.color.textColor5));
        }else {
            orderState.setTextColor(getResources().getColor(R.color.textColor1));
        }
        orderCarType.setText(detailResult.getCar_type_name());//车型
        // The cartypename resource is a format string, and its placeholder receives the name that
        // InnerCarModelEnum returns for the inner model code.
        String carTypeRes = getResources().getString(R.string.cartypename);
        String mCallCarType = InnerCarModelEnum.getName(detailResult.getInner_car_model());
        String callCarType = String.format(carTypeRes, mCallCarType);
        carTypeNameTV.setText(callCarType);
        String tempTime1 = detailResult.getDeparture_time();
        // Departure time must be "date time" with a single space between, for example "yyyy/MM/dd
        // HH:mm:ss", which becomes "yyyy-MM-dd HH:mm". Input with no space throws
        // ArrayIndexOutOfBoundsException, and a time part shorter than five characters throws
        // StringIndexOutOfBoundsException.
        String strCarDate =tempTime1.split(" ")[0].replace("/","-");
        String strCarTime = " "+tempTime1.split(" ")[1].substring(0,5);
        orderDate.setText("用车时间 "+strCarDate+strCarTime);//时间

        orderOrderNo.setText("订单号 "+detailResult.getOrder_id());//订单号
        // The original-amount row stays only when something is subtracted from it, meaning a
        // discount or activity amount that is non-empty and not the exact text "0.0". The test is
        // textual, so "0" or "0.00" count as non-zero here. For example, discount "5.0" with an
        // empty activity amount keeps the row and shows the actual amount.
        if ((!TextUtils.isEmpty(detailResult.getDiscount_amount())&&!detailResult.getDiscount_amount().equals("0.0"))
                ||(!TextUtils.isEmpty(detailResult.getActivity_amount())&&!detailResult.getActivity_amount().equals("0.0"))
                ) {
            // An empty or missing amount shows as "0.0".
            orderPrice.setText(TextUtils.isEmpty(detailResult.getActure_amount()) ? "0.0" : detailResult.getActure_amount());//申请
        }else {
            orderMoneyLL.setVisibility(View.GONE);
        }
        // Each reduction row is hidden on its own by the same textual test, so a discount of "5.0"
        // with activity "0.0" keeps the discount row and hides the activity row.
        if (!TextUtils.isEmpty(detailResult.getDiscount_amount())&&!detailResult.getDiscount_amount().equals("0.0")) {
            discountPrice.setText(TextUtils.isEmpty(detailResult.getDiscount_amount()) ? "0.0" : detailResult.getDiscount_amount());//折扣
        }else {
            discountMoneyLL.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(detailResult.getActivity_amount())&&!detailResult.getActivity_amount().equals("0.0")) {
            route_activity_money_tv.setText(detailResult.getActivity_amount());//活动余额
        }else {
            activityMoneyLL.setVisibility(View.GONE);
        }
        // The paid amount row is never hidden here; an empty or null amount shows "0.0".
        realPrice.setText(TextUtils.isEmpty(detailResult.getPay_amount()) ? "0.0" : detailResult.getPay_amount());//实付
        driverName.setText(detailResult.getDriver_name());//司机名字
        driverPhone.setText(detailResult.getDriver_phone());//司机电话
        driverCarType.setText(detailResult.getCar_card());//司机所开车牌
        startAddr.setText(detailResult.getStart_address());//起始位置
        endAddr.setText(detailResult.getEnd_address());//终点
        // Only the exact value "0" counts as an immediate call, and every other value shows a
        // booked call; a null value throws.
        if (detailResult.getIs_departure().equals("0")) {//即时
            orderStyle.setText("立即叫车");
        } else {
            orderStyle.setText("预约叫车");
        }

        String state=detailResult.getOrder_status_name();
        // A cancelled order loses the line above the driver block. The driver block itself is
        // hidden only when the name is empty or the literal text "null"; a real null name throws
        // here.
        if (state.equals("已取消")) {
            routeLine4.setVisibility(View.GONE);
            if(detailResult.getDriver_name().equals("")||detailResult.getDriver_name().equals("null")){
                driverInfoLL.setVisibility(View.GONE);
            }
        }

        // Active states keep the continue button, and awaiting response also hides the driver
        // block. Every other status, cancelled included, shows the price link, its line and the
        // fee layout and hides continue, so a cancelled order passes through both blocks.
        if(state.equals("待服务")||state.equals("待应答")||detailResult.getOrder_status_name().equals("服务中")){
            continueBtn.setVisibility(View.VISIBLE);
            if(state.equals("待应答")){
                driverInfoLL.setVisibility(View.GONE);
                routeLine4.setVisibility(View.GONE);
            }
        }else{
            selfRoutePriceDetaileTv.setVisibility(View.VISIBLE);
            routeLine3.setVisibility(View.VISIBLE);
            routeMoneyRL.setVisibility(View.VISIBLE);
            continueBtn.setVisibility(View.GONE);
        }
    }










    /**
     * Builds two parallel lists in which entry i of the names pairs with entry i of the values,
     * always in the fixed order: start price, distance, long-distance, duration, minimum,
     * discount, parking, toll, coupon. A fee is added only when it is non-empty and parses above
     * zero. Unlike setValues this test is numeric, so "0" is skipped, while non-numeric text
     * throws NumberFormatException. For example, start price "10" with a distance fee of "0" gives
     * ["起步价"] and ["10"].
     */
    @OnClick(R.id.self_route_see_detaile)
    private void seePriceDetaile(View view) {
        ArrayList<String> mBookPriceNameList = new ArrayList<>();
        ArrayList<String> mBookPriceValueList = new ArrayList<>();
        if (!StringUtil.isNullOrEmpty(detailResult.getStart_price()) && Double.parseDouble(detailResult.getStart_price()) > 0)
        {
            mBookPriceNameList.add("起步价");
            mBookPriceValueList.add(detailResult.getStart_price());
        }
        if (!StringUtil.isNullOrEmpty(detailResult.getNormal_fee()) && Double.parseDouble(detailResult.getNormal_fee()) > 0)
        {
            // The label embeds the trip distance as given, so a null distance shows as "null公里".
            mBookPriceNameList.add("里程费(" + detailResult.getKilo_length() + "公里)");
            mBookPriceValueList.add(detailResult.getNormal_fee());
        }
        if (!StringUtil.isNullOrEmpty(detailResult.getEmpty_fee()) && Double.parseDouble(detailResult.getEmpty_fee()) > 0)
        {
            mBookPriceNameList.add("远途费");
            mBookPriceValueList.add(detailResult.getEmpty_fee());
        }
        if (!StringUtil.isNullOrEmpty(detailResult.getNormal_time_fee()) && Double.parseDouble(detailResult.getNormal_time_fee()) > 0)
        {
            // The duration label embeds the minutes the same way the distance label embeds
            // kilometres.
            mBookPriceNameList.add("时长费(" + detailResult.getTime_length_minute() + "分钟)");
            mBookPriceValueList.add(detailResult.getNormal_time_fee());
        }
        if (!StringUtil.isNullOrEmpty(detailResult.getLimit_fee()) && Double.parseDouble(detailResult.getLimit_fee()) > 0)
        {
            mBookPriceNameList.add("最低消费");
            mBookPriceValueList.add(detailResult.getLimit_fee());
        }
        if (!StringUtil.isNullOrEmpty(detailResult.getDiscount_amount()) && Double.parseDouble(detailResult.getDiscount_amount()) > 0)
        {
            mBookPriceNameList.add("尊享金折扣");
            mBookPriceValueList.add(detailResult.getDiscount_amount());
        }
        if (!StringUtil.isNullOrEmpty(detailResult.getParking_fee()) && Double.parseDouble(detailResult.getParking_fee()) > 0)
        {
            mBookPriceNameList.add("停车费");
            mBookPriceValueList.add(detailResult.getParking_fee());
        }
        if (!StringUtil.isNullOrEmpty(detailResult.getRoad_toll_fee()) && Double.parseDouble(detailResult.getRoad_toll_fee()) > 0)
        {
            mBookPriceNameList.add("路桥费");
            mBookPriceValueList.add(detailResult.getRoad_toll_fee());
        }
        if (!StringUtil.isNullOrEmpty(detailResult.getActivity_amount())&& Double.parseDouble(detailResult.getActivity_amount()) > 0){
            mBookPriceNameList.add("优惠券抵扣");
            mBookPriceValueList.add(detailResult.getActivity_amount());
        }
        // The total uses the same "0.0" fallback as the paid-amount row, so both screens show the
        // same figure. The car type code and city go along with it, and "source" carries the label
        // text for that total.
        Intent intent = new Intent(this,BookPriceDetaileActivity.class);
        intent.putExtra("BookPriceNameList",mBookPriceNameList);
        intent.putExtra("BookPriceValueList",mBookPriceValueList);
        intent.putExtra("totle_fee",TextUtils.isEmpty(detailResult.getPay_amount()) ? "0.0" : detailResult.getPay_amount());
        intent.putExtra("carType",detailResult.getCar_type_code());
        intent.putExtra("city",detailResult.getCity());
        intent.putExtra("source","实付金额 ");
        startActivity(intent);
    }

    /**
     * The popup shows the driver's number; only the Confirm callback starts ACTION_CALL, which
     * places the call directly rather than opening the dialer, so the app needs the CALL_PHONE
     * permission when it is granted at run time.
     */
    @OnClick(R.id.order_detaile_call)
    private void CallDriver(View view) {
        // detailResult is read inside the callback when Confirm runs, not when the popup is built,
        // so it must still be set at that point.
        PopWindowHelper.createPop(SelfRouteDetaileActivity.this, false, "是否拨打" + detailResult.getDriver_phone(), "", "取消", "确认","", new IDialogCallBack() {
            @Override
            public void Confirm() {
                Uri uri = Uri.parse("tel:" + detailResult.getDriver_phone());
                Intent intent = new Intent(Intent.ACTION_CALL, uri);
                startActivity(intent);
            }
        });

    }

    /**
     * Forwards the order id, city, car type code and both coordinate pairs as strings; the
     * "clat"/"clng" keys carry the getFlat/getFlng values, and "tlat"/"tlng" carry
     * getTlat/getTlng.
     */
    @OnClick(R.id.self_continue_route_Btn)
    private void ontinueRoute(View view){
        Intent intent = new Intent(this,SelfPollingCarActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("order_id",detailResult.getOrder_id());
        bundle.putString("clat",detailResult.getFlat());
        bundle.putString("clng",detailResult.getFlng());
        bundle.putString("city",detailResult.getCity());
        bundle.putString("carType",detailResult.getCar_type_code());
        bundle.putString("tlat",detailResult.getTlat());
        bundle.putString("tlng",detailResult.getTlng());
        intent.putExtras(bundle);
        startActivity(intent);

    }
}
