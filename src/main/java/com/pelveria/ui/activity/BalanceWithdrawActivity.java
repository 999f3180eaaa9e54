/*
 * Lets the user withdraw wallet money to a bank card. onCreate shows the withdrawable amount
 * passed in as the okBalance extra and asks the server for the user's bank cards. The first card
 * returned fills the card row and the bankName, bankCrad and branchName fields. Choosing or adding
 * a card on another screen replaces those fields through onActivityResult. A text watcher on the
 * amount re-evaluates the submit button, and commitApply validates the amount and sends it with
 * the stored card fields and the user id.
 */
package com.pelveria.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cmp.com.common.entity.BaseResult;
import cmp.com.common.helper.CommonMethods;
import cmp.com.common.helper.StringUtil;
import cmp.com.common.helper.ToastHelper;

import com.pelveria.R;
import com.pelveria.app.CmpApplication;
import com.pelveria.base.BaseActivity;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.QueryAllBankCardResult;
import com.pelveria.entity.SearchBankCardEntity;
import com.pelveria.entity.UserInfoEntity;
import com.pelveria.entity.WithDrawCashEntity;
import com.pelveria.helper.DialogHelper;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.interfaces.IDialogCallBack;
import com.pelveria.net.API;
import com.pelveria.net.DefaultSubscriber;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Calendar;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**    
 * 钱包提现
 */
public class BalanceWithdrawActivity extends BaseActivity {
    /**
     * The choose-card and add-card screens both use this one request code, so onActivityResult
     * tells them apart by the extra key instead.
     */
    private final int ADDBANKCODE = 101;
    @ViewInject(R.id.balance_can_withdraw_money)
    TextView balanceCarWithDraw;                        //可提现金额
    @ViewInject(R.id.balance_withdraw_bank_layout)
    RelativeLayout balanceBankLayout;                   //银行卡布局
    @ViewInject(R.id.balance_withdraw_bank_name)
    TextView balanceWithdrawBankName;                   //银行卡名
    @ViewInject(R.id.balance_withdraw_bank_num)
    TextView balanceWithdrawBankNum;                    //银行卡号
    @ViewInject(R.id.balance_withdraw_bank_img)
    ImageView balanceWithDrawBankImg;                   //银行卡头像
    @ViewInject(R.id.balance_withdraw_money)
    EditText balanceWithDrawMoney;                      //提现金额
    @ViewInject(R.id.balance_withdraw_commit)
    Button balanceWithDrawBtn;                          //提现按钮
    @ViewInject(R.id.balance_withdraw_no_bank)
    TextView balanceWothdrawNoBank;                     //暂未绑定银行卡

    /**
     * The okBalance extra exactly as received. It is shown as text and copied into the amount
     * field by the withdraw-all click.
     */
    private String mAccoutTotal;
    /**
     * These describe the card used for withdrawal. They stay null until the bank search or
     * onActivityResult fills them, and setBtnStatus does nothing while bankName is empty.
     */
    private String bankName;
    private String bankCrad;
    private String branchName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_withdraw);
        ViewUtils.inject(this);
        mAccoutTotal = getIntent().getStringExtra("okBalance");          //可提现金额
        balanceCarWithDraw.setText("可提现金额:" + mAccoutTotal + "元 , ");   //显示可提现金额
        // The watcher is a field set at construction, so it already exists when it is attached
        // here.
        balanceWithDrawMoney.addTextChangedListener(watcher);
        searchBankCard();   //查询银行卡
    }

    //查询银行卡
    private void searchBankCard() {
        LoginResultEntity.ResultEntity user = SharePreferenceHelper.GetLoginUserInfo(this);
        UserInfoEntity userInfo = user.getUserInfo();
        SearchBankCardEntity searchBankCardEntity = new SearchBankCardEntity();
        searchBankCardEntity.setMobile(userInfo.getPhone());
        API.SearchBankCarListService searchBankCarList = CmpApplication.getInstence().createApi(API.SearchBankCarListService.class);
        Observable<QueryAllBankCardResult> observable = searchBankCarList.searchBankCard(searchBankCardEntity);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<QueryAllBankCardResult>(this) {
                    @Override
                    public void next(QueryAllBankCardResult reChargeResEntity) {

                        if (SuccessHelper.success(reChargeResEntity)) {
                            // Only the first card in the returned list becomes the default card.
                            // An empty list shows the "no bank card" text instead of the card row.
                            if(reChargeResEntity.getBank().size() > 0){
                                balanceWothdrawNoBank.setVisibility(View.GONE);
                                balanceBankLayout.setVisibility(View.VISIBLE);
                                bankName = reChargeResEntity.getBank().get(0).getBankName();
                                bankCrad = reChargeResEntity.getBank().get(0).getBankCard();
                                branchName = reChargeResEntity.getBank().get(0).getBranchName();
                                balanceWithdrawBankName.setText(reChargeResEntity.getBank().get(0).getBankName());
                                // Shows the last four characters of the card number, for example
                                // substring(12, 16) for a 16-digit number. The number must have at
                                // least four characters, or substring throws.
                                int length = reChargeResEntity.getBank().get(0).getBankCard().length();
                                balanceWithdrawBankNum.setText("尾号" + reChargeResEntity.getBank().get(0).getBankCard().substring(length-4, length)+" 储蓄卡");
                                balanceWithDrawBankImg.setImageResource(CommonMethods.setBankCarImg(reChargeResEntity.getBank().get(0).getBankName()));
                            }else {
                                balanceWothdrawNoBank.setVisibility(View.VISIBLE);
                                balanceBankLayout.setVisibility(View.GONE);
                            }
                        } else {
                            DialogHelper.Alert(BalanceWithdrawActivity.this, reChargeResEntity.getMsg());
                        }
                    }

                    @Override
                    public void error() {
                        ToastHelper.showToast(BalanceWithdrawActivity.this, "获取银行卡信息失败");
                    }
                });
    }

    //监听金额改变
    TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            setBtnStatus();
        }
    };

    private void setBtnStatus() {
        boolean flag=false;
        // While no card is known, the method returns without changing the button, so it keeps its
        // current state.
        if(!StringUtil.isNullOrEmpty(bankName)){
            Calendar  mCalendar = Calendar.getInstance();
            int day = mCalendar.get(Calendar.DATE);
            // Withdrawal is enabled only on days 1 to 5 of the month. On the 3rd, a non-blank
            // amount makes the button clickable with btn_sel. On the 6th it stays disabled
            // whatever the amount.
            if (day >=1 && day <= 5) {
                flag = true;
            }
            // Because of trim, an amount made only of spaces counts as empty.
            if (!balanceWithDrawMoney.getText().toString().trim().equals("") && flag) {
                balanceWithDrawBtn.setClickable(true);
                balanceWithDrawBtn.setBackgroundResource(R.drawable.btn_sel);
            } else {
                balanceWithDrawBtn.setClickable(false);
                balanceWithDrawBtn.setBackgroundResource(R.drawable.btn_nosel);
            }
        }
    }


    // 全部提现
    @OnClick(R.id.balance_withdraw_all_money)
    private void allMoneyWithdraw(View view) {
        // setText on the EditText fires the watcher, so the button state is updated as well.
        balanceWithDrawMoney.setText(mAccoutTotal);
    }

    // 银行选择
    @OnClick(R.id.balance_withdraw_bank_layout)
    private void searchBankListener(View view) {
        Intent intent = new Intent(BalanceWithdrawActivity.this, ChooseBankCardActivity.class);
        // Both card screens are started for a result, so the chosen card comes back through
        // onActivityResult.
        startActivityForResult(intent, ADDBANKCODE);

    }

    // 添加银行卡
    @OnClick(R.id.balance_withdraw_bank_add)
    private void addBankListener(View view) {
        Intent intent = new Intent(BalanceWithdrawActivity.this, WithDrawCashActivity.class);
        startActivityForResult(intent, ADDBANKCODE);
    }

    // 点击申请
    @OnClick(R.id.balance_withdraw_commit)
    public void commitApply(View view) {
        String extractMoneyStr = balanceWithDrawMoney.getText().toString();
        // Only empty input and the isIncorrectNum check are tested here. The amount is sent as the
        // typed string.
        if (StringUtil.isNullOrEmpty(extractMoneyStr)) {
            DialogHelper.Alert(BalanceWithdrawActivity.this, "请填写要提现的金额");
        } else if (CommonMethods.isIncorrectNum(extractMoneyStr)) {
            DialogHelper.Alert(BalanceWithdrawActivity.this, "请填写正确的金额");
        } else {
            // The user id is read from the stored login info at submit time. The card fields come
            // from the last bank search or the last onActivityResult.
            String strUserId = SharePreferenceHelper.GetLoginUserInfo(BalanceWithdrawActivity.this).getUserInfo().getUserId();
            WithDrawCashEntity withDrawCashReq = new WithDrawCashEntity();
            withDrawCashReq.setUserId(strUserId);
            withDrawCashReq.setBankCard(bankCrad);
            withDrawCashReq.setBankName(bankName);
            withDrawCashReq.setBranchName(branchName);
            withDrawCashReq.setAmount(extractMoneyStr);
            API.WithDrawCashService withDrawCashService = createApi(API.WithDrawCashService.class);
            Observable<BaseResult> observer = withDrawCashService.commitDrawCash(withDrawCashReq);
            observer.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultSubscriber<BaseResult>(BalanceWithdrawActivity.this) {
                        @Override
                        public void next(BaseResult drawCashResult) {
                            if (SuccessHelper.success(drawCashResult)) {
                                // The screen closes only after the user confirms the success
                                // alert. A failed response shows the server message and leaves the
                                // screen open.
                                DialogHelper.Alert(BalanceWithdrawActivity.this, "申请提现成功", new IDialogCallBack() {
                                    @Override
                                    public void Confirm() {
                                        BalanceWithdrawActivity.this.finish();
                                    }
                                });
                            } else {
                                DialogHelper.Alert(BalanceWithdrawActivity.this, drawCashResult.getMsg());
                            }
                        }

                        @Override
                        public void error() {
                            ToastHelper.showToast(BalanceWithdrawActivity.this, "获取信息失败");
                        }
                    });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return with no intent carries no card, so the current card and button state are kept.
        if(data == null){
            return;
        }
        if (requestCode == ADDBANKCODE) {

            //这里刷新
            balanceWothdrawNoBank.setVisibility(View.GONE);
            balanceBankLayout.setVisibility(View.VISIBLE);

            //设置银行卡名字 (ChooseBankCardActivity returns it as "BankInfo", WithDrawCashActivity as "addBankInfo")
            QueryAllBankCardResult.BankBean bankBeanInfo =(QueryAllBankCardResult.BankBean) data.getSerializableExtra(data.hasExtra("BankInfo") ? "BankInfo" : "addBankInfo");
            balanceWithdrawBankName.setText(bankBeanInfo.getBankName());
            //设置提现银行卡尾号
            int length = bankBeanInfo.getBankCard().length();
            balanceWithdrawBankNum.setText("尾号"+bankBeanInfo.getBankCard().substring(length-4,length)+" 储蓄卡");
            //设置银行卡图标
            balanceWithDrawBankImg.setImageResource(CommonMethods.setBankCarImg(bankBeanInfo.getBankName()));
            //银行名称
            bankName = bankBeanInfo.getBankName();
            bankCrad = bankBeanInfo.getBankCard();
            branchName = bankBeanInfo.getBranchName();

            // Re-evaluating here lets the button turn on when an amount was already typed before
            // any card was known.
            setBtnStatus();
        }
    }
}
