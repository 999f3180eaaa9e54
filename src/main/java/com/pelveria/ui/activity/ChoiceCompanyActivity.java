/*
 * Shows a titled list of company names. After injecting its views, it adds a right-hand text view
 * to the title bar. It then binds three fixed name strings through a CommonAdapter that writes
 * each string into the row's name view.
 */
package com.pelveria.ui.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cmp.com.common.adapter.CommonAdapter;
import cmp.com.common.entity.ViewHolder;
import cmp.com.common.views.FontIconView;
import cmp.com.common.views.TitleView;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ChoiceCompanyActivity extends BaseActivity {
    @ViewInject(R.id.choice_company_title)
    TitleView choiceCompanyTitle;
    @ViewInject(R.id.choice_company_listview)
    ListView companyListView;
    List<String> mData;
    CommonAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_company);
        // Must follow setContentView so the annotated fields are looked up in the inflated layout;
        // until it runs, choiceCompanyTitle and companyListView are null.
        ViewUtils.inject(this);
        choiceCompanyTitle.titleTV.setText("选择企业");
        TextView tvRight=new TextView(this);
        tvRight.setText("确认");
        tvRight.setTextColor(getResources().getColor(R.color.textColor4));
        tvRight.setTextSize(14);
        choiceCompanyTitle.rightView.addView(tvRight);

        // The list is built before the adapter is created, so the adapter shows all three entries
        // on its first layout pass without needing notifyDataSetChanged.
        mData = new ArrayList<>();
        mData.add("北京**************有限公司");
        mData.add("北京**************有限公司");
        mData.add("北京**************有限公司");

        // convert runs once for each row the ListView draws, with the string at that row's
        // position.
        mAdapter = new CommonAdapter<String>(this, mData, R.layout.choice_company_item) {
            @Override
            public void convert(ViewHolder helper, String item) {
                FontIconView view = (FontIconView) helper.getView(R.id.choice_company_item_font);

                helper.setText(R.id.company_item_name, item);
            }
        };
        companyListView.setAdapter(mAdapter);

    }
}
