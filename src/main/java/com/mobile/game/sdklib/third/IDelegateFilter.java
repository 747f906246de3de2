/*
 * A test on one delegate; SDKManagerExt asks whether any registered delegate passes it.
 */
package com.mobile.game.sdklib.third;

public interface IDelegateFilter {
    boolean doFilter(IThirdSDKDelegate delegate);
}
