/*
 * In setUp, each test builds MainActivity under Robolectric and then talks to its plugin through
 * call. call sends one method call on the channel, runs the main looper until it is idle and
 * returns the single reply, turning error and notImplemented into strings. Robolectric shadows
 * supply the device: installed packages, build fingerprint, SIM state, toasts, broadcasts and
 * started activities. Each test therefore sets the state a call depends on, then checks the reply
 * or the intent that the call started.
 */
package com.zalvidor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.mobile.game.sdklib.third.IThirdSDKDelegate;
import com.mobile.game.sdklib.third.SDKEvent;
import com.mobile.game.sdklib.third.SDKManager;
import com.zalvidor.main.flutter.FlutterUtil;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Drives XmbPlugin's channel calls through the Flutter engine's messenger, as MainActivity joins them. */
@RunWith(RobolectricTestRunner.class)
public class XmbPluginTest {
    private static final String CHANNEL = "com.zalvidor.shentu/native.to.flutter";
    /**
     * Returned by call when no reply came back, so a missing answer shows up as this string in an
     * assertion failure.
     */
    private static final String NO_REPLY = "no reply";
    /**
     * An APK in the build output; the apk test expects its package to be com.zalvidor.main.
     */
    private static final File RESOURCE_APK = new File("target/resources.apk");
    private MainActivity activity;
    private PackageManager packageManager;
    private BinaryMessenger messenger;

    @Before
    public void setUp() {
        // setupActivity runs onCreate, which registers the plugin and the broadcast receiver that
        // several channel calls depend on.
        activity = Robolectric.setupActivity(MainActivity.class);
        packageManager = activity.getPackageManager();
        // FlutterUtil hands out one shared engine, so this is the messenger MainActivity
        // registered the plugin on.
        messenger = FlutterUtil.getFlutterEngine(activity).getDartExecutor();
    }

    private Object call(String method, Object argument) {
        List<Object> replies = new ArrayList<>();
        messenger.send(CHANNEL, new MethodCall(method, argument),
            new MethodChannel.Result() {
                @Override
                public void success(Object result) {
                    replies.add(result);
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                    // Only the code is kept, so assertions compare against strings such as "error
                    // CODE".
                    replies.add("error " + errorCode);
                }

                @Override
                public void notImplemented() {
                    replies.add("notImplemented");
                }
            });
        // Replies and broadcasts are posted to the main looper, so idling it before reading makes
        // each call finish within this method.
        shadowOf(Looper.getMainLooper()).idle();
        // More than one reply to a single call fails the test.
        assertTrue("one reply at most", replies.size() <= 1);
        return replies.isEmpty() ? NO_REPLY : replies.get(0);
    }

    /**
     * Builds a map from alternating keys and values: map("a", "1", "b", "2") gives {a=1, b=2}; an
     * odd count throws on the last key.
     */
    private static Map<String, String> map(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * A bare PackageInfo is enough for getPackageInfo lookups, such as AppInfoUtils.isInstalled,
     * to find the package.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(packageManager).installPackage(info);
    }

    /**
     * Takes the next intent the activity started, or null when there is none.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void deviceCallsAnswerFromTheDevice() {
        String deviceId = (String) call("getUuidForDevice", null);
        // A UUID string is 36 characters: 32 hex digits and 4 hyphens.
        assertEquals(36, deviceId.length());
        assertEquals("kept across calls", deviceId, call("getUuidForDevice", null));
        // The test expects the architecture ABI to lead the comma-joined list of supported ABIs.
        assertTrue(((String) call("getAbiTypeStr", null)).startsWith((String) call("boostrapGetArchAbi", null)));
        assertEquals(activity.getExternalFilesDir(null).toString(), call("getExternalStorageDirectory", null));
        assertEquals("", call("getGameLoginPwd", null));
        assertEquals(false, call("needShownSplashPermissionDialog", null));
        // Editing the installed package's meta-data takes effect because getMetaData reads it
        // afresh on every call.
        shadowOf(packageManager).getInternalMutablePackageInfo(activity.getPackageName())
            .applicationInfo.metaData.putBoolean("hiddenSplashScreen", true);
        assertEquals(true, call("needShownSplashPermissionDialog", null));
    }

    @Test
    public void jumpTo3DGameStartsTheGameScreenWithTheLaunchData() {
        // The reply is an empty string; the game screen is started by MainActivity's receiver when
        // the looper delivers the broadcast.
        assertEquals("", call("jumpTo3DGame", "{\"tid\":3}"));
        Intent game = nextStarted();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        // jsonData and gameType come through the broadcast's extras, while deviceId and isEmulator
        // are added by the receiver.
        assertEquals("{\"tid\":3}", game.getStringExtra("jsonData"));
        assertEquals("2D", game.getStringExtra("gameType"));
        assertEquals(call("getUuidForDevice", null), game.getStringExtra("deviceId"));
        assertFalse(game.getBooleanExtra("isEmulator", true));
    }

    @Test
    public void emulatorIsFlaggedAndSkipsOneKeyLogin() {
        assertEquals(false, call("isEmulator", null));
        // A fingerprint starting with "generic" makes MainActivity.isEmulator true; the activity
        // is built again because the flag is read only in onCreate.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic:11/RSR1/1:userdebug/dev-keys");
        activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(true, call("isEmulator", null));
        call("jumpTo3DGame", "{}");
        assertTrue(nextStarted().getBooleanExtra("isEmulator", false));
        // On an emulator, one-key login answers with the same result map as a login made before
        // init.
        assertEquals(Map.of("resultCode", 9999999), call("bitLibOneKeyLogin", null));
    }

    @Test
    public void oneKeyLoginGoesThroughTheLoginService() {
        assertEquals("login before init", Map.of("resultCode", 9999999), call("bitLibOneKeyLogin", null));
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // With a ready SIM and an operator code set, the test expects the login to report operator
        // type CM.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setSimOperator("46000");
        assertEquals(true, call("initBitLibOneKey", "app-key"));
        Map<?, ?> login = (Map<?, ?>) call("bitLibOneKeyLogin", null);
        assertEquals(0, login.get("resultCode"));
        assertEquals("CM", login.get("operatorType"));
        // Each login is expected to hand out a new access code.
        assertNotEquals(login.get("accessCode"), ((Map<?, ?>) call("bitLibOneKeyLogin", null)).get("accessCode"));
        // An empty key is refused.
        assertEquals(false, call("initBitLibOneKey", ""));
    }

    @Test
    public void appChecksLaunchAndUninstall() {
        assertEquals(false, call("checkAppInstalled", ""));
        assertEquals(false, call("checkAppInstalled", "com.example.absent"));
        assertEquals(true, call("checkAppInstalled", activity.getPackageName()));
        // Empty and unknown package names fail without starting anything.
        assertEquals(false, call("uninstallApp", ""));
        assertEquals(false, call("uninstallApp", "com.example.absent"));
        assertNull(nextStarted());
        install("com.example.game");
        // Once the package exists, the call starts the system uninstall screen for its package:
        // URI.
        assertEquals(true, call("uninstallApp", "com.example.game"));
        Intent delete = nextStarted();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.game", delete.getDataString());

        // The test expects the game package's STSplashActivity to be started, with gameData passed
        // on as accountInfo.
        assertEquals(true, call("open3DGame", map("packageName", "com.example.game", "gameData", "account")));
        Intent open = nextStarted();
        assertEquals(new ComponentName("com.example.game", "com.zalvidor.splash.STSplashActivity"), open.getComponent());
        assertEquals("account", open.getStringExtra("accountInfo"));
        // checkActivities(true) makes starting an intent that no activity matches throw, so
        // opening an absent package gives false.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals(false, call("open3DGame", map("packageName", "com.example.absent", "gameData", "account")));
    }

    @Test
    public void qqAndWechatOpenOnlyWhenInstalled() {
        assertEquals(false, call("openQQ", "mqqwpa://im/chat"));
        assertEquals(false, call("joinQQGroup", "k1"));
        // With neither QQ nor TIM installed, both QQ calls fail and this toast is shown.
        assertEquals("本机未安装QQ应用", ShadowToast.getTextOfLatestToast());
        assertEquals(false, call("openWeChat", null));
        assertNull(nextStarted());

        // TIM alone is enough for the QQ calls to succeed.
        install("com.tencent.tim");
        assertEquals(true, call("openQQ", "mqqwpa://im/chat"));
        assertEquals("mqqwpa://im/chat", nextStarted().getDataString());
        assertEquals(true, call("joinQQGroup", "k1"));
        // The group key goes into the URI, percent-encoded, as its last parameter.
        assertTrue(nextStarted().getDataString().endsWith("%26k%3Dk1"));

        ComponentName wechat = new ComponentName("com.tencent.mm", "com.tencent.mm.Launcher");
        // openWeChat needs a launcher activity, since getLaunchIntentForPackage returns null
        // without one.
        shadowOf(packageManager).addActivityIfNotPresent(wechat);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(packageManager).addIntentFilterForActivity(wechat, launcher);
        assertEquals(true, call("openWeChat", null));
        // openWx starts WeChat from the Application, so the intent is read from the application's
        // shadow rather than the activity's.
        assertEquals(wechat, shadowOf(activity.getApplication()).getNextStartedActivity().getComponent());
    }

    @Test
    public void apkFilesAreCheckedAndInstalled() throws Exception {
        String apk = RESOURCE_APK.getAbsolutePath();
        // The test expects true only for an APK whose package matches the given name; another name
        // or an empty path gives false.
        assertEquals(true, call("isApkFileCanInstall", map("filePath", apk, "packageName", "com.zalvidor.main")));
        assertEquals(false, call("isApkFileCanInstall", map("filePath", apk, "packageName", "com.example.other")));
        assertEquals(false, call("isApkFileCanInstall", map("filePath", "", "packageName", "com.zalvidor.main")));

        assertEquals("", call("boostrapInit", "/data/lib"));
        assertEquals("", call("boostrapUseDataDir", "/data/game"));
        assertEquals(true, call("boostrapCheckNewApk", apk));
        File notApk = new File(activity.getExternalFilesDir(null), "game.apk");
        try (FileOutputStream out = new FileOutputStream(notApk)) {
            out.write("not an apk".getBytes());
        }
        // A file named .apk that is not an archive is rejected.
        assertEquals(false, call("boostrapCheckNewApk", notApk.getPath()));

        assertEquals(true, call("installApp", notApk.getPath()));
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is shared through the app's content provider under its external_files path
        // rather than as a file URI.
        assertEquals("content://com.zalvidor.main.provider/external_files/game.apk", install.getDataString());
        // The read grant lets the installer open the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // A path with no file behind it gives false and starts nothing.
        assertEquals(false, call("installApp", notApk.getPath() + ".missing"));

        assertEquals(true, call("notifyMediaToScanFiles", notApk.getPath()));
        List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
        // The scan request is expected to be the last broadcast sent.
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", broadcasts.get(broadcasts.size() - 1).getAction());
        assertEquals(false, call("notifyMediaToScanFiles", notApk.getPath() + ".missing"));
    }

    @Test
    public void channelsComeFromTheInstallAndTheApk() throws Exception {
        // With no installer recorded, the install channel is empty.
        assertEquals("", call("getOpenInstallChannel", null));
        packageManager.setInstallerPackageName(activity.getPackageName(), "com.example.store");
        // The test expects the installer's package name to come back as the channel.
        assertEquals("com.example.store", call("getOpenInstallChannel", null));

        assertEquals("", call("getHumeChannel", null));
        File apk = new File(activity.getCacheDir(), "installed.apk");
        // A zip whose comment holds the channel; pointing sourceDir at it lets the sub-package
        // channel be read from it.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.setComment("channel-7");
        }
        activity.getApplicationInfo().sourceDir = apk.getPath();
        assertEquals("channel-7", call("getHumeChannel", null));

        // Registering null under the same keys replaces both delegates, and both calls then answer
        // with an empty string.
        SDKManager.getInstance().registerDelegate("OpenInstallDelegate", null);
        SDKManager.getInstance().registerDelegate("SubPackageDelegate", null);
        assertEquals("", call("getOpenInstallChannel", null));
        assertEquals("", call("getHumeChannel", null));
    }

    @Test
    public void accountEventsReachTheSdkDelegates() {
        List<String> events = new ArrayList<>();
        // Records each event it gets; SDKManager.onEvent calls every delegate in registration
        // order.
        SDKManager.getInstance().registerDelegate("Recorder", new IThirdSDKDelegate() {
            @Override
            public boolean isCanInit() {
                return false;
            }

            @Override
            public void onEvent(Activity activity, SDKEvent event, String value) {
                events.add(event + ":" + value);
            }
        });
        assertEquals("", call("reportLogin", "user1"));
        assertEquals("", call("reportRegister", "phone"));
        // Both events arrive in call order, each with the call's argument as its value.
        assertEquals(List.of("LOGIN:user1", "REGISTER:phone"), events);
    }

    @Test
    public void wechatWorksOnceInitialised() {
        // Before any initWechat broadcast, the test expects both WeChat calls to answer false.
        assertEquals(false, call("wechatLogin", null));
        assertEquals(false, call("wechatHasInstalled", null));
        // initWechat is carried out by MainActivity's receiver, which registers a WechatDelegate
        // using the argument as its app id.
        assertEquals("", call("initWechat", ""));
        // An empty app id makes that delegate's isCanInit false, and no other delegate registered
        // here passes either.
        assertEquals("no SDK has a key", false, call("hasThirdSDKKey", null));
        assertEquals("", call("initWechat", "wx0123456789"));
        assertEquals(true, call("hasThirdSDKKey", null));
        // The test expects the sign-in request to be accepted while WeChat itself counts as not
        // installed.
        assertEquals(true, call("wechatLogin", null));
        assertEquals(false, call("wechatHasInstalled", null));
    }

    @Test
    public void assetsAndIconAreRead() {
        assertEquals("versionName=1.0\n", call("readAssetsFile", "version.txt"));
        // An absent asset reads as an empty string.
        assertEquals("", call("readAssetsFile", "absent.txt"));
        // The icon comes back as encoded image bytes, which are decoded here to check the width.
        byte[] png = (byte[]) call("getInviteIcon", null);
        Bitmap icon = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(48, icon.getWidth());
    }

    @Test
    public void unknownMethodsAreNotImplementedAndNativeCallsGetNoAnswerFromDart() {
        assertEquals("notImplemented", call("noSuchMethod", null));
        // A call from native code to Dart finds no Dart handler, and the plugin logs that under
        // the flutter tag.
        activity.xmbPlugin.invokeMethod("onWechatLogin", map("code", "c1"));
        assertEquals("invokeMethod: notImplemented", ShadowLog.getLogsForTag("flutter").get(0).msg);
    }

    @Test
    public void exitDestroysTheEngineBeforeLeaving() {
        FlutterEngine engine = FlutterUtil.getFlutterEngine(activity);
        SecurityManager before = System.getSecurityManager();
        // This security manager turns System.exit into an exception so the test process survives;
        // the empty checkPermission allows everything else.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            assertEquals(true, call("exit", null));
        } finally {
            // Restored in finally so that later tests run without it.
            System.setSecurityManager(before);
        }
        // The messenger from setUp belongs to the destroyed engine, so it no longer reaches the
        // plugin.
        assertEquals("the old engine is gone", "notImplemented", call("getGameLoginPwd", null));
        // After the exit, getFlutterEngine builds a new engine.
        assertNotSame(engine, FlutterUtil.getFlutterEngine(activity));
    }
}
