/*
 * Shows the invitation message detail layout and runs xUtils view injection on it, with no further
 * behaviour of its own.
 */
package com.pelveria.ui.activity;

import android.os.Bundle;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;

/**
 * 邀请消息明细页面
 */
public class InviteMessageDetaileActivity extends BaseActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_message_detaile);
        ViewUtils.inject(this);
    }


}
