/*
 * Answers questions about installed packages and this app's manifest through PackageManager. The
 * install checks look a package up by name and treat NameNotFoundException as not installed.
 * openWx starts WeChat's launcher activity only when one resolves. getMetaData never returns null,
 * so callers can read keys from its bundle straight away and get the type's default for an absent
 * key.
 */
package com.shentu.commonlib.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppInfoUtils {
    private static final String QQ = "com.tencent.mobileqq";
    private static final String TIM = "com.tencent.tim";
    private static final String WECHAT = "com.tencent.mm";

    public static boolean QQInstalled(Application application) {
        return isInstalled(application, QQ);
    }

    public static boolean QQTimInstalled(Application application) {
        return isInstalled(application, TIM);
    }

    public static boolean WxInstalled(Application application) {
        return isInstalled(application, WECHAT);
    }

    public static void openWx(Application application) {
        // getLaunchIntentForPackage returns null when the package is absent or has no launcher
        // activity, and then nothing is started.
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(WECHAT);
        if (intent != null) {
            // The new-task flag is needed because the start is made from an Application context,
            // not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
        }
    }

    /** The manifest's meta-data of this app, or an empty bundle when it has none. */
    public static Bundle getMetaData(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? new Bundle() : metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra details; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
