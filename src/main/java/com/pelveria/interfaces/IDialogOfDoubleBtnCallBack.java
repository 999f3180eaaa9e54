/*
 * Tells the caller which button of a two-button dialog, left or right, was clicked.
 */
package com.pelveria.interfaces;

public interface IDialogOfDoubleBtnCallBack {
    /**
     * 左边按钮点击事件
     */
    public void leftClick();

    /**
     * 右边按钮点击事件
     */
    public void rightClick();
}
