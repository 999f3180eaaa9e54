/*
 * Lets the user attach three proof images (work, income and credit report) to a financing record
 * and post them to the server as one multipart request. On launch it reads a record number and an
 * optional bean of previously stored image paths from the Intent, and shows any existing images
 * with Picasso. Each choose button stores its id in WhichBtn and opens a popup offering camera or
 * gallery. onActivityResult puts the resulting file path in capturePath, and setPicPathAndShow
 * copies it into the slot named by WhichBtn. Submit requires all three slot paths to be non-empty,
 * uploads them, and on success hands the server result back to the caller with setResult before
 * finishing.
 */
package com.pelveria.ui.activity.car_financial.activities;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import cmp.com.common.helper.CommonMethods;
import cmp.com.common.helper.ImageHelper;
import cmp.com.common.helper.StringUtil;
import cmp.com.common.helper.ToastHelper;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.helper.ChooseImageHelper;
import com.pelveria.helper.HttpUtilsHelper;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.ui.activity.car_financial.entity.SearchCommitStateResult;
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
import com.squareup.picasso.Picasso;

import java.io.File;

public class DataUploadActivity extends BaseActivity {

    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    private static final int OPEN_CAMERA_CODE = 10;
    private static final int OPEN_GALLERY_CODE = 11;

    @ViewInject(R.id.data_upload_work_info_image)
    ImageView workInfoImg;//工作证明
    @ViewInject(R.id.data_upload_money_info_image)
    ImageView workInComeImg;//收入证明
    @ViewInject(R.id.data_upload_personal_credit_image)
    ImageView workCreditImg;//征信报告

    /**
     * Comes from the launching Intent and may be null; it holds the server-relative paths of
     * images that were already uploaded.
     */
    private SearchCommitStateResult.ResultBean resultBean;//服务端返回的数据实体
    /**
     * Sent as the bizNo text part of the upload; it becomes null if the Intent has no bizNo extra.
     */
    private String bizNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_upload);
        // Must run after setContentView so that the @ViewInject fields and @OnClick handlers bind
        // to views in the inflated layout.
        ViewUtils.inject(this);
        //获取服务端返回的单据业务id、资料上传图片路径
        resultBean = (SearchCommitStateResult.ResultBean) getIntent().getSerializableExtra("dataImageInfo");
        bizNo = getIntent().getStringExtra("bizNo");
        //通过图片地址，加载到相应的image中去
        if (resultBean != null && resultBean.getFile1Path() != null) {
            workInfoImg.setVisibility(View.VISIBLE);
            workInComeImg.setVisibility(View.VISIBLE);
            workCreditImg.setVisibility(View.VISIBLE);
            //加载图片到相应的视图
            Picasso.with(this).load("https://files.example/factoringetfs-web/" + resultBean.getFile1Path()).into(workInfoImg);
            Picasso.with(this).load("https://files.example/factoringetfs-web/" + resultBean.getFile2Path()).into(workInComeImg);
            Picasso.with(this).load("https://files.example/factoringetfs-web/" + resultBean.getFile3Path()).into(workCreditImg);

            // Filling the slots with server-relative paths lets commitFileData pass its checks
            // without re-picking; applyCharge attaches a slot only if its path is an existing file
            // on the device.
            capturePath1 = resultBean.getFile1Path();
            capturePath2 = resultBean.getFile2Path();
            capturePath3 = resultBean.getFile3Path();
        }

    }


    //选择工作情况证明
    @OnClick(R.id.data_upload_work_info_choosePicImg)
    private void choosePicClick(View view) {
        // onActivityResult reads WhichBtn later to pick the slot, so it must be set before the
        // popup starts the camera or gallery.
        WhichBtn = R.id.data_upload_work_info_choosePicImg;
        CommonMethods.closeSoftKeyboard(this); // 关闭软键盘
        showPop();
    }

    //选择收入情况证明
    @OnClick(R.id.data_upload_money_info_choosePicImg)
    private void choosePicClick2(View view) {
        WhichBtn = R.id.data_upload_money_info_choosePicImg;
        CommonMethods.closeSoftKeyboard(this); // 关闭软键盘
        showPop();
    }

    //选择个人征信报告
    @OnClick(R.id.data_upload_personal_credit_choosePicImg)
    private void choosePicClick3(View view) {
        WhichBtn = R.id.data_upload_personal_credit_choosePicImg;
        CommonMethods.closeSoftKeyboard(this); // 关闭软键盘
        showPop();
    }

    /**
     * Id of the last choose button clicked; while it is still zero, setPicPathAndShow matches no
     * slot and the picked image is ignored.
     */
    private int WhichBtn; //记录点击的哪个按钮，需要保存哪个照片路径
    private View popView;
    private PopupWindow popWindow;

    /**
     * Creates a new popup on each call; the background drawable together with outside-touchable
     * and focusable lets touches outside the popup and the back key dismiss it.
     */
    public void showPop() {
        popView = LayoutInflater.from(this).inflate(R.layout.img_camera_pop, null, false);
        Button cameraBtn = (Button) popView.findViewById(R.id.user_camera);
        Button xiangceBtn = (Button) popView.findViewById(R.id.user_xiangce);
        Button cancleBtn = (Button) popView.findViewById(R.id.user_cancle);
        popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        popWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        /*
         * 设置点击其他部分退出当前页面
         * */
        popWindow.setOutsideTouchable(true);
        popWindow.setFocusable(true);
        popWindow.setTouchable(true);
        popWindow.update();
        // Anchored to the activity's root layout and centred, so the full-screen popup covers the
        // form.
        popWindow.showAtLocation((View) findViewById(R.id.activity_data_upload), Gravity.CENTER, 0, 0);
        // A tap on the popup's own background area, outside its buttons, closes it.
        popView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popView.isShown()) {
                    popWindow.dismiss();
                }
            }
        });

        cameraBtn.setOnClickListener(cameraListener);
        xiangceBtn.setOnClickListener(cameraListener);
        cancleBtn.setOnClickListener(cameraListener);
    }


    /**
     * Camera and gallery start their Intents; the check after the switch then dismisses the popup
     * whatever the button was, so the activity result arrives with no popup on screen.
     */
    private View.OnClickListener cameraListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.user_camera:
                    getImageFromCamera();
                    break;
                case R.id.user_xiangce:
                    openGallery();
                    break;
                default:
                    break;
                case R.id.user_cancle:
                    if (null != popView && popView.isShown()) {
                        popWindow.dismiss();
                    }
                    break;
            }
            if (null != popView && popView.isShown()) {
                popWindow.dismiss();
            }
        }
    };

    /**
     * capturePath holds the latest captured or picked image and is shared by the launchers,
     * onActivityResult and setPicPathAndShow; paths 1 to 3 are the per-slot values that are
     * validated and uploaded.
     */
    private String capturePath = null;
    private String capturePath1 = null;
    private String capturePath2 = null;
    private String capturePath3 = null;

    /**
     * 调用系统照相机
     */
    protected void getImageFromCamera() {
        // The camera writes to external storage, so it is launched only when that storage is
        // mounted; otherwise a toast asks the user to insert an SD card.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            String path = Environment.getExternalStorageDirectory() + File.separator + "CMP" + File.separator;

            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The timestamp-named path is stored before launch because the camera writes the full
            // image to this Uri through EXTRA_OUTPUT and returns no path of its own.
            capturePath = path + System.currentTimeMillis() + ".png";
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
            getImageByCamera.putExtra(
                    MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(getImageByCamera, OPEN_CAMERA_CODE);
        } else {
            Toast.makeText(this, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 调用系统相册
     */
    public void openGallery() {
        // The picked item comes back as a content Uri, which onActivityResult turns into a file
        // path.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(Intent.createChooser(intent, "选择图片"), OPEN_GALLERY_CODE);
    }

    /**
     * 将图片存储在指定的ImageView中
     */
    private void setPicPathAndShow(int whichChooseBtn) {
        // Unknown ids, including zero, leave every slot and view as they were.
        switch (whichChooseBtn) {
            case R.id.data_upload_work_info_choosePicImg:
                capturePath1 = capturePath;
                workInfoImg.setImageBitmap(ImageHelper.readBitMap(this, capturePath1));
                workInfoImg.setVisibility(View.VISIBLE);
                break;
            case R.id.data_upload_money_info_choosePicImg:
                capturePath2 = capturePath;
                workInComeImg.setImageBitmap(ImageHelper.readBitMap(this, capturePath2));
                workInComeImg.setVisibility(View.VISIBLE);
                break;
            case R.id.data_upload_personal_credit_choosePicImg:
                capturePath3 = capturePath;
                workCreditImg.setImageBitmap(ImageHelper.readBitMap(this, capturePath3));
                workCreditImg.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * 提交
     */
    @OnClick(R.id.data_upload_commit_btn)
    private void commitFileData(View view) {
        // Slots are checked in order and only the first missing one is reported; if both the
        // income and credit slots are empty, only the income message appears.
        if (StringUtil.isNullOrEmpty(capturePath1)) {

            ToastHelper.showToast(this, "请上传工作证明");
        } else if (StringUtil.isNullOrEmpty(capturePath2)) {
            ToastHelper.showToast(this, "请上传收入证明");
        } else if (StringUtil.isNullOrEmpty(capturePath3)) {
            ToastHelper.showToast(this, "请上传征信证明");
        } else {
            applyCharge();
        }

    }

    private void applyCharge() {
        // url only feeds the debug log below; the request itself goes to the UPLOAD_CAR_DATA_IMAGE
        // endpoint.
        String url = "";
        //初始化工具类
        HttpUtilsHelper http = new HttpUtilsHelper(this);
        //超时设置
        http.configSoTimeout(60 * 1000);
        MultipartEntity multipartEntity = new MultipartEntity();
        // If building the bizNo part throws, the trace is printed and the request is still sent
        // without that part.
        try {
            multipartEntity.addPart("bizNo", new StringBody(bizNo));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        //判断相关的图片路径是不是空
        if (!TextUtils.isEmpty(capturePath)) {
            if (!TextUtils.isEmpty(capturePath1) && new File(capturePath1).exists()) {
                multipartEntity.addPart("file1", new FileBody(new File(capturePath1), "multipart/form-data"));
            }
            if (!TextUtils.isEmpty(capturePath2) && new File(capturePath2).exists()) {
                multipartEntity.addPart("file2", new FileBody(new File(capturePath2), "multipart/form-data"));
            }
            if (!TextUtils.isEmpty(capturePath3) && new File(capturePath3).exists()) {
                multipartEntity.addPart("file3", new FileBody(new File(capturePath3), "multipart/form-data"));
            }
        }
        params.setBodyEntity(multipartEntity);
        params.addHeader("humpJsonStyle", "true");

        // The accessToken header is added only when stored login info exists; otherwise the
        // request goes out without it.
        LoginResultEntity.ResultEntity resultEntity = SharePreferenceHelper.GetLoginUserInfo(this);
        if (resultEntity != null) {
            params.addHeader("accessToken", resultEntity.getAccessToken());
        }
        LogUtils.d("URL+" + CommonVariables.CreateApi(url));
        http.send(HttpRequest.HttpMethod.POST,
                "https://files.example/factoringetfs-web" + CommonVariables.UPLOAD_CAR_DATA_IMAGE,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.d("请求结果:" + responseInfo.result);
                        Gson gson = new GsonBuilder().create();
                        // On success the parsed result goes back to the caller with RESULT_OK and
                        // the screen closes; otherwise the server's message is shown and the user
                        // stays on the form.
                        SearchCommitStateResult searchCommitStateResult = gson.fromJson(responseInfo.result, SearchCommitStateResult.class);
                        if (SuccessHelper.success(searchCommitStateResult)) {
                            Intent intent = new Intent(DataUploadActivity.this, ApplyCreditActivity.class);
                            intent.putExtra("result", searchCommitStateResult.getResult());
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            ToastHelper.showToast(DataUploadActivity.this,
                                    searchCommitStateResult.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.d(msg.toString());
                        ToastHelper.showToast(DataUploadActivity.this, "提交失败,请重试");
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A resultCode of zero (RESULT_CANCELED) leaves the slots untouched, so cancelling the
        // camera or gallery changes nothing that is shown.
        if (resultCode == 0) {
            return;
        } else {
            switch (requestCode) {
                case OPEN_CAMERA_CODE:
                    // The camera returns no path in data; the image is at the capturePath that
                    // getImageFromCamera set before launching.
                    setPicPathAndShow(WhichBtn);
                    break;
                case OPEN_GALLERY_CODE:
                    if (data != null) {
                        getContentResolver();

                        try {
                            // Reads the DATA column for the picked Uri to get a filesystem path
                            // for display and upload.
                            Uri originalUri = data.getData();
                            String[] proj = {MediaStore.Images.Media.DATA};

                            // 查询多媒体数据库中所选图片的信息
                            Cursor cursor = managedQuery(originalUri, proj, null,
                                    null, null);
                            // 获取图片路径所在列的索引值
                            int column_index = cursor
                                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            // 将光标移至开头
                            cursor.moveToFirst();
                            // 最后根据索引值获取图片路径
                            capturePath = cursor.getString(column_index);
                            setPicPathAndShow(WhichBtn);
                            LogUtils.d(capturePath);
                        } catch (Exception e) {
                            try {
                                capturePath = ChooseImageHelper.copyToCache(this, data.getData());
                                setPicPathAndShow(WhichBtn);
                            } catch (Exception ex) {
                                Log.e("error", ex.toString());
                            }

                            Log.e("error", e.toString());
                        }
                    }
                // The gallery case has no break and falls through to here, where it simply ends
                // the switch.
                default:
                    break;
            }
        }
    }


}
