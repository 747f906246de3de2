/*
 * Connects the Flutter method channel "com.zalvidor.shentu/native.to.flutter" to Android features:
 * launching and checking installed apps, broadcasts to other parts of this app, QQ and WeChat
 * helpers, install-attribution channels and one-key login. Instances exist only through
 * registerWith, which creates the channel and sets this object as its handler, so Dart calls reach
 * onMethodCall and are routed by name to private handlers. Most handlers reply through
 * result.success even when they fail, sending false, "" or an empty value rather than an error.
 * State is shared across calls: wechatDelegate is set from outside, loginHelper is set by
 * initBitLibOneKey, and the public isEmulator flag is read by the isEmulator and bitLibOneKeyLogin
 * calls.
 */
package com.zalvidor.main.flutter;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import cc.quicklogin.sdk.LoginHelper;
import cc.quicklogin.sdk.open.LoginInfo;
import cc.quicklogin.sdk.open.LoginResultListener;

import com.mobile.game.sdklib.openinstall.OpenInstallDelegate;
import com.mobile.game.sdklib.subpackage.SubPackageDelegate;
import com.mobile.game.sdklib.third.IDelegateFilter;
import com.mobile.game.sdklib.third.IThirdSDKDelegate;
import com.mobile.game.sdklib.third.SDKEvent;
import com.mobile.game.sdklib.third.SDKManager;
import com.mobile.game.sdklib.third.SDKManagerExt;
import com.mobile.game.sdklib.wechat.WechatDelegate;
import com.shentu.commonlib.base.BaseApplication;
import com.shentu.commonlib.utils.AbiUtil;
import com.shentu.commonlib.utils.AppInfoUtils;
import com.shentu.commonlib.utils.ApplicationUtil;
import com.shentu.commonlib.utils.DeviceUtil;
import com.shentu.commonlib.utils.LogUtil;
import com.zalvidor.main.R;
import com.zalvidor.shentu.Boostrap;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class XmbPlugin implements MethodChannel.MethodCallHandler {
    private static final String TAG = "XmbPlugin";

    /**
     * Host activity. It is used as the Context for intents, broadcasts, assets, resources and the
     * package manager, and as the thread that login callbacks hop back onto.
     */
    private final Activity activity;
    /**
     * Assigned only in registerWith. invokeMethod uses it, so invokeMethod must not run on an
     * instance built any other way.
     */
    private MethodChannel channel;
    /**
     * Public so the host can set it. When true, bitLibOneKeyLogin skips the login SDK and answers
     * straight away with resultCode 9999999.
     */
    public boolean isEmulator = false;

    /**
     * Private so that registerWith is the only way to build an instance with its channel already
     * wired.
     */
    private XmbPlugin(Activity activity) {
        this.activity = activity;
    }

    /**
     * Stays null until setWechatDelegate is called. While null, wechatLogin and wechatHasInstalled
     * both answer false.
     */
    private WechatDelegate wechatDelegate;
    /**
     * Set only by initBitLibOneKey. bitLibOneKeyLogin depends on it, so the init call must come
     * first.
     */
    private LoginHelper loginHelper;

    /**
     * Builds the plugin, opens the channel on the given messenger and registers the plugin as its
     * handler before returning it, so the channel can take calls as soon as this returns.
     */
    public static XmbPlugin registerWith(Activity activity, BinaryMessenger messenger) {
        XmbPlugin plugin = new XmbPlugin(activity);
        plugin.channel = new MethodChannel(messenger, "com.zalvidor.shentu/native.to.flutter");
        plugin.channel.setMethodCallHandler(plugin);
        return plugin;
    }

    public void setWechatDelegate(WechatDelegate wechatDelegate) {
        this.wechatDelegate = wechatDelegate;
    }


    /**
     * Matches call.method against fixed names. Handlers that read call.arguments.toString() need a
     * non-null argument, since a null one throws NullPointerException. An unknown name is
     * logged and answered with notImplemented.
     */
    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        if (call.method.equals("jumpTo3DGame")) {
            jumpTo3DGame(call, result);
        } else if (call.method.equals("getUuidForDevice")) {
            result.success(DeviceUtil.getDeviceId(activity));
        } else if (call.method.equals("open3DGame")) {
            open3DGame(call, result);
        } else if (call.method.equals("uninstallApp")) {
            uninstallApp(call, result);
        } else if (call.method.equals("checkAppInstalled")) {
            checkAppInstalled(call, result);
        } else if (call.method.equals("getGameLoginPwd")) {
            getGameLoginPwd(result);
        } else if (call.method.equals("getExternalStorageDirectory")) {
            result.success(activity.getExternalFilesDir(null).toString());
        } else if (call.method.equals("openQQ")) {
            openQQ(call, result);
        } else if (call.method.equals("getAbiTypeStr")) {
            result.success(AbiUtil.abiStr);
        } else if (call.method.equals("isApkFileCanInstall")) {
            isApkFileCanInstall(call, result);
        } else if (call.method.equals("boostrapInit")) {
            // The Boostrap calls below pass the argument's string form straight to the native
            // library and return its value, or "" for the void ones.
            Boostrap.InitNativeLibBeforeUnityPlay(call.arguments.toString());
            result.success("");
        } else if (call.method.equals("boostrapUseDataDir")) {
            Boostrap.use_data_dir(call.arguments.toString());
            result.success("");
        } else if (call.method.equals("boostrapGetArchAbi")) {
            result.success(Boostrap.get_arch_abi());
        } else if (call.method.equals("boostrapCheckNewApk")) {
            result.success(Boostrap.check_newapk(call.arguments.toString()));
        } else if (call.method.equals("getOpenInstallChannel")) {
            getOpenInstallChannel(result);
        } else if (call.method.equals("getHumeChannel")) {
            getHumeChannel(call, result);
        } else if (call.method.equals("isEmulator")) {
            result.success(isEmulator);
        } else if (call.method.equals("reportLogin")) {
            // The argument's string form is passed as the LOGIN event value to SDKManager; the
            // same pattern with REGISTER follows for reportRegister.
            String account = call.arguments.toString();
            SDKManager.getInstance().onEvent(activity, SDKEvent.LOGIN, account);
            result.success("");
        } else if (call.method.equals("reportRegister")) {
            String registerWay = call.arguments.toString();
            SDKManager.getInstance().onEvent(activity, SDKEvent.REGISTER, registerWay);
            result.success("");
        } else if (call.method.equals("joinQQGroup")) {
            joinQQGroupFunction(call, result);
        } else if (call.method.equals("installApp")) {
            installApp(call, result);
        } else if (call.method.equals("getInviteIcon")) {
            getInviteIcon(call, result);
        } else if (call.method.equals("initWechat")) {
            initWechat(call, result);
        } else if (call.method.equals("wechatLogin")) {
            wechatLogin(call, result);
        } else if (call.method.equals("hasThirdSDKKey")) {
            hasThirdSDKKey(result);
        } else if (call.method.equals("wechatHasInstalled")) {
            wechatHasInstalled(call, result);
        } else if (call.method.equals("notifyMediaToScanFiles")) {
            notifyMediaToScanFiles(call, result);
        } else if (call.method.equals("openWeChat")) {
            openWeChat(result);
        } else if (call.method.equals("needShownSplashPermissionDialog")) {
            needShownSplashPermissionDialog(result);
        } else if (call.method.equals("initBitLibOneKey")) {
            initBitLibOneKey(call, result);
        } else if (call.method.equals("bitLibOneKeyLogin")) {
            bitLibOneKeyLogin(call, result);
        } else if (call.method.equals("exit")) {
            exit(result);
        } else if (call.method.equals("readAssetsFile")) {
            readAssetsFile(call, result);
        } else {
            LogUtil.print("FlutterUtil", "method >>>>>>>>>" + call.method + "<<<<<<<< does not exists!!!!!!!!!!!!!!");
            result.notImplemented();
        }

    }

    /**
     * Answers with whatever SDKManagerExt.isFilterKeysImport reports when given a filter that
     * accepts only the delegates whose isCanInit() returns true.
     */
    private void hasThirdSDKKey(@NonNull MethodChannel.Result result) {
        boolean hasKeys = SDKManagerExt.isFilterKeysImport(new IDelegateFilter() {
            @Override
            public boolean doFilter(IThirdSDKDelegate delegate) {
                return delegate.isCanInit();
            }
        });
        LogUtil.print("FlutterUtil", "hasKeys = " + hasKeys);
        result.success(hasKeys);
    }

    /**
     * Sends a broadcast whose action is intentName and that carries key=value plus gameType "2D".
     * setPackage limits delivery to receivers inside this app's own package.
     */
    private static void startIntent(Context context, String intentName, String key, String value) {
        Intent i = new Intent();
        i.putExtra(key, value);
        i.setAction(intentName);
        i.putExtra("gameType", "2D");
        i.setPackage(context.getPackageName());
        context.sendBroadcast(i);
    }

    /**
     * Calls from native code into Dart on the same channel. The callback only logs the outcome, so
     * the caller never learns whether Dart handled the call. arguments must be non-null because
     * toString is called on it for the log line.
     */
    public void invokeMethod(String method, Map<String, String> arguments) {
        LogUtil.print(TAG, method + "|" + arguments.toString());
        channel.invokeMethod(method, arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                Log.d("flutter", "invokeMethod: success");
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                Log.d("flutter", "invokeMethod: error");
            }

            @Override
            public void notImplemented() {
                Log.d("flutter", "invokeMethod: notImplemented");
            }
        });
    }

    /**
     * Appends key to a fixed mqqopensdkapi URI and starts an activity for it. It returns true once
     * the activity starts, and false if startActivity throws, for example when no app handles the
     * scheme.
     */
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads a text asset named by the argument as UTF-8. readLine drops line endings, and a "\n"
     * is appended after every line, so an asset holding "a\r\nb" comes back as "a\nb\n".
     */
    private void readAssetsFile(MethodCall call, @NonNull MethodChannel.Result result) {
        try {
            String file = call.arguments.toString();
            InputStream inputStream = activity.getAssets().open(file);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            BufferedReader bufReader = new BufferedReader(inputStreamReader);
            String line;
            StringBuilder content = new StringBuilder();
            // An IOException part way through the read is only printed. Whatever lines were read
            // before it are still sent back.
            try {
                while ((line = bufReader.readLine()) != null) {
                    content.append(line).append("\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                bufReader.close();
            }
            result.success(content.toString());
        } catch (Exception ignored) {
            result.success("");
        }
    }

    /**
     * Forwards the argument as the jsonData extra in a "jumpTo3DGame" broadcast limited to this
     * package. It answers "" whether or not sending the broadcast threw.
     */
    private void jumpTo3DGame(MethodCall call, @NonNull MethodChannel.Result result) {
        try {
            String jsonData = call.arguments.toString();
            Intent i = new Intent();
            i.putExtra("jsonData", jsonData);
            i.putExtra("gameType", "2D");
            i.setAction("jumpTo3DGame");
            i.setPackage(activity.getPackageName());
            activity.sendBroadcast(i);
            result.success("");
        } catch (Exception e) {
            LogUtil.print(TAG, "onMethodCall  jumpTo3DGame:" + e.toString());
            result.success("");
        }
    }

    /**
     * Always answers with an empty string.
     */
    private void getGameLoginPwd(@NonNull MethodChannel.Result result) {
        String loginPwd = "";
        result.success(loginPwd);
    }

    /**
     * Passes the argument as the "data" extra of an "initWechat" broadcast through startIntent.
     * The reply only confirms the broadcast was sent, not that WeChat was set up.
     */
    private void initWechat(MethodCall call, @NonNull MethodChannel.Result result) {
        String data = call.arguments.toString();
        startIntent(activity, "initWechat", "data", data);
        result.success("");
    }

    /**
     * true means signIn() was started on the delegate. The sign-in outcome itself does not come
     * back through this reply.
     */
    private void wechatLogin(MethodCall call, @NonNull MethodChannel.Result result) {
        if (wechatDelegate != null) {
            wechatDelegate.signIn();
            result.success(true);
        } else {
            result.success(false);
        }
    }

    private void wechatHasInstalled(MethodCall call, @NonNull MethodChannel.Result result) {
        if (wechatDelegate == null) {
            result.success(false);
        } else {
            boolean wxAppInstalled = wechatDelegate.isWXAppInstalled();
            result.success(wxAppInstalled);
        }
    }

    private void notifyMediaToScanFiles(MethodCall call, @NonNull MethodChannel.Result result) {
        String path = call.arguments.toString();
        File file = new File(path);
        if (file.exists()) {
            Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
            activity.sendBroadcast(localIntent);
            result.success(true);
            return;
        }
        result.success(false);
    }

    /**
     * Hands an existing APK file to ApplicationUtil.installApk and answers true. A missing file
     * gets false.
     */
    private void installApp(MethodCall call, @NonNull MethodChannel.Result result) {
        String path = call.arguments.toString();
        File file = new File(path);
        if (file.exists()) {
            Uri uri = (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) ?
                    FileProvider.getUriForFile(activity, activity.getApplicationContext()
                            .getPackageName() + ".provider", file) : Uri.fromFile(file);
            ApplicationUtil.installApk(activity, uri);
            result.success(true);
            return;
        }
        result.success(false);
    }

    /**
     * The argument is the group key passed to joinQQGroup. If neither QQ nor TIM is installed, a
     * long toast is shown and the answer is false.
     */
    private void joinQQGroupFunction(MethodCall call, @NonNull MethodChannel.Result result) {
        String key = call.arguments.toString();
        if (!(AppInfoUtils.QQInstalled(activity.getApplication())) &&
                !(AppInfoUtils.QQTimInstalled(activity.getApplication()))) {
            Toast.makeText(activity, "本机未安装QQ应用", Toast.LENGTH_LONG).show();
            result.success(false);
            return;
        }
        boolean joined = joinQQGroup(key);
        result.success(joined);
    }

    /**
     * Sends the app's R.drawable.icon as PNG bytes. If the drawable is not a BitmapDrawable, the
     * cast throws and an empty array is sent. A null bitmap falls through to the empty array at
     * the end.
     */
    private void getInviteIcon(MethodCall call, @NonNull MethodChannel.Result result) {
        try {
            Bitmap img = ((BitmapDrawable) activity.getResources().getDrawable(R.drawable.icon)).getBitmap();
            if (img != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                img.compress(Bitmap.CompressFormat.PNG, 100, baos);//参数100表示不压缩
                result.success(baos.toByteArray());
                return;
            }

        } catch (Exception ignored) {
            LogUtil.print(TAG, "getInviteIcon: ------> error byte 0");
            result.success(new byte[0]);
            return;
        }
        // Reached only when getBitmap() returned null.
        LogUtil.print(TAG, "getInviteIcon: ------> byte 0");
        // 生成一个0长度的字节数组
        byte[] emptyByteArray = new byte[0];
        result.success(emptyByteArray);
    }

    /**
     * Answers with the sub-package channel from the delegate registered under
     * "SubPackageDelegate", or "" when no such delegate is registered.
     */
    private void getHumeChannel(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String channel = "";
        SubPackageDelegate subPackageDelegate = (SubPackageDelegate) SDKManager.getInstance().findDelegateByKey("SubPackageDelegate");
        if (subPackageDelegate == null) {
            result.success(channel);
            return;
        }
        channel = subPackageDelegate.getSubPackageChannel();
        result.success(channel);
    }

    /**
     * Opens the argument as a VIEW URI only when QQ or TIM is installed, and otherwise answers
     * false. startActivity is not wrapped in a try here, so a URI that no app can handle throws
     * out of this handler.
     */
    private void openQQ(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        if (!(AppInfoUtils.QQInstalled(activity.getApplication())) &&
                !(AppInfoUtils.QQTimInstalled(activity.getApplication()))) {
            result.success(false);
            return;
        }
        String url = call.arguments.toString();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction(Intent.ACTION_VIEW);
        activity.startActivity(intent);
        result.success(true);
    }

    /**
     * An empty name gets false. The name is first looked up with getPackageInfo, which throws for
     * a package that is not installed, so that case also answers false before any intent is built.
     */
    private void uninstallApp(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String packageName = call.arguments.toString();
        if (TextUtils.isEmpty(packageName)) {
            result.success(false);
            return;
        }
        //uninstall
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            LogUtil.print(TAG, "onMethodCall: uninstallApp---->" + packageName + "   not exists!!!!");
            result.success(false);
            return;
        }
        // Builds a "package:<name>" URI for ACTION_DELETE, which opens the system uninstall
        // prompt. The true reply means the prompt was launched, not that the app was removed.
        Uri uri = Uri.fromParts("package", packageName, null);
        Intent intent = new Intent(Intent.ACTION_DELETE, uri);
        activity.startActivity(intent);
        result.success(true);
    }

    /**
     * Expects a map argument with filePath and packageName. It reads the package name inside the
     * APK at filePath and compares it with packageName: an archive for "a.b" with packageName
     * "a.b" gives true, and one for "a.c" gives false.
     */
    private void isApkFileCanInstall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String packageName = call.argument("packageName");
        String filePath = call.argument("filePath");
        if (TextUtils.isEmpty(filePath)) {
            result.success(false);
            return;
        }
        PackageInfo packageInfo = null;
        try {
            // getPackageArchiveInfo returns null for a file that cannot be parsed as an APK, and
            // that leads to false on the last line.
            packageInfo = activity.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                LogUtil.print(TAG, "onMethodCall: isApkFileCanInstall---->" + packageInfo.packageName + " nameEquals--->" + TextUtils.equals(packageInfo.packageName, packageName));
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.success(false);
            return;
        }
        result.success(packageInfo != null && TextUtils.equals(packageInfo.packageName, packageName));
    }

    /**
     * Expects a map with packageName and gameData. It launches the fixed activity
     * com.zalvidor.splash.STSplashActivity in that package as a new task, passing gameData as the
     * accountInfo extra. It answers true once the activity starts, and false if startActivity
     * throws, for example when that package is not installed.
     */
    private void open3DGame(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String packageName = call.argument("packageName");
        String accountInfo = call.argument("gameData");
        String splashActivity = "com.zalvidor.splash.STSplashActivity";
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.setComponent(new ComponentName(packageName, splashActivity));
        intent.putExtra("accountInfo", accountInfo);
        LogUtil.print(TAG, "onMethodCall: open3DGame---->" + packageName + "   accountInfo---->" + accountInfo);
        try {
            activity.startActivity(intent);
            result.success(true);
        } catch (Exception e) {
            result.success(false);
        }
    }

    /**
     * Answers whether packageName is installed. getPackageInfo throws when it is not, and that
     * path logs and answers false. An empty name answers false without a lookup.
     */
    private void checkAppInstalled(MethodCall call, @NonNull MethodChannel.Result result) {
        String packageName = call.arguments.toString();
        if (TextUtils.isEmpty(packageName)) {
            result.success(false);
            return;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = activity.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            LogUtil.print(TAG, "onMethodCall: checkAppInstalled---->" + packageName + "   not exists!!!!");
            result.success(false);
            return;
        }
        LogUtil.print(TAG, "onMethodCall: checkAppInstalled---->" + packageName + "   packageInfo---->" + packageInfo);
        result.success(packageInfo != null);
    }

    /**
     * Initialises LoginHelper with the argument as the app key, keeps the helper for
     * bitLibOneKeyLogin, then runs the pre-login step, which sends the reply.
     */
    private void initBitLibOneKey(MethodCall call, @NonNull MethodChannel.Result result) {
        String bitLibAppKey = call.arguments.toString();
        Log.e(TAG, "initBitLibOneKey bitLibAppKey--->" + bitLibAppKey);
        loginHelper = LoginHelper.init(activity, bitLibAppKey);
        preLoginBitLib(result);
    }

    /**
     * The reply is sent from the SDK callback, not before this method returns. The listener posts
     * to the UI thread because Flutter results must be delivered on the platform main thread. 5000
     * is passed to preLogin together with the listener.
     */
    private void preLoginBitLib(MethodChannel.Result result) {
        LoginHelper.getInstance().preLogin(new LoginResultListener() {
            @Override
            public void onComplete(final LoginInfo info) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.print(TAG, "resultCode:" + info.getResultCode() + ",msg:" + info.getMsg() +
                                ",operatorType:" + info.getOperatorType() + ",mobile:" + info.getMobile() +
                                ",expiredTime:" + info.getExpiredTime() + "秒");
                        // true only when the SDK result code is 0. Any other code answers false.
                        result.success(info.getResultCode() == 0);
                    }
                });
            }
        }, 5000);

    }

    /**
     * Answers a map with the SDK's resultCode, msg, operatorType, accessCode, authCode, traceId
     * and mobile. The emulator flag and any thrown exception both answer only resultCode 9999999.
     */
    private void bitLibOneKeyLogin(MethodCall call, @NonNull MethodChannel.Result result) {
        if (isEmulator) {
            Map<String, Integer> resultMap = new HashMap<>();
            resultMap.put("resultCode", 9999999);
            result.success(resultMap);
            return;
        }

        try {
            //获取accessCode和authCode
            loginHelper.getAccessCode(info -> {
                LogUtil.print(TAG, "onMethodCall: bitLibOneKeyLogin result----> " + info);
                // Posts back to the UI thread before replying, for the same main-thread reason as
                // in preLoginBitLib.
                activity.runOnUiThread(() -> {
                    Map<String, Object> resultMap = new HashMap<>();
                    resultMap.put("resultCode", info.getResultCode());
                    resultMap.put("msg", info.getMsg());
                    resultMap.put("operatorType", info.getOperatorType());
                    resultMap.put("accessCode", info.getAccessCode());
                    resultMap.put("authCode", info.getAuthCode());
                    resultMap.put("traceId", info.getTraceId());
                    resultMap.put("mobile", info.getMobile());
                    result.success(resultMap);
                });
            }, 8000);
        } catch (Exception e) {
            // A synchronous failure to start getAccessCode lands here. Callback results are not
            // affected by this catch.
            LogUtil.print(TAG, e.toString());
            Map<String, Integer> resultMap = new HashMap<>();
            resultMap.put("resultCode", 9999999);
            result.success(resultMap);
        }
    }

    /**
     * Answers isHiddenSplashScreen() only when the Application is a BaseApplication, and false
     * otherwise.
     */
    private void needShownSplashPermissionDialog(@NonNull MethodChannel.Result result) {
        Application applicationContext = activity.getApplication();
        if (applicationContext instanceof BaseApplication) {
            result.success(((BaseApplication) applicationContext).isHiddenSplashScreen());
        } else {
            result.success(false);
        }
    }

    /**
     * Destroys the Flutter engine through FlutterUtil before calling System.exit(0), so the engine
     * is torn down before the process ends.
     */
    private void exit(@NonNull MethodChannel.Result result) {
        LogUtil.print("FlutterUtil", "exit from flutter");
        FlutterUtil.destroyFlutterEngine();
        try {
            System.exit(0);
        } catch (Exception e) {
            LogUtil.printExceptionInfo(e);
        }
        result.success(true);
    }

    /**
     * Opens WeChat and answers true only when AppInfoUtils reports it installed. Otherwise it
     * answers false without trying to launch.
     */
    private void openWeChat(MethodChannel.Result result) {
        if (AppInfoUtils.WxInstalled(activity.getApplication())) {
            AppInfoUtils.openWx(activity.getApplication());
            result.success(true);
        } else {
            result.success(false);
        }
    }

    /**
     * Answers "" when no delegate is registered under "OpenInstallDelegate". Otherwise
     * result::success is handed to getInstall, so the reply is whatever value the delegate later
     * gives that callback.
     */
    private void getOpenInstallChannel(@NonNull MethodChannel.Result result) {
        OpenInstallDelegate openInstallDelegate = (OpenInstallDelegate) SDKManager.getInstance().findDelegateByKey("OpenInstallDelegate");
        if (openInstallDelegate == null) {
            result.success("");
        } else {
            openInstallDelegate.getInstall(result::success);
        }
    }

}
