/*
 * Popup for entering a road fee and a parking fee, either typed into two text fields or stepped by
 * 1 with plus and minus buttons. Typed text passes two filters, a six-character cap and a
 * two-decimal cap. Every change runs the watcher, which parses both fields again into mRoadFee and
 * mParkingFee. The buttons change those doubles and write them back into the fields, which fires
 * the watcher again. On finish the two values are range-checked and handed to the registered
 * OtherFeeLisener as strings before the popup closes.
 */
package com.pelveria.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import cmp.com.common.helper.ToastHelper;

import com.pelveria.R;
import com.pelveria.enums.CarOtherFeeEnum;

/**
 * 添加其他费用的PopWindow
 */
public class AddOtherFeeWindow implements View.OnClickListener {
    private Context context;
    private View popView;
    private PopupWindow popupWindow;
    private EditText roadFeeET;
    private EditText parkingFeeET;
    private Button finishBtn;
    /**
     * Receives the result on finish. While it is unset, the finish button does nothing and the
     * popup stays open.
     */
    private OtherFeeLisener otherFeeLisener;
    /**
     * Last parsed values of the two fields. setFeeStatus keeps them in sync with the text, and the
     * stepper buttons change them directly.
     */
    private double mRoadFee = 0;
    private double mParkingFee = 0;

    public AddOtherFeeWindow(Context context) {
        this.context = context;
        popView = LayoutInflater.from(context).inflate(R.layout.add_other_fee_pop, null);
        // The fourth argument makes the popup focusable from the start, which lets the EditText
        // fields take keyboard input.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);

        popView.findViewById(R.id.cancelAddFeeBtn).setOnClickListener(this);
        finishBtn = (Button) popView.findViewById(R.id.finishAddFeeBtn);

        popView.findViewById(R.id.minusBtn1).setOnClickListener(this);
        popView.findViewById(R.id.plusBtn1).setOnClickListener(this);
        popView.findViewById(R.id.minusBtn2).setOnClickListener(this);
        popView.findViewById(R.id.plusBtn2).setOnClickListener(this);

        roadFeeET = (EditText) popView.findViewById(R.id.roadFeeET);
        roadFeeET.setOnClickListener(this);
        parkingFeeET = (EditText) popView.findViewById(R.id.parkingFeeET);
        parkingFeeET.setOnClickListener(this);
        finishBtn.setOnClickListener(this);


        // watcher and lengthfilter are field initializers, so they already hold their objects here
        // even though they are declared below the constructor.
        roadFeeET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6),lengthfilter});
        roadFeeET.addTextChangedListener(watcher);

        parkingFeeET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6),lengthfilter});
        parkingFeeET.addTextChangedListener(watcher);
        // Reads whatever text the layout starts with, so the fee fields and the doubles agree
        // before any input.
        setFeeStatus();
    }

    public void showWindow(View view) {
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);//显示PopupWindow
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }
    TextWatcher watcher=  new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            setFeeStatus();
        }
    };

    /**
     * An empty field is reset to 0. Parking is parsed first, so
     * text such as "." in that field shows the toast and leaves the road fee unread. On failure
     * the last good values stay.
     */
    private void setFeeStatus() {
        try {
            if(TextUtils.isEmpty(parkingFeeET.getText().toString())){
                mParkingFee = 0;
            }else{
                mParkingFee = Double.parseDouble(parkingFeeET.getText().toString());
            }
            if(TextUtils.isEmpty(roadFeeET.getText().toString())){
                mRoadFee = 0;
            }else {
                mRoadFee = Double.parseDouble(roadFeeET.getText().toString());
            }
        } catch (NumberFormatException e) {
            ToastHelper.showToast(context, "输入格式错误");
        }
    }

    /**
     * Largest number of digits the input filter allows after the decimal point.
     */
    private static final int DECIMAL_DIGITS = 2;

    //小数位数过滤
    InputFilter lengthfilter = new InputFilter() {
        // Only edits after the dot are limited. For example, with dest "12.3" the split gives
        // ["12","3"] and diff = 1+1-2 = 0, so the input is kept. With dest "12.34", diff = 1, so a
        // typed "5" is cut to nothing. With dest "12." the split drops the trailing empty part,
        // leaving length 1, so no limit applies.
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // 删除等特殊字符，直接返回
            if ("".equals(source.toString())) {
                return null;
            }
            String dValue = dest.toString();
            String[] splitArray = dValue.split("\\.");
            if (splitArray.length > 1 && dstart > dValue.indexOf('.')) {
                String dotValue = splitArray[1];
                int diff = dotValue.length() + 1 - DECIMAL_DIGITS;
                if (diff > 0) {
                    // Keeps only the first part of the typed text so the fraction cannot go past
                    // DECIMAL_DIGITS. Returning null elsewhere accepts the input unchanged.
                    return source.subSequence(start, end - diff);
                }
            }
            return null;
        }
    };

    public void closeWindow() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.minusBtn1:
                // Steps down by 1 only while the value is at least 1 above MIN, so it never drops
                // below MIN. setText then fires the watcher, which parses the new text again; for
                // example, 5.5 becomes "4.5".
                if (mRoadFee >= CarOtherFeeEnum.MIN.getFee() + 1) {
                    mRoadFee -= 1;
                    roadFeeET.setText(String.valueOf(mRoadFee));
                }
                break;
            case R.id.plusBtn1:
                // Mirror of the minus case: steps up only while the value is at least 1 below MAX,
                // so it never passes MAX.
                if (mRoadFee <= CarOtherFeeEnum.MAX.getFee() - 1) {
                    mRoadFee += 1;
                    roadFeeET.setText(String.valueOf(mRoadFee));
                }
                break;
            case R.id.minusBtn2:
                if (mParkingFee >= CarOtherFeeEnum.MIN.getFee() + 1) {
                    mParkingFee -= 1;
                    parkingFeeET.setText(String.valueOf(mParkingFee));
                }
                break;
            case R.id.plusBtn2:
                if (mParkingFee <= CarOtherFeeEnum.MAX.getFee() - 1) {
                    mParkingFee += 1;
                    parkingFeeET.setText(String.valueOf(mParkingFee));
                }
                break;
            case R.id.cancelAddFeeBtn:
                closeWindow();
                break;
            case R.id.finishAddFeeBtn:
                if (otherFeeLisener != null) {
                    // Typed text is not bounded by the steppers, so the 999 limit is checked here.
                    // Values go out as String.valueOf(double); for example, 12 arrives as "12.0".
                    if (mParkingFee > 999 || mRoadFee > 999){
                        ToastHelper.showToast(context, "请输入0～999之间的金额");
                    } else{
                        otherFeeLisener.otherFee(String.valueOf(mRoadFee), String.valueOf(mParkingFee));
                        closeWindow();
                    }
                }
                break;
        }
    }


    private void updateRoadFee() {
        mRoadFee = Double.parseDouble(roadFeeET.getText().toString());
        ToastHelper.showToast(context, "" + mRoadFee);
    }

    public void setOtherFeeLisener(OtherFeeLisener otherFeeLisener) {
        this.otherFeeLisener = otherFeeLisener;
    }

    public interface OtherFeeLisener {
        void otherFee(String roadFee, String parkingFee);
    }
}
