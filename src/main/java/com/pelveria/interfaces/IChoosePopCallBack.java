/*
 * Reports which item of a choice list was clicked, by its position.
 */
package com.pelveria.interfaces;

public interface IChoosePopCallBack {

    /**
     * item的点击事件
     *
     * @param position
     */
    public void onItemClick(int position);
}
