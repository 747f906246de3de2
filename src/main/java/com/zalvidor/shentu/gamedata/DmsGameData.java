/*
 * Loads the cross-platform client parameters from the Intent's jsonData extra into the shared
 * GameData fields plus a display version name and hook type, then logs the result.
 */
package com.zalvidor.shentu.gamedata;

import android.content.Intent;

import com.shentu.commonlib.utils.LogUtil;

import org.json.JSONObject;

/**
 * 多平台客户端统一数据：
 */
public class DmsGameData extends GameData {
    private static final String TAG = "DmsGameData";
    protected String showVerName = "";
    protected String productKey = "";
    protected String productCode = "";
    protected int hookType = 0;

    @Override
    public void init(Intent pIntent) {
        try {
            // getString and getInt throw on a missing key, so parsing stops at the first absent
            // field: earlier fields keep their new values, later ones keep their defaults, and the
            // error is only logged.
            String jsonData = pIntent.getStringExtra("jsonData");
            JSONObject jsonObject = new JSONObject(jsonData);
            this.wxAppId = jsonObject.getString("wxAppId");
            this.agentId = jsonObject.getString("agentId");
            this.accountInfo = jsonObject.getString("accountInfo");
            this.stPoint = jsonObject.getString("stPoint");

            this.showVerName = jsonObject.getString("showVerName");
            this.hookType = jsonObject.getInt("hookType");
        } catch (Exception e) {
            LogUtil.print(TAG, "InitData Error :" + e.toString());
        }
        // Logged whether or not parsing succeeded.
        LogUtil.print(TAG, toString());
    }

    public String getShowVerName() {
        return showVerName;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getProductCode() {
        return productCode;
    }

    public int getHookType() {
        return hookType;
    }

    @Override
    public String toString() {
        // accountInfo is printed under the label userInfo.
        return "DmsGameData{" + "showVerName='" + showVerName + '\''
            + ", productKey='" + productKey + '\'' + ", productCode='" + productCode + '\''
            + ", hookType=" + hookType + ", userInfo='" + accountInfo + '\'' + ", stPoint='" + stPoint + '\''
            + ", agentId='" + agentId + '\'' + ", wxAppId='" + wxAppId + '\'' + ", isEmulator=" + isEmulator + '}';
    }
}
