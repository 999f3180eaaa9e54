/*
 * Checks whether a process with exactly the given name appears in the running-process list.
 */
package cmp.com.common.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class SystemUtils {

    /** 包名为packageName的进程是否在运行 */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // A null list counts as not running.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // The name must match exactly, so a package's extra processes named with a suffix such
            // as ":push" do not count.
            if (info.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}
