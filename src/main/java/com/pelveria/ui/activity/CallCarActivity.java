/*
 * Hosts the car-calling screen, putting either a map fragment or a no-car notice fragment into one
 * container, picked from the "carType" intent extra and a saved preference. setValues registers
 * the activity on the event bus and onDestroy unregisters it. String events from the bus swap in
 * the map fragment. City picks that come back through onActivityResult are handed to whichever
 * CityCallBack was last set.
 */
package com.pelveria.ui.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import cmp.com.common.helper.ToastHelper;
import cmp.com.common.utils.BusProvider;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.entity.LCityResEntity;
import com.pelveria.enums.InnerCarModelEnum;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.ui.fragment.HaveNoCarFragment;
import com.pelveria.ui.fragment.MainMapFragment;
import com.pelveria.ui.fragment.MainSlidingFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*叫车*/
public class CallCarActivity extends BaseActivity {

    @ViewInject(R.id.callCarTitle)
    private TextView callCarTitle;//头部文字
    private TranslateAnimation translateAnimation;
    private int offSet = 0;
    private int curPage = 0;
    public String strCallMode = "0";  //   0 外部 1 内部
    private final String YM_CAR_MODE = "0";
    private final String COM_CAR_MODE = "1";
    public String strInnerCallMode = "3"; // 1 公租  2个租 3公务

    private final String COM_INNER_CAR = "1";
    private final String PER_INNER_CAR = "2";
    private final String YM_INNER_CAR = "3";
    /**
     * Both fragments are built once and reused, so each changeFragment call puts back the same
     * instance rather than a fresh one.
     */
    private HaveNoCarFragment haveNoCarFragment = new HaveNoCarFragment();
    private MainMapFragment mainMapFragment = new MainMapFragment();
    public String callCarType;
    private String strLocalCity;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in setValues, which runs before the user-info lookup, so the
        // activity is registered even when setValues returns early.
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_car);
        ViewUtils.inject(this);

        setValues();
        setViews();
    }

    @Override
    public void setValues() {
        super.setValues();

        BusProvider.getInstance().register(this);

        try {
            // Any exception in this chain, such as missing stored login data, shows the re-login
            // toast and returns, leaving the title unset and no fragment placed.
            strLocalCity = SharePreferenceHelper.GetLoginUserInfo(this).getUserInfo().getCityCode();
        } catch (Exception e) {
            ToastHelper.showToast(this, "请先退出,重新登录");
            return;
        }
        // The equals calls below dereference this extra, so the starting intent must supply
        // "carType".
        callCarType = getIntent().getStringExtra("carType");
        callCarTitle.setText(callCarType);

        if (callCarType.equals(InnerCarModelEnum.FOREIGN.getName())) {
            strCallMode = "0";
            changeFragment(mainMapFragment);
        } else {
            strCallMode = "1";
            // Non-foreign types go straight to the map once the user has acknowledged the add-car
            // notice, or always for PUBTOPRI; otherwise the notice fragment is shown first.
            if (SharePreferenceHelper.getKnowAboutAddCar(this) || callCarType.equals(InnerCarModelEnum.PUBTOPRI.getName())) {
                changeFragment(mainMapFragment);
            } else {
                changeFragment(haveNoCarFragment);
            }
        }

        // Replaces the default "3" with the enum's index for the chosen type.
        strInnerCallMode = InnerCarModelEnum.getIndex(callCarType);
    }


    @Override
    public void setViews() {
        super.setViews();
    }

    /**
     * replace removes whatever fragment is in callCarLL, and commit schedules the change rather
     * than applying it at once.
     */
    private void changeFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.callCarLL, fragment);
        fragmentTransaction.commit();
    }

    public interface CityCallBack {
        void cityName(LCityResEntity.ResultEntity entity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toAddCarActivityClick(String s) {
        if (s.equals("addCar")) {
            SharePreferenceHelper.saveKnowAboutAddCar(this, true);
            changeFragment(mainMapFragment);
            Intent intent = new Intent(this, AddPersonalCarActivity.class);
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void iKnowClick(String s) {
        if (s.equals("iKnow")) {
            SharePreferenceHelper.saveKnowAboutAddCar(this, true);
            changeFragment(mainMapFragment);
        }
    }

    /**
     * When MainSlidingFragment.INSIDE_CAR is "1", external mode is forced only if cityName does
     * not contain the user's city code. In any other case external mode is set without a toast.
     */
    private void checkIsLocal(String cityName) {
        if (MainSlidingFragment.INSIDE_CAR.equals(COM_CAR_MODE)) {
            if (!cityName.contains(strLocalCity)) {
                strCallMode = YM_CAR_MODE;
                strInnerCallMode = YM_INNER_CAR;
                ToastHelper.showToast(this, "已切换为外部专车");
            }
        } else {
            strCallMode = "0";
            strInnerCallMode = YM_INNER_CAR;
        }
    }

    @OnClick(R.id.workCallCarBack)
    private void onBackClick(View view) {
        finish();
    }

    private CityCallBack cityCallBack;

    public void setCityCallBack(CityCallBack cityCallBack) {
        this.cityCallBack = cityCallBack;
    }

    public static final int CITYNAME_CODE = 12;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MainMapFragment.CODE = requestCode;
        if (resultCode != 0)
            switch (requestCode) {
                case CITYNAME_CODE:
                    LCityResEntity.ResultEntity entity = (LCityResEntity.ResultEntity) data.getSerializableExtra("cityEntity");
                    if (cityCallBack != null) {
                        cityCallBack.cityName(entity);
                    }
                    break;
            }
    }
}
