package com.mobile.game.sdklib.third;

import android.app.Activity;

import com.shentu.commonlib.utils.LogUtil;

public interface IThirdSDKDelegate {
    /** Whether this SDK has what it needs (its key or channel) to start. */
    boolean isCanInit();

    /**
     * Takes an account event that SDKManager forwards, with its value (account or register way).
     * The delegates here only log it.
     */
    default void onEvent(Activity activity, SDKEvent event, String value) {
        LogUtil.print(getClass().getSimpleName(), "onEvent " + event + ": " + value);
    }
}
