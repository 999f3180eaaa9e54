/*
 * Gathers the owner's real name, licence number, engine number, payment account and four photos,
 * then posts them together with the car details from CarAuthActivity as one multipart request.
 * Each of the four image views records its id in whichChooseBtn before opening the
 * ChooseImageHelper popup. onActivityResult then resolves the picked image into imagePath, and
 * setPicPathAndShow uses the recorded id to store that path in the matching field and show a
 * preview. Submission needs all four paths set, and a successful server result moves the user to
 * CpMineInfoActivity.
 */
package com.pelveria.ui.activity.carpool;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cmp.com.common.entity.BaseResult;
import cmp.com.common.helper.ImageHelper;
import cmp.com.common.helper.StringUtil;
import cmp.com.common.helper.ToastHelper;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.helper.ChooseImageHelper;
import com.pelveria.helper.CpUtils;
import com.pelveria.helper.HttpUtilsHelper;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.UnsupportedEncodingException;

/**
 * 车主资料审核
 */
public class CarOwnerAuthActivity extends BaseActivity {

    @ViewInject(R.id.car_owner_auth_name_et)
    EditText carOwnerAuthNameEt;

    @ViewInject(R.id.car_owner_auth_licence_img1)
    ImageView carOwnerAuthLicenceImg1;

    @ViewInject(R.id.car_owner_auth_licence_img2)
    ImageView carOwnerAuthLicenceImg2;

    @ViewInject(R.id.car_owner_auth_licence_number)
    EditText carOwnerAuthLicenerNum;

    @ViewInject(R.id.car_owner_auth_engine_img1)
    ImageView carOwnerAuthEngineImg1;

    @ViewInject(R.id.car_owner_auth_engine_img2)
    ImageView carOwnerAuthEngineImg2;

    @ViewInject(R.id.car_owner_auth_engine_number)
    EditText carOwnerAuthEngineNum;

    @ViewInject(R.id.car_owner_auth_aplipay_no)
    EditText carOwnerAuthAplipayNo;

    private ChooseImageHelper chooseImageHelper;
    /**
     * Scratch slot for the most recently picked image; it is overwritten on every camera or
     * gallery result and then copied into one of the four path fields.
     */
    private String imagePath = "";
    /**
     * Resource id of the image view that opened the picker; it must be set before the popup is
     * shown so the later result reaches the right slot.
     */
    private int whichChooseBtn;

    /**
     * These four stay null until a picture is chosen for that slot, and the commit handler refuses
     * to send while any of them is null or empty.
     */
    private String licencePath1 = null;
    private String licencePath2 = null;
    private String enginePath1 = null;
    private String enginePath2 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_owner_auth);
        ViewUtils.inject(this);

        // The helper receives imagePath while it is still empty; camera results are read back from
        // the static ChooseImageHelper.imagePath, not from this field.
        chooseImageHelper = new ChooseImageHelper(this, imagePath);
    }

    @OnClick(R.id.car_owner_auth_licence_img1)
    private void chooseLicenceImage1(View view) {
        whichChooseBtn = R.id.car_owner_auth_licence_img1;
        // The four click handlers differ only in the id they record, and each anchors the popup on
        // the root layout.
        chooseImageHelper.showPop(findViewById(R.id.activity_car_owner_auth));
    }

    @OnClick(R.id.car_owner_auth_licence_img2)
    private void chooseLicenceImage2(View view) {
        whichChooseBtn = R.id.car_owner_auth_licence_img2;
        chooseImageHelper.showPop(findViewById(R.id.activity_car_owner_auth));
    }


    @OnClick(R.id.car_owner_auth_engine_img1)
    private void chooseEngineImage1(View view) {
        whichChooseBtn = R.id.car_owner_auth_engine_img1;
        chooseImageHelper.showPop(findViewById(R.id.activity_car_owner_auth));
    }

    @OnClick(R.id.car_owner_auth_engine_img2)
    private void chooseEngineImage2(View view) {
        whichChooseBtn = R.id.car_owner_auth_engine_img2;
        chooseImageHelper.showPop(findViewById(R.id.activity_car_owner_auth));
    }


    @OnClick(R.id.car_owner_auth_nex_btn)
    private void carOwnerAuthCommitClick(View view) {
        // Validation stops at the first problem with a toast. Text fields come first, and the
        // licence and engine numbers must pass CpUtils.engAndNum. The four photos are checked next
        // and the payment account last, so the user is told about one missing item at a time.
        String ownerName = carOwnerAuthNameEt.getText().toString();
        if (StringUtil.isNullOrEmpty(ownerName)) {
            ToastHelper.showToast(this, "请填写真实姓名");
            return;
        }

        String carLicenerNum = carOwnerAuthLicenerNum.getText().toString();
        if (StringUtil.isNullOrEmpty(carLicenerNum)) {
            ToastHelper.showToast(this, "请填写驾驶证号码");
            return;
        } else {
            if (CpUtils.engAndNum(carLicenerNum) == false) {
                ToastHelper.showToast(this, "请填写正确的驾驶证号码");
                return;
            }
        }

        String carEngineNum = carOwnerAuthEngineNum.getText().toString();
        if (StringUtil.isNullOrEmpty(carEngineNum)) {
            ToastHelper.showToast(this, "请填写发动机号码");
            return;
        } else {
            if (CpUtils.engAndNum(carEngineNum) == false) {
                ToastHelper.showToast(this, "请填写正确的发动机号码");
                return;
            }
        }

        if (StringUtil.isNullOrEmpty(licencePath1)) {
            ToastHelper.showToast(this, "请上传驾驶证正面照片");
            return;
        }

        if (StringUtil.isNullOrEmpty(licencePath2)) {
            ToastHelper.showToast(this, "请上传驾驶证反面照片");
            return;
        }

        if (StringUtil.isNullOrEmpty(enginePath1)) {
            ToastHelper.showToast(this, "请上传行驶证正面照片");
            return;
        }

        if (StringUtil.isNullOrEmpty(enginePath2)) {
            ToastHelper.showToast(this, "请上传行驶证反面照片");
            return;
        }

        String carOwnerAuthAplipayNoStr = carOwnerAuthAplipayNo.getText().toString();
        if (StringUtil.isNullOrEmpty(carOwnerAuthAplipayNoStr)) {
            ToastHelper.showToast(this, "请填写收款的支付宝账号");
            return;
        }

        // Login details come from shared preferences; the user id goes into the body and the
        // access token into a header.
        LoginResultEntity.ResultEntity userInfo = SharePreferenceHelper.GetLoginUserInfo(this);

        HttpUtilsHelper http = new HttpUtilsHelper(this);
        // Socket timeout of 1000 * 60 = 60000 ms, one minute, for this upload.
        http.configSoTimeout(1000 * 60);
        // 设置请求参数

        MultipartEntity multipartEntity = new MultipartEntity();

        try {

            multipartEntity.addPart("realname", new StringBody(ownerName));
            multipartEntity.addPart("driverno", new StringBody(carLicenerNum));
            multipartEntity.addPart("engineno", new StringBody(carEngineNum));
            multipartEntity.addPart("aplipayno", new StringBody(carOwnerAuthAplipayNoStr));
            // The car fields come from the extras set by CarAuthActivity. carType (the model) is
            // sent as carcodel and carSeatNum as carnum, while the cartype part is always sent
            // empty.
            multipartEntity.addPart("carnumber", new StringBody(getIntent().getStringExtra("carNum")));
            multipartEntity.addPart("carbrand", new StringBody(getIntent().getStringExtra("carBrand")));
            multipartEntity.addPart("carcodel", new StringBody(getIntent().getStringExtra("carType")));
            multipartEntity.addPart("cartype", new StringBody(""));
            multipartEntity.addPart("carcolor", new StringBody(getIntent().getStringExtra("carColor")));
            multipartEntity.addPart("carnum", new StringBody(getIntent().getStringExtra("carSeatNum")));
            multipartEntity.addPart("userid", new StringBody(userInfo.getUserInfo().getUserId()));

        } catch (UnsupportedEncodingException e) {
            // If a StringBody cannot be built, the trace is printed and the request still goes out
            // with the parts added so far.
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();

        // All four photos use the same part name "file", in the order licence 1, licence 2, engine
        // 1, engine 2, so only their position in the body tells them apart.
        if (!TextUtils.isEmpty(licencePath1)) {
            File file = new File(licencePath1);
            multipartEntity.addPart("file", new FileBody(file, "multipart/form-data"));
        }

        if (!TextUtils.isEmpty(licencePath2)) {
            File file = new File(licencePath2);
            multipartEntity.addPart("file", new FileBody(file, "multipart/form-data"));
        }

        if (!TextUtils.isEmpty(enginePath1)) {
            File file = new File(enginePath1);
            multipartEntity.addPart("file", new FileBody(file, "multipart/form-data"));
        }

        if (!TextUtils.isEmpty(enginePath2)) {
            File file = new File(enginePath2);
            multipartEntity.addPart("file", new FileBody(file, "multipart/form-data"));
        }

        // The multipart entity is the whole request body, and the humpJsonStyle header is sent as
        // "true" with every submission.
        params.setBodyEntity(multipartEntity);
        params.addHeader("humpJsonStyle", "true");

        // 添加登录令牌
        if (userInfo != null) {
            params.addHeader("accessToken", userInfo.getAccessToken());
        }

        // Posts to the fixed host plus the COMMIT_CAROWNER_INFO path; the callbacks below run when
        // the request completes.
        http.send(HttpRequest.HttpMethod.POST, "https://app.carpool.example/car-web" + CommonVariables.COMMIT_CAROWNER_INFO, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.d("请求结果:" + responseInfo.result);
                        Gson gson = new GsonBuilder().create();
                        // The reply is parsed as a generic BaseResult. SuccessHelper.success
                        // decides whether it was accepted, and a rejection shows the server's msg
                        // text.
                        BaseResult searchCommitStateResult = gson.fromJson(responseInfo.result, BaseResult.class);

                        if (SuccessHelper.success(searchCommitStateResult)) {
                            Intent intent = new Intent(CarOwnerAuthActivity.this, CpMineInfoActivity.class);
                            startActivity(intent);
                        } else {
                            ToastHelper.showToast(CarOwnerAuthActivity.this, searchCommitStateResult.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A failed request only logs the message and asks the user to retry; the
                        // form keeps its contents, so resubmitting sends the same data.
                        LogUtils.d(s.toString());
                        ToastHelper.showToast(CarOwnerAuthActivity.this, "提交失败,请重试");
                    }
                }
        );
    }


    /**
     * Copies imagePath into the path field for the given view id and previews the image in that
     * view; an id matching none of the four cases changes nothing.
     */
    private void setPicPathAndShow(int whichChooseBtn) {
        switch (whichChooseBtn) {
            case R.id.car_owner_auth_licence_img1:
                licencePath1 = imagePath;
                carOwnerAuthLicenceImg1.setImageBitmap(ImageHelper.readBitMap(this, licencePath1));
                break;
            case R.id.car_owner_auth_licence_img2:
                licencePath2 = imagePath;
                carOwnerAuthLicenceImg2.setImageBitmap(ImageHelper.readBitMap(this, licencePath2));
                break;
            case R.id.car_owner_auth_engine_img1:
                enginePath1 = imagePath;
                carOwnerAuthEngineImg1.setImageBitmap(ImageHelper.readBitMap(this, enginePath1));
                break;
            case R.id.car_owner_auth_engine_img2:
                enginePath2 = imagePath;
                carOwnerAuthEngineImg2.setImageBitmap(ImageHelper.readBitMap(this, enginePath2));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled camera or gallery pick is ignored, which leaves every stored path as it was.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case ChooseImageHelper.OPEN_CAMERA_CODE:
                    // 拍照返回
                    imagePath = ChooseImageHelper.imagePath;
                    setPicPathAndShow(whichChooseBtn);
                    break;
                case ChooseImageHelper.OPEN_GALLERY_CODE:
                    // 相册选择返回
                    if (data != null) {
                        getContentResolver();

                        try {
                            Uri originalUri = data.getData(); // 获得图片的uri
                            String[] proj = {MediaStore.Images.Media.DATA};
                            // The gallery Uri is resolved to a file path through the MediaStore
                            // DATA column.
                            Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                            // 获取图片路径所在列的索引
                            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            // 将光标移至开头 ，这个很重要，不小心很容易引起越界
                            cursor.moveToFirst();
                            // 最后根据索引值获取图片路径
                            imagePath = cursor.getString(column_index);
                            setPicPathAndShow(whichChooseBtn);
                        } catch (Exception e) {
                            try {
                                // If the lookup throws, for instance on a null cursor or a missing
                                // DATA column, the image is copied into cache and the copy's path
                                // is used instead; if that also fails, both errors are logged.
                                imagePath = ChooseImageHelper.copyToCache(this, data.getData());
                                setPicPathAndShow(whichChooseBtn);
                            } catch (Exception e1) {
                                Log.e("error", e1.toString());
                            }
                            Log.e("error", e.toString());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
