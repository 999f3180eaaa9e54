/*
 * Shows the user's prepaid cards with masked numbers and balances, plus the total balance and card
 * count. A title-bar button opens PrePaidCardRecordActivity. A list footer opens a dialog that
 * binds a new card by number and password. The user info is read once in onCreate and reused by
 * both loadCardInfo and bindCard. The card list reloads in onRestart and after each successful
 * bind.
 */
package com.pelveria.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cmp.com.common.adapter.CommonAdapter;
import cmp.com.common.entity.ViewHolder;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.views.TitleView;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.entity.BindCardReqEntity;
import com.pelveria.entity.BindCardResEntity;
import com.pelveria.entity.PrepaidCardReqEntity;
import com.pelveria.entity.PrepaidCardResEntity;
import com.pelveria.entity.UserInfoEntity;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.API;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PrepaidCardActivity extends BaseActivity {

    @ViewInject(R.id.prepaidCardTitle)
    private TitleView prepaidCardTitle;
    @ViewInject(R.id.prepaidCardTotalBalance)
    private TextView prepaidCardTotalBalance;
    @ViewInject(R.id.prepaidCardTotalNumTV)
    private TextView prepaidCardTotalNumTV;
    @ViewInject(R.id.prepaidCardListView)
    private ListView prepaidCardListView;
    private CommonAdapter<PrepaidCardResEntity.ResultEntity.CardlistEntity> commonAdapter;
    /**
     * Set once in onCreate; loadCardInfo and the bind dialog depend on it being non-null.
     */
    private UserInfoEntity userInfoEntity;
    private List<PrepaidCardResEntity.ResultEntity.CardlistEntity> pCardList = new ArrayList<>();
    /**
     * Holds the most recently shown dialog. Each footer tap builds a new one, and the cancel
     * button and a successful bind dismiss whichever one is stored here.
     */
    private AlertDialog bindDialog;

    @Override
    protected void onRestart() {
        super.onRestart();
        loadCardInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepaid_card);
        ViewUtils.inject(this);
        // The user info is cached before setViews and loadCardInfo, both of which use it.
        userInfoEntity = SharePreferenceHelper.GetLoginUserInfo(this).getUserInfo();
        setViews();
        loadCardInfo();
    }

    @Override
    public void setViews() {
        super.setValues();
        //右上角消费明细按钮
        TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.right_title_btn, null);
        view.setText("消费明细");
        view.setOnClickListener(listener);
        // The button goes into the right-hand container of the TitleView header.
        prepaidCardTitle.rightView.addView(view);

        //底部绑定预付卡
        View footerView = LayoutInflater.from(this).inflate(R.layout.pcardfooter, null);
        // The footer is added before setAdapter, which older Android versions require for
        // addFooterView. The footer is not an item of pCardList.
        prepaidCardListView.addFooterView(footerView);
        footerView.setOnClickListener(footerListener);

        commonAdapter = new CommonAdapter<PrepaidCardResEntity.ResultEntity.CardlistEntity>(this, pCardList, R.layout.item_prepaidcard_layout) {
            @Override
            public void convert(ViewHolder helper, PrepaidCardResEntity.ResultEntity.CardlistEntity item) {
                TextView cardNoTV = (TextView) helper.getView(R.id.prepaidCardNo);
                TextView cardPriceTV = (TextView) helper.getView(R.id.prepaidCardPriceTV);
                // The balance is shown with two decimals, for example "12.5" becomes "12.50" and
                // "0" becomes "0.00".
                DecimalFormat fnum = new DecimalFormat("##0.00");
                //处理卡号 显示*号隐藏
                String mCardNo = item.getCardno();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < mCardNo.length(); i++) {
                    // Only the first and last four characters are kept. For "1234567890123456" (16
                    // chars), indexes 0–3 and 12–15 are kept, giving "1234********3456". A number
                    // of 8 or fewer characters is shown unmasked.
                    if (i < 4 || i > mCardNo.length() - 1 - 4) {
                        sb.append(mCardNo.charAt(i));
                    } else {
                        sb.append("*");
                    }
                }
                cardNoTV.setText(sb.toString());
                // The balance string is parsed as a double, so a non-numeric value throws
                // NumberFormatException.
                cardPriceTV.setText(fnum.format(Double.parseDouble(item.getBalance())));
            }

        };
        prepaidCardListView.setAdapter(commonAdapter);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        //点击消费明细按钮
        @Override
        public void onClick(View v) {
            // Opens the consumption records screen, which loads its own data from the stored login
            // info.
            Intent intent = new Intent(PrepaidCardActivity.this, PrePaidCardRecordActivity.class);
            startActivity(intent);
        }
    };
    View.OnClickListener footerListener = new View.OnClickListener() {
        //点击绑定预付卡 弹出dialog
        @Override
        public void onClick(View v) {
                showBindCardDialog();
        }
    };

    //设置绑定预付卡弹框
    private void showBindCardDialog(){
        // The dialog content comes from a custom layout, and its own buttons control dismissal.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_bindcard_layout,null);
        final EditText cardNoET = (EditText) view.findViewById(R.id.bindCardNoET);
        final EditText cardPwdET = (EditText) view.findViewById(R.id.bindCardPwdET);
        Button cancelBtn = (Button) view.findViewById(R.id.bindCancelBTn);
        Button confirmBtn = (Button) view.findViewById(R.id.bindConfirmBTn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindDialog.dismiss();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is built from the card number and password exactly as typed,
                // together with the cached enterprise id.
                BindCardReqEntity b = new BindCardReqEntity();
                b.setEntId(userInfoEntity.getEntId());
                b.setCardno(cardNoET.getText().toString());
                b.setCardPassword(cardPwdET.getText().toString());
                bindCard(b);
            }
        });

        // A fresh dialog is created on each call and replaces the previous reference in
        // bindDialog.
        bindDialog = new AlertDialog.Builder(this).create();
        bindDialog.setView(view);
        bindDialog.show();
    }

    //绑定预付卡
    private void bindCard(BindCardReqEntity bindCardReqEntity) {

        API.BindCardService bindCardService = createApi(API.BindCardService.class);
        Observable<BindCardResEntity> bindCardObserver = bindCardService.bindcard(bindCardReqEntity);
        bindCardObserver.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BindCardResEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastHelper.showToast(PrepaidCardActivity.this, "访问数据错误");
                    }

                    @Override
                    public void onNext(BindCardResEntity bindCardResEntity) {

                        // On success the dialog closes and the card list reloads. On failure the
                        // dialog stays open and the server message is shown.
                        if (SuccessHelper.success(bindCardResEntity)) {
                            bindDialog.dismiss();
                            loadCardInfo();
                        } else {

                            ToastHelper.showToast(PrepaidCardActivity.this, bindCardResEntity.getMsg());

                        }
                    }
                });
    }

    //请求预付卡信息
    private void loadCardInfo() {

        // Uses the user info cached in onCreate rather than re-reading the stored login.
        String entId = userInfoEntity.getEntId();

        PrepaidCardReqEntity prepaidCardReqEntity = new PrepaidCardReqEntity();
        prepaidCardReqEntity.setEntId(entId);

        API.QueryPrepaidCardService queryPrepaidCardService = createApi(API.QueryPrepaidCardService.class);
        Observable<PrepaidCardResEntity> cardObservable = queryPrepaidCardService.queryPrepaidCard(prepaidCardReqEntity);
        cardObservable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PrepaidCardResEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastHelper.showToast(PrepaidCardActivity.this, "访问数据错误");
                    }

                    @Override
                    public void onNext(PrepaidCardResEntity entity) {

                        if (SuccessHelper.success(entity)) {
                            LogUtils.d(entity.toString());
                            // With no cards returned, only a toast appears; the list, total and
                            // count keep whatever they showed before.
                            if (entity.getResult().getCardlist().size() == 0) {
                                ToastHelper.showToast(PrepaidCardActivity.this, "暂无预付卡");
                            } else {
                                pCardList.clear();
                                // The total balance is shown exactly as the server sends it,
                                // unlike the per-card balances, which are formatted.
                                prepaidCardTotalBalance.setText(entity.getResult().getBalance());
                                // The card count equals the number of entries returned in the card
                                // list.
                                prepaidCardTotalNumTV.setText(String.valueOf(entity.getResult().getCardlist().size()));
                                pCardList.addAll(entity.getResult().getCardlist());
                                commonAdapter.notifyDataSetChanged();
                            }

                        } else {

                            ToastHelper.showToast(PrepaidCardActivity.this, entity.getMsg());
                        }
                    }
                });
    }
}
