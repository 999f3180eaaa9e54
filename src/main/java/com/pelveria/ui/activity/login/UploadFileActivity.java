/*
 * Collects one image for an application that arrives as an ApplyUseReqEntity extra, and posts it
 * with the form fields as a multipart request. Picking goes through ChooseImageHelper's popup.
 * onActivityResult turns the camera or gallery result into a file path, stores the File on the
 * entity and shows its name. Submit refuses to send until a file is set; upload then builds the
 * parts, adds headers, and picks the endpoint and the reply handling from the Auth flag. On
 * success the auth branch finishes with RESULT_OK, while the other branch saves the returned login
 * info, shows a dialog and stays open.
 */
package com.pelveria.ui.activity.login;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cmp.com.common.entity.BaseResult;
import cmp.com.common.helper.CommonMethods;
import cmp.com.common.helper.DeviceInfoHelper;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.views.TitleView;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.ApplyUseReqEntity;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.helper.ChooseImageHelper;
import com.pelveria.helper.HttpUtilsHelper;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.utils.CommonUtils;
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

/**
 * 上传资料:选择一张图片放入申请信息(applyInfo)后提交。
 * 充值申请提交到/user/registerUserCZ;"Auth"为true时为企业认证,提交到/user/entAuthentication并返回结果。
 */
public class UploadFileActivity extends BaseActivity {

    @ViewInject(R.id.uploadTitleView)
    TitleView uploadTitleView;
    @ViewInject(R.id.uploadFileTV)
    TextView uploadFileTV;

    /**
     * Holds the form from the previous screen. The chosen file is stored on it, and upload reads
     * every part from it.
     */
    private ApplyUseReqEntity applyUseReqEntity;
    /**
     * Defaults to false when the Auth extra is absent. It decides the title, the endpoint and how
     * the reply is parsed.
     */
    private boolean ifAuth;
    private ChooseImageHelper chooseImageHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_file);
        ViewUtils.inject(this);
        setValues();
        setViews();
    }

    @Override
    public void setValues() {
        super.setValues();
        // Precondition: the starting screen passes applyInfo, since the submit and result code
        // read this object directly.
        applyUseReqEntity = (ApplyUseReqEntity) getIntent().getSerializableExtra("applyInfo");
        ifAuth = getIntent().getBooleanExtra("Auth", false);
        chooseImageHelper = new ChooseImageHelper(this, "");
    }

    @Override
    public void setViews() {
        super.setViews();
        uploadTitleView.titleTV.setText(ifAuth ? "企业认证" : "上传资料");
    }

    //选择文件
    @OnClick(R.id.uploadFileTV)
    private void onChooseFileClick(View view) {
        // The camera or gallery result comes back in onActivityResult under the helper's request
        // codes.
        chooseImageHelper.showPop(view);
    }

    //提交
    @OnClick(R.id.uploadSubmitBtn)
    private void onSubmitClick(View view) {
        // The file is set only in onActivityResult, so null means no image has been picked yet.
        if (applyUseReqEntity.getFile() == null) {
            ToastHelper.showToast(this, "请选择要上传的文件");
            return;
        }
        upload(applyUseReqEntity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick keeps any earlier file and label.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        String path = null;
        switch (requestCode) {
            case ChooseImageHelper.OPEN_CAMERA_CODE:
                // The path is taken from the helper's static imagePath, not from data.
                path = ChooseImageHelper.imagePath;
                break;
            case ChooseImageHelper.OPEN_GALLERY_CODE:
                // A missing data Intent or Uri leaves path null, so nothing changes.
                if (data != null && data.getData() != null) {
                    path = getImagePath(data.getData());
                }
                break;
        }
        // An unknown request code or an empty path changes nothing. For example, a pick resolving
        // to /sdcard/a.jpg sets that File and shows a.jpg.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            applyUseReqEntity.setFile(file);
            uploadFileTV.setText(file.getName());
        }
    }

    /**
     * 相册图片的文件路径,查不到时复制到缓存目录
     */
    private String getImagePath(Uri uri) {
        String path = null;
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws if the column is absent; the catch below logs it
                // and path stays null.
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            LogUtils.d("相册图片路径:" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // An empty path from copyToCache is also ignored by onActivityResult, leaving the file
        // unset.
        return TextUtils.isEmpty(path) ? ChooseImageHelper.copyToCache(this, uri) : path;
    }

    /**
     * 充值申请/企业认证
     */
    private void upload(ApplyUseReqEntity entity) {
        HttpUtilsHelper http = new HttpUtilsHelper(this);
        // Sets a 60000 ms, i.e. 60-second, socket timeout for the upload.
        http.configSoTimeout(60000);
        MultipartEntity multipartEntity = new MultipartEntity();
        try {
            // If building any part throws, the remaining parts are skipped and the request below
            // is still sent with the parts added so far.
            multipartEntity.addPart("entName", new StringBody(entity.getEntName()));
            multipartEntity.addPart("entType", new StringBody("1"));
            multipartEntity.addPart("cityCode", new StringBody(entity.getCityCode()));
            multipartEntity.addPart("applyType", new StringBody(entity.getApplyType()));
            multipartEntity.addPart("inviteCode", new StringBody(entity.getInviteCode()));
            multipartEntity.addPart("phone", new StringBody(entity.getPhone()));
            multipartEntity.addPart("address", new StringBody(entity.getAddress()));
            multipartEntity.addPart("telePhone", new StringBody(entity.getTelePhone()));
            multipartEntity.addPart("linkUser", new StringBody(entity.getLinkUser()));
            multipartEntity.addPart("linkUserPhone", new StringBody(entity.getLinkUserPhone()));
            multipartEntity.addPart("email", new StringBody(entity.getEmail()));
            multipartEntity.addPart("deviceToken", new StringBody(DeviceInfoHelper.deviceToken(this)));
            multipartEntity.addPart("appVersion", new StringBody(CommonMethods.getAppVersionInfo(this)));
            // entId is sent only when the entity has a non-empty value; otherwise the part is
            // omitted.
            if (!TextUtils.isEmpty(entity.getEntId())) {
                multipartEntity.addPart("entId", new StringBody(entity.getEntId()));
            }
            multipartEntity.addPart("file", new FileBody(entity.getFile(), "multipart/form-data"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        params.setBodyEntity(multipartEntity);
        // Every request carries the humpJsonStyle header, and accessToken is added only when the
        // stored login has one.
        params.addHeader("humpJsonStyle", "true");
        LoginResultEntity.ResultEntity loginInfo = SharePreferenceHelper.GetLoginUserInfo(this);
        if (loginInfo != null && loginInfo.getAccessToken() != null) {
            params.addHeader("accessToken", loginInfo.getAccessToken());
        }
        String url = CommonVariables.CreateApi(ifAuth ? CommonVariables.AUTH_ENT : CommonVariables.APPLY_CZ);
        LogUtils.d("URL+" + url);
        // The request is sent asynchronously; the reply is handled in the callbacks below, not
        // when send returns.
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.d("请求结果:" + responseInfo.result);
                Gson gson = new GsonBuilder().create();
                if (ifAuth) {
                    // The auth reply is parsed only as a BaseResult, so no result payload is read.
                    BaseResult baseResult = gson.fromJson(responseInfo.result, BaseResult.class);
                    if (SuccessHelper.success(baseResult)) {
                        ToastHelper.showToast(UploadFileActivity.this, "提交成功");
                        // RESULT_OK with an empty Intent tells the starting screen the
                        // authentication request was accepted.
                        setResult(RESULT_OK, new Intent());
                        finish();
                    } else {
                        // On a failed result the server's msg is shown and the screen stays open
                        // for another try.
                        ToastHelper.showToast(UploadFileActivity.this, baseResult.getMsg());
                    }
                } else {
                    LoginResultEntity loginResultEntity = gson.fromJson(responseInfo.result, LoginResultEntity.class);
                    if (SuccessHelper.success(loginResultEntity)) {
                        // The result part is turned back into JSON and saved as login info with
                        // isLogin true, before the dialog opens.
                        String strUserInfo = gson.toJson(loginResultEntity.getResult());
                        CommonUtils.saveInfo(UploadFileActivity.this, strUserInfo, true);
                        CommonUtils.showPassSuccessDialog(UploadFileActivity.this);
                    } else {
                        ToastHelper.showToast(UploadFileActivity.this, loginResultEntity.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure keeps the picked file and form data, so the user can submit
                // again.
                LogUtils.d(s);
                ToastHelper.showToast(UploadFileActivity.this, "提交失败,请重试");
            }
        });
    }
}
