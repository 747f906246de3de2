/*
 * Stand-in for the Unity bootstrap native library (a part of the game engine, not built here). It
 * keeps the directories it is given, reports this device's primary ABI, and checks that a new APK
 * exists and is an Android package archive.
 */
package com.zalvidor.shentu;

import android.os.Build;

import java.io.IOException;
import java.util.zip.ZipFile;

public class Boostrap {
    private static String nativeLibDir = "";
    private static String dataDir = "";

    public static void InitNativeLibBeforeUnityPlay(String libDir) {
        nativeLibDir = libDir;
    }

    public static void use_data_dir(String dir) {
        dataDir = dir;
    }

    public static String get_arch_abi() {
        return Build.SUPPORTED_ABIS[0];
    }

    public static boolean check_newapk(String path) {
        try (ZipFile apk = new ZipFile(path)) {
            return apk.getEntry("AndroidManifest.xml") != null;
        } catch (IOException e) {
            return false;
        }
    }
}
