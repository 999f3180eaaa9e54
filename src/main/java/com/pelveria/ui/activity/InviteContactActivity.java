/*
 * Lists the contacts passed in the starting Intent, lets the user filter them and invite each one
 * to the user's enterprise. onCreate reads the logged-in user and the contact list, then
 * inviteRecode fetches the existing invitations. managerData copies their statuses onto matching
 * contacts by phone, and setValues binds the list with labels and buttons for each state. Typing
 * in the search box rebuilds the adapter over the subset from searchDate. An invite button posts
 * through inviteBtnClick and marks that row pending on success. The list stays empty until the
 * first server reply or keystroke.
 */
package com.pelveria.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cmp.com.common.adapter.CommonAdapter;
import cmp.com.common.entity.BaseResult;
import cmp.com.common.entity.ContactsEntity;
import cmp.com.common.entity.ViewHolder;
import cmp.com.common.helper.StringEntityHelper;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.views.TitleView;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.base.BaseReqParams;
import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.InviteContanceEntity;
import com.pelveria.entity.InviteRecodeEntity;
import com.pelveria.entity.InviteRecodeResult;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.helper.DialogHelper;
import com.pelveria.helper.HttpUtilsHelper;
import com.pelveria.helper.SharePreferenceHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 邀请联系人Activity
 */
public class InviteContactActivity extends BaseActivity {

    @ViewInject(R.id.invite_progress)
    ProgressBar mProgressBar;

    @ViewInject(R.id.invite_contance_title)
    TitleView inviterTitle;

    @ViewInject(R.id.invite_contance_listview)
    ListView mListView;

    @ViewInject(R.id.invite_input_search)
    EditText searchInput;

    /**
     * Contacts from the "contanceData" extra; this is the full list that searches filter and that
     * managerData updates in place.
     */
    ArrayList<ContactsEntity> mData;

    /**
     * Replaced on every setValues call, so notifyDataSetChanged acts on the list bound most
     * recently.
     */
    CommonAdapter<ContactsEntity> mAdapter;

    /**
     * Logged-in user; supplies the enterprise id, user id, phone, role and the access token sent
     * in request headers.
     */
    LoginResultEntity.ResultEntity userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_contance_new);
        ViewUtils.inject(this);
        inviterTitle.titleTV.setText("邀  请");
        userInfo = SharePreferenceHelper.GetLoginUserInfo(this);
        mData = (ArrayList<ContactsEntity>) getIntent().getSerializableExtra("contanceData");
        // Only the server reply binds the list; until then the ListView has no adapter.
        inviteRecode();

        // 搜索功能
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text rebinds the full list; any other text binds a new list of matches, so
                // each keystroke builds a fresh adapter.
                ArrayList<ContactsEntity> result;
                String input = searchInput.getText().toString();
                if (input != null && input.length() > 0) {
                    result = searchDate(input);
                    setValues(result);
                } else {
                    setValues(mData);
                }

            }
        });

    }

    /**
     * 搜索方法
     */
    private ArrayList<ContactsEntity> searchDate(String input) {
        // Keeps each contact whose name or phone contains the input as a case-sensitive substring,
        // in the original order, each added once. The kept objects are the same instances as in
        // mData, so state changes made through the filtered list also show in the full one.
        // Example: input "138" keeps a contact whose phone contains 138, whatever the name.
        ArrayList<ContactsEntity> mDataNew = new ArrayList<ContactsEntity>();
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getName().contains(input)) {
                if (mData.get(i).getPhone().contains(input)) {
                    mDataNew.add(mData.get(i));
                } else {
                    mDataNew.add(mData.get(i));
                }
            } else if (mData.get(i).getPhone().contains(input)) {
                mDataNew.add(mData.get(i));
            }
        }
        return mDataNew;
    }

    /**
     * The parameter shadows the field, so click handlers index the list bound here, full or
     * filtered.
     */
    private void setValues(final List<ContactsEntity> mData) {
        mAdapter = new CommonAdapter<ContactsEntity>(this, mData, R.layout.invite_contance_item) {
            @Override
            public void convert(final ViewHolder helper, final ContactsEntity item) {
                helper.setText(R.id.invite_name, item.getName());
                helper.setText(R.id.invite_phone, item.getPhone());
                helper.setText(R.id.invite_ent_name, "邀请他加入" + userInfo.getUserInfo().getEntName());

                Button refuse = (Button) helper.getView(R.id.refuse_contance_btn);
                Button agree = (Button) helper.getView(R.id.invite_contance_btn);
                // State codes: "0" shows only the invite button; "1" only a pending-review label;
                // "2" only an agreed label; any other value shows a refused label plus an
                // invite-again button.
                if (item.getState().equals("0")) {
                    refuse.setVisibility(View.GONE);
                    agree.setVisibility(View.VISIBLE);
                    agree.setText("邀请");
                } else if (item.getState().equals("1")) {
                    refuse.setVisibility(View.VISIBLE);
                    refuse.setText("待审核");
                    refuse.setTextColor(getResources().getColor(R.color.textColor1));
                    agree.setVisibility(View.GONE);
                } else if (item.getState().equals("2")) {
                    refuse.setVisibility(View.VISIBLE);
                    refuse.setText("已同意");
                    refuse.setTextColor(getResources().getColor(R.color.textColor1));
                    agree.setVisibility(View.GONE);
                } else {
                    agree.setVisibility(View.VISIBLE);
                    refuse.setVisibility(View.VISIBLE);
                    refuse.setText("已拒绝");
                    refuse.setTextColor(getResources().getColor(R.color.textColor5));
                    agree.setText("再邀请");
                }
                // Rows are recycled, so each bind sets a fresh listener. getPosition gives the
                // row's index in the bound list, the index inviteBtnClick updates on success.
                agree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        inviteBtnClick(mData, item.getName(), item.getPhone(), helper.getPosition());

                    }
                });
            }
        };
        mListView.setAdapter(mAdapter);

    }

    /**
     * 查询已经邀请的列表
     */
    private void inviteRecode() {
        // The request body carries the enterprise id and the inviting user's id; the access token
        // travels in a header through BaseReqParams.
        InviteRecodeEntity mInviteRecodeEntity = new InviteRecodeEntity();
        mInviteRecodeEntity.setEnt_id(userInfo.getUserInfo().getEntId());
        mInviteRecodeEntity.setInvite_user_id(userInfo.getUserInfo().getUserId());
        final Gson gson = new Gson();
        try {
            LogUtils.d("请求信息:" + gson.toJson(mInviteRecodeEntity));
            Map<String, String> mMapHeader = new HashMap<>();
            mMapHeader.put("accessToken", userInfo.getAccessToken());
            StringEntity strEntity = StringEntityHelper.CreateStringEntity(gson.toJson(mInviteRecodeEntity));
            BaseReqParams baseReqParams = new BaseReqParams(mMapHeader, strEntity);
            HttpUtils http = new HttpUtilsHelper(this, "", false);
            //设置连接超时
            http.configTimeout(60 * 1000);

            http.send(HttpRequest.HttpMethod.POST, CommonVariables.CreateApi(CommonVariables.INVITERECODE), baseReqParams,
                    new RequestCallBack<String>() {
                        @Override
                        public void onStart() {
                            LogUtils.d("开始信息:开始上传...");
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {

                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {

                            LogUtils.d("消息成功信息:" + responseInfo.result);
                            Gson gson = new GsonBuilder().serializeNulls().create();
                            InviteRecodeResult result = gson.fromJson(responseInfo.result, InviteRecodeResult.class);
                            // The code is compared as the string "200". A non-200 result shows its
                            // msg in a dialog, and a reply that parses to null gives a toast
                            // instead.
                            if (result != null && result.getCode().equals("200")) {
                                // setValues already installs a new adapter over the merged data,
                                // so the following notify only refreshes that same list.
                                setValues(managerData(result));
                                mAdapter.notifyDataSetChanged();
                            } else {
                                if (result != null) {
                                    DialogHelper.Alert(InviteContactActivity.this, result.getMsg());
                                } else {
                                    ToastHelper.showToast(InviteContactActivity.this, "请求返回数据出错");
                                }
                            }

                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            LogUtils.d("异常信息:" + msg);
                            Toast.makeText(InviteContactActivity.this.getApplicationContext(), "请检查网络连接,重新刷新", Toast.LENGTH_SHORT)
                                    .show();

                        }
                    });
        } catch (UnsupportedEncodingException e) {
            // Thrown while building the body; the request is then never sent and the user sees no
            // message.
            e.printStackTrace();
        }

    }

    /**
     * 数据处理
     */
    private ArrayList<ContactsEntity> managerData(InviteRecodeResult result) {
        // Compares every contact against every record by phone number. When several records share
        // a phone, the last one's audit status wins, and contacts with no record keep their state.
        // Example: a contact with phone P and a record for P with status "2" ends with state "2"
        // and shows the agreed label. The list is changed in place and then returned.
        for (int i = 0; i < mData.size(); i++) {
            String strName = mData.get(i).getPhone();
            for (int j = 0; j < result.getResult().size(); j++) {
                if (strName.equals(result.getResult().get(j).getInviteed_user_phone())) {
                    mData.get(i).setState(result.getResult().get(j).getAudi_status());
                }
            }

        }
        return mData;
    }

    /**
     * 邀请按钮
     */
    private void inviteBtnClick(final List<ContactsEntity> mDataNew, String name, String phone, final int position) {

        // Sends the invitee's name and phone along with the inviter's enterprise id, user id,
        // phone and role.
        InviteContanceEntity message = new InviteContanceEntity();
        message.setInviteedUserName(name);
        message.setInviteedUserPhone(phone);
        message.setEntId(userInfo.getUserInfo().getEntId());
        message.setInviteUserId(userInfo.getUserInfo().getUserId());
        message.setInviteUserPhone(userInfo.getUserInfo().getPhone());
        message.setRole(userInfo.getUserInfo().getRole());

        final Gson gson = new Gson();
        try {
            LogUtils.d("请求信息:" + gson.toJson(message));
            RequestParams params = new RequestParams();
            // Headers are set directly on RequestParams here: a humpJsonStyle flag and the access
            // token.
            params.addHeader("humpJsonStyle", "true");
            params.addHeader("accessToken", userInfo.getAccessToken());
            StringEntity strEntity = StringEntityHelper.CreateStringEntity(gson.toJson(message));
            params.setBodyEntity(strEntity);
            HttpUtils http = new HttpUtilsHelper(this, "", true);
            //设置连接超时
            http.configTimeout(60 * 1000);

            http.send(HttpRequest.HttpMethod.POST, CommonVariables.CreateApi(CommonVariables.INVITEBTN), params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onStart() {
                            LogUtils.d("开始信息:开始上传...");
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {

                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {

                            LogUtils.d("消息成功信息:" + responseInfo.result);
                            Gson gson = new GsonBuilder().serializeNulls().create();
                            BaseResult result = gson.fromJson(responseInfo.result, BaseResult.class);
                            if (result != null && result.getCode().equals("200")) {
                                // position indexes the list that was bound when the button was
                                // clicked. Setting state "1" makes the re-bound row show the
                                // pending label and hide the invite button.
                                mDataNew.get(position).setState("1");
                                mAdapter.notifyDataSetChanged();
                            } else {
                                if (result != null) {
                                    DialogHelper.Alert(InviteContactActivity.this, result.getMsg());
                                } else {
                                    ToastHelper.showToast(InviteContactActivity.this, "请求数据出错");
                                }
                            }

                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            LogUtils.d("异常信息:" + msg);
                            Toast.makeText(InviteContactActivity.this.getApplicationContext(), "请检查网络连接,重新刷新", Toast.LENGTH_SHORT)
                                    .show();

                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
