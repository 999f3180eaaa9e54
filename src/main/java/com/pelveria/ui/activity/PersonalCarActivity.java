/*
 * Shows a two-tab screen for a user's private cars and their orders: a radio pair switches between
 * a plain car list and a paged, pull-to-refresh order list, sliding a cursor image between the
 * tabs. Cars are fetched whole through an Rx service call whenever the screen resumes on the car
 * tab. Orders are fetched page by page into a shared list that refresh clears and load-more
 * extends, and the page field is rolled back on failure. Tapping an order posts a detail request
 * and opens a route detail screen. Adding or adjusting a car first checks real-name status or
 * running orders through service calls whose subscribers choose the next screen.
 */
package com.pelveria.ui.activity;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cmp.com.common.adapter.CommonAdapter;
import cmp.com.common.entity.ViewHolder;
import cmp.com.common.helper.DateCommonMethod;
import cmp.com.common.helper.StringEntityHelper;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.utils.DensityUtil;
import cmp.com.common.views.XListView;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.base.BaseReqParams;
import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.AuthNameStateResult;
import com.pelveria.entity.CheckSelfDriverServiceOrderEntity;
import com.pelveria.entity.CheckSelfDriverServiceOrderResult;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.PCarOrderDetailEntity;
import com.pelveria.entity.PCarOrderDetaileResult;
import com.pelveria.entity.PersonalCarInfoEntity;
import com.pelveria.entity.PersonalCarInfoResult;
import com.pelveria.entity.PersonalCarOrderEntity;
import com.pelveria.entity.PersonalCarOrderResult;
import com.pelveria.enums.AuthNameSourceEnum;
import com.pelveria.helper.DialogHelper;
import com.pelveria.helper.HttpUtilsHelper;
import com.pelveria.helper.MessageHelper;
import com.pelveria.helper.PopWindowHelper;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.interfaces.IDialogCallBack;
import com.pelveria.net.API;
import com.pelveria.net.DefaultSubscriber;
import com.pelveria.service.AdService;
import com.pelveria.service.SelfCallCarService;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 私车管理：车辆列表与订单列表
 */
public class PersonalCarActivity extends BaseActivity implements XListView.IXListViewListener {
    /**
     * Last cursor animation; it is replaced on every tab switch that moves the cursor.
     */
    private TranslateAnimation translateAnimation;
    /**
     * 游标偏移值
     */
    private int offSet = 0;
    /**
     * 当前所处位置
     */
    private int curPage = 0;

    /**
     * Next order page to request, starting at 1. onLoadMore raises it before requesting, refresh
     * and resume reset it to 1, and a failed request lowers it again while it is above 1.
     */
    private int page = 1;
    /**
     * Only compared against the size of a reply and never sent with the request: a page with fewer
     * than 10 orders is treated as the last one and hides the load-more footer.
     */
    private int pageSize = 10;

    /**
     * Guards the one-time setup of the order list's listener and its first load in managerOrder.
     */
    private boolean isFirst = true;
    @ViewInject(R.id.personal_car_curse)
    ImageView imageCursor;
    @ViewInject(R.id.personal_car_manager)
    RadioButton managerCar;
    @ViewInject(R.id.personal_car_order_manager)
    RadioButton managerOrder;
    @ViewInject(R.id.personal_car_manager_lv)
    ListView mManagerCarListView;
    @ViewInject(R.id.personal_car_order_manager_lv)
    XListView mManagerOrderListView;
    @ViewInject(R.id.personal_select_RL)
    RelativeLayout personalCarLayout;
    CommonAdapter<PersonalCarInfoResult.ResultBean.CarListBean> mManagerCarAdapter;
    CommonAdapter<PersonalCarOrderResult.ResultBean> mManagerOrderAdapter;
    /**
     * Backing lists handed to the two adapters in setViews. They are only cleared and refilled in
     * place, followed by notifyDataSetChanged, so the adapters keep showing these same list
     * objects.
     */
    List<PersonalCarInfoResult.ResultBean.CarListBean> mCarData;
    List<PersonalCarOrderResult.ResultBean> mOrderData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_car);
        // Injection must run before calculateOffset and setViews, because both use the injected
        // views.
        ViewUtils.inject(this);
        calculateOffset();
        // The lists are created before setViews because the adapters capture these references.
        mCarData = new ArrayList<>();
        mOrderData = new ArrayList<>();
        setViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads whichever tab is showing. The car list is replaced wholesale, while the order
        // list is emptied and reloaded from page 1 with isShow true; the order adapter already
        // exists because onCreate ran setViews.
        if (managerCar.isChecked()) {
            getPersonalCarInfo();
        } else {
            mOrderData.clear();
            mManagerOrderAdapter.notifyDataSetChanged();
            page=1;
            getPersonalCarOrder(page, true);
        }

    }

    @Override
    public void setViews() {
        mManagerCarAdapter = new CommonAdapter<PersonalCarInfoResult.ResultBean.CarListBean>(this, mCarData, R.layout.manager_car_item) {
            @Override
            public void convert(ViewHolder helper, final PersonalCarInfoResult.ResultBean.CarListBean item) {
                // The button is made visible on every bind, so a row that hid it for another
                // status shows it again when the status is 0 or 1.
                Button optionsBtn = helper.getView(R.id.manager_car_item_options);
                optionsBtn.setVisibility(View.VISIBLE);
                helper.setText(R.id.manager_car_item_price, "车型:" + item.getCarTypeName());
                helper.setText(R.id.manager_car_item_name, "车牌号:" + item.getCarNumber());
                helper.setText(R.id.manager_car_item_time, "品牌型号:" + item.getCarBrand() + "  " + item.getCarModel());
                helper.setText(R.id.manager_car_item_audit_state, getPersonalCarStatus(item.getAuditStatus()));
                // Status 0 shows a disabled pending button, status 1 shows an active adjustment
                // button, and any other status hides the button.
                if (item.getAuditStatus().equals("0")) {
                    optionsBtn.setBackgroundResource(R.drawable.balck_radius_square);
                    optionsBtn.setText("已提交申请");
                    optionsBtn.setClickable(false);
                } else if (item.getAuditStatus().equals("1")) {
                    optionsBtn.setBackgroundResource(R.drawable.btn_invited);
                    optionsBtn.setText("申请调整标准");
                    optionsBtn.setClickable(true);
                    optionsBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Before an approved car is edited, the service is asked whether the
                            // user's phone has a self-driver order. The
                            // CheckSelfDriverServiceOrder subscriber keeps this row's car and
                            // decides which screen comes next.
                            CheckSelfDriverServiceOrderEntity checkSelfDriverServiceOrderEntity = new CheckSelfDriverServiceOrderEntity();
                            LoginResultEntity.ResultEntity userInfo = SharePreferenceHelper.GetLoginUserInfo(PersonalCarActivity.this);
                            checkSelfDriverServiceOrderEntity.setUserPhone(userInfo.getUserInfo().getPhone());
                            SelfCallCarService.checkSelfDriverServiceOrder(checkSelfDriverServiceOrderEntity, new CheckSelfDriverServiceOrder(item));
                        }
                    });
                } else {
                    optionsBtn.setVisibility(View.GONE);
                }

            }
        };
        mManagerCarListView.setAdapter(mManagerCarAdapter);

        mManagerOrderAdapter = new CommonAdapter<PersonalCarOrderResult.ResultBean>(this, mOrderData, R.layout.car_order_list_item) {
            @Override
            public void convert(ViewHolder helper, PersonalCarOrderResult.ResultBean item) {
                String tempTime = item.getOrderTime();
                // Only the text before the first space is passed to getYTD, while the whole value
                // goes to getTimeShow.
                String strDate = DateCommonMethod.getYTD(tempTime.split(" ")[0]);
                String strTime = DateCommonMethod.getTimeShow(tempTime);
                // When the formatted time contains a colon, it is prefixed with the date;
                // otherwise it is shown alone.
                if (strTime.contains(":")) {
                    helper.setText(R.id.car_orders_item_date, strDate + " " + strTime);
                } else {
                    helper.setText(R.id.car_orders_item_date, strTime);
                }

                TextView tv = helper.getView(R.id.car_orders_item_state);
                helper.setText(R.id.car_order_start_item, item.getStartAddress());
                helper.setText(R.id.car_order_end_item, item.getEndAddress());
                changeColor(tv, item.getOrderStatus());

            }
        };
        mManagerOrderListView.setAdapter(mManagerOrderAdapter);

        mManagerOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is shifted down by one to index the orders, so tapping position 1
                // opens mOrderData.get(0), whose order id is then fetched in detail.
                PersonalCarOrderResult.ResultBean resultBean = mOrderData.get(i-1);
                loadOrderDetail(resultBean.getOrderId());
            }
        });
    }
    @Override
    public void onRefresh() {
        mOrderData.clear();
        mManagerOrderAdapter.notifyDataSetChanged();
        page=1;
        getPersonalCarOrder(page, false);
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request, and getPersonalCarOrder lowers it again if the
        // request or reply fails. For example, a failed page 3 leaves page at 2, so the next
        // load-more asks for page 3 again.
        page++;
        getPersonalCarOrder(page, false);
    }

    /**
     * Called only after a successful order reply. It stops both list indicators, stamps the
     * current time on the list, and stores that time with the personalCarIsHave flag so
     * managerOrder can show it on a later visit.
     */
    private void onLoad() {
        mManagerOrderListView.stopRefresh();
        mManagerOrderListView.stopLoadMore();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = format.format(new Date(System.currentTimeMillis()));
        mManagerOrderListView.setRefreshTime(time);
        SharePreferenceHelper.Set(this, "personalCarTime", time, "personalCarIsHave", true, CommonVariables.PRIVATERCAR_ORDER_TIME);

    }


    /**
     * 改变颜色
     */
    public void changeColor(TextView textView, String state) {
        // Shows the status text itself and colors it: 待个人支付 gets textColor4, 已完成 and 已取消 get
        // textColor2, and every other value, listed or not, gets textColor5.
        textView.setText(state);
        if (state.equals("待确认")) {
            textView.setTextColor(getResources().getColor(R.color.textColor5));
        } else if (state.equals("已完成")) {
            textView.setTextColor(getResources().getColor(R.color.textColor2));
        } else if (state.equals("已取消")) {
            textView.setTextColor(getResources().getColor(R.color.textColor2));
        } else if (state.equals("服务中")) {
            textView.setTextColor(getResources().getColor(R.color.textColor5));
        } else if (state.equals("待服务")) {
            textView.setTextColor(getResources().getColor(R.color.textColor5));
        } else if (state.equals("待应答")) {
            textView.setTextColor(getResources().getColor(R.color.textColor5));
        } else if (state.equals("待个人支付")) {
            textView.setTextColor(getResources().getColor(R.color.textColor4));
        } else {
            textView.setTextColor(getResources().getColor(R.color.textColor5));
        }
    }

    /**
     * Maps audit status 0 to 审核中, 1 to 审核成功 and anything else to 审核拒绝. A null status throws inside
     * the try and returns the initial 审核成功.
     */
    private String getPersonalCarStatus(String status) {
        String s = "审核成功";
        try {
            if (status.equals("0")) {
                s = "审核中";
            } else if (status.equals("1")) {
                s = "审核成功";
            } else {
                s = "审核拒绝";
            }
        } catch (Exception e) {


        }

        return s;
    }


    /**
     * The tab animations move the cursor in multiples of this offset. For example, at a density of
     * 3 the offset is 240 px, and switching tabs animates the cursor between 0 and 240 px.
     */
    private void calculateOffset() {
        // 游标偏移值为 80dp
        offSet = DensityUtil.dip2px(this, 80);
        // 使用Matrix对象将游标图片平移到初始位置
        Matrix matrix = new Matrix();
        matrix.postTranslate(offSet, 0);
        imageCursor.setImageMatrix(matrix);
    }


    @OnClick(R.id.ib_back)
    private void backClick(View view) {
        finish();
    }

    @OnClick(R.id.personal_car_manager)
    private void managerCar(View view) {
        // Animates only when leaving the order tab, from curPage * offSet back to 0, and
        // setFillAfter keeps the cursor at the end position.
        if (curPage != 0) {
            translateAnimation = new TranslateAnimation(curPage * offSet, 0, 0, 0);
            translateAnimation.setFillAfter(true);// True:图片停在动画结束位置
            translateAnimation.setDuration(300);// 设置动画播放时间
            imageCursor.startAnimation(translateAnimation);// 开始动画
        }
        curPage = 0;
        managerCar.setChecked(true);
        managerOrder.setChecked(false);
        mManagerOrderListView.setVisibility(View.GONE);
        mManagerCarListView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.personal_car_order_manager)
    private void managerOrder(View view) {

        // Animates the cursor one offset to the right only when it is not already on the order
        // tab.
        if (curPage != 1) {
            translateAnimation = new TranslateAnimation(curPage * offSet, offSet, 0, 0);
            translateAnimation.setFillAfter(true); // True:图片停在动画结束位置
            translateAnimation.setDuration(300); // 设置动画播放时间
            imageCursor.startAnimation(translateAnimation); // 开始动画
        }
        curPage = 1;
        managerCar.setChecked(false);
        managerOrder.setChecked(true);
        mManagerCarListView.setVisibility(View.GONE);
        mManagerOrderListView.setVisibility(View.VISIBLE);

        // Shows the refresh time saved by onLoad when one exists, otherwise the current time. 刚刚
        // is the fallback when the time key is absent.
        if (!SharePreferenceHelper.GetTimeBoolean(this, CommonVariables.PRIVATERCAR_ORDER_TIME, "personalCarIsHave", false)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            mManagerOrderListView.setRefreshTime("" + format.format(new Date(System.currentTimeMillis())));
        } else {
            mManagerOrderListView.setRefreshTime(SharePreferenceHelper.GetTime(this, CommonVariables.PRIVATERCAR_ORDER_TIME, "personalCarTime", "刚刚"));
        }
        // The first visit enables load-more with the footer hidden until a full page arrives,
        // registers this activity for refresh and load-more callbacks, and loads page 1 with
        // isShow true. Later visits keep the existing list.
        if (isFirst) {
            mManagerOrderListView.setPullLoadEnable(true);
            mManagerOrderListView.mFooterView.setVisibility(View.GONE);
            mManagerOrderListView.setXListViewListener(this);
            getPersonalCarOrder(page, true);
            isFirst = false;
        }
    }

    @OnClick(R.id.add_personal_car)
    void addPersonalCarClick(View view) {
        LoginResultEntity.ResultEntity userInfoEntity = SharePreferenceHelper.GetLoginUserInfo(this);
        // Users whose cached login record holds an authenticate value of "1" go straight to adding
        // a car. Otherwise, including when the record is missing, the server is asked for the auth
        // state and AuthStateSubscrber handles the reply.
        if (userInfoEntity != null && userInfoEntity.getUserInfo() != null
                && userInfoEntity.getUserInfo().getAuthenticate() != null
                && userInfoEntity.getUserInfo().getAuthenticate().equals("1")) {
            Intent intent = new Intent(this, AddPersonalCarActivity.class);
            startActivity(intent);
        } else {
            AdService.startGetAuthStateService(this, new AuthStateSubscrber());
        }
    }


    private void getPersonalCarInfo() {
        PersonalCarInfoEntity commentEntity = new PersonalCarInfoEntity();

        LoginResultEntity.ResultEntity userInfo = SharePreferenceHelper.GetLoginUserInfo(this);
        // getUserInfo() is dereferenced without a check, so a cached login record is required
        // here.
        commentEntity.setId(userInfo.getUserInfo().getUserId());

        API.PersonalCarInfoService commentService = createApi(API.PersonalCarInfoService.class);

        Observable<PersonalCarInfoResult> observer = commentService.personalCarInfo(commentEntity);
        observer.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<PersonalCarInfoResult>(this) {

                    @Override
                    public void error() {
                        ToastHelper.showToast(PersonalCarActivity.this, "获取车辆信息失败");
                    }

                    @Override
                    public void next(PersonalCarInfoResult baseResult) {
                        // A successful reply replaces the whole car list. A failed reply keeps the
                        // old rows and shows the server message.
                        if (SuccessHelper.success(baseResult)) {
                            mCarData.clear();
                            mCarData.addAll(baseResult.getResult().getCarList());
                            mManagerCarAdapter.notifyDataSetChanged();
                        } else {
                            ToastHelper.showToast(PersonalCarActivity.this, baseResult.getMsg());
                        }

                    }
                });
    }

    /**
     * The page parameter shadows the field, so the callbacks below adjust the field through
     * PersonalCarActivity.this.page. Rows are appended, which means callers that want a fresh list
     * clear mOrderData first.
     */
    private void getPersonalCarOrder(int page, boolean isShow) {
        PersonalCarOrderEntity ordersEntity = new PersonalCarOrderEntity();
        LoginResultEntity.ResultEntity userInfo = SharePreferenceHelper.GetLoginUserInfo(this);

        ordersEntity.setUser_phone(userInfo.getUserInfo().getPhone());
        ordersEntity.setUser_id(userInfo.getUserInfo().getUserId());
        ordersEntity.setEnt_id(userInfo.getUserInfo().getEntId());
        // The page number is sent as a string, and no page size is sent.
        ordersEntity.setPage_num(page+"");
        Gson gson = new Gson();
        LogUtils.d("请求数据:" + gson.toJson(ordersEntity));
        API.UpdatePersonalCarOrderService commentService = createApi(API.UpdatePersonalCarOrderService.class);
        Observable<PersonalCarOrderResult> observer = commentService.getCarOrderList(ordersEntity);
        observer.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<PersonalCarOrderResult>(this,isShow) {

                    @Override
                    public void error() {
                        // On a network error, the page raised by onLoadMore is undone but never
                        // taken below 1, and the indicators are stopped without recording a
                        // refresh time.
                        if (PersonalCarActivity.this.page > 1) {
                            PersonalCarActivity.this.page--;
                        }
                        mManagerOrderListView.stopRefresh();
                        mManagerOrderListView.stopLoadMore();
                        ToastHelper.showToast(PersonalCarActivity.this, "获取车辆信息失败");
                    }

                    @Override
                    public void next(PersonalCarOrderResult baseResult) {
                        if (SuccessHelper.success(baseResult)) {
                            // The footer is shown for every successful reply and hidden again when
                            // fewer than pageSize rows come back. For example, 7 rows end paging,
                            // while 10 rows keep load-more available.
                            mManagerOrderListView.mFooterView.setVisibility(View.VISIBLE);
                            mOrderData.addAll(baseResult.getResult());
                            mManagerOrderAdapter.notifyDataSetChanged();
                            if (baseResult.getResult().size() <pageSize) {
                                mManagerOrderListView.mFooterView.setVisibility(View.GONE);
                            }
                            // The refresh time is saved only after a successful reply; the
                            // indicators are also stopped when the request fails.
                            onLoad();
                        } else {
                            // A reply the server marks as failed is handled like a network error,
                            // except that the server's message is shown.
                            if (PersonalCarActivity.this.page > 1) {
                                PersonalCarActivity.this.page--;
                            }
                            mManagerOrderListView.stopRefresh();
                            mManagerOrderListView.stopLoadMore();
                            ToastHelper.showToast(PersonalCarActivity.this, baseResult.getMsg());
                        }

                    }
                });
    }

    /**
     * Posts the order id and the user's phone as a JSON body with the access token in a header.
     * When the reply code is "200", the route detail screen opens.
     */
    public void loadOrderDetail(String OrderNo) {
        LoginResultEntity.ResultEntity userInfo = SharePreferenceHelper.GetLoginUserInfo(PersonalCarActivity.this);

        PCarOrderDetailEntity entity = new PCarOrderDetailEntity();
        entity.setOrder_id(OrderNo);
        entity.setUser_phone(userInfo.getUserInfo().getPhone());

        Gson gson = new Gson();
        try {
            LogUtils.d("请求数据：" + gson.toJson(entity));

            Map<String, String> mMapHeader = new HashMap<String, String>();
            mMapHeader.put("accessToken", userInfo.getAccessToken());
            StringEntity strEntity = StringEntityHelper.CreateStringEntity(gson.toJson(entity));
            BaseReqParams baseReqParams = new BaseReqParams(mMapHeader, strEntity);

            HttpUtilsHelper http = new HttpUtilsHelper(this, "正在登录...");
            http.send(HttpRequest.HttpMethod.POST, CommonVariables.CreateApi(CommonVariables.DRIVER_CAR_ORDER_DETAIL),
                    baseReqParams, new RequestCallBack<String>() {
                        @Override
                        public void onStart() {
                            LogUtils.d("开始信息:开始上传...");
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {

                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            LogUtils.d("成功信息:" + responseInfo.result);
                            Gson gson = new Gson();
                            PCarOrderDetaileResult result = gson.fromJson(responseInfo.result, PCarOrderDetaileResult.class);
                            // The parsed detail is passed to RouteDetaileActivity together with
                            // isPersonal true; any other code, or a null parse, goes to
                            // MessageHelper.
                            if (result != null && result.getCode().equals("200")) {
                                Intent intent = new Intent(PersonalCarActivity.this, RouteDetaileActivity.class);
                                intent.putExtra("orderDetail", result);
                                intent.putExtra("isPersonal", true);
                                startActivity(intent);
                            } else {
                                MessageHelper.showError(PersonalCarActivity.this, result);
                            }

                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            LogUtils.d("异常信息:" + s);
                            // A transport failure is only logged and shown in an alert; nothing is
                            // retried.
                            DialogHelper.Alert(PersonalCarActivity.this, "网络不给力哦！");
                        }
                    });


        } catch (UnsupportedEncodingException e) {
            // An encoding failure while building the body is only logged, so no request is sent
            // and the tap shows nothing.
            LogUtils.d("异常信息:" + (e != null ? e.getMessage() : ""));
        }
    }


    /**
     * Handles the server's real-name state once the cached login record has not shown
     * authentication. An authenticated reply opens the add-car screen. An unauthenticated or
     * failed reply shows the same real-name prompt, whose confirm button opens
     * AuthRealNameActivity tagged with the ADDPERSONALCAR source.
     */
    private class AuthStateSubscrber extends DefaultSubscriber<AuthNameStateResult> {
        @Override
        public void error() {
            ToastHelper.showToast(PersonalCarActivity.this, "网络错误");
        }

        @Override
        public void next(AuthNameStateResult result) {
            if (SuccessHelper.success(result)) {
                if (result.getAuth()) {
                    Intent intent = new Intent(PersonalCarActivity.this, AddPersonalCarActivity.class);
                    startActivity(intent);
                } else {
                    PopWindowHelper.createPop(PersonalCarActivity.this, false, "根据国家对APP的监管要求,请", "完成实名认证",
                            "我知道了", "去认证", "", new IDialogCallBack() {
                                @Override
                                public void Confirm() {
                                    Intent intent = new Intent(PersonalCarActivity.this, AuthRealNameActivity.class);
                                    intent.putExtra("source", AuthNameSourceEnum.ADDPERSONALCAR.getSource());
                                    startActivity(intent);
                                }
                            });
                }
            } else {
                PopWindowHelper.createPop(PersonalCarActivity.this, false, "根据国家对APP的监管要求,请", "完成实名认证",
                        "我知道了", "去认证", "", new IDialogCallBack() {
                            @Override
                            public void Confirm() {
                                Intent intent = new Intent(PersonalCarActivity.this, AuthRealNameActivity.class);
                                intent.putExtra("source", AuthNameSourceEnum.ADDPERSONALCAR.getSource());
                                startActivity(intent);
                            }
                        });
            }
        }
    }

    /**
     * Subscriber for the running-order check, holding the car row that was tapped. A successful
     * reply means a private-car order is in service, so only an alert is shown. Any other reply
     * opens AddPersonalCarActivity with this car as the CarInfo extra.
     */
    private class CheckSelfDriverServiceOrder extends DefaultSubscriber<CheckSelfDriverServiceOrderResult> {
        PersonalCarInfoResult.ResultBean.CarListBean carListBean;

        public CheckSelfDriverServiceOrder(PersonalCarInfoResult.ResultBean.CarListBean carListBean) {
            // Passes true as the second argument, as the first order load does for isShow.
            super(PersonalCarActivity.this, true);
            this.carListBean = carListBean;
        }

        @Override
        public void error() {
            ToastHelper.showToast(PersonalCarActivity.this, "请求失败,请检查网络连接");
        }

        @Override
        public void next(CheckSelfDriverServiceOrderResult result) {

            if (SuccessHelper.success(result)) {
                DialogHelper.Alert(PersonalCarActivity.this,
                        "您有服务中的私车订单，请结束行程后再试");
            } else {
                Intent intent = new Intent(PersonalCarActivity.this, AddPersonalCarActivity.class);
                intent.putExtra("CarInfo", this.carListBean);
                startActivity(intent);
            }
        }
    }

}
