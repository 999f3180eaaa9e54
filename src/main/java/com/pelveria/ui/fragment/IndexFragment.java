/*
 * Builds the home screen: a banner carousel filled from an ad-image request, a popup ad gated by a
 * server-sent rule, and tiles that open booking, car and finance screens. onActivityCreated runs
 * setValues, which starts the banner and rule requests and seeds the shared overdraftEntity with
 * the saved login's enterprise id. Each car tile first sets the call and inner model on
 * overdraftEntity and sets isPritopub, then sends an overdraft check. PreventOverdraft then runs
 * the tile's callback, which may chain a real-name or pending-order check before opening a screen.
 * Ad requests live in adSubscriptions and are cancelled in onDestroyView.
 */
package com.pelveria.ui.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cmp.com.common.entity.BaseResult;
import cmp.com.common.helper.ToastHelper;

import cn.lightsky.infiniteindicator.InfiniteIndicator;
import cn.lightsky.infiniteindicator.page.OnPageClickListener;
import cn.lightsky.infiniteindicator.page.Page;

import com.pelveria.R;
import com.pelveria.app.CmpApplication;
import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.AdImageEntity;
import com.pelveria.entity.AdImgReqEntity;
import com.pelveria.entity.AdRuleResEntity;
import com.pelveria.entity.AuthNameStateResult;
import com.pelveria.entity.CheckSelfDriverServiceOrderEntity;
import com.pelveria.entity.CheckSelfDriverServiceOrderResult;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.UserInfoEntity;
import com.pelveria.enums.AdPostionEnum;
import com.pelveria.enums.AuthNameSourceEnum;
import com.pelveria.enums.CallCarModleEnum;
import com.pelveria.enums.InnerCarModelEnum;
import com.pelveria.helper.PopWindowHelper;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.interfaces.IDialogCallBack;
import com.pelveria.net.API;
import com.pelveria.net.DefaultSubscriber;
import com.pelveria.service.AdService;
import com.pelveria.service.SelfCallCarService;
import com.pelveria.ui.activity.AdActivity;
import com.pelveria.ui.activity.AuthRealNameActivity;
import com.pelveria.ui.activity.CallCarActivity;
import com.pelveria.ui.activity.ManageFinanceActivity;
import com.pelveria.ui.activity.RechargeActivity;
import com.pelveria.ui.activity.flight.FlightActivity;
import com.pelveria.ui.activity.hotel.HotelActivity;
import com.pelveria.ui.activity.meeting.MeetingActivity;
import com.pelveria.ui.activity.self_drive.activities.ChooseCarTypeActivity;
import com.pelveria.ui.activity.self_drive.activities.SelfPollingCarActivity;
import com.pelveria.ui.activity.self_drive.entities.OverdraftEntity;
import com.pelveria.ui.activity.self_drive.interfaces.IPreventOverdraftSuccess;
import com.pelveria.ui.activity.train.TrainActivity;
import com.pelveria.ui.activity.webview.RentCarActivity;
import com.pelveria.ui.views.AdWindow;
import com.pelveria.utils.AdRuleUtil;
import com.pelveria.utils.PicassoLoader;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 首页
 */
public class IndexFragment extends Fragment implements MainSlidingFragment.UserInfoCallBack,OnPageClickListener {

    private View mainView;
    /**
     * Set by every car tile before its overdraft request and read later in PreventOverdraft.next;
     * when true, a failed overdraft check still goes on. Only onPerCarClick sets it true, so the
     * tile clicked last decides.
     */
    private boolean isPritopub=false;
    /**
     * One request object reused by all car tiles; each click overwrites the call and inner model,
     * while the enterprise id comes from setValues and then from userInfo.
     */
    private OverdraftEntity overdraftEntity ;
    /**
     * Null until userInfo is called; the self-pick callback reads the phone number from it.
     */
    private UserInfoEntity userInfoEntity;
    /**
     * Tells AuthStateSubscrber which screen to open after a network real-name check: true after
     * the self-call tile's callback, false after the self-pick one.
     */
    private boolean isInner =false;

    /**
     * Attaches an empty Bundle so later code can read arguments without a null check.
     */
    public static IndexFragment newInstance() {
        IndexFragment fragment = new IndexFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onResume() {
        super.onResume();
        MainSlidingFragment mainSlidingFragment= MainSlidingFragment.newInstance();
        mainSlidingFragment.setUserInfoCallBack(this);
        // The carousel turns while the screen shows and is stopped in onStop.
        mDefaultIndicator.start();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mDefaultIndicator.stop();
    }

    @Override
    public void onDestroyView() {
        // Unsubscribes the banner, rule and popup requests before the view goes, so their
        // callbacks no longer reach the indicator or the window. The composite stays usable, so a
        // recreated view can add new requests to it.
        adSubscriptions.clear();
        super.onDestroyView();
    }

    public IndexFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreate because setValues needs getActivity(), and the banner
        // result needs mDefaultIndicator, which onCreateView has already injected.
        setValues();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_index, container,
                false);
        // Fills the @ViewInject fields such as mDefaultIndicator and binds the @OnClick methods
        // below; until this runs, the indicator field is null.
        ViewUtils.inject(this, mainView);
        return mainView;
    }

    private void setValues() {
        loadAdImgs();
        AdService.startRuleService(new IndexRuleSubscrber());
        overdraftEntity=new OverdraftEntity();
        LoginResultEntity.ResultEntity loginResultEntity= SharePreferenceHelper.GetLoginUserInfo(getActivity());
        // Seeds the enterprise id from the saved login so a car tile works before any userInfo
        // callback arrives.
        overdraftEntity.setEntId(loginResultEntity.getUserInfo().getEntId());

    }

    private void setViews() {
    }


    // 轮播广告模块 begin

    @ViewInject(R.id.indicator_default_circle)
    private InfiniteIndicator mDefaultIndicator;

    /**
     * Banner entries from the last successful response, in the order the server sent them.
     */
    List<AdImageEntity.ResultEntity> urlList=new ArrayList<>();
    /**
     * Carousel pages built from urlList, one per entry in the same order.
     */
    List<Page> imgPages=new ArrayList<>();
    // The banner, rule and popup-image requests, cancelled with the view.
    private final CompositeSubscription adSubscriptions = new CompositeSubscription();

    private void loadAdImgs() {
        API.AdImageService adImageService= CmpApplication.getInstence().createApi(API.AdImageService.class);
        AdImgReqEntity adImgReqEntity=new AdImgReqEntity();
        // Asks only for images meant for the home-screen banner position.
        adImgReqEntity.setTargetTo(AdPostionEnum.APPIDNEX.getType());
        Observable<AdImageEntity> adImageObserver =adImageService
                .getAdImageUrl(adImgReqEntity);
        // The request runs on a new thread, and results come back on the main thread because next
        // changes the carousel views.
        adSubscriptions.add(adImageObserver.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<AdImageEntity>() {
                    // A failed banner request shows no message and leaves the carousel as it was.
                    @Override
                    public void error() {
                    }
                    @Override
                    public void next(AdImageEntity adImageEntity) {
                        // Both lists are emptied first so a repeated response replaces the banners
                        // instead of adding duplicates.
                        urlList.clear();
                        imgPages.clear();
                        urlList.addAll(adImageEntity.getResult());
                        showAdImgs(urlList);
                    }
                }));

    }


    private void showAdImgs(List<AdImageEntity.ResultEntity> urlList) {
        for ( AdImageEntity.ResultEntity s:urlList ) {
            // The page data holds the link URL that onPageClick reads; the image URL is a fixed
            // base joined with the entry's image name, and this fragment handles the click.
            imgPages.add(new Page(s.getLinkurl(), "http://app.example/upload_files/"+s.getImgurl(),this ));
        }
        mDefaultIndicator.setImageLoader(new PicassoLoader());
        mDefaultIndicator.addPages(imgPages);
        mDefaultIndicator.setPosition(InfiniteIndicator.IndicatorPosition.Center_Bottom);
    }

    @Override
    public void onPageClick(int position, Page page) {
        // With a non-empty link, the one special recharge value opens RechargeActivity, and any
        // other link opens AdActivity with the link as "url". An empty or null link only logs an
        // analytics event.
        if (!TextUtils.isEmpty(page.data)) {
            if(page.data.equals("http://recharge")){
                Intent intent = new Intent(getActivity(), RechargeActivity.class);
                startActivity(intent);
            }else   {
                MobclickAgent.onEvent(getActivity(), "cmp-0030");
                Intent intent = new Intent(getActivity(), AdActivity.class);
                intent.putExtra("url", page.data);
                startActivity(intent);
            }
        } else {
            MobclickAgent.onEvent(getActivity(), "cmp-0031");
        }
    }
    // end 轮播广告模块

    // 用户信息回调
    @Override
    public void userInfo(UserInfoEntity userInfoEntity) {
        // Kept for the self-pick tile, which needs the phone number.
        this.userInfoEntity=userInfoEntity;
        // The enterprise may have been switched (ChooseEntActivity ifChange) since setValues.
        overdraftEntity.setEntId(userInfoEntity.getEntId());
    }


    /**
     * Self-call tile: the request uses the router call model and the FOREIGN inner model, with
     * isPritopub false, so a failed overdraft check stops here after the toast.
     */
    @OnClick(R.id.self_call_car_layout)
    private void onCallCarClick(View view){
        isPritopub=false;
        overdraftEntity.setCallCarModel(CallCarModleEnum.CARMODLE_ROUTER.getIndex());
        overdraftEntity.setInnerCarModel(InnerCarModelEnum.FOREIGN.getIndex());
        SelfCallCarService.preventOverdraft(overdraftEntity,new PreventOverdraft(new IPreventOverdraftSuccess() {
            @Override
            public void options() {
                isInner=true;
                LoginResultEntity.ResultEntity userInfoEntity= SharePreferenceHelper.GetLoginUserInfo(getActivity());
                // If the saved login already says authenticate is "1", the order screen opens at
                // once. Otherwise the real-name state is fetched from the network and handled by
                // AuthStateSubscrber, with isInner true.
                if(userInfoEntity!=null && userInfoEntity.getUserInfo()!=null && userInfoEntity.getUserInfo().getAuthenticate()!=null && userInfoEntity.getUserInfo().getAuthenticate().equals("1")){//有实名认证
                    MobclickAgent.onEvent(getActivity(), "cmp-0022");
                    //跳转下单页面
                    Intent intent =new Intent(IndexFragment.this.getActivity(), CallCarActivity.class);
                    intent.putExtra("carType", InnerCarModelEnum.FOREIGN.getName());
                    startActivity(intent);
                }else{
                    //请求网络验证是否实名制
                    AdService.startGetAuthStateService(getActivity(),new AuthStateSubscrber());
                }
            }
        }));

    }

    /**
     * Self-pick tile: the request uses the inner call model and PRITOPUB, and isPritopub is true,
     * so the callback runs whether or not the overdraft check succeeds.
     */
    @OnClick(R.id.self_pick_car_layout)
    void onPerCarClick(View view){
        isPritopub=true;
        overdraftEntity.setCallCarModel(CallCarModleEnum.CARMODLE_INNER.getIndex());
        overdraftEntity.setInnerCarModel(InnerCarModelEnum.PRITOPUB.getIndex());
        SelfCallCarService.preventOverdraft(overdraftEntity,new PreventOverdraft(new IPreventOverdraftSuccess() {
            @Override
            public void options() {
                isInner=false;
                CheckSelfDriverServiceOrderEntity checkSelfDriverServiceOrderEntity=new CheckSelfDriverServiceOrderEntity();
                // The phone comes from the last userInfo callback, not from the saved login.
                checkSelfDriverServiceOrderEntity.setUserPhone(userInfoEntity.getPhone());
                SelfCallCarService.checkSelfDriverServiceOrder(checkSelfDriverServiceOrderEntity, new CheckSelfDriverServiceOrder());
            }
        }));

    }

    /**
     * Private-car tile: after the overdraft check passes, it opens the order screen only when
     * MainSlidingFragment.INSIDE_CAR is "1". Otherwise a toast asks the user to contact the
     * company administrator.
     */
    @OnClick(R.id.invite_out_car_layout)
    void onComCarClick(View view){
        isPritopub=false;
        overdraftEntity.setCallCarModel(CallCarModleEnum.CARMODLE_INNER.getIndex());
        overdraftEntity.setInnerCarModel(InnerCarModelEnum.PUBTOPRI.getIndex());
        SelfCallCarService.preventOverdraft(overdraftEntity,new PreventOverdraft(new IPreventOverdraftSuccess() {
            @Override
            public void options() {
                //跳转下单页面
                if(MainSlidingFragment.INSIDE_CAR.equals("1")){
                    Intent intent =new Intent(IndexFragment.this.getActivity(), CallCarActivity.class);
                    intent.putExtra("carType", InnerCarModelEnum.PUBTOPRI.getName());
                    startActivity(intent);
                }else{
                    ToastHelper.showToast(getActivity(),"请联系企业管理员添加内部车辆");
                }
            }
        }));

    }


    @OnClick(R.id.manage_finance_layout)
    private void onFinanceClick(View view){
        // Both finance entries open ManageFinanceActivity; only the "hcf" extra differs, "yqs"
        // here and "eLife" in onFinanceLifeClick.
        MobclickAgent.onEvent(getActivity(), "cmp-0027");
        Intent intent=new Intent(getActivity(), ManageFinanceActivity.class);
        intent.putExtra("hcf","yqs");
        startActivity(intent);
    }

    @OnClick(R.id.manage_finance_LINE)
    private void onFinanceLifeClick(View view){
        Intent intent=new Intent(getActivity(), ManageFinanceActivity.class);
        intent.putExtra("hcf","eLife");
        startActivity(intent);
    }

    @OnClick(R.id.flight_layout)
    private void onFlightClick(View view){
        // Flight, train, hotel and meeting each pass flag "index" to their screens.
        Intent intent=new Intent(getActivity(),FlightActivity.class);
        intent.putExtra("flag","index");
        startActivity(intent);
    }

    @OnClick(R.id.train_layout)
    void onTrainClick(View view){
        Intent intent=new Intent(getActivity(),TrainActivity.class);
        intent.putExtra("flag","index");
        startActivity(intent);
    }

    @OnClick(R.id.hotel_layout)
    void onHotelClick(View view){
        Intent intent=new Intent(getActivity(), HotelActivity.class);
        intent.putExtra("flag","index");
        startActivity(intent);
    }

    @OnClick(R.id.meeting_layout)
    void onMeetingClick(View view){
        Intent intent=new Intent(getActivity(), MeetingActivity.class);
        intent.putExtra("flag","index");
        startActivity(intent);
    }

    @OnClick(R.id.rent_car_layout)
    void onRentClick(View view){
        // Uses the same call and inner model as the self-pick tile, but isPritopub is false, so a
        // failed overdraft check blocks the rental page.
        isPritopub=false;
        overdraftEntity.setCallCarModel(CallCarModleEnum.CARMODLE_INNER.getIndex());
        overdraftEntity.setInnerCarModel(InnerCarModelEnum.PRITOPUB.getIndex());
        SelfCallCarService.preventOverdraft(overdraftEntity,new PreventOverdraft(new IPreventOverdraftSuccess() {
            @Override
            public void options() {
                Intent intent =new Intent(IndexFragment.this.getActivity(), RentCarActivity.class);
                // The page URL joins a fixed base with CommonVariables.WebUrl.RENT_CAR_URL.
                intent.putExtra("url","http://app.example/Car-Web"+ CommonVariables.WebUrl.RENT_CAR_URL);
                startActivity(intent);
            }
        }));


    }

    /**
     * Handles the pending-order check for the self-pick tile. A success result resumes the
     * existing order in SelfPollingCarActivity; any other result starts a new order at car-type
     * selection.
     */
    private class CheckSelfDriverServiceOrder extends DefaultSubscriber<CheckSelfDriverServiceOrderResult> {

        public CheckSelfDriverServiceOrder(){
            super(IndexFragment.this.getActivity(),true);
        }

        @Override
        public void error() {
            // Shown only when the request itself fails; a non-success reply goes to next instead.
            ToastHelper.showToast(getActivity(),"请求失败,请检查网络连接");
        }

        @Override
        public void next(CheckSelfDriverServiceOrderResult checkSelfDriverServiceOrderResult) {


            if(SuccessHelper.success(checkSelfDriverServiceOrderResult)) {
                Intent it=new Intent(getActivity(), SelfPollingCarActivity.class);
                Bundle bundle = new Bundle();
                // Passes the start point (clat/clng), destination (tlat/tlng, eaddr), city and car
                // type code, so the polling screen can pick up the order where it stopped.
                bundle.putString("order_id", checkSelfDriverServiceOrderResult.getOrderId());
                bundle.putString("clat", checkSelfDriverServiceOrderResult.getFlat());
                bundle.putString("clng", checkSelfDriverServiceOrderResult.getFlng());
                bundle.putString("city", checkSelfDriverServiceOrderResult.getCity());
                bundle.putString("carType", checkSelfDriverServiceOrderResult.getCarTypeCode());
                bundle.putString("tlat", checkSelfDriverServiceOrderResult.getTlat());
                bundle.putString("tlng", checkSelfDriverServiceOrderResult.getTlng());
                bundle.putString("eaddr", checkSelfDriverServiceOrderResult.getEndName());
                it.putExtras(bundle);
                startActivity(it);

            }else{//重新下单
                Intent intent =new Intent(IndexFragment.this.getActivity(), ChooseCarTypeActivity.class);
                intent.putExtra("carType", InnerCarModelEnum.PRITOPUB.getName());
                startActivity(intent);

            }
        }

    }

    /**
     * Wraps one tile's follow-up action: a success reply runs options(). A failure reply shows the
     * server message, and options() still runs only while isPritopub is true. A network error
     * shows a toast and runs nothing.
     */
    private class PreventOverdraft extends DefaultSubscriber<BaseResult> {
        IPreventOverdraftSuccess preventOverdraftSuccess;

        public PreventOverdraft(IPreventOverdraftSuccess preventOverdraftSuccess){
            super(IndexFragment.this.getActivity(),true);
            this.preventOverdraftSuccess=preventOverdraftSuccess;
        }

        @Override
        public void error() {
            ToastHelper.showToast(getActivity(), "请求失败,请检查网络连接");
        }

        @Override
        public void next(BaseResult baseResult) {
            if (SuccessHelper.success(baseResult)) {
                preventOverdraftSuccess.options();
            } else {
                ToastHelper.showToast(getActivity(), baseResult.getMsg());
                // Reads the shared flag when the reply arrives, not when the request was sent, so
                // a later click in between changes the outcome.
                if(isPritopub){//专转公不需要判断
                  preventOverdraftSuccess.options();
                }
            }
        }
    }


    /**
     * Acts on the network real-name check. Authenticated users go to the FOREIGN order screen if
     * isInner is set, or else to PRITOPUB car-type selection. An unauthenticated result or a
     * failed reply shows the real-name popup.
     */
    private class AuthStateSubscrber extends DefaultSubscriber<AuthNameStateResult>{

        @Override
        public void error() {
            ToastHelper.showToast(getActivity(),"网络错误");
        }

        @Override
        public void next(AuthNameStateResult authNameStateResult) {
            if(SuccessHelper.success(authNameStateResult)){
                // getAuth() is only read after SuccessHelper accepts the reply; a rejected reply
                // falls to the outer else.
                if(authNameStateResult.getAuth()){//true 有实名认证
                    if(isInner){
                        MobclickAgent.onEvent(getActivity(), "cmp-0022");
                        //跳转下单页面
                        Intent intent =new Intent(IndexFragment.this.getActivity(), CallCarActivity.class);
                        intent.putExtra("carType", InnerCarModelEnum.FOREIGN.getName());
                        startActivity(intent);
                    }else{
                        //跳转下单页面
                        Intent intent =new Intent(IndexFragment.this.getActivity(), ChooseCarTypeActivity.class);
                        intent.putExtra("carType", InnerCarModelEnum.PRITOPUB.getName());
                        startActivity(intent);
                    }
                }else{//false 没有实名制
                    // Only the confirm button acts: it opens AuthRealNameActivity with a "source"
                    // chosen by isInner.
                    PopWindowHelper.createPop(getActivity(), false, "根据国家对APP的监管要求,请", "完成实名认证", "我知道了", "去认证", "", new IDialogCallBack() {
                        @Override
                        public void Confirm() {
                            //实名制认证
                            Intent intent=new Intent(getActivity(),AuthRealNameActivity.class);
                            //来源
                            intent.putExtra("source",isInner? AuthNameSourceEnum.ZHUANCAR.getSource():AuthNameSourceEnum.INNERCAR.getSource());
                            startActivity(intent);
                        }
                    });
                }
            }else{//没有实名制
                // Same popup as the unauthenticated case, so a rejected reply is treated the same
                // as no real-name record.
                PopWindowHelper.createPop(getActivity(), false, "根据国家对APP的监管要求,请", "完成实名认证", "我知道了", "去认证", "", new IDialogCallBack() {
                    @Override
                    public void Confirm() {
                        //实名制认证
                        Intent intent=new Intent(getActivity(),AuthRealNameActivity.class);
                        //来源
                        intent.putExtra("source",isInner? AuthNameSourceEnum.ZHUANCAR.getSource():AuthNameSourceEnum.INNERCAR.getSource());
                        startActivity(intent);
                    }
                });
            }
        }

    }

//    广告
    private String adRule=null;
        /**
         * Runs the popup gating with the rule fixed to "2", the same way IndexRuleSubscrber does
         * for rules other than 3.
         */
        private void test(){
            adRule = "2";
        // Builds the constant name from the rule value, for example "2" becomes Rule2; a value
        // with no matching RuleType makes valueOf throw IllegalArgumentException.
        adRuleUtil.setRule(AdRuleUtil.RuleType.valueOf("Rule"+ adRule),
                getActivity(), AdRuleUtil.WhereAd.INDEX.getWhere(),"");
        if(adRule.equals(AdRuleUtil.RuleType.Rule3.getType())) {
            AdService.startImgService(new IndexAdSubscriber());
        }else{
            if(adRuleUtil.ifShowAd(getActivity(),AdRuleUtil.WhereAd.INDEX.getWhere())){
                AdService.startImgService(new IndexAdSubscriber());
            }
        }
    }

    /**
     * Holds the rule set by the last setRule call; ifShowAd is asked only after setRule, and both
     * the rule and ad subscribers use that order.
     */
    AdRuleUtil adRuleUtil = new AdRuleUtil();

    /**
     * Handles the popup-ad image request and shows an AdWindow over index_fragment_layout when the
     * reply has at least one image.
     */
    private class IndexAdSubscriber extends  DefaultSubscriber<AdImageEntity>{

        IndexAdSubscriber() {
            // Adding itself at construction ties every popup request to adSubscriptions, so
            // onDestroyView cancels it.
            adSubscriptions.add(this);
        }

        @Override
        public void error() {
            ToastHelper.showToast(getActivity(),"网络错误");

        }

        @Override
        public void next(AdImageEntity adImageEntity) {
            if (SuccessHelper.success(adImageEntity)){
                // An empty result list shows nothing and no toast.
                if(adImageEntity.getResult().size() >0 ){
                AdWindow adWindow =new AdWindow(getActivity());
                adWindow.setShowContent(adImageEntity.getResult());
                String imgUrl = "";
                // For rule 3, the show decision is made only now: the image names are joined in
                // order, for example "a.png" and "b.png" give "a.pngb.png", that string is passed
                // to setRule, and ifShowAd decides. For other rules, ifShowAd was already checked
                // before the request, so the window shows at once.
                if(adRule.equals(AdRuleUtil.RuleType.Rule3.getType())){
                    for( AdImageEntity.ResultEntity adEntity : adImageEntity.getResult()){
                        imgUrl += adEntity.getImgurl();
                    }
                    adRuleUtil.setRule(AdRuleUtil.RuleType.valueOf("Rule"+ adRule),
                            getActivity(),
                            AdRuleUtil.WhereAd.INDEX.getWhere(), imgUrl);
                    if(adRuleUtil.ifShowAd(getActivity(),AdRuleUtil.WhereAd.INDEX.getWhere())){
                        adWindow.showWindow(getActivity().findViewById(R.id.index_fragment_layout));
                    }
                }else{
                    adWindow.showWindow(getActivity().findViewById(R.id.index_fragment_layout));
                }
                }
            }else{
                // A non-success reply shows the server's message instead of a window.
                ToastHelper.showToast(getActivity(),adImageEntity.getMsg());
            }
        }
    }

    /**
     * Reads the ad rules, picks the rule for the popup position, and decides whether to request
     * the popup images.
     */
    private class IndexRuleSubscrber extends DefaultSubscriber<AdRuleResEntity>{

        IndexRuleSubscrber() {
            // Registered like IndexAdSubscriber, so a pending rule request is cancelled with the
            // view.
            adSubscriptions.add(this);
        }

        @Override
        public void error() {
            ToastHelper.showToast(getActivity(),"网络错误");
        }

        @Override
        public void next(AdRuleResEntity adRuleResEntity) {
            if (SuccessHelper.success(adRuleResEntity)){
                if(adRuleResEntity!=null && adRuleResEntity.getResult()!=null){
                    for(AdRuleResEntity.ResultEntity entity : adRuleResEntity.getResult()){
                        // Every entry is scanned and no loop exits early, so if several entries
                        // match the popup position, the last one wins.
                        if(entity.getPosition().equals(AdPostionEnum.APPCHAPING.getType())){
                            adRule = entity.getRule();
                        }
                    }
                    // If no entry matched, adRule stays null and no popup request is made.
                    if(!TextUtils.isEmpty(adRule)){
                        // Rule 3 fetches the images first, because its decision needs their names
                        // (see IndexAdSubscriber); other rules are checked now with an empty image
                        // string and fetch only if ifShowAd allows.
                        if(adRule.equals(AdRuleUtil.RuleType.Rule3.getType())){
                            AdService.startImgService(new IndexAdSubscriber());
                        }else {
                            adRuleUtil.setRule(AdRuleUtil.RuleType.valueOf("Rule"+ adRule),
                                    getActivity(), AdRuleUtil.WhereAd.INDEX.getWhere(),"");
                            if(adRuleUtil.ifShowAd(getActivity(),AdRuleUtil.WhereAd.INDEX.getWhere())) {
                                AdService.startImgService(new IndexAdSubscriber());
                            }
                        }
                    }


                }

            }else{
                // A non-success reply shows the server's message and leaves adRule unchanged.
                ToastHelper.showToast(getActivity(),adRuleResEntity.getMsg());
            }
        }
    }

}
