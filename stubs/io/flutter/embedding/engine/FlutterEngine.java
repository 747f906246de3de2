/*
 * Stand-in for the Flutter engine (the host; it runs no Dart code here). Its messenger keeps the
 * handler set for each channel name and hands a call to it; destroy drops the handlers, so calls
 * after it answer notImplemented.
 */
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class FlutterEngine {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final BinaryMessenger dartExecutor = new BinaryMessenger() {
        @Override
        public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
            handlers.put(channel, handler);
        }

        @Override
        public void send(String channel, MethodCall call, MethodChannel.Result callback) {
            MethodChannel.MethodCallHandler handler = handlers.get(channel);
            if (handler == null) {
                callback.notImplemented();
            } else {
                handler.onMethodCall(call, callback);
            }
        }
    };

    public FlutterEngine(Context context) {
    }

    public BinaryMessenger getDartExecutor() {
        return dartExecutor;
    }

    public void destroy() {
        handlers.clear();
    }
}
