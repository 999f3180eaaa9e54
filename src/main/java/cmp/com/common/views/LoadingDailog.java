/*
 * Wraps one lazily created loading Dialog per instance; the first ShowDialog builds it and later
 * calls reuse it.
 */
package cmp.com.common.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import cmp.com.common.R;

/**
 * 加载中对话框：重复ShowDialog只显示一个，未显示时DismissDialog不做任何事
 */
public class LoadingDailog {

    private Context context;
    private Dialog dialog;

    public LoadingDailog(Context context) {
        this.context = context;
    }

    public void ShowDialog() {
        // Resolves the Activity behind the context through TitleView.getActivity.
        Activity activity = TitleView.getActivity(context);
        // 只能依附于未结束的Activity显示
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new Dialog(context, R.style.loading_dialog1);
            dialog.setContentView(R.layout.custom_loading_dialog);
            // The back key dismisses the dialog; taps outside it do not.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void DismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
