/*
 * An address picker screen: the user types a query, the activity posts it with the current city to
 * a fuzzy place search and lists the results, and while the box is empty it lists the user's saved
 * history addresses for that city from the local database. Intent extras pick the mode: "is_start"
 * chooses start versus destination, which also selects history type "0" or "1", and "self_drive"
 * drops a header holding home and company shortcuts. Home and company addresses are read from the
 * local database, fetched from the server whenever either is missing, and fetched ones are written
 * back locally. Choosing an entry returns it to the caller with result code 10000 in the "address"
 * extra.
 */
package com.pelveria.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cmp.com.common.adapter.CommonAdapter;
import cmp.com.common.entity.ViewHolder;
import cmp.com.common.helper.CommonMethods;
import cmp.com.common.helper.StringEntityHelper;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.utils.KeyBoardUtil;
import cmp.com.common.views.FontIconView;

import com.pelveria.R;
import com.pelveria.app.CmpApplication;
import com.pelveria.base.BaseActivity;
import com.pelveria.base.BaseReqParams;
import com.pelveria.constant.CommonVariables;
import com.pelveria.db.bean.HistoryAddr;
import com.pelveria.db.bean.UsedAddr;
import com.pelveria.db.utils.DaoUtils;
import com.pelveria.entity.FancyArrEntity;
import com.pelveria.entity.LCityResEntity;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.OrderMapArrLianXiang;
import com.pelveria.entity.Place_dataEntity;
import com.pelveria.entity.QueryHomeAndComReqEntity;
import com.pelveria.entity.QueryHomeAndComResEntity;
import com.pelveria.entity.UserInfoEntity;
import com.pelveria.helper.HttpUtilsHelper;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.API;
import com.pelveria.ui.activity.login.ChooseApplyCityActivity;
import com.pelveria.ui.fragment.MainMapFragment;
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
 * The lifecycle relies on onCreate calling setValues before setViews: setValues fixes the city and
 * loads history into mData, then setViews builds the adapter that shows it.
 */
public class ChoiceAirPortActivity extends BaseActivity
{
    /**
     * Static, so the last destination city outlives this instance and is reused by the next one;
     * it is taken from the intent only while empty, and afterwards changes only through the city
     * picker.
     */
    private static String endCity;

    /**
     * Static counterpart for start mode; setValues replaces it with the intent's city on every
     * creation.
     */
    private static String startCity;

    private DaoUtils daoUtils;

    private CmpApplication cmpApplication;

    /**
     * City used for history lookups, history writes, search requests and the "city" extra sent to
     * SetHomeOrComActivity; copied from startCity or endCity depending on mode.
     */
    private String City="";

    /**
     * Request code for the city picker launched in onChooseCityClick and matched in
     * onActivityResult.
     */
    public static final int CITYNAME_CODE = 12;

    // 会否是出发地
    private boolean is_start=false;

    @ViewInject(R.id.map_choice_input)
    EditText searchInput;

    @ViewInject(R.id.choice_listview)
    ListView searchListView;
    @ViewInject(R.id.choose_city_tv) TextView chooseCityTV;
    /**
     * Created in setViews, so it is still null during the first loadHistoryData call made from
     * setValues.
     */
    CommonAdapter<Place_dataEntity> mAdapter;
    /**
     * Backing list shared by the adapter, the history loader and the search callback; each clears
     * and refills it in place, so the adapter keeps the same reference.
     */
    List<Place_dataEntity> mData = new ArrayList<Place_dataEntity>();
    private LoginResultEntity.ResultEntity userInfo;
    /**
     * Header view holding the home and company rows; stays null in self-drive mode because
     * setHeaderView is skipped there.
     */
    private View view;
    private TextView homeTV;
    private TextView comTV;
    private FontIconView homeBtn;
    private FontIconView comBtn;


    /**
     * Filled in place from the database or server and never replaced, so the header click
     * listeners always read the latest values; an empty display name means no home address is
     * known yet.
     */
    private Place_dataEntity homeRealAddrEntity = new Place_dataEntity();
    /**
     * Same role as homeRealAddrEntity, for the company address.
     */
    private Place_dataEntity comRealAddrEntity = new Place_dataEntity();

    /**
     * Re-reads home and company addresses each time the activity returns to the foreground, for
     * example after SetHomeOrComActivity, so newly saved ones appear in the header.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // In self-drive mode the header widgets were never inflated, so setHeaderValues would
        // write into null text views.
        if (getIntent().getBooleanExtra("self_drive", false))
        {
            return;
        } else
        {
            setHeaderValues();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_air_port);
        ViewUtils.inject(this);
        setValues();
        setViews();
    }
    @Override
    public void setValues()
    {
        super.setValues();
        // Assumes a logged-in user: userInfo and its nested user info feed every database and
        // network call in this class.
        userInfo = SharePreferenceHelper.GetLoginUserInfo(this);
        is_start = getIntent().getBooleanExtra("is_start",false);
        cmpApplication=CmpApplication.getInstence();
        daoUtils=cmpApplication.daoUtils;
        String tempCity = getIntent().getStringExtra("city");
        if (is_start)
        {
            // Together with the assignment this leaves startCity equal to the intent's city in
            // every case: empty is filled, a different value is replaced, an equal value already
            // matches.
            if (TextUtils.isEmpty(startCity)||(!TextUtils.equals(startCity,tempCity)))
            {
                startCity = tempCity;
            }
            chooseCityTV.setText(startCity);
            City = startCity;
        } else
        {
            // Unlike the start branch, an earlier destination city is kept even when the intent
            // carries a different one.
            if (TextUtils.isEmpty(endCity))
            {
                endCity = tempCity;
            }
            chooseCityTV.setText(endCity);
            City = endCity;
        }
        // Type "0" selects start history and "1" destination history; addHistoryData saves with
        // the same mapping.
        loadHistoryData(is_start?"0":"1");
    }
    /**
     * Inflates the home/company header and wires its four click targets; it must run before
     * setHeaderValues, which writes into homeTV and comTV.
     */
    private void setHeaderView(){
        view = LayoutInflater.from(this).inflate(R.layout.item_home_com_layout,null);
        RelativeLayout homeLayout = (RelativeLayout) view.findViewById(R.id.home_addr_layout);
        RelativeLayout comLayout = (RelativeLayout) view.findViewById(R.id.com_addr_layout);
        homeTV = (TextView) view.findViewById(R.id.homeAddrTV);
        comTV = (TextView) view.findViewById(R.id.comAddrTV);
        homeBtn =(FontIconView) view.findViewById(R.id.chooseHomeBtn);
        comBtn = (FontIconView) view.findViewById(R.id.chooseComBtn);

        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no known home address the row opens the editor rather than returning an
                // empty entity; otherwise the stored address is returned at once, without a
                // history record.
                if (TextUtils.isEmpty(homeRealAddrEntity.getDisplayname())) {
                    Intent intent = new Intent();
                    intent.setClass(ChoiceAirPortActivity.this, SetHomeOrComActivity.class);
                    intent.putExtra("city",City);
                    intent.putExtra("is_home",true);
                    startActivity(intent);
                }else {
                    finishChooseAddr(homeRealAddrEntity);
                }
            }
        });
        comLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(comRealAddrEntity.getDisplayname())) {
                    Intent intent = new Intent(ChoiceAirPortActivity.this, SetHomeOrComActivity.class);
                    intent.putExtra("city",City);
                    intent.putExtra("is_home",false);
                    startActivity(intent);
                }else {
                    finishChooseAddr(comRealAddrEntity);
                }
            }
        });
        // The icon buttons always open the editor, so an address that is already set can still be
        // changed.
        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ChoiceAirPortActivity.this, SetHomeOrComActivity.class);
                intent.putExtra("city",City);
                intent.putExtra("is_home",true);
                startActivity(intent);
            }
        });
        comBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChoiceAirPortActivity.this, SetHomeOrComActivity.class);
                intent.putExtra("city",City);
                intent.putExtra("is_home",false);
                startActivity(intent);
            }
        });

    }
    /**
     * Copies stored rows into the reusable entities and header labels; in the used-address table
     * type "0" is home and "1" company. Example: home stored but company absent fills the home
     * label only and then queries the server, whose answer can fill both.
     */
    private void setHeaderValues(){
        UsedAddr homeAddrEntity = daoUtils.queryHomeOrComAddr(userInfo.getUserInfo().getUserId(),"0");
        if (homeAddrEntity != null){
            homeRealAddrEntity.setDisplayname(homeAddrEntity.getDisplayName());
            homeRealAddrEntity.setLat(homeAddrEntity.getLat());
            homeRealAddrEntity.setLng(homeAddrEntity.getLng());
            homeRealAddrEntity.setAddress(homeAddrEntity.getMainName());
            homeRealAddrEntity.setCity(homeAddrEntity.getCity());
            homeTV.setText(homeAddrEntity.getDisplayName());
        }

        UsedAddr comAddrEntity = daoUtils.queryHomeOrComAddr(userInfo.getUserInfo().getUserId(),"1");
        if (comAddrEntity != null){
            comRealAddrEntity.setDisplayname(comAddrEntity.getDisplayName());
            comRealAddrEntity.setLat(comAddrEntity.getLat());
            comRealAddrEntity.setLng(comAddrEntity.getLng());
            comRealAddrEntity.setAddress(comAddrEntity.getMainName());
            comRealAddrEntity.setCity(comAddrEntity.getCity());
            comTV.setText(comAddrEntity.getDisplayName());
        }
        // Either one missing triggers a fetch by the user's phone; when both are cached locally no
        // request is sent.
        if (homeAddrEntity == null || comAddrEntity == null){
            // 从服务器拉取地址
            queryHomeAndComFromServer(userInfo.getUserInfo().getPhone());
        }
    }
    @Override
    public void setViews()
    {
        super.setViews();
        // The header is built outside self-drive mode but attached to the list only in destination
        // mode, so in start mode it is filled yet never shown.
        if (!getIntent().getBooleanExtra("self_drive", false)) {
            setHeaderView();
            setHeaderValues();
        }
        // Opens the keyboard at once so typing can start without tapping the box.
        KeyBoardUtil.show(this, searchInput);
        if (is_start)
        {
            searchInput.setHint("请输入出发地");
        } else
        {
            // Defaults to true; when false the destination screen shows the start hint, while
            // history is still saved as type "1".
            boolean is_cp_end_addr = getIntent().getBooleanExtra("is_cp_end_addr", true);
            searchInput.setHint(is_cp_end_addr ? "请输入目的地" : "请输入出发地");
            if (!getIntent().getBooleanExtra("self_drive", false)) {

                // Added before setAdapter, which older ListView versions require for header views.
                searchListView.addHeaderView(view);
            }
        }
        // Row binding: the display name is the heading, and the address line is hidden when null
        // or empty.
        mAdapter = new CommonAdapter<Place_dataEntity>(this, mData, R.layout.privater_map_move_item)
        {
            @Override
            public void convert(ViewHolder helper, Place_dataEntity item)
            {
                LogUtils.d(item.getDisplayname()+"---"+item.getAddress());
                TextView tvAddress = helper.getView(R.id.map_move_addr);
                View lineView = helper.getView(R.id.map_move_line);
                helper.setText(R.id.map_move_head, item.getDisplayname());
                helper.setText(R.id.map_move_addr, item.getAddress());
                if (item.getAddress() == null || item.getAddress().equals(""))
                {
                    tvAddress.setVisibility(View.GONE);
                }
                else
                {
                    tvAddress.setVisibility(View.VISIBLE);
                }
                // Hides the divider under the last row; with three items only position 2 loses its
                // line.
                if (helper.getPosition() == (mData.size() - 1))
                {
                    lineView.setVisibility(View.GONE);
                }
                else
                {
                    lineView.setVisibility(View.VISIBLE);
                }
            }
        };
        searchListView.setAdapter(mAdapter);
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id)
            {
                // ListView positions count the header, and at most one header is ever attached, so
                // one is subtracted. Example: with the header, tapping the first result gives
                // index 1, which maps to mData.get(0).
                int position;
                if (searchListView.getHeaderViewsCount() > 0){
                    position = index-1;
                }else {
                    position = index;
                }
                // List picks are recorded in history before the result is returned; header picks
                // skip this step.
                addHistoryData(mData.get(position),is_start?"0":"1");
                finishChooseAddr(mData.get(position));

            }
        });
        searchInput.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
            {
            }

            // Switches the list between its two modes: empty text restores history and, in
            // destination mode, the header; any text starts a remote search and removes the
            // header.
            @Override
            public void afterTextChanged(Editable arg0)
            {
                String input = searchInput.getText().toString();
                if (input == null || input.length() <= 0)
                {
                    loadHistoryData(is_start?"0":"1");
                    // view is null in self-drive mode, and the count check keeps the header from
                    // being added twice after repeated clears.
                    if (!is_start && view != null){
                        if (searchListView.getHeaderViewsCount() == 0){
                            searchListView.addHeaderView(view);
                        }
                    }
                } else
                {
                    // A request is sent for every change while the box holds text, so responses
                    // may come back in a different order than the edits.
                    loadFancyArr(input,false);
                    searchListView.removeHeaderView(view);
                }
            }
        });
    }

    @OnClick(R.id.backImgView)
    private void backListener(View view)
    {
        finish();
    }

    /**
     * Opens the city picker with the user's phone and the "ifLcity" flag; the chosen city comes
     * back in onActivityResult under CITYNAME_CODE.
     */
    @OnClick(R.id.choose_city_layout)
    void onChooseCityClick(View view)
    {
        UserInfoEntity userInfoEntity = SharePreferenceHelper.GetLoginUserInfo(this).getUserInfo();
        Intent intent = new Intent(this, ChooseApplyCityActivity.class);
        intent.putExtra("phone",userInfoEntity.getPhone());
        intent.putExtra("ifLcity",true);
        startActivityForResult(intent, CITYNAME_CODE);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Records every request code on MainMapFragment, cancelled results included, before the
        // cancel check.
        MainMapFragment.CODE = requestCode;
        // 0 is Activity.RESULT_CANCELED; the returned data may lack a city then, so nothing else
        // is touched.
        if (resultCode == 0)
        {
            return;
        }
        switch (requestCode)
        {
            case CITYNAME_CODE :
                // Any non-cancelled result for this request is read as an
                // LCityResEntity.ResultEntity stored under "cityEntity".
                LCityResEntity.ResultEntity entity = (LCityResEntity.ResultEntity) data
                        .getSerializableExtra("cityEntity");
                // Updates the working city and the static of the current mode, so the next
                // instance in this mode starts with it, then reloads history for the new city.
                City=entity.getCity();
                if (is_start)
                {
                    startCity = entity.getCity();
                }else {
                    endCity = entity.getCity();
                }
                chooseCityTV.setText(City);
                loadHistoryData(is_start?"0":"1");
                break;
            default :
                break;
        }
    }
    /**
     * MainActivity is named only in the data intent and is not started; the place goes back under
     * "address" with result code 10000 to whoever opened this screen, and the keyboard is closed
     * first so it does not linger over the caller.
     */
    private void finishChooseAddr(Place_dataEntity place_dataEntity){
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("address", place_dataEntity);
        setResult(10000, intent);
        CommonMethods.closeSoftKeyboard(this);
        finish();
    }
    /**
     * Upsert keyed by user and type ("0" home, "1" company): an existing row's id is reused so the
     * update replaces it, keeping one row per type; otherwise a new row is inserted.
     */
    private void addHomeAndComToDb(Place_dataEntity entity, String type){
        UsedAddr usedAddr = new UsedAddr();
        usedAddr.setUserId(userInfo.getUserInfo().getUserId());
        usedAddr.setDisplayName(entity.getDisplayname());
        usedAddr.setMainName(entity.getAddress());
        usedAddr.setLat(entity.getLat());
        usedAddr.setLng(entity.getLng());
        usedAddr.setCity(entity.getCity());
        UsedAddr tempHomeEntity = daoUtils.queryHomeOrComAddr(userInfo.getUserInfo().getUserId(), type);
        usedAddr.setType(type);
        if (tempHomeEntity != null) {
            usedAddr.setId(tempHomeEntity.getId());
            daoUtils.updateHomeOrComAddr(usedAddr);
        } else {
            daoUtils.insertHomeOrComAddr(usedAddr);
        }
    }
    /**
     * 加载历史地址信息
     */
    private void loadHistoryData(String type)
    {
        // Rebuilds mData from history rows for this user, the current City and the given type; the
        // adapter is notified only once it exists, since setValues calls this before setViews
        // creates it.
        mData.clear();
        List<HistoryAddr> historyAddrList = daoUtils.queryHistoryAddrs(userInfo.getUserInfo().getUserId(), City, type);
        for (HistoryAddr historyAddr : historyAddrList){
            Place_dataEntity entity = new Place_dataEntity();
            entity.setAddress(historyAddr.getMainName());
            entity.setDisplayname(historyAddr.getDisplayName());
            entity.setLat(historyAddr.getLat());
            entity.setLng(historyAddr.getLng());
            entity.setCity(historyAddr.getCity());
            mData.add(entity);
        }
        if (mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 添加历史地址到数据库
     */
    private void addHistoryData(Place_dataEntity entity, String type)
    {
        // Upsert by display name, user and type: picking a place already in history updates that
        // row with the new coordinates, city and current time instead of adding a duplicate. The
        // lookup does not take the city, so the same name picked in another city reuses the
        // earlier row.
        HistoryAddr historyAddr = new HistoryAddr();
        historyAddr.setLat(entity.getLat());
        historyAddr.setLng(entity.getLng());
        historyAddr.setDisplayName(entity.getDisplayname());
        historyAddr.setMainName(entity.getAddress());
        historyAddr.setUserId(userInfo.getUserInfo().getUserId());
        historyAddr.setCity(City);
        historyAddr.setTime(new Date());
        historyAddr.setType(type);
        HistoryAddr tempHistoryAddr = daoUtils.queryHistoryName(entity.getDisplayname(),
                userInfo.getUserInfo().getUserId(),type);
        if (tempHistoryAddr != null && !TextUtils.isEmpty(tempHistoryAddr.getDisplayName())){
            historyAddr.setId(tempHistoryAddr.getId());
            daoUtils.updateHistoryAddr(historyAddr);
        }else {
            daoUtils.insertHistoryAddr(historyAddr);
        }
    }

    /**
     * 获取模糊查询的地址信息
     */
    public void loadFancyArr(String input,boolean is_first)
    {
        // The JSON body carries city, typed text and phone; the access token is sent separately as
        // the "accessToken" header.
        FancyArrEntity entity = new FancyArrEntity();
        entity.setCity(City);
        entity.setInput(input);
        entity.setUser_phone(userInfo.getUserInfo().getPhone());
        Gson gson = new Gson();
        try
        {
            LogUtils.d(gson.toJson(entity) + "--请求信息");
            Map<String, String> mMapHeader = new HashMap<String, String>();
            mMapHeader.put("accessToken", userInfo.getAccessToken());
            StringEntity strEntity = StringEntityHelper.CreateStringEntity(gson.toJson(entity));
            BaseReqParams baseReqParams = new BaseReqParams(mMapHeader, strEntity);
            HttpUtilsHelper http = new HttpUtilsHelper(this, "正在登录...",is_first);
            http.send(HttpRequest.HttpMethod.POST, CommonVariables.CreateApi(CommonVariables.USER_CAR_FANC_ARR),
                    baseReqParams, new RequestCallBack<String>()
                    {

                        @Override
                        public void onStart()
                        {
                            LogUtils.d("开始信息:开始上传...");
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading)
                        {
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo)
                        {
                            LogUtils.d("成功信息:" + responseInfo.result);
                            Gson gson = new GsonBuilder().serializeNulls().create();
                            try{
                                OrderMapArrLianXiang result = gson.fromJson(responseInfo.result, OrderMapArrLianXiang.class);
                                if (result != null)
                                {
                                    // Only code "200" changes the list; other codes leave it as it
                                    // was and show no message.
                                    if (result.getCode().equals("200"))
                                    {
                                        mData.clear();
                                        // A response can arrive after the box was cleared; then
                                        // the history view and header are restored instead of
                                        // filling the list with stale search results.
                                        if (searchInput.getText().toString().length() > 0){
                                            for (int i = 0; i < result.getResult().size(); i++)
                                            {
                                                OrderMapArrLianXiang.ResultEntity pois = result.getResult()
                                                        .get(i);
                                                Place_dataEntity newEntity = new Place_dataEntity();
                                                newEntity.setLat(pois.getLat());
                                                newEntity.setLng(pois.getLng());
                                                newEntity.setAddress(pois.getAddress());
                                                newEntity.setCity(pois.getCity());
                                                newEntity.setDisplayname(pois.getDisplayname());
                                                mData.add(newEntity);
                                            }
                                        }else {
                                            loadHistoryData(is_start?"0":"1");
                                            if (!is_start && view != null){
                                                if (searchListView.getHeaderViewsCount() == 0){
                                                    searchListView.addHeaderView(view);
                                                }
                                            }
                                        }
                                        mAdapter.notifyDataSetChanged();
                                        // When City equals the literal compared here, a toast asks
                                        // the user to choose a city first.
                                        if (City.equals("手动定位"))
                                        {
                                            ToastHelper.showToast(ChoiceAirPortActivity.this, "请先选择城市");
                                        }
                                    }
                                }
                                else
                                {
                                    ToastHelper.showToast(ChoiceAirPortActivity.this, "请求返回数据失败");
                                }
                            }
                            catch (JsonSyntaxException e)
                            {
                                // Malformed JSON ends in a toast instead of an exception on the
                                // main thread.
                                ToastHelper.showToast(ChoiceAirPortActivity.this, "获取地点失败");
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String msg)
                        {
                            // Network failures are only logged; the list keeps its previous
                            // contents.
                            LogUtils.d("异常信息:" + msg);
                        }
                    });
        }
        catch (Exception e)
        {
            // Catches failures while building or sending the request, such as creating the body;
            // they are only printed.
            e.printStackTrace();
        }
    }
    // 请求服务器地址
    private void queryHomeAndComFromServer(String userPhone) {
        // Fetches both saved addresses by phone through the service from createApi; work runs on a
        // new thread and results arrive on the main thread, since onNext writes into the header
        // text views.
        QueryHomeAndComReqEntity queryHomeAndComReqEntity = new QueryHomeAndComReqEntity();
        queryHomeAndComReqEntity.setUserPhone(userPhone);
        API.QueryHomeAndComService queryHomeAndComService = createApi(API.QueryHomeAndComService.class);
        Observable<QueryHomeAndComResEntity> observable = queryHomeAndComService.queryHomeAndCom(queryHomeAndComReqEntity);
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<QueryHomeAndComResEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the header keeps whatever the local database supplied, and a
                        // toast reports the failure.
                        ToastHelper.showToast(ChoiceAirPortActivity.this,"获取地址失败!");

                    }

                    @Override
                    public void onNext(QueryHomeAndComResEntity queryHomeAndComResEntity) {
                        if (SuccessHelper.success(queryHomeAndComResEntity)) {

                            List<Place_dataEntity> tempList = new ArrayList<Place_dataEntity>();

                            tempList.addAll(queryHomeAndComResEntity.getResult());

                            // Each entry with addressType "0" becomes home and any other value
                            // becomes company, so a response holding both fills both sides and
                            // caches each through addHomeAndComToDb.
                            for (Place_dataEntity entity : tempList) {
                                if (entity.getAddressType().equals("0")) {
                                    homeRealAddrEntity.setDisplayname(entity.getDisplayname());
                                    homeRealAddrEntity.setLat(entity.getLat());
                                    homeRealAddrEntity.setLng(entity.getLng());
                                    homeRealAddrEntity.setAddress(entity.getAddress());
                                    homeRealAddrEntity.setCity(entity.getCity());
                                    homeTV.setText(entity.getDisplayname());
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
                            // SuccessHelper judges the response; when it fails nothing is cached
                            // and the header is left unchanged.
                            ToastHelper.showToast(ChoiceAirPortActivity.this,"获取地址失败!");
                        }
                    }
                });
    }
}
