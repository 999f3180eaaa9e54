/*
 * Lets a carpool user edit their profile: avatar, nickname, sex, birth year, constellation,
 * hometown and signature. On creation the sex picker and the form are filled from the "InfoMation"
 * intent extra, while a background thread builds the birth-year list and the three-level address
 * lists and then signals the handler, which builds the age and address pickers. Nickname,
 * constellation and signature are edited in separate activities and come back through
 * onActivityResult, as do gallery and camera picks for the avatar. Tapping the title's right view
 * posts every field as a multipart form, adds the avatar file if one was picked, and closes the
 * screen when the server reports success.
 */
package com.pelveria.ui.activity.carpool;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cmp.com.common.entity.BaseResult;
import cmp.com.common.helper.ImageDispose;
import cmp.com.common.helper.ImageHelper;
import cmp.com.common.helper.StringUtil;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.helper.XutilsImageLoader;
import cmp.com.common.views.CircleImageView;
import cmp.com.common.views.LoadingDailog;
import cmp.com.common.views.TitleView;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.carpool.CpMineInfoResEntity;
import com.pelveria.helper.ChooseImageHelper;
import com.pelveria.helper.CpUtils;
import com.pelveria.helper.HttpUtilsHelper;
import com.pelveria.helper.PopWindowHelper;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class CpEditInformationActivity extends BaseActivity {

    @ViewInject(R.id.edit_information_title)
    TitleView editTitle;
    @ViewInject(R.id.edit_info_head_img)
    CircleImageView editInfoHeadImg;
    @ViewInject(R.id.edit_info_name)
    TextView editInfoName;
    @ViewInject(R.id.edit_info_age)
    TextView editInfoAge;
    @ViewInject(R.id.edit_info_constellation)
    TextView editInfoConstellation;
    @ViewInject(R.id.edit_info_home)
    TextView editInfoHome;
    @ViewInject(R.id.edit_info_signature)
    TextView editInfoSignature;
    @ViewInject(R.id.edit_info_sex)
    TextView editInfoSex;

    /**
     * Request codes that onActivityResult uses to tell which child activity is replying; they must
     * stay distinct from ChooseImageHelper's gallery and camera codes, which share the same
     * switch.
     */
    private final int EDIT_NAME_CODE = 1;
    private final int EDIT_CONSTELLATION_CODE = 2;
    private final int EDIT_SIGN_CODE = 3;

    private OptionsPopupWindow pwOptionsSex;
    private OptionsPopupWindow pwOptionsAge;
    private OptionsPopupWindow pvOptionsCity; //地址选择器
    private ArrayList<String> sexData = new ArrayList<String>(); // 性别数据
    private ArrayList<String> ageData = new ArrayList<String>(); // 年龄数据
    //1、用于地址解析的省份集合
    private ArrayList<String> workAddrs = new ArrayList<String>();
    /**
     * Parallel to workAddrs: index i holds the cities of province i, and workSubSubAddrs[i][j]
     * holds the districts of city j in province i, so a picker selection (a, b, c) indexes all
     * three lists.
     */
    private ArrayList<ArrayList<String>> workSubAddrs = new ArrayList<ArrayList<String>>();
    private ArrayList<ArrayList<ArrayList<String>>> workSubSubAddrs = new ArrayList<ArrayList<ArrayList<String>>>();
    /**
     * Profile passed in by the caller; it stays null when the extra is absent, and then the form
     * starts empty apart from the sex field.
     */
    private CpMineInfoResEntity.ResultEntity.UserInfoEntity cpMineInfoResEntity;


    private XutilsImageLoader imageLoader;

    /**
     * Current calendar year, set on the background thread and used as the last entry of the
     * birth-year list.
     */
    private int year;
    private LoadingDailog loadingDailog = null;
    /**
     * Local file path of a newly chosen avatar; it stays empty until the user picks one, and an
     * empty path means no file part is sent.
     */
    private String headImgPath = "";
    private String ageStr = ""; //用于提交服务器的年龄内容（出生年份）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_information);
        ViewUtils.inject(this);

        // The dialog stays up until the handler receives message 0, which covers the time the age
        // and address pickers do not exist yet.
        loadingDailog = new LoadingDailog(this);
        loadingDailog.ShowDialog();
        // Builds the picker data off the UI thread, then hands off to the handler because the
        // popup windows must be created on the main thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The year is taken from the first dash-separated part of a yyyy-MM-dd string, so
                // a date formatted as 2024-05-01 gives 2024.
                SimpleDateFormat sDateFormat=new SimpleDateFormat("yyyy-MM-dd");    //设置格式
                String date=sDateFormat.format(new java.util.Date());  //将日期时间格式化
                String[] dates = date.split("-");
                year = Integer.parseInt(dates[0]);//得到当前时间的年份
                // One entry per year from 1960 to the current year inclusive, for example 65
                // entries when the year is 2024, each stored with the 年 suffix.
                for (int i = 1960; i <= year; i++) {
                    ageData.add(i + "年");
                }

                // Fills the three address lists in place; the handler's address picker reads them
                // only after this call returns and the message is sent.
                PopWindowHelper.saveDataState(CpEditInformationActivity.this, workAddrs, workSubAddrs, workSubSubAddrs);
                handler.sendEmptyMessage(0);
            }
        }.start();

        setValues();
    }

    /**
     * Created as a field during construction, so it binds to the main thread's looper and
     * handleMessage runs on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    loadingDailog.DismissDialog();
                    //初始化地址选择器
                    pvOptionsCity = new OptionsPopupWindow(CpEditInformationActivity.this);
                    pvOptionsCity.setPicker(workAddrs, workSubAddrs, workSubSubAddrs, true);
                    pvOptionsCity.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3) {
                            // Stores the hometown as province, city and district joined by commas,
                            // the same text that is later sent as the hometown field.
                            editInfoHome.setText(workAddrs.get(options1) + "," + workSubAddrs.get(options1).get(option2) + "," + workSubSubAddrs.get(options1).get(option2).get(options3));
                        }
                    });

                    //年龄选择
                    pwOptionsAge = new OptionsPopupWindow(CpEditInformationActivity.this);
                    pwOptionsAge.setPicker(ageData);
                    pwOptionsAge.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3) {
                            // Drops the 年 suffix so only the bare year is sent to the server, for
                            // example 1995年 becomes 1995.
                            ageStr = ageData.get(options1).replace("年", "");
                            // Shows a decade label from the second-to-last digit of the year: 1995
                            // yields 9, so the label reads 90后.
                            editInfoAge.setText(ageStr.charAt(ageStr.length() - 2) + "0后");
                        }
                    });
                    break;
            }
        }
    };

    // 监听右侧按钮
    private View.OnClickListener rightListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Reads the saved login, which supplies the user id form field and the accessToken
            // header.
            LoginResultEntity.ResultEntity resultEntity = SharePreferenceHelper.GetLoginUserInfo(CpEditInformationActivity.this);
            HttpUtilsHelper http = new HttpUtilsHelper(CpEditInformationActivity.this);
            // Allows 60000 ms, that is 60 seconds, of socket inactivity, since the body may carry
            // an image file.
            http.configSoTimeout(60000);


            // 创建一个MultipartEntity类
            MultipartEntity multipartEntity = new MultipartEntity();

            // If a StringBody cannot be encoded, the exception is only printed and the request is
            // still sent with whatever parts were added before it.
            try {
                // 字符串类型的（键值对）
                multipartEntity.addPart("nickname", new StringBody(editInfoName.getText().toString()));
                multipartEntity.addPart("age", new StringBody(ageStr));
                // Maps the displayed sex to the server code: 男 sends 1, and any other text,
                // including 女, sends 2.
                multipartEntity.addPart("sex", new StringBody(editInfoSex.getText().toString().equals("男") ? "1" : "2"));
                multipartEntity.addPart("constellation", new StringBody(editInfoConstellation.getText().toString()));
                multipartEntity.addPart("hometown", new StringBody(editInfoHome.getText().toString()));
                multipartEntity.addPart("signature", new StringBody(editInfoSignature.getText().toString()));
                multipartEntity.addPart("company", new StringBody(""));
                multipartEntity.addPart("userid", new StringBody(resultEntity.getUserInfo().getUserId()));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            RequestParams params = new RequestParams();

            // 文件类型的（键值对）
            if (!TextUtils.isEmpty(headImgPath)) {
                // The avatar is attached only when headImgPath is non-empty, so an unchanged
                // avatar leaves the server copy untouched.
                multipartEntity.addPart("file", new FileBody(new File(headImgPath), "multipart/form-data"));
            }
            // 使用MultipartEntity作为HttpPost的实体
            params.setBodyEntity(multipartEntity);
            // Sent as a header on every submit, alongside accessToken when a saved login exists.
            params.addHeader("humpJsonStyle", "true");
            if (resultEntity != null) {
                params.addHeader("accessToken", resultEntity.getAccessToken());
            }
            // The endpoint is a fixed host and context path followed by
            // CommonVariables.EDIT_INFORMATION.
            http.send(HttpRequest.HttpMethod.POST, "https://app.carpool.example/Cmp-Car-Web" + CommonVariables.EDIT_INFORMATION, params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            LogUtils.d("请求结果:" + responseInfo.result);
                            Gson gson = new GsonBuilder().create();
                            BaseResult searchCommitStateResult = gson.fromJson(responseInfo.result, BaseResult.class);
                            // Closes the screen only on a success result; otherwise the server's
                            // message is shown and the user stays on the form to retry.
                            if (SuccessHelper.success(searchCommitStateResult)) {
                                CpEditInformationActivity.this.finish();
                            } else {
                                ToastHelper.showToast(CpEditInformationActivity.this, searchCommitStateResult.getMsg());
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // A network or HTTP failure gives a fixed toast meaning the submit
                            // failed and should be retried, and the screen stays open.
                            LogUtils.d(s.toString());
                            ToastHelper.showToast(CpEditInformationActivity.this, "提交失败,请重试");
                        }
                    });
        }
    };

    @Override
    public void setValues() {
        super.setValues();
        // Index 0 is 男 and index 1 is 女, and the listener below copies the chosen entry straight
        // into the sex field.
        sexData.add("男");
        sexData.add("女");
        pwOptionsSex = new OptionsPopupWindow(this);
        pwOptionsSex.setPicker(sexData);

        imageLoader = new XutilsImageLoader(this, R.drawable.head_mine, R.drawable.head_mine);
        pwOptionsSex.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                editInfoSex.setText(sexData.get(options1));
            }
        });

        TextView tvRight = new TextView(this);
        tvRight.setText("完成");
        editTitle.rightView.addView(tvRight);
        // The listener is set on the container rather than on the added text view, so a tap
        // anywhere in the right area submits.
        editTitle.rightView.setOnClickListener(rightListener);

        cpMineInfoResEntity = (CpMineInfoResEntity.ResultEntity.UserInfoEntity) getIntent().getSerializableExtra("InfoMation");
        if (cpMineInfoResEntity != null) {
            // Starts ageStr from the stored year so saving without touching the age picker keeps
            // the existing value.
            ageStr = cpMineInfoResEntity.getAge();
            // Shows nothing when the age is null, empty or 0; otherwise it shows the decade label,
            // for example 1988 becomes 80后.
            editInfoAge.setText(StringUtil.isNullOrEmpty(ageStr) ? "" : ageStr.equals("0") ? "" : ageStr.charAt(ageStr.length() - 2) + "0后");
            editInfoHome.setText(cpMineInfoResEntity.getHometown());
            // Server code 1, or a missing value, shows 男, and any other code shows 女, the reverse
            // of the mapping used on submit.
            editInfoSex.setText(StringUtil.isNullOrEmpty(cpMineInfoResEntity.getSex()) ? "男" : cpMineInfoResEntity.getSex().equals("1") ? "男" : "女");
            editInfoName.setText(cpMineInfoResEntity.getNickname());
            editInfoConstellation.setText(cpMineInfoResEntity.getConstellation());
            editInfoSignature.setText(cpMineInfoResEntity.getSignature());
            // The avatar address is a fixed upload base plus the name CpUtils.getImageName
            // extracts from the stored head portrait, and the loader falls back to head_mine.
            imageLoader.display(editInfoHeadImg, "http://app.carpool.example/upload_files/" + CpUtils.getImageName(cpMineInfoResEntity.getHeadportrait()));
        }
    }

    @OnClick(R.id.edit_info_head_img)
    private void chooseHeadImgClick(View view) {
        // The helper receives the current headImgPath; the picked image itself arrives later
        // through onActivityResult under the gallery or camera code.
        ChooseImageHelper chooseImageHelper = new ChooseImageHelper(this, headImgPath);
        chooseImageHelper.showPop(findViewById(R.id.activity_edit_information));
    }


    @OnClick(R.id.edit_info_name_layout)
    private void editNameClick(View view) {
        // Passes the current nickname so the child screen can prefill it, and the new value
        // returns under the name extra.
        Intent intent = new Intent(this, CpOwnerNickNameActivity.class);
        intent.putExtra("editName", editInfoName.getText().toString());
        startActivityForResult(intent, EDIT_NAME_CODE);
    }

    @OnClick(R.id.edit_info_sex_layout)
    private void editChooseSexClick(View view) {
        // The sex picker exists from setValues onward, unlike the age and address pickers, which
        // are built only in the handler.
        pwOptionsSex.showAtLocation((View) findViewById(R.id.activity_edit_information), Gravity.BOTTOM, 0, 0);
    }

    @OnClick(R.id.edit_info_age_layout)
    private void editChooseAgeClick(View view) {
        pwOptionsAge.showAtLocation((View) findViewById(R.id.activity_edit_information), Gravity.BOTTOM, 0, 0);
    }

    @OnClick(R.id.edit_info_constellation_layout)
    private void editConstellationClick(View view) {
        Intent intent = new Intent(this, CpConstellationActivity.class);
        startActivityForResult(intent, EDIT_CONSTELLATION_CODE);
    }

    @OnClick(R.id.edit_info_home_layout)
    private void editHomeClick(View view) {
        pvOptionsCity.showAtLocation((View) findViewById(R.id.activity_edit_information), Gravity.BOTTOM, 0, 0);
    }

    @OnClick(R.id.edit_info_signature_layout)
    private void editSignatureClick(View view) {
        // The current signature goes out under sign, and the edited one returns under the same
        // key.
        Intent intent = new Intent(this, CpOwnerSignActivity.class);
        intent.putExtra("sign", editInfoSignature.getText().toString());
        startActivityForResult(intent, EDIT_SIGN_CODE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED is handled, so every branch below reads values
        // from data.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case EDIT_NAME_CODE:
                    editInfoName.setText(data.getStringExtra("name"));
                    break;
                case EDIT_CONSTELLATION_CODE:
                    editInfoConstellation.setText(data.getStringExtra("constellation"));
                    break;
                case EDIT_SIGN_CODE:
                    editInfoSignature.setText(data.getStringExtra("sign"));
                    break;
                // 从相册选择图片
                case ChooseImageHelper.OPEN_GALLERY_CODE:
                    try {
                        // Resolves the gallery Uri to a file path through the MediaStore DATA
                        // column, taking the first row the cursor returns.
                        Uri originalUri = data.getData();
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        headImgPath = cursor.getString(column_index);
                        editInfoHeadImg.setImageBitmap(ImageHelper.readBitMap(this, headImgPath));

                    } catch (Exception e) {
                        try {
                            // When the path lookup throws, the image is copied into the cache and
                            // that copy's path is used, so headImgPath still points to a readable
                            // file.
                            headImgPath = ChooseImageHelper.copyToCache(this, data.getData());
                            editInfoHeadImg.setImageBitmap(ImageHelper.readBitMap(this, headImgPath));
                        } catch (Exception e1) {
                            Log.e("error", e1.toString());
                        }
                        Log.e("error", e.toString());
                    }
                    break;
                // 拍照
                case ChooseImageHelper.OPEN_CAMERA_CODE:
                    // The camera branch reads the path the helper stored in its static imagePath
                    // field when it launched the capture.
                    headImgPath = ChooseImageHelper.imagePath;
                    editInfoHeadImg.setImageBitmap(rotateBitmap(headImgPath));
                    break;
            }
        }
    }

    /**
     * Used only for camera shots: the photo is decoded at reduced size and then turned by the
     * degree read from the file.
     */
    private Bitmap rotateBitmap(String path) {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // A sample size of 8 decodes one pixel in eight per side, so a 4000 by 3000 photo becomes
        // 500 by 375.
        bitmapOptions.inSampleSize = 8;

        File file = new File(path);
        // The angle comes from the original file, so it must be read from the path itself, not
        // from the decoded bitmap.
        int degree = ImageDispose.readPictureDegree(file.getAbsolutePath());
        // 位图处理
        Bitmap photoBitmap = BitmapFactory.decodeFile(path, bitmapOptions);
        Bitmap bitmap = photoBitmap;
        // The decoded bitmap and the degree are passed to ImageDispose.rotaingImageView, and its
        // result is what the avatar view displays.
        Bitmap btm = ImageDispose.rotaingImageView(degree, bitmap);
        return btm;
    }
}
