/*
 * Lists the logged-in user's prepay cards, each with its number, apply time and amount. Tapping a
 * row opens PrePayCardDetailActivity with that card's entity. The screen extends plain Activity
 * rather than BaseActivity, so it gets the API through the application instance. It loads the
 * cards once in onCreate and has no refresh on restart.
 */
package com.pelveria.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.API;
import com.pelveria.net.DefaultSubscriber;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PrePayCardRecordActivity extends Activity {


    @ViewInject(R.id.prePayCardLV)
    ListView prePayCardLV;

    private CommonAdapter<PrePayCardResEntity.ResultEntity> mAdapter;
    /**
     * The adapter and the item-click handler share this list; the click handler indexes into it by
     * row position.
     */
    private List<PrePayCardResEntity.ResultEntity> prePayRecordList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_pay_card_record);
        ViewUtils.inject(this);

        // The adapter must exist before loadPrePayCards, because the response handler notifies it.
        initPrePayRecord();
        loadPrePayCards();
    }

    private void initPrePayRecord() {

        mAdapter = new CommonAdapter<PrePayCardResEntity.ResultEntity>(this, prePayRecordList, R.layout.item_prepaycard_layout) {
            @Override
            public void convert(ViewHolder helper, PrePayCardResEntity.ResultEntity item) {
                initPrePayRecordItem(helper, item);
            }
        };
        prePayCardLV.setAdapter(mAdapter);
    }


    private void initPrePayRecordItem(ViewHolder holder, PrePayCardResEntity.ResultEntity item) {

        TextView cardNoTV = (TextView) holder.getView(R.id.prepayCardNoTV);
        TextView cardTimeTV = (TextView) holder.getView(R.id.prepayTimeTV);
        TextView cardAmountTV = (TextView) holder.getView(R.id.prepayCardAmountTV);
        String mCardAmount = getResources().getString(R.string.prepay_card_amount);
        // The amount fills the placeholder in the prepay_card_amount string resource.
        mCardAmount = String.format(mCardAmount, item.getAmount());

        cardNoTV.setText("卡号 : " + item.getCardnum());
        // Conversion is delegated to DateCommonMethod; the detail screen formats the same field
        // with its own pattern.
        cardTimeTV.setText(DateCommonMethod.convertTimestampToDate(item.getApplytime()));
        cardAmountTV.setText(mCardAmount);

    }

    @OnItemClick(R.id.prePayCardLV)
    public void onPrePayLVItemClcik(AdapterView<?> parent, View view, int position, long id) {
        // The ListView has no header, so position maps directly to a list index. The entity
        // travels as an extra that the detail screen reads with getSerializableExtra.
        startActivity(new Intent(this, PrePayCardDetailActivity.class).putExtra("cardDetail", prePayRecordList.get(position)));
    }


    private void loadPrePayCards() {

        PrePayCardReqEntity prePayCardReqEntity = new PrePayCardReqEntity();
        prePayCardReqEntity.setEntId(SharePreferenceHelper.GetLoginUserInfo(this).getUserInfo().getEntId());

        // The API is created through the CmpApplication singleton because this class does not
        // extend BaseActivity.
        API.PrePayCardSerVice prePayCardService = CmpApplication.getInstence().createApi(API.PrePayCardSerVice.class);
        Observable<PrePayCardResEntity> observable = prePayCardService.prePayCarFetch(prePayCardReqEntity);
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<PrePayCardResEntity>(this) {
                    @Override
                    public void error() {
                        // On failure only a toast is shown, and any previously loaded cards stay
                        // in the list.
                        ToastHelper.showToast(PrePayCardRecordActivity.this, "获取数据失败");
                    }

                    @Override
                    public void next(PrePayCardResEntity prePayCardResEntity) {

                        // On success, the result is itself the card list and replaces the current
                        // contents; otherwise the server message is shown.
                        if (SuccessHelper.success(prePayCardResEntity)) {
                            prePayRecordList.clear();
                            prePayRecordList.addAll(prePayCardResEntity.getResult());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ToastHelper.showToast(PrePayCardRecordActivity.this, prePayCardResEntity.getMsg());
                        }

                    }
                });

    }


}
