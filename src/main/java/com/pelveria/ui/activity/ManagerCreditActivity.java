/*
 * Shows the credit-management screen: it inflates its layout, injects the title view and sets its
 * text, and builds a right-hand text view with a label, colour and size.
 */
package com.pelveria.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import cmp.com.common.views.TitleView;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ManagerCreditActivity extends BaseActivity {
    @ViewInject(R.id.manager_credit_title)
    TitleView creditTitle;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_credit);



        // Injection must follow setContentView, because the annotated title view is looked up in
        // the inflated layout.
        ViewUtils.inject(this);
        creditTitle.titleTV.setText("信用管理");
        TextView tvRight = new TextView(this);
        tvRight.setText("申请充值");
        tvRight.setTextColor(getResources().getColor(R.color.textColor4));
        tvRight.setTextSize(14f);



    }
}
