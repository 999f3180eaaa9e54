/*
 * Routes a tapped push notification to a screen. handleMessage parses the JSON extras into a
 * static field. It then dispatches at once if the app process is alive, and only relaunches the
 * app if it is not. Dispatch reads the message type from that field and starts MainActivity alone,
 * MainActivity with the push type, or PushMessageActivity stacked on MainActivity. Each route
 * needs a stored login; without one it opens LoginActivity instead.
 */
package com.pelveria.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cmp.com.common.utils.SystemUtils;

import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.PushMsgExtraEntity;
import com.pelveria.entity.UserInfoEntity;
import com.pelveria.enums.PushTypeEnum;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.ui.activity.MainActivity;
import com.pelveria.ui.activity.ManagerRouteActivity;
import com.pelveria.ui.activity.PushMessageActivity;
import com.pelveria.ui.activity.login.LoginActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class PushMessageUtil {

    /**
     * Holds the last parsed message, shared between handleMessage and the dispatch helpers. A JSON
     * parse failure clears it.
     */
    private static PushMsgExtraEntity pushMsgExtraEntity = null;

    public static void handleMessage(Context context, String extras) {
        Gson json = new Gson();
        try {
            pushMsgExtraEntity = json.fromJson(extras, PushMsgExtraEntity.class);
        } catch (JsonSyntaxException e) {
            pushMsgExtraEntity = null;
            e.printStackTrace();
        }
        // Dead process: only the launcher activity starts and nothing is dispatched here, though
        // the parsed message stays in the static field. NEW_TASK is needed because the context
        // need not be an Activity.
        if (SystemUtils.isAppAlive(context, "com.pelveria")) {
            Log.i("NotificationReceiver", "the app process is alive");
            disPatchMessage(context);
        } else {
            Log.i("NotificationReceiver", "the app process is dead");
            Intent launch = context.getPackageManager().getLaunchIntentForPackage("com.pelveria");
            launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(launch);
        }
    }

    /**
     * A null message from a parse failure and any unlisted type both fall back to a plain
     * MainActivity launch.
     */
    private static void disPatchMessage(Context context) {
        if (pushMsgExtraEntity != null) {
            if (pushMsgExtraEntity.getType().equals(PushTypeEnum.URL.getValue())) {
                startActivityToActivity(context);
            } else if (pushMsgExtraEntity.getType().equals(PushTypeEnum.ACTIVITY.getValue())
                    || pushMsgExtraEntity.getType().equals(PushTypeEnum.PERSON.getValue())
                    || pushMsgExtraEntity.getType().equals(PushTypeEnum.SYS.getValue())
                    || pushMsgExtraEntity.getType().equals(PushTypeEnum.CZ.getValue())) {
                startActivityToMainActivity(context);
            } else {
                startActivityToMain(context);
            }

        } else {
            startActivityToMain(context);
        }
    }

    private static void startActivityToMainActivity(Context context) {
        if (ifLogin(context)) {
            Intent mainIntent = new Intent(context, MainActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // CLEAR_TOP removes activities above an existing MainActivity in the task. The message
            // type, mapped through PushTypeEnum, goes in the pushType extra.
            mainIntent.putExtra("pushType", PushTypeEnum.getMsgTypeEnumByValue(pushMsgExtraEntity.getType()));
            context.startActivity(mainIntent);
        } else {
            startActivityToLogin(context);
        }
    }

    private static void startActivityToMain(Context context) {
        if (ifLogin(context)) {
            Intent mainIntent = new Intent(context, MainActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(mainIntent);
        } else {
            startActivityToLogin(context);
        }
    }

    private static void startActivityToActivity(Context context) {
        if (ifLogin(context)) {
            Intent mainIntent = new Intent(context, MainActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent pushMessageIntent = new Intent(context, PushMessageActivity.class);
            pushMessageIntent.putExtra("url", pushMsgExtraEntity.getUrl());
            // startActivities stacks the intents in order, so PushMessageActivity opens on top
            // showing the url, and Back returns to MainActivity.
            Intent[] intents = {mainIntent, pushMessageIntent};
            context.startActivities(intents);
        } else {
            startActivityToLogin(context);
        }
    }

    /**
     * Same two-level stack as startActivityToActivity, with ManagerRouteActivity on top and no
     * extras.
     */
    private static void startActivityToManageRoute(Context context) {
        if (ifLogin(context)) {
            Intent mainIntent = new Intent(context, MainActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent pushMessageIntent = new Intent(context, ManagerRouteActivity.class);
            Intent[] intents = {mainIntent, pushMessageIntent};
            context.startActivities(intents);
        } else {
            startActivityToLogin(context);
        }
    }

    /**
     * Every route ends here when ifLogin is false; no message data is handed to the login screen.
     */
    private static void startActivityToLogin(Context context) {
        Intent intentLogin = new Intent(context, LoginActivity.class);
        intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intentLogin);
    }


    /**
     * Counts as logged in only when a stored login result exists and carries non-null user info;
     * if either is missing, it returns false.
     */
    private static boolean ifLogin(Context context) {
        boolean flag = false;
        LoginResultEntity.ResultEntity resultEntity = SharePreferenceHelper.GetLoginUserInfo(context);
        if (resultEntity != null) {
            UserInfoEntity userInfoEntity = resultEntity.getUserInfo();
            if (userInfoEntity != null) {
                flag = true;
            }
        }
        return flag;
    }

}
