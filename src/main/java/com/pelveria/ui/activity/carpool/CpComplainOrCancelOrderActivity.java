/*
 * Screen used for one of four actions: a passenger or a driver cancelling an order, or either of
 * them complaining. The "type" extra holds one of the CpComplainOrCancelEnum keys, and the screen
 * reads it before anything else. setValues requests the reason list for that type from the server,
 * and CancelOrComplainContent writes the reasons onto the three radio buttons. Checking a button
 * stores its text as the chosen reason. The submit button then sends either a cancel request or a
 * complaint request. Both requests go to the home screen on success and show a toast on failure.
 */
package com.pelveria.ui.activity.carpool;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cmp.com.common.entity.BaseResult;
import cmp.com.common.helper.StringUtil;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.views.TitleView;

import com.pelveria.R;
import com.pelveria.app.CmpApplication;
import com.pelveria.base.BaseActivity;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.enums.carpool.CpComplainOrCancelEnum;
import com.pelveria.helper.IntentUtils;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.API;
import com.pelveria.net.DefaultSubscriber;
import com.pelveria.service.carpool.CarPoolService;
import com.pelveria.ui.activity.carpool.entities.CPGetBaseParamsEntity;
import com.pelveria.ui.activity.carpool.entities.CPGetBaseParamsResult;
import com.pelveria.ui.activity.carpool.entities.PassengerCancleOrderEntity;
import com.pelveria.ui.activity.carpool.entities.PassengerComplainEntity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 投诉或取消订单界面  分别可以代表乘客取消,乘客投诉,司机取消,司机投诉
 */
public class CpComplainOrCancelOrderActivity extends BaseActivity {
    @ViewInject(R.id.complain_hint)
    TextView complainHintTv;

    @ViewInject(R.id.cp_complain_or_cancel_title)
    TitleView cp_complain_or_cancel_title;


    @ViewInject(R.id.complain_et)
    EditText complainMsgEt;

    @ViewInject(R.id.complain_btn1)
    RadioButton complainRB1;

    @ViewInject(R.id.complain_btn2)
    RadioButton complainRB2;

    @ViewInject(R.id.complain_btn3)
    RadioButton complainRB3;

    @ViewInject(R.id.complain_rg)
    RadioGroup complainRG;

    /**
     * Holds the text of the checked radio button, not an id; it stays null until the user checks
     * one, which blocks submission.
     */
    private String cancleReason;//取消原因
    /**
     * Mode key from the intent; the title and the submit branch both compare it against the enum
     * keys, so it must not be null.
     */
    private String type;//投诉取消类型

    //订单id和请求单id
    private String orderId;
    private String requestId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_complain);
        ViewUtils.inject(this);
        //设置值和视图
        setValues();
        // setValues must come first because it assigns type, which setViews reads to pick the
        // title.
        setViews();

    }

    @Override
    public void setValues() {
        super.setValues();
        //获取类型和订单号
        type = this.getIntent().getStringExtra("type");
        // Both ids are copied into whichever request is finally sent, cancel or complaint.
        orderId = this.getIntent().getStringExtra("order_id");
        requestId = this.getIntent().getStringExtra("request_id");

        //获取基础参数
        CPGetBaseParamsEntity cpGetBaseParamsEntity = new CPGetBaseParamsEntity();
        // The phone number comes from the stored login info, and the type key is sent as the code,
        // so the server returns the reasons that belong to this mode.
        cpGetBaseParamsEntity.setUserPhone(SharePreferenceHelper.GetLoginUserInfo(this).getUserInfo().getPhone());
        cpGetBaseParamsEntity.setCode(type);
        // The call returns before the reasons arrive; until CancelOrComplainContent fills them in,
        // the radio buttons show the layout's default texts.
        CarPoolService.CpGetParamsService(cpGetBaseParamsEntity, new CancelOrComplainContent(this));
    }

    @Override
    public void setViews() {
        super.setViews();
        //根据界面类型设置标题名字
        if(type.equals(CpComplainOrCancelEnum.C_CANCEL.getKey())||type.equals(CpComplainOrCancelEnum.P_CANCEL.getKey())){
            // Both cancel keys, driver and passenger, share the "取消" title; every other key,
            // including the two complaint keys, falls to "投诉".
            cp_complain_or_cancel_title.titleTV.setText("取消");
        }else {
            //投诉
            cp_complain_or_cancel_title.titleTV.setText("投诉");
        }

    }

    /**
     * 监听单选按钮点击事件
     * @param group
     * @param checkedId
     */
    @OnRadioGroupCheckedChange(R.id.complain_rg)
    private void onRadioGroupClick(RadioGroup group, int checkedId) {
        //获取Id对应单选按钮
        RadioButton rb = (RadioButton) findViewById(checkedId);
        // The button text is used as the reason, so after the server reasons are loaded the stored
        // value is the server's wording.
        cancleReason = rb.getText().toString();
    }

    /**
     * 提交取消或投诉
     * @param view
     */
    @OnClick(R.id.cp_commit_btn)
    private void canclePassengerOrder(View view) {
        //判断是取消还是投诉
        if (type.equals(CpComplainOrCancelEnum.C_CANCEL.getKey())||type.equals(CpComplainOrCancelEnum.P_CANCEL.getKey())) {
            //取消
            this.cancleOrder();
        }else {
            //投诉
            this.complainOwner();
        }
    }

    /**
     * 取消或投诉原因内容监听
     */
     class CancelOrComplainContent extends DefaultSubscriber<CPGetBaseParamsResult> {
        /**
         * The context goes to DefaultSubscriber, which handles the shared subscriber setup for
         * this screen.
         */
        public CancelOrComplainContent(Context context) {
            super(context);
        }

        @Override
        public void error() {
            ToastHelper.showToast(CpComplainOrCancelOrderActivity.this,"网络错误");
        }

        @Override
        public void next(CPGetBaseParamsResult cpGetBaseParamsResult) {
            // Only a result that SuccessHelper accepts fills the buttons; otherwise the server
            // message is shown and the layout texts stay.
            if (SuccessHelper.success(cpGetBaseParamsResult)){
                //处理数据
                handleComplainOrCancelContent(cpGetBaseParamsResult);

            }else {
                ToastHelper.showToast(CpComplainOrCancelOrderActivity.this,cpGetBaseParamsResult.getMsg());
            }
        }
    }

    /**
     * 处理数据
     * @param cpGetBaseParamsResult
     */
    private void handleComplainOrCancelContent(CPGetBaseParamsResult cpGetBaseParamsResult) {
        // The loop count comes from the radio group's children, so the result list must hold at
        // least as many entries as there are buttons, and every child must be a RadioButton. Entry
        // i goes onto child i; for example, with three buttons, entries 0 to 2 are used and any
        // later entries are ignored.
        for (int i = 0;i<complainRG.getChildCount();i++){
            //复用三个单选按钮,然后动态设置内容
            String content = cpGetBaseParamsResult.getResult().get(i).getName();
            //获取子选项
            RadioButton rb = (RadioButton) complainRG.getChildAt(i);
            rb.setText(content);
        }

    }

    /**
     * 取消订单
     */
    private void cancleOrder(){
        //检查是否选择了取消原因
        if (StringUtil.isNullOrEmpty(cancleReason)) {
            // Submission stops here until a reason is checked; the free-text box alone does not
            // count.
            ToastHelper.showToast(this,"请选择取消原因");
        }else {
            //进行取消订单操作
            LoginResultEntity.ResultEntity resultEntity = SharePreferenceHelper.GetLoginUserInfo(this);
            // The same passenger cancel entity is used whether a driver or a passenger is
            // cancelling; the request carries no type field to tell them apart.
            PassengerCancleOrderEntity passengerCancleOrderEntity = new PassengerCancleOrderEntity();
            passengerCancleOrderEntity.setRequestId(requestId);
            passengerCancleOrderEntity.setOrderId(orderId);

            passengerCancleOrderEntity.setUserPhone(resultEntity.getUserInfo().getPhone());
            // The typed message is optional and may be an empty string; the required reason goes
            // into its own field.
            passengerCancleOrderEntity.setCancelMsg(complainMsgEt.getText().toString());
            passengerCancleOrderEntity.setCancelReason(cancleReason);
            //获取service
            API.PassengerCancleOrderService passengerCancleOrderService = CmpApplication.getInstence().
                    createApi(API.PassengerCancleOrderService.class);
            Observable<BaseResult> cancleOrderObserver = passengerCancleOrderService.cancleOrderOption(passengerCancleOrderEntity);
            // Unlike the other requests, this subscriber is built without a context.
            cancleOrderObserver.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    //结果回调
                    new DefaultSubscriber<BaseResult>() {

                        @Override
                        public void error() {
                            ToastHelper.showToast(CpComplainOrCancelOrderActivity.this,"取消订单失败,请重试");
                        }

                        @Override
                        public void next(BaseResult result) {
                            //提交成功跳转到首页
                            if (SuccessHelper.success(result)){
                                // On success the screen goes straight to home instead of finishing
                                // back to the previous screen.
                                ToastHelper.showToast(CpComplainOrCancelOrderActivity.this,"取消订单成功,欢迎下次使用");
                                //跳转到首页
                                IntentUtils.showHomeAcitivity(CpComplainOrCancelOrderActivity.this);

                            }else {
                                // A rejected cancel shows the server's own message so the user can
                                // see why it failed.
                                ToastHelper.showToast(CpComplainOrCancelOrderActivity.this,result.getMsg());
                            }


                        }
                    }
            );


        }

    }

    /**
     * 投诉
     */
    private void complainOwner(){
        //检查是否选择了投诉原因
        if (StringUtil.isNullOrEmpty(cancleReason)) {
            // As with cancelling, a complaint needs a checked reason before anything is sent.
            ToastHelper.showToast(this,"请选择投诉原因");
        }else {
            //进行投诉操作
            LoginResultEntity.ResultEntity resultEntity = SharePreferenceHelper.GetLoginUserInfo(this);
            PassengerComplainEntity passengerComplainEntity = new PassengerComplainEntity();
            passengerComplainEntity.setOrderId(orderId);
            passengerComplainEntity.setRequestId(requestId);
            // The phone number is read again from the stored login info at submit time, not cached
            // from setValues.
            passengerComplainEntity.setUserPhone(resultEntity.getUserInfo().getPhone());
            passengerComplainEntity.setComplainMsg(complainMsgEt.getText().toString());
            // The checked reason goes into the comment field, and the typed text goes into the
            // message field.
            passengerComplainEntity.setComplainComment(cancleReason);
            // C_CANCEL and C_COMPLAIN give "1" (driver side); every other key gives "0" (passenger
            // side). For example, opened from the driver's finish screen with C_COMPLAIN, the type
            // is "1".
            if(type.equals(CpComplainOrCancelEnum.C_CANCEL.getKey())||type.equals(CpComplainOrCancelEnum.C_COMPLAIN.getKey())){
                //司机取消和投诉乘客:type=1
                passengerComplainEntity.setType("1");
            }else {
                //此时代表是:乘客取消和投诉车主:type=0
                passengerComplainEntity.setType("0");
            }
            //获取service
            API.CarOwnerPassengerComplainService carOwnerPassengerComplainService = CmpApplication.getInstence().
                    createApi(API.CarOwnerPassengerComplainService.class);
            // The complaint goes through the complaint service, whose method is named
            // updateCarOwnerOrderState.
            Observable<BaseResult> cancleOrderObserver = carOwnerPassengerComplainService.updateCarOwnerOrderState(passengerComplainEntity);
            // The work is split the same way as the cancel request: the network call runs on a new
            // thread and the result is handled on the main thread.
            cancleOrderObserver.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    //结果回调
                    new DefaultSubscriber<BaseResult>(this) {

                        @Override
                        public void error() {
                            ToastHelper.showToast(CpComplainOrCancelOrderActivity.this,"投诉失败,请重试");
                        }

                        @Override
                        public void next(BaseResult result) {
                            //提交成功跳转到首页
                            if (SuccessHelper.success(result)){
                                // Success handling is the same as for cancelling: a confirmation
                                // toast, then the home screen.
                                ToastHelper.showToast(CpComplainOrCancelOrderActivity.this,"投诉成功,我们会尽快处理");
                                //跳转到首页
                                IntentUtils.showHomeAcitivity(CpComplainOrCancelOrderActivity.this);

                            }else {
                                // Any rejection shows the server message unchanged.
                                ToastHelper.showToast(CpComplainOrCancelOrderActivity.this,result.getMsg());

                            }


                        }
                    }
            );


        }
    }



}
