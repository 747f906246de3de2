/*
 * Stand-in for the install-attribution service (outside code and server, not served). The channel
 * it reports is the package that installed this app, or "" when none is recorded.
 */
package com.openinstall;

import android.content.Context;

import java.util.function.Consumer;

public class OpenInstall {
    public static void getInstall(Context context, Consumer<String> callback) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        callback.accept(installer == null ? "" : installer);
    }
}
