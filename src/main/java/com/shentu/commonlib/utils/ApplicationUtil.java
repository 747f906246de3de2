package com.shentu.commonlib.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ApplicationUtil {
    /** Opens the system installer for the APK at uri, letting it read the file. */
    public static void installApk(Activity activity, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
