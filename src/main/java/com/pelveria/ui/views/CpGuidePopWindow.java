/*
 * Shows a full-screen guide image in a popup, at most once per image resource. The static
 * showWindow waits one second on a Handler, then builds a popup and calls show. show checks a
 * stored flag keyed by the resource id and sets it before displaying the image. The close button
 * dismisses the popup.
 */
package com.pelveria.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelveria.R;
import com.pelveria.helper.SharePreferenceHelper;

/**
 * 引导图弹窗，每张图只显示一次
 */
public class CpGuidePopWindow implements View.OnClickListener{
    private Context context;
    private View popView;
    private PopupWindow popupWindow;
    private TextView closeBtn;
    private ImageView guideImg;

    public CpGuidePopWindow(Context context){
        this.context = context;

        popView = LayoutInflater.from(context).inflate(R.layout.cp_guide_popwindow, null);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        closeBtn = (TextView) popView.findViewById(R.id.close_btn);
        guideImg = (ImageView) popView.findViewById(R.id.cp_guide_img);

        closeBtn.setOnClickListener(this);
    }

    public static void showWindow(final Context context, final int imgRes, final View view){
        // The no-argument Handler posts to the calling thread's Looper, so this must be called
        // from a thread that has one, such as the main thread.
        new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // Skips the guide if the anchor view has no window token when the delay
                        // ends, since showAtLocation needs an attached view.
                        if (view.getWindowToken() == null) {
                            break;
                        }
                        CpGuidePopWindow cpGuidePopWindow = new CpGuidePopWindow(context);
                        cpGuidePopWindow.show(imgRes,view);
                        break;
                }
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }

    public void show(int imgRes,View view){

        // The preference key is the resource id written as a decimal string, so each image keeps
        // its own shown flag.
        boolean ifShow = SharePreferenceHelper.GetBooleanValue(context, String.valueOf(imgRes), false);
        if (ifShow){
        } else {
            // The flag is saved before the popup appears, so the image counts as shown from this
            // point on.
            SharePreferenceHelper.Set(context,String.valueOf(imgRes),true);
        guideImg.setBackgroundResource(imgRes);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);//显示PopupWindow
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        }
    }

    private void closeWindow() {
        if (popupWindow.isShowing()){
            if (popupWindow!=null){
        popupWindow.dismiss();
            }
        }
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.close_btn: {
                closeWindow();
            }
            break;
        }
    }
}
