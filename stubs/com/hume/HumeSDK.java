/*
 * Stand-in for the sub-package channel service (outside code, not served). The channel is the
 * comment written into this app's installed APK file, or "" when it has none or can't be read.
 */
package com.hume;

import android.content.Context;

import java.io.IOException;
import java.util.zip.ZipFile;

public class HumeSDK {
    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            return comment == null ? "" : comment.trim();
        } catch (IOException e) {
            return "";
        }
    }
}
