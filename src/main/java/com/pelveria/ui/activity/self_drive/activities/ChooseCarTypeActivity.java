/*
 * Runs the self-drive order screen: it works out where the user is, lets them pick a start and a
 * destination, fetches a price estimate and submits the trip order. onCreate reads the stored
 * login user, starts a single location fix, builds the history list with its home and company
 * header, and requests the user's departments. onResume fetches the user's cars, and the first one
 * supplies carType and carId. The location callback fills the start point and city and then loads
 * history. Every start or end choice updates the shared EstimateEntity, and once both ends are
 * known an estimate is requested. A successful estimate enables the submit button, which builds,
 * signs and posts the order and then opens the polling screen.
 */
package com.pelveria.ui.activity.self_drive.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cmp.com.common.adapter.CommonAdapter;
import cmp.com.common.entity.ViewHolder;
import cmp.com.common.helper.SignUtils;
import cmp.com.common.helper.StringEntityHelper;
import cmp.com.common.helper.StringUtil;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.views.FontIconView;
import cmp.com.common.views.TitleView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bigkoo.pickerview.OptionsPopupWindow;
import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.base.BaseReqParams;
import com.pelveria.constant.CommonVariables;
import com.pelveria.db.bean.HistoryAddr;
import com.pelveria.db.bean.UsedAddr;
import com.pelveria.db.utils.DaoUtils;
import com.pelveria.entity.DepartmentResult;
import com.pelveria.entity.GetDepartmentEntity;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.Place_dataEntity;
import com.pelveria.entity.QueryHomeAndComReqEntity;
import com.pelveria.entity.QueryHomeAndComResEntity;
import com.pelveria.entity.UserInfoEntity;
import com.pelveria.helper.DialogHelper;
import com.pelveria.helper.HttpUtilsHelper;
import com.pelveria.helper.PopWindowHelper;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.interfaces.IDialogOfDoubleBtnCallBack;
import com.pelveria.net.API;
import com.pelveria.net.DefaultSubscriber;
import com.pelveria.service.SelfCallCarService;
import com.pelveria.ui.activity.AddPersonalCarActivity;
import com.pelveria.ui.activity.ChoiceAirPortActivity;
import com.pelveria.ui.activity.SetHomeOrComActivity;
import com.pelveria.ui.activity.self_drive.entities.SelfDriveCarCallCarEntity;
import com.pelveria.ui.activity.self_drive.entities.SelfDriveCarCallCarResult;
import com.pelveria.ui.activity.self_drive.entities.SelfDriveCarEstimateEntity;
import com.pelveria.ui.activity.self_drive.entities.SelfDriveCarEstimateResult;
import com.pelveria.ui.activity.self_drive.entities.SelfDriveCarTypeEntity;
import com.pelveria.ui.activity.self_drive.entities.SelfDriveCarTypeResult;
import com.pelveria.ui.activity.webview.RentCarActivity;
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

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 自驾版发单页面
 */
public class ChooseCarTypeActivity extends BaseActivity implements AMapLocationListener {

    @ViewInject(R.id.self_drive_title)
    private TitleView ChooseCarTypeTitle;


    @ViewInject(R.id.private_car_ent_name_tv)
    private TextView private_car_ent_name_tv;//企业名称

    @ViewInject(R.id.self_car_dep)
    private TextView personalCarDepTv;//出发地

    @ViewInject(R.id.self_car_air)
    private TextView personalCarAirTv;//目的地

    @ViewInject(R.id.self_car_reasion)
    private TextView personalCarOptionsTV;//乘车事由


    @ViewInject(R.id.self_car_fee)
    private TextView personalCatFeeTV;//成本归属

    /**
     * Holds the estimate; handleEstimate and GetEstimate show either this layout or bookPriceNoTV,
     * never both.
     */
    @ViewInject(R.id.self_car_bookPrice_layout)
    private RelativeLayout bookPriceLayout;//预估价

    @ViewInject(R.id.self_car_bookPrice_no)
    private TextView bookPriceNoTV;//无预估价

    @ViewInject(R.id.self_car_bookPrice)
    private TextView bookPriceTV;//预估价

    /**
     * Stays unclickable and greyed from onCreate until handleEstimate accepts an estimate, and
     * goes back to that state after any failed estimate.
     */
    @ViewInject(R.id.self_car_apply_btn)
    private Button selfCallCarBtn;//提交申请


    @ViewInject(R.id.self_driver_history)
    private ListView selfHistoryListView;

    /**
     * Reason picker; its selected index reads directly from reasonItem, so the two must stay in
     * the same order.
     */
    private OptionsPopupWindow pwOptions;//乘车事由选择器
    private OptionsPopupWindow pwOptionsDepartment;//成本归属选择器
    /**
     * Team names rebuilt from mDataDepartment each time the fee picker opens, so a picker index
     * also indexes mDataDepartment.
     */
    private ArrayList<String> departmentItem = new ArrayList<String>();//部门选项
    private ArrayList<String> reasonItem = new ArrayList<String>();//选择乘车事由

    private UserInfoEntity userInfo;//用户信息
    /**
     * Starts as the first department returned by the server; if still empty at submit, the user's
     * own team id is sent instead.
     */
    private String strTeamId = "";//部门ID
    private String strTeamName = "";//部门名称
    /**
     * Stays null until the first successful location fix; the start and end pickers refuse to open
     * while it is null, and a chosen address's city fills it if it is still empty.
     */
    private String locationCity = null;//定位城市名称
    /**
     * Set only by handlePersonalCanableCar from the first car returned; both stay empty if the
     * user has no car.
     */
    private String carType = "";//车辆类型
    private String carId = "";//车辆ID
    /**
     * Start coordinates as strings, first set from the location fix and replaced when the user
     * picks a start address.
     */
    private String strFlat = "";//出发维度
    private String strFlng = "";//出发经度

    /**
     * Destination coordinates; they stay empty until a destination is chosen, and that blocks the
     * estimate request from the start side.
     */
    private String strTlat = "";//结束纬度
    private String strTlng = "";//结束经度

    private String startName = "";
    private String startAddr = "";
    private String endName = "";
    private String endAddr = "";
    /**
     * The device's own position from the location fix; unlike strFlat, a chosen start address does
     * not overwrite it.
     */
    private String strClat = "";//定位纬度
    private String strClng = "";//定位经度


    private List<DepartmentResult.ResultEntity> mDataDepartment;
    private DaoUtils daoUtils;

    private SimpleDateFormat simpleDateFormat;


    /**
     * One request object kept for the whole screen, so start fields set by one call and end fields
     * set by another accumulate between estimate calls.
     */
    private SelfDriveCarEstimateEntity EstimateEntity;//预估价格请求实体
    /**
     * Last accepted estimate; commitApplyListener reads its first entry for fee, distance and
     * duration.
     */
    private SelfDriveCarEstimateResult EstimateDetaileResult;//预估价返回
    private SelfDriveCarCallCarEntity callCarEntity;//提交申请的数据
    private SelfDriveCarTypeEntity CarTypeEntity;


    /**
     * History rows behind mAdapter; list positions are shifted by one because the home/company
     * header sits at position 0.
     */
    List<Place_dataEntity> mData = new ArrayList<>();
    /**
     * Home and company destinations; an empty display name means the address is not set yet, and
     * the header rows then open the setup screen.
     */
    private Place_dataEntity homeRealAddrEntity = new Place_dataEntity();
    private Place_dataEntity comRealAddrEntity = new Place_dataEntity();

    private TextView homeTV, comTV;
    private FontIconView homeBtn, comBtn;
    private View view;
    private CommonAdapter<Place_dataEntity> mAdapter;
    /**
     * Request codes that let onActivityResult tell a returned start address from a returned
     * destination.
     */
    private final int STARTADDRESS = 0x009c;
    private final int ENDADDRESS = 0x009d;

    private View headerBottomLine;
    private View line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_car_type);
        ViewUtils.inject(this);
        // userInfo has to be loaded before setViews, because setHistoryAdapter and setHeaderValues
        // read the user id and phone from it.
        userInfo = SharePreferenceHelper.GetLoginUserInfo(this).getUserInfo();
        ChooseCarTypeTitle.bottomLine.setVisibility(View.GONE);
        daoUtils = cmpApplication.daoUtils;
        // Starts the asynchronous location fix; its result arrives later in onLocationChanged.
        locationEvent();
        setViews();
        // Asynchronous; it relies on setViews having already created mDataDepartment, which the
        // response appends to.
        getDepartmentData();//获取部门数据
        // Request body for the car-type lookup sent on every onResume.
        CarTypeEntity = new SelfDriveCarTypeEntity();
        CarTypeEntity.setUserPhone(userInfo.getPhone());
        CarTypeEntity.setEntId(userInfo.getEntId());
        CarTypeEntity.setInnerCallCar("1");//表示自驾车
        CarTypeEntity.setUserId(userInfo.getUserId());

        // The start coordinates, destination coordinates and city are added later by the location
        // callback and the address choosers.
        EstimateEntity = new SelfDriveCarEstimateEntity();
        EstimateEntity.setUserPhone(userInfo.getPhone());
        EstimateEntity.setEntId(userInfo.getEntId());
        //表示自驾车
        EstimateEntity.setInnerCallCar("1");


        // The submit button is disabled until an estimate has been accepted.
        selfCallCarBtn.setClickable(false);
        selfCallCarBtn.setBackgroundResource(R.drawable.btn_nosel);
    }

    //定位相关
    private void locationEvent() {
        // Uses the application context so the client is not tied to this activity; onDestroy stops
        // and destroys it.
        mLocationClient = new AMapLocationClient(this.getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取一次定位结果
        mLocationOption.setOnceLocation(true);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    //设置控件的相关值
    @Override
    public void setViews() {
        super.setViews();

        setHistoryAdapter();
        //时间转换控件
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Created before getDepartmentData runs, so its asynchronous response has a list to append
        // to.
        mDataDepartment = new ArrayList<DepartmentResult.ResultEntity>();
        //部门选择
        pwOptionsDepartment = new OptionsPopupWindow(ChooseCarTypeActivity.this);
        //监听确定选择按钮
        pwOptionsDepartment.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                personalCatFeeTV.setText(departmentItem.get(options1));
                strTeamId = mDataDepartment.get(options1).getTeam_id();
                strTeamName = mDataDepartment.get(options1).getTeam_name();

            }
        });
        //乘车事由选择
        reasonItem.add("日常外出");
        reasonItem.add("加班用车");
        reasonItem.add("代客户叫车");
        pwOptions = new OptionsPopupWindow(this);
        pwOptions.setPicker(reasonItem);
        // Preselects the reason picker from whatever reason text the layout shows at this point.
        String reason = personalCarOptionsTV.getText().toString();
        if (reason.equals("日常外出")) {
            pwOptions.setSelectOptions(0);
        } else if (reason.equals("上下班用车")) {
            pwOptions.setSelectOptions(1);
        } else if (reason.equals("加班用车")) {
            pwOptions.setSelectOptions(2);
        } else {
            pwOptions.setSelectOptions(3);
        }
        pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                personalCarOptionsTV.setText(reasonItem.get(options1));
            }

        });

        private_car_ent_name_tv.setText(userInfo.getEntName());

    }

    private void setHeaderView() {
        // The header is inflated without a parent because it is attached later through
        // addHeaderView in setHistoryAdapter.
        view = LayoutInflater.from(this).inflate(R.layout.item_home_com_layout, null);
        RelativeLayout homeLayout = (RelativeLayout) view.findViewById(R.id.home_addr_layout);
        RelativeLayout comLayout = (RelativeLayout) view.findViewById(R.id.com_addr_layout);
        homeTV = (TextView) view.findViewById(R.id.homeAddrTV);
        comTV = (TextView) view.findViewById(R.id.comAddrTV);
        homeBtn = (FontIconView) view.findViewById(R.id.chooseHomeBtn);
        comBtn = (FontIconView) view.findViewById(R.id.chooseComBtn);
        headerBottomLine = view.findViewById(R.id.home_com_bottom_line);
        // Header divider hidden; the line below the header stays visible until loadHistoryData
        // finds no history.
        headerBottomLine.setVisibility(View.GONE);
        line = view.findViewById(R.id.bottom_line);
        line.setVisibility(View.VISIBLE);

        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no saved home address the row opens the setup screen; otherwise the saved
                // address is used as the destination right away.
                if (TextUtils.isEmpty(homeRealAddrEntity.getDisplayname())) {
                    Intent intent = new Intent();
                    intent.setClass(ChooseCarTypeActivity.this, SetHomeOrComActivity.class);
                    intent.putExtra("city", locationCity);
                    intent.putExtra("is_home", true);
                    startActivity(intent);
                } else {
                    chooseEndAddrOptions(homeRealAddrEntity);
                }

            }
        });

        comLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the home row, using the company address and is_home false.
                if (TextUtils.isEmpty(comRealAddrEntity.getDisplayname())) {
                    Intent intent = new Intent(ChooseCarTypeActivity.this, SetHomeOrComActivity.class);
                    intent.putExtra("city", locationCity);
                    intent.putExtra("is_home", false);
                    startActivity(intent);
                } else {
                    chooseEndAddrOptions(comRealAddrEntity);
                }

            }
        });

        // The icon buttons always open the setup screen, even when an address is already saved, so
        // the user can change it.
        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ChooseCarTypeActivity.this, SetHomeOrComActivity.class);
                intent.putExtra("city", locationCity);
                intent.putExtra("is_home", true);
                startActivity(intent);
            }
        });
        comBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChooseCarTypeActivity.this, SetHomeOrComActivity.class);
                intent.putExtra("city", locationCity);
                intent.putExtra("is_home", false);
                startActivity(intent);
            }
        });
    }

    private void setHeaderValues() {
        // Type "0" is home and "1" is company, in the local table and in the server's addressType
        // alike.
        UsedAddr homeAddrEntity = daoUtils.queryHomeOrComAddr(userInfo.getUserId(), "0");
        // When no row is found the entity keeps whatever it held before; a deleted address is not
        // cleared here.
        if (homeAddrEntity != null) {
            homeRealAddrEntity.setDisplayname(homeAddrEntity.getDisplayName());
            homeRealAddrEntity.setLat(homeAddrEntity.getLat());
            homeRealAddrEntity.setLng(homeAddrEntity.getLng());
            homeRealAddrEntity.setAddress(homeAddrEntity.getMainName());
            homeRealAddrEntity.setCity(homeAddrEntity.getCity());
            homeTV.setText(homeAddrEntity.getDisplayName());
        }
        UsedAddr comAddrEntity = daoUtils.queryHomeOrComAddr(userInfo.getUserId(), "1");
        if (comAddrEntity != null) {
            comRealAddrEntity.setDisplayname(comAddrEntity.getDisplayName());
            comRealAddrEntity.setLat(comAddrEntity.getLat());
            comRealAddrEntity.setLng(comAddrEntity.getLng());
            comRealAddrEntity.setAddress(comAddrEntity.getMainName());
            comRealAddrEntity.setCity(comAddrEntity.getCity());
            comTV.setText(comAddrEntity.getDisplayName());
        }
        // If either address is missing locally, both are fetched from the server; the reply also
        // writes them to the local table.
        if (homeAddrEntity == null || comAddrEntity == null) {
            queryHomeAndComFromServer(userInfo.getPhone());
        }

    }


    private void setHistoryAdapter() {

        // Builds one row per history address and sets the header values.
        mAdapter = new CommonAdapter<Place_dataEntity>(this,
                mData, R.layout.privater_map_move_item) {
            @Override
            public void convert(ViewHolder helper, Place_dataEntity item) {
                RelativeLayout fl = (RelativeLayout) helper.getView(R.id.map_move_item_layout);
                fl.setBackgroundResource(R.color.Base);
                helper.getView(R.id.slef_location_img).setVisibility(View.VISIBLE);
                TextView tvAddress = (TextView) helper.getView(R.id.map_move_addr);
                View lineView = helper.getView(R.id.map_move_line);
                // A padding of 20 pixels is added at the bottom of each row's divider.
                lineView.setPadding(0, 0, 0, 20);

                helper.setText(R.id.map_move_head, item.getDisplayname());
                helper.setText(R.id.map_move_addr, item.getAddress());
                // The secondary address line is hidden when it is null or empty, so a row with
                // only a display name shows one line.
                if (null != item.getAddress() && !item.getAddress().equals(""))
                    tvAddress.setVisibility(View.VISIBLE);
                else
                    tvAddress.setVisibility(View.GONE);
                // The divider is hidden on the last history row only.
                if (helper.getPosition() == mData.size() - 1) {
                    lineView.setVisibility(View.GONE);
                } else {
                    lineView.setVisibility(View.VISIBLE);
                }
            }
        };
        // The header is added before setAdapter, which older ListView versions require for
        // headers.
        setHeaderView();
        selfHistoryListView.addHeaderView(view);
        selfHistoryListView.setAdapter(mAdapter);
        // Needs homeTV and comTV, which setHeaderView has just created.
        setHeaderValues();

        selfHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the header, which has its own click listeners; a row at position i
                // maps to mData.get(i - 1). For example, tapping the first history row gives i = 1
                // and mData.get(0).
                if (i != 0) {
                    Place_dataEntity place_dataEntity = mData.get(i - 1);
                    chooseEndAddrOptions(place_dataEntity);
                }
            }
        });
    }

    /**
     * Loads history for the current user and locationCity, so it runs from the location callback
     * once the city is known.
     */
    private void loadHistoryData() {
        mData.clear();
        List<HistoryAddr> historyAddrList = daoUtils.queryHistoryAddrs(userInfo.getUserId(), locationCity, "1");
        for (HistoryAddr historyAddr : historyAddrList) {
            Place_dataEntity entity = new Place_dataEntity();
            entity.setAddress(historyAddr.getMainName());
            entity.setDisplayname(historyAddr.getDisplayName());
            entity.setLat(historyAddr.getLat());
            entity.setLng(historyAddr.getLng());
            entity.setCity(historyAddr.getCity());
            mData.add(entity);
        }
        // The adapter is rebuilt over the same mData list, so it only needs a change notification.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // With no history rows the header's bottom line is hidden as well.
        if (mData.size() <= 0) {
            if (line != null) {
                line.setVisibility(View.GONE);
            }
        }
    }

    private void queryHomeAndComFromServer(String userPhone) {
        QueryHomeAndComReqEntity queryHomeAndComReqEntity = new QueryHomeAndComReqEntity();
        queryHomeAndComReqEntity.setUserPhone(userPhone);
        API.QueryHomeAndComService queryHomeAndComService = createApi(API.QueryHomeAndComService.class);
        Observable<QueryHomeAndComResEntity> observable = queryHomeAndComService.queryHomeAndCom(queryHomeAndComReqEntity);
        // The request runs on a new thread and the result is delivered on the main thread, because
        // onNext updates text views.
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<QueryHomeAndComResEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastHelper.showToast(ChooseCarTypeActivity.this, "获取地址失败!");
                    }

                    @Override
                    public void onNext(QueryHomeAndComResEntity queryHomeAndComResEntity) {
                        if (SuccessHelper.success(queryHomeAndComResEntity)) {
                            List<Place_dataEntity> tempList = new ArrayList<>();
                            tempList.addAll(queryHomeAndComResEntity.getResult());
                            for (Place_dataEntity entity : tempList) {
                                // addressType "0" goes to home; any other value is treated as
                                // company.
                                if (entity.getAddressType().equals("0")) {
                                    homeRealAddrEntity.setDisplayname(entity.getDisplayname());
                                    homeRealAddrEntity.setLat(entity.getLat());
                                    homeRealAddrEntity.setLng(entity.getLng());
                                    homeRealAddrEntity.setAddress(entity.getAddress());
                                    homeRealAddrEntity.setCity(entity.getCity());
                                    homeTV.setText(entity.getDisplayname());
                                    // Saving to the local table lets setHeaderValues find the
                                    // address without another server call.
                                    addHomeAndComToDb(entity, "0");
                                } else {
                                    comRealAddrEntity.setDisplayname(entity.getDisplayname());
                                    comRealAddrEntity.setLat(entity.getLat());
                                    comRealAddrEntity.setLng(entity.getLng());
                                    comRealAddrEntity.setAddress(entity.getAddress());
                                    comRealAddrEntity.setCity(entity.getCity());
                                    comTV.setText(entity.getDisplayname());
                                    addHomeAndComToDb(entity, "1");
                                }
                            }
                        } else {
                            ToastHelper.showToast(ChooseCarTypeActivity.this, "获取地址失败!");
                        }
                    }
                });
    }

    private void addHomeAndComToDb(Place_dataEntity entity, String type) {
        // Saves a home or company address: an existing row for the same user and type is updated
        // under its own id, otherwise a new row is inserted, so each user keeps at most one row
        // per type.
        UsedAddr usedAddr = new UsedAddr();
        usedAddr.setUserId(userInfo.getUserId());
        usedAddr.setDisplayName(entity.getDisplayname());
        usedAddr.setMainName(entity.getAddress());
        usedAddr.setLat(entity.getLat());
        usedAddr.setLng(entity.getLng());
        usedAddr.setCity(entity.getCity());
        UsedAddr tempHomeEntity = daoUtils.queryHomeOrComAddr(userInfo.getUserId(), type);
        usedAddr.setType(type);
        if (tempHomeEntity != null) {
            // Reusing the stored id turns the write into an update of that row.
            usedAddr.setId(tempHomeEntity.getId());
            daoUtils.updateHomeOrComAddr(usedAddr);
        } else {
            daoUtils.insertHomeOrComAddr(usedAddr);
        }
    }

    //获取可以调用的车辆
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the add-car screen looks the cars up again.
        SelfCallCarService.getSelfDriveCarType(CarTypeEntity, new GetSelfCarType());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the one-shot client and releases it.
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads home and company after returning from another screen, such as the address setup
        // screen.
        setHeaderValues();
    }

    //定位相关
    public AMapLocationClient mLocationClient = null;
    //声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 is the location SDK's success code; any other code is only logged, and
        // locationCity stays null.
        if (aMapLocation.getErrorCode() == 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("定位参数=").append("\n");
            sb.append("(纬度=").append(aMapLocation.getLatitude() + "").append(",经度=").append(aMapLocation.getLongitude()).append(",精度=").
                    append(aMapLocation.getAccuracy()).append("), 来源=").append(aMapLocation.getProvider()).append(", 地址=").append(aMapLocation.getAddress() + "--" + aMapLocation.getPoiName());
            LogUtils.d(sb.toString() + "," + aMapLocation.getAddress() + "--" + aMapLocation.getCity() + "---" + aMapLocation.getStreet());
            // The fix sets both the current position and the default start point; a later start
            // choice replaces only the start.
            strClat = aMapLocation.getLatitude() + "";
            strClng = aMapLocation.getLongitude() + "";
            strFlat = aMapLocation.getLatitude() + "";
            strFlng = aMapLocation.getLongitude() + "";
            locationCity = aMapLocation.getCity();
            // History is filtered by city, so it can only load now that locationCity is known.
            loadHistoryData();
            // Only the start side of the estimate request is filled here; no estimate is requested
            // until a destination is chosen.
            EstimateEntity.setFlat(strFlat);
            EstimateEntity.setFlng(strFlng);
            EstimateEntity.setCity(locationCity);
            // The start label and startName use the POI name, or the full address when the POI
            // name is null or empty.
            personalCarDepTv.setText(StringUtil.isNullOrEmpty(aMapLocation.getPoiName()) ? aMapLocation.getAddress() : aMapLocation.getPoiName());

            startName = StringUtil.isNullOrEmpty(aMapLocation.getPoiName()) ? aMapLocation.getAddress() : aMapLocation.getPoiName();
            startAddr = aMapLocation.getAddress();

        } else {
            //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
            String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
            Log.e("AmapErr", errText);
        }
    }

    /**
     * 获取部门名称
     */
    private void getDepartmentData() {
        // Reads the full login result, because the access token for the request header lives
        // outside UserInfoEntity.
        LoginResultEntity.ResultEntity userInfo = SharePreferenceHelper.GetLoginUserInfo(this);
        GetDepartmentEntity getDepartmenrEntity = new GetDepartmentEntity();
        getDepartmenrEntity.setId(userInfo.getUserInfo().getUserId());
        getDepartmenrEntity.setEnt_id(userInfo.getUserInfo().getEntId());
        Gson gson = new Gson();
        try {
            LogUtils.d("请求信息:" + gson.toJson(getDepartmenrEntity));
            Map<String, String> mMapHeader = new HashMap<>();
            // The department endpoint is authenticated by an accessToken header built from the
            // stored login.
            mMapHeader.put("accessToken", userInfo.getAccessToken());
            StringEntity strEntity = StringEntityHelper.CreateStringEntity(gson.toJson(getDepartmenrEntity));
            BaseReqParams baseReqParams = new BaseReqParams(mMapHeader, strEntity);
            HttpUtils http = new HttpUtilsHelper(this, "", true);
            // Timeout of 60000 ms, which is 60 seconds.
            http.configTimeout(60000);
            http.send(HttpRequest.HttpMethod.POST, CommonVariables.CreateApi(CommonVariables.GETDEPARTMENT), baseReqParams, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    LogUtils.d("开始信息:开始上传...");
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.d("消息成功信息:" + responseInfo.result);
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    DepartmentResult departmentEntity = gson.fromJson(responseInfo.result, DepartmentResult.class);
                    if (departmentEntity != null) {
                        if (departmentEntity.getCode().equals("200")) {
                            // Appends to the list; the first department becomes the default cost
                            // centre and team until the user picks another.
                            mDataDepartment.addAll(departmentEntity.getResult());
                            if (!mDataDepartment.isEmpty()) {
                                personalCatFeeTV.setText(mDataDepartment.get(0).getTeam_name());
                                ChooseCarTypeActivity.this.strTeamId = ChooseCarTypeActivity.this.mDataDepartment.get(0).getTeam_id();
                                ChooseCarTypeActivity.this.strTeamName = ChooseCarTypeActivity.this.mDataDepartment.get(0).getTeam_name();
                            }

                        } else {

                            // A non-200 code shows the server's message and leaves the fee label
                            // as it is.
                            DialogHelper.Alert(ChooseCarTypeActivity.this, departmentEntity.getMsg());
                        }
                    } else {
                        ToastHelper.showToast(ChooseCarTypeActivity.this, "请求数据出错");
                        // The label "无" is what commitApplyListener checks to block submission.
                        personalCatFeeTV.setText("无");
                    }

                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.d("异常信息:" + msg);
                    // A network failure also sets "无", so the order cannot be submitted.
                    personalCatFeeTV.setText("无");
                    Toast.makeText(getApplicationContext(), "费用归属获取失败,请检查网络", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    @OnClick(R.id.self_car_dep_layout)
    private void selfPersonalCarStartAddrListener(View view) {
        // Without a city from the location fix, the address picker is not opened.
        if (locationCity == null) {
            ToastHelper.showToast(this, "定位失败,请关闭该页面重新进入");
        } else {
            Intent intent = new Intent(ChooseCarTypeActivity.this, ChoiceAirPortActivity.class);
            intent.putExtra("is_start", true);
            intent.putExtra("city", locationCity);
            intent.putExtra("self_drive", true);
            // The picked address comes back in onActivityResult under STARTADDRESS.
            startActivityForResult(intent, STARTADDRESS);
        }
    }

    @OnClick(R.id.self_car_air_layout)
    private void selfPersonalCarEndAddrListener(View view) {
        if (locationCity == null) {
            ToastHelper.showToast(this, "定位失败,请关闭改页面重新进入");
        } else {
            Intent intent = new Intent(ChooseCarTypeActivity.this, ChoiceAirPortActivity.class);
            intent.putExtra("city", locationCity);
            intent.putExtra("is_start", false);
            intent.putExtra("self_drive", true);

            // The picked address comes back in onActivityResult under ENDADDRESS.
            startActivityForResult(intent, ENDADDRESS);
        }
    }

    @OnClick(R.id.self_car_reasion_layout)
    private void selfPersonalCarOptionsListener(View view) {

        // Shows the reason picker at the bottom of the screen's root layout.
        pwOptions.showAtLocation((View) findViewById(R.id.choose_car_type_layout), Gravity.BOTTOM, 0, 0);
    }

    @OnClick(R.id.private_car_fee_layout)
    private void selfPersonalCarFeeListener(View view) {
        // An empty list means the department request failed or returned nothing, so there is
        // nothing to pick.
        if (mDataDepartment.size() <= 0) {
            ToastHelper.showToast(this, "您还没有部门,请联系管理员");
        } else {
            departmentItem.clear();
            for (int i = 0; i < mDataDepartment.size(); i++) {
                departmentItem.add(mDataDepartment.get(i).getTeam_name());
            }
            pwOptionsDepartment.setPicker(departmentItem);
            // Always resets the highlight to the first entry, whatever the user picked before.
            pwOptionsDepartment.setSelectOptions(0);//默认第一条选项
            pwOptionsDepartment.showAtLocation((View) findViewById(R.id.choose_car_type_layout), Gravity.BOTTOM, 0, 0);
        }

    }


    //提交申请
    @OnClick(R.id.self_car_apply_btn)
    private void commitApplyListener(View view) {
        // "无" is set when the department request fails, and it blocks the order.
        if (personalCatFeeTV.getText().toString().equals("无")) {
            ToastHelper.showToast(this, "您还没有部门,请联系管理员");
        } else {
            callCarEntity = new SelfDriveCarCallCarEntity();
            callCarEntity.setUserPhone(userInfo.getPhone());
            callCarEntity.setEntId("" + userInfo.getEntId());
            callCarEntity.setUserId("" + userInfo.getUserId());
            // The real name is used as the user name, falling back to the phone when the real name
            // is null or empty.
            callCarEntity.setUserName(StringUtil.isNullOrEmpty(userInfo.getRealName()) ? userInfo.getPhone() : userInfo.getRealName());
            // Uses the picked or default team id, or the user's own team id if none was set.
            callCarEntity.setTeamId(StringUtil.isNullOrEmpty(strTeamId) ? "" + userInfo.getTeamId() : strTeamId);
            callCarEntity.setEntName("" + userInfo.getEntName());
            callCarEntity.setCity(locationCity);
            callCarEntity.setFlat(strFlat);
            callCarEntity.setFlng(strFlng);
            callCarEntity.setTlat(strTlat);
            callCarEntity.setTlng(strTlng);
            callCarEntity.setClat(strClat);
            callCarEntity.setClng(strClng);
            callCarEntity.setCarTypeCode(carType);
            // Formatted as yyyy-MM-dd HH:mm:ss; the same string is signed as time_stamp below.
            callCarEntity.setOrderTime(simpleDateFormat.format(new Date()));
            callCarEntity.setPassengerName(userInfo.getRealName());
            callCarEntity.setPassengerPhone(userInfo.getPhone());
            callCarEntity.setRidingReasons(personalCarOptionsTV.getText().toString());

            callCarEntity.setStartName(startName);
            callCarEntity.setStartAddress(startAddr);
            callCarEntity.setEndName(endName);
            callCarEntity.setEndAddress(endAddr);

            // Reads the first entry of the last accepted estimate. Fee, distance and duration are
            // each cut at the first dot without rounding, so "35.80" becomes "35" and "12" stays
            // "12".
            String estimate = EstimateDetaileResult.getResult().get(0).getTotalFee();
            callCarEntity.setEstimate(estimate.contains(".") ? estimate.substring(0, estimate.indexOf(".")) : estimate);
            String estimateDistance = EstimateDetaileResult.getResult().get(0).getKiloLength();
            callCarEntity.setEstimateDistance(estimateDistance.contains(".") ? estimateDistance.substring(0, estimateDistance.indexOf(".")) : estimateDistance);
            String estimateDuration = EstimateDetaileResult.getResult().get(0).getTimeLengthMinute();
            callCarEntity.setEstimateDuration(estimateDuration.contains(".") ? estimateDuration.substring(0, estimateDuration.indexOf(".")) : estimateDuration);
            callCarEntity.setExtraInfo("");
            callCarEntity.setCarId(carId);
            callCarEntity.setCarOwnerId("" + userInfo.getUserId());
            // Only these twelve fields are passed to SignUtils.getSign, so a change to any of them
            // after the signature is computed would leave the signature out of step with the
            // order.
            Map<String, String> mParams = new HashMap<>();
            mParams.put("start_name", callCarEntity.getStartName());
            mParams.put("start_address", callCarEntity.getStartAddress());
            mParams.put("end_name", callCarEntity.getEndName());
            mParams.put("end_address", callCarEntity.getEndAddress());
            mParams.put("city", callCarEntity.getCity());
            mParams.put("flng", callCarEntity.getFlng());
            mParams.put("flat", callCarEntity.getFlat());
            mParams.put("tlng", callCarEntity.getTlng());
            mParams.put("tlat", callCarEntity.getTlat());
            mParams.put("estimate", callCarEntity.getEstimate().contains(".") ? callCarEntity.getEstimate().substring(0, callCarEntity.getEstimate().indexOf(".")) : callCarEntity.getEstimate());
            mParams.put("time_stamp", callCarEntity.getOrderTime());
            mParams.put("car_id", callCarEntity.getCarId());
            LogUtils.d("签名：" + SignUtils.getSign(mParams));
            callCarEntity.setSign(SignUtils.getSign(mParams));
            callCarEntity.setOrderSource("200");//200是自驾出行
            callCarEntity.setCostCenter(personalCatFeeTV.getText().toString());
            callCarEntity.setInnerCallCar("1");
            // The server's reply goes to CommitApply and then to handleCommitApply.
            SelfCallCarService.commitApplyOut(callCarEntity, new CommitApply());
        }
    }


    private void handleCommitApply(SelfDriveCarCallCarResult selfDriveCarCallCarResult) {
        // On success the polling screen gets the order id, the start coordinates under the clat
        // and clng keys, the city, the car type and the destination.
        if (SuccessHelper.success(selfDriveCarCallCarResult)) {
            Intent intent = new Intent(ChooseCarTypeActivity.this, SelfPollingCarActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("order_id", selfDriveCarCallCarResult.getOrderId());
            bundle.putString("clat", callCarEntity.getFlat());
            bundle.putString("clng", callCarEntity.getFlng());
            bundle.putString("city", locationCity);
            bundle.putString("carType", carType);
            bundle.putString("tlat", strTlat);
            bundle.putString("tlng", strTlng);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            // A rejected order shows the server's message and leaves the user on this screen.
            DialogHelper.Alert(ChooseCarTypeActivity.this, selfDriveCarCallCarResult.getMsg());
        }
    }


    /**
     * Handles the submit reply: a failure shows a retry toast, and any reply is passed to
     * handleCommitApply.
     */
    private class CommitApply extends DefaultSubscriber<SelfDriveCarCallCarResult> {

        public CommitApply() {
            super(ChooseCarTypeActivity.this, true);
        }

        @Override
        public void error() {
            ToastHelper.showToast(ChooseCarTypeActivity.this, "开始行程失败,请重试");
        }

        @Override
        public void next(SelfDriveCarCallCarResult selfDriveCarCallCarResult) {
            handleCommitApply(selfDriveCarCallCarResult);
        }
    }

    /**
     * Handles the car lookup reply; unlike the other two subscribers it calls the no-argument
     * constructor.
     */
    private class GetSelfCarType extends DefaultSubscriber<SelfDriveCarTypeResult> {

        @Override
        public void error() {
            ToastHelper.showToast(ChooseCarTypeActivity.this, "获取可用车型失败,请重试");

        }

        @Override
        public void next(SelfDriveCarTypeResult selfDriveCarTypeResult) {
            handlePersonalCanableCar(selfDriveCarTypeResult);
        }
    }

    /**
     * Maps a car type code to its label: "A" gives 经济型, "D" gives 豪华型, "B" gives 舒适型, and any
     * other code, such as "C", gives 商务型; a null code throws a NullPointerException.
     */
    public String getCarType(String car_type_id) {
        return car_type_id.equals("A") ? "经济型" :
                car_type_id.equals("D") ? "豪华型" :
                        car_type_id.equals("B") ? "舒适型" : "商务型";
    }


    /**
     * Handles the estimate reply: a request error hides the price and disables submit, while a
     * reply goes to handleEstimate.
     */
    private class GetEstimate extends DefaultSubscriber<SelfDriveCarEstimateResult> {

        public GetEstimate() {
            super(ChooseCarTypeActivity.this, true);
        }

        @Override
        public void error() {
            bookPriceLayout.setVisibility(View.GONE);
            bookPriceNoTV.setVisibility(View.VISIBLE);
            selfCallCarBtn.setClickable(false);
            selfCallCarBtn.setBackgroundResource(R.drawable.btn_nosel);
            ToastHelper.showToast(ChooseCarTypeActivity.this, "获取预估价失败,请重新选择地址");
        }

        @Override
        public void next(SelfDriveCarEstimateResult selfDriveCarEstimateResult) {

            handleEstimate(selfDriveCarEstimateResult);
        }


    }

    /**
     * Accepts the reply only when it counts as a success and has a non-null first entry; every
     * other case shows the no-estimate text and disables submit.
     */
    private void handleEstimate(SelfDriveCarEstimateResult selfDriveCarEstimateResult) {
        if (SuccessHelper.success(selfDriveCarEstimateResult)) {
            // Reached only after the success check. A missing result, an empty list or a null
            // first entry still counts as no estimate.
            if (selfDriveCarEstimateResult == null
                    || selfDriveCarEstimateResult.getResult() == null
                    || selfDriveCarEstimateResult.getResult().isEmpty()
                    || selfDriveCarEstimateResult.getResult().get(0) == null) {
                bookPriceLayout.setVisibility(View.GONE);
                bookPriceNoTV.setVisibility(View.VISIBLE);
                selfCallCarBtn.setClickable(false);
                selfCallCarBtn.setBackgroundResource(R.drawable.btn_nosel);
                ToastHelper.showToast(ChooseCarTypeActivity.this, "获取预估价失败,请重新选择地址");
            } else {
                // Stored so that commitApplyListener can read the fee, distance and duration.
                EstimateDetaileResult = selfDriveCarEstimateResult;
                bookPriceLayout.setVisibility(View.VISIBLE);
                bookPriceNoTV.setVisibility(View.GONE);
                bookPriceTV.setText(selfDriveCarEstimateResult.getResult().get(0).getTotalFee());
                selfCallCarBtn.setClickable(true);
                // setEnabled as well as setClickable, so the button responds even if it was
                // disabled elsewhere.
                selfCallCarBtn.setEnabled(true);
                selfCallCarBtn.setBackgroundResource(R.drawable.btn_sel);
            }

        } else {
            bookPriceLayout.setVisibility(View.GONE);
            bookPriceNoTV.setVisibility(View.VISIBLE);
            selfCallCarBtn.setClickable(false);
            selfCallCarBtn.setBackgroundResource(R.drawable.btn_nosel);
            ToastHelper.showToast(ChooseCarTypeActivity.this, "获取预估价失败,请重新选择地址");
        }
    }

    private void handlePersonalCanableCar(SelfDriveCarTypeResult driveCarTypeResult) {
        // Only the first car in the reply is used for the order and the estimate.
        if (SuccessHelper.success(driveCarTypeResult) && driveCarTypeResult != null
                && driveCarTypeResult.getResult() != null && driveCarTypeResult.getResult().size() > 0) {
            carType = driveCarTypeResult.getResult().get(0).getCarTypeCode();
            carId = driveCarTypeResult.getResult().get(0).getCarId();
        } else {
            // With no car, a two-button popup offers the rental web page on the left and the
            // add-car screen on the right.
            PopWindowHelper.creditPop(this, "您还没有添加车辆", "", "送我一辆", "添加车辆", new IDialogOfDoubleBtnCallBack() {
                @Override
                public void leftClick() {
                    Intent intent = new Intent(ChooseCarTypeActivity.this, RentCarActivity.class);
                    intent.putExtra("url", "http://app.rental-service.example/Car-Web" + CommonVariables.WebUrl.RENT_CAR_URL);
                    startActivity(intent);
                }

                @Override
                public void rightClick() {
                    Intent intent = new Intent(ChooseCarTypeActivity.this, AddPersonalCarActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, for example when the picker is closed without a choice, changes nothing.
        if (null == data)
            return;

        switch (requestCode) {
            case STARTADDRESS:
                // The picker returns the chosen place as a Serializable extra under the key
                // "address".
                Place_dataEntity resultStart = (Place_dataEntity) data.getSerializableExtra("address");
                chooseStartAddrOptions(resultStart);
                break;
            case ENDADDRESS:
                Place_dataEntity resultEnd = (Place_dataEntity) data.getSerializableExtra("address");
                chooseEndAddrOptions(resultEnd);
                break;
        }
    }

    /**
     * Applies a chosen start. Both startName and startAddr take the display name here, while the
     * location fix used the full address for startAddr.
     */
    private void chooseStartAddrOptions(Place_dataEntity resultStart) {
        personalCarDepTv.setText(resultStart.getDisplayname());
        strFlat = resultStart.getLat() + "";
        strFlng = resultStart.getLng() + "";
        startName = resultStart.getDisplayname();
        startAddr = resultStart.getDisplayname();
        // The city comes from the location fix; the place's city is used only if the fix never set
        // one.
        if (StringUtil.isNullOrEmpty(locationCity)) {
            locationCity = resultStart.getCity();
        }
        // carType is copied again on each choice, because the car lookup in onResume may finish
        // after the screen opens.
        EstimateEntity.setCarTypeCode(carType);
        EstimateEntity.setFlat(strFlat);
        EstimateEntity.setFlng(strFlng);
        EstimateEntity.setCity(locationCity);
        EstimateEntity.setStartTime(simpleDateFormat.format(new Date()));
        //获取预估费用
        if (!StringUtil.isNullOrEmpty(strTlat) && !StringUtil.isNullOrEmpty(strTlng)) {
            SelfCallCarService.getSelfDriveCarEstimate(EstimateEntity, new GetEstimate());
        }
    }

    /**
     * Applies a chosen destination from the picker, the home or company header, or a history row.
     */
    private void chooseEndAddrOptions(Place_dataEntity resultEnd) {
        personalCarAirTv.setText(resultEnd.getDisplayname());
        strTlat = resultEnd.getLat() + "";
        strTlng = resultEnd.getLng() + "";
        endName = resultEnd.getDisplayname();
        endAddr = resultEnd.getDisplayname();
        if (StringUtil.isNullOrEmpty(locationCity)) {
            locationCity = resultEnd.getCity();
        }
        EstimateEntity.setCarTypeCode(carType);
        EstimateEntity.setTlat(strTlat);
        EstimateEntity.setTlng(strTlng);
        EstimateEntity.setCity(locationCity);
        EstimateEntity.setStartTime(simpleDateFormat.format(new Date()));
        //获取预估费用
        if (!StringUtil.isNullOrEmpty(strFlat) && !StringUtil.isNullOrEmpty(strFlng)) {
            SelfCallCarService.getSelfDriveCarEstimate(EstimateEntity, new GetEstimate());
        }
    }
}
