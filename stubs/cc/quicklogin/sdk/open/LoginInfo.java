/*
 * Stand-in for the one-key login service's SDK (outside code, not served): one login result.
 * resultCode 0 is success.
 */
package cc.quicklogin.sdk.open;

public class LoginInfo {
    private final int resultCode;
    private final String msg;
    private final String operatorType;
    private final String mobile;
    private final int expiredTime;
    private final String accessCode;
    private final String authCode;
    private final String traceId;

    public LoginInfo(int resultCode, String msg, String operatorType, String mobile, int expiredTime,
                     String accessCode, String authCode, String traceId) {
        this.resultCode = resultCode;
        this.msg = msg;
        this.operatorType = operatorType;
        this.mobile = mobile;
        this.expiredTime = expiredTime;
        this.accessCode = accessCode;
        this.authCode = authCode;
        this.traceId = traceId;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getMsg() {
        return msg;
    }

    public String getOperatorType() {
        return operatorType;
    }

    public String getMobile() {
        return mobile;
    }

    public int getExpiredTime() {
        return expiredTime;
    }

    public String getAccessCode() {
        return accessCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getTraceId() {
        return traceId;
    }

    @Override
    public String toString() {
        return "LoginInfo{resultCode=" + resultCode + ", msg='" + msg + "', operatorType='" + operatorType
            + "', traceId='" + traceId + "'}";
    }
}
