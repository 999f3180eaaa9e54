/*
 * Shows the enterprise's recharge records as a checkable list, keeps a running total of the
 * selected amounts and passes the selection on to SubmitInvoiceActivity. setValues reads the
 * logged-in user, asks InvoiceService for the records and binds a CommonAdapter over list; the
 * Subsrcibe callback refills that list and resets the selection after each successful load,
 * including every reload from onRestart. The selection is kept in two shared structures,
 * mItemState by row position and checkList by entity. Item clicks keep the two in step, and the
 * total is recomputed from checkList.
 */
package com.pelveria.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cmp.com.common.adapter.CommonAdapter;
import cmp.com.common.entity.ViewHolder;
import cmp.com.common.helper.ToastHelper;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.entity.QueryInvoiceResEntity;
import com.pelveria.entity.UserInfoEntity;
import com.pelveria.enums.ChargeType;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.DefaultSubscriber;
import com.pelveria.service.InvoiceService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvoiceActivity extends BaseActivity
{
    @ViewInject(R.id.invoiceList)
    ListView invoiceList;
    /**
     * Logged-in user read from shared preferences in setValues; it supplies the enterprise id for
     * loading and the flags checked before invoicing.
     */
    UserInfoEntity userInfoEntity;
    private List<QueryInvoiceResEntity.ResultEntity> list = new ArrayList<>();
    private CommonAdapter<QueryInvoiceResEntity.ResultEntity> invoiceAdapter;
    /**
     * Checked state per list position; every index of list gets a false entry on each successful
     * load, so row rendering and clicks can look up any position.
     */
    private Map<Integer,Boolean> mItemState = new HashMap<Integer,Boolean>();
    //选中的入账记录
    List<QueryInvoiceResEntity.ResultEntity> checkList=new ArrayList<>();

    @ViewInject(R.id.invoice_amount)
    TextView invoice_amount;

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // Reloading on return also drops the current selection and resets the total, because a
        // successful load clears both.
        loadData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        ViewUtils.inject(this);
        setValues();
        setViews();
    }

    @Override
    public void setValues()
    {
        super.setValues();

        userInfoEntity = SharePreferenceHelper.GetLoginUserInfo(this).getUserInfo();
        loadData();
        // The adapter wraps the same list object that the load callback clears and refills in
        // place, so notifyDataSetChanged is enough to redraw it.
        invoiceAdapter = new CommonAdapter<QueryInvoiceResEntity.ResultEntity>(this, list, R.layout
                .item_invoice_layout)
        {
            @Override
            public void convert(ViewHolder helper, QueryInvoiceResEntity.ResultEntity queryInvoiceResEntity)
            {
                setLayoutView(helper, queryInvoiceResEntity);
            }
        };
        invoiceList.setAdapter(invoiceAdapter);
    }

    @Override
    public void setViews()
    {
        super.setViews();
    }

    @OnClick(R.id.invoiceBtn)
    void onInvoiceClick(View view)
    {
        // Invoicing goes ahead only when getAuthentication() equals "2"; otherwise showAuthDialog
        // picks its message from a second field.
        if (userInfoEntity.getAuthentication().equals("2"))
        {
            // An empty selection shows a toast instead of opening the submit screen.
            if(checkList.size()>0)
            {
                Intent intent = new Intent();
                // The selected entities travel as one Serializable extra under the key
                // "invoiceList".
                intent.putExtra("invoiceList", (Serializable)checkList);
                intent.setClass(this, SubmitInvoiceActivity.class);
                startActivity(intent);
            }
            else
            {
                ToastHelper.showToast(this,"尚未选择需要开发票的金额");
            }
        }
        else
        {
            showAuthDialog();
        }
    }

    private void showAuthDialog()
    {
        // When getAuthenticate() equals "1" the dialog only informs; for any other value its
        // button opens AuthEntActivity.
        if (userInfoEntity.getAuthenticate().equals("1"))
        {
            new AlertDialog.Builder(this).setMessage("实名认证，正在审核")
                    .setPositiveButton("知道了", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    }).create().show();
        }
        else
        {
            new AlertDialog.Builder(this).setMessage("您的企业尚未完成实名认证。请先完成企业实名认证后，再申领发票")
                    .setPositiveButton("知道了", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            Intent intent = new Intent();
                            intent.setClass(InvoiceActivity.this, AuthEntActivity.class);
                            startActivity(intent);
                        }
                    }).create().show();
        }
    }
    @OnItemClick(R.id.invoiceList)
    void onInvoiceItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.recharge_cb);
        // Toggles the row: the map entry flips and the entity is added to or removed from
        // checkList, where remove(Object) drops the first element equal to it. The checkbox is
        // redrawn through notifyDataSetChanged rather than set here.
        if (mItemState.get(position))
        {
            mItemState.put(position, false);
            checkList.remove(list.get(position));
        }
        else
        {
            mItemState.put(position, true);
            checkList.add(list.get(position));
        }
        invoiceAdapter.notifyDataSetChanged();
        caculateAmount(checkList);
    }
    /**
     * Sums getTradeAmt of each selected record after stripping thousands separators, adding
     * through BigDecimal.valueOf so the decimal places do not drift. For "1,000.10" and "20.20"
     * the total is 1020.3, and an empty list shows 0.0.
     */
    private void caculateAmount(List<QueryInvoiceResEntity.ResultEntity> tempList){
        Double totalAmount=0.0;
        for (QueryInvoiceResEntity.ResultEntity result:tempList) {
            totalAmount = BigDecimal.valueOf(totalAmount).add(BigDecimal.valueOf(Double.valueOf(result.getTradeAmt().replace(",","")))).doubleValue();
        }
        invoice_amount.setText(String.valueOf(totalAmount));
    }

    private void setLayoutView(ViewHolder viewHolder,
                               QueryInvoiceResEntity.ResultEntity queryInvoiceResEntity)
    {
        TextView rechargeTypeTV = viewHolder.getView(R.id.recharge_type_tv);
        TextView rechargeTimeTV = viewHolder.getView(R.id.recharge_time_tv);
        TextView rechargeAmountTV = viewHolder.getView(R.id.recharge_amount_Tv);
        CheckBox checkBox = viewHolder.getView(R.id.recharge_cb);

        rechargeTypeTV.setText(ChargeType.getValueByKey(queryInvoiceResEntity.getPayChannel()));
        rechargeTimeTV.setText(queryInvoiceResEntity.getTranTime());
        rechargeAmountTV.setText(queryInvoiceResEntity.getTradeAmt());
        // The checkbox takes its state from mItemState by row position rather than from the view,
        // because recycled row views keep their previous check mark.
        if (mItemState.get(viewHolder.getPosition()))
        {
            checkBox.setChecked(true);
        }
        else
        {
            checkBox.setChecked(false);
        }
    }

    private void loadData()
    {
        // Results arrive in Subsrcibe, which handles the error report and the list refresh.
        InvoiceService.loadInvoiceData(userInfoEntity.getEntId(), new Subsrcibe(this));
    }

    class Subsrcibe extends DefaultSubscriber<QueryInvoiceResEntity>
    {
        public Subsrcibe(Context context)
        {
            super(context);
        }

        @Override
        public void error()
        {
            // On failure only a network-error toast appears; the current list, selection and total
            // stay as they were.
            ToastHelper.showToast(InvoiceActivity.this, "网路错误");
        }

        @Override
        public void next(QueryInvoiceResEntity queryAccountResEntity)
        {
            // On success the selection is cleared first, the list is replaced, the map is rebuilt
            // with false for each new index, and the total display is reset to "0.0", which
            // matches what caculateAmount shows for an empty list. Otherwise the server's message
            // is shown and the data is left untouched.
            if (SuccessHelper.success(queryAccountResEntity))
            {
                checkList.clear();
                list.clear();
                list.addAll(queryAccountResEntity.getResult());
                mItemState.clear();
                for (int i = 0; i < list.size(); i++)
                {
                    mItemState.put(i, false);
                }
                invoice_amount.setText("0.0");
                invoiceAdapter.notifyDataSetChanged();
            }
            else
            {
                ToastHelper.showToast(InvoiceActivity.this, queryAccountResEntity.getMsg());
            }
        }
    }
}
