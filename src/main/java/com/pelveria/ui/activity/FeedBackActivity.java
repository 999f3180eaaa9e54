/*
 * Collects a feedback category and free text, then submits them with the logged-in user's id,
 * company name and phone. The category comes from FeedBackLabelActivity: onActivityResult takes it
 * from the "label" extra when the result code is 101. A text watcher keeps the submit button
 * clickable only while the trimmed content is non-empty. A submit tap logs an analytics event,
 * asks for a category if none is set, and otherwise sends the request off the main thread.
 */
package com.pelveria.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cmp.com.common.helper.ToastHelper;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.entity.FeedBackReqEntity;
import com.pelveria.entity.FeedBackResEntity;
import com.pelveria.entity.UserInfoEntity;
import com.pelveria.helper.DialogHelper;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.interfaces.IDialogCallBack;
import com.pelveria.net.API;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedBackActivity extends BaseActivity {

    /**
     * 标签
     */
    @ViewInject(R.id.feedBackLableTV)
    private TextView feedBackLableTV;

    /**
     * 反馈内容
     */
    @ViewInject(R.id.feedBackcontentET)
    private EditText feedBackcontentET;

    @ViewInject(R.id.feedBackSubmitBtn)
    private Button feedBackSubmitBtn;


    /**
     * 文本输入监听
     * */
    TextWatcher watcher = new TextWatcher(){
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // This runs after every edit, deletions included, so the button state always matches
            // the current text.
            setBtnStatus();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ViewUtils.inject(this);
        // The listener is added after injection because feedBackcontentET is null before that.
        feedBackcontentET.addTextChangedListener(watcher);
        // Binding the @OnClick handler at inject time makes the button clickable through
        // setOnClickListener. This call runs afterwards so the empty field starts out disabled,
        // since the watcher only fires on an edit.
        setBtnStatus();
    }


    private void setBtnStatus(){
        // The text is trimmed first, so content made only of spaces, such as "   ", still disables
        // the button.
        if (TextUtils.isEmpty(feedBackcontentET.getText().toString().trim())){
            // The background swap is the visual cue that the button is disabled.
            feedBackSubmitBtn.setClickable(false);
            feedBackSubmitBtn.setBackgroundResource(R.drawable.btn_nosel);

        }else{
            feedBackSubmitBtn.setClickable(true);
            feedBackSubmitBtn.setBackgroundResource(R.drawable.btn_sel);
        }
    }

    /**
     * 分类
     *
     * */
    @OnClick(R.id.chooseFeedBackLableBtn)
    private void onChooseLable(View view) {
        Intent intent = new Intent(this, FeedBackLabelActivity.class);
        // The request code is 0, but onActivityResult checks only the result code.
        startActivityForResult(intent, 0);
    }

    /**
     * 提交
     * */
    @OnClick(R.id.feedBackSubmitBtn)
    private void onSubmitClick(View view){
        // The analytics event fires on every tap, before any check.
        MobclickAgent.onEvent(this,"cmp-0055");

        // An empty label view means no category has been picked yet. The alert's confirm opens the
        // picker, and nothing is sent.
        if(TextUtils.isEmpty(feedBackLableTV.getText().toString())){
            DialogHelper.Alert(this,"请先选择分类", new IDialogCallBack() {
                @Override
                public void Confirm() {
                    Intent intent = new Intent(FeedBackActivity.this, FeedBackLabelActivity.class);
                    startActivityForResult(intent, 0);
                }
            });
            return;
        }
        // The user's identity comes from the stored login, not from anything on this screen.
        UserInfoEntity userInfoEntity = SharePreferenceHelper.GetLoginUserInfo(this).getUserInfo();
        FeedBackReqEntity reqEntity = new FeedBackReqEntity();
        reqEntity.setUser_id(userInfoEntity.getUserId());
        reqEntity.setEnt_name(userInfoEntity.getEntName());
        reqEntity.setPhone(userInfoEntity.getPhone());
        reqEntity.setCategory(feedBackLableTV.getText().toString());
        // The content is sent as typed. Only the button check trims it.
        reqEntity.setContent(feedBackcontentET.getText().toString());
        submitFeedBack(reqEntity);

    }

    private void submitFeedBack(FeedBackReqEntity reqEntity){
        API.FeedbackService feedbackService = createApi(API.FeedbackService.class);
        Observable<FeedBackResEntity> feedObserable =feedbackService.feedback(reqEntity);
        // A response accepted by SuccessHelper shows a success message, and a failed request shows
        // an error message. The activity is not finished here in either case.
        feedObserable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<FeedBackResEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Any error from the request ends up here, and it shows the network-failure toast.
                ToastHelper.showToast(FeedBackActivity.this, "提交失败，请检查网络后重试");
            }
            @Override
            public void onNext(FeedBackResEntity feedBackResEntity) {
                // A response that SuccessHelper rejects shows nothing.
                if(SuccessHelper.success(feedBackResEntity)){
                    ToastHelper.showToast(FeedBackActivity.this, "提交成功！感谢您的宝贵意见与建议");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 101, the code FeedBackLabelActivity sets on a tap, updates the label. Backing out
        // gives a different result code, so the label stays as it was and data is not read.
        switch (resultCode){
            case 101:
                feedBackLableTV.setText(data.getStringExtra("label"));
                break;
        }

    }
}
