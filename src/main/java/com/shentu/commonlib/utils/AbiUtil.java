package com.shentu.commonlib.utils;

import android.os.Build;

public class AbiUtil {
    /** The ABIs this device supports, most preferred first, joined by commas. */
    public static String abiStr = String.join(",", Build.SUPPORTED_ABIS);
}
