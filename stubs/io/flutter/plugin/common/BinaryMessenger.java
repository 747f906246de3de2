/*
 * Stand-in for the Flutter engine's BinaryMessenger (the engine is the host and is not part of
 * this build). It carries method calls by channel name, without a byte codec: setMessageHandler is
 * what MethodChannel.setMethodCallHandler uses, and send is how a Dart-side call is delivered.
 */
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    /**
     * Delivers a Dart-side call to the handler set for channel; with none set the call gets
     * notImplemented.
     */
    void send(String channel, MethodCall call, MethodChannel.Result callback);
}
