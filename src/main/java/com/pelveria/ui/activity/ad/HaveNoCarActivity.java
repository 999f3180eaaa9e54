/*
 * Shows the static layout activity_have_no_car, and nothing else, when the activity is created.
 */
package com.pelveria.ui.activity.ad;

import android.app.Activity;
import android.os.Bundle;

import com.pelveria.R;

/**
 * 无车页面
 */

public class HaveNoCarActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_have_no_car);
    }
}
