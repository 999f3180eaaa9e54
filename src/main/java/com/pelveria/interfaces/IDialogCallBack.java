/*
 * Tells the caller that a dialog's confirm button was clicked.
 */
package com.pelveria.interfaces;

public interface IDialogCallBack {

    /**
     * 确定按钮点击事件
     */
    public void Confirm();
}
