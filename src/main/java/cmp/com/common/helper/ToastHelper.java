/*
 * Shows a short toast, and silently does nothing when no context is available.
 */
package cmp.com.common.helper;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    /** 短提示；context为null时(如fragment已detach)不提示 */
    public static void showToast(Context context, String msg) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
