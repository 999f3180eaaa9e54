/*
 * Shows an order's price breakdown: a total, a list of named fee items with amounts, and buttons
 * to view rate rules, close the page or confirm. The names, values, total and a source label
 * arrive as Intent extras, and the source label picks the mode. When the label is 实付金额 (amount
 * actually paid), the amount is hidden and a Timer posts a message every 4 seconds to a
 * main-thread Handler. That Handler animates a waiting text and asks for the order detail again by
 * POST. Once the server reports the order finished or awaiting payment, the paid amount and a
 * rebuilt fee list are shown and the timer is cancelled; onDestroy and the confirm button also
 * stop it.
 */
package com.pelveria.ui.activity.self_drive.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cmp.com.common.adapter.CommonAdapter;
import cmp.com.common.entity.ViewHolder;
import cmp.com.common.helper.CommonMethods;
import cmp.com.common.helper.StringEntityHelper;
import cmp.com.common.helper.StringUtil;
import cmp.com.common.views.FontIconView;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.base.BaseReqParams;
import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.PCarOrderDetailEntity;
import com.pelveria.entity.PCarOrderDetaileResult;
import com.pelveria.helper.HttpUtilsHelper;
import com.pelveria.helper.NaviLoginHelper;
import com.pelveria.helper.SharePreferenceHelper;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.entity.StringEntity;

public class BookPriceDetaileActivity extends BaseActivity {
    @ViewInject(R.id.book_price_rule)
    private TextView bookPriceRule;
    @ViewInject(R.id.book_price_config)
    private Button   bookPriceConfigBtn;

    @ViewInject(R.id.book_price_detaile)
    private TextView bookPriceTitle;

    @ViewInject(R.id.book_price_money)
    private TextView bookPriceMoney;
    @ViewInject(R.id.book_price_money_yuan)
    private TextView bookPriceMoneyYuan;
    @ViewInject(R.id.book_price_explain)
    private TextView bookPriceExplain;
    @ViewInject(R.id.book_price_detaile_listview)
    private ListView bookPriceDetaileLV;
    @ViewInject(R.id.book_explain_tv)
    private TextView bookPriceExplainTv;

    @ViewInject(R.id.book_close_btn)
    private FontIconView bookCloseBtn;

    /**
     * Parallel lists taken from the Intent in setValues: item i of the name list is shown beside
     * item i of the value list, so both must keep the same length and order whenever they change.
     */
    private List<String> mBookPriceNameList;
    private List<String> mBookPriceValueList;
    private CommonAdapter<String> mAdapter;

    /**
     * Created only in the 实付金额 mode and null otherwise, so every place that cancels it has to
     * allow for a null timer.
     */
    private Timer timer;
    /**
     * Label from the "source" extra; it is shown as the title, decides the mode in onCreate and
     * decides whether back is allowed in onKeyDown.
     */
    private String source;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_price_detaile);
        ViewUtils.inject(this);
        // Must run before the adapter is built, because it fills the two lists the adapter reads;
        // the totle_fee extra is then shown as the amount, with "0" shown when it is missing or
        // empty.
        setValues();
        //实付金额
        bookPriceMoney.setText(StringUtil.isNullOrEmpty(getIntent().getStringExtra("totle_fee"))?"0":getIntent().getStringExtra("totle_fee"));

        source = getIntent().getStringExtra("source");
        bookPriceTitle.setText(source);

        mAdapter = new CommonAdapter<String>(BookPriceDetaileActivity.this, mBookPriceNameList, R.layout.book_price_detaile_item) {
            @Override
            public void convert(ViewHolder helper, String item) {
                helper.setText(R.id.book_price_item_name,item); //名称
                // helper.position picks the matching entry from the value list; for example, names
                // [起步价] and values ["12"] render one row, 起步价 beside 12元.
                helper.setText(R.id.book_price_item_value,mBookPriceValueList.get(helper.position) + "元"); //数值
            }
        };

        bookPriceDetaileLV.setAdapter(mAdapter);

        // Called again in onSuccess after the lists are rebuilt, so it runs for both the initial
        // rows and the server-supplied rows.
        CommonMethods.setListViewHeightBasedOnChildren(bookPriceDetaileLV);

        // Only an exact match on the paid-amount label starts polling mode: the rate-rule link is
        // hidden, the waiting text is shown and the amount stays hidden until the server settles
        // the order.
        if(source.equals("实付金额")){
            bookPriceRule.setVisibility(View.INVISIBLE);
            bookPriceExplainTv.setVisibility(View.VISIBLE);
            bookPriceMoney.setVisibility(View.GONE);
            bookPriceMoneyYuan.setVisibility(View.GONE);
            //启动计时器，每4秒访问一次接口
            timer = new Timer() ;
            // The first tick is 4000 ms after start, then one every 4000 ms until cancel() at 207,
            // 307 or in onDestroy. Each tick sends a request, even while an earlier one is still pending.
            timer.schedule(new TimerTaskClass(), 4000,4000);
        }else {
            // Reached only when source is not the exact paid-amount label; a value equal to that
            // label plus one trailing space hides the explanation text, and any other value shows
            // it.
            if(source.equals("实付金额 ")){
                bookPriceExplain.setVisibility(View.GONE);
            }else {
                bookPriceExplain.setVisibility(View.VISIBLE);
            }
            // Outside polling mode the page can be closed directly, and the confirm button is
            // hidden.
            bookCloseBtn.setVisibility(View.VISIBLE);
            bookPriceConfigBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the Timer's background thread, so it does no UI work itself.
     */
    private class TimerTaskClass extends TimerTask {

        @Override
        public void run() {
            // The Handler was created with the activity on the main thread, so handleMessage runs
            // there and can safely update views.
            handler.sendEmptyMessage(0);
        }
    }
    /**动画**/
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Message 0 is the only case handled. Each tick cycles the waiting text from one dot
            // to two, from two to three, and from three back to one, then queries the order. Any
            // other text, such as the initial layout text, restarts at one dot.
            switch (msg.what) {
                case 0:
                    if (bookPriceExplainTv.getText().toString().equals("系统结算中 . ")) {
                        bookPriceExplainTv.setText("系统结算中 . . ");
                    }else if(bookPriceExplainTv.getText().toString().equals("系统结算中 . . ")) {
                        bookPriceExplainTv.setText("系统结算中 . . . ");
                    }else {
                        bookPriceExplainTv.setText("系统结算中 . ");
                    }

                    //判断订单的状态
                    isStartRotary();
                    break;
            }
        }
    };

    //查询订单状态
    public void isStartRotary(){
        // Reads the same orderId extra on every tick, so each request asks about the same order.
        loadOrderDetail(getIntent().getStringExtra("orderId"));
    }


    /**请求接口
     * 查询单个自有车辆订单
     * ***/
    public void loadOrderDetail(String OrderNo){
        // Reads the stored login: the phone number goes into the request body and the access token
        // into the accessToken header.
        LoginResultEntity.ResultEntity userInfo = SharePreferenceHelper.GetLoginUserInfo(this);
        PCarOrderDetailEntity entity = new PCarOrderDetailEntity();
        entity.setOrder_id(OrderNo);
        entity.setUser_phone(userInfo.getUserInfo().getPhone());

        Gson gson = new Gson();
        //记录日志
        try {
            LogUtils.d("请求数据：" + gson.toJson(entity));

            Map<String,String> mMapHeader = new HashMap<>();
            mMapHeader.put("accessToken",userInfo.getAccessToken());
            StringEntity strEntity = StringEntityHelper.CreateStringEntity(gson.toJson(entity));
            BaseReqParams baseReqParams = new BaseReqParams(mMapHeader,strEntity);
            HttpUtilsHelper http = new HttpUtilsHelper(this,"",false);
            http.send(HttpRequest.HttpMethod.POST,
                    CommonVariables.CreateApi(CommonVariables.SELF_USER_CAR_ORDER_DETAIL),
                    baseReqParams,
                    new RequestCallBack<String>() {
                        @Override
                        public void onStart() {
                            LogUtils.d("开始信息:" + "开始上传...");
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            LogUtils.d("成功信息:" + responseInfo.result);
                            Gson gson = new Gson();
                            // A null parse result or any code other than "200" leaves the screen
                            // and the timer unchanged, so the next tick simply asks again. Only
                            // the statuses 已完成 (finished) and 待支付 (awaiting payment) end polling;
                            // any other status also waits for the next tick.
                            PCarOrderDetaileResult pCarOrderDetaileResult = gson.fromJson(responseInfo.result,PCarOrderDetaileResult.class);
                            //成功
                            if(pCarOrderDetaileResult!=null && pCarOrderDetaileResult.getCode().equals("200")){

                                //订单状态==>已完成或待支付
                                if(pCarOrderDetaileResult.getOrder_status_name().equals("已完成") || pCarOrderDetaileResult.getOrder_status_name().equals("待支付")){

                                    //显示金额并关闭计时器
                                    bookPriceExplainTv.setVisibility(View.GONE);
                                    bookPriceMoney.setVisibility(View.VISIBLE);
                                    bookPriceMoneyYuan.setVisibility(View.VISIBLE);
                                    bookPriceMoney.setText(pCarOrderDetaileResult.getPay_amount()); //实付金额
                                    // Stops further ticks once the result is final.
                                    timer.cancel();
                                    //价格明细
                                    mBookPriceNameList.clear();
                                    mBookPriceValueList.clear();

                                    // Each fee is added only when it is present and above zero,
                                    // and its name and value are added together so the lists stay
                                    // aligned. For example, limit_fee "0" adds nothing, while
                                    // parking_fee "5.5" adds 停车费 shown as 5.5元. Double.parseDouble
                                    // needs a numeric string here.
                                    if(!StringUtil.isNullOrEmpty(pCarOrderDetaileResult.getLimit_fee()) &&
                                            Double.parseDouble(pCarOrderDetaileResult.getLimit_fee()) > 0){
                                        mBookPriceNameList.add("最低消费");
                                        mBookPriceValueList.add(pCarOrderDetaileResult.getLimit_fee());
                                    }

                                    if(!StringUtil.isNullOrEmpty(pCarOrderDetaileResult.getNormal_fee()) &&
                                            Double.parseDouble(pCarOrderDetaileResult.getNormal_fee()) > 0){
                                        // The mileage label embeds kilo_length; for example,
                                        // kilo_length "12" gives 里程费(12公里).
                                        mBookPriceNameList.add("里程费("+ pCarOrderDetaileResult.getKilo_length() + "公里)");
                                        mBookPriceValueList.add(pCarOrderDetaileResult.getNormal_fee());
                                    }

                                    if(!StringUtil.isNullOrEmpty(pCarOrderDetaileResult.getEmpty_fee()) &&
                                            Double.parseDouble(pCarOrderDetaileResult.getEmpty_fee()) > 0){
                                        mBookPriceNameList.add("远途费");
                                        mBookPriceValueList.add(pCarOrderDetaileResult.getEmpty_fee());
                                    }

                                    if(!StringUtil.isNullOrEmpty(pCarOrderDetaileResult.getRoad_toll_fee()) &&
                                            Double.parseDouble(pCarOrderDetaileResult.getRoad_toll_fee()) > 0){
                                        mBookPriceNameList.add("路桥费");
                                        mBookPriceValueList.add(pCarOrderDetaileResult.getRoad_toll_fee());
                                    }

                                    if(!StringUtil.isNullOrEmpty(pCarOrderDetaileResult.getParking_fee()) &&
                                            Double.parseDouble(pCarOrderDetaileResult.getParking_fee()) > 0){
                                        mBookPriceNameList.add("停车费");
                                        mBookPriceValueList.add(pCarOrderDetaileResult.getParking_fee());
                                    }

                                    if(!StringUtil.isNullOrEmpty(pCarOrderDetaileResult.getNight_fee()) &&
                                            Double.parseDouble(pCarOrderDetaileResult.getNight_fee()) > 0){
                                        mBookPriceNameList.add("夜间费");
                                        mBookPriceValueList.add(pCarOrderDetaileResult.getNight_fee());
                                    }

                                    if(!StringUtil.isNullOrEmpty(pCarOrderDetaileResult.getStart_price()) &&
                                            Double.parseDouble(pCarOrderDetaileResult.getStart_price()) > 0){
                                        mBookPriceNameList.add("起步价");
                                        mBookPriceValueList.add(pCarOrderDetaileResult.getStart_price());
                                    }

                                    if(!StringUtil.isNullOrEmpty(pCarOrderDetaileResult.getNormal_time_fee()) &&
                                            Double.parseDouble(pCarOrderDetaileResult.getNormal_time_fee()) > 0){
                                        mBookPriceNameList.add("时长费");
                                        mBookPriceValueList.add(pCarOrderDetaileResult.getNormal_time_fee());
                                    }

                                    // The discount is listed as a positive amount like the other
                                    // items; nothing in this block subtracts it from anything.
                                    if(!StringUtil.isNullOrEmpty(pCarOrderDetaileResult.getDiscount_amount()) &&
                                            Double.parseDouble(pCarOrderDetaileResult.getDiscount_amount()) > 0){
                                        mBookPriceNameList.add("折扣金额");
                                        mBookPriceValueList.add(pCarOrderDetaileResult.getDiscount_amount());
                                    }

                                    // Redraws the rows from the refilled lists, then measures the
                                    // ListView again for the new row count.
                                    mAdapter.notifyDataSetChanged();
                                    CommonMethods.setListViewHeightBasedOnChildren(bookPriceDetaileLV);
                                }
                            }
                        }
                        @Override
                        public void onFailure(HttpException e, String s) {
                            // Failures are only logged and polling carries on, so the next tick
                            // retries.
                            LogUtils.d("异常信息:"+s);
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            LogUtils.d("异常信息:"+ (e != null ? e.getMessage() : ""));
        }
    }



    @Override
    public void setValues() {
        super.setValues();
        // These are unchecked casts of Serializable extras, so whoever starts this activity must
        // put both lists, built in matching order.
        mBookPriceNameList = (List<String>)getIntent().getSerializableExtra("BookPriceNameList");
        mBookPriceValueList = (List<String>)getIntent().getSerializableExtra("BookPriceValueList");
    }

    private @OnClick(R.id.book_price_rule)
    void bookPriceRule(View view){
        // Passes carType and city on unchanged; a missing city extra arrives as null, which makes
        // the rate page use its URL without a city.
        Intent intent = new Intent(this,CalculatePriceDetaileActivity.class);
        intent.putExtra("carType",getIntent().getStringExtra("carType"));
        intent.putExtra("city", getIntent().getStringExtra("city"));
        startActivity(intent);
    }

    private @OnClick(R.id.book_close_btn)
    void closePage(View view){
        this.finish();
    }


    private @OnClick(R.id.book_price_config)
    void config(View view){
        try{
            // The catch covers a null timer when polling mode was never entered.
            timer.cancel();
        }catch (Exception e){}
        NaviLoginHelper.naviToIndex(this);
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        // Drops a tick the timer has already queued, so handleMessage does not update views or
        // send a request after the activity is gone.
        handler.removeMessages(0);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, unless source is exactly 合计预估, the expression is false and
        // super.onKeyDown is skipped, so the default back handling does not run. Every other key,
        // and back with that label, goes to super.
        return !(keyCode == KeyEvent.KEYCODE_BACK && !source.equals("合计预估")) && super.onKeyDown(keyCode,event);
    }
}
