/*
 * Shows the logged-in user's carpool profile: avatar, nickname, sex, signature, trip count,
 * amount, rating, tags, a detail list, and rows for real-name and car-owner authentication. The
 * profile comes either from a CpMineInfoResEntity passed in the intent under "mineInfo" or from
 * CarPoolService.CpMineInfoService. Both paths end in handleMineInfoResult, which fills the views
 * and keeps the entity in a field that the click handlers read later. setValues must run before
 * setViews, because setViews reads userInfoEntity, res and daoUtils. onRestart fetches the profile
 * again and re-reads the stored login info, so changes made in screens opened from here show up on
 * return.
 */
package com.pelveria.ui.activity.carpool;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cmp.com.common.adapter.CommonAdapter;
import cmp.com.common.entity.ViewHolder;
import cmp.com.common.helper.CommonMethods;
import cmp.com.common.helper.StringUtil;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.helper.XutilsImageLoader;
import cmp.com.common.views.CircleImageView;

import com.pelveria.R;
import com.pelveria.app.CmpApplication;
import com.pelveria.base.BaseActivity;
import com.pelveria.db.bean.HistoryAddr;
import com.pelveria.db.bean.UsedAddr;
import com.pelveria.db.utils.DaoUtils;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.PersonalCarInfoEntity;
import com.pelveria.entity.PersonalCarInfoResult;
import com.pelveria.entity.UserInfoEntity;
import com.pelveria.entity.carpool.CpMineInfoResEntity;
import com.pelveria.enums.AuthNameSourceEnum;
import com.pelveria.helper.CpUtils;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.API;
import com.pelveria.net.DefaultSubscriber;
import com.pelveria.service.carpool.CarPoolService;
import com.pelveria.ui.activity.AuthRealNameActivity;
import com.pelveria.ui.activity.carpool.entities.SearchOwnerStateEntity;
import com.pelveria.ui.activity.carpool.entities.SearchOwnerStateResult;
import com.pelveria.ui.views.CpGuidePopWindow;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The annotated view fields are filled by ViewUtils.inject in onCreate and stay null before that
 * call.
 */
public class CpMineInfoActivity extends BaseActivity {
    @ViewInject(R.id.cp_mine_info_head_bg_img)
    ImageView cp_mine_info_head_bg_img;
    @ViewInject(R.id.cp_mine_info_head_icon)
    CircleImageView cp_mine_info_head_icon;
    @ViewInject(R.id.cp_mine_info_nickname_tv)
    TextView cp_mine_info_nickname_tv;
    @ViewInject(R.id.cp_mine_info_sex_icon)
    TextView cp_mine_info_sex_icon;
    @ViewInject(R.id.cp_mine_info_clare_tv)
    TextView cp_mine_info_clare_tv;
    @ViewInject(R.id.cp_mine_info_tags_tv)
    TextView cp_mine_info_tags_tv;
    @ViewInject(R.id.cp_mine_info_rating_bar)
    RatingBar cp_mine_info_rating_bar;
    @ViewInject(R.id.cp_mine_info_score_tv)
    TextView cp_mine_info_score_tv;
    @ViewInject(R.id.cp_mine_info_journey_num_tv)
    TextView cp_mine_info_journey_num_tv;
    @ViewInject(R.id.cp_mine_info_total_money_num_tv)
    TextView cp_mine_info_total_money_num_tv;
    @ViewInject(R.id.backView)
    TextView backView;
    @ViewInject(R.id.cp_mine_info_detail_lv)
    ListView cp_mine_info_detail_lv;
    @ViewInject(R.id.cp_mine_info_real_name_auth)
    LinearLayout cp_mine_info_real_name_auth;
    @ViewInject(R.id.cp_mine_info_name_auth_status_tv)
    TextView cp_mine_info_name_auth_status_tv;
    @ViewInject(R.id.cp_mine_info_name_auth_icon)
    TextView cp_mine_info_name_auth_icon;
    @ViewInject(R.id.cp_mine_info_name_auth_tv)
    TextView cp_mine_info_name_auth_tv;
    @ViewInject(R.id.cp_mine_info_car_icon)
    TextView cp_mine_info_car_icon;
    @ViewInject(R.id.cp_mine_info_car_auth_tv)
    TextView cp_mine_info_car_auth_tv;
    @ViewInject(R.id.cp_mine_info_car_auth_status_tv)
    TextView cp_mine_info_car_auth_status_tv;
    @ViewInject(R.id.cp_mine_info_car_owner_auth)
    LinearLayout cp_mine_info_car_owner_auth;
    @ViewInject(R.id.cp_mine_info_add_tags_ll)
    LinearLayout cp_mine_info_add_tags_ll;
    @ViewInject(R.id.cp_mine_info_address_num_tv)
    TextView cp_mine_info_address_num_tv;

    /**
     * Renders mineInfoList; each map it receives holds a single label-to-value entry built in
     * setMineInfoDetailLayout.
     */
    private CommonAdapter<Map<String, String>> mineInfoAdapter;
    private List<Map<String, String>> mineInfoList = new ArrayList<>();
    /**
     * Tags currently displayed, replaced as a whole by setTagsLayout and handed to
     * CpBeGoodAtActivity when the user edits them.
     */
    private List<String> tagsList = new ArrayList<>();
    private UserInfoEntity userInfoEntity;
    /**
     * Latest profile response; it stays null when no "mineInfo" extra was passed and no successful
     * fetch has arrived yet, so the click handlers check it first.
     */
    private CpMineInfoResEntity cpMineInfoResEntity;
    private Resources res;
    /**
     * Taken from the application instance and used only to count saved addresses.
     */
    private DaoUtils daoUtils;

    @Override
    protected void onRestart() {
        super.onRestart();
        // The fetch is asynchronous, so the profile views refresh later in
        // MineInfoSubscriber.next. setHistoryAddrLayout is not called here, so the address count
        // keeps the value computed in onCreate.
        CarPoolService.CpMineInfoService(this,new MineInfoSubscriber(this));
        // Re-reading the stored login info before setNameAuthLayout lets a real-name
        // authentication finished in AuthRealNameActivity show up when the user comes back.
        userInfoEntity= SharePreferenceHelper.GetLoginUserInfo(this).getUserInfo();
        setNameAuthLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_mine_info);
        // Must follow setContentView so the @ViewInject fields and @OnClick handlers bind to views
        // of this layout.
        ViewUtils.inject(this);
        setValues();
        setViews();
    }

    @Override
    public void setValues() {
        super.setValues();
        userInfoEntity= SharePreferenceHelper.GetLoginUserInfo(this).getUserInfo();
        res=getResources();
        // May be null when the extra is absent; setViews then falls back to a network fetch.
        cpMineInfoResEntity=(CpMineInfoResEntity) getIntent().getSerializableExtra("mineInfo");
        daoUtils= CmpApplication.getInstence().daoUtils;
    }

    @Override
    public void setViews() {
        super.setViews();
        showGuideView();
        setNameAuthLayout();
        setHistoryAddrLayout();
        // The adapter is created before handleMineInfoResult can run, because
        // setMineInfoDetailLayout calls notifyDataSetChanged on it.
        mineInfoAdapter=new CommonAdapter<Map<String, String>>(CpMineInfoActivity.this,mineInfoList,R.layout.item_cp_mine_info_detail_layout) {
            @Override
            public void convert(ViewHolder helper, Map<String, String> item) {
                setMineInfoDetail(helper,item);
            }
        };
        cp_mine_info_detail_lv.setAdapter(mineInfoAdapter);
        // Data supplied by the caller is shown without any network call.
        if(cpMineInfoResEntity!=null){
            handleMineInfoResult(cpMineInfoResEntity);
        }else{
            //获取顺风客户端信息
            CarPoolService.CpMineInfoService(this,new MineInfoSubscriber(this));
        }
    }

    /**
     * Total = 1 for a home address (type "0") if present + 1 for a company address (type "1") if
     * present + every history address. Example: home set, company missing, 3 history entries gives
     * 4. The history query takes no user id.
     */
    private void setHistoryAddrLayout() {
        UsedAddr homeAddrEntity=daoUtils.queryHomeOrComAddr(userInfoEntity.getUserId(),"0");
        UsedAddr comAddrEntity=daoUtils.queryHomeOrComAddr(userInfoEntity.getUserId(),"1");
        List<HistoryAddr> historyAddrList=daoUtils.queryAllHistoryAddrs();
        int i=0;
        if(homeAddrEntity!=null){
            i++;
        }
        if(comAddrEntity!=null){
            i++;
        }
        i=i+historyAddrList.size();
        cp_mine_info_address_num_tv.setText(String.valueOf(i));
    }

    /**显示引导页**/
    private void showGuideView(){
        // The guide popup is anchored to the activity's root view.
        CpGuidePopWindow.showWindow(CpMineInfoActivity.this,R.drawable.cp_guide3, findViewById(R.id.activity_cp_mine_info));
    }

    /**
     * Walks all keys of the map, but each map from setMineInfoDetailLayout has one entry, so the
     * row shows that single label and its value.
     */
    private void setMineInfoDetail(ViewHolder viewHolder,Map<String, String> item){
        TextView keyTv=(TextView) viewHolder.getView(R.id.cp_mine_info_detail_key_tv);
        TextView valueTv=(TextView) viewHolder.getView(R.id.cp_mine_info_detail_value_tv);
        // With more than one entry, each pass overwrites the previous text and only the last key
        // iterated would remain visible.
        Set<String> set= item.keySet();
        Iterator iter = set.iterator();
            while(iter.hasNext()){
                String key = iter.next().toString();
                keyTv.setText(key);
                valueTv.setText(item.get(key));
            }
    }

    @OnClick(R.id.cp_mine_info_entrust_driver)
    private void mineRouteOrder(View view){
        // ifDriver=true tells CpOrdersListActivity to list orders from the driver side.
        Intent intent=new Intent(CpMineInfoActivity.this, CpOrdersListActivity.class);
        intent.putExtra("ifDriver",true);
        startActivity(intent);
    }

    private void setNameAuthLayout(){
        // "1" means authenticated: the row uses textColor4 and is made non-clickable so the
        // authentication screen cannot be opened again. Any other value uses textColor2 and keeps
        // the row clickable.
        if(userInfoEntity.getAuthenticate().equals("1")){
            cp_mine_info_name_auth_icon.setTextColor(res.getColor(R.color.textColor4));
            cp_mine_info_name_auth_tv.setTextColor(res.getColor(R.color.textColor4));
            cp_mine_info_name_auth_status_tv.setTextColor(res.getColor(R.color.textColor4));
            cp_mine_info_real_name_auth.setClickable(false);
            cp_mine_info_name_auth_status_tv.setText("已完成认证");
        }else{
            cp_mine_info_name_auth_icon.setTextColor(res.getColor(R.color.textColor2));
            cp_mine_info_name_auth_tv.setTextColor(res.getColor(R.color.textColor2));
            cp_mine_info_name_auth_status_tv.setTextColor(res.getColor(R.color.textColor2));
            cp_mine_info_real_name_auth.setClickable(true);
            cp_mine_info_name_auth_status_tv.setText("未实名认证");
        }
    }

    private void setCarAuthLayout(CpMineInfoResEntity.ResultEntity.UserInfoEntity userEntity){
        // An empty applystatus means no car-owner application exists. The row uses textColor2 and
        // the status text keeps the layout's default.
        if(userEntity.getApplystatus().equals("")){
            cp_mine_info_car_icon.setTextColor(res.getColor(R.color.textColor2));
            cp_mine_info_car_auth_tv.setTextColor(res.getColor(R.color.textColor2));
            cp_mine_info_car_auth_status_tv.setTextColor(res.getColor(R.color.textColor2));
        }else{
            cp_mine_info_car_icon.setTextColor(res.getColor(R.color.textColor4));
            cp_mine_info_car_auth_tv.setTextColor(res.getColor(R.color.textColor4));
            cp_mine_info_car_auth_status_tv.setTextColor(res.getColor(R.color.textColor4));
            // "0" shows under review, "1" shows certified, and any other non-empty value shows
            // rejected.
            if(userEntity.getApplystatus().equals("0")){
                cp_mine_info_car_auth_status_tv.setText("正在审核中");
            }else if(userEntity.getApplystatus().equals("1")){
                cp_mine_info_car_auth_status_tv.setText("已实名认证");
            }else{
                cp_mine_info_car_auth_status_tv.setText("认证已驳回");
            }
        }
    }

    private void setMineInfoDetailLayout(CpMineInfoResEntity.ResultEntity.UserInfoEntity userEntity){
        // Clearing first keeps a repeated response, such as one fetched in onRestart, from adding
        // duplicate rows.
        if(mineInfoList.size()>0){mineInfoList.clear();}
        if(!TextUtils.isEmpty(userEntity.getAge())){
            Map<String, String> detailMap=new HashMap<>();
            // An age of "0" produces no row.
            if(!userEntity.getAge().equals("0")){
                // Builds a decade label from the second-to-last character. Example: "1992" gives
                // '9', so the label becomes "90后".
                detailMap.put("年龄",userEntity.getAge().charAt(userEntity.getAge().length()-2)+"0后");
                mineInfoList.add(detailMap);
            }
        }
        if(!TextUtils.isEmpty(userEntity.getConstellation())){
            Map<String, String> detailMap=new HashMap<>();
            detailMap.put("星座",userEntity.getConstellation());
            mineInfoList.add(detailMap);
        }
        if(!TextUtils.isEmpty(userEntity.getCompany())){
            Map<String, String> detailMap=new HashMap<>();
            detailMap.put("公司",userEntity.getCompany());
            mineInfoList.add(detailMap);
        }
        if(!TextUtils.isEmpty(userEntity.getProfession())){
            Map<String, String> detailMap=new HashMap<>();
            detailMap.put("职业",userEntity.getProfession());
            mineInfoList.add(detailMap);
        }
        if(!TextUtils.isEmpty(userEntity.getHometown())){
            Map<String, String> detailMap=new HashMap<>();
            detailMap.put("家乡",userEntity.getHometown());
            mineInfoList.add(detailMap);
        }
        mineInfoAdapter.notifyDataSetChanged();
        // Runs after the adapter update so it works with the rebuilt row set.
        CommonMethods.setListViewHeightBasedOnChildren(cp_mine_info_detail_lv);
    }

    private void setTagsLayout(String tags){
        // A blank or whitespace-only string shows the placeholder text, hides the tag container
        // and empties tagsList.
        if(TextUtils.isEmpty(tags.trim())){
            cp_mine_info_tags_tv.setVisibility(View.VISIBLE);
            cp_mine_info_add_tags_ll.setVisibility(View.GONE);
            tagsList.clear();
        }else{
            // Splitting a non-blank string can still give zero items. Example: ",," splits to an
            // empty array, which leads to the else branch below.
            List<String> tempTagsList = Arrays.asList(tags.split(","));
            if(tempTagsList.size()>0)
            {
                cp_mine_info_tags_tv.setVisibility(View.GONE);
                cp_mine_info_add_tags_ll.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                // Adds a 20-pixel left margin so the tags sit apart in the horizontal container.
                layoutParams.setMargins(20,0,0,0);
                // Old tag views are removed first, so repeated calls replace the tags instead of
                // appending to them.
                cp_mine_info_add_tags_ll.removeAllViews();
                TextView textView;
                for(String tag:tempTagsList){
                    // Inflated with a null parent, so the layout params are set explicitly below.
                    textView=(TextView) LayoutInflater.from(CpMineInfoActivity.this).inflate(R.layout.tag_choosed_tv, null);
                    textView.setTextSize(10);
                    textView.setLayoutParams(layoutParams);
                    textView.setText(tag);
                    cp_mine_info_add_tags_ll.addView(textView);
                }
                tagsList.clear();
                // The split list is copied into tagsList, which stays an ArrayList and can
                // therefore be passed as Serializable in onChooseBeGoodAtClick.
                tagsList.addAll(tempTagsList);
            }else{
                cp_mine_info_tags_tv.setVisibility(View.VISIBLE);
                cp_mine_info_add_tags_ll.setVisibility(View.GONE);
                tagsList.clear();
            }
        }
    }


    /**
     * 计算控件宽度
     * @param v
     * @return
     */
    private int getWidgetWidth(View v){
        // Measuring with UNSPECIFIED in both directions makes the view report the width it wants,
        // not a width limited by its parent. The result is in pixels.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        v.measure(w, h);
        int width =  v.getMeasuredWidth();
        System.out.println("width==="+width);
        return width;
    }

    private void handleMineInfoResult(final CpMineInfoResEntity cpMineInfoResEntity){
        // Stored first so the click handlers and getPersonalCarInfo use the latest response.
        this.cpMineInfoResEntity=cpMineInfoResEntity;
        CpMineInfoResEntity.ResultEntity resultEntity=cpMineInfoResEntity.getResult();
        CpMineInfoResEntity.ResultEntity.UserInfoEntity userEntity=resultEntity.getUserInfo();
        // Two loaders with different placeholder and error drawables. The background and the round
        // avatar load the same image, named by CpUtils.getImageName from headportrait.
        XutilsImageLoader imageLoader=new XutilsImageLoader(this,R.drawable.error_banner,R.drawable.error_banner);
        XutilsImageLoader imageLoader1=new XutilsImageLoader(this,R.drawable.head_mine_bg,R.drawable.head_mine_bg);
        imageLoader.display(cp_mine_info_head_bg_img, "http://app.carpool.example/upload_files/" + CpUtils.getImageName(userEntity.getHeadportrait()));
        imageLoader1.display(cp_mine_info_head_icon, "http://app.carpool.example/upload_files/"+ CpUtils.getImageName(userEntity.getHeadportrait()));
        if(!TextUtils.isEmpty(userEntity.getNickname())){
            cp_mine_info_nickname_tv.setText(userEntity.getNickname());
        }
        // Sex "1" gets the male icon and textColor4. Any other value, including empty, gets the
        // female icon and textColor24.
        cp_mine_info_sex_icon.setText(userEntity.getSex().equals("1") ? res.getString(R.string.cp_mine_info_sex_male_icon) : res.getString(R.string.cp_mine_info_sex_female_icon));
        cp_mine_info_sex_icon.setTextColor(userEntity.getSex().equals("1") ? res.getColor(R.color.textColor4) : res.getColor(R.color.textColor24));
        cp_mine_info_clare_tv.setText(TextUtils.isEmpty(userEntity.getSignature()) ? "介绍一下自己" : userEntity.getSignature());
        cp_mine_info_journey_num_tv.setText(TextUtils.isEmpty(userEntity.getXchengNum()) ? "0" : userEntity.getXchengNum());
        cp_mine_info_total_money_num_tv.setText(TextUtils.isEmpty(userEntity.getZqje()) ? "0" : userEntity.getZqje());
        // The rating string is parsed as a float, and empty becomes 0. Example: "4.5" gives 4.5
        // stars and the text "4.5分".
        cp_mine_info_rating_bar.setRating(TextUtils.isEmpty(userEntity.getRated()) ? 0 : Float.parseFloat(userEntity.getRated()));
        cp_mine_info_score_tv.setText((TextUtils.isEmpty(userEntity.getRated()) ? "0" : userEntity.getRated()) + "分");
        // Tags, the detail list and the car-auth row are each rebuilt from this response.
        setTagsLayout(userEntity.getGoodareas());
        setMineInfoDetailLayout(userEntity);
        setCarAuthLayout(userEntity);
    }

    /**
     * 返回处理
     * @param view
     */
    @OnClick(R.id.backView)
    private void onBackClick(View view) {
       finish();
    }

    /**
     * 选择我擅长的Tags
     * @param view
     */
    @OnClick(R.id.cp_mine_info_be_good_at)
    private void onChooseBeGoodAtClick(View view) {
        Intent intent=new Intent(CpMineInfoActivity.this,CpBeGoodAtActivity.class);
        // tagsList is an ArrayList, which is why the Serializable cast holds.
        intent.putExtra("tagsList", (Serializable) tagsList);
        startActivity(intent);
    }

    /**
     * 我的顺风实名认证
     * @param view
     */
    @OnClick(R.id.cp_mine_info_real_name_auth)
    private void mineRealNameAuthClick(View view) {
        Intent intent=new Intent(CpMineInfoActivity.this, AuthRealNameActivity.class);
        // Tells AuthRealNameActivity that the request comes from the carpool flow.
        intent.putExtra("source", AuthNameSourceEnum.CARPOOL.getSource());
        startActivity(intent);
    }

    @OnClick(R.id.cp_mine_info_car_owner_auth)
    private void carOwnerAuthClick(View view){
        // Does nothing until a profile has been loaded.
        if(cpMineInfoResEntity!=null&& cpMineInfoResEntity.getResult()!=null&& cpMineInfoResEntity.getResult().getUserInfo()!=null){
            // A null or empty applystatus means no application yet, so the user's cars are
            // fetched. Otherwise the state of the existing application is looked up by user id.
            if(StringUtil.isNullOrEmpty(cpMineInfoResEntity.getResult().getUserInfo().getApplystatus())) {
                getPersonalCarInfo();
            }else {
                LoginResultEntity.ResultEntity userInfoEntity = SharePreferenceHelper.GetLoginUserInfo(CpMineInfoActivity.this);
                SearchOwnerStateEntity searchOwnerStateEntity = new SearchOwnerStateEntity();
                searchOwnerStateEntity.setId(userInfoEntity.getUserInfo().getUserId());
                CarPoolService.CpOwnerAuthStatusService(searchOwnerStateEntity, new SearchCommitState());
            }
        }
    }

    /**
     * 修改个人资料
     * @param view
     */
    @OnClick({R.id.cp_mine_info_change_info_tv,R.id.cp_mine_info_change_info_tv2})
    private void editInfomationClick(View view) {
        // The current user info is passed when a profile is loaded. Otherwise the edit screen
        // opens with no "InfoMation" extra.
        Intent intent=new Intent(CpMineInfoActivity.this, CpEditInformationActivity.class);
        if(cpMineInfoResEntity!=null){
            intent.putExtra("InfoMation",  cpMineInfoResEntity.getResult().getUserInfo());
        }
        startActivity(intent);
    }

    /**
     * 车主认证状态查询回调
     */
    class SearchCommitState extends DefaultSubscriber<SearchOwnerStateResult> {

        public SearchCommitState() {
            super(CpMineInfoActivity.this, true);
        }

        @Override
        public void error() {
            // Shown when the status request itself fails.
            ToastHelper.showToast(CpMineInfoActivity.this, "请求失败,请重试");
        }

        @Override
        public void next(SearchOwnerStateResult result) {
            if (SuccessHelper.success(result)) {
                Intent intent = new Intent(CpMineInfoActivity.this, CarAuthActivity.class);
                if (result != null && result.getResult() != null) {
                    if (result.getResult().getCar() != null) {
                        intent.putExtra("carInfo",result.getResult().getCar());
                    }
                    if (result.getResult().getCaruser() != null && result.getResult().getCaruser().getApplystatus() != null) {
                        intent.putExtra("applyState",result.getResult().getCaruser().getApplystatus());
                    }
                }
                startActivity(intent);
            } else {
                ToastHelper.showToast(CpMineInfoActivity.this, "请求失败,请重试");
            }
        }
    }

    /**
     * Builds the request from the stored login's user id and phone. It runs on a new thread and
     * delivers the result on the main thread so the callbacks can start activities.
     */
    private void getPersonalCarInfo() {
        PersonalCarInfoEntity commentEntity = new PersonalCarInfoEntity();
        LoginResultEntity.ResultEntity userInfo = SharePreferenceHelper.GetLoginUserInfo(this);
        commentEntity.setId(userInfo.getUserInfo().getUserId());
        commentEntity.setUserPhone(userInfo.getUserInfo().getPhone());
        API.SelfCarInfoService commentService = createApi(API.SelfCarInfoService.class);
        Observable<PersonalCarInfoResult> observer = commentService.selfCarInfo(commentEntity);
        observer.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<PersonalCarInfoResult>(this) {
                    @Override
                    public void error() {
                        ToastHelper.showToast(CpMineInfoActivity.this,"获取车辆信息失败");
                    }

                    @Override
                    public void next(PersonalCarInfoResult baseResult) {
                        if (SuccessHelper.success(baseResult)) {
                            if (baseResult.getResult() != null && baseResult.getResult().getCarList() != null && baseResult.getResult().getCarList().size() > 0) {
                                // With exactly one car it goes straight to CarAuthActivity with
                                // that car. With several cars the user first picks one in
                                // CarOwnerChooseCarActivity. The applyState extra is null or empty
                                // on this path, since only that case reaches getPersonalCarInfo.
                                if (baseResult.getResult().getCarList().size() == 1) {
                                    Intent intent = new Intent(CpMineInfoActivity.this, CarAuthActivity.class);
                                    intent.putExtra("SelfCarInfo", (Serializable)baseResult.getResult().getCarList().get(0));
                                    intent.putExtra("applyState", cpMineInfoResEntity.getResult().getUserInfo().getApplystatus());
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(CpMineInfoActivity.this, CarOwnerChooseCarActivity.class);
                                    intent.putExtra("SelfCarInfo", (Serializable)baseResult.getResult().getCarList());
                                    intent.putExtra("applyState", cpMineInfoResEntity.getResult().getUserInfo().getApplystatus());
                                    startActivity(intent);
                                }
                            } else {
                                // With no cars, or no list in the result, CarAuthActivity opens
                                // with no extras.
                                Intent intent = new Intent(CpMineInfoActivity.this, CarAuthActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            // An unsuccessful response shows the server's own message.
                            ToastHelper.showToast(CpMineInfoActivity.this, baseResult.getMsg());
                        }
                    }
                });
    }

    /**
     * 获取顺风客户端信息接口
     */
   class MineInfoSubscriber extends DefaultSubscriber<CpMineInfoResEntity>{

       public MineInfoSubscriber(Context context) {
           super(context);
       }

       @Override
        public void error() {

        }

        @Override
        public void next(CpMineInfoResEntity cpMineInfoResEntity) {
            if(SuccessHelper.success(cpMineInfoResEntity)){
                handleMineInfoResult(cpMineInfoResEntity);
            }else{
                ToastHelper.showToast(CpMineInfoActivity.this,cpMineInfoResEntity.getMsg());
            }

        }
    }
}
