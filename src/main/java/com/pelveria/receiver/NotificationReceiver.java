/*
 * Reacts only to the JPush notification-opened action and passes that notification's extra string,
 * which may be null, to PushMessageUtil. All other actions are ignored.
 */
package com.pelveria.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.pelveria.utils.PushMessageUtil;

/**
 * 用户点开JPush通知时,把消息的附加信息交给PushMessageUtil处理
 */
public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            PushMessageUtil.handleMessage(context, intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
        }
    }
}
