/*
 * Lets the user pick a saved bank card and hands it back to the calling screen. onCreate builds an
 * adapter over an empty list, then searchBankCard loads the cards asynchronously for the logged-in
 * phone. On success it appends the cards plus one empty BankBean as a trailing row and sets a
 * false check flag for every position. Tapping the trailing row opens WithDrawCashActivity for a
 * result, and onActivityResult forwards the card that comes back. Tapping any other row returns
 * that card directly. Both paths return the card under "BankInfo" with RESULT_OK and finish.
 */
package com.pelveria.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cmp.com.common.adapter.CommonAdapter;
import cmp.com.common.entity.ViewHolder;
import cmp.com.common.helper.CommonMethods;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.views.FontIconView;

import com.pelveria.R;
import com.pelveria.app.CmpApplication;
import com.pelveria.base.BaseActivity;
import com.pelveria.entity.QueryAllBankCardResult;
import com.pelveria.entity.SearchBankCardEntity;
import com.pelveria.entity.UserInfoEntity;
import com.pelveria.helper.DialogHelper;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.API;
import com.pelveria.net.DefaultSubscriber;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * description: 选择一张银行卡对结算的金额进行提现
 */
public class ChooseBankCardActivity extends BaseActivity {
    /**
     * Request code that onActivityResult matches to recognise the return from the add-card screen.
     */
    private final int ADDBANKCARD= 0x78;
    @ViewInject(R.id.choose_bank_card_listview)
    ListView bankListView;
    /**
     * Server cards followed by one blank BankBean once loaded, so the last position is always the
     * add-card row.
     */
    private List<QueryAllBankCardResult.BankBean> mBankCarData;
    /**
     * Position-to-flag map, filled for every index in next(); convert unboxes the flag, so each
     * drawn position needs an entry.
     */
    private Map<Integer,Boolean> checkItemState;
    private CommonAdapter<QueryAllBankCardResult.BankBean> mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_bank_card);
        ViewUtils.inject(this);
        setViews();
        searchBankCard();
    }

    @Override
    public void setViews() {
        super.setViews();
        mBankCarData=new ArrayList<>();
        checkItemState=new HashMap<>();
       mAdapter = new CommonAdapter<QueryAllBankCardResult.BankBean>(ChooseBankCardActivity.this, mBankCarData, R.layout.choose_bank_card_item) {
            @Override
            public void convert(ViewHolder helper,final QueryAllBankCardResult.BankBean item) {
                final RelativeLayout layout=(RelativeLayout)helper.getView(R.id.choose_bank_card_layout_item);
                TextView tvNOBank=(TextView)helper.getView(R.id.choose_bank_card_no_item);
                final FontIconView fiv=(FontIconView)helper.getView(R.id.choose_bank_card_item_fiv);
                 if (checkItemState.get(helper.getPosition())){
                     fiv.setVisibility(View.VISIBLE);
                 }else  fiv.setVisibility(View.GONE);
                // The trailing blank bean has no card fields, so the last row shows the "no card"
                // text instead of card details. With 2 cards the size is 3, and position 2 is that
                // row.
                if (helper.getPosition()+1==mBankCarData.size()){
                    layout.setVisibility(View.GONE);
                    tvNOBank.setVisibility(View.VISIBLE);
                }else {
                    layout.setVisibility(View.VISIBLE);
                    tvNOBank.setVisibility(View.GONE);
                    helper.setImageByResource(R.id.balance_withdraw_bank_img_item, CommonMethods.setBankCarImg(item.getBankName()));
                    helper.setText(R.id.balance_withdraw_bank_name_item,item.getBankName());
                    // Shows only the last four characters: a 16-character number gives
                    // substring(12, 16). The card string needs at least four characters.
                    int length= item.getBankCard().length();
                    helper.setText(R.id.balance_withdraw_bank_num_item,"尾号"+item.getBankCard().substring(length-4,length)+" 储蓄卡");
                }
            }
        };
        bankListView.setAdapter(mAdapter);
        bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Uses the same last-position test as convert, so the row that looks like the add
                // entry is the one that opens the add screen.
                if (position+1==mBankCarData.size()){
                    Intent intent =new Intent(ChooseBankCardActivity.this,WithDrawCashActivity.class);
                    startActivityForResult(intent,ADDBANKCARD);
                }else {
                    checkItemState.put(position,!checkItemState.get(position));
                    mAdapter.notifyDataSetChanged();
                    Intent intent = new Intent(ChooseBankCardActivity.this, BalanceWithdrawActivity.class);
                    // The cast requires BankBean to implement Serializable for putExtra to accept
                    // it.
                    intent.putExtra("BankInfo",(Serializable) mBankCarData.get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

    }

    private void searchBankCard(){
        // Reads the stored login from shared preferences, so a user must already be logged in
        // before this screen opens.
        UserInfoEntity userInfoEntity= SharePreferenceHelper.GetLoginUserInfo(this).getUserInfo();
        SearchBankCardEntity searchBankCardEntity=new SearchBankCardEntity();
        searchBankCardEntity.setMobile(userInfoEntity.getPhone());
        API.SearchBankCarListService service= CmpApplication.getInstence().createApi(API.SearchBankCarListService.class);
        Observable<QueryAllBankCardResult> observable=service.searchBankCard(searchBankCardEntity);
        // The request runs on a new thread and its callbacks run on the main thread, where
        // mBankCarData and the adapter can be changed safely.
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<QueryAllBankCardResult>(ChooseBankCardActivity.this) {
                    @Override
                    public void error() {
                        ToastHelper.showToast(ChooseBankCardActivity.this, "获取银行卡信息失败");
                    }

                    @Override
                    public void next(QueryAllBankCardResult reChargeResEntity) {
                        if (SuccessHelper.success(reChargeResEntity)){
                            mBankCarData.addAll(reChargeResEntity.getBank());
                            // The blank entry goes after the server cards so it always lands in
                            // the last position.
                            mBankCarData.add(new QueryAllBankCardResult.BankBean());
                            // Flags are reset for every position, including the blank row, before
                            // the redraw reads them.
                            for (int i = 0; i < mBankCarData.size(); i++) {
                                checkItemState.put(i,false);
                            }
                            mAdapter.notifyDataSetChanged();
                        }else DialogHelper.Alert(ChooseBankCardActivity.this, reChargeResEntity.getMsg());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the add screen closes without returning anything. resultCode is not
        // checked, so any result that carries data is treated as a new card.
        if ( data!=null && requestCode==ADDBANKCARD){
                QueryAllBankCardResult.BankBean bankBean=(QueryAllBankCardResult.BankBean)data.getSerializableExtra("addBankInfo");
                Intent intent = new Intent(ChooseBankCardActivity.this, BalanceWithdrawActivity.class);
                intent.putExtra("BankInfo",bankBean);
                setResult(RESULT_OK, intent);
                finish();
        }
    }
}
