/*
 * Screen for adding a personal car or editing an existing one. When the intent carries a "CarInfo"
 * extra, the form is filled from that car and its id is kept, so the save request targets that
 * record; otherwise the logged-in user's car info is fetched and the first car's plate, brand and
 * model fill the form. The plate field uses a custom KeyBoardUtils keyboard with the system soft
 * keyboard suppressed, and a lowercase last letter upper-cases the whole plate. The car type code
 * and name start as defaults, can be replaced by the result of ChooseSubsidyCarTypeActivity, and
 * are sent in the save request along with the logged-in user's stored details.
 */
package com.pelveria.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cmp.com.common.helper.ToastHelper;
import cmp.com.common.utils.KeyBoardUtils;
import cmp.com.common.views.TitleView;

import com.pelveria.R;
import com.pelveria.app.CmpApplication;
import com.pelveria.base.BaseActivity;
import com.pelveria.entity.AddPersonCarReqEntity;
import com.pelveria.entity.AddPersonCarResEntity;
import com.pelveria.entity.ChooseCarTypeEntity;
import com.pelveria.entity.ChooseCarTypeResult;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.PersonalCarInfoEntity;
import com.pelveria.entity.PersonalCarInfoResult;
import com.pelveria.entity.UserInfoEntity;
import com.pelveria.enums.VehicleUseEnum;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.API;
import com.pelveria.net.DefaultSubscriber;
import com.pelveria.ui.activity.self_drive.activities.ChooseSubsidyCarTypeActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.lang.reflect.Method;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddPersonalCarActivity extends BaseActivity {

    @ViewInject(R.id.add_car_number)
    EditText chooseCarNumber;

    @ViewInject(R.id.add_car_brand)
    EditText add_car_brandET;

    @ViewInject(R.id.add_car_model)
    EditText add_car_modelET;

    @ViewInject(R.id.add_personal_car_title)
    TitleView addPersonalCarTitle;

    @ViewInject(R.id.add_car_btn)
    Button addCarBtn;

    @ViewInject(R.id.serviceProvisionCB)
    CheckBox serviceProvisionCB;

    @ViewInject(R.id.carPricePerKilometerTV)
    TextView carPricePerKilometerTV;

    /**
     * Request code for ChooseSubsidyCarTypeActivity; onActivityResult matches it to pick up the
     * chosen car type.
     */
    private final int CHOOSECOMCARTYPE = 130;
    /**
     * Default type code and name used when nothing is passed in or chosen; both are sent with
     * every save and are overwritten by edit data or by the type chooser.
     */
    private String carTypeCode = "A";
    private String carTypeName = "经济型";

    private PersonalCarInfoResult.ResultBean.CarListBean carListBean;
    /**
     * Empty when adding, the edited car's id when editing; it is sent as the request id in both
     * cases, so one service call covers add and update.
     */
    private String ID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_personal_car);
        ViewUtils.inject(this);
        // The keyboard and watcher are set up before any prefill, so the setText calls below also
        // pass through the upper-casing watcher.
        initKeyboard();

        // A null extra means the screen was opened to add a car rather than edit one.
        carListBean = (PersonalCarInfoResult.ResultBean.CarListBean) getIntent().getSerializableExtra("CarInfo");
        if (carListBean != null) {
            addPersonalCarTitle.titleTV.setText("修改车辆");
            addCarBtn.setText("确认修改");
            carTypeCode = carListBean.getCarTypeCode();
            carTypeName = carListBean.getCarTypeName();
            ID = carListBean.getId();

            chooseCarNumber.setText(carListBean.getCarNumber());
            add_car_brandET.setText(carListBean.getCarBrand());
            add_car_modelET.setText(carListBean.getCarModel());
            // The type name, not a price, goes into this view, matching what onActivityResult
            // writes there after a new type is chosen.
            carPricePerKilometerTV.setText(carListBean.getCarTypeName());
        } else {
            // In add mode only the text fields are prefilled from the server; carTypeCode,
            // carTypeName and ID keep their defaults.
            getPersonalCarInfo();
        }
    }

    /**
     * 获取当前的个人车辆信息
     */
    private void getPersonalCarInfo() {

        PersonalCarInfoEntity commentEntity = new PersonalCarInfoEntity();

        // The stored login's user id and phone identify whose cars are fetched.
        LoginResultEntity.ResultEntity userInfo = SharePreferenceHelper.GetLoginUserInfo(AddPersonalCarActivity.this);

        commentEntity.setId(userInfo.getUserInfo().getUserId());
        commentEntity.setUserPhone(userInfo.getUserInfo().getPhone());

        API.CarPoolCarInfoService commentService = createApi(API.CarPoolCarInfoService.class);

        Observable<PersonalCarInfoResult> observer = commentService.personalCarInfo(commentEntity);
        // The request runs on a new thread and results are delivered on the main thread, so the
        // callbacks can touch views directly.
        observer.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<PersonalCarInfoResult>(this) {
                    @Override
                    public void error() {
                        ToastHelper.showToast(AddPersonalCarActivity.this, "获取车辆信息失败");
                    }

                    @Override
                    public void next(PersonalCarInfoResult baseResult) {
                        if (SuccessHelper.success(baseResult)) {
                            if (baseResult.getResult() != null) {
                                // Only the first car in the list is used; a missing or empty list
                                // leaves the fields as they are.
                                if (baseResult.getResult().getCarList() != null && baseResult.getResult().getCarList().size() > 0) {
                                    chooseCarNumber.setText(baseResult.getResult().getCarList().get(0).getCarNumber());
                                    add_car_brandET.setText(baseResult.getResult().getCarList().get(0).getCarBrand());
                                    add_car_modelET.setText(baseResult.getResult().getCarList().get(0).getCarModel());
                                }
                            }
                        } else {
                            ToastHelper.showToast(AddPersonalCarActivity.this, baseResult.getMsg());
                        }
                    }
                });
    }

    private void initKeyboard() {
        // Keeps the system soft keyboard from opening on focus, so only the custom keyboard
        // appears for the plate field.
        hind(chooseCarNumber);
        //更换键盘为自定义键盘
        chooseCarNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The input type is read before showing the custom keyboard and written back
                // after, so the field keeps its input type across that call.
                int inputback = chooseCarNumber.getInputType();
                initKeyUtil(chooseCarNumber, true);
                chooseCarNumber.setInputType(inputback);
                // Returning false leaves the touch unconsumed, so the EditText still handles focus
                // and cursor placement itself.
                return false;
            }
        });
        chooseCarNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String carNum = chooseCarNumber.getText().toString().trim();
                int carNumLength = carNum.length();
                // Worked example: text "Ab" ends in 'b' (98), so it becomes "AB" with the cursor
                // at 2. A single character such as "a" is never changed, because the length must
                // exceed 1.
                if (carNum.length() > 1) {
                    // 97 to 122 are the character codes of 'a' to 'z'; adding 0 widens the char to
                    // an int for the comparison.
                    if (carNum.charAt(carNumLength - 1) + 0 >= 97 && carNum.charAt(carNumLength - 1) + 0 <= 122) {
                        // The whole trimmed text is upper-cased, not just the last letter. setText
                        // fires this callback again, but the new last character is no longer
                        // lowercase, so the loop stops after one more pass.
                        chooseCarNumber.setText(carNum.toUpperCase());
                        chooseCarNumber.setSelection(carNumLength);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initKeyUtil(EditText pwdEt, boolean isAbc) {
        // A new KeyBoardUtils is built on every touch, bound to the given field; isAbc is always
        // true from the touch handler.
        KeyBoardUtils mKeyBoardUtils = new KeyBoardUtils(this, pwdEt, isAbc);
        mKeyBoardUtils.showKeyBoard();
        // The idle handler returns false, so it is removed after its first run and has no other
        // effect.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                return false;
            }
        });
    }

    private void hind(EditText edit) {
        /***隐藏软件盘***/
        if (Build.VERSION.SDK_INT <= 10) {
            edit.setInputType(InputType.TYPE_NULL);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(false);
                setShowSoftInputOnFocus.invoke(edit, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.chooseCarTypeLayout)
    private void chooseCarTypeLayout(View view) {

        // The logged-in user's entity id selects which company's car types the server returns.
        UserInfoEntity userInfoEntity = SharePreferenceHelper.GetLoginUserInfo(AddPersonalCarActivity.this).getUserInfo();
        ChooseCarTypeEntity chooseCarTypeEntity = new ChooseCarTypeEntity();
        chooseCarTypeEntity.setEntId(userInfoEntity.getEntId());
        API.GetCompanyCarTypeService getCompanyCarTypeService = CmpApplication.getInstence().createApi(API.GetCompanyCarTypeService.class);
        Observable<ChooseCarTypeResult> resEntityObservable = getCompanyCarTypeService.getComCarType(chooseCarTypeEntity);
        resEntityObservable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber<ChooseCarTypeResult>(AddPersonalCarActivity.this) {
            @Override
            public void error() {
                ToastHelper.showToast(AddPersonalCarActivity.this, "获取补贴标准失败");
            }

            @Override
            public void next(ChooseCarTypeResult carPriceRuleResEntity) {
                if (SuccessHelper.success(carPriceRuleResEntity)) {
                    Intent intent = new Intent(AddPersonalCarActivity.this, ChooseSubsidyCarTypeActivity.class);//选择补贴标准
                    // The fetched type list is passed on as carTypeInfo, together with the current
                    // code; the choice returns through onActivityResult under CHOOSECOMCARTYPE.
                    intent.putExtra("carTypeInfo", (Serializable) carPriceRuleResEntity.getResult());
                    intent.putExtra("carTypeCode", carTypeCode);
                    startActivityForResult(intent, CHOOSECOMCARTYPE);
                } else {
                    ToastHelper.showToast(AddPersonalCarActivity.this, carPriceRuleResEntity.getMsg());
                }
            }
        });
    }

    @OnClick(R.id.add_car_btn)
    void addCarClick(View view) {
        addPersonCar();
    }

    @OnClick(R.id.serviceProvisionBtn1)
    public void onServiceProvisionBtn1Click(View view) {
        Intent intent = new Intent(this, ProtocolActivity.class);
        intent.putExtra("protocolType", "5");
        startActivity(intent);
    }

    @OnClick(R.id.serviceProvisionBtn2)
    public void onServiceProvisionBtn2Click(View view) {
        Intent intent = new Intent(this, ProtocolActivity.class);
        intent.putExtra("protocolType", "4");
        startActivity(intent);
    }

    private void addPersonCar() {

        // Checks run in order and stop at the first failure with a single toast: plate, brand,
        // model, then the terms checkbox. Values are tested and sent untrimmed.
        String sCarNum = chooseCarNumber.getText().toString();
        String sCarBrand = add_car_brandET.getText().toString();
        String sCarModel = add_car_modelET.getText().toString();

        if (TextUtils.isEmpty(sCarNum)) {
            ToastHelper.showToast(this, "请填写车牌号");

        } else if (TextUtils.isEmpty(sCarBrand)) {
            ToastHelper.showToast(this, "请填写车品牌");

        } else if (TextUtils.isEmpty(sCarModel)) {
            ToastHelper.showToast(this, "请填写车型号");

        } else if (!serviceProvisionCB.isChecked()) {
            ToastHelper.showToast(this, "请同意服务条款");

        } else {
            UserInfoEntity userInfoEntity = SharePreferenceHelper.GetLoginUserInfo(AddPersonalCarActivity.this).getUserInfo();
            AddPersonCarReqEntity addPersonCarReqEntity = new AddPersonCarReqEntity();

            addPersonCarReqEntity.setCarNumber(sCarNum);
            addPersonCarReqEntity.setCarBrand(sCarBrand);
            addPersonCarReqEntity.setCarModel(sCarModel);
            // The owner name falls back to the user's phone number when the real name is empty.
            addPersonCarReqEntity.setCarOwner(!TextUtils.isEmpty(userInfoEntity.getRealName()) ?
                    userInfoEntity.getRealName() : userInfoEntity.getPhone());
            // The vehicle-use code is looked up from VehicleUseEnum by its label text.
            addPersonCarReqEntity.setVehicleUse(VehicleUseEnum.getVehicleUseCode("只能车主本人使用"));
            addPersonCarReqEntity.setCarOwnerId(userInfoEntity.getUserId());
            addPersonCarReqEntity.setCarOwnerPhone(userInfoEntity.getPhone());
            addPersonCarReqEntity.setCarEntId(userInfoEntity.getEntId());
            addPersonCarReqEntity.setCarCreaterId(userInfoEntity.getUserId());
            addPersonCarReqEntity.setCarTypeCode(carTypeCode);
            addPersonCarReqEntity.setCarTypeName(carTypeName);
            addPersonCarReqEntity.setId(ID);

            //发起添加个人车辆请求
            API.AddPersonalCarService addPersonalCarService = CmpApplication.getInstence().createApi(API.AddPersonalCarService.class);
            Observable<AddPersonCarResEntity> resEntityObservable = addPersonalCarService.addPersonalCar(addPersonCarReqEntity);
            resEntityObservable.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultSubscriber<AddPersonCarResEntity>(AddPersonalCarActivity.this) {
                        @Override
                        public void error() {
                            ToastHelper.showToast(AddPersonalCarActivity.this, "添加车辆失败");
                        }

                        @Override
                        public void next(AddPersonCarResEntity addPersonCarResEntity) {
                            if (SuccessHelper.success(addPersonCarResEntity)) {
                                // Only a successful response closes the screen, and no result data
                                // is set for the caller.
                                finish();
                            } else {
                                ToastHelper.showToast(AddPersonalCarActivity.this, addPersonCarResEntity.getMsg());
                            }
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent leaves the current type unchanged. resultCode is not checked, so
        // any returned intent under this request code is applied.
        if (data != null) {
            switch (requestCode) {
                case CHOOSECOMCARTYPE:
                    carTypeCode = data.getStringExtra("carTypeCode");
                    carTypeName = data.getStringExtra("carTypeName");
                    carPricePerKilometerTV.setText(carTypeName);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the static custom keyboard when the screen is torn down.
        KeyBoardUtils.hideStaticKeyBoard();
    }
}
