/*
 * Shows the logged-in user's recharge history in a list with paging turned off. setValues builds
 * the adapter over mList, then reads the stored login and requests that user's records through a
 * Retrofit service. On a successful response the results are appended to mList and the adapter is
 * notified. onCreate calls setValues before setViews, so the request is already queued when the
 * pull flags are switched off. The refresh and load-more callbacks do nothing.
 */
package com.pelveria.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cmp.com.common.adapter.CommonAdapter;
import cmp.com.common.entity.ViewHolder;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.interfaces.CallBack;
import cmp.com.common.views.TitleView;
import cmp.com.common.views.XListView;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.ReChargeRecordReqEntity;
import com.pelveria.entity.ReChargeRecordResEntity;
import com.pelveria.entity.RechargeRecordEntity;
import com.pelveria.entity.UserInfoEntity;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.API;
import com.pelveria.utils.RetrofitCallBack;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Response;

/**
 * 充值记录页面
 */
public class RechargeRecordActivity extends BaseActivity implements XListView.IXListViewListener {

    @ViewInject(R.id.recharge_record_title)
    TitleView rechargeRecordTitle;
    @ViewInject(R.id.recharge_record_listView)
    XListView mXlistView;
    /**
     * Shared by the adapter and the response callback. It is only ever appended to, never cleared,
     * so each call to loadRecord adds to what is already shown.
     */
    private List<RechargeRecordEntity> mList = new ArrayList<>();
    private CommonAdapter<RechargeRecordEntity> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_record);
        ViewUtils.inject(this);
        rechargeRecordTitle.titleTV.setText("充值记录");
        setValues();
        setViews();
    }

    @Override
    public void setValues() {
        super.setValues();
        mAdapter = new CommonAdapter<RechargeRecordEntity>(this, mList, R.layout.recharge_record_item) {
            @Override
            public void convert(ViewHolder helper, RechargeRecordEntity item) {

                View line = helper.getView(R.id.item_line);
                // Hides the divider under the last row only. With 3 records, position 2 equals
                // mList.size() - 1, so that row's line is GONE and rows 0 and 1 keep it visible;
                // the else branch matters because rows are recycled.
                if (helper.getPosition() == mList.size() - 1) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }

                TextView rechargePrice = (TextView)helper.getView(R.id.rechargePriceTV);
                TextView rechargeTime = (TextView)helper.getView(R.id.rechargeTimeTV);
                // The amount is shown through String.valueOf with no unit or formatting.
                rechargePrice.setText(String.valueOf(item.getRechargeAmt()));
                rechargeTime.setText(item.getRechargeTime());

            }
        };
        mXlistView.setAdapter(mAdapter);
        mXlistView.setXListViewListener(this);

        // Without a stored login no request is made and the list stays empty.
        LoginResultEntity.ResultEntity resultEntity = SharePreferenceHelper.GetLoginUserInfo(this);
        if (resultEntity != null) {
            UserInfoEntity entity = resultEntity.getUserInfo();
            loadRecord(entity.getUserId());
        }
    }

    @Override
    public void setViews() {
        super.setViews();
        mXlistView.setXListViewListener(this);
        // Both pull gestures are disabled, so onRefresh and onLoadMore are not triggered by the
        // user and the list only shows the single initial load.
        mXlistView.setPullLoadEnable(false);
        mXlistView.setPullRefreshEnable(false);
    }

    /**
     * Empty because refresh is disabled in setViews.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    // 获取充值信息
    private void loadRecord(String userId) {
        ReChargeRecordReqEntity reChargeRecordReqEntity = new ReChargeRecordReqEntity();
        reChargeRecordReqEntity.setUserId(userId);
        API.ReChargeListService reChargeListService = createApi(API.ReChargeListService.class);
        Call<ReChargeRecordResEntity> call = reChargeListService.queryRechargeRecord(reChargeRecordReqEntity);
        call.enqueue(new RetrofitCallBack<>(this, new CallBack<ReChargeRecordResEntity>() {
            @Override
            public void onResponse(Response<ReChargeRecordResEntity> response) {
                // A null body gets a generic failure toast, while a body that SuccessHelper
                // rejects shows the server's own message.
                ReChargeRecordResEntity reChargeRecordResEntity = response.body();
                if (reChargeRecordResEntity != null) {
                    if (SuccessHelper.success(reChargeRecordResEntity)) {
                        // addAll onto the existing list rather than replacing it, so a second
                        // successful load would duplicate the rows.
                        mList.addAll(reChargeRecordResEntity.getResult());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastHelper.showToast(RechargeRecordActivity.this, reChargeRecordResEntity.getMsg());
                    }
                } else {
                    ToastHelper.showToast(RechargeRecordActivity.this, "获取记录失败");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                ToastHelper.showToast(RechargeRecordActivity.this, "获取记录失败");
            }
        }));
    }

}
