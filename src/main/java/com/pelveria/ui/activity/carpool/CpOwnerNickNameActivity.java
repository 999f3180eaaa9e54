/*
 * Edits a nickname. The field is prefilled from the "editName" extra, and a text view added to the
 * title bar's right side sends the entered text back to the calling activity.
 */
package com.pelveria.ui.activity.carpool;

import android.content.Intent;
import android.os.Bundle;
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

public class CpOwnerNickNameActivity extends BaseActivity {

    @ViewInject(R.id.owner_nick_title)TitleView ownerNickTitle;
    @ViewInject(R.id.owner_nick_et)EditText ownerNickEt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_owner_nick_name);
        ViewUtils.inject(this);
        String nick = getIntent().getStringExtra("editName");
        ownerNickEt.setText(nick);
        TextView tvRight=new TextView(this);
        tvRight.setText("完成");
        tvRight.setOnClickListener(rightClick);
        ownerNickTitle.rightView.addView(tvRight);
    }

    /**
     * An empty entry only shows a toast and keeps the screen open. Any other text goes back as the
     * "name" extra with RESULT_OK, and the activity finishes.
     */
    private View.OnClickListener rightClick=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String nick = ownerNickEt.getText().toString();
            if (StringUtil.isNullOrEmpty(nick)){
                ToastHelper.showToast(CpOwnerNickNameActivity.this,"请填写昵称");
            }else {
                // The caller receives this intent in onActivityResult. The class set on it does
                // not decide where it is delivered.
                Intent intent = new Intent(CpOwnerNickNameActivity.this, CpEditInformationActivity.class);
                intent.putExtra("name", nick);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };
}
