/*
 * Lets the user review and edit one trip, then hands it back to the screen that opened it. The
 * trip arrives as a RouteDetaileEntity in the "route_detaile" extra and fills the form. On
 * confirm, a new entity goes back in the "newRouteDetaile" extra with result code 10000. Addresses
 * come from ChoiceAirPortActivity, started for a result. Reason, time and department use popup
 * pickers whose listeners write into the labels and into the fields time, strTeamId and
 * strTeamName. The department list is fetched from the server on every onResume, and the
 * department picker reads only that list.
 */
package com.pelveria.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cmp.com.common.helper.CommonMethods;
import cmp.com.common.helper.DateCommonMethod;
import cmp.com.common.helper.StringEntityHelper;
import cmp.com.common.helper.StringUtil;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.views.TitleView;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.bigkoo.pickerview.TimePopupWindow;
import com.bigkoo.pickerview.lib.WheelTime;
import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.base.BaseReqParams;
import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.DepartmentResult;
import com.pelveria.entity.GetDepartmentEntity;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.Place_dataEntity;
import com.pelveria.entity.RouteDetaileEntity;
import com.pelveria.helper.DialogHelper;
import com.pelveria.helper.HttpUtilsHelper;
import com.pelveria.helper.SharePreferenceHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class CheckRouteActivity extends BaseActivity {

    @ViewInject(R.id.choice_start_addr)
    private TextView checkStartAddr;                    //出发地

    @ViewInject(R.id.choice_end_addr)
    private TextView checkEndAddr;                      //目的地

    @ViewInject(R.id.passenger_name)
    private EditText checkPassengerName;                //用车人

    @ViewInject(R.id.passenger_phone)
    private EditText checkPassengerPhone;               //联系方式

    @ViewInject(R.id.passenger_department)
    private TextView checkPassengerDepartment;          //部门

    @ViewInject(R.id.passenger_user_reason)
    private TextView checkPassengerReason;              //用车原因

    @ViewInject(R.id.choice_user_car_time)              //用车时间
    private TextView checkUseTime;

    @ViewInject(R.id.choice_route_title)
    private TitleView mTitleView;

    @ViewInject(R.id.user_car_reason_RL)
    private RelativeLayout userCarResonRL;

    /**
     * Entity built and returned by configCheck. routeDetaile is the incoming trip, read in
     * onCreate and again in configCheck for the team fallback.
     */
    private RouteDetaileEntity newRouteDetaile;
    private RouteDetaileEntity routeDetaile;

    private OptionsPopupWindow pwOptions;               //选项选择器
    private OptionsPopupWindow pwOptionsDepartment;     //部门选择器

    TimePopupWindow pwTime;

    private String strFlat;                             //出发地纬度
    private String strFlng;                             //出发地经度
    private String strTlat;                             //目的地纬度
    private String strTlng;                             //目的地经度
    private String strTeamId;                           //部门Id
    private String strTeamName;                         //部门名称
    /**
     * Trip time that is sent back: either "现在" or a "yyyy-MM-dd" date followed by the time part.
     * It can differ from the checkUseTime label, which keeps the incoming relative wording until
     * the time picker is used.
     */
    private String time;

    /**
     * Departments from the last successful fetch. departmentItem holds their names in the same
     * order, so one picker index selects from both lists.
     */
    private List<DepartmentResult.ResultEntity> mDataDepartment;
    /**
     * Order matters: the reason pre-selection in onCreate uses the indexes 0 to 3 of these four
     * entries.
     */
    private ArrayList<String> reasonItem = new ArrayList<>();
    private ArrayList<String> departmentItem = new ArrayList<>();
    /**
     * Request codes that let onActivityResult tell whether the start or the end address picker
     * replied.
     */
    private final int STARTADDRESS = 154;
    private final int ENDADDRESS = 155;

    @ViewInject(R.id.user_other_reason_RL)
    RelativeLayout user_other_reason_RL;

    @ViewInject(R.id.other_reason_et)
    EditText other_reason_et;

    /**
     * Passed to both address pickers. It is replaced whenever a start address is picked.
     */
    private String City;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_route);

        // Must run after setContentView, because the injected views are looked up in the inflated
        // layout. Every later use of an annotated field depends on it.
        ViewUtils.inject(this);  //注入控件
        newRouteDetaile = new RouteDetaileEntity();     //返回的modified实体

        mDataDepartment = new ArrayList<>();

        mTitleView.titleTV.setText("行  程");
        //页面赋值
        routeDetaile = (RouteDetaileEntity) getIntent().getSerializableExtra("route_detaile");
        City = getIntent().getStringExtra("City");

        //时间
        time = routeDetaile.getTime();
        // Relative labels are turned into a concrete date, and only "现在" is kept as is. For
        // example, "明天 09:30" becomes tomorrow's yyyy-MM-dd plus " 09:30". A label with neither
        // "明天" nor "后天" gets today's date.
        if (!time.contains("现在")) {
            String[] strTime = time.split(" ");
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            if (time.contains("明天"))
                calendar.add(Calendar.DATE, 1);
            else if (time.contains("后天"))
                calendar.add(Calendar.DATE, 2);
            // strTime[1] is the part after the first space, so the incoming time is expected to be
            // "<day label> <time>".
            time = sdf.format(calendar.getTime()) + " " + strTime[1];
        }

        //原因
        reasonItem.add("日常外出");
        reasonItem.add("加班用车");
        reasonItem.add("代客户叫车");
        reasonItem.add("其他");

        // The label shows the incoming text unchanged, while the normalized value stays in time.
        checkUseTime.setText(routeDetaile.getTime());

        checkStartAddr.setText(TextUtils.isEmpty(routeDetaile.getStartAddr()) ? "请输入出发地" : routeDetaile.getStartAddr());
        checkEndAddr.setText(TextUtils.isEmpty(routeDetaile.getEndAddr()) ? "请输入目的地" : routeDetaile.getEndAddr());

        checkPassengerName.setText(routeDetaile.getName());
        checkPassengerPhone.setText(routeDetaile.getPhone());

        // A reason outside the fixed list is shown as "其他", and its text goes into the free-text
        // field. This includes a null reason, since indexOf(null) returns -1 on this list.
        if (reasonItem.indexOf(routeDetaile.getReason()) == -1) {
            checkPassengerReason.setText("其他");
            other_reason_et.setText(routeDetaile.getReason());
            user_other_reason_RL.setVisibility(View.VISIBLE);
        }else{
            checkPassengerReason.setText(routeDetaile.getReason());
        }

        //部门
        if (routeDetaile.getDepartment() != null) {
            // A null or empty department is shown as "暂无". configCheck treats "暂无" as no
            // department.
            checkPassengerDepartment.setText(routeDetaile.getDepartment().equals("")?"暂无":routeDetaile.getDepartment());
        } else {
            checkPassengerDepartment.setText("暂无");
        }

        if (routeDetaile.getDepartment() == null) {
            ToastHelper.showToast(this, "您还没有部门,请联系管理员");
        }else if(routeDetaile.getDepartment() != null && routeDetaile.getDepartment().equals("")){
            ToastHelper.showToast(this, "您还没有部门,请联系管理员");
        }

        // Coordinates are copied into fields so that a later address pick can replace the start or
        // end pair on its own.
        strFlat = routeDetaile.getStrFlat();
        strFlng = routeDetaile.getStrFlng();
        strTlat = routeDetaile.getStrTlat();
        strTlng = routeDetaile.getStrTlng();

        pwOptions = new OptionsPopupWindow(this);
        pwOptionsDepartment = new OptionsPopupWindow(this);

        pwOptions.setPicker(reasonItem);       //用车原因

        //预选当前的用车原因
        String reason = this.checkPassengerReason.getText().toString();
        // After the block above, the label is always one of the four list entries, so the final
        // else selects "其他" at index 3.
        if (reason.equals("日常外出")) {
            pwOptions.setSelectOptions(0);
        } else if (reason.equals("加班用车")) {
            pwOptions.setSelectOptions(1);
        } else if (reason.equals("代客户叫车")) {
            pwOptions.setSelectOptions(2);
        } else {
            pwOptions.setSelectOptions(3);
        }

        //用车原因选择
        pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {

                // The free-text reason row is shown only while "其他" is chosen. Its text is kept
                // when the row is hidden.
                checkPassengerReason.setText(reasonItem.get(options1));

                if(reasonItem.get(options1).equals("其他")) {
                    user_other_reason_RL.setVisibility(View.VISIBLE);
                } else {
                    user_other_reason_RL.setVisibility(View.GONE);
                }
            }
        });

        pwTime = new TimePopupWindow(this, TimePopupWindow.Type.DAY_HOUR_MIN);
        //用车时间选择
        pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // time first takes the picker's formatted value and may be overwritten with "现在"
                // below.
                time = WheelTime.dateFormat.format(date);
                // The threshold is 1000*60*30 = 1,800,000 ms. A time more than 30 minutes after
                // DateCommonMethod.getToday() keeps a date. Anything earlier collapses to "现在".
                if ((date.getTime() - DateCommonMethod.getToday().getTime()) > (1000*60*30)) {
                    String[] tempDate = time.split(" ");
                    // getYTD receives the date part with its dashes removed (yyyyMMdd), and the
                    // time part is appended after a space.
                    checkUseTime.setText(DateCommonMethod.getYTD(time.split(" ")[0].replace("-","")) + " " + tempDate[1]);
                } else {
                    checkUseTime.setText("现在");
                    time = "现在";
                }
            }
        });

        pwOptionsDepartment.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                String tx = departmentItem.get(options1);
                checkPassengerDepartment.setText(tx);

                // options1 indexes both mDataDepartment and departmentItem, which
                // passengerDepartMent built in the same order.
                strTeamId = mDataDepartment.get(options1).getTeam_id();
                strTeamName = mDataDepartment.get(options1).getTeam_name();
            }
        });
    }

    @OnClick(R.id.choice_start_addr)
    private void updateStartAddr(View view) {
        Intent intent = new Intent(this, ChoiceAirPortActivity.class);
        // The is_start flag tells the shared picker which end of the trip is being chosen. The
        // request code decides where the reply is stored.
        intent.putExtra("is_start", true);
        intent.putExtra("city", City);
        startActivityForResult(intent, STARTADDRESS);
    }

    @OnClick(R.id.choice_end_addr)
    private void updateEndAddr(View view) {
        Intent intent = new Intent(this, ChoiceAirPortActivity.class);
        intent.putExtra("city", City);
        intent.putExtra("is_start", false);
        startActivityForResult(intent, ENDADDRESS);
    }

    @OnClick(R.id.user_car_reason_RL)
    private void userCarReason(View v) {
        pwOptions.showAtLocation((View) findViewById(R.id.check_route_RL), Gravity.BOTTOM, 0, 0);
    }

    //选择用车时间
    @OnClick(R.id.choice_user_car_time)
    private void userTime(View view) {
        // The picker opens at the current moment, not at the previously chosen time.
        pwTime.showAtLocation(findViewById(R.id.check_route_RL), Gravity.BOTTOM, 0, 0, new Date());
    }

    //选择部门
    @OnClick(R.id.choice_passenger_department)
    private void passengerDepartMent(View view) {
        // The list is empty until getDepartmentData has succeeded at least once, or when the
        // server returned no departments.
        if (mDataDepartment.size() <= 0) {
            ToastHelper.showToast(this,"您还没有部门,请联系管理员");
        } else {
            // The name list is rebuilt on every open, so it matches the latest fetch in content
            // and order.
            departmentItem.clear();
            for (int i = 0; i < mDataDepartment.size(); i++) {
                departmentItem.add(mDataDepartment.get(i).getTeam_name());
            }

            pwOptionsDepartment.setPicker(departmentItem);
            // The first department is always pre-selected, whatever the label currently shows.
            pwOptionsDepartment.setSelectOptions(0);
            pwOptionsDepartment.showAtLocation((View) findViewById(R.id.check_route_RL), Gravity.BOTTOM, 0, 0);
        }
    }

    @OnClick(R.id.check_button)
    private void configCheck(View view) {
        // Analytics event sent on every confirm tap, before any check.
        MobclickAgent.onEvent(this, "cmp-0033");
        //获取默认值
        String strStartAddr = checkStartAddr.getText().toString();
        String strEndAddr = checkEndAddr.getText().toString();

        // "暂无" counts as empty here, so the department check below rejects a trip that has no
        // department.
        String strPassengerDepartment = this.checkPassengerDepartment.getText().toString().equals("暂无") ? "" : this.checkPassengerDepartment.getText().toString();


        String strPassengerName = this.checkPassengerName.getText().toString();
        String strPassengerPhone = this.checkPassengerPhone.getText().toString();
        String strReason = this.checkPassengerReason.getText().toString();

        // The free-text reason is checked before any other field. An empty or whitespace-only
        // entry stops here with an alert.
        if (strReason.equals("其他")) {
            if (TextUtils.isEmpty(other_reason_et.getText().toString().trim())) {
                DialogHelper.Alert(this,"请输入用车原因");
                return;
            } else {
                strReason = other_reason_et.getText().toString();
            }
        }

        // Checks run in order and only the first failure is shown. Nothing is returned until every
        // check passes. The placeholder texts set in onCreate count as empty.
        if (StringUtil.isNullOrEmpty(strStartAddr) || strStartAddr.equals("请输入出发地")) {
            DialogHelper.Alert(this,"请输入出发地");
        } else if (StringUtil.isNullOrEmpty(strEndAddr) || strEndAddr.equals("请输入目的地")) {
            DialogHelper.Alert(this,"请输入目的地");
        } else if (StringUtil.isNullOrEmpty(strPassengerName)) {
            DialogHelper.Alert(this,"请填用车人姓名!");
        }else if (StringUtil.isNullOrEmpty(strPassengerPhone)) {
            DialogHelper.Alert(this,"请填用车人手机号码!");
        }else if (!CommonMethods.isMobileNO(strPassengerPhone)) {
            DialogHelper.Alert(this,"请填正确手机号码!");
        } else if (StringUtil.isNullOrEmpty(strPassengerDepartment)) {
            DialogHelper.Alert(this,"请填写费用归属!");
        } else{


            newRouteDetaile.setReason(strReason);
            newRouteDetaile.setStrFlng(strFlng);
            newRouteDetaile.setStrFlat(strFlat);
            newRouteDetaile.setCity(City);

            newRouteDetaile.setDepartment(strPassengerDepartment);
            newRouteDetaile.setEndAddr(strEndAddr);

            newRouteDetaile.setStartAddr(strStartAddr);
            newRouteDetaile.setName(strPassengerName);
            newRouteDetaile.setPhone(strPassengerPhone);
            // time holds the normalized value, not the label text.
            newRouteDetaile.setTime(time);

            newRouteDetaile.setStrTlat(strTlat);
            newRouteDetaile.setStrTlng(strTlng);

            // strTeamId and strTeamName are set only by the department picker. When no department
            // was picked on this screen, the team of the incoming route is kept.
            newRouteDetaile.setTeamId(strTeamId != null ? strTeamId : routeDetaile.getTeamId());
            newRouteDetaile.setTeamName(strTeamName != null ? strTeamName : routeDetaile.getTeamName());

            Intent intent = new Intent(this, ChoiceAirPortActivity.class);
            intent.putExtra("newRouteDetaile",newRouteDetaile);
            // The caller reads "newRouteDetaile" after receiving result code 10000.
            setResult(10000,intent);
            // The keyboard is closed before finish, so it does not stay open over the previous
            // screen.
            CommonMethods.closeSoftKeyboard(this);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取部门信息
        getDepartmentData();
    }

    /**
     *  @功能描述: 获取部门信息
     */
    private void getDepartmentData() {
        // The logged-in user's ids and access token come from shared preferences and build the
        // request body and header.
        LoginResultEntity.ResultEntity userInfo = SharePreferenceHelper.GetLoginUserInfo(this);

        GetDepartmentEntity mDepartmentEntity = new GetDepartmentEntity();
        mDepartmentEntity.setId(userInfo.getUserInfo().getUserId());
        mDepartmentEntity.setEnt_id(userInfo.getUserInfo().getEntId());

        Gson gson = new Gson();
        try {
            LogUtils.d("请求信息:" + gson.toJson(mDepartmentEntity));
            Map<String, String> mMapHeader = new HashMap<>();
            // The token travels in the accessToken header. The body carries the user id and the
            // enterprise id as JSON.
            mMapHeader.put("accessToken", userInfo.getAccessToken());
            StringEntity strEntity= StringEntityHelper.CreateStringEntity(gson.toJson(mDepartmentEntity));
            BaseReqParams baseParams=new BaseReqParams(mMapHeader, strEntity);
            HttpUtils http=new HttpUtilsHelper(this,"",true);

            // Timeout of 60000 ms, that is 60 seconds.
            http.configTimeout(60000);

            http.send(HttpRequest.HttpMethod.POST, CommonVariables.CreateApi(CommonVariables.GETDEPARTMENT), baseParams, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    LogUtils.d("开始信息:开始上传...");
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) { }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.d("消息成功信息:" + responseInfo.result);

                    Gson gson = new GsonBuilder().serializeNulls().create();
                    DepartmentResult mDepartmentResult = gson.fromJson(responseInfo.result, DepartmentResult.class);
                    if (null != mDepartmentResult) {
                        // Only code "200" replaces the list. Any other code shows the server's
                        // message and leaves the previous list untouched.
                        if (mDepartmentResult.getCode().equals("200")) {
                            mDataDepartment.clear();
                            // The list is cleared and refilled in place, so the department picker
                            // always reads the same list object.
                            mDataDepartment.addAll(mDepartmentResult.getResult());
                        } else {
                            DialogHelper.Alert(CheckRouteActivity.this,mDepartmentResult.getMsg());
                        }
                    } else {
                        // Reached when the body parses to null, such as an empty response.
                        ToastHelper.showToast(CheckRouteActivity.this, "请求数据出错");
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.d("异常信息:" + msg);
                    // The application context is used for this toast instead of the activity.
                    Toast.makeText(
                            CheckRouteActivity.this.getApplicationContext(),
                            "请检查网络连接,重新刷新", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (UnsupportedEncodingException e) {
            // Thrown by the string entity creation when the JSON cannot be encoded. No request is
            // sent in that case.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Place_dataEntity resultStart;
        Place_dataEntity resultEnd;

        // A picker that closes without returning an intent leaves the addresses unchanged.
        if (data == null) {
            return;
        }

        switch (requestCode) {
            case STARTADDRESS:
                // The picker returns a Place_dataEntity in the "address" extra. Its latitude and
                // longitude are turned into strings with + "".
                resultStart = (Place_dataEntity)data.getSerializableExtra("address");
                checkStartAddr.setText(resultStart.getDisplayname());

                strFlat = resultStart.getLat() + "";
                strFlng = resultStart.getLng() + "";

                // Only the start address changes City, which is then passed to later picker
                // launches and returned in the trip.
                City = resultStart.getCity();

                break;
            case ENDADDRESS:
                resultEnd = (Place_dataEntity)data.getSerializableExtra("address");
                checkEndAddr.setText(resultEnd.getDisplayname());

                // Picking an end address updates the label and the end coordinates only.
                strTlat = resultEnd.getLat() + "";
                strTlng = resultEnd.getLng() + "";

                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 这里重写返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes the reason picker if it is showing. Otherwise it closes the screen
            // without setting a result.
            if (pwOptions.isShowing()) {
                pwOptions.dismiss();
            } else {
                finish();
            }
            // Returning true consumes Back in both cases, so the default handling never runs for
            // it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
