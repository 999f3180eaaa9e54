/*
 * Lists the user's cars from the SelfCarInfo extra and, when one is tapped, opens CarAuthActivity
 * with that car and passes on the applyState received here unchanged. CarAuthActivity prefills
 * plate, brand and model from the chosen car only when applyState is empty.
 */
package com.pelveria.ui.activity.carpool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cmp.com.common.adapter.CommonAdapter;
import cmp.com.common.entity.ViewHolder;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.entity.PersonalCarInfoResult;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.List;

public class CarOwnerChooseCarActivity extends BaseActivity
{
    @ViewInject(R.id.car_owner_choose_list)
    ListView carOwnerListView;

    CommonAdapter<PersonalCarInfoResult.ResultBean.CarListBean> mAdapter;
    private List<PersonalCarInfoResult.ResultBean.CarListBean> mData;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_owner_choose_car);
        ViewUtils.inject(this);

        // The extra is read back as a whole list of cars, and each row shows plate, brand and
        // model.
        mData = (List<PersonalCarInfoResult.ResultBean.CarListBean>) getIntent().getSerializableExtra("SelfCarInfo");
        mAdapter = new CommonAdapter<PersonalCarInfoResult.ResultBean.CarListBean>(this, mData, R.layout.car_owner_choose_car_item)
        {
            @Override
            public void convert(ViewHolder helper, PersonalCarInfoResult.ResultBean.CarListBean item)
            {
                helper.setText(R.id.car_owner_car_item_number, item.getCarNumber());
                helper.setText(R.id.car_owner_car_item_brand, item.getCarBrand());
                helper.setText(R.id.car_owner_car_item_type, item.getCarModel());
            }
        };

        carOwnerListView.setAdapter(mAdapter);

        carOwnerListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                Intent intent = new Intent(CarOwnerChooseCarActivity.this, CarAuthActivity.class);
                // The tapped position i indexes mData, the same list the adapter was built from,
                // and the chosen car goes out under the same SelfCarInfo key, now as a single
                // item.
                intent.putExtra("SelfCarInfo", (Serializable) mData.get(i));
                intent.putExtra("applyState", getIntent().getStringExtra("applyState"));
                startActivity(intent);
            }
        });
    }
}
