/*
 * The app's start command (see README): runs MainActivity under Robolectric, the Android host of
 * this build, and sends each channel call given on the command line through the Flutter engine's
 * messenger, printing the reply. A call is "method" or "method=argument"; an argument that is a
 * JSON object is sent as a map.
 */
package com.zalvidor.main;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalvidor.main.flutter.FlutterUtil;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    public static void main(String[] args) {
        // The run happens in Robolectric's own class loader, so the calls go over as a property.
        System.setProperty("launcher.calls", String.join("\n", args));
        org.junit.runner.Result run = JUnitCore.runClasses(AppLauncher.class);
        run.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(run.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        BinaryMessenger messenger = FlutterUtil.getFlutterEngine(activity).getDartExecutor();
        for (String call : System.getProperty("launcher.calls", "").split("\n")) {
            if (call.isEmpty()) {
                continue;
            }
            String[] parts = call.split("=", 2);
            Object argument = parts.length > 1 ? parts[1] : null;
            if (parts.length > 1 && parts[1].startsWith("{")) {
                JSONObject json = new JSONObject(parts[1]);
                Map<String, Object> map = new HashMap<>();
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    map.put(key, json.get(key));
                }
                argument = map;
            }
            messenger.send("com.zalvidor.shentu/native.to.flutter", new MethodCall(parts[0], argument),
                new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        System.out.println(parts[0] + " -> " + (result instanceof byte[]
                            ? "byte[" + ((byte[]) result).length + "]" : result));
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        System.out.println(parts[0] + " -> error " + errorCode + ": " + errorMessage);
                    }

                    @Override
                    public void notImplemented() {
                        System.out.println(parts[0] + " -> not implemented");
                    }
                });
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
