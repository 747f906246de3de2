package com.mobile.game.sdklib.subpackage;

import android.content.Context;

import com.hume.HumeSDK;
import com.mobile.game.sdklib.third.IThirdSDKDelegate;

/** Sub-package channel: the channel written into this app's installed APK. */
public class SubPackageDelegate implements IThirdSDKDelegate {
    private final Context context;

    public SubPackageDelegate(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The APK's channel, "" when it has none. */
    public String getSubPackageChannel() {
        return HumeSDK.getChannel(context);
    }

    @Override
    public boolean isCanInit() {
        return !getSubPackageChannel().isEmpty();
    }
}
