/*
 * Loads the game's launch parameters from an Intent: deviceId and isEmulator come from plain
 * extras, the rest, including the shared GameData fields, from the JSON in the jsonData extra.
 * Getters expose the values, and toString logs them with the cookie masked.
 */
package com.zalvidor.shentu.gamedata;

import android.content.Intent;

import com.shentu.commonlib.utils.LogUtil;

import org.json.JSONObject;

/**
 * 盛图的游戏参数：
 */
public class STGameData extends GameData {
    private static final String TAG = "STGameData";
    protected String deviceId = "";
    /**
     * Stays -1 if parsing fails before the cloudDeviceId key is read.
     */
    protected int cloudDeviceId = -1;
    protected String gameGroupDir = "";
    protected String cookieStr = "";
    protected int packageIndex = 0;
    protected int tid = 0;
    protected boolean supportCloudGame = false;//服务端是否已支持云游戏
    protected String soPath = "";//游戏so的路径
    protected String cloudApi = "";//云游戏的api接口

    @Override
    public void init(Intent pIntent) {
        // A null Intent leaves every field at its default and skips logging.
        if (pIntent == null) {
            return;
        }
        // Read outside the try, so these are set even when the JSON fails; a missing deviceId
        // extra yields null.
        this.deviceId = pIntent.getStringExtra("deviceId");
        this.isEmulator = pIntent.getBooleanExtra("isEmulator", false);

        try {
            String jsonData = pIntent.getStringExtra("jsonData");
            // Keys are read in this order and the first missing or mistyped one aborts the rest,
            // which keep their earlier values or defaults; the failure is only logged.
            JSONObject jsonObject = new JSONObject(jsonData);
            this.soPath = jsonObject.getString("soPath");
            this.wxAppId = jsonObject.getString("wxAppId");
            this.agentId = jsonObject.getString("agentId");
            this.accountInfo = jsonObject.getString("accountInfo");
            this.stPoint = jsonObject.getString("stPoint");

            this.cloudDeviceId = jsonObject.getInt("cloudDeviceId");
            this.gameGroupDir = jsonObject.getString("gameGroupDir");
            // JSON key cookie fills cookieStr, and serverSupportCloudGame below fills
            // supportCloudGame.
            this.cookieStr = jsonObject.getString("cookie");
            this.packageIndex = jsonObject.getInt("packageIndex");
            this.tid = jsonObject.getInt("tid");
            this.supportCloudGame = jsonObject.getBoolean("serverSupportCloudGame");
            this.cloudApi = jsonObject.getString("cloudApi");
        } catch (Exception e) {
            LogUtil.print(TAG, "InitData Error :" + e);
        }
        LogUtil.print(TAG, toString());
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getCloudDeviceId() {
        return cloudDeviceId;
    }

    public String getGameGroupDir() {
        return gameGroupDir;
    }

    public String getCookieStr() {
        return cookieStr;
    }

    public int getPackageIndex() {
        return packageIndex;
    }

    public int getTid() {
        return tid;
    }

    public boolean isSupportCloudGame() {
        return supportCloudGame;
    }

    public String getSoPath() {
        return soPath;
    }

    public String getCloudApi() {
        return cloudApi;
    }

    @Override
    public String toString() {
        // cookie 不输出明文
        String maskedCookie = (cookieStr == null || cookieStr.isEmpty()) ? cookieStr : "***";
        // Null or empty cookies print as they are; any other value prints as three asterisks.
        return "STGameData{" + "deviceId='" + deviceId + '\'' + ", cloudDeviceId=" + cloudDeviceId + ", gameGroupDir='"
            + gameGroupDir + '\'' + ", cookieStr='" + maskedCookie + '\'' + ", packageIndex=" + packageIndex + ", tid="
            + tid + ", supportCloudGame=" + supportCloudGame + ", soPath='" + soPath + '\'' + ", cloudApi='" + cloudApi
            + '\'' + ", accountInfo='" + accountInfo + '\'' + ", stPoint='" + stPoint + '\'' + ", agentId='" + agentId
            + '\'' + ", wxAppId='" + wxAppId + '\'' + ", isEmulator=" + isEmulator + '}';
    }
}
