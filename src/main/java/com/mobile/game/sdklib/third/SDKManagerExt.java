package com.mobile.game.sdklib.third;

public class SDKManagerExt {
    /** true when at least one registered delegate passes the filter. */
    public static boolean isFilterKeysImport(IDelegateFilter filter) {
        for (IThirdSDKDelegate delegate : SDKManager.getInstance().getDelegates()) {
            if (filter.doFilter(delegate)) {
                return true;
            }
        }
        return false;
    }
}
