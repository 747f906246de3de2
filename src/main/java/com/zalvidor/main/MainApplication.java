/*
 * Registers the install-attribution and sub-package delegates when the process starts, before any
 * activity runs, so SDKManager holds both under these keys before MainActivity's receiver adds
 * WechatDelegate.
 */
package com.zalvidor.main;

import com.mobile.game.sdklib.openinstall.OpenInstallDelegate;
import com.mobile.game.sdklib.subpackage.SubPackageDelegate;
import com.mobile.game.sdklib.third.SDKManager;
import com.shentu.commonlib.base.BaseApplication;

public class MainApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        SDKManager.getInstance().registerDelegate("OpenInstallDelegate", new OpenInstallDelegate(this));
        SDKManager.getInstance().registerDelegate("SubPackageDelegate", new SubPackageDelegate(this));
    }
}
