/*
 * Collects mailing and classification details for an invoice covering bills chosen on an earlier
 * screen, then submits one request through InvoiceService. onCreate injects the views and runs
 * setValues before setViews. setValues reads the logged-in user and the serialized "invoiceList"
 * extra and sums the bill amounts. setViews then fills the title and total from those values and
 * wires the pickers and listeners. Four text fields gate the submit button through one shared
 * TextWatcher, and taps on that button are throttled through RxBinding. SubmitInvoiceSubscriber
 * turns the server reply into a confirmation dialog or a toast.
 */
package com.pelveria.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cmp.com.common.entity.BaseResult;
import cmp.com.common.helper.CommonMethods;
import cmp.com.common.helper.ToastHelper;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.entity.QueryInvoiceResEntity;
import com.pelveria.entity.SubmitInvoiceReqEntity;
import com.pelveria.entity.UserInfoEntity;
import com.pelveria.helper.NaviLoginHelper;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.DefaultSubscriber;
import com.pelveria.service.InvoiceService;
import com.jakewharton.rxbinding.view.RxView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observer;

/**
 * 发票提交信息Activity
 */

public class SubmitInvoiceActivity extends BaseActivity {
    @ViewInject(R.id.invoice_name_TV)
    TextView invoice_name_TV;
    @ViewInject(R.id.invoice_amount_TV)
    TextView invoice_amount_TV;
    @ViewInject(R.id.service_fee_TV)
    TextView service_fee_TV;
    @ViewInject(R.id.invoice_type_TV)
    TextView invoice_type_TV;
    @ViewInject(R.id.invoice_contact_name_TV)
    EditText invoice_contact_name_TV;
    @ViewInject(R.id.invoice_contact_phone_TV)
    EditText invoice_contact_phone_TV;
    @ViewInject(R.id.invoice_postcodes_TV)
    EditText invoice_postcodes_TV;
    @ViewInject(R.id.invoice_address_TV)
    EditText invoice_address_TV;
    @ViewInject(R.id.submit_invoice_btn)
    Button submit_invoice_btn;

    /**
     * Running total of the selected bills, filled by caculateAmount and shown in
     * invoice_amount_TV; the submitted value is that displayed text, not this field.
     */
    private double invoiceAmount;

    private OptionsPopupWindow invoiceServiceFeeOptions;
    private OptionsPopupWindow invoiceTypeOptions;
    /**
     * Labels backing the two pickers; setServiceOptionsLayout appends to them, so calling it a
     * second time would add duplicate rows.
     */
    private ArrayList<String> serviceFeeList = new ArrayList<>();
    private ArrayList<String> invoiceTypeList = new ArrayList<>();
    //选择的账单信息
    List<QueryInvoiceResEntity.ResultEntity> list;
    //当前用户信息
    UserInfoEntity userInfoEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_invoice);
        ViewUtils.inject(this);
        setValues();
        setViews();

    }

    @Override
    public void setValues() {
        super.setValues();
        Intent intent = getIntent();
        userInfoEntity = SharePreferenceHelper.GetLoginUserInfo(this).getUserInfo();
        list = (List<QueryInvoiceResEntity.ResultEntity>) intent.getSerializableExtra("invoiceList");
        caculateAmount(list);
    }

    @Override
    public void setViews() {
        super.setViews();
        invoice_name_TV.setText(userInfoEntity.getEntName());
        invoice_amount_TV.setText(String.valueOf(invoiceAmount));
        // setListener must come before setBtnStatus. Subscribing to RxView.clicks installs a click
        // listener, which marks the button clickable, and setBtnStatus then sets the real state
        // from the empty fields.
        setServiceOptionsLayout();
        setListener();
        setBtnStatus();
    }

    private void setListener() {
        invoice_contact_name_TV.addTextChangedListener(watcher);
        invoice_contact_phone_TV.addTextChangedListener(watcher);
        invoice_postcodes_TV.addTextChangedListener(watcher);
        invoice_address_TV.addTextChangedListener(watcher);
        // 防止重复点击提交按钮
        RxView.clicks(submit_invoice_btn).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {
                LogUtils.d("completed");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e("error");
            }

            @Override
            public void onNext(Object o) {
                LogUtils.d("button clicked");
                submitInvoiceApply();

            }
        });

    }

    private void setServiceOptionsLayout() {
        serviceFeeList.add("服务费");
        serviceFeeList.add("服务费(代为租车服务)");

        invoiceServiceFeeOptions = new OptionsPopupWindow(this);
        invoiceServiceFeeOptions.setPicker(serviceFeeList);
        // The label already in the layout picks the preselected row: exactly "服务费" selects row 0,
        // and any other text selects row 1.
        String strServiceFee = service_fee_TV.getText().toString();
        if (strServiceFee.equals("服务费"))
            invoiceServiceFeeOptions.setSelectOptions(0);
        else
            invoiceServiceFeeOptions.setSelectOptions(1);
        invoiceServiceFeeOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The chosen label is written back into the TextView, and submitInvoiceApply later
                // maps that text to the invoice class code.
                service_fee_TV.setText(serviceFeeList.get(options1));
            }
        });

        invoiceTypeList.add("普通");
        invoiceTypeOptions = new OptionsPopupWindow(this);
        invoiceTypeOptions.setPicker(invoiceTypeList);
        String strInvoiceType = invoice_type_TV.getText().toString();
        if (strInvoiceType.equals("普通"))
            invoiceTypeOptions.setSelectOptions(0);
        else
            invoiceTypeOptions.setSelectOptions(1);
        invoiceTypeOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                invoice_type_TV.setText(invoiceTypeList.get(options1));
            }
        });

    }

    /**
     * 计算发票总金额
     *
     * @param tempList
     */
    private void caculateAmount(List<QueryInvoiceResEntity.ResultEntity> tempList) {
        // Commas are stripped before parsing, so "1,200.50" becomes 1200.5. Adding through
        // BigDecimal.valueOf, which starts from the double's shortest decimal string, keeps 0.1 +
        // 0.2 at 0.3 instead of 0.30000000000000004. The sum accumulates onto the field, so it is
        // correct only for a single call starting from zero.
        for (QueryInvoiceResEntity.ResultEntity result : tempList) {
            invoiceAmount = BigDecimal.valueOf(invoiceAmount).add(BigDecimal.valueOf(Double.valueOf(result.getTradeAmt().replace(",", "")))).doubleValue();
        }
    }

    /**
     * 设置确认按钮状态
     */
    private void setBtnStatus() {
        // All four contact fields must be non-empty. Any blank one makes the button unclickable
        // with the unselected background, which also keeps taps from reaching the throttled click
        // stream.
        if (TextUtils.isEmpty(invoice_contact_name_TV.getText().toString())
                || TextUtils.isEmpty(invoice_contact_phone_TV.getText().toString())
                || TextUtils.isEmpty(invoice_postcodes_TV.getText().toString())
                || TextUtils.isEmpty(invoice_address_TV.getText().toString())

                ) {
            submit_invoice_btn.setClickable(false);
            submit_invoice_btn.setBackgroundResource(R.drawable.btn_nosel);
        } else {
            submit_invoice_btn.setClickable(true);
            submit_invoice_btn.setBackgroundResource(R.drawable.btn_sel);
        }
    }

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit in any of the four watched fields, so the button state follows
            // the text as it is typed.
            setBtnStatus();
        }
    };

    @OnClick(R.id.invoice_service_fee_LL)
    private void onInvoiceServiceFeeClick(View view) {
        invoiceServiceFeeOptions.showAtLocation((View) findViewById(R.id.submit_invoice_LL), Gravity.BOTTOM, 0, 0);
    }

    @OnClick(R.id.invoice_type_LL)
    private void onInvoiceTypeClick(View view) {
        invoiceTypeOptions.showAtLocation((View) findViewById(R.id.submit_invoice_LL), Gravity.BOTTOM, 0, 0);
    }

    @OnClick(R.id.submit_invoice_btn)
    private void onSubmitInvoiceClick(View view) {
    }

    @OnClick(R.id.cancel_submit_invoice_btn)
    private void onCancelInvoiceClick(View view) {
        finish();
    }


    private void submitInvoiceApply() {
        // The checks stop at the first failure. A phone rejected by CommonMethods.isMobileNO shows
        // an inline error. Otherwise a postcode longer than six characters is rejected, while
        // shorter or empty ones pass this step.
        if (!CommonMethods.isMobileNO(invoice_contact_phone_TV.getText().toString())) {
            invoice_contact_phone_TV.setError("请输入正确手机号码");
        } else if (invoice_postcodes_TV.getText().toString().length() > 6) {
            invoice_postcodes_TV.setError("请输入正确邮政编码");
        } else {

            String ids = "";
            SubmitInvoiceReqEntity submitInvoiceReqEntity = new SubmitInvoiceReqEntity();
            submitInvoiceReqEntity.setEntId(userInfoEntity.getEntId());


            submitInvoiceReqEntity.setInvoiceTitle(invoice_name_TV.getText().toString());
            // Labels become codes: "服务费" gives class "0" and any other label gives "1"; "普通" gives
            // type "0" and anything else gives "1".
            submitInvoiceReqEntity.setInvoiceClass(service_fee_TV.getText().toString().equals("服务费") ? "0" : "1");
            submitInvoiceReqEntity.setInvoiceType(invoice_type_TV.getText().toString().equals("普通") ? "0" : "1");

            // Sent as the displayed String.valueOf text, so a total of 1200.5 goes out as
            // "1200.5".
            submitInvoiceReqEntity.setInvoiceValue(invoice_amount_TV.getText().toString());

            submitInvoiceReqEntity.setRecipientName(invoice_contact_name_TV.getText().toString());
            submitInvoiceReqEntity.setRecipientPhone(invoice_contact_phone_TV.getText().toString());
            submitInvoiceReqEntity.setRecipientZip(invoice_postcodes_TV.getText().toString());
            submitInvoiceReqEntity.setRecipientAddress(invoice_address_TV.getText().toString());
            //此为待开票账单id集合,以逗号分割
            for (QueryInvoiceResEntity.ResultEntity result : list) {
                // Builds a comma-joined id list and then cuts at the last comma: ids 7 and 9 give
                // "7,9," and then "7,9".
                ids += result.getId() + ",";
            }
            submitInvoiceReqEntity.setTradeIds(ids.substring(0, ids.lastIndexOf(",")));
            // Sent asynchronously; the reply goes to SubmitInvoiceSubscriber, which holds this
            // activity as its context.
            InvoiceService.submitInvoiceData(submitInvoiceReqEntity, new SubmitInvoiceSubscriber(this));


        }
    }

    class SubmitInvoiceSubscriber extends DefaultSubscriber<BaseResult> {

        public SubmitInvoiceSubscriber(Context context) {
            super(context);
        }

        @Override
        public void error() {
            ToastHelper.showToast(SubmitInvoiceActivity.this, "网路错误");
        }

        @Override
        public void next(BaseResult baseResutl) {
            // On success a non-cancelable dialog appears, and its only button navigates to the
            // index screen through NaviLoginHelper. On failure the server's message is toasted and
            // the form stays filled for another try.
            if (SuccessHelper.success(baseResutl)) {
                new AlertDialog.Builder(SubmitInvoiceActivity.this)
                        .setTitle("申领成功")
                        .setMessage("我们将尽快为您邮寄发票，请耐心等待！")
                        .setCancelable(false)
                        .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                NaviLoginHelper.naviToIndex(SubmitInvoiceActivity.this);
                            }
                        })
                        .create().show();
            } else {
                ToastHelper.showToast(SubmitInvoiceActivity.this, baseResutl.getMsg());
            }
        }
    }
}
