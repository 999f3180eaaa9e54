/*
 * Lists the names in the cp_constellations string array and returns the tapped one to the caller
 * as the "constellation" extra with RESULT_OK, then closes.
 */
package com.pelveria.ui.activity.carpool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

/**
 * 选择星座:点选的星座以 "constellation" 返回。
 */
public class CpConstellationActivity extends BaseActivity {

    @ViewInject(R.id.cp_constellation_lv)
    ListView constellationLv;

    private String[] constellations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_constellation);
        ViewUtils.inject(this);
        setValues();
        setViews();
    }

    @Override
    public void setValues() {
        super.setValues();
        // Loaded before setViews, so the adapter and the click handler read the same array.
        constellations = getResources().getStringArray(R.array.cp_constellations);
    }

    @Override
    public void setViews() {
        super.setViews();
        constellationLv.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, constellations));
    }

    @OnItemClick(R.id.cp_constellation_lv)
    private void onConstellationClick(AdapterView<?> parent, View view, int position, long id) {
        // This Intent only carries the result back to the caller through setResult; it does not
        // start CpEditInformationActivity.
        Intent intent = new Intent(this, CpEditInformationActivity.class);
        // position indexes the same array that backs the adapter, so the returned text is exactly
        // the row the user tapped.
        intent.putExtra("constellation", constellations[position]);
        setResult(RESULT_OK, intent);
        finish();
    }
}
