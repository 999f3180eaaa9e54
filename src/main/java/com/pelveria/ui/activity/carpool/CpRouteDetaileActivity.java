/*
 * Shows one passenger ride request, passed in the intent under "routeInfo", and lets the driver
 * call the passenger or grab the order. onCreate fills the text views from that entity, loads a
 * static map image for the flng/flat coordinates and the passenger's head image, and builds one
 * tag view for each comma-separated entry in the good-areas string. Tapping the tag row collapses
 * or expands it by flipping FlowLayout's isShowOneRow flag and rotating the arrow icon. Grabbing
 * the order sends the route fields and the driver's stored phone. On success it starts
 * DriverSaveLocationService with the returned driver order id and the route data, then opens the
 * home screen.
 */
package com.pelveria.ui.activity.carpool;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cmp.com.common.helper.DateCommonMethod;
import cmp.com.common.helper.StringUtil;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.helper.XutilsImageLoader;
import cmp.com.common.views.CircleImageView;
import cmp.com.common.views.FontIconView;

import com.pelveria.R;
import com.pelveria.app.CmpApplication;
import com.pelveria.base.BaseActivity;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.carpool.PsgDemandOrderListResEntity;
import com.pelveria.helper.CpUtils;
import com.pelveria.helper.IntentUtils;
import com.pelveria.helper.PopWindowHelper;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.interfaces.IDialogCallBack;
import com.pelveria.net.API;
import com.pelveria.net.DefaultSubscriber;
import com.pelveria.service.carpool.DriverSaveLocationService;
import com.pelveria.ui.activity.carpool.entities.ReceivePassengerEntity;
import com.pelveria.ui.activity.carpool.entities.ReceivePassengerResult;
import com.pelveria.ui.views.FlowLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CpRouteDetaileActivity extends BaseActivity{
    @ViewInject(R.id.cp_route_detaile_date)
    TextView routeDetaileDate;
    @ViewInject(R.id.cp_route_detaile_start_addr)
    TextView routeDetaileStartAddr;
    @ViewInject(R.id.cp_route_detaile_end_addr)
    TextView routeDetaileEndAddr;
    @ViewInject(R.id.cp_route_detaile_pay_amount)
    TextView routeDetailePayAmount;
    @ViewInject(R.id.cp_route_detaile_passenger_sex)
    FontIconView routeDetailePassengerSex;
    @ViewInject(R.id.cp_route_detaile_passenger_name)
    TextView routeDetailePassengerName;
    @ViewInject(R.id.route_detaile_map_img)
    ImageView routeDetaileMapImg;
    @ViewInject(R.id.route_detaile_right_icon)
    FontIconView routeDetaileTagRightIcon;
    @ViewInject(R.id.route_detaile_tag)
    FlowLayout routeDetaileTag;
    @ViewInject(R.id.route_detaile_head_img)
    CircleImageView routeDetaileHeadImg;
    @ViewInject(R.id.route_detaile_tag_layout)
    RelativeLayout routeDetaileTagLayout;
    @ViewInject(R.id.route_detaile_line)
    View cpRouteDetaileLine;

    /**
     * Set once in onCreate from the intent extra; the call and grab handlers read it later, so
     * every handler depends on that extra having been supplied.
     */
    private PsgDemandOrderListResEntity.ResultBean resultBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cp_route_detaile);
        ViewUtils.inject(this);

        resultBean = (PsgDemandOrderListResEntity.ResultBean) getIntent().getSerializableExtra("routeInfo");     //路途信息
        // All tag views share this one LayoutParams instance, with a left margin of 20 and a top
        // margin of 10 pixels.
        LinearLayout.LayoutParams  layoutParams = new LinearLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(20, 10, 0, 0);

        routeDetaileDate.setText(DateCommonMethod.getFormatDate(resultBean.getDepartureTime()));
        routeDetaileStartAddr.setText(resultBean.getStartAddress());
        routeDetaileEndAddr.setText(resultBean.getEndAddress());
        routeDetailePayAmount.setText(resultBean.getReward());
        routeDetailePassengerName.setText(resultBean.getUserName());
        // A sex value of "1" selects the male icon and textColor4; any other value, including an
        // empty one, selects the female icon and textColor5.
        routeDetailePassengerSex.setText(resultBean.getSex().equals("1")?getResources().getString(R.string.cp_mine_info_sex_male_icon):getResources().getString(R.string.cp_mine_info_sex_female_icon));
        routeDetailePassengerSex.setTextColor(resultBean.getSex().equals("1")?getResources().getColor(R.color.textColor4):getResources().getColor(R.color.textColor5));

        //地图静态图加载
        XutilsImageLoader imageLoader = new XutilsImageLoader(this,R.drawable.map_error,R.drawable.map_error);
        // Longitude goes before latitude in both the location and the marker parameters, so the
        // image is centred on the flng/flat point and marked there.
        String imgUrl = "http://restapi.amap.com/v3/staticmap?location="+resultBean.getFlng()+","+resultBean.getFlat()+"&zoom=19&size=700*400&markers=mid,,S:"+resultBean.getFlng()+","+resultBean.getFlat()+"&key=YOUR_AMAP_KEY";
        imageLoader.display(routeDetaileMapImg, imgUrl);

        //乘客图像加载
        XutilsImageLoader headImageLoader = new XutilsImageLoader(this,R.drawable.head_mine_bg,R.drawable.head_mine_bg);
        // The image name is taken from the stored image value by CpUtils.getImageName and appended
        // to the upload path; the head_mine_bg drawable covers loading and failure.
        headImageLoader.display(routeDetaileHeadImg,"http://app.example/upload_files/"+ CpUtils.getImageName(resultBean.getImage()));

        //爱好标签加载
        if(!StringUtil.isNullOrEmpty(resultBean.getGoodAreas()) && resultBean.getGoodAreas().split(",").length>0){
            routeDetaileTagLayout.setVisibility(View.VISIBLE);

            // For "music,travel" the split gives two entries, so two tag views are added in that
            // order. The split is recomputed on every pass but always gives the same array.
            for(int i=0;i<resultBean.getGoodAreas().split(",").length;i++){
                // Inflating with a null parent drops the layout params of the XML root, so the
                // shared layoutParams set next supply the size and margins.
                TextView                textView = (TextView) LayoutInflater.from(this).inflate(R.layout.tag_choosed_tv, null);
                textView.setTextSize(10);
                textView.setLayoutParams(layoutParams);
                textView.setText(resultBean.getGoodAreas().split(",")[i]);
                routeDetaileTag.addView(textView);
            };
        }else{
            // The divider line is hidden only here, when there are no tags, so no empty section
            // shows.
            routeDetaileTagLayout.setVisibility(View.GONE);
            cpRouteDetaileLine.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.route_detaile_tag_layout)
    private void spreadTapClick(View view) {
        // isShowOneRow being true means the tags are collapsed; expanding rotates the icon from 0
        // to 90 degrees over 200 ms, and collapsing rotates it back.
        if(routeDetaileTag.isShowOneRow){
            ObjectAnimator anim = ObjectAnimator.ofFloat(routeDetaileTagRightIcon, "rotation", 0f, 90f);
            anim.setDuration(200);
            anim.start();
            routeDetaileTag.isShowOneRow = false;
        }else{
            ObjectAnimator anim = ObjectAnimator.ofFloat(routeDetaileTagRightIcon, "rotation", 90f, 0f);
            anim.setDuration(200);
            anim.start();
            routeDetaileTag.isShowOneRow = true;
        }
        // Changing the flag alone does not trigger a new pass, so requestLayout makes the
        // FlowLayout lay itself out again in the new mode.
        routeDetaileTag.requestLayout();
    }

    @OnClick(R.id.cp_route_detaile_call_btn)
    private void callDriverPhoneClick(View view) {
        // The call is placed only from Confirm after the popup. ACTION_CALL dials directly instead
        // of opening the dialer, and Android requires the CALL_PHONE permission for it.
        PopWindowHelper.createPop(this,false,"是否拨打"+resultBean.getUserPhone(),"","取消","确认","", new IDialogCallBack() {
            @Override
            public void Confirm() {
                Uri uri = Uri.parse("tel:"+resultBean.getUserPhone());
                Intent it = new Intent(Intent.ACTION_CALL, uri);
                startActivity(it);
            }
        });
    }

    /*
    * 抢单操作
    * */
    @OnClick(R.id.cp_route_detaile_grab_single_btn)
    private void grabSingleBtnClick(View view) {
        // The driver's phone comes from the stored login info, while the request id, time,
        // addresses, names and both coordinate pairs are copied unchanged from the displayed
        // entity.
        LoginResultEntity.ResultEntity resultEntity = SharePreferenceHelper.GetLoginUserInfo(this);
        ReceivePassengerEntity entity = new ReceivePassengerEntity();
        entity.setUserPhone(resultEntity.getUserInfo().getPhone());
        entity.setRequestId(resultBean.getRequestId());
        entity.setDepartureTime(resultBean.getDepartureTime());
        entity.setStartAddress(resultBean.getStartAddress());
        entity.setEndAddress(resultBean.getEndAddress());
        entity.setStartName(resultBean.getStartName());
        entity.setEndName(resultBean.getEndName());
        entity.setFlng(resultBean.getFlng());
        entity.setFlat(resultBean.getFlat());
        entity.setTlat(resultBean.getTlat());
        entity.setTlng(resultBean.getTlng());

        receiverSingleOption(entity);
    }

    public void receiverSingleOption(ReceivePassengerEntity receivePassengerEntity){
        API.carOwnerReceivePassenger receivePassengerApi = CmpApplication.getInstence().createApi(API.carOwnerReceivePassenger.class);
        Observable<ReceivePassengerResult> receivePassengerObserver = receivePassengerApi.receivePassenger(receivePassengerEntity);
        receivePassengerObserver.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<ReceivePassengerResult>() {
                    @Override
                    public void error() {
                        // This path covers request errors and shows no server message; a
                        // server-side refusal goes through next instead.
                        ToastHelper.showToast(CpRouteDetaileActivity.this,"抢单失败");
                    }

                    @Override
                    public void next(ReceivePassengerResult result) {
                        if(SuccessHelper.success(result)){
                            // The location service needs the driver order id from the reply, plus
                            // the request id, the flat/flng coordinates and the departure time of
                            // the grabbed request.
                            Intent locaitonIntent = new Intent(CpRouteDetaileActivity.this, DriverSaveLocationService.class);
                            locaitonIntent.putExtra("orderId",result.getResult().getDriverOrderId());
                            locaitonIntent.putExtra("requestId",resultBean.getRequestId());
                            locaitonIntent.putExtra("flat",resultBean.getFlat());
                            locaitonIntent.putExtra("flng",resultBean.getFlng());
                            locaitonIntent.putExtra("passengerTime",resultBean.getDepartureTime());
                            locaitonIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startService(locaitonIntent);
                            // The home screen opens only after the service has been started. On a
                            // refusal the driver stays on this screen, and the toast adds the
                            // server message.
                            IntentUtils.showHomeAcitivity(CpRouteDetaileActivity.this);
                        }else{
                            ToastHelper.showToast(CpRouteDetaileActivity.this,"抢单失败:"+result.getMsg());
                        }
                    }
                });


    }
}
