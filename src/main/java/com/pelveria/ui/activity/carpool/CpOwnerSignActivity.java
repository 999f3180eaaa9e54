/*
 * Lets the car owner edit a short self-description. Text passed in the "sign" extra pre-fills the
 * field, and a live counter shows the typed length against 50. A text view added to the title bar
 * returns the text to the calling activity as the "sign" result extra with RESULT_OK. Blank input
 * only shows a toast and leaves the screen open.
 */
package com.pelveria.ui.activity.carpool;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cmp.com.common.helper.StringUtil;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.views.TitleView;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class CpOwnerSignActivity extends BaseActivity {

    @ViewInject(R.id.cp_owner_sign_title)
    TitleView ownerSignTitle;
    @ViewInject(R.id.cp_owner_sign_et)
    EditText ownerSignEv;
    @ViewInject(R.id.cp_owner_sign_tv_num)
    TextView ownerSignNum;

    /**
     * Attached to the title bar in onCreate. The text is passed back through setResult before
     * finish, so the caller's onActivityResult receives it with the "sign" key.
     */
    private View.OnClickListener rightClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String str = ownerSignEv.getText().toString();
            if (StringUtil.isNullOrEmpty(str)) {
                ToastHelper.showToast(CpOwnerSignActivity.this, "请简单的描述一下自己");
            } else {
                Intent intent = new Intent(CpOwnerSignActivity.this, CpEditInformationActivity.class);
                intent.putExtra("sign", str);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_owner_sign);
        ViewUtils.inject(this);

        String sign = getIntent().getStringExtra("sign");
        ownerSignEv.setText(sign);
        // The counter is seeded only for a non-empty sign; for example "hello" shows 5/50. With no
        // sign, the layout's own counter text stays until the first edit.
        if (!StringUtil.isNullOrEmpty(sign)) {
            ownerSignNum.setText(sign.length() + "/50");
        }

        TextView tvRight = new TextView(this);
        tvRight.setText("完成");
        tvRight.setOnClickListener(rightClick);
        ownerSignTitle.rightView.addView(tvRight);

        ownerSignEv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                ownerSignNum.setText(ownerSignEv.getText().toString().length() + "/50");
            }
        });
    }

}
