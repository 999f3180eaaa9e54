package com.pelveria.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.pelveria.interfaces.IDialogCallBack;

/**
 * Every overload does nothing for a null context and swallows exceptions thrown while building or
 * showing the dialog.
 */
public class DialogHelper {

	/**
	 * 系统弹出框
	 * 
	 * @param context
	 *            上下文
	 * @param msg
	 *            消息
	 */
	public static void Alert(Context context, String msg) {
		// With no callback, the confirm button only closes the dialog.
		Alert(context, android.R.drawable.ic_dialog_info, msg, null);
	}

	/**
	 * 系统弹出框
	 *
	 * @param context
	 *            上下文
	 * @param msg
	 *            消息
	 * @param callback
	 *            回调
	 */
	public static void Alert(final Context context, String msg,
			final IDialogCallBack callback) {
		Alert(context, android.R.drawable.ic_dialog_info, msg, callback);
	}

	/**
	 * 系统提示框
	 * 
	 * @param context
	 *            上下文
	 * @param ico
	 *            图标
	 * @param msg
	 *            内容
	 */
	public static void Alert(final Context context, int ico, String msg,
			final IDialogCallBack callback) {
		if (context != null) {
			try {
				new AlertDialog.Builder(context)
						.setMessage(msg)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {
										// Confirm runs only from the positive button; closing the
										// dialog any other way calls nothing.
										if (callback != null)
											callback.Confirm();
									}
								}).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 系统提示框
	 * 
	 * @param context
	 *            上下文
	 * @param msg
	 *            消息
	 * @param cancelable
	 *            是否可以点击外部取消
	 * @param callback
	 *            回调
	 */
	public static void Alert(Context context, String msg, boolean cancelable,
			final IDialogCallBack callback) {
		if (context != null) {
			try {
				// When cancelable is false, the back key and outside taps cannot close the dialog,
				// so the button is the only way out.
				new AlertDialog.Builder(context).setMessage(msg).setCancelable(cancelable)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0,int arg1) {
								if (callback != null)
									callback.Confirm();
							}
						}).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 系统提示框
	 *
	 * @param context
	 *            上下文
	 * @param msg
	 *            消息
	 * @param btnName
	 *            按钮名称
	 * @param callBack
	 *            回调
	 */
	public static void Alert(Context context, String msg, String btnName,
			final IDialogCallBack callBack) {
		if (context != null) {
			try {
				new AlertDialog.Builder(context).setMessage(msg)
						.setPositiveButton(btnName,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {
										// Exceptions from the callback are caught and logged here,
										// unlike in the other overloads.
										try {
											if (callBack != null)
												callBack.Confirm();
										} catch (Exception e) {
											e.printStackTrace();
										}

									}
								}).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
