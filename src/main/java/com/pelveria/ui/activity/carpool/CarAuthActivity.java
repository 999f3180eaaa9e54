/*
 * Collects a vehicle's plate number, brand, model, colour and seat count, validates them and
 * passes them to CarOwnerAuthActivity as intent extras. onCreate fills the form from one of two
 * extras, chosen by applyState. A non-empty state shows a previously submitted car and sets the
 * button for its review outcome. An empty state prefills from the car picked in
 * CarOwnerChooseCarActivity. The plate field keeps the system keyboard away, opens the app's own
 * keyboard on touch, and upper-cases a trailing lowercase letter as it is typed.
 */
package com.pelveria.ui.activity.carpool;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import cmp.com.common.helper.StringUtil;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.utils.KeyBoardUtils;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.entity.PersonalCarInfoResult;
import com.pelveria.helper.CpUtils;
import com.pelveria.ui.activity.carpool.entities.SearchOwnerStateResult;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Method;

/**
 * 车辆认证
 */
public class CarAuthActivity extends BaseActivity
{
    @ViewInject(R.id.car_auth_car_number)
    EditText carAuthNumberEt;

    @ViewInject(R.id.car_auth_car_brand)
    EditText carAuthBrandEt;

    @ViewInject(R.id.car_auth_car_type)
    EditText carAuthTypeEt;

    @ViewInject(R.id.car_auth_car_color)
    EditText carAuthColorEt;

    @ViewInject(R.id.car_auth_car_num)
    EditText carAuthNumEt;

    @ViewInject(R.id.car_auth_nex_btn)
    Button carNextBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_auth);

        ViewUtils.inject(this);
        // Must come after ViewUtils.inject, because it uses carAuthNumberEt, which stays null
        // until injection.
        initKeyboard();

        SearchOwnerStateResult.ResultBean.CarBean carBean = (SearchOwnerStateResult.ResultBean.CarBean) getIntent().getSerializableExtra("carInfo");
        String applyState = getIntent().getStringExtra("applyState");
        // A prior application is shown only when both the submitted car and a non-empty state are
        // present; state "2" keeps every field editable so the user can resubmit.
        if (carBean != null && !StringUtil.isNullOrEmpty(applyState))
        {
            carAuthBrandEt.setText(carBean.getCarbrand());
            carAuthColorEt.setText(carBean.getCarcolor());
            carAuthNumberEt.setText(carBean.getCarnumber());
            carAuthTypeEt.setText(carBean.getCarcodel());
            carAuthNumEt.setText(carBean.getCarnum());

            carNextBtn.setBackgroundResource(R.drawable.btn_nosel);
            if (applyState.equals("2"))
            {
                carNextBtn.setText("审核驳回,重新提交");
            } else
            {
                // Any state other than "2" disables the button and removes the key listeners,
                // making the five fields read-only; "0" is labelled as under review and every
                // other value as approved.
                carNextBtn.setFocusable(false);
                carNextBtn.setClickable(false);
                carNextBtn.setText(applyState.equals("0") ? "资料审核中" : "审核通过");

                carAuthBrandEt.setKeyListener(null);
                carAuthColorEt.setKeyListener(null);
                carAuthNumberEt.setKeyListener(null);
                carAuthTypeEt.setKeyListener(null);
                carAuthNumEt.setKeyListener(null);
            }
        }


        // This branch runs only when no state was passed, so it never competes with the prefill
        // above. Only plate, brand and model come from the chosen car, so colour and seat count
        // are left for the user. A null plate skips the prefill entirely.
        if (StringUtil.isNullOrEmpty(applyState))
        {
            PersonalCarInfoResult.ResultBean.CarListBean carListBean = (PersonalCarInfoResult.ResultBean.CarListBean) getIntent().getSerializableExtra("SelfCarInfo");
            if (carListBean != null && carListBean.getCarNumber() != null)
            {
                carAuthNumberEt.setText(carListBean.getCarNumber());
                carAuthBrandEt.setText(carListBean.getCarBrand());
                carAuthTypeEt.setText(carListBean.getCarModel());
            }
        }
    }


    private void initKeyboard()
    {
        // The system soft keyboard is suppressed before the listeners are attached, so only the
        // custom keyboard serves the plate field.
        hind(carAuthNumberEt);

        carAuthNumberEt.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // The field's input type is saved before the custom keyboard is shown and is then
                // put back.
                int inputback = carAuthNumberEt.getInputType();
                initKeyUtil(carAuthNumberEt, true);
                carAuthNumberEt.setInputType(inputback);//最终恢复成原有输入类型

                // Returning false leaves the touch unconsumed, so the EditText still handles it
                // itself, for example taking focus and placing the cursor.
                return false;
            }
        });

        // 车牌号末尾输入小写字母时转为大写
        carAuthNumberEt.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                String carNum = carAuthNumberEt.getText().toString().trim();
                int carNumLength = carNum.length();

                // Values 97 to 122 are ASCII 'a' to 'z', so only a lowercase last character
                // triggers conversion, and a one-character text is skipped because its length must
                // exceed 1. Example: typing "b" after "京A" gives "京Ab", which becomes "京AB" with
                // the cursor at 3. The setText call re-enters this callback, but the last
                // character is then uppercase, so the recursion stops there.
                if (carNum.length() > 1 && carNum.charAt(carNumLength - 1) + 0 >= 97 && carNum.charAt(carNumLength - 1) + 0 <= 122)
                {
                    // The whole trimmed text is upper-cased, so earlier lowercase letters also
                    // change and any leading or trailing spaces are dropped.
                    carAuthNumberEt.setText(carNum.toUpperCase());
                    carAuthNumberEt.setSelection(carNumLength);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
    }


    private void initKeyUtil(EditText pwdEt, boolean isAbc)
    {
        // A new KeyBoardUtils bound to the given field is created on every call; the plate field's
        // touch handler passes isAbc as true.
        KeyBoardUtils keyboardUtil = new KeyBoardUtils(this, pwdEt, isAbc);
        keyboardUtil.showKeyBoard();
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler()
        {
            @Override
            public boolean queueIdle()
            {
                return false;
            }

        });
    }

    private void hind(EditText edit)
    {
        int sdkInt = Build.VERSION.SDK_INT;
        // At API 10 and below the field gets TYPE_NULL so no soft keyboard opens; above that, the
        // window's soft input is kept hidden and setShowSoftInputOnFocus(false) is called through
        // reflection.
        if (sdkInt <= 10)
        { // API 10 及以下
            edit.setInputType(InputType.TYPE_NULL);
        } else
        { // API 11 及以上

            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            Class<EditText> cls = EditText.class;
            try
            {

                Method setShowSoftInputOnFocus = cls.getMethod(
                        "setShowSoftInputOnFocus", boolean.class);

                setShowSoftInputOnFocus.setAccessible(false);
                setShowSoftInputOnFocus.invoke(edit, false);
            } catch (Exception e)
            {
                // If the method cannot be found or invoked, the error is only printed, and the
                // window-level hiding is all that remains.
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.car_auth_nex_btn)
    private void onCarOwnerAuthClick(View view)
    {
        String carAuthNumberStr = carAuthNumberEt.getText().toString();
        // Checks run in form order and stop at the first failure with a toast. Brand and colour
        // must pass CpUtils.engAndCn and model must pass CpUtils.engAndCnAndNum, while plate and
        // seat count are only checked for being non-empty.
        if (StringUtil.isNullOrEmpty(carAuthNumberStr))
        {
            ToastHelper.showToast(this, "请输入车牌号");
            return;
        }

        String carAuthBrandStr = carAuthBrandEt.getText().toString();
        if (StringUtil.isNullOrEmpty(carAuthBrandStr))
        {
            ToastHelper.showToast(this, "请输入车辆品牌");
            return;
        } else
        {
            if (!CpUtils.engAndCn(carAuthBrandStr))
            {
                ToastHelper.showToast(this, "请输入正确的车辆品牌");
                return;
            }
        }

        String carAuthTypeStr = carAuthTypeEt.getText().toString();
        if (StringUtil.isNullOrEmpty(carAuthTypeStr))
        {
            ToastHelper.showToast(this, "请输入车辆型号");
            return;
        } else
        {
            if (CpUtils.engAndCnAndNum(carAuthTypeStr) == false)
            {
                ToastHelper.showToast(this, "请输入正确的车辆型号");
                return;
            }
        }


        String carAuthColorStr = carAuthColorEt.getText().toString();
        if (StringUtil.isNullOrEmpty(carAuthColorStr))
        {
            ToastHelper.showToast(this, "请输入车辆颜色");
            return;
        } else
        {
            if (CpUtils.engAndCn(carAuthColorStr) == false)
            {
                ToastHelper.showToast(this, "请输入正确的车辆颜色");
                return;
            }
        }

        String carAuthNumStr = carAuthNumEt.getText().toString();
        if (StringUtil.isNullOrEmpty(carAuthNumStr))
        {
            ToastHelper.showToast(this, "请输入车辆座位数");
            return;
        }

        // The five values travel as string extras under carNum, carBrand, carType, carColor and
        // carSeatNum, which CarOwnerAuthActivity reads back when it builds its upload.
        Intent intent = new Intent(this, CarOwnerAuthActivity.class);
        intent.putExtra("carNum", carAuthNumberStr);
        intent.putExtra("carBrand", carAuthBrandStr);
        intent.putExtra("carType", carAuthTypeStr);
        intent.putExtra("carColor", carAuthColorStr);
        intent.putExtra("carSeatNum", carAuthNumStr);
        startActivity(intent);

    }
}
