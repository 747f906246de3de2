/*
 * The account events SDKManager.onEvent forwards to each delegate, with a value.
 */
package com.mobile.game.sdklib.third;

public enum SDKEvent {
    LOGIN,
    REGISTER
}
