/*
 * Lets the user pick a home or company address by typing into a search field. Each text change
 * posts the query, the city and the user's phone to the suggestion API, and a successful reply
 * replaces the suggestion list. Tapping a suggestion stores it in the local database as the user's
 * home (type "0") or company (type "1") entry, reusing the existing row's id if there is one. It
 * then sends the same place to the server and closes the screen whether that call succeeds or
 * fails. The "city" and "is_home" intent extras drive the search city, the hint and the stored
 * type, so setValues must run before setViews.
 */
package com.pelveria.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cmp.com.common.adapter.CommonAdapter;
import cmp.com.common.entity.BaseResult;
import cmp.com.common.entity.ViewHolder;
import cmp.com.common.helper.CommonMethods;
import cmp.com.common.helper.StringEntityHelper;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.utils.KeyBoardUtil;

import com.pelveria.R;
import com.pelveria.app.CmpApplication;
import com.pelveria.base.BaseActivity;
import com.pelveria.base.BaseReqParams;
import com.pelveria.constant.CommonVariables;
import com.pelveria.db.bean.UsedAddr;
import com.pelveria.db.utils.DaoUtils;
import com.pelveria.entity.FancyArrEntity;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.OrderMapArrLianXiang;
import com.pelveria.entity.Place_dataEntity;
import com.pelveria.entity.UserInfoEntity;
import com.pelveria.helper.HttpUtilsHelper;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.net.API;
import com.pelveria.net.DefaultSubscriber;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 填写公司、家里面的地址
 */
public class SetHomeOrComActivity extends BaseActivity {

    @ViewInject(R.id.map_choice_input)
    EditText searchInput;

    @ViewInject(R.id.choice_listview)
    ListView searchListView;

    private CmpApplication cmpApplication;

    private UserInfoEntity userInfoEntity;

    private DaoUtils daoUtils;

    /**
     * Sent with every suggestion query; the empty default is replaced in setValues by the "city"
     * extra, which is null when the caller does not supply it.
     */
    private String City = "";
    /**
     * Chooses home over company for the hint, the local type and the server addressType; it falls
     * back to false (company) when the extra is absent.
     */
    private boolean is_home = false;

    /**
     * One list object is shared by the adapter, the item-click handler and the search callback,
     * and it is cleared and refilled in place so the adapter keeps seeing the same reference.
     */
    List<Place_dataEntity> mData;
    CommonAdapter<Place_dataEntity> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_air_port);
        ViewUtils.inject(this);

        // setViews reads is_home for the hint, and its click handler reads userInfoEntity and
        // daoUtils, so setValues has to fill them first.
        setValues();
        setViews();

    }

    @Override
    public void setValues() {
        super.setValues();
        userInfoEntity = SharePreferenceHelper.GetLoginUserInfo(this).getUserInfo();
        cmpApplication = (CmpApplication) getApplication();
        daoUtils = cmpApplication.daoUtils;

        City = getIntent().getStringExtra("city");
        is_home = getIntent().getBooleanExtra("is_home", false);

    }

    @Override
    public void setViews() {
        super.setViews();
        // Opens the keyboard straight away, since typing is the only way to get suggestions.
        KeyBoardUtil.show(this, searchInput);

        if (is_home) {
            searchInput.setHint("输入家庭住址");
        } else {
            searchInput.setHint("输入公司地址");
        }

        mData = new ArrayList<>();

        mAdapter = new CommonAdapter<Place_dataEntity>(this, mData, R.layout.privater_map_move_item) {
            @Override
            public void convert(ViewHolder helper, Place_dataEntity item) {


                LogUtils.d(item.getDisplayname() + "---" + item.getAddress());
               TextView tvAddress = helper.getView(R.id.map_move_addr);
                View lineView = helper.getView(R.id.map_move_line);


                helper.setText(R.id.map_move_head, item.getDisplayname());
                helper.setText(R.id.map_move_addr, item.getAddress());

                // Rows whose address is null or empty show only the display name.
                if (item.getAddress() == null || item.getAddress().equals("")) {
                    tvAddress.setVisibility(View.GONE);
                } else {
                    tvAddress.setVisibility(View.VISIBLE);
                }

                // The separator is hidden only under the last row; with 3 results, positions 0 and
                // 1 keep the line and position 2 loses it.
                if (helper.getPosition() == mData.size() - 1) {
                    lineView.setVisibility(View.GONE);
                } else {
                    lineView.setVisibility(View.VISIBLE);
                }

            }
        };
        searchListView.setAdapter(mAdapter);
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes mData directly, so it must be the same list the
                // adapter is showing.
                Place_dataEntity tempEntity = mData.get(position);

                //保存到本地
                UsedAddr usedAddr = new UsedAddr();
                usedAddr.setUserId(userInfoEntity.getUserId());
                usedAddr.setDisplayName(tempEntity.getDisplayname());
                usedAddr.setMainName(tempEntity.getAddress());
                usedAddr.setLat(tempEntity.getLat());
                usedAddr.setLng(tempEntity.getLng());
                usedAddr.setCity(tempEntity.getCity());
                //获取是否已经存在
                String type;
                if (is_home) {
                    type = "0";
                } else {
                    type = "1";
                }
                // The lookup is by user id and type, so picking a new home replaces the old home
                // row through its id instead of inserting a second one.
                UsedAddr tempDbEntity = daoUtils.queryHomeOrComAddr(userInfoEntity.getUserId(), type);
                usedAddr.setType(type);
                if (tempDbEntity != null) {
                    usedAddr.setId(tempDbEntity.getId());
                    daoUtils.updateHomeOrComAddr(usedAddr);
                } else {
                    daoUtils.insertHomeOrComAddr(usedAddr);
                }

                // The server call runs after the local write, so the local entry is kept even if
                // the upload fails.
                saveHomeAndComToServer(tempEntity);

            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input, such as after the field is cleared, sends no request and leaves the
                // last suggestions on screen.
                String input = searchInput.getText().toString();
                if (input != null && input.length() > 0) {
                    loadFancyArr(input, false);
                }
            }
        });
    }

    @OnClick(R.id.in_left_title)
    private void backListener(View view) {
        finish();
    }

    /**
     * Builds a request from the city, the typed text and the logged-in user's phone, and posts it
     * as JSON with the access token in the "accessToken" header; is_first is passed straight to
     * HttpUtilsHelper, and the text watcher always passes false.
     */
    public void loadFancyArr(String input, boolean is_first) {
        LoginResultEntity.ResultEntity rs = SharePreferenceHelper.GetLoginUserInfo(this);
        FancyArrEntity arrEntity = new FancyArrEntity();

        arrEntity.setCity(City);
        arrEntity.setInput(input);
        // Captured for the callback, which compares it with the field to tell which query a reply
        // answers.
        final String requestInput = input;
        arrEntity.setUser_phone(rs.getUserInfo().getPhone());

        Gson gson = new Gson();

        try {
            LogUtils.d(gson.toJson(arrEntity) + "--请求信息");
            Map<String, String> mMapHeader = new HashMap<String, String>();
            mMapHeader.put("accessToken", rs.getAccessToken());

            StringEntity strEntity = StringEntityHelper.CreateStringEntity(gson.toJson(arrEntity));

            BaseReqParams baseReqParams = new BaseReqParams(mMapHeader, strEntity);

            HttpUtilsHelper http = new HttpUtilsHelper(this, "正在登录...", is_first);
            http.send(HttpRequest.HttpMethod.POST, CommonVariables.CreateApi(CommonVariables.USER_CAR_FANC_ARR), baseReqParams, new RequestCallBack<String>() {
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
                    // Only the response for the text currently in the field updates the list.
                    if (!requestInput.equals(searchInput.getText().toString())) {
                        return;
                    }
                    Gson gson = new GsonBuilder().serializeNulls().create();

                    try {
                        OrderMapArrLianXiang orderMapArrEntity = gson.fromJson(responseInfo.result, OrderMapArrLianXiang.class);

                        if (orderMapArrEntity != null) {

                            // Only code "200" replaces the list; any other code leaves the
                            // previous suggestions as they were and shows nothing.
                            if (orderMapArrEntity.getCode().equals("200")) {
                                mData.clear();
                                // Each result is copied field by field into a Place_dataEntity,
                                // the type that the adapter and the click handler work with.
                                for (int i = 0; i < orderMapArrEntity.getResult().size(); i++) {
                                    OrderMapArrLianXiang.ResultEntity pois = orderMapArrEntity.getResult().get(i);
                                    Place_dataEntity entity = new Place_dataEntity();
                                    entity.setLat(pois.getLat());
                                    entity.setLng(pois.getLng());
                                    entity.setAddress(pois.getAddress());
                                    entity.setCity(pois.getCity());
                                    entity.setDisplayname(pois.getDisplayname());
                                    mData.add(entity);
                                }
                                mAdapter.notifyDataSetChanged();
                            }

                        } else {
                            // A null parse result, such as one from an empty body, gets a toast
                            // instead of a list update.
                            ToastHelper.showToast(SetHomeOrComActivity.this, "请求返回数据失败");
                        }

                    } catch (JsonSyntaxException e) {
                        ToastHelper.showToast(SetHomeOrComActivity.this, "获取地点失败");
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // Network failures are only logged; the list keeps its previous contents.
                    LogUtils.d("异常信息:" + s);

                }
            });

        } catch (Exception e) {
            // Errors while building the request are only printed, and no request is sent.
            e.printStackTrace();
        }
    }

    /**
     * Adds the user's phone and an addressType ("0" home, "1" company) to the chosen entity, which
     * is the same object held in mData. It then sends the entity through the service from
     * createApi, doing the work on a new thread and handling the result on the main thread.
     */
    private void saveHomeAndComToServer(Place_dataEntity place_dataEntity) {
        place_dataEntity.setUserPhone(userInfoEntity.getPhone());
        place_dataEntity.setAddressType(is_home ? "0" : "1");
        API.SaveHomeAndHomeService saveHomeAndHomeService = createApi(API.SaveHomeAndHomeService.class);
        Observable<BaseResult> observable = saveHomeAndHomeService.saveHomeAndCom(place_dataEntity);
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<BaseResult>(SetHomeOrComActivity.this) {
                    @Override
                    public void error() {
                        // Both the error and success paths hide the keyboard and close the screen,
                        // so the user returns whatever the server answers.
                        CommonMethods.closeSoftKeyboard(SetHomeOrComActivity.this);
                        finish();
                    }

                    @Override
                    public void next(BaseResult o) {
                        CommonMethods.closeSoftKeyboard(SetHomeOrComActivity.this);
                        finish();
                    }
                });
    }
}
