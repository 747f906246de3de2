/*
 * Stand-in for the one-key login service's SDK (outside code, not served; the operators' gateway
 * behind it can't be reached here). It answers from what this device shows: an empty app key
 * fails, then a SIM must be ready and its operator code must name a mainland China operator, which
 * gives operatorType (CM, CU or CT). Each answer carries a fresh trace id, and getAccessCode a fresh
 * access code. Listeners are called before the method returns.
 */
package cc.quicklogin.sdk;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cc.quicklogin.sdk.open.LoginInfo;
import cc.quicklogin.sdk.open.LoginResultListener;

import java.util.UUID;

public class LoginHelper {
    /** Seconds an access code stays valid. */
    private static final int EXPIRED_TIME = 120;
    private static LoginHelper instance;
    private final Context context;
    private final String appKey;

    private LoginHelper(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    public static LoginHelper init(Context context, String appKey) {
        instance = new LoginHelper(context.getApplicationContext(), appKey);
        return instance;
    }

    public static LoginHelper getInstance() {
        return instance;
    }

    public void preLogin(LoginResultListener listener, int timeout) {
        listener.onComplete(login(false));
    }

    public void getAccessCode(LoginResultListener listener, int timeout) {
        listener.onComplete(login(true));
    }

    private LoginInfo login(boolean withAccessCode) {
        String traceId = UUID.randomUUID().toString();
        if (TextUtils.isEmpty(appKey)) {
            return new LoginInfo(1001, "app key is empty", "", "", 0, "", "", traceId);
        }
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return new LoginInfo(1002, "no SIM card ready", "", "", 0, "", "", traceId);
        }
        String operatorType = operatorType(telephony.getSimOperator());
        if (operatorType == null) {
            return new LoginInfo(1003, "operator not supported", "", "", 0, "", "", traceId);
        }
        String mobile = "";
        try {
            String number = telephony.getLine1Number();
            if (number != null && number.length() >= 7) {
                mobile = number.substring(0, 3) + "****" + number.substring(number.length() - 4);
            }
        } catch (SecurityException ignored) {
            // the number is only shown masked, and only with the phone permission
        }
        String accessCode = withAccessCode ? UUID.randomUUID().toString() : "";
        String authCode = withAccessCode ? Integer.toHexString((appKey + accessCode).hashCode()) : "";
        return new LoginInfo(0, "success", operatorType, mobile, EXPIRED_TIME, accessCode, authCode, traceId);
    }

    private static String operatorType(String simOperator) {
        if (simOperator == null || !simOperator.startsWith("460") || simOperator.length() < 5) {
            return null;
        }
        switch (simOperator.substring(3)) {
            case "00": case "02": case "04": case "07": case "08":
                return "CM";
            case "01": case "06": case "09":
                return "CU";
            case "03": case "05": case "11":
                return "CT";
            default:
                return null;
        }
    }
}
