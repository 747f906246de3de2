/*
 * Holds the account and platform fields shared by the loaders; subclasses fill them in init, which
 * does nothing here.
 */
package com.zalvidor.shentu.gamedata;

import android.content.Intent;

/**
 * 第三方平台的数据
 */
public class GameData {
    protected String accountInfo = "";
    protected String stPoint = "";
    protected String agentId = "";
    protected String wxAppId = "";
    protected boolean isEmulator = false;

    public String getAccountInfo() {
        return accountInfo;
    }

    public String getStPoint() {
        return stPoint;
    }

    public String getAgentId() {
        return agentId;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        // Only fills a null or empty wxAppId, so a value already loaded by init is never
        // overwritten by this setter.
        if (this.wxAppId == null || this.wxAppId.isEmpty()) {
            this.wxAppId = wxAppId;
        }
    }

    public boolean isEmulator() {
        return isEmulator;
    }

    public void init(Intent pIntent) {

    }

}
