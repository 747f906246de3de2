package com.zalvidor.main.flutter;

import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;

/** Holds the app's one Flutter engine, made on first use with the application context. */
public class FlutterUtil {
    private static FlutterEngine flutterEngine;

    public static synchronized FlutterEngine getFlutterEngine(Context context) {
        if (flutterEngine == null) {
            flutterEngine = new FlutterEngine(context.getApplicationContext());
        }
        return flutterEngine;
    }

    /** Destroys the engine; the next getFlutterEngine makes a new one. */
    public static synchronized void destroyFlutterEngine() {
        if (flutterEngine != null) {
            flutterEngine.destroy();
            flutterEngine = null;
        }
    }
}
