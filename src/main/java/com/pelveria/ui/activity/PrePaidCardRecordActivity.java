/*
 * Shows the logged-in user's prepaid card transaction records in a list. onCreate injects the
 * views, builds an adapter over pCardRecordList, then requests the records. onRestart requests
 * them again, so the list refreshes when the screen returns to the foreground. Each response is
 * delivered on the main thread. A successful response replaces the list contents in place and
 * notifies the adapter; a failure only shows a toast.
 */
package com.pelveria.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cmp.com.common.adapter.CommonAdapter;
import cmp.com.common.entity.ViewHolder;
import cmp.com.common.helper.ToastHelper;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.entity.PrepaidCardRecordRes;
import com.pelveria.entity.PrepaidCardReqEntity;
import com.pelveria.entity.UserInfoEntity;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.API;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 预付卡消费记录页面
 */
public class PrePaidCardRecordActivity extends BaseActivity {


    @ViewInject(R.id.prepaidcard_record_listView)
    private ListView pRecordLV;
    private CommonAdapter<PrepaidCardRecordRes.ResultEntity.ListEntity> commonAdapter;
    /**
     * The adapter keeps this same list instance, so refreshes clear and refill it instead of
     * assigning a new list.
     */
    private List<PrepaidCardRecordRes.ResultEntity.ListEntity> pCardRecordList = new ArrayList<>();

    @Override
    protected void onRestart() {
        super.onRestart();
        // The first load happens in onCreate; this call covers returning from another activity, so
        // the records shown stay current.
        loadRecordData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_paid_card_record);
        ViewUtils.inject(this);
        // setViews creates commonAdapter, which the response handler in loadRecordData uses, so it
        // runs first.
        setViews();
        loadRecordData();
    }

    @Override
    public void setViews() {
        super.setViews();

        commonAdapter = new CommonAdapter<PrepaidCardRecordRes.ResultEntity.ListEntity>(this, pCardRecordList, R.layout.paidcard_record_item) {
            @Override
            public void convert(ViewHolder helper, PrepaidCardRecordRes.ResultEntity.ListEntity item) {
                View line = helper.getView(R.id.item_line);
                //最后一条记录不显示下划线
                if (helper.getPosition() == pCardRecordList.size() - 1) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }
                TextView rechargePrice = (TextView) helper.getView(R.id.rechargePriceTV);
                TextView rechargeTime = (TextView) helper.getView(R.id.rechargeTimeTV);
                TextView rechargeStatus = (TextView) helper.getView(R.id.rechargeStatusTV);
                // Visibility is set on every bind so a reused row always shows the status text.
                rechargeStatus.setVisibility(View.VISIBLE);
                rechargePrice.setText(String.valueOf(item.getAmount()));
                rechargeTime.setText(item.getDate() + " " + item.getTime());
                rechargeStatus.setText(item.getTypeName());

            }
        };
        pRecordLV.setAdapter(commonAdapter);

    }

    /**
     * 请求充值记录
     */
    private void loadRecordData() {
        // The request is scoped to the enterprise id stored with the saved login info.
        UserInfoEntity userInfoEntity = SharePreferenceHelper.GetLoginUserInfo(this).getUserInfo();
        String entId = userInfoEntity.getEntId();

        PrepaidCardReqEntity prepaidCardReqEntity = new PrepaidCardReqEntity();
        prepaidCardReqEntity.setEntId(entId);

        API.QueryPrepaidCardRecordService queryPrepaidCardRecordService = createApi(API.QueryPrepaidCardRecordService.class);
        Observable<PrepaidCardRecordRes> cardRecordObservable = queryPrepaidCardRecordService.queryPcardRecord(prepaidCardReqEntity);
        // The network call runs on a new thread, and callbacks are observed on the main thread so
        // they may touch views.
        cardRecordObservable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PrepaidCardRecordRes>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parsing errors only show a generic toast; the list keeps
                        // its previous contents.
                        ToastHelper.showToast(PrePaidCardRecordActivity.this, "访问数据错误");
                    }

                    @Override
                    public void onNext(PrepaidCardRecordRes entity) {

                        // SuccessHelper decides whether the server reported success. Otherwise the
                        // server's message is shown and the list is left untouched.
                        if (SuccessHelper.success(entity)) {
                            pCardRecordList.clear();
                            pCardRecordList.addAll(entity.getResult().getList());
                            commonAdapter.notifyDataSetChanged();
                        } else {
                            ToastHelper.showToast(PrePaidCardRecordActivity.this, entity.getMsg());
                        }
                    }
                });
    }
}
