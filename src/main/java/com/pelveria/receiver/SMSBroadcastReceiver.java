package com.pelveria.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSBroadcastReceiver extends BroadcastReceiver {
    public static final String      SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

    /**
     * Static, so one listener is shared by all receiver instances and the last one set wins.
     */
    private static MessageListener  mMessageListener;

    @Override
    @SuppressWarnings({ "static-access", "deprecation" })
    public void onReceive(Context context, Intent intent) {

        String strSmsCode = "";

        if (intent.getAction().equals(SMS_RECEIVED_ACTION)) {

            // 使用pdus可以得到短信
            Object[] pdus = (Object[]) intent.getExtras().get("pdus"); // 得到pdu
            // Each PDU is checked on its own, so the listener can be called once per matching PDU.
            for (Object pdu : pdus) {

                SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdu); // 该方法已被列为作废
                String address = smsMessage.getDisplayOriginatingAddress();
                String content = smsMessage.getDisplayMessageBody();
                if (content.contains("身边惠")&&content.contains("验证码")){
                    // abortBroadcast only stops an ordered broadcast. Messages containing both
                    // keywords are then kept from lower-priority receivers.
                    abortBroadcast();
                }

                if (content.contains("身边惠")) {

                    String patternCoder = "\\d{5,}"; // 正则表达式：验证码为5位或者更多位数字

                    // 通过正则表达式从短信内容中取出验证码
                    strSmsCode = "";
                    Pattern p = Pattern.compile(patternCoder);
                    Matcher matcher = p.matcher(content);
                    // If no run of five or more digits is found, the listener still receives an
                    // empty string.
                    if (matcher.find()) {
                        strSmsCode = matcher.group();
                    }
                    if (mMessageListener != null) {
                        mMessageListener.onReceived(strSmsCode);
                    }
                }
            }

        }

    }

    public void setOnReceivedMessageListener(MessageListener messageListener) {
        mMessageListener = messageListener;
    }

    public interface MessageListener {
        void onReceived(String message);
    }
}
