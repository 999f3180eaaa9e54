/*
 * Recharges the enterprise account with a prepaid card and lists the account's earlier card
 * recharges. onActivityCreated reads the stored user, builds the list adapter and loads the
 * records. The recharge button checks the number and password, sends the request and, on success,
 * clears the inputs and reloads the list. Both requests run on a new thread and report back on the
 * main thread, and tapping a record opens its detail screen with that record as an extra.
 */
package com.pelveria.ui.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cmp.com.common.adapter.CommonAdapter;
import cmp.com.common.entity.ViewHolder;
import cmp.com.common.helper.DateCommonMethod;
import cmp.com.common.helper.ToastHelper;

import com.pelveria.R;
import com.pelveria.app.CmpApplication;
import com.pelveria.entity.PrePayCardReqEntity;
import com.pelveria.entity.PrePayCardResEntity;
import com.pelveria.entity.ReChargeReqEntity;
import com.pelveria.entity.ReChargeResEntity;
import com.pelveria.entity.UserInfoEntity;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.API;
import com.pelveria.net.DefaultSubscriber;
import com.pelveria.ui.activity.PrePayCardDetailActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 预付卡充值:输入预付卡号和密码充值到企业账户;下方为预付卡充值记录,点击查看详情。
 */
public class PrePayCardFragment extends Fragment {

    @ViewInject(R.id.prePayCardNoET)
    private EditText prePayCardNoET;
    @ViewInject(R.id.prePayCardPwdET)
    private EditText prePayCardPwdET;
    @ViewInject(R.id.prePayCardRecordLV)
    private ListView prePayCardRecordLV;

    /**
     * Set once in onActivityCreated; the recharge request and the record query both take their
     * enterprise and user values from it.
     */
    private UserInfoEntity userInfoEntity;
    private CommonAdapter<PrePayCardResEntity.ResultEntity> mAdapter;
    /**
     * Handed to the adapter and only changed in place, followed by a notify to the adapter.
     */
    private List<PrePayCardResEntity.ResultEntity> prePayRecordList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pre_pay_card, container, false);
        // Injection binds the fields and the @OnClick and @OnItemClick handlers to this view.
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // RechargeActivity opens on the recharge tab, which sends a user without a login away, so
        // a login is stored when this tab shows.
        userInfoEntity = SharePreferenceHelper.GetLoginUserInfo(getActivity()).getUserInfo();
        // The adapter must exist before loading, because a successful load calls
        // mAdapter.notifyDataSetChanged.
        initPrePayRecord();
        loadPrePayCards();
    }

    private void initPrePayRecord() {
        mAdapter = new CommonAdapter<PrePayCardResEntity.ResultEntity>(getActivity(), prePayRecordList, R.layout.item_prepaycard_layout) {
            @Override
            public void convert(ViewHolder helper, PrePayCardResEntity.ResultEntity item) {
                // Each row shows the card number after a fixed label, the apply time as a date,
                // and the amount through the prepay_card_amount format string.
                TextView cardNoTV = (TextView) helper.getView(R.id.prepayCardNoTV);
                TextView cardTimeTV = (TextView) helper.getView(R.id.prepayTimeTV);
                TextView cardAmountTV = (TextView) helper.getView(R.id.prepayCardAmountTV);
                cardNoTV.setText("卡号 : " + item.getCardnum());
                cardTimeTV.setText(DateCommonMethod.convertTimestampToDate(item.getApplytime()));
                cardAmountTV.setText(String.format(getResources().getString(R.string.prepay_card_amount), item.getAmount()));
            }
        };
        prePayCardRecordLV.setAdapter(mAdapter);
    }

    //充值
    @OnClick(R.id.prePayCardRechargeBtn)
    private void onRechargeClick(View view) {
        // Spaces around the entries are trimmed, so an entry of only spaces counts as empty.
        String cardNo = prePayCardNoET.getText().toString().trim();
        String cardPwd = prePayCardPwdET.getText().toString().trim();
        // The card number is checked before the password, so with both empty only the number
        // prompt shows.
        if (TextUtils.isEmpty(cardNo)) {
            ToastHelper.showToast(getActivity(), "请输入预付卡号");
            return;
        }
        if (TextUtils.isEmpty(cardPwd)) {
            ToastHelper.showToast(getActivity(), "请输入预付卡密码");
            return;
        }
        ReChargeReqEntity reChargeReqEntity = new ReChargeReqEntity();
        reChargeReqEntity.setEntId(userInfoEntity.getEntId());
        reChargeReqEntity.setEntName(userInfoEntity.getEntName());
        reChargeReqEntity.setUserId(userInfoEntity.getUserId());
        // The user's real name is sent when there is one; otherwise the phone number is used as
        // the user name.
        reChargeReqEntity.setUserName(!TextUtils.isEmpty(userInfoEntity.getRealName()) ? userInfoEntity.getRealName() : userInfoEntity.getPhone());
        reChargeReqEntity.setUserRole(userInfoEntity.getRole());
        reChargeReqEntity.setPayType("CZ");
        // The current time in milliseconds serves as the business id, so each tap sends a new
        // value.
        reChargeReqEntity.setBussinessId(System.currentTimeMillis());
        reChargeReqEntity.setCardno(cardNo);
        reChargeReqEntity.setCardPassword(cardPwd);
        rechargeByCard(reChargeReqEntity);
    }

    private void rechargeByCard(ReChargeReqEntity reChargeReqEntity) {
        // The service is created anew on each call.
        API.RechargeByCarService rechargeByCarService = CmpApplication.getInstence().createApi(API.RechargeByCarService.class);
        // The request runs on a new thread and its result comes back on the main thread, where
        // views and toasts are touched.
        rechargeByCarService.rechargeByCard(reChargeReqEntity)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<ReChargeResEntity>(getActivity()) {
                    @Override
                    public void error() {
                        // The tab may have been switched away while the request ran.
                        if (isAdded()) {
                            ToastHelper.showToast(getActivity(), "充值失败,请重试");
                        }
                    }

                    @Override
                    public void next(ReChargeResEntity reChargeResEntity) {
                        // A detached fragment has no activity and no live views, so the reply is
                        // dropped.
                        if (!isAdded()) {
                            return;
                        }
                        // After a successful recharge the inputs are cleared and the record list
                        // is fetched again, so the new charge appears.
                        if (SuccessHelper.success(reChargeResEntity)) {
                            ToastHelper.showToast(getActivity(), "充值成功");
                            prePayCardNoET.setText("");
                            prePayCardPwdET.setText("");
                            loadPrePayCards();
                        } else {
                            // A failed reply shows the server's own message.
                            ToastHelper.showToast(getActivity(), reChargeResEntity.getMsg());
                        }
                    }
                });
    }

    //充值记录
    private void loadPrePayCards() {
        PrePayCardReqEntity prePayCardReqEntity = new PrePayCardReqEntity();
        // The query carries just the enterprise id; no user field is set.
        prePayCardReqEntity.setEntId(userInfoEntity.getEntId());

        API.PrePayCardSerVice prePayCardService = CmpApplication.getInstence().createApi(API.PrePayCardSerVice.class);
        prePayCardService.prePayCarFetch(prePayCardReqEntity)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<PrePayCardResEntity>() {
                    @Override
                    public void error() {
                        if (isAdded()) {
                            ToastHelper.showToast(getActivity(), "获取数据失败");
                        }
                    }

                    @Override
                    public void next(PrePayCardResEntity prePayCardResEntity) {
                        if (!isAdded()) {
                            return;
                        }
                        if (SuccessHelper.success(prePayCardResEntity)) {
                            // The old rows are removed first, so the list is replaced rather than
                            // appended to; a null result leaves it empty.
                            prePayRecordList.clear();
                            if (prePayCardResEntity.getResult() != null) {
                                prePayRecordList.addAll(prePayCardResEntity.getResult());
                            }
                            // The adapter is told to redraw after every successful load, even when
                            // the list became empty.
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ToastHelper.showToast(getActivity(), prePayCardResEntity.getMsg());
                        }
                    }
                });
    }

    //记录详情
    @OnItemClick(R.id.prePayCardRecordLV)
    private void onRecordItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), PrePayCardDetailActivity.class);
        // position indexes prePayRecordList, the list the adapter shows, so the tapped row's
        // record is passed; putExtra needs it to be Serializable or Parcelable.
        intent.putExtra("cardDetail", prePayRecordList.get(position));
        startActivity(intent);
    }
}
