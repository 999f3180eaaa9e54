/*
 * Lets the user build a list of short tags and sends it in one of three ways, chosen in setValues
 * from the intent extras. With "driverInfo" the user rates a driver, and the candidate tags come
 * from CpGetParamsService with code P_COMMENT. With "passengerInfo" the user rates a passenger,
 * and the code is C_COMMENT. With neither extra, the skill list comes from CpBeGoodAtService, and
 * the title-bar button posts the chosen tags as the user's goodareas. The lists allTags and
 * choosedTags are shared by the adapters, the tag click listeners and both submit paths. In the
 * rating modes, a modal rating dialog fills star before the commit button sends role, star and the
 * joined tags.
 */
package com.pelveria.ui.activity.carpool;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cmp.com.common.entity.BaseResult;
import cmp.com.common.helper.DateCommonMethod;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.helper.XutilsImageLoader;
import cmp.com.common.views.CircleImageView;
import cmp.com.common.views.FontIconView;
import cmp.com.common.views.TitleView;

import com.pelveria.R;
import com.pelveria.app.CmpApplication;
import com.pelveria.base.BaseActivity;
import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.carpool.CpBeGoodAtResEntity;
import com.pelveria.helper.CpUtils;
import com.pelveria.helper.HttpUtilsHelper;
import com.pelveria.helper.IntentUtils;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.API;
import com.pelveria.net.DefaultSubscriber;
import com.pelveria.service.carpool.CarPoolService;
import com.pelveria.ui.activity.carpool.entities.CPGetBaseParamsEntity;
import com.pelveria.ui.activity.carpool.entities.CPGetBaseParamsResult;
import com.pelveria.ui.activity.carpool.entities.CarOwnerOrderDetaileResult;
import com.pelveria.ui.activity.carpool.entities.CpCommitAppraiseEntity;
import com.pelveria.ui.activity.carpool.entities.PassengerOrderPollingResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CpBeGoodAtActivity extends BaseActivity {

    @ViewInject(R.id.chooseEntTitle)
    TitleView chooseEntTitle;
    /**
     * Shows the tags picked so far; tapping one removes it from choosedTags.
     */
    @ViewInject(R.id.choosed_tag_layout)
    TagFlowLayout choosed_tag_layout;
    /**
     * Created in setViews rather than injected, and placed in the title bar's right view;
     * setPassengerOrDriverInfo hides it in both rating modes.
     */
    private TextView doneBtn;
    /**
     * Shows the candidate tags returned by the server; tapping one copies it into choosedTags.
     */
    @ViewInject(R.id.all_tag_layout)
    TagFlowLayout all_tag_layout;
    /**
     * Pressing the keyboard's Done action adds the typed text as a tag.
     */
    @ViewInject(R.id.custom_tag_et)
    EditText custom_tag_et;
    /**
     * Each adapter wraps the list object itself, so the lists must be changed in place and
     * followed by notifyDataChanged, never reassigned.
     */
    TagAdapter<String> allAdapter;
    TagAdapter<String> choosedAdapter;
    /**
     * Read from the "passengerInfo" extra; when not null, the screen is in the mode where a driver
     * rates a passenger.
     */
    private CarOwnerOrderDetaileResult.ResultBean.PassengerOrderBean passengerOrderBean;

    //乘客信息布局
    @ViewInject(R.id.appraise_passenger_info_layout)
    View appraisePassengerInfoLayout;

    //提交评价按钮
    @ViewInject(R.id.passenger_or_driver_commit_appraise)
    Button passengerOrDriverCommitBtn;

    /**
     * Starts empty and is filled when the server answers in handleBeGoodAt or handleParamsAt.
     */
    List<String> allTags = new ArrayList<>();

    /**
     * Can start with tags passed in through the "tagsList" extra; tags from the candidate list are
     * never added twice, but a custom tag can repeat an existing one.
     */
    List<String> choosedTags = new ArrayList<>();

    private XutilsImageLoader imageLoader;

    @ViewInject(R.id.appraise_driver_tv)
    TextView passengerAppraiseTv;

    //司机信息布局
    @ViewInject(R.id.passenger_appraise_driver_info_layout)
    RelativeLayout passengerAppraiseDriverInfoLayout;

    //司机头像
    @ViewInject(R.id.passenger_appraise_info_head_img)
    CircleImageView passengerDriveImg;

    @ViewInject(R.id.passenger_appraise_order_driver_grade_RB)
    RatingBar passengerDriverRatingBar;

    @ViewInject(R.id.passenger_appraise_order_driver_grade)
    TextView passengerDriverCarGradeTv;

    @ViewInject(R.id.passenger_appraise_order_driver_name)
    TextView passengerDriverName;

    @ViewInject(R.id.passenger_appraise_order_driver_sex)
    FontIconView passengerDriverSex;

    @ViewInject(R.id.passenger_appraise_order_driver_car_type)
    TextView passengerDriverCarType;

    /**
     * Read from the "driverInfo" extra; when not null, the screen is in the mode where a passenger
     * rates a driver.
     */
    private PassengerOrderPollingResult.ResultBean.CarOnwerBean carOnwerBean;

    /**
     * Holds the whole-number rating as text once the dialog is confirmed, and stays empty until
     * then.
     */
    private String star = "";

    /**
     * The order of the calls matters: setValues fills the fields and starts the tag request,
     * setViews builds the adapters that the request handlers notify, and setPassengerOrDriverInfo
     * hides doneBtn, so it must run after setViews has created it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_be_good_at);
        ViewUtils.inject(this);
        setValues();
        setViews();
        setPassengerOrDriverInfo();
    }

    @Override
    public void setValues() {
        super.setValues();
        // The extra is cast to List<String> without a check; its items are copied, so later edits
        // do not change the list the caller passed in.
        if (getIntent().getSerializableExtra("tagsList") != null) {
            choosedTags.addAll((List<String>) getIntent().getSerializableExtra("tagsList"));
        }
        imageLoader = new XutilsImageLoader(this, R.drawable.head_mine_bg, R.drawable.head_mine_bg);
        LoginResultEntity.ResultEntity userInfoEntity = SharePreferenceHelper.GetLoginUserInfo(this);
        carOnwerBean = (PassengerOrderPollingResult.ResultBean.CarOnwerBean) getIntent().getSerializableExtra("driverInfo");
        passengerOrderBean = (CarOwnerOrderDetaileResult.ResultBean.PassengerOrderBean) getIntent().getSerializableExtra("passengerInfo");
        // If both extras are present, this branch wins and the P_COMMENT code is requested.
        if (carOnwerBean!=null){
            chooseEntTitle.titleTV.setText("评价");
            CPGetBaseParamsEntity cpPsgPublishRouteReqEntity = new CPGetBaseParamsEntity();
            cpPsgPublishRouteReqEntity.setUserPhone(userInfoEntity.getUserInfo().getPhone());
            cpPsgPublishRouteReqEntity.setCode("P_COMMENT");
            // The reply goes to GetBaseParamsSubscriber, which appends each returned name to
            // allTags.
            CarPoolService.CpGetParamsService(cpPsgPublishRouteReqEntity,new GetBaseParamsSubscriber(this));
        }else if (passengerOrderBean!=null){
            chooseEntTitle.titleTV.setText("评价");
            CPGetBaseParamsEntity cpPsgPublishRouteReqEntity = new CPGetBaseParamsEntity();
            cpPsgPublishRouteReqEntity.setUserPhone(userInfoEntity.getUserInfo().getPhone());
            cpPsgPublishRouteReqEntity.setCode("C_COMMENT");
            CarPoolService.CpGetParamsService(cpPsgPublishRouteReqEntity,new GetBaseParamsSubscriber(this));
        }else{
            // Neither extra is present, so this is the plain skill-editing mode; the reply goes
            // through BeGoodAtSubscriber into allTags.
            CarPoolService.CpBeGoodAtService(new BeGoodAtSubscriber(this));
        }

    }

    @Override
    public void setViews() {
        super.setViews();
        final LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent, so it has no layout params from its XML root until rightView
        // adds it.
        doneBtn = (TextView) inflater.inflate(R.layout.right_title_btn, null);
        doneBtn.setText("完 成");
        doneBtn.setOnClickListener(doneListener);
        chooseEntTitle.rightView.addView(doneBtn);
        // Renders choosedTags in list order, which is why the click position can be used directly
        // as an index into the list.
        choosedAdapter = new TagAdapter<String>(choosedTags) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Inflating against the flow layout without attaching gives the tag the layout
                // params of that parent; the adapter attaches it itself.
                TextView textView = (TextView) inflater.inflate(R.layout.tag_choosed_tv, choosed_tag_layout, false);
                textView.setText(s);
                return textView;
            }
        };
        choosed_tag_layout.setAdapter(choosedAdapter);

        allAdapter = new TagAdapter<String>(allTags) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView textView = (TextView) inflater.inflate(R.layout.tag_tv, all_tag_layout, false);
                textView.setText(s);
                return textView;
            }
        };
        all_tag_layout.setAdapter(allAdapter);

        //点击删除
        choosed_tag_layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Removes by index; this works because the adapter shows choosedTags in the same
                // order.
                choosedTags.remove(position);
                choosedAdapter.notifyDataChanged();
                return true;
            }
        });

        //点击添加
        all_tag_layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Only tags from the candidate list are checked for duplicates: a second tap on
                // the same tag shows a toast instead of adding it again.
                if (!choosedTags.contains(allTags.get(position))) {
                    choosedTags.add(allTags.get(position));
                    choosedAdapter.notifyDataChanged();
                } else {
                    ToastHelper.showToast(CpBeGoodAtActivity.this,"请选择其他标签");
                }
                return true;
            }
        });

        //完成自定义后的编辑操作
        custom_tag_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only IME_ACTION_DONE is handled, and returning false leaves the default Done
                // behaviour to the system.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE: {
                        // The text is added as typed, untrimmed, and the field is not cleared, so
                        // pressing Done twice adds the same tag twice.
                        String customTag = custom_tag_et.getText().toString();
                        // Input that is empty or only spaces, such as "  ", is rejected with a
                        // toast.
                        if (!TextUtils.isEmpty(customTag.trim())) {
                            choosedTags.add(customTag);
                        }else{
                            ToastHelper.showToast(CpBeGoodAtActivity.this,"请输入自定义标签");
                        }
                        choosedAdapter.notifyDataChanged();
                        break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Fills in the info card for whichever party is being rated and opens the rating dialog. It
     * checks the two beans independently, so if both are set, both cards are shown and the dialog
     * opens twice.
     */
    private void setPassengerOrDriverInfo() {
        if (carOnwerBean != null) {
            doneBtn.setVisibility(View.GONE);
            passengerOrDriverCommitBtn.setVisibility(View.VISIBLE);
            passengerAppraiseTv.setVisibility(View.VISIBLE);
            passengerAppraiseDriverInfoLayout.setVisibility(View.VISIBLE);
            // The image URL is the fixed upload path plus the file name that CpUtils.getImageName
            // extracts from the stored image value.
            imageLoader.display(passengerDriveImg, "http://app.carpool.example/upload_files/" + CpUtils.getImageName(carOnwerBean.getImage()));
            passengerDriverName.setText(carOnwerBean.getUserName());
            // A sex value of "1" gives the male icon and textColor4; any other value gives the
            // female icon and textColor5.
            passengerDriverSex.setText(carOnwerBean.getSex().equals("1") ? getResources().getString(R.string.cp_mine_info_sex_male_icon)
                    : getResources().getString(R.string.cp_mine_info_sex_female_icon));
            passengerDriverSex.setTextColor(carOnwerBean.getSex().equals("1") ? getResources().getColor(R.color.textColor4)
                    : getResources().getColor(R.color.textColor5));
            // Joins brand, model and colour; for example "B", "M" and "red" give "B M(red)".
            passengerDriverCarType.setText(carOnwerBean.getCarBrand() + " " + carOnwerBean.getCarModel() + "(" + carOnwerBean.getCarColor() + ")");
            // Opens the rating dialog as soon as the card is filled, so star is set before the
            // commit button can be reached.
            showAppraiseDialog();
        }
        if (passengerOrderBean != null) {
            doneBtn.setVisibility(View.GONE);
            passengerAppraiseTv.setVisibility(View.VISIBLE);
            passengerOrDriverCommitBtn.setVisibility(View.VISIBLE);
            appraisePassengerInfoLayout.setVisibility(View.VISIBLE);
            CircleImageView circleImageView = (CircleImageView) appraisePassengerInfoLayout.findViewById(R.id.passenger_info_head_img);
            imageLoader.display(circleImageView, "http://app.carpool.example/upload_files/" + CpUtils.getImageName(passengerOrderBean.getImage()));
            TextView passengerName = (TextView) appraisePassengerInfoLayout.findViewById(R.id.cp_order_item_name);
            passengerName.setText(passengerOrderBean.getUserName());
            FontIconView passengerSex = (FontIconView) appraisePassengerInfoLayout.findViewById(R.id.cp_order_item_sex);
            passengerSex.setText(passengerOrderBean.getSex().equals("1") ? getResources().getString(R.string.cp_mine_info_sex_male_icon)
                    : getResources().getString(R.string.cp_mine_info_sex_female_icon));
            passengerSex.setTextColor(passengerOrderBean.getSex().equals("1") ? getResources().getColor(R.color.textColor4)
                    : getResources().getColor(R.color.textColor5));
            TextView passengerInfoDate = (TextView) appraisePassengerInfoLayout.findViewById(R.id.cp_order_item_date);
            // The departure time is formatted by DateCommonMethod.getFormatDate before it is
            // shown.
            passengerInfoDate.setText(DateCommonMethod.getFormatDate(passengerOrderBean.getDepartureTime()));
            TextView passengerAmount = (TextView) appraisePassengerInfoLayout.findViewById(R.id.cp_order_item_money);
            passengerAmount.setText(passengerOrderBean.getReward());
            TextView passengerStartAddr = (TextView) appraisePassengerInfoLayout.findViewById(R.id.cp_order_item_start_addr);
            // The addresses are parsed as HTML, so any markup inside them is rendered and not
            // shown as text.
            passengerStartAddr.setText(Html.fromHtml(passengerOrderBean.getStartAddress()));
            TextView passengerEndAddr = (TextView) appraisePassengerInfoLayout.findViewById(R.id.cp_order_item_end_addr);
            passengerEndAddr.setText(Html.fromHtml(passengerOrderBean.getEndAddress()));
            ImageView orderState = (ImageView) appraisePassengerInfoLayout.findViewById(R.id.orders_layout_item_order_state);
            // Status "400" shows the yiquxiao image; every other status shows yiwanc.
            if (passengerOrderBean.getStatus().equals("400")){
                orderState.setImageResource(R.drawable.yiquxiao);
            }else {
                orderState.setImageResource(R.drawable.yiwanc);
            }
            showAppraiseDialog();
        }

    }

    /**
     * In the skill-editing mode, posts the chosen tags as a multipart form and closes the screen
     * once the server reports success.
     */
    private View.OnClickListener doneListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //这里写完成的操作
            LoginResultEntity.ResultEntity resultEntity = SharePreferenceHelper.GetLoginUserInfo(CpBeGoodAtActivity.this);
            HttpUtilsHelper http = new HttpUtilsHelper(CpBeGoodAtActivity.this);
            // 60 * 1000 sets a socket timeout of 60000 ms, which is 60 seconds.
            http.configSoTimeout(60*1000);
            MultipartEntity multipartEntity = new MultipartEntity();
            // If a StringBody constructor throws, the parts after it are not added, but the
            // request is still sent.
            try {
                // The tags are joined with commas; for example ["a","b"] is sent as "a,b", and an
                // empty list is sent as "".
                multipartEntity.addPart("goodareas",new StringBody(generateBeGoodAtContent(choosedTags)));
                multipartEntity.addPart("userid",new StringBody(resultEntity.getUserInfo().getUserId()));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            RequestParams params = new RequestParams();
            params.setBodyEntity(multipartEntity);
            params.addHeader("humpJsonStyle", "true");
            if (resultEntity != null) {
                params.addHeader("accessToken", resultEntity.getAccessToken());
            }
            // The URL is the fixed service base followed by the CommonVariables.EDIT_INFORMATION
            // path.
            http.send(HttpRequest.HttpMethod.POST, "https://app.carpool.example/Cmp-Car-Web" + CommonVariables.EDIT_INFORMATION, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.d("请求结果:" + responseInfo.result);
                    Gson gson = new GsonBuilder().create();
                    // The response is parsed as a BaseResult. On success the activity finishes and
                    // returns to the caller; otherwise the server's message is shown and the user
                    // can try again.
                    BaseResult searchCommitStateResult = gson.fromJson(responseInfo.result, BaseResult.class);
                    if (SuccessHelper.success(searchCommitStateResult)) {
                        finish();
                    } else {
                        ToastHelper.showToast(CpBeGoodAtActivity.this, searchCommitStateResult.getMsg());
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // The screen stays open after a failure, so the same tags can be submitted
                    // again.
                    LogUtils.d(s.toString());
                    ToastHelper.showToast(CpBeGoodAtActivity.this, "提交失败,请重试");
                }
            });
        }
    };

    /**
     * Builds the text by adding a comma after each tag and then cutting off the last character.
     * For example ["x","y"] becomes "x,y," and then "x,y". An empty list skips the cut and returns
     * "". Commas inside a tag are not escaped.
     */
    private String generateBeGoodAtContent(List<String> choosedTags) {
        String tags = "";
        for (String tag : choosedTags) {
            tags += tag + ",";
        }
        if (!TextUtils.isEmpty(tags)){
            tags = tags.substring(0, tags.length() - 1);
        }
        return tags;
    }


    /**
     * Delivers the skill list used in the plain editing mode; error() is empty, so when the
     * request fails the candidate list simply stays empty.
     */
    class BeGoodAtSubscriber extends DefaultSubscriber<CpBeGoodAtResEntity> {

        public BeGoodAtSubscriber(Context context) {
            super(context);
        }

        @Override
        public void error() {

        }

        @Override
        public void next(CpBeGoodAtResEntity cpBeGoodAtResEntity) {
            // The success decision is left to SuccessHelper; if it fails, the server's message is
            // shown and allTags is not changed.
            if (SuccessHelper.success(cpBeGoodAtResEntity)) {
                handleBeGoodAt(cpBeGoodAtResEntity);
            } else {
                ToastHelper.showToast(CpBeGoodAtActivity.this, cpBeGoodAtResEntity.getMsg());
            }
        }

    }

    /**
     * Delivers the P_COMMENT or C_COMMENT tag list used in the two rating modes; like
     * BeGoodAtSubscriber, it ignores errors without telling the user.
     */
    class GetBaseParamsSubscriber extends DefaultSubscriber<CPGetBaseParamsResult> {

        public GetBaseParamsSubscriber(Context context) {
            super(context);
        }

        @Override
        public void error() {

        }

        @Override
        public void next(CPGetBaseParamsResult cpBeGoodAtResEntity) {
            if (SuccessHelper.success(cpBeGoodAtResEntity)) {
                handleParamsAt(cpBeGoodAtResEntity);
            } else {
                ToastHelper.showToast(CpBeGoodAtActivity.this, cpBeGoodAtResEntity.getMsg());
            }
        }

    }

    /**
     * 展示评价弹框
     */
    private void showAppraiseDialog(){
        // Inflated without a parent and used only as this dialog's content view.
        View v = LayoutInflater.from(this).inflate(R.layout.cp_comment_grade_layout, null);
        Button commentBtn = (Button) v.findViewById(R.id.comment_grade_btn);
        final RatingBar commentRatingBar = (RatingBar) v.findViewById(R.id.commentRatingBar);

        final Dialog mDialog = new Dialog(this, R.style.Unsuccess_dialog);
        // A dialog that cannot be cancelled ignores the back key and taps outside it, so the only
        // way to close it is a rating above zero.
        mDialog.setCancelable(false);
        mDialog.setContentView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mDialog.show();
        commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getRating returns a float, so an exact comparison with 0 catches the untouched
                // bar.
                if (commentRatingBar.getRating() == 0){
                    ToastHelper.showToast(CpBeGoodAtActivity.this, "请选择您的评分");
                }else{
                    // The cast drops the fraction; for example a rating of 3.5 is stored as "3".
                    star = String.valueOf((int) commentRatingBar.getRating());
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Appends the name of each item in getGoodList to allTags without clearing it first, so a
     * second reply would add the names again.
     */
    private void handleBeGoodAt(CpBeGoodAtResEntity cpBeGoodAtResEntity) {
        List<CpBeGoodAtResEntity.ResultEntity.GoodListEntity> goodAtList = cpBeGoodAtResEntity.getResult().getGoodList();
        for (CpBeGoodAtResEntity.ResultEntity.GoodListEntity resultEntity : goodAtList) {
            allTags.add(resultEntity.getName());
        }
        allAdapter.notifyDataChanged();
    }

    /**
     * Works like handleBeGoodAt, but reads the names directly from the list in the result.
     */
    private void handleParamsAt(CPGetBaseParamsResult cpBeGoodAtResEntity) {
        List<CPGetBaseParamsResult.ResultBean> goodAtList = cpBeGoodAtResEntity.getResult();
        for (CPGetBaseParamsResult.ResultBean resultEntity : goodAtList) {
            allTags.add(resultEntity.getName());
        }
        allAdapter.notifyDataChanged();
    }

    /**
     * 提交评价
     */
    @OnClick(R.id.passenger_or_driver_commit_appraise)
    private void configCommitAppraise(View view){
        // Bound to the commit button through the OnClick annotation once ViewUtils.inject has run.
        // It uses the logged-in user's phone as the rater.
        CpCommitAppraiseEntity cpCommitAppraiseEntity = new CpCommitAppraiseEntity();
        LoginResultEntity.ResultEntity resultEntity = SharePreferenceHelper.GetLoginUserInfo(this);
        cpCommitAppraiseEntity.setUserPhone(resultEntity.getUserInfo().getPhone());
        // Rating a driver sends role "0" and the order id from the "passengerOrderId" extra,
        // together with the driver's phone and request id.
        if (carOnwerBean!=null){
            cpCommitAppraiseEntity.setEvaluatedPhone(carOnwerBean.getUserPhone());
            cpCommitAppraiseEntity.setOrderId(getIntent().getStringExtra("passengerOrderId"));
            cpCommitAppraiseEntity.setRole("0");
            cpCommitAppraiseEntity.setStar(star);
            cpCommitAppraiseEntity.setRequestId(carOnwerBean.getRequestId());
            cpCommitAppraiseEntity.setComments(generateBeGoodAtContent(choosedTags));
        }
        // Rating a passenger sends role "1" and the order id from the "driverOrderId" extra.
        // Because this block runs after the driver block, its values replace those when both beans
        // are set.
        if (passengerOrderBean!=null){
            cpCommitAppraiseEntity.setEvaluatedPhone(passengerOrderBean.getUserPhone());
            cpCommitAppraiseEntity.setOrderId(getIntent().getStringExtra("driverOrderId"));
            cpCommitAppraiseEntity.setRole("1");
            cpCommitAppraiseEntity.setStar(star);
            cpCommitAppraiseEntity.setRequestId(passengerOrderBean.getRequestId());
            cpCommitAppraiseEntity.setComments(generateBeGoodAtContent(choosedTags));
        }
        // Sends the request even if neither bean is set, with only the user's phone filled in.
        commitAppraise(cpCommitAppraiseEntity);

    }

    /**
     * 提交评价信息
     */
    public void commitAppraise(CpCommitAppraiseEntity cpCommitAppraiseEntity) {
        // Builds the request from the API interface through the application instance. The call
        // runs on a new thread, and results come back on the main thread, so the toasts and the
        // navigation below run on the UI thread.
        API.CarPoolCommitAppraise carPoolCommitAppraise = CmpApplication.getInstence()
                .createApi(API.CarPoolCommitAppraise.class);
        Observable<BaseResult> ownerUpdateObserver = carPoolCommitAppraise.commitAppraise(cpCommitAppraiseEntity);
        ownerUpdateObserver.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<BaseResult>() {

                    @Override
                    public void error() {
                        // After a failure the screen stays open and the user can press commit
                        // again.
                        ToastHelper.showToast(CpBeGoodAtActivity.this, "提交评价失败,请重试");
                    }

                    @Override
                    public void next(BaseResult result) {
                        if (SuccessHelper.success(result)) {
                            ToastHelper.showToast(CpBeGoodAtActivity.this, "提交评价成功");
                            // On success the app goes to the home screen through IntentUtils
                            // instead of finishing this activity.
                            IntentUtils.showHomeAcitivity(CpBeGoodAtActivity.this);
                        } else {
                            ToastHelper.showToast(CpBeGoodAtActivity.this, "提交评价失败:" + result.getMsg());
                        }
                    }

                });
    }
}
