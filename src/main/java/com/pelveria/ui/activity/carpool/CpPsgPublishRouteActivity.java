/*
 * Lets a carpool passenger build and publish a route request: start point, destination, departure
 * time, payment method and optional contacts to notify. The start point comes either from a
 * "RecentlyRouteInfo" intent extra or from a location lookup. Other values come from picker
 * activities, a time popup, a payment list, dialogs and a coupon request, and each of these writes
 * into one shared request entity. publishRoute checks that start, destination and pay type are
 * present, stamps and signs the entity, and sends it through CarPoolService. A successful reply
 * either finishes the screen or, when it carries a payment payload, starts an Alipay or WeChat
 * payment.
 */
package com.pelveria.ui.activity.carpool;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cmp.com.common.adapter.CommonAdapter;
import cmp.com.common.entity.ContactsEntity;
import cmp.com.common.entity.ViewHolder;
import cmp.com.common.helper.CommonMethods;
import cmp.com.common.helper.DateCommonMethod;
import cmp.com.common.helper.SignUtils;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.views.LoadingDailog;

import com.amap.api.location.AMapLocation;
import com.bigkoo.pickerview.TimePopupWindow;
import com.bigkoo.pickerview.lib.WheelTime;
import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.entity.Place_dataEntity;
import com.pelveria.entity.UserInfoEntity;
import com.pelveria.entity.carpool.CpCouponReqEntity;
import com.pelveria.entity.carpool.CpCouponResEntity;
import com.pelveria.entity.carpool.CpPsgPublishRouteReqEntity;
import com.pelveria.entity.carpool.CpPsgPublishRouteResEntity;
import com.pelveria.enums.carpool.CpPsgPayTypeEnum;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.DefaultSubscriber;
import com.pelveria.pay.AlipayEntity;
import com.pelveria.pay.CpAlipayStyle;
import com.pelveria.pay.WxPayEntity;
import com.pelveria.pay.WxPayStyle;
import com.pelveria.service.carpool.CarPoolService;
import com.pelveria.service.carpool.CpLocationService;
import com.pelveria.ui.activity.ChoiceAirPortActivity;
import com.pelveria.ui.activity.carpool.entities.LatestOrderInfoResult;
import com.pelveria.ui.views.MaxListView;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

public class CpPsgPublishRouteActivity extends BaseActivity {
    @ViewInject(R.id.cp_psg_start_addr_name_tv)
    TextView cp_psg_start_addr_name_tv;
    @ViewInject(R.id.cp_psg_end_addr_name_tv)
    TextView cp_psg_end_addr_name_tv;
    @ViewInject(R.id.cp_psg_choose_time_tv)
    TextView cp_psg_choose_time_tv;
    @ViewInject(R.id.cp_index_pay_style_lv)
    ListView cp_index_pay_style_lv;
    @ViewInject(R.id.cp_psg_other_pay_content_tv)
    TextView cp_psg_other_pay_content_tv;
    @ViewInject(R.id.cp_psg_other_cb)
    CheckBox otherCheckBox;

    /**
     * Set only when no recent route was passed in. It delivers fixes to the observer field, which
     * fills in the start point.
     */
    private CpLocationService cpLocationService;

    //时间选择框
    private TimePopupWindow pwTime;

    /**
     * Read from the "ifStart" extra and sent as request type "0" when true and "1" when false.
     */
    private boolean ifStart;
    /**
     * The last route passed in by the caller. When present it pre-fills the start and end points,
     * and no location lookup is started.
     */
    private LatestOrderInfoResult.ResultBean recentlyRouteInfo;
    /**
     * Renders payStyleList. Each row's checkbox state comes from checkedList at the same index.
     */
    private CommonAdapter<Object[]> payStyleAdapter;

    /**
     * Row layout is {string resource id for the icon, title, subtitle}. A row's index in
     * payStyleList selects its behaviour in chooseAssign: 0 skill, 1 cash, 2 coupon.
     */
    Object[] pay1 = {R.string.cp_psg_pay_type_experience_icon, "凭技能支付", "用魅力征服车主"};
    Object[] pay2 = {R.string.cp_psg_pay_type_cash_icon, "凭现金支付", "用金钱摆平车主"};
    Object[] pay3 = {R.string.cp_psg_pay_type_coupon_icon, "凭优惠券支付", "用优惠券勾引车主"};
    //其它
    private final String otherContent = "凭其它“技能”支付";
    /**
     * setCash and setCoupon replace items in place to show the chosen amount or coupon, so the
     * list must keep these three indexes.
     */
    List<Object[]> payStyleList = new ArrayList<Object[]>();
    /**
     * Start (f*) and destination (t*) coordinates and names, kept as strings. sCity being
     * non-empty is what lets the address pickers open and what publishRoute takes as proof of a
     * start point.
     */
    private String fLat, fLng, tLat, tLng, startAddr, startAddrName, sCity, endAddr, endAddrName;
    /**
     * Records which picker was opened last, so the shared AIRPORTNO result is written to the start
     * fields when true and the destination fields when false.
     */
    private boolean chooseStart;

    private UserInfoEntity userInfoEntity;

    //乘客发布路线所需的实体类
    private CpPsgPublishRouteReqEntity cpPsgPublishRouteReqEntity = new CpPsgPublishRouteReqEntity();

    /**
     * Request codes that onActivityResult uses to tell the address picker result from the
     * notify-contacts result.
     */
    private final int AIRPORTNO=101;
    private final int NOTIFYLIST=102;

    /**
     * Created on each team click and dismissed by the handler once the contact list is ready.
     */
    private LoadingDailog dialogPro;
    private ArrayList<ContactsEntity> mData;

    /**
     * Phone numbers chosen on the notify screen. They are sent back to that screen so it can show
     * the earlier choice, and replaced on each return.
     */
    private List<String> choosePhoneList = new ArrayList<String>();
    /**
     * Injection has to come before setValues and setViews, because both write to injected views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_psg_publish_route);
        ViewUtils.inject(this);
        setValues();
        setViews();
    }

    @Override
    public void setValues() {
        super.setValues();

        // The popup offers day, hour and minute. Picks go through onTimeSelectListener to
        // setBookingTime.
        pwTime = new TimePopupWindow(this, TimePopupWindow.Type.DAY_HOUR_MIN);
        pwTime.setOnTimeSelectListener(onTimeSelectListener);

        // Adding the rows in this order fixes the index-to-behaviour mapping that chooseAssign
        // relies on.
        payStyleList.add(pay1);
        payStyleList.add(pay2);
        payStyleList.add(pay3);
        // Called after the list is filled so checkedList gets one false per row, three here. The
        // adapter reads checkedList by row position.
        initCheckList();

        // Assumes a logged-in user. Later code reads the id, phone and real name from this entity
        // without a null check.
        userInfoEntity = SharePreferenceHelper.GetLoginUserInfo(this).getUserInfo();
        ifStart = getIntent().getBooleanExtra("ifStart", false);
        recentlyRouteInfo = (LatestOrderInfoResult.ResultBean) getIntent().getSerializableExtra("RecentlyRouteInfo");
        // A recent route gives both ends at once. Without one only the start point is filled, from
        // the location fix, and the destination is left for the user.
        if (recentlyRouteInfo != null){
            fLat = recentlyRouteInfo.getFlat();
            fLng = recentlyRouteInfo.getFlng();
            startAddr = recentlyRouteInfo.getStartAddress();
            startAddrName = recentlyRouteInfo.getStartName();
            sCity = recentlyRouteInfo.getCityName();
            cp_psg_start_addr_name_tv.setText(recentlyRouteInfo.getStartName());
            tLat = recentlyRouteInfo.getTlat();
            tLng = recentlyRouteInfo.getTlng();
            // The destination address falls back to the end name when the stored address is empty,
            // so the request always has some end text. handleChooseAddrResult uses the same rule.
            endAddr = TextUtils.isEmpty(recentlyRouteInfo.getEndAddress())?recentlyRouteInfo.getEndName():recentlyRouteInfo.getEndAddress();
            endAddrName = recentlyRouteInfo.getEndName();
            cp_psg_end_addr_name_tv.setText(recentlyRouteInfo.getEndName());
        }else {
            //位置服务，获得起点位置信息
            cpLocationService = CpLocationService.getLocationInstance(observer);
            // Location results come in through the observer field and handleLocationResult. They
            // set the start fields and sCity.
            cpLocationService.startLocation();
        }
    }

    @Override
    public void setViews() {
        super.setViews();

        // convert is called per visible row. It delegates to setPayStyleItemLayout, which reads
        // checkedList, so any change to checkedList needs notifyDataSetChanged to show.
        payStyleAdapter = new CommonAdapter<Object[]>(this, payStyleList, R.layout.item_cp_index_pay_style_layout) {
            @Override
            public void convert(ViewHolder helper, Object[] item) {
                setPayStyleItemLayout(helper, item);
            }
        };
        cp_index_pay_style_lv.setAdapter(payStyleAdapter);
        // Sizes the list to its full content height. This needs the adapter to be set first.
        CommonMethods.setListViewHeightBasedOnChildren(cp_index_pay_style_lv);
    }

    /**
     * Parallel to payStyleList: index i is true only when row i is the chosen payment. Every
     * selection method rebuilds it all false, then sets at most one entry.
     */
    private List<Boolean> checkedList = new ArrayList<Boolean>();
    private void initCheckList() {
        checkedList.clear();
        for (int i = 0; i < payStyleList.size(); i++) {
            checkedList.add(false);
        }
    }

    /**
     * 设置支付方式listview的item
     *
     * @param holder
     * @param item
     */
    private void setPayStyleItemLayout(ViewHolder holder, Object[] item) {
        // Rows are recycled, so each field is set on every bind. Otherwise a reused view would
        // show the previous row's text or check state.
        TextView payIconTv = (TextView) holder.getView(R.id.cp_item_pay_style_icon);
        TextView payName = (TextView) holder.getView(R.id.item_cp_index_pay_style_name_tv);
        TextView clareName = (TextView) holder.getView(R.id.item_cp_index_pay_style_clare_tv);
        CheckBox checkBox = (CheckBox) holder.getView(R.id.item_cp_psg_list_cb);
        TextView tuijianIcon = (TextView) holder.getView(R.id.item_cp_index_pay_style_tuijian_icon);

        // item[0] holds a string resource id, so the int cast picks the setText(int) overload and
        // shows that resource's text.
        payIconTv.setText((int) item[0]);
        payName.setText((String) item[1]);
        clareName.setText((String) item[2]);
        // The check state comes from checkedList instead of the view. It follows the selection
        // even after the checkbox was toggled by touch.
        checkBox.setChecked(checkedList.get(holder.getPosition()));
        // Only the first row, index 0, shows the recommendation badge.
        tuijianIcon.setVisibility(holder.getPosition() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 选择时间
     *
     * @param view
     */
    @OnClick(R.id.cp_psg_choose_time_layout)
    private void onChooseTimeClick(View view) {
        // Opens at the bottom of the root layout with the current time preselected.
        pwTime.showAtLocation(findViewById(R.id.activity_cp_psg_publish_route), Gravity.BOTTOM, 0, 0, new Date());
    }

    /**
     * listview的item点击事件
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @OnItemClick(R.id.cp_index_pay_style_lv)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Maps the tapped row index to a payment flow. Indexes outside 0 to 2 do nothing.
        chooseAssign(position);
    }

    /**
     * 支付方式-其他
     *
     * @param view
     */
    @OnClick(R.id.cp_psg_other_layout)
    private void onOtherClick(View view) {
        // The "other" option is not a list row. Its dialog feeds chooseOther, which clears all
        // list selections.
        showOtherDialog();
    }

    /**
     * 选择出发地
     *
     * @param view
     */
    @OnClick(R.id.cp_psg_choose_start_addr_layout)
    private void onChooseStartClick(View view) {
        // Set before the city check, so the flag changes even when the picker does not open.
        chooseStart = true;
        // The picker is searched within sCity. Without a city, from the recent route, a location
        // fix or an earlier pick, the user gets a toast instead.
        if(TextUtils.isEmpty(sCity)){
            ToastHelper.showToast(this,"请获取定位城市");
        }else {
            Intent intent = new Intent(this, ChoiceAirPortActivity.class);
            // These extras open the picker in passenger start-address mode. The end-address
            // handler differs only in is_cp_end_addr being true.
            intent.putExtra("is_start", false);
            intent.putExtra("is_cp_end_addr", false);
            intent.putExtra("city",sCity);
            startActivityForResult(intent, AIRPORTNO);
        }
    }

    /**
     * 选择目的地
     *
     * @param view
     */
    @OnClick(R.id.cp_psg_choose_end_addr_layout)
    private void onChooseEndClick(View view) {
        // False sends the picker result to the destination fields in handleChooseAddrResult.
        chooseStart = false;
        if(TextUtils.isEmpty(sCity)){
            ToastHelper.showToast(this,"请获取定位城市");
        }else {
            Intent intent = new Intent(this, ChoiceAirPortActivity.class);
            intent.putExtra("is_start", false);
            intent.putExtra("is_cp_end_addr", true);
            intent.putExtra("city",sCity);
            startActivityForResult(intent, AIRPORTNO);
        }
    }

    /**
     * 发布路线
     *
     * @param view
     */
    @OnClick(R.id.cp_psg_publish_route)
    private void onCpPsgPublishRouteClick(View view) {
        // All checks happen in publishRoute. The click handler only forwards.
        publishRoute();
    }

    /**
     * strDate is the formatted picked time. dChooseDate is the raw Date that getBookingTime
     * formats for a scheduled trip.
     */
    private String strDate;
    private Date dChooseDate;
    /**
     * 时间选择
     */
    TimePopupWindow.OnTimeSelectListener onTimeSelectListener = new TimePopupWindow.OnTimeSelectListener() {
        @Override
        public void onTimeSelect(Date date) {
            // Every pick goes through setBookingTime, which stores the date and decides between a
            // day label and "现在".
            setBookingTime(date);
        }
    };
    /**
     * 设置选择的时间
     * @param date
     */
    private void setBookingTime(Date date) {
        // Stored before the label is chosen, so getBookingTime can format it even when the label
        // becomes "现在".
        dChooseDate = date;
        strDate = WheelTime.dateFormat.format(date);
        //当前时间与预定时间的时间差
        if ((date.getTime() - DateCommonMethod.getToday().getTime()) > 1800000) {
            //今天还是明天
            String[] tempDate = strDate.split(" ");
            // Reached only when the pick is more than 1800000 ms (30 minutes) past
            // DateCommonMethod.getToday(). The date part loses its dashes, for example
            // "2024-05-01" becomes "20240501", and goes to getYTD for a day label. The time part
            // after the first space is appended unchanged.
            cp_psg_choose_time_tv.setText(DateCommonMethod.getYTD(strDate.split(" ")[0].replace("-", ""))
                    + " " + tempDate[1]);
        } else {
            // Picks within 30 minutes are shown as "现在". getBookingTime then sends the current
            // time instead of the picked one.
            cp_psg_choose_time_tv.setText("现在");
        }
    }

    /**
     * 获得出发时间
     *
     * @return
     */
    private String getBookingTime() {
        // Departure time is sent as "yyyy-MM-dd HH:mm:ss". The branch is chosen by the label text,
        // not by dChooseDate.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String s;
        //现在出发
        if (cp_psg_choose_time_tv.getText().toString().equals("现在")) {
            // An immediate departure takes the clock at publish time, not at pick time.
            Date now = new Date();
            s = format.format(now);
            //预约出发
        } else {
            // Uses the date stored by setBookingTime. It must have run before this label can
            // differ from "现在".
            s = format.format(dChooseDate);
        }
        return s;
    }

    /**
     * 协同乘客
     *
     * @param view
     */
    @OnClick(R.id.cp_psg_team_layout)
    private void onTeamClick(View view) {
        // The loading dialog covers the contact read on the worker thread. handler dismisses it
        // when the list arrives.
        dialogPro = new LoadingDailog(this);
        dialogPro.ShowDialog();
        // Contacts are read off the main thread, and the result goes back through handler so the
        // UI work and the activity launch run on the main thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Gives this worker thread its own Looper before any code in the contact read that
                // may create one.
                Looper.prepare();
                // 查询联系人
                List<ContactsEntity> mList = CommonMethods.getContacts(CpPsgPublishRouteActivity.this);
                Message message = new Message();
                // what = 1 is the only message code handler acts on. Any other value is ignored.
                message.what = 1;
                message.obj = mList;
                handler.sendMessage(message);
            }
        }.start();

    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The worker thread always posts an ArrayList here, matching this cast and the
                // Serializable extra below.
                mData = (ArrayList<ContactsEntity>) msg.obj;
                if (dialogPro != null) {
                    dialogPro.DismissDialog();
                }
                Intent it = new Intent(CpPsgPublishRouteActivity.this, CpNotifyActivity.class);
                it.putExtra("contactData", mData);
                // Passes the earlier selection so the notify screen can start from it. The reply
                // comes back under NOTIFYLIST in onActivityResult.
                it.putExtra("choosedPhones",(Serializable)choosePhoneList);
                startActivityForResult(it,NOTIFYLIST);
            }
        }
    };

    /**
     * 匹配点击的支付方式
     * @param position
     */
    int patStylePosition;
    /**
     * Row index to action: 0 selects skill payment at once, 1 opens the cash channel popup, 2
     * fetches coupons first. The index is saved in patStylePosition because setCoupon runs later,
     * from a callback, and needs it.
     */
    private void chooseAssign(int position) {
        patStylePosition = position;
        //现金
        if (position == 1) {
            // Cash goes popup, then amount dialog, then setCash. The channel is set in the popup
            // and the amount in the dialog.
            showCashPopWindow(position);
            //优惠券
        } else if (position == 2) {
            // The coupon list comes from the server for this user. The row is only marked once a
            // coupon is picked in showCouponPop.
            CpCouponReqEntity cpCouponReqEntity = new CpCouponReqEntity();
            cpCouponReqEntity.setId(userInfoEntity.getUserId());
            CarPoolService.CpGetCouponService(cpCouponReqEntity, new CpCouponSubscriber(this));
            //经验值
        } else if (position == 0) {
            setExperience(position);
        }
    }

    /**
     * 点击“其他”
     *
     * @param customContent
     */
    private void chooseOther(String customContent) {
        // Unchecks every list row so the custom option is the only selection.
        initCheckList();
        payStyleAdapter.notifyDataSetChanged();
        // The "other" box is checked on each confirm, and the pay type and reward are set to the
        // custom text. The list rows are all unchecked first.
        otherCheckBox.setChecked(true);
        cp_psg_other_pay_content_tv.setText(customContent);
        cpPsgPublishRouteReqEntity.setPayType(CpPsgPayTypeEnum.CUSTOM.getPayType());
        // The custom text, possibly empty, becomes the reward. The pay type is CUSTOM, which is
        // non-empty and so passes publishRoute's pay-type check.
        setRewardContent(customContent);
    }

    /**
     * 设置支付时奖励的内容
     *
     * @param rewardContent
     */
    private void setRewardContent(String rewardContent) {
        cpPsgPublishRouteReqEntity.setReward(rewardContent);
    }

    /**
     * 设置经验值
     *
     * @param position
     */
    private void setExperience(int position) {
        // Resets all rows, then checks only this one. The "other" box is cleared and its label put
        // back, so exactly one payment shows as chosen.
        initCheckList();
        checkedList.set(position, true);
        payStyleAdapter.notifyDataSetChanged();
        otherCheckBox.setChecked(false);
        cp_psg_other_pay_content_tv.setText("凭其它“技能”支付");
        // Sent with the CUSTOM pay type and a fixed reward text, so it is told apart from a typed
        // custom option only by the reward string.
        cpPsgPublishRouteReqEntity.setPayType(CpPsgPayTypeEnum.CUSTOM.getPayType());
        setRewardContent("凭经验支付");
    }

    /**
     * 设置现金
     *
     * @param cash
     */
    private void setCash(String cash, int position) {
        // Replaces the cash row so its subtitle shows the amount. For example, input "20" parses
        // to 20.0 and the subtitle becomes "将支付现金20.0元". The row keeps that text until the
        // activity ends.
        payStyleList.set(position, new Object[]{R.string.cp_psg_pay_type_cash_icon, "凭现金支付", "将支付现金" + cash + "元"});
        initCheckList();
        checkedList.set(position, true);
        payStyleAdapter.notifyDataSetChanged();
        otherCheckBox.setChecked(false);
        cp_psg_other_pay_content_tv.setText("凭其它“技能”支付");
        // For cash the reward is the amount string itself, for example "20.0", and it is part of
        // the signed fields.
        setRewardContent(cash);
        cpPsgPublishRouteReqEntity.setPayType(CpPsgPayTypeEnum.CASH.getPayType());
    }

    private void setCoupon(CpCouponResEntity.ResultEntity couponEntity) {
        // Uses patStylePosition from chooseAssign, which is 2 when this is reached through the
        // coupon row, and puts the coupon name on that row.
        payStyleList.set(patStylePosition, new Object[]{R.string.cp_psg_pay_type_coupon_icon, "凭优惠券支付", couponEntity.getSkuName()});
        initCheckList();
        checkedList.set(patStylePosition, true);
        payStyleAdapter.notifyDataSetChanged();
        otherCheckBox.setChecked(false);
        cp_psg_other_pay_content_tv.setText("凭其它“技能”支付");
        setRewardContent(couponEntity.getSkuName());
        cpPsgPublishRouteReqEntity.setPayType(CpPsgPayTypeEnum.COUPON.getPayType());
        // Only the coupon path sets a coupon id. Later picks change the pay type but leave this id
        // as it was.
        cpPsgPublishRouteReqEntity.setCouponId(couponEntity.getId());
    }

    /**
     * 现金金额弹窗
     *
     * @param position
     */
    private void showCashDialog(final int position) {
        // Reuses the "other" dialog layout, changing only the hint and the input type, to ask for
        // a number.
        View view = getLayoutInflater().inflate(R.layout.cp_psg_other_pay_dialog_layout, null);
        TextView cancelBtn = (TextView) view.findViewById(R.id.cp_psg_other_dialog_cancel_btn);
        TextView okBtn = (TextView) view.findViewById(R.id.cp_psg_other_dialog_ok_btn);
        final EditText contentEt = (EditText) view.findViewById(R.id.cp_psg_other_content_et);
        contentEt.setHint("请输入金额");
        contentEt.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The raw input type asks for a numeric keypad that allows a decimal point. The text is
        // still checked by parseDouble on confirm.
        contentEt.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // Built with create() and a custom view, so the layout's own buttons close it instead of
        // standard dialog buttons.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(view);
        dialog.show();

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Parsing and re-printing normalises the amount, for example "5" becomes
                    // "5.0". Input that does not parse keeps the dialog open and shows a toast.
                    double cash = Double.parseDouble(contentEt.getText().toString());
                    setCash(String.valueOf(cash), position);
                    dialog.dismiss();
                } catch (NumberFormatException e) {
                    ToastHelper.showToast(CpPsgPublishRouteActivity.this, "请输入正确金额");
                }
            }
        });

        //弹出键盘
        contentEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Any focus change, gained or lost, forces the soft keyboard to show for this
                // dialog window.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });
        // Requested after the listener is attached, so the first focus change opens the keyboard
        // as soon as the dialog shows.
        contentEt.requestFocus();
    }

    /**
     * Kept as a field but rebuilt on each call to showCouponPop.
     */
    CommonAdapter<CpCouponResEntity.ResultEntity> componAdapter;

    /**
     * 优惠券弹出框
     *
     * @param list
     */
    private void showCouponPop(final List<CpCouponResEntity.ResultEntity> list) {
        // Called with a non-empty list only. handleCouponResult toasts instead when the server
        // returns no coupons.
        View view = LayoutInflater.from(this).inflate(R.layout.cp_psg_coupon_pop_layout, null);
        MaxListView couponLv = (MaxListView) view.findViewById(R.id.cp_psg_choose_coupon_lv);
        //获取手机屏幕大小
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        // Only the height is used. The coupon list is capped at half the screen height, so a long
        // list scrolls inside the popup.
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        //设置优惠券listview的高度
        couponLv.setListViewHeight(height / 2);

        componAdapter = new CommonAdapter<CpCouponResEntity.ResultEntity>(this, list, R.layout.item_cp_psg_coupon_layout) {
            @Override
            public void convert(ViewHolder helper, CpCouponResEntity.ResultEntity item) {
                setCouponLayout(helper, item);
            }
        };
        couponLv.setAdapter(componAdapter);
        // The popup fills the window and sits over a 0x30000000 background. A tap on its root view
        // outside the list closes it.
        final PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.showAtLocation((View) findViewById(R.id.activity_cp_psg_publish_route), Gravity.BOTTOM, 0, 0);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        //item点击事件
        couponLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking applies the coupon through setCoupon and then closes the popup.
                // Positions match the list the adapter shows.
                setCoupon(list.get(position));
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        //点击窗口外消失
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * 设置优惠券listview的item布局
     *
     * @param helper
     * @param item
     */
    private void setCouponLayout(ViewHolder helper, CpCouponResEntity.ResultEntity item) {
        // Shows the coupon's name and title. The name also becomes the reward text when the coupon
        // is picked.
        helper.setText(R.id.cp_psg_coupon_main_name_tv, item.getSkuName());
        helper.setText(R.id.cp_psg_coupon_sub_name_tv, item.getSkuTitle());
    }

    /**
     * 现金pop
     */
    private void showCashPopWindow(final int position) {
        // A full-window popup offering the two payment channels for a cash payment.
        View view = LayoutInflater.from(this).inflate(R.layout.cp_choose_pay_style_pop_layout, null);
        LinearLayout alipayBtn = (LinearLayout) view.findViewById(R.id.cp_choose_pay_style_pop_alipay_btn);
        LinearLayout weixinBtn = (LinearLayout) view.findViewById(R.id.cp_choose_pay_style_pop_weixin_btn);

        //创建pop
        final PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
        // Same show sequence as the coupon popup: translucent background, bottom animation, then
        // focusable and outside-touchable, which update() applies to the popup already showing.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.showAtLocation((View) findViewById(R.id.activity_cp_psg_publish_route), Gravity.BOTTOM, 0, 0);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

        alipayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // The channel is stored before the amount dialog opens. Cancelling that dialog
                // leaves the channel set while the pay type stays as it was.
                cpPsgPublishRouteReqEntity.setPayChannel("alipay");
                showCashDialog(position);
            }
        });
        weixinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Any channel other than "alipay" takes the WeChat branch in handlePublishResult,
                // and it is also a signed field.
                cpPsgPublishRouteReqEntity.setPayChannel("weixin");
                showCashDialog(position);
            }
        });

        // A tap on the dim area around the buttons closes the popup without picking a channel.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }


    /**
     * 点击“其他”出现对话框
     */
    private void showOtherDialog() {
        // The typed text goes to chooseOther on confirm. There is no check, so an empty string is
        // accepted.
        View view = getLayoutInflater().inflate(R.layout.cp_psg_other_pay_dialog_layout, null);
        TextView cancelBtn = (TextView) view.findViewById(R.id.cp_psg_other_dialog_cancel_btn);
        TextView okBtn = (TextView) view.findViewById(R.id.cp_psg_other_dialog_ok_btn);
        final EditText contentEt = (EditText) view.findViewById(R.id.cp_psg_other_content_et);
        contentEt.setHint("征服车主还可以...(手工早餐、下班撸串等)");

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(view);
        dialog.show();

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the text at confirm time, then closes. Cancel leaves the earlier payment
                // choice as it was.
                chooseOther(contentEt.getText().toString());
                dialog.dismiss();
            }
        });
        //弹出键盘
        contentEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });
        contentEt.requestFocus();
        // Set after requestFocus, so the text keyboard uses this input type.
        contentEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

    }

    /**
     * 发布路线
     */
    private void publishRoute() {
        // User fields are set on every publish. A failed check leaves them set, which does no harm
        // since they are rewritten on the next try.
        cpPsgPublishRouteReqEntity.setUserPhone(userInfoEntity.getPhone());
        cpPsgPublishRouteReqEntity.setUserId(userInfoEntity.getUserId());
        // Sends the phone number as the user name when no real name is stored.
        cpPsgPublishRouteReqEntity.setUserName(TextUtils.isEmpty(userInfoEntity.getRealName())?userInfoEntity.getPhone():userInfoEntity.getRealName());
        cpPsgPublishRouteReqEntity.setType(ifStart ? "0" : "1");
        // Worked out at publish time. "现在" gives the current clock, and any other label gives the
        // picked date.
        cpPsgPublishRouteReqEntity.setDepartureTime(getBookingTime());
        //出发地不为空
        if (!TextUtils.isEmpty(sCity)) {
            // A non-empty sCity is taken as proof that a start point exists, from the recent
            // route, a location fix or the start picker.
            cpPsgPublishRouteReqEntity.setCityName(sCity);
            cpPsgPublishRouteReqEntity.setFlat(fLat);
            cpPsgPublishRouteReqEntity.setFlng(fLng);
            cpPsgPublishRouteReqEntity.setStartAddress(startAddr);
            cpPsgPublishRouteReqEntity.setStartName(startAddrName);
            //目的地不为空
            if (!TextUtils.isEmpty(tLat) && !TextUtils.isEmpty(tLng)) {
                // Destination fields are copied only when both coordinates are present. Otherwise
                // the user is asked for a destination.
                cpPsgPublishRouteReqEntity.setTlat(tLat);
                cpPsgPublishRouteReqEntity.setTlng(tLng);
                cpPsgPublishRouteReqEntity.setEndAddress(endAddr);
                cpPsgPublishRouteReqEntity.setEndName(endAddrName);

                // Every payment path sets a pay type, so an empty value means none was chosen yet.
                if (TextUtils.isEmpty(cpPsgPublishRouteReqEntity.getPayType())) {
                    ToastHelper.showToast(this, "请选择支付方式");
                } else {
                    // Demand source "0" and a millisecond timestamp are added just before signing.
                    // The timestamp is one of the signed fields.
                    cpPsgPublishRouteReqEntity.setDemandSource("0");
                    Date date = new Date();
                    cpPsgPublishRouteReqEntity.setTimeStamp(String.valueOf(date.getTime()));
                    // Has to run after every signed field is set on the entity, because sign()
                    // reads the values from it.
                    cpPsgPublishRouteReqEntity.setSign(sign());
                    //发布路线接口
                    CarPoolService.CpPsgPublishRouteService(cpPsgPublishRouteReqEntity, new PsgPublishRouteSubscriber(this));

                }
            } else {
                ToastHelper.showToast(this, "请输入目的地");
            }
        } else {
            ToastHelper.showToast(this, "请输入出发地");
        }
    }

    /**
     * 获得签名
     */
    private String sign(){
        // Collects eleven request fields under their wire names and hands them to
        // SignUtils.getSign. Changing a key, or adding a field to the request without adding it
        // here, changes the signature the server receives.
        Map<String,String> param = new HashMap<>();
        param.put("start_address",cpPsgPublishRouteReqEntity.getStartAddress());
        param.put("end_address",cpPsgPublishRouteReqEntity.getEndAddress());
        param.put("city",cpPsgPublishRouteReqEntity.getCityName());
        param.put("flng",cpPsgPublishRouteReqEntity.getFlng());
        param.put("flat",cpPsgPublishRouteReqEntity.getFlat());
        param.put("tlng",cpPsgPublishRouteReqEntity.getTlng());
        param.put("tlat",cpPsgPublishRouteReqEntity.getTlat());
        param.put("pay_channel",cpPsgPublishRouteReqEntity.getPayChannel());
        param.put("pay_type",cpPsgPublishRouteReqEntity.getPayType());
        param.put("reward",cpPsgPublishRouteReqEntity.getReward());
        // Concatenation turns the timestamp into a string, and a null turns into "null".
        param.put("time_stamp",""+cpPsgPublishRouteReqEntity.getTimeStamp());
        String str=SignUtils.getSign(param);
        return str;
    }
    /**
     * RxJava-优惠券回调
     */
    List<CpCouponResEntity.ResultEntity> couponList = new ArrayList<>();
    /**
     * Coupon reply callback. Network failure shows a toast, and a non-success reply shows the
     * server message.
     */
    class CpCouponSubscriber extends DefaultSubscriber<CpCouponResEntity> {
        public CpCouponSubscriber(Context context) {
            super(context);
        }

        @Override
        public void error() {
            ToastHelper.showToast(CpPsgPublishRouteActivity.this, "网络错误");
        }

        @Override
        public void next(CpCouponResEntity cpCouponResEntity) {
            // Only a reply that SuccessHelper accepts goes on to the coupon list or the "no
            // coupons" toast.
            if (SuccessHelper.success(cpCouponResEntity)) {
                handleCouponResult(cpCouponResEntity);
            } else {
                ToastHelper.showToast(CpPsgPublishRouteActivity.this, cpCouponResEntity.getMsg());
            }
        }
    }

    /**
     * RxJava-发布路线回调
     */
    class PsgPublishRouteSubscriber extends DefaultSubscriber<CpPsgPublishRouteResEntity> {
        /**
         * Publish reply callback. Success goes to handlePublishResult, and anything else shows a
         * toast.
         */
        public PsgPublishRouteSubscriber(Context context) {
            super(context);
        }

        @Override
        public void error() {
            ToastHelper.showToast(CpPsgPublishRouteActivity.this, "网络错误");
        }

        @Override
        public void next(CpPsgPublishRouteResEntity cpPsgPublishRouteResEntity) {
            // A failed publish leaves the activity open with the entity filled in, so the user can
            // retry.
            if (SuccessHelper.success(cpPsgPublishRouteResEntity)) {
                handlePublishResult(cpPsgPublishRouteResEntity);
            } else {
                ToastHelper.showToast(CpPsgPublishRouteActivity.this, cpPsgPublishRouteResEntity.getMsg());
            }
        }
    }

    /**
     * 处理获取优惠券结果
     *
     * @param cpCouponResEntity
     */
    private void handleCouponResult(CpCouponResEntity cpCouponResEntity) {
        //有优惠券
        if (cpCouponResEntity.getResult().size() > 0) {
            // couponList is cleared and refilled in place, and the popup's click handler reads
            // from this same list by position.
            couponList.clear();
            couponList.addAll(cpCouponResEntity.getResult());
            showCouponPop(couponList);
            //无优惠券
        } else {
            ToastHelper.showToast(this, "没有优惠券");
        }
    }

    /**
     * 处理位置选择页返回的结果
     *
     * @param result
     */
    private void handleChooseAddrResult(Place_dataEntity result) {
        // The city is overwritten by every pick, start or destination, so later picker searches
        // use the last picked place's city.
        sCity = result.getCity();
        // chooseStart was set by whichever picker was opened last.
        if (chooseStart) {
            fLat = result.getLat();
            fLng = result.getLng();
            startAddr = result.getAddress();
            startAddrName = result.getDisplayname();
            cp_psg_start_addr_name_tv.setText(result.getDisplayname());
        } else {
            tLat = result.getLat();
            tLng = result.getLng();
            // Same fallback as for a recent route: the display name is used when the picked
            // address is empty.
            endAddr = TextUtils.isEmpty(result.getAddress()) ? result.getDisplayname() : result.getAddress();
            endAddrName = result.getDisplayname();
            cp_psg_end_addr_name_tv.setText(result.getDisplayname());
        }
    }

    /**
     * 处理位置信息
     *
     * @param aMapLocation
     */
    private void handleLocationResult(AMapLocation aMapLocation) {
        // Error code 0 marks a successful fix. Any other value or a null location shows a toast
        // and leaves the start fields as they were.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {// 可在其中解析
            // 定位成功回调信息，设置相关消息
            fLat = String.valueOf(aMapLocation.getLatitude());// 获取纬度
            fLng = String.valueOf(aMapLocation.getLongitude());// 获取经度
            startAddr = aMapLocation.getAddress(); //获取详细地址
            startAddrName = aMapLocation.getPoiName();

            // String.valueOf turns a null city into the text "null", which is non-empty and so
            // passes the later sCity checks.
            sCity = String.valueOf(aMapLocation.getCity());
            cp_psg_start_addr_name_tv.setText(aMapLocation.getPoiName());
        } else {
            ToastHelper.showToast(this, "定位失败");
        }
    }

    /**
     * 定位回调
     */
    Observer<AMapLocation> observer = new Observer<AMapLocation>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable throwable) {
        }

        @Override
        public void onNext(AMapLocation aMapLocation) {
            // Each fix delivered by the location service overwrites the start point. Completion
            // and errors are ignored.
            handleLocationResult(aMapLocation);
        }
    };

    /**
     * A public static flag set to true only in the WeChat branch of handlePublishResult and to
     * false in the Alipay branch.
     */
    public static boolean ifWx= false;

    /**
     * 处理发布路线的返回结果
     *
     * @param cpPsgPublishRouteResEntity
     */
    private void handlePublishResult(CpPsgPublishRouteResEntity cpPsgPublishRouteResEntity) {
        // An empty payment payload means nothing more is due and the screen closes. Otherwise the
        // payload string is JSON for the chosen channel.
        if(TextUtils.isEmpty(cpPsgPublishRouteResEntity.getResult().getUrl())){
            finish();
        }else {
            Gson gson=new Gson();
            //支付宝
            if(cpPsgPublishRouteReqEntity.getPayChannel().equals("alipay")){
                ifWx=false;
                // The payload is parsed as an Alipay entity, and only its sign value goes to the
                // payment call.
                AlipayEntity alipayEntity=gson.fromJson(cpPsgPublishRouteResEntity.getResult().getUrl(),AlipayEntity.class);
                CpAlipayStyle alipayStyle=new CpAlipayStyle(this);
                alipayStyle.pay(this,alipayEntity.getSign());

            //微信
            }else {
                ifWx=true;
                // For WeChat the whole parsed entity goes to WxPayStyle, which starts the payment.
                WxPayEntity wxPayEntity=gson.fromJson(cpPsgPublishRouteResEntity.getResult().getUrl(), WxPayEntity.class);
                WxPayStyle wxPayStyle=new WxPayStyle(this,wxPayEntity);
                wxPayStyle.wxPay();
            }
        }
    }

    /**
     * 处理通知人的电话
     */
    private void handleChoosedPhoneList(boolean ifNotify,List<String> choosePhoneList){
        // No chosen numbers clears the designate fields, with flag "0". Otherwise the flag is "2"
        // when ifNotify is true and "1" when it is false.
        if(choosePhoneList.size()==0){
            cpPsgPublishRouteReqEntity.setDesignatePhone(null);
            cpPsgPublishRouteReqEntity.setIsDesignate("0");
        }else {
            // Joins the numbers with a trailing comma, for example ["a","b"] gives "a,b,".
            String phones="";
            for(String s:choosePhoneList){
                phones+=(s+",");
            }
            cpPsgPublishRouteReqEntity.setDesignatePhone(phones);
            cpPsgPublishRouteReqEntity.setIsDesignate(ifNotify?"2":"1");
        }
    }
    /**
     * 数据回调之后的操作
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, which includes a picker closed without a result, changes nothing.
        // resultCode is not checked.
        if (data != null) {
            switch (requestCode) {
                case AIRPORTNO: {
                    // The picker returns a Serializable Place_dataEntity under "address". It is
                    // applied to the start or the destination according to chooseStart.
                    Place_dataEntity result = (Place_dataEntity) data.getSerializableExtra("address");
                    handleChooseAddrResult(result);
                    break;
                }
                case NOTIFYLIST: {
                    // The stored selection is replaced, not merged, so it matches what the notify
                    // screen returned and what is passed to it next time.
                    choosePhoneList.clear();
                    choosePhoneList.addAll((ArrayList<String>)data.getSerializableExtra("choosedPhones"));
                    // ifNotify defaults to false, which gives designate flag "1" when numbers were
                    // chosen.
                    boolean ifNotify = data.getBooleanExtra("ifNotify",false);
                    handleChoosedPhoneList(ifNotify,choosePhoneList);
                    break;
                }
            }
        }
    }

}
