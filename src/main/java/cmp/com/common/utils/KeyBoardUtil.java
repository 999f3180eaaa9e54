/*
 * Focuses an EditText and asks for the soft keyboard after a short delay.
 */
package cmp.com.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtil {

    /** 让输入框获得焦点并弹出软键盘 */
    public static void show(Activity activity, final EditText editText) {
        editText.setFocusable(true);
        // Focusability in touch mode lets requestFocus succeed on touch devices.
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 窗口还未显示时立即弹出无效，延后一点
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // SHOW_IMPLICIT is only a hint, and the system may ignore it.
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);
    }
}
