/*
 * Receives the reply to an application submission. On success it returns the reply's result to the
 * calling screen and closes this activity; on failure it shows an alert and leaves the screen open
 * for another try.
 */
package com.pelveria.ui.activity.car_financial.entity;

import android.app.Activity;
import android.content.Intent;

import cmp.com.common.helper.ToastHelper;

import com.pelveria.helper.DialogHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.DefaultSubscriber;
import com.pelveria.ui.activity.car_financial.activities.ProductPresentationActivity;

/**
 * Description:提交申请信息
 */
public class CommitApplyEntity extends DefaultSubscriber<ApplyResult> {

    private Activity activity;

    public CommitApplyEntity(Activity activity) {
        super(activity, true);
        this.activity = activity;
    }

    @Override
    public void error() {
        // A request failure only shows a toast. No result is set and the activity stays open.
        ToastHelper.showToast(activity, "请求失败,请检查网络连接");
    }

    @Override
    public void next(ApplyResult applyResult) {
        if (SuccessHelper.success(applyResult)) {
            Intent intent = new Intent(activity, ProductPresentationActivity.class);
            intent.putExtra("result", applyResult.getResult());
            // Must come before finish so that the result is delivered. This intent only carries
            // data back and is never started.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            DialogHelper.Alert(activity, "提交信息失败,请重试");
        }
    }
}
