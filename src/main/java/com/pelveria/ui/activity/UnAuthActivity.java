/*
 * Shows a static layout screen; the credit application screen opens it after a successful
 * submission.
 */
package com.pelveria.ui.activity;

import android.os.Bundle;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;

public class UnAuthActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_auth);
    }
}
