package com.shentu.commonlib.base;

import android.app.Application;

import com.shentu.commonlib.utils.AppInfoUtils;

public class BaseApplication extends Application {
    /** The manifest's meta-data "hiddenSplashScreen"; false when it is not set. */
    public boolean isHiddenSplashScreen() {
        return AppInfoUtils.getMetaData(this).getBoolean("hiddenSplashScreen");
    }
}
