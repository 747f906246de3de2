package com.mobile.game.sdklib.openinstall;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.game.sdklib.third.IThirdSDKDelegate;
import com.openinstall.OpenInstall;
import com.shentu.commonlib.utils.AppInfoUtils;

import java.util.function.Consumer;

/** Install attribution: the channel this app was installed from. Its app key is the manifest's OPENINSTALL_APPKEY. */
public class OpenInstallDelegate implements IThirdSDKDelegate {
    private final Context context;
    private final String appKey;

    public OpenInstallDelegate(Context context) {
        this.context = context.getApplicationContext();
        this.appKey = AppInfoUtils.getMetaData(context).getString("OPENINSTALL_APPKEY");
    }

    /** Hands the install channel to callback, "" when none is known. */
    public void getInstall(Consumer<String> callback) {
        OpenInstall.getInstall(context, callback);
    }

    @Override
    public boolean isCanInit() {
        return !TextUtils.isEmpty(appKey);
    }
}
