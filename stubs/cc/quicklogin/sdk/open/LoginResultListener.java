/*
 * Stand-in for the one-key login service's SDK (outside code, not served): the callback that takes
 * a login result.
 */
package cc.quicklogin.sdk.open;

public interface LoginResultListener {
    void onComplete(LoginInfo info);
}
