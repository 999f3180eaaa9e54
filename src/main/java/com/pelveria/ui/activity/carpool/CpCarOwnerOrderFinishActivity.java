/*
 * Shows a finished carpool order from the driver's side and lets the driver either complain about
 * the passenger or ask the passenger to pay. onCreate fills the views from the passenger order
 * passed in the "passenger_data" extra. setViews adds a "投诉" button to the title bar that opens
 * CpComplainOrCancelOrderActivity in complaint mode. The bottom button sends a pay request built
 * from the "request_id" and "order_id" extras. On success it goes to the home screen; on failure
 * it shows a toast.
 */
package com.pelveria.ui.activity.carpool;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import cmp.com.common.entity.BaseResult;
import cmp.com.common.helper.DateCommonMethod;
import cmp.com.common.helper.StringUtil;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.views.CircleImageView;
import cmp.com.common.views.FontIconView;
import cmp.com.common.views.TitleView;

import com.pelveria.R;
import com.pelveria.app.CmpApplication;
import com.pelveria.base.BaseActivity;
import com.pelveria.enums.carpool.CpComplainOrCancelEnum;
import com.pelveria.helper.CpUtils;
import com.pelveria.helper.IntentUtils;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.API;
import com.pelveria.net.DefaultSubscriber;
import com.pelveria.ui.activity.carpool.entities.CarOwnerOrderDetaileResult;
import com.pelveria.ui.activity.carpool.entities.CarOwnerPleasePayEntity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CpCarOwnerOrderFinishActivity extends BaseActivity {
    @ViewInject(R.id.cp_car_owner_order_finish_title)
    TitleView orderFinishTitle;

    @ViewInject(R.id.owner_order_passenger_sex)
    FontIconView ownerOrderPassengerSex;

    @ViewInject(R.id.owner_order_passenger_img)
    TextView ownerOrderPassengerName;

    @ViewInject(R.id.owner_order_passenger_grade)
    RatingBar ownerOrderPassengerGrade;

    @ViewInject(R.id.owner_order_passenger_grade_tv)
    TextView ownerOrderPassengerGradeTv;

    @ViewInject(R.id.owner_order_passenger_info_date)
    TextView ownerOrderPassengerDate;

    @ViewInject(R.id.owner_order_passenger_info_end_addr)
    TextView ownerOrderPassengerEndAddr;

    @ViewInject(R.id.owner_order_passenger_info_start_addr)
    TextView ownerOrderPassengerStatrtAddr;

    @ViewInject(R.id.owner_order_pay_amount)
    TextView ownerOrderPassgerPayAmount;

    @ViewInject(R.id.owner_order_passenger_info_head_img)
    CircleImageView ownerOrderFinishPassengerHeadImg;

    @ViewInject(R.id.owner_order_finish_option_btn)
    Button ownerOrderFinishOptionsBtn;



    //乘客订单信息
    CarOwnerOrderDetaileResult.ResultBean.PassengerOrderBean passengerOrderBean;
    /**
     * setViews runs before passengerOrderBean is assigned below; this works because the complaint
     * click handler reads the bean only when it is clicked.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_car_owner_order_finish);
        ViewUtils.inject(this);
        setViews();
        passengerOrderBean = (CarOwnerOrderDetaileResult.ResultBean.PassengerOrderBean)this.getIntent().getSerializableExtra("passenger_data");
        ownerOrderPassengerName.setText(passengerOrderBean.getUserName());
        //性别
        ownerOrderPassengerSex.setText(passengerOrderBean.getSex().equals("1")?this.getResources().getString(R.string.cp_mine_info_sex_male_icon):
                this.getResources().getString(R.string.cp_mine_info_sex_female_icon));
        ownerOrderPassengerSex.setTextColor(passengerOrderBean.getSex().equals("1")?this.getResources().getColor(R.color.textColor4):
                this.getResources().getColor(R.color.textColor5));
        //星评
        ownerOrderPassengerGrade.setRating(Float.parseFloat(StringUtil.isNullOrEmpty(passengerOrderBean.getStar())? "0":passengerOrderBean.getStar()));
        // Like the rating bar, this label falls back to "0" when the star string is missing. For
        // example, "4.5" shows "4.5分".
        ownerOrderPassengerGradeTv.setText((StringUtil.isNullOrEmpty(passengerOrderBean.getStar())? "0":passengerOrderBean.getStar())+"分");
        //出发日期
        ownerOrderPassengerDate.setText(DateCommonMethod.getFormatDate(passengerOrderBean.getDepartureTime()));
        // Both addresses go through Html.fromHtml, so any markup in the address strings is
        // rendered rather than shown as text.
        ownerOrderPassengerStatrtAddr.setText(Html.fromHtml(passengerOrderBean.getStartAddress()));
        // The end address is followed by three spaces and the end name, which the inline font tag
        // shows in grey.
        ownerOrderPassengerEndAddr.setText(Html.fromHtml(passengerOrderBean.getEndAddress()+"   <font color=\"#989999\">"+passengerOrderBean.getEndName()+"</font>"));
        //乘客支付金额
        ownerOrderPassgerPayAmount.setText(passengerOrderBean.getReward());

        // The avatar URL is a fixed upload path plus the file name that CpUtils.getImageName takes
        // from the passenger image field; if loading fails, head_mine_bg is shown.
        Picasso.with(this).load("http://app.example/upload_files/" + CpUtils.getImageName(passengerOrderBean.getImage()))
                .error(R.drawable.head_mine_bg)
                .into(ownerOrderFinishPassengerHeadImg);


    }

    @Override
    public void setValues() {
        super.setValues();
    }

    @Override
    public void setViews() {
        super.setViews();
        //使用布局文件设置右侧按钮
        TextView rightView = (TextView) LayoutInflater.from(this).inflate(R.layout.right_title_btn, null);
        rightView.setText("投诉");
        // The inflated label goes into the title view's right-side container, so it sits in the
        // title bar rather than in the page layout.
        orderFinishTitle.rightView.addView(rightView);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入投诉界面
                Intent intent = new Intent(CpCarOwnerOrderFinishActivity.this,CpComplainOrCancelOrderActivity.class);
                intent.putExtra("order_id",passengerOrderBean.getOrderId());
                intent.putExtra("request_id",passengerOrderBean.getRequestId());
                // Passing the C_COMPLAIN key makes the target screen show the complaint title, and
                // its complainOwner then sends the complaint with type "1", the driver-side value.
                intent.putExtra("type", CpComplainOrCancelEnum
                        .C_COMPLAIN.getKey());
                startActivity(intent);
            }
        });
    }

    /**
     * 司机完单后,点击远程通知用户支付事件
     * @param view
     */
    @OnClick(R.id.owner_order_finish_option_btn)
    private void pleasePassengerPay(View view) {
        //1.远程通知用户支付
        CarOwnerPleasePayEntity carOwnerPleasePayEntity = new CarOwnerPleasePayEntity();
        // The ids come from this activity's own "request_id" and "order_id" intent extras, not
        // from passengerOrderBean, so the caller must supply both extras.
        carOwnerPleasePayEntity.setRequestId(this.getIntent().getStringExtra("request_id"));
        carOwnerPleasePayEntity.setOrderId(this.getIntent().getStringExtra("order_id"));
        //获取service
        API.CarOwnerPleasePassengerPayService carOwnerPleasePassengerPayService = CmpApplication.getInstence().createApi(API.CarOwnerPleasePassengerPayService.class);
        Observable<BaseResult> ownerPleasePayObserver = carOwnerPleasePassengerPayService.updateCarOwnerOrderState(carOwnerPleasePayEntity);
        // The request runs on a new thread and the callbacks run on the main thread, so the toasts
        // and the screen change below touch the UI safely.
        ownerPleasePayObserver.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new DefaultSubscriber<BaseResult>(this){
                    @Override
                    public void error() {
                        ToastHelper.showToast(CpCarOwnerOrderFinishActivity.this,"请求失败,请重试");
                    }

                    @Override
                    public void next(BaseResult result) {
                        //提交成功跳转到首页
                        if (SuccessHelper.success(result)){
                            ToastHelper.showToast(CpCarOwnerOrderFinishActivity.this,"已经通知乘客支付,请耐心等待");
                            //跳转到首页
                            IntentUtils.showHomeAcitivity(CpCarOwnerOrderFinishActivity.this);

                        }else {
                            // This one server message means the passenger was already asked and
                            // has not yet confirmed, so it is replaced with a friendlier toast;
                            // any other failure shows the server message as is.
                            if (result.getMsg().equals("乘客待确认状态订单,司机不可以操作")) {
                                ToastHelper.showToast(CpCarOwnerOrderFinishActivity.this,"已经通知过乘客,请等待乘客付款");
                            }else {
                                ToastHelper.showToast(CpCarOwnerOrderFinishActivity.this,result.getMsg());

                            }
                        }


                    }
                }
        );
    }




}
