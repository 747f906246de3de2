package com.mobile.game.sdklib.wechat;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.game.sdklib.third.IThirdSDKDelegate;
import com.shentu.commonlib.utils.LogUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.UUID;

/** WeChat sign-in through the WeChat open SDK, registered with the app's WeChat app id. */
public class WechatDelegate implements IThirdSDKDelegate {
    private static final String TAG = "WechatDelegate";
    private final String appId;
    private final IWXAPI api;

    public WechatDelegate(Context context, String appId) {
        this.appId = appId;
        this.api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        api.registerApp(appId);
    }

    /** Asks WeChat for an auth code; WeChat's answer does not come back through this call. */
    public void signIn() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = UUID.randomUUID().toString();
        LogUtil.print(TAG, "signIn sent: " + api.sendReq(req));
    }

    public boolean isWXAppInstalled() {
        return api.isWXAppInstalled();
    }

    @Override
    public boolean isCanInit() {
        return !TextUtils.isEmpty(appId);
    }
}
