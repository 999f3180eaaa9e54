/*
 * Shows the user's car order and its repayment schedule from two intent extras, "buyCarInfo" and
 * "accountInfo", which MineCreditActivity passes along. setValues fills the header only when an
 * order with a non-empty brand is present. It copies the repayment list into mData, binds it
 * through a CommonAdapter that maps each status code to a label and colours, and opens
 * AccountDetaileActivity for the tapped row. Without such an order only the no-data view is shown.
 */
package com.pelveria.ui.activity.car_financial.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cmp.com.common.adapter.CommonAdapter;
import cmp.com.common.entity.ViewHolder;
import cmp.com.common.helper.StringUtil;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.ui.activity.car_financial.entity.SearchCommitStateResult;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MineAccountActivity extends BaseActivity {
    @ViewInject(R.id.mine_account_my_car_name)
    TextView myCarName;
    @ViewInject(R.id.mine_account_my_car_type)
    TextView myCarType;
    @ViewInject(R.id.mine_account_my_car_time)
    TextView myCarTime;
    @ViewInject(R.id.mine_account_listview)
    ListView mListView;
    @ViewInject(R.id.mine_account_no_data)
    TextView myAccountNoData;

    private SearchCommitStateResult.CarOrderBean carOrderBean;
    private List<SearchCommitStateResult.CarRepayDetailBean> mData;
    CommonAdapter<SearchCommitStateResult.CarRepayDetailBean> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_account);
        ViewUtils.inject(this);
        setValues();
    }

    @Override
    public void setValues() {
        super.setValues();
        carOrderBean = (SearchCommitStateResult.CarOrderBean) getIntent().getSerializableExtra("buyCarInfo");
        // The schedule is bound only together with a valid order; a missing order or an empty
        // brand shows the no-data view and leaves the list without an adapter.
        if (!(carOrderBean == null) && !StringUtil.isNullOrEmpty(carOrderBean.getCarBrand())) {
            myCarName.setText(carOrderBean.getCarBrand() + "  " + carOrderBean.getCarModel());
            // Type "1" gets one label; any other value, including an unexpected code, gets the
            // other label.
            myCarType.setText(carOrderBean.getCarType().equals("1") ? "新车" : "二手车");
            myCarTime.setText(carOrderBean.getOrderDateString());
            mData = new ArrayList<>();
            // Copies the passed list into mData, which the adapter and the click handler both
            // index, so a tapped position maps to the same bean.
            mData.addAll((List<SearchCommitStateResult.CarRepayDetailBean>)getIntent().getSerializableExtra("accountInfo"));
            mAdapter = new CommonAdapter<SearchCommitStateResult.CarRepayDetailBean>(MineAccountActivity.this,mData, R.layout.mine_account_item) {
                @Override
                public void convert(ViewHolder helper, SearchCommitStateResult.CarRepayDetailBean item) {
                    helper.setText(R.id.mine_account_item_num,"第"+item.getRepayCycle()+"期");
                    helper.setText(R.id.mine_account_item_money,item.getRepayAmount()+"元");
                    // Keeps only the text before the first space, for example "A B" becomes "A";
                    // the date string needs to contain a space for this to work.
                    helper.setText(R.id.mine_account_item_date,item.getRepayDateString().substring(0,item.getRepayDateString().indexOf(" ")));
                    TextView accountNum = helper.getView(R.id.mine_account_item_num);
                    TextView accountMoney = helper.getView(R.id.mine_account_item_money);
                    TextView accountState = helper.getView(R.id.mine_account_item_state);
                    // Status "4" and "5" get their own labels and colours, "2" and "3" get their
                    // own labels with the default colours, and any other code is shown as unpaid.
                    // Each branch sets all three colours, so a row view that the adapter reuses
                    // does not keep the colours of an earlier row.
                    if (item.getRepayStatus().equals("4")) {
                        accountState.setText("已还款");
                        accountState.setTextColor(getResources().getColor(R.color.textColor2));
                        accountNum.setTextColor(getResources().getColor(R.color.textColor1));
                        accountMoney.setTextColor(getResources().getColor(R.color.textColor1));
                    } else if (item.getRepayStatus().equals("5")) {
                        accountState.setText("逾期中");
                        accountNum.setTextColor(getResources().getColor(R.color.textColor10));
                        accountMoney.setTextColor(getResources().getColor(R.color.textColor10));
                        accountState.setTextColor(getResources().getColor(R.color.textColor10));
                    } else {
                        if (item.getRepayStatus().equals("2")) {
                            accountState.setText("扣款中");
                        } else if (item.getRepayStatus().equals("3")) {
                            accountState.setText("扣款失败");
                        } else {
                            accountState.setText("未还款");
                        }
                        accountState.setTextColor(getResources().getColor(R.color.textColor1));
                        accountNum.setTextColor(getResources().getColor(R.color.textColor1));
                        accountMoney.setTextColor(getResources().getColor(R.color.textColor1));
                    }
                }
            };
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(MineAccountActivity.this, AccountDetaileActivity.class);
                    // Sends the bean at the tapped position as Serializable under the
                    // "accountDetaile" key.
                    intent.putExtra("accountDetaile",(Serializable)mData.get(position));
                    startActivity(intent);
                }
            });
        }else {
            // Only reached when there is no usable order; the list itself stays empty.
            myAccountNoData.setVisibility(View.VISIBLE);
        }
    }

}
