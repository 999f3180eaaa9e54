/*
 * Shows the static layout that ApplyCreditActivity opens after a submission that SuccessHelper
 * accepts.
 */
package com.pelveria.ui.activity.car_financial.activities;

import android.os.Bundle;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;

public class ApplySuccessHineActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_success_hine);
    }
}
