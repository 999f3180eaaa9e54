/*
 * Shows the logged-in user's phone, name and team from the stored login record, and sends taps on
 * its rows to other screens. onCreateView inflates the layout and binds the fields and click
 * handlers. onActivityCreated then loads the user (setValues) before filling the labels
 * (setViews). Most click handlers only start an activity, some with a "flag" or "carType" extra.
 * The credit row first queries the service for the application status, and the nested subscriber
 * picks the target screen from the reply; the call row asks for confirmation in a popup before
 * dialing.
 */
package com.pelveria.ui.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cmp.com.common.helper.StringUtil;
import cmp.com.common.helper.ToastHelper;

import com.pelveria.R;
import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.UserInfoEntity;
import com.pelveria.enums.InnerCarModelEnum;
import com.pelveria.helper.PopWindowHelper;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.interfaces.IDialogCallBack;
import com.pelveria.net.DefaultSubscriber;
import com.pelveria.service.SelfCallCarService;
import com.pelveria.ui.activity.ManagerRouteActivity;
import com.pelveria.ui.activity.MineInfoActivity;
import com.pelveria.ui.activity.PersonalAccountActivity;
import com.pelveria.ui.activity.PersonalCarActivity;
import com.pelveria.ui.activity.car_financial.activities.ApplySuccessHineActivity;
import com.pelveria.ui.activity.car_financial.activities.MineCreditActivity;
import com.pelveria.ui.activity.car_financial.activities.PromptHintActivity;
import com.pelveria.ui.activity.car_financial.entity.SearchCommitStateEntity;
import com.pelveria.ui.activity.car_financial.entity.SearchCommitStateResult;
import com.pelveria.ui.activity.carpool.CpOrdersListActivity;
import com.pelveria.ui.activity.hotel.HotelActivity;
import com.pelveria.ui.activity.market_event.CardAndCouponsActivity;
import com.pelveria.ui.activity.meeting.MeetingActivity;
import com.pelveria.ui.activity.self_drive.activities.ManagerSelfRouteActivity;
import com.pelveria.ui.activity.train.TrainActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

/**
 * Use the {@link MineFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MineFragment
        extends Fragment {
    /**
     * Loaded by setValues from the stored login result; it stays null until onActivityCreated
     * runs, which is why setViews must run after setValues.
     */
    private UserInfoEntity userInfoEntity;
    /**
     * This and the two labels below are filled by ViewUtils.inject in onCreateView, so they are
     * null before the view exists.
     */
    @ViewInject(R.id.name_tv_mine)
    private TextView name_tv_mine;
    @ViewInject(R.id.department_tv_mine)
    private TextView department_tv_mine;
    @ViewInject(R.id.phone_tv_mine)
    private TextView phone_tv_mine;


    /**
     * Attaches an empty arguments bundle; nothing in this class reads the arguments.
     */
    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public MineFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: setViews dereferences userInfoEntity, which only setValues assigns.
        setValues();
        setViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.fragment_mine, container, false);
        // Binds the @ViewInject fields and the @OnClick methods to views of this layout; the
        // labels must be bound before onActivityCreated writes to them.
        ViewUtils.inject(this, view);
        return view;
    }

    private void setValues() {
        // The chained getUserInfo call needs a saved login result; the same record supplies the
        // credit request in searchCommitState.
        userInfoEntity = SharePreferenceHelper.GetLoginUserInfo(getActivity()).getUserInfo();
    }

    /**
     * Description: 设置界面数据
     */
    private void setViews() {
        phone_tv_mine.setText(userInfoEntity.getPhone());
        name_tv_mine.setText(userInfoEntity.getRealName());
        department_tv_mine.setText(userInfoEntity.getTeamName());
    }

    /*****************************************************************************************
     * onClick
     ****************************************************************************************/

    /**
     * Description: 个人信息
     */
    @OnClick(R.id.iv_head)
    void onPerInfoClick(View v) {
        startActivity(new Intent(getActivity(), MineInfoActivity.class));
    }

    /**
     * Description: 个人帐号
     */
    @OnClick(R.id.rl_account_mine)
    void onAccountClick(View v) {
        startActivity(new Intent(getActivity(), PersonalAccountActivity.class));
    }

    /**
     * Description: 我的车辆
     */
    @OnClick(R.id.rl_mycar_mine)
    void onMyCarClick(View v) {
        startActivity(new Intent(getActivity(), PersonalCarActivity.class));
    }

    @OnClick(R.id.rl_mycard_mine)
    void onMyCardClick(View v) {
        Intent intent = new Intent(getActivity(), CardAndCouponsActivity.class);
        // The "url" extra joins a base address with the coupon path from CommonVariables; the
        // opened activity receives the full address.
        intent.putExtra("url", "http://app.ridecompany.example/Car-Web" + CommonVariables.WebUrl.MINE_COUPONS_URL);
        startActivity(intent);
    }

    @OnClick(R.id.rl_mycredit_mine)
    void onMyCreditClcik(View v) {
        // Only sends the request; the screen to open is decided later, when the reply reaches
        // SearchCommitStateextends.
        searchCommitState();
    }

    private void searchCommitState() {
        // The request carries the phone, user id and access token, all taken from the stored login
        // result.
        LoginResultEntity.ResultEntity userInfo = SharePreferenceHelper.GetLoginUserInfo(getActivity());
        SearchCommitStateEntity entity = new SearchCommitStateEntity();
        entity.setAppPhone(userInfo.getUserInfo().getPhone());
        entity.setAppUserId(userInfo.getUserInfo().getUserId());
        entity.setAppToken(userInfo.getAccessToken());
        // A new subscriber is created for each tap, so replies from separate taps are handled
        // independently.
        SelfCallCarService.searchCommitStateService(entity, new SearchCommitStateextends());

    }

    /**
     * Receives the credit-status reply and opens one screen based on fbStatus: an absent status
     * opens the prompt screen, "2" opens it with the remark, "9" opens the credit details, and any
     * other value opens the apply-success screen.
     */
    class SearchCommitStateextends extends DefaultSubscriber<SearchCommitStateResult> {
        public SearchCommitStateextends() {
            super(getActivity(), true);
        }

        @Override
        public void error() {
            // A failed request only shows the retry toast; no screen opens.
            ToastHelper.showToast(getActivity(), "请求失败,请重试");
        }

        @Override
        public void next(SearchCommitStateResult searchCommitStateResult) {
            // SuccessHelper decides whether the reply counts as successful; if not, the same retry
            // toast as error() is shown.
            if (SuccessHelper.success(searchCommitStateResult)) {
                // A missing result or an empty fbStatus opens PromptHintActivity with no extras.
                if (searchCommitStateResult.getResult() == null || StringUtil.isNullOrEmpty(searchCommitStateResult.getResult().getFbStatus())) {
                    Intent intent = new Intent(getActivity(), PromptHintActivity.class);
                    startActivity(intent);
                } else {
                    // For status "2", PromptHintActivity gets state "2" and the server remark as
                    // "info", so it can show why instead of the plain prompt.
                    if (searchCommitStateResult.getResult().getFbStatus().equals("2")) {
                        Intent intent = new Intent(getActivity(), PromptHintActivity.class);
                        intent.putExtra("state", "2");
                        intent.putExtra("info", searchCommitStateResult.getResult().getRemark());
                        startActivity(intent);
                    } else if (searchCommitStateResult.getResult().getFbStatus().equals("9")) {
                        Intent intent = new Intent(getActivity(), MineCreditActivity.class);
                        // The casts let the values be passed as Serializable extras; a value that
                        // is not Serializable throws ClassCastException here.
                        intent.putExtra("useRecord", (Serializable) searchCommitStateResult.getUseRecord());
                        intent.putExtra("creditAmount", searchCommitStateResult.getResult().getCreditAmount());
                        intent.putExtra("dueDate", searchCommitStateResult.getResult().getDueDateString());
                        intent.putExtra("buyCarInfo", searchCommitStateResult.getCarOrder());
                        intent.putExtra("accountInfo", (Serializable) searchCommitStateResult.getCarRepayDetail());
                        // This field and the two below become "" when null, so the credit screen
                        // always receives a string for them.
                        intent.putExtra("repayAccountNo", searchCommitStateResult.getResult().getRepayAccountNo() == null ? "" : searchCommitStateResult.getResult().getRepayAccountNo());
                        intent.putExtra("repayBankName", searchCommitStateResult.getResult().getRepayBankName() == null ? "" : searchCommitStateResult.getResult().getRepayBankName());
                        intent.putExtra("reservePhone", searchCommitStateResult.getResult().getReservePhone() == null ? "" : searchCommitStateResult.getResult().getReservePhone());
                        startActivity(intent);
                    } else {
                        // Any other status, for example "1", opens ApplySuccessHineActivity.
                        Intent intent = new Intent(getActivity(), ApplySuccessHineActivity.class);
                        startActivity(intent);
                    }
                }
            } else {
                ToastHelper.showToast(getActivity(), "请求失败,请重试");
            }
        }
    }


    @OnClick(R.id.rl_shre_mine)
    void onShareClick(View v) {
        // The share row opens nothing; it only shows a toast.
        ToastHelper.showToast(getActivity(), "功能即将上线");
    }

    @OnClick(R.id.rl_cmpcar_mine)
    void onCmpCarClick(View v) {
        // Records an analytics event through MobclickAgent before opening the screen.
        MobclickAgent.onEvent(getActivity(), "cmp-0039");
        Intent intent = new Intent(getActivity(), ManagerRouteActivity.class);
        // Opens the same activity as onComCarClick; only the carType index differs (FOREIGN here,
        // PUBTOPRI there), so that extra selects which list is shown.
        intent.putExtra("carType", InnerCarModelEnum.FOREIGN.getIndex());
        startActivity(intent);
    }

    @OnClick(R.id.rl_percar_mine)
    void onPerCarClick(View v) {
        Intent intent = new Intent(getActivity(), ManagerSelfRouteActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rl_comcar_mine)
    void onComCarClick(View v) {
        Intent intent = new Intent(getActivity(), ManagerRouteActivity.class);
        intent.putExtra("carType", InnerCarModelEnum.PUBTOPRI.getIndex());
        startActivity(intent);
    }

    @OnClick(R.id.rl_car_pool_mine_order)
    void carPoolOrdersClick(View v) {
        startActivity(new Intent(getActivity(), CpOrdersListActivity.class));
    }

    @OnClick(R.id.rl_hotel_mine_order)
    void onHotelOrderClick(View v) {
        Intent intent = new Intent(getActivity(), HotelActivity.class);
        // The "list" flag is also passed by the train and meeting handlers below, each to its own
        // activity.
        intent.putExtra("flag", "list");
        startActivity(intent);
    }

    @OnClick(R.id.rl_train_mine_order)
    void onTrainOrderClick(View v) {
        Intent intent = new Intent(getActivity(), TrainActivity.class);
        intent.putExtra("flag", "list");
        startActivity(intent);
    }

    @OnClick(R.id.rl_meeting_mine_order)
    void onMeetingOrderClick(View v) {
        Intent intent = new Intent(getActivity(), MeetingActivity.class);
        intent.putExtra("flag", "list");
        startActivity(intent);
    }

    @OnClick(R.id.tv_contact)
    void onCallClick(View v) {
        // Confirm runs only when the user accepts the popup. ACTION_CALL dials immediately instead
        // of opening the dialer, and Android requires the CALL_PHONE permission for it.
        PopWindowHelper.createPop(getActivity(), false, "是否拨打 400-123-4567", "", "取消", "确认", "", new IDialogCallBack() {
            @Override
            public void Confirm() {
                Uri uri = Uri.parse("tel:4001234567");
                Intent intent = new Intent(Intent.ACTION_CALL, uri);
                startActivity(intent);
            }
        });

    }
}
