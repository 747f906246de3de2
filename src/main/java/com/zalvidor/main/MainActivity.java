/*
 * onCreate registers the plugin on the shared engine's messenger and stores the emulator flag on
 * it. Only then does it register the receiver, so the receiver always finds xmbPlugin set;
 * onDestroy unregisters the receiver. Each game launch carries the device id and the emulator flag
 * along with the broadcast's own extras.
 */
package com.zalvidor.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.mobile.game.sdklib.third.SDKManager;
import com.mobile.game.sdklib.wechat.WechatDelegate;
import com.shentu.commonlib.utils.DeviceUtil;
import com.zalvidor.main.flutter.FlutterUtil;
import com.zalvidor.main.flutter.XmbPlugin;

/**
 * Hosts the Flutter screen: joins XmbPlugin to the engine's messenger and carries out the plugin's
 * broadcasts, "jumpTo3DGame" (starts GameActivity) and "initWechat" (sets up WeChat sign-in).
 */
public class MainActivity extends Activity {
    XmbPlugin xmbPlugin;

    /**
     * The filter holds only two actions, so every broadcast that is not jumpTo3DGame is an
     * initWechat one.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("jumpTo3DGame".equals(intent.getAction())) {
                Intent game = new Intent(MainActivity.this, GameActivity.class);
                // Copies every extra of the broadcast, so the game screen gets whatever the plugin
                // put there.
                game.putExtras(intent);
                game.putExtra("deviceId", DeviceUtil.getDeviceId(MainActivity.this));
                game.putExtra("isEmulator", xmbPlugin.isEmulator);
                startActivity(game);
            } else {
                // "data" is the WeChat app id.
                WechatDelegate wechatDelegate = new WechatDelegate(MainActivity.this, intent.getStringExtra("data"));
                // A second initWechat replaces the earlier delegate under this key.
                SDKManager.getInstance().registerDelegate("WechatDelegate", wechatDelegate);
                xmbPlugin.setWechatDelegate(wechatDelegate);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        xmbPlugin = XmbPlugin.registerWith(this, FlutterUtil.getFlutterEngine(this).getDartExecutor());
        xmbPlugin.isEmulator = isEmulator();
        IntentFilter filter = new IntentFilter("jumpTo3DGame");
        filter.addAction("initWechat");
        // RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps from reaching this receiver.
        registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * True when any one of these build fields matches a usual emulator value.
     */
    private static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("goldfish")
            || Build.HARDWARE.contains("ranchu") || Build.MODEL.contains("Emulator");
    }
}
